/*
 * Factory for the place component, declared by its annotation as stateless, container-persisted
 * and replicated. Both createInstance overrides only log which variant was requested and then
 * delegate unchanged to the inherited factory logic. The constructor simply passes its URL string
 * to the superclass.
 */
package org.seltarel.p2pcm.samples.listener;

import lannovo.annotation.DCMFactory;
import lannovo.annotation.PersistenceType;
import lannovo.exception.RemoteException;

import org.seltarel.p2pcm.ComponentFactory;
import org.seltarel.p2pcm.ComponentInterface;
import org.seltarel.p2pcm.InterfaceNotFoundException;

@DCMFactory( 
        id = "19e2d038-207f-49b8-a163-749a905961c8",  
        stateful = false,
        persistent = PersistenceType.CONTAINER,
        replicated = true,
        url="p2p://place-listener.deim.etse.urv.es")
public class PlaceFactory extends ComponentFactory{

    public PlaceFactory(String rURL) throws RemoteException {
        super(rURL);
    }

    public ComponentInterface createInstance(String interf, String instance) 
        throws InterfaceNotFoundException, RemoteException {
        System.out.println("[PlaceFactory] - Trying to create instance without arguments...");
        return super.createInstance(interf, instance);
    }
    
    /**
     * The varargs array is forwarded as-is to the superclass method, so an empty args array still
     * reaches the argument-taking variant.
     */
    public ComponentInterface createInstance(String interf, String instance, 
            Object... args) throws InterfaceNotFoundException, RemoteException {
        System.out.println("[PlaceFactory] - Trying to create instance with arguments...");
        return super.createInstance(interf, instance, args);
    }
}
