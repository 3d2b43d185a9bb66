/*
 * Implements the screen as an inner component that the slides component creates and keeps. Its
 * resize only prints a message. A query for the base component interface or for Screen returns a
 * copy of this component, and any other name fails.
 */
package org.seltarel.p2pcm.samples.innerobj;

import lannovo.exception.RemoteException;

import java.util.Properties;

import org.seltarel.p2pcm.Component;
import org.seltarel.p2pcm.ComponentInterface;
import org.seltarel.p2pcm.InterfaceNotFoundException;

public class ScreenImpl extends Component implements Screen {
	
	public ScreenImpl() {}
	
	public ScreenImpl(Properties env) throws RemoteException {
		super(env);
		System.out.println("[Screen] - Inner component created.");	
	}

	public void resize(int percent) throws RemoteException {
		System.out.println("[Screen] - resize called.");
	}

	@Override
	public ComponentInterface queryInterface(String interf)
			throws InterfaceNotFoundException {
		
		try {
			// Matching is by exact fully qualified name, so a short name such as "Screen" falls
			// through to the not-implemented error.
			if (interf.equals ("org.seltarel.p2pcm.ComponentInterface")
				|| interf.equals ("org.seltarel.p2pcm.samples.innerobj.Screen"))
				return (ComponentInterface) copy();
		} catch (RemoteException re) {
			// A failed copy is reported as a missing interface and keeps the remote cause's
			// message.
			throw new InterfaceNotFoundException ("Unable to query for interface " + interf + ": " + re.getMessage());
		}

		throw new InterfaceNotFoundException ("Interface " + interf + " not implemented.");
	}
	
}
