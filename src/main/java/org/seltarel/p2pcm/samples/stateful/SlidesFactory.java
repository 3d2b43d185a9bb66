/*
 * Factory found by deployComponent through DCMFactory. It is marked stateful=true and adds no
 * overrides, so instances come from ComponentFactory's own createInstance.
 */
package org.seltarel.p2pcm.samples.stateful;

import lannovo.annotation.DCMFactory;
import lannovo.annotation.PersistenceType;
import lannovo.exception.RemoteException;

import org.seltarel.p2pcm.ComponentFactory;

@DCMFactory (replicated=true, 
		persistent=PersistenceType.CONTAINER, 
		stateful=true,
		id="a3f9e2b1-6c4d-4e8a-b7f0-91d2c5e8a614",
		url="p2p://slides-stateful.deim.etse.urv.es"
	)
public class SlidesFactory extends ComponentFactory {

	// getComponentFactory builds the factory through this (String) constructor.
	public SlidesFactory(String componentURL) throws RemoteException {
		super(componentURL);
	}
}
