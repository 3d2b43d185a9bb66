/*
 * Implements the slides controls as a component that keeps the loaded image-set name and a slide
 * counter, and owns an inner screen component built during construction. A query for the base
 * interface or for Controls returns a copy of this component. A query for Screen returns a copy of
 * the inner screen, so one component exposes both interfaces.
 */
package org.seltarel.p2pcm.samples.innerobj;

import lannovo.annotation.DCMImplementation;
import lannovo.exception.RemoteException;

import java.util.Properties;

import org.seltarel.p2pcm.Component;
import org.seltarel.p2pcm.ComponentInterface;
import org.seltarel.p2pcm.ComponentUtil;
import org.seltarel.p2pcm.InterfaceNotFoundException;

@DCMImplementation
public class SlidesImpl extends Component implements Controls {

	/**
	 * An empty string means no image set is loaded, and first checks for it.
	 */
	private String currentImageSet = "";
	/**
	 * Changed by next, previous and last. For example, two next calls from 0 give 2, and last sets
	 * it to 10.
	 */
	private int currentSlide = 0;

	/**
	 * Set by the environment constructor and read only by the Screen branch of queryInterface.
	 */
	private Screen screenInstance = null;
	
	public SlidesImpl() {}
	
	public SlidesImpl (Properties env) throws RemoteException {
		super(env);
		try {
			// create screen instance.
			screenInstance = (Screen) ComponentUtil.createInnerObject ("org.seltarel.p2pcm.samples.innerobj.ScreenImpl", "screenie", null);
			System.out.println("[Slides] - component created.");
		} catch (Exception e) {
			throw new RemoteException(e);
		}	
	}

	public SlidesImpl(Properties env, String imageSet) throws RemoteException {
		// Runs the environment constructor first, so the inner screen exists before the image set
		// is recorded.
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

	
	public void last() throws RemoteException {
		currentSlide = 10;
	}

	
	public void loadImageSet(String imageSet) throws RemoteException {
		currentImageSet = imageSet;
		System.out.println("[loadImageSet] - loaded.");
	}

	
	public void next() throws RemoteException {
		currentSlide++;
	}

	
	public void previous() throws RemoteException {
		currentSlide--;
	}

	@Override
	public ComponentInterface queryInterface(String interf)
			throws InterfaceNotFoundException {
	
		try {
			if (interf.equals ("org.seltarel.p2pcm.ComponentInterface") 
					|| interf.equals ("org.seltarel.p2pcm.samples.innerobj.Controls")) {
				System.out.println ("Returning slides stub...");
				return (ComponentInterface) copy();
			}
			// This branch returns the inner screen's copy, not a copy of this component.
			if (interf.equals ("org.seltarel.p2pcm.samples.innerobj.Screen")) {
				System.out.println ("Returning screen stub...");
				return (ComponentInterface) screenInstance.copy();
			}
				
		} catch (RemoteException re) {
			throw new InterfaceNotFoundException ("Unable to query for interface " + interf + ": " + re.getMessage());
		}
		
		throw new InterfaceNotFoundException ("Interface " + interf + " not implemented.");
	}
}
