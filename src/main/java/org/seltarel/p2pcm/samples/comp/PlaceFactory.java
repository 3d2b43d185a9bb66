/*
 * A factory for Place instances. Its annotation fixes the component id, stateless,
 * container-persisted and replicated settings and a p2p URL. Both createInstance overloads log a
 * line and then pass their arguments unchanged to ComponentFactory.
 */
package org.seltarel.p2pcm.samples.comp;

import lannovo.annotation.DCMFactory;
import lannovo.annotation.PersistenceType;
import lannovo.exception.RemoteException;

import org.seltarel.p2pcm.ComponentFactory;
import org.seltarel.p2pcm.ComponentInterface;
import org.seltarel.p2pcm.InterfaceNotFoundException;

@DCMFactory(id = "11a01d82-e4f7-432e-b299-f59cd1839201",
            stateful = false,
            persistent = PersistenceType.CONTAINER,
            replicated = true,
            url = "p2p://place-comp.deim.etse.urv.es")
public class PlaceFactory extends ComponentFactory{
        
    /**
     * componentURL goes straight to the ComponentFactory constructor, whose failure surfaces as
     * RemoteException.
     */
    public PlaceFactory(String componentURL) throws RemoteException{
        
        super(componentURL);
        
    }
    
    @Override
    public ComponentInterface createInstance(String interfaceName, String id)
            throws InterfaceNotFoundException, RemoteException
    {
    	System.out.println("[PlaceFactory] - Trying to create instance without arguments...");
        return super.createInstance(interfaceName, id);
    }
    
    @Override
    public ComponentInterface createInstance(String interfaceName, String id, Object... args)        
            throws InterfaceNotFoundException, RemoteException
    {
    	System.out.println("[PlaceFactory] - Trying to create instance with arguments...");
        // args is forwarded as the varargs array itself, so the superclass sees the same array,
        // empty if none were given.
        return super.createInstance(interfaceName, id, args);
    }
    
}
