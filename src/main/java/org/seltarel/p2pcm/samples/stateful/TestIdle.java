/*
 * Deploys the slides and place archives and looks up both factories, exiting if either lookup
 * fails. It then creates one Place instance that is never called afterwards. main does not
 * undeploy either component.
 */
package org.seltarel.p2pcm.samples.stateful;

import java.net.URL;

import org.seltarel.p2pcm.ComponentFactory;
import org.seltarel.p2pcm.ComponentNotRegisteredException;
import org.seltarel.p2pcm.ComponentUtil;
import org.seltarel.p2pcm.InterfaceNotFoundException;

/**
 * Simulates a dynamic idle and removal of the component.
 *
 */
public class TestIdle {

	public TestIdle() {
		ComponentFactory pfac = null;
		ComponentFactory sfac = null;
		
		// Obtains the component factory
		try {
			// Each result is cast to its factory type; a wrong type throws ClassCastException,
			// which the generic handler below treats as fatal.
			pfac = (PlaceFactory) ComponentUtil.getComponentFactory("p2p://place-stateful.deim.etse.urv.es");
			sfac = (SlidesFactory) ComponentUtil.getComponentFactory("p2p://slides-stateful.deim.etse.urv.es");
		} catch (ComponentNotRegisteredException e) {
			System.out.println("Component not registered, unable to continue.");
			System.exit(-1);
		} catch (Exception ex) {
			ex.printStackTrace();
			System.exit(-1);
		}
		
		// Test dynamic removal of endpoint after idle state
		try {
			Place place = (Place) pfac.createInstance("org.seltarel.p2pcm.samples.stateful.Place", "place-gnatz");
			System.out.println("---------------------------------------------");
		} catch (InterfaceNotFoundException e) {
			System.out.println("Interface cannot be found, unable to continue.");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void main(String args[]) throws Exception {
		// Slides is deployed before place, and both deployments finish before the constructor's
		// lookups run.
		ComponentUtil.deployComponent(new URL("file:./class_store/components/slides-stateful.jar"));
		ComponentUtil.deployComponent(new URL("file:./class_store/components/place-stateful.jar"));
		
		new TestIdle();
	}
}
