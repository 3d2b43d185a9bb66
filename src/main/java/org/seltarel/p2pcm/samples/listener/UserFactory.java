/*
 * Creates user components through the ComponentFactory base, printing a console line before each
 * of its two creation paths delegates to the base unchanged.
 */
package org.seltarel.p2pcm.samples.listener;

import lannovo.annotation.DCMFactory;
import lannovo.annotation.PersistenceType;
import lannovo.exception.RemoteException;

import org.seltarel.p2pcm.ComponentFactory;
import org.seltarel.p2pcm.ComponentInterface;
import org.seltarel.p2pcm.InterfaceNotFoundException;

/**
 * The annotation declares this factory stateless, container-persisted and replicated, under a
 * fixed id and a p2p URL.
 */
@DCMFactory(id = "59b38d52-1a79-4c76-b178-7bb8a76ef5a4", stateful = false, persistent = PersistenceType.CONTAINER, replicated = true, url = "p2p://user-listener.deim.etse.urv.es")
public class UserFactory extends ComponentFactory {

	public UserFactory(String componentURL) throws RemoteException {
		super(componentURL);
	}

	/**
	 * Logs, then leaves creation entirely to ComponentFactory, passing interf and instance on
	 * unchanged.
	 */
	@Override
	public ComponentInterface createInstance(String interf, String instance) throws InterfaceNotFoundException, RemoteException {
		System.out.println("[UserFactory] - Trying to create instance without arguments...");
		return super.createInstance(interf, instance);
	}

	/**
	 * The varargs form passes params straight to the base, which decides how they are used.
	 */
	@Override
	public ComponentInterface createInstance(String interf, String instance, Object... params) throws InterfaceNotFoundException, RemoteException {
		System.out.println("[UserFactory] - Trying to create instance with arguments...");
		return super.createInstance(interf, instance, params);
	}

}
