/*
 * Keeps Slides in an in-memory list that the add, remove and get methods act on. queryInterface
 * hands out copy() for ComponentInterface or Place and turns anything else into
 * InterfaceNotFoundException.
 */
package org.seltarel.p2pcm.samples.comp;

import lannovo.annotation.DCMImplementation;
import lannovo.exception.RemoteException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Properties;

import org.seltarel.p2pcm.Component;
import org.seltarel.p2pcm.ComponentInterface;
import org.seltarel.p2pcm.InterfaceNotFoundException;

@DCMImplementation
public class PlaceImpl extends Component implements Place{

    private ArrayList<Slides> things = new ArrayList<Slides>();

    public PlaceImpl(){
        super();
    }
    
    public PlaceImpl(Properties p) throws RemoteException{
        super(p);
        System.out.println("[Place] - component created.");
    }    
    
    public void addThing(Slides t)throws RemoteException {
    	// t must be non-null, since getCurrentImageSet runs before the list is touched.
    	System.out.println("[Place] - Thing " + t.getCurrentImageSet() + " added.");
        things.add(t);
    }
    
    public void removeThing(Slides t)throws RemoteException {
    	System.out.println("[Place] - Thing " + t.getCurrentImageSet() + " removed.");
        // ArrayList.remove drops only the first element equal to t. If none matches, the list
        // stays as it was.
        things.remove(t);
    }
    
    public Collection getThings() throws RemoteException{
    	System.out.println("[Place] - Returning things vector...");
    	// clone makes a new list holding the same Slides objects.
    	return ((ArrayList<Slides>)things.clone());
    }

    public ComponentInterface queryInterface(String interf) throws InterfaceNotFoundException {
        try {
            // Matches fully qualified names only, so "Place" alone would fall through to the
            // not-implemented exception.
            if(interf.equals(ComponentInterface.class.getName())
                    || interf.equals(Place.class.getName())){
            	System.out.println("Returning place stub...");
                return (ComponentInterface)copy();
            }
        } catch (RemoteException re) {
            throw new InterfaceNotFoundException("Unable to query for interface " + interf 
                    + ": " + re.getMessage());
        }
        throw new InterfaceNotFoundException("Interface " + interf + " not implemented.");
    }
    
}
