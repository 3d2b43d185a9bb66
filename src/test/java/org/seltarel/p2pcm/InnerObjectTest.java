package org.seltarel.p2pcm;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URL;

import org.junit.jupiter.api.Test;
import org.seltarel.p2pcm.samples.innerobj.Controls;
import org.seltarel.p2pcm.samples.innerobj.TestInnerObjectComponent;

class InnerObjectTest {

	@Test
	void sampleRunsFirstThenResizesTheInnerScreenThroughItsStub() throws Exception {
		String out = Output.of(() -> TestInnerObjectComponent.main(new String[0]));

		// indexOf gives -1 for a missing line, so the assertion needs all three present and in
		// this order.
		int first = out.indexOf("[first] - called.");
		int screenStub = out.indexOf("Returning screen stub...");
		int resize = out.indexOf("[Screen] - resize called.");
		assertTrue(first >= 0 && first < screenStub && screenStub < resize, out);
	}

	@Test
	void aStubAskedForAnInterfaceItsComponentLacksThrowsAtTheCaller() throws Exception {
		// Deploying first binds the registry entry that getComponentFactory looks up.
		ComponentUtil.deployComponent(new URL("file:./class_store/components/slides-innerobj.jar"));
		ComponentFactory fac = ComponentUtil.getComponentFactory("p2p://slides-innerobj.deim.etse.urv.es");
		Controls controls = (Controls) fac.createInstance(Controls.class.getName(), "slides-no-interface");

		// The stub passes on the InterfaceNotFoundException thrown by SlidesImpl-style
		// queryInterface for an unserved name.
		assertThrows(InterfaceNotFoundException.class, () -> controls.queryInterface("java.lang.Runnable"));
	}
}
