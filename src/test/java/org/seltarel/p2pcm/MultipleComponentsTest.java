/*
 * Tests the multi-component sample. It covers instance naming, reaching the same live instance by
 * name, constructor matching on createInstance arguments, the not-registered error for undeployed
 * urls, and building a factory before the registry is connected.
 */
package org.seltarel.p2pcm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.List;
import java.util.stream.Collectors;

import lannovo.Registry;

import org.junit.jupiter.api.Test;
import org.seltarel.p2pcm.samples.comp.Place;
import org.seltarel.p2pcm.samples.comp.PlaceFactory;
import org.seltarel.p2pcm.samples.comp.Slides;
import org.seltarel.p2pcm.samples.comp.SlidesFactory;
import org.seltarel.p2pcm.samples.comp.TestMultipleComponents;

class MultipleComponentsTest {

	@Test
	void sampleIteratesTheFiveSlidesOfThePlaceThenUndeploys() throws Exception {
		String out = Output.of(() -> TestMultipleComponents.main(new String[0]));

		List<String> iterated = out.lines().filter(l -> l.startsWith("Iterating... ")).collect(Collectors.toList());
		assertEquals(List.of("Iterating... slide1", "Iterating... slide2", "Iterating... slide3",
				"Iterating... slide4", "Iterating... slide5"), iterated);
		// The sample ends by undeploying the place component, so its url is no longer registered.
		assertThrows(ComponentNotRegisteredException.class,
				() -> ComponentUtil.getComponentFactory("p2p://place-comp.deim.etse.urv.es"));
	}

	@Test
	void aUrlThatNothingDeployedIsNotRegistered() {
		assertThrows(ComponentNotRegisteredException.class,
				() -> ComponentUtil.getComponentFactory("p2p://nothing-deployed.deim.etse.urv.es"));
	}

	@Test
	void createInstanceNamesReachesLiveInstancesAndMatchesConstructors() throws Exception {
		ComponentUtil.deployComponent(new URL("file:./class_store/components/slides-comp.jar"));
		ComponentUtil.deployComponent(new URL("file:./class_store/components/place-comp.jar"));
		ComponentFactory pfac = ComponentUtil.getComponentFactory("p2p://place-comp.deim.etse.urv.es");
		ComponentFactory sfac = ComponentUtil.getComponentFactory("p2p://slides-comp.deim.etse.urv.es");
		String placeName = Place.class.getName();

		Place place = (Place) pfac.createInstance(placeName, "rules-place");
		// An instance's string form is the factory class name, "$", and the instance name.
		assertEquals(PlaceFactory.class.getName() + "$rules-place", place.toString());
		// A name that already contains "$" is used as it is, without the factory prefix.
		assertEquals("given$name", pfac.createInstance(placeName, "given$name").toString());

		Slides slides = (Slides) sfac.createInstance(Slides.class.getName(), "rules-slides", "rules-set");
		place.addThing(slides);
		// The same instance name reaches the live place that the slide was added to.
		Place again = (Place) pfac.createInstance(placeName, "rules-place");
		assertTrue(again.getThings().contains(slides));

		// An Integer argument matches no SlidesImpl constructor.
		assertThrows(InterfaceNotFoundException.class,
				() -> sfac.createInstance(Slides.class.getName(), "rules-wrong-args", 42));
	}

	@Test
	void aFactoryBuiltFromItsUrlBeforeTheRegistryIsConnectedFindsItsComponent() throws Exception {
		ComponentUtil.deployComponent(new URL("file:./class_store/components/slides-comp.jar"));
		// Clears Registry's static registry field through reflection, so isConnected reports
		// false.
		Field registry = Registry.class.getDeclaredField("registry");
		registry.setAccessible(true);
		registry.set(null, null); // as in a program that has not connected the registry yet

		// Built directly, not through getComponentFactory, so nothing in ComponentUtil connects
		// the registry first.
		ComponentFactory sfac = new SlidesFactory("p2p://slides-comp.deim.etse.urv.es");
		Slides slides = (Slides) sfac.createInstance(Slides.class.getName(), "unconnected", "unconnected-set");
		assertEquals(SlidesFactory.class.getName() + "$unconnected", slides.toString());
	}
}
