/*
 * Runs a remote component whose calls are counted by an attached lifecycle manager, which can then
 * ask it to replicate (activate) or shut down (passivate). Persistent state is written to and read
 * from the registry under the class ID from the component's reference, with "$Persistence"
 * appended; loadState tries the inherited state first and falls back to that entry. Activation
 * needs at least two nodes from the replica set and starts a copy only on the head node of the hop
 * list, when that node is remote and not already running it.
 */
package org.seltarel.p2pcm;

import lannovo.LannovoRemoteObject;
import lannovo.Registry;
import lannovo.activation.ActivatorClient;
import lannovo.core.NodeHandle;
import lannovo.exception.RemoteException;
import lannovo.util.PriorityList;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.Properties;
import java.util.Vector;

/**
 * Remote component whose persistent state is stored in the LannoVo registry under its class ID
 * followed by "$Persistence".
 */
public class Component extends LannovoRemoteObject {
	
	/**
	 * Not serialized, so readObject rebuilds it after deserialization; it stays null until a
	 * manager is set, and dispatch then skips counting.
	 */
	private transient ComponentControl lc = null;

	public Component()
	{}
	
	public Component(Properties env) throws RemoteException {
		super(env);
	}
	
	public void setLifeCycleManager(ComponentControl cc){
		lc=cc;
	}
	
	public ComponentControl getLifeCycleManager(){
		return lc;
	}

	// Every call served is counted by the lifecycle manager
	@Override
	protected Object dispatch(String method, Vector args) {
		// The call is counted only after it returns, so a runtime exception from super.dispatch
		// leaves it uncounted. Each counted call restarts the manager's idle timer and may trigger
		// activate.
		Object result = super.dispatch(method, args);
		if (lc != null)
			lc.incInvocationNum();
		return result;
	}

	
	public void storePersistentState(Serializable obj) throws RemoteException {
		// For a class ID "F$x" the label is "F$x$Persistence"; loadPersistentState builds the same
		// label, so the two must stay in step.
		String persistenceLabel=getERef().getProperty("lannovo.classID")+"$Persistence";
		// Binds the state in the LannoVo registry
		Registry.bindSer(persistenceLabel, obj);
	}

	public Serializable loadPersistentState() throws RemoteException {

		String persistenceLabel=getERef().getProperty("lannovo.classID")+"$Persistence";

		// Obtains the persistent state of the object from the LannoVo registry
		return Registry.lookupSer(persistenceLabel);
	}
	
	public void activate() throws ActivationException {
		System.out.println("Activating new instance for component " + uid);
		Collection c=conn.getReplicaSet(conn.getLocalNodeId(), 5);

		if (c.size()< 2)  {
			throw new ActivationException("Unable to activate new object: unable to find enough nodes to replicate in!");
		} 
		
		PriorityList pl=conn.getComponentHops(uid);
		NodeHandle nh=(NodeHandle)pl.peak();
		// A null head or the local node itself ends activation quietly, with no replica and no
		// exception.
		if(nh!=null && !nh.equals(conn.getLocalNodeHandle()))
		{
			ActivatorClient localActivator=conn.getActivator();
			if(localActivator.isAlreadyActive(nh,uid))
			{
				throw new ActivationException("Unable to activate new object: all surrounding nodes have already an active object");
			}
			else
			{
				try {
					System.out.println("Activating new object replica...");
					localActivator.activate(nh,this);
				} catch (RemoteException e) {
					e.printStackTrace();
					throw new ActivationException("Unable to activate new object: activation exception!");
				}
			}
		}

	}
	
	public void passivate() throws PassivationException {
		System.out.println("Passivating component instance "+uid);
		try {
			close();
		} catch (RemoteException ex) {
			throw new PassivationException("Unable to passivate object: passivation exception!");
		}
	}
	
	@Override
	public Serializable loadState() {
		try	{
			// Registry errors here fall through to the persistent copy; if that fails as well,
			// null is returned.
			return super.loadState();
		}
		catch (RemoteException re) {
			try {
				return loadPersistentState();
			} catch (RemoteException e) {
				System.out.println("Unable to restore component's persistent state. " +
						"Maybe it is the first time it is activated ?");
				return null;
			}
			

		}
	}
	
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException{
		in.defaultReadObject();
		//Creem el gestor de control de cicle de vida del component al recuperar-lo
		lc=new ComponentControl((ComponentInterface)this, Integer.MAX_VALUE, Integer.MAX_VALUE);
	}
	
	public void initComp() {
		try {
			super.init();
			ComponentFactory fac = null;
	
			try {
				fac=ComponentUtil.getComponentFactory(eref.getProperty("p2pcm.componentURL"));
			}catch (Exception ex) {
				ex.printStackTrace();
				// Failures here are only printed; initComp never throws.
				return;
			}
			
			//Demanem una instancia de la interficie del component
			try {
				fac.createInstance(eref.getProperty("p2pcm.interfaceName"), eref.getProperty("p2pcm.instanceName"));
			} catch (RemoteException ex1) {
				ex1.printStackTrace();
			} catch (InterfaceNotFoundException ex2) {
				ex2.printStackTrace();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
