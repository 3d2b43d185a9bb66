/*
 * Deploys the user and place listener components, then creates one Place and four User instances.
 * Each User is joined to the Place, and the name of every user the Place then reports is printed.
 * main undeploys both components once the constructor returns, whether or not the test body caught
 * an exception; a failed factory lookup exits the process before that point.
 */
package org.seltarel.p2pcm.samples.listener;

import java.net.URL;
import java.util.Iterator;

import org.seltarel.p2pcm.ComponentFactory;
import org.seltarel.p2pcm.ComponentNotRegisteredException;
import org.seltarel.p2pcm.ComponentUtil;
import org.seltarel.p2pcm.InterfaceNotFoundException;

public class TestListenerComponent {

	/**
	 * Both listener components are deployed by main first.
	 */
	public TestListenerComponent() {
		ComponentFactory pfac = null;
		ComponentFactory ufac = null;
		
		// Obtains the component factory
		try {
			pfac = (PlaceFactory) ComponentUtil.getComponentFactory("p2p://place-listener.deim.etse.urv.es");
			ufac = (UserFactory) ComponentUtil.getComponentFactory("p2p://user-listener.deim.etse.urv.es");
		} catch (ComponentNotRegisteredException e) {
			System.out.println("Component not registered, unable to continue.");
			System.exit(-1);
		} catch (Exception ex) {
			ex.printStackTrace();
			System.exit(-1);
		}
		
		try {
			Place place = (Place) pfac.createInstance("org.seltarel.p2pcm.samples.listener.Place", "place001");
			// Each User gets a third argument, an Object array carrying one name string for its
			// creation, while the Place is created with no argument array.
			User u1 = (User) ufac.createInstance("org.seltarel.p2pcm.samples.listener.User", "user001", new Object[] {"jdoe"} );
			User u2 = (User) ufac.createInstance("org.seltarel.p2pcm.samples.listener.User", "user002", new Object[] {"msmith"} );
			User u3 = (User) ufac.createInstance("org.seltarel.p2pcm.samples.listener.User", "user003", new Object[] {"kbrown"} );
			User u4 = (User) ufac.createInstance("org.seltarel.p2pcm.samples.listener.User", "user004", new Object[] {"tlee"} );
			
			place.join(u1);
			place.join(u2);
			place.join(u3);
			place.join(u4);
			Iterator i = place.getUsers().iterator();
			
			while (i.hasNext()) {
				// Each element is cast to User, so any other type throws ClassCastException, and
				// the generic handler below prints it.
				User u = (User) i.next();
				System.out.println("Iterating... " + u.getName());
			}
			System.out.println("---------------------------------------------");
		} catch (InterfaceNotFoundException e) {
			System.out.println("Interface cannot be found, unable to continue.");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void main(String args[]) throws Exception {
		ComponentUtil.deployComponent(new URL("file:./class_store/components/user-listener.jar"));
		ComponentUtil.deployComponent(new URL("file:./class_store/components/place-listener.jar"));
		
		new TestListenerComponent();
		
		// Place is undeployed first, the reverse of the order in which main deployed the two
		// components.
		ComponentUtil.unDeployComponent("p2p://place-listener.deim.etse.urv.es");
		ComponentUtil.unDeployComponent("p2p://user-listener.deim.etse.urv.es");
	}
}
