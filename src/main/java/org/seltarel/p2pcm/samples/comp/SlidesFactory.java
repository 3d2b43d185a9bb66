/*
 * Factory that deployComponent finds through its DCMFactory annotation; getComponentFactory builds
 * it through the String constructor. Both createInstance overrides print which variant ran, then
 * delegate to ComponentFactory.
 */
package org.seltarel.p2pcm.samples.comp;

import lannovo.annotation.DCMFactory;
import lannovo.annotation.PersistenceType;
import lannovo.exception.RemoteException;

import org.seltarel.p2pcm.ComponentFactory;
import org.seltarel.p2pcm.ComponentInterface;
import org.seltarel.p2pcm.InterfaceNotFoundException;

/**
 * The url is the registry key the component is deployed and looked up under; stateful=false here,
 * unlike the stateful sample.
 */
@DCMFactory (replicated=true, 
		persistent=PersistenceType.CONTAINER, 
		stateful=false,
		id="5d0c4a3e-8f61-4b52-9a7e-2c1f6e9b3d47",
		url="p2p://slides-comp.deim.etse.urv.es"
	)
public class SlidesFactory extends ComponentFactory {

	// getComponentFactory needs this exact (String) constructor.
	public SlidesFactory(String componentURL) throws RemoteException {
		super(componentURL);
	}
	
	@Override
	public ComponentInterface createInstance(String interf, String instancePID)
			throws InterfaceNotFoundException, RemoteException {
		
		System.out.println("[SlidesFactory] - Trying to create instance without arguments...");
		
		return super.createInstance(interf, instancePID);
	}
	
	// As the tests show, arguments whose types match no SlidesImpl constructor end in
	// InterfaceNotFoundException, for example a single Integer.
	@Override
	public ComponentInterface createInstance(
			String interf, 
			String instancePID, 
			Object... arguments)
			throws InterfaceNotFoundException, RemoteException {
		
		System.out.println("[SlidesFactory] - Trying to create instance with arguments...");
		
		return super.createInstance(interf, instancePID, arguments);
	}
}
