/*
 * The implementation class that deployComponent finds through DCMImplementation. An instance is
 * built through the (Properties) or (Properties, String) constructor; the second also stores an
 * image set. first only prints whether a set is loaded. queryInterface serves the exact names of
 * ComponentInterface and this sample's Slides by returning copy(). Every other name gets
 * InterfaceNotFoundException.
 */
package org.seltarel.p2pcm.samples.comp;

import lannovo.annotation.DCMImplementation;
import lannovo.exception.RemoteException;

import java.util.Properties;

import org.seltarel.p2pcm.Component;
import org.seltarel.p2pcm.ComponentInterface;
import org.seltarel.p2pcm.InterfaceNotFoundException;

@DCMImplementation
public class SlidesImpl extends Component implements Slides {

	/**
	 * An empty string means no image set is loaded; first tests for exactly that.
	 */
	private String currentImageSet = "";

	public SlidesImpl() {}
	
	public SlidesImpl (Properties env) throws RemoteException {
		super(env);
		System.out.println("[Slides] - component created.");
	}

	/**
	 * this(env) runs first, so the Component base is set up before the image set is stored.
	 */
	public SlidesImpl(Properties env, String imageSet) throws RemoteException {
		this(env);
		currentImageSet = imageSet;
		System.out.println("[Slides] - component created. Image set loaded: \"" + currentImageSet + "\"");	
	}

	public void first() throws RemoteException {
		if (currentImageSet.equals ("")) {
			System.out.println ("Image set not loaded!");
		} else
			System.out.println("[first] - called.");
	}

	public String getCurrentImageSet() throws RemoteException {
		return currentImageSet;
	}

	@Override
	public ComponentInterface queryInterface(String interf)
			throws InterfaceNotFoundException {
	
		try {
			// Only these two fully qualified names match; any other name, such as
			// "java.lang.Runnable", falls through to the throw below.
			if (interf.equals ("org.seltarel.p2pcm.ComponentInterface") 
					|| interf.equals ("org.seltarel.p2pcm.samples.comp.Slides")) {
				System.out.println ("Returning slides stub...");
				// The copy is what callers receive as the stub. A RemoteException from copy() is
				// turned into InterfaceNotFoundException, keeping its message.
				return (ComponentInterface) copy();
			}
		} catch (RemoteException re) {
			throw new InterfaceNotFoundException ("Unable to query for interface " + interf + ": " + re.getMessage());
		}
		
		throw new InterfaceNotFoundException ("Interface " + interf + " not implemented.");
	}
}
