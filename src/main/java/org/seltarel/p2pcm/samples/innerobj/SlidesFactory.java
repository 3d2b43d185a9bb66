/*
 * Declares the factory for the slides component, with its replication, container persistence,
 * stateless flag, id and address set in the annotation. Both creation methods print which variant
 * was called and then pass the request unchanged to the base factory.
 */
package org.seltarel.p2pcm.samples.innerobj;

import lannovo.annotation.DCMFactory;
import lannovo.annotation.PersistenceType;
import lannovo.exception.RemoteException;

import org.seltarel.p2pcm.ComponentFactory;
import org.seltarel.p2pcm.ComponentInterface;
import org.seltarel.p2pcm.InterfaceNotFoundException;

/**
 * The url here is the same address the test uses to find the factory and to undeploy it, so
 * changing one without the other breaks the lookup.
 */
@DCMFactory (replicated=true, 
		persistent=PersistenceType.CONTAINER, 
		stateful=false,
		id="19e2d038-207f-49b8-a163-749a905961c8",
		url="p2p://slides-innerobj.deim.etse.urv.es"
	)
public class SlidesFactory extends ComponentFactory {

	public SlidesFactory(String componentURL) throws RemoteException {
		super(componentURL);
	}
	
	@Override
	public ComponentInterface createInstance(String interf, String instancePID)
			throws InterfaceNotFoundException, RemoteException {
		
		System.out.println("[SlidesFactory] - Trying to create instance without arguments...");
		
		// No constructor arguments are forwarded on this path.
		return super.createInstance(interf, instancePID);
	}
	
	@Override
	public ComponentInterface createInstance(
			String interf, 
			String instancePID, 
			Object... arguments)
			throws InterfaceNotFoundException, RemoteException {
		
		System.out.println("[SlidesFactory] - Trying to create instance with arguments...");
		
		// The arguments array is handed to the base factory as it is.
		return super.createInstance(interf, instancePID, arguments);
	}
}
