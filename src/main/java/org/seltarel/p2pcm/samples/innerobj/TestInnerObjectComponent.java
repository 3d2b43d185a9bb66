/*
 * Runs the sample from start to finish. main deploys the component archive, then the constructor
 * looks up the slides factory by its address, creates a Controls instance, loads an image set,
 * calls first, and queries that instance for Screen to resize it. Finally main undeploys the
 * component. Deployment must come before the lookup.
 */
package org.seltarel.p2pcm.samples.innerobj;

import java.net.URL;

import org.seltarel.p2pcm.ComponentFactory;
import org.seltarel.p2pcm.ComponentNotRegisteredException;
import org.seltarel.p2pcm.ComponentUtil;
import org.seltarel.p2pcm.InterfaceNotFoundException;

public class TestInnerObjectComponent {

	public TestInnerObjectComponent () {
		ComponentFactory fac = null;
		
		try {
			// An unregistered address raises ComponentNotRegisteredException. Either lookup
			// failure ends the process with status -1.
			fac = (SlidesFactory) ComponentUtil.getComponentFactory("p2p://slides-innerobj.deim.etse.urv.es");
		} catch (ComponentNotRegisteredException e) {
			System.out.println ("Component not registered, unable to continue.");
			System.exit(-1);
		} catch (Exception ex) {
			ex.printStackTrace();
			System.exit(-1);
		}
		
		try {
			Controls slidesControls = (Controls) fac.createInstance("org.seltarel.p2pcm.samples.innerobj.Controls", "slides000000");
			
			slidesControls.loadImageSet("slides.txt");
			slidesControls.first();
			
			// The Screen stub comes from the Controls stub's query, which hands out the inner
			// screen component.
			Screen slidesScreen = (Screen) slidesControls.queryInterface("org.seltarel.p2pcm.samples.innerobj.Screen");
			slidesScreen.resize(100);
			
			System.out.println("---------------------------------------------");
		} catch (InterfaceNotFoundException e) {
			System.out.println ("Interface cannot be found, unable to continue.");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void main (String[] args) throws Exception {

		ComponentUtil.deployComponent(new URL ("file:./class_store/components/slides-innerobj.jar"));
		
		new TestInnerObjectComponent();
		
		// This is reached even after the second block prints an error, because the constructor
		// catches those exceptions itself.
		ComponentUtil.unDeployComponent("p2p://slides-innerobj.deim.etse.urv.es");
	}
}
