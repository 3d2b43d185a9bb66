/*
 * Implements the User component: it holds a name set at construction and returns a copy of itself
 * when one of its two supported interface names is queried.
 */
package org.seltarel.p2pcm.samples.listener;

import lannovo.annotation.DCMImplementation;
import lannovo.exception.RemoteException;

import java.util.Properties;

import org.seltarel.p2pcm.Component;
import org.seltarel.p2pcm.ComponentInterface;
import org.seltarel.p2pcm.InterfaceNotFoundException;

/**
 * This is the implementation of the User interface. A User identifies a person
 * who may enter a place from the peer-to-peer network.
 * 
 */
@DCMImplementation
public class UserImpl extends Component implements User {

	/**
	 * Stays empty unless the (env, name) constructor sets it; getName returns it as is.
	 */
	private String userName = "";

	/**
	 * No-argument constructor: env is not passed to Component and the name stays empty.
	 */
	public UserImpl() {
	}

	public UserImpl(Properties env) throws RemoteException {
		super(env);
	}

	public UserImpl(Properties env, String name) throws RemoteException {
		// Chains to the env constructor first, so Component is set up before the name is stored.
		this(env);
		userName = name;

		System.out.println("[User] - component created. Name: " + userName);
	}

	/**
	 * @see org.seltarel.p2pcm.samples.listener.User#getName()
	 */
	public String getName() throws RemoteException {
		return userName;
	}

	public ComponentInterface queryInterface(String iName) throws InterfaceNotFoundException {
		// copy() may throw RemoteException, which is rewrapped as InterfaceNotFoundException with
		// its message.
		try {
			if (iName.equals("org.seltarel.p2pcm.ComponentInterface") || iName.equals("org.seltarel.p2pcm.samples.listener.User")) {
				return (ComponentInterface) copy();
			}
		} catch (RemoteException re) {
			throw new InterfaceNotFoundException("Unable to query for interface " + iName + ": " + re.getMessage());
		}
		// Any name other than the two matched above ends here.
		throw new InterfaceNotFoundException("Interface " + iName + " not implemented.");
	}

}
