/*
 * Creates place components through the inherited ComponentFactory logic and prints a message
 * before each request.
 */
package org.seltarel.p2pcm.samples.stateful;

import lannovo.annotation.DCMFactory;
import lannovo.annotation.PersistenceType;
import lannovo.exception.RemoteException;

import org.seltarel.p2pcm.ComponentFactory;
import org.seltarel.p2pcm.ComponentInterface;
import org.seltarel.p2pcm.InterfaceNotFoundException;

/**
 * The annotation marks the component as replicated, stateful and container-persistent, with a
 * fixed id and a p2p URL.
 */
@DCMFactory(id = "819daf87-176f-49a1-a65d-d63e6dff7984",
		replicated = true,
		stateful = true,
		persistent = PersistenceType.CONTAINER,
		url= "p2p://place-stateful.deim.etse.urv.es")
public class PlaceFactory extends ComponentFactory{
    public PlaceFactory() {
    }

	/**
	 * Unlike the no-argument constructor, this one hands the component URL to the superclass and
	 * can fail with RemoteException.
	 */
	public PlaceFactory(String componentURL) throws RemoteException {
		super(componentURL);
	}

	/**
	 * Both createInstance overrides only print and delegate, so every creation rule and failure
	 * comes from the superclass.
	 */
	@Override
	public ComponentInterface createInstance(String intf, String name)
			throws InterfaceNotFoundException, RemoteException{
		System.out.println("[PlaceFactory] - Trying to create instance without arguments...");
		return super.createInstance(intf, name);
	}

	@Override
	public ComponentInterface createInstance(String intf, String name,
			Object... args) throws InterfaceNotFoundException, RemoteException {
		System.out.println("[PlaceFactory] - Trying to create instance with arguments...");
		return super.createInstance(intf, name, args);
	}
}
