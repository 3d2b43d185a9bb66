/*
 * Looks up the place and slides component factories and exits the process if either lookup fails.
 * It then has the place factory create one Place instance and, after the user presses Enter, calls
 * getName on it a thousand times. Nothing is deployed here, so both components must already be
 * registered when main runs.
 */
package org.seltarel.p2pcm.samples.activation;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.seltarel.p2pcm.ComponentFactory;
import org.seltarel.p2pcm.ComponentNotRegisteredException;
import org.seltarel.p2pcm.ComponentUtil;
import org.seltarel.p2pcm.InterfaceNotFoundException;
import org.seltarel.p2pcm.samples.stateful.Place;
import org.seltarel.p2pcm.samples.stateful.PlaceFactory;
import org.seltarel.p2pcm.samples.stateful.SlidesFactory;

/**
 * Simulates a dynamic activation and test method calls. 
 *
 */
public class TestActivate {

	public TestActivate() {
		// Both start null, but every failing lookup ends in System.exit below, so the second try
		// block is reached only after both lookups have returned.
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
			// readLine returns only once a whole line has been read, so the calls start only after
			// Enter is pressed.
			dis.readLine();
			for (int i = 0; i < 1000; i++) {
				// The results are discarded, because the loop exists only to send repeated remote
				// calls to the same instance.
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
