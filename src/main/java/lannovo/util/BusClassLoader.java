package lannovo.util;

import lannovo.Registry;
import lannovo.exception.RemoteException;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Loads classes from its parent first, then from the jar deployed under the component url that
 * p2pcm.componentURL names.
 */
public class BusClassLoader extends URLClassLoader {

	public BusClassLoader(Properties env) {
		super(deployedJar(env.getProperty("p2pcm.componentURL")), BusClassLoader.class.getClassLoader());
	}

	private static URL[] deployedJar(String componentURL) {
		try {
			if (componentURL != null && Registry.isConnected())
				return new URL[] { new URL((String) ((Hashtable) Registry.lookupSer(componentURL)).get("jar")) };
		} catch (RemoteException | MalformedURLException e) {
			// Nothing deployed there: the parent's classes only
		}
		return new URL[0];
	}
}
