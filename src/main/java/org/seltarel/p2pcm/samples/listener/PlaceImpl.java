/*
 * Implements Place by keeping joined users in an in-memory list and announcing each membership
 * change as a UserEvent through the inherited event mechanism. join and leave update the list and
 * then trigger an event. The listener methods expose the superclass's addListener and
 * removeListener remotely. queryInterface returns a copy of the component for the two supported
 * interface names.
 */
package org.seltarel.p2pcm.samples.listener;

import lannovo.annotation.DCMImplementation;
import lannovo.exception.RemoteException;
import lannovo.listener.BasicListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Properties;

import org.seltarel.p2pcm.Component;
import org.seltarel.p2pcm.ComponentInterface;
import org.seltarel.p2pcm.InterfaceNotFoundException;

@DCMImplementation
public class PlaceImpl extends Component implements Place {
    private ArrayList<User> users;
    
    /**
     * Passes no environment to the superclass and only creates the empty user list.
     */
    public PlaceImpl() {
        this.users = new ArrayList<User>();
    }
    
    public PlaceImpl(Properties env) throws RemoteException {
        super(env);
        this.users = new ArrayList<User>();
        System.out.println("[Place] - component created.");
    }
    
    public void join(User u) throws RemoteException {
        // Membership is tested with equals, so a repeat join is ignored and fires no second event
        // and registers no second listener.
        if (!this.users.contains(u)) {
            this.users.add(u);
            System.out.println("[Place] - User " + u.getName() + " added.");
            this.triggerEvent(new UserEvent(u.getName(), true));
            // Each newly joined user gets its own UserListener for UserEvent, registered after
            // this join's event has been triggered.
            addUserListener(UserEvent.class, new UserListener(u.getName()));
        }
    }
    
    public void leave(User u) throws RemoteException {
        System.out.println("[Place] - User " + u.getName() + " removed." );
        // No membership check is made here, so leaving with a user who is not in the list still
        // logs and fires a leave event.
        this.users.remove(u);
        this.triggerEvent(new UserEvent(u.getName(), false));
    }
    
    /**
     * Must be published in the interface. Has to invoque addListener of the
     * super class.
     */
    public void addUserListener(Class eventClass, BasicListener sL)
            throws RemoteException {
        super.addListener(eventClass, sL);
    }
    
    /**
     * Must be published in the interface. Has to invoque removeListener of the
     * super class.
     */
    public void removeUserListener(Class eventClass, BasicListener sL)
            throws RemoteException {
        super.removeListener(eventClass, sL);
    }
    
    public Collection getUsers() throws RemoteException {
        System.out.println("[Place] - Returning users vector...");
        // The internal list itself is returned, not a copy.
        return this.users;
    }

    public ComponentInterface queryInterface(String interf)
            throws InterfaceNotFoundException {
        try {
            if (interf.equals("org.seltarel.p2pcm.ComponentInterface") ||
                    interf.equals("org.seltarel.p2pcm.samples.listener.Place"))
                return (ComponentInterface) this.copy();
        } 
        catch (RemoteException re) {
            throw new InterfaceNotFoundException("Unable to query for interface " 
                    + interf + ": " + re.getMessage());
        }
        // Reached for any other interface name; a RemoteException thrown by copy is converted in
        // the catch block above.
        throw new InterfaceNotFoundException("Interface " + interf + " not implemented.");
    }
}
