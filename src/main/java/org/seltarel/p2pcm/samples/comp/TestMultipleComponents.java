/*
 * Deploys the place and slides components and creates one Place and five Slides instances through
 * their factories. Every Slides is added to the Place, and the current image set of each thing the
 * Place returns is printed. Each factory call passes a class name, an instance name and, for
 * Slides, one constructor argument in an Object array. main undeploys both components after the
 * constructor returns, even when the test body caught an exception, but not when a failed lookup
 * has already called System.exit.
 */
package org.seltarel.p2pcm.samples.comp;

import java.net.URL;
import java.util.Iterator;

import org.seltarel.p2pcm.ComponentFactory;
import org.seltarel.p2pcm.ComponentNotRegisteredException;
import org.seltarel.p2pcm.ComponentUtil;
import org.seltarel.p2pcm.InterfaceNotFoundException;

/**
 * Multiple components test.
 *
 */
public class TestMultipleComponents {

	public TestMultipleComponents() {
		ComponentFactory pfac = null;
		ComponentFactory sfac = null;
		
		// Obtains the component factory
		try {
			pfac = (PlaceFactory) ComponentUtil.getComponentFactory("p2p://place-comp.deim.etse.urv.es");
			sfac = (SlidesFactory) ComponentUtil.getComponentFactory("p2p://slides-comp.deim.etse.urv.es");
		} catch (ComponentNotRegisteredException e) {
			System.out.println("Component not registered, unable to continue.");
			System.exit(-1);
		} catch (Exception ex) {
			ex.printStackTrace();
			System.exit(-1);
		}
		
		try {
			Place place = (Place) pfac.createInstance("org.seltarel.p2pcm.samples.comp.Place", "place00000000");
			Slides slides = (Slides) sfac.createInstance("org.seltarel.p2pcm.samples.comp.Slides", "slides000002", new Object[] {"slide1"} );
			Slides slides2 = (Slides) sfac.createInstance("org.seltarel.p2pcm.samples.comp.Slides", "slides000003", new Object[] {"slide2"} );
			Slides slides3 = (Slides) sfac.createInstance("org.seltarel.p2pcm.samples.comp.Slides", "slides000004", new Object[] {"slide3"} );
			Slides slides4 = (Slides) sfac.createInstance("org.seltarel.p2pcm.samples.comp.Slides", "slides000005", new Object[] {"slide4"} );
			Slides slides5 = (Slides) sfac.createInstance("org.seltarel.p2pcm.samples.comp.Slides", "slides000006", new Object[] {"slide5"} );
			// Only the first Slides is moved with first() before being added; the other four keep
			// whatever state their creation gave them.
			slides.first();
			
			place.addThing(slides);
			place.addThing(slides2);
			place.addThing(slides3);
			place.addThing(slides4);
			place.addThing(slides5);
			Iterator i = place.getThings().iterator();
			
			while (i.hasNext()) {
				// Every element is cast to Slides, so a thing of any other type throws
				// ClassCastException, which the generic catch below prints.
				Slides s = (Slides) i.next();
				System.out.println("Iterating... " + s.getCurrentImageSet());
			}
			System.out.println("---------------------------------------------");
		} catch (InterfaceNotFoundException e) {
			System.out.println("Interface cannot be found, unable to continue.");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void main(String args[]) throws Exception {
		ComponentUtil.deployComponent(new URL("file:./class_store/components/slides-comp.jar"));
		ComponentUtil.deployComponent(new URL("file:./class_store/components/place-comp.jar"));
		
		new TestMultipleComponents();
		
		// Undeploys in the reverse order of deployment, with place going first.
		ComponentUtil.unDeployComponent("p2p://place-comp.deim.etse.urv.es");
		ComponentUtil.unDeployComponent("p2p://slides-comp.deim.etse.urv.es");
	}
}
