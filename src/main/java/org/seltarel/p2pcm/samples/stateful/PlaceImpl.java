/*
 * Implements the place component as a replicated, stateful object whose state is a list of Slides.
 * Remote calls change or read that list, while loadRemoteObjectState and getRemoteObjectState let
 * the replica layer replace it or snapshot it.
 */
package org.seltarel.p2pcm.samples.stateful;

import lannovo.StatefulReplica;
import lannovo.annotation.DCMImplementation;
import lannovo.exception.RemoteException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Properties;

import org.seltarel.p2pcm.ActivationException;
import org.seltarel.p2pcm.Component;
import org.seltarel.p2pcm.ComponentInterface;
import org.seltarel.p2pcm.InterfaceNotFoundException;
import org.seltarel.p2pcm.PassivationException;

@DCMImplementation
public class PlaceImpl extends Component
	implements Place, StatefulReplica{
    private ArrayList<Slides> things;

    public PlaceImpl() {
    	this.things = new ArrayList<Slides>();
    }
    
	public PlaceImpl(Properties properties) throws RemoteException {
		super(properties);
		this.things = new ArrayList<Slides>();
		// things is already set before replica state is loaded, so the list is never null at that
		// point.
		super.loadReplicaState(); 
        System.out.println("[Place] - component created.");
		
	}
    
    /**
     * Duplicates are kept; a null t fails on the log line before anything is added.
     */
    public void addThing(Slides t) throws RemoteException {
        System.out.println("[Place] - Thing "+t.getCurrentImageSet()+" added.");
        this.things.add(t);
    }

    /**
     * Removes only the first equal element and does nothing if none matches.
     */
    public void removeThing(Slides t) throws RemoteException {
        System.out.println("[Place] - Thing "+t.getCurrentImageSet()+" removed.");
        this.things.remove(t);
    }

    /**
     * Returns the live list itself, unlike the cloned snapshot from getRemoteObjectState.
     */
    public Collection getThings() throws RemoteException {
    	System.out.println("[Place] - Returning things vector...");
        return this.things;
    }

    /**
     * Counts getName calls from 1, so the third call logs 3; the name is always "hola".
     */
    int nameCalls = 1;
    public String getName() throws RemoteException {
    	System.out.println("[Place] - getName... "+nameCalls);
    	nameCalls++;
    	return "hola";
    }
    
    public ComponentInterface queryInterface(String intf) throws InterfaceNotFoundException {
    	try {
    		// Only the full class names of ComponentInterface and Place match; a RemoteException
    		// from copy is rethrown as InterfaceNotFoundException.
    		if (intf.equals(ComponentInterface.class.getName()) || intf.equals(Place.class.getName())) {
    			System.out.println("Returning place stub...");
    			return (ComponentInterface) this.copy();
    		}
        } catch (RemoteException re) {
        	throw new InterfaceNotFoundException("Unable to query for interface " + intf + ": " + re.getMessage());
        }
        throw new InterfaceNotFoundException("Interface " + intf + " not implemented.");
    }
    
	public void loadRemoteObjectState() throws RemoteException {
		this.things = (ArrayList<Slides>) super.loadState();
		System.out.println("[loadRemoteObjectState] - new state loaded: "+this.things);
		return;
	}

	/**
	 * The clone is shallow: later adds and removes leave the snapshot unchanged, but the Slides
	 * objects are shared.
	 */
	public Serializable getRemoteObjectState() {
		return (ArrayList<Slides>) this.things.clone();
	}
    
	@Override
	public void activate() throws ActivationException{
		System.out.println("Activating new Place instance...");
		super.activate();
	}

	@Override
	public void passivate() throws PassivationException{
		System.out.println("Place component passivated.");
		super.passivate();
    }    
}
