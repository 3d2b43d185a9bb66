/*
 * Looks up the place and slides factories of this package and exits if either lookup fails. It
 * then creates one Place and, once the user presses Enter, calls getName on it a thousand times.
 * Nothing is deployed first, so both components must be registered before main runs.
 */
package org.seltarel.p2pcm.samples.stateful;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.seltarel.p2pcm.ComponentFactory;
import org.seltarel.p2pcm.ComponentNotRegisteredException;
import org.seltarel.p2pcm.ComponentUtil;
import org.seltarel.p2pcm.InterfaceNotFoundException;

/**
 * Simulates a dynamic activation and test method calls. 
 *
 */
public class TestActivate {

	public TestActivate() {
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
		
		// Test dynamic activation of endpoint by calling 'getName()' multiple times
		try {
			Place place = (Place) pfac.createInstance("org.seltarel.p2pcm.samples.stateful.Place", "place-gnatz");
			BufferedReader dis = new BufferedReader(new InputStreamReader(System.in));
			System.out.println("Press any key to simulate dynamic remote activation...");
			// readLine blocks until a full line has been typed, so the calls begin only after
			// Enter.
			dis.readLine();
			for (int i = 0; i < 1000; i++) {
				// Return values are ignored; only the repeated remote calls matter here.
				place.getName();
			}
			System.out.println("---------------------------------------------");
		} catch (InterfaceNotFoundException e) {
			System.out.println("Interface cannot be found, unable to continue.");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void main(String args[]) throws Exception {
		new TestActivate();
	}
}
