/*
 * Deploys the slides and place component archives and looks up both factories, exiting if either
 * lookup fails. It then creates one Place instance that nothing afterwards calls. Unlike the comp
 * and listener samples, main never calls unDeployComponent.
 */
package org.seltarel.p2pcm.samples.activation;

import java.net.URL;

import org.seltarel.p2pcm.ComponentFactory;
import org.seltarel.p2pcm.ComponentNotRegisteredException;
import org.seltarel.p2pcm.ComponentUtil;
import org.seltarel.p2pcm.InterfaceNotFoundException;
import org.seltarel.p2pcm.samples.stateful.Place;
import org.seltarel.p2pcm.samples.stateful.PlaceFactory;
import org.seltarel.p2pcm.samples.stateful.SlidesFactory;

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
			// This reference is never used after creation, and no other code in this class touches
			// the instance.
			Place place = (Place) pfac.createInstance("org.seltarel.p2pcm.samples.stateful.Place", "place-gnatz");
			System.out.println("---------------------------------------------");
		} catch (InterfaceNotFoundException e) {
			System.out.println("Interface cannot be found, unable to continue.");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void main(String args[]) throws Exception {
		// The slides archive is deployed before the place archive, and both before the constructor
		// looks them up; the relative file paths resolve against the working directory.
		ComponentUtil.deployComponent(new URL("file:./class_store/components/slides-stateful.jar"));
		ComponentUtil.deployComponent(new URL("file:./class_store/components/place-stateful.jar"));
		
		new TestIdle();
	}
}
