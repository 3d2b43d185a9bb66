/*
 * Deploys a component by scanning its jar for the classes annotated DCMFactory and
 * DCMImplementation, then binding their names and the jar's URI in the registry under the
 * factory's url. getComponentFactory later looks that entry up and builds the factory class
 * through a BusClassLoader. The BusClassLoader gets the connection properties plus the component
 * url. createInnerObject skips the registry entry and builds a class by reflection, passing it a
 * Properties env that names the class and its classID. Every public method calls connect first, so
 * callers never need to load the registry themselves.
 */
package org.seltarel.p2pcm;

import lannovo.ERemote;
import lannovo.Registry;
import lannovo.annotation.DCMFactory;
import lannovo.annotation.DCMImplementation;
import lannovo.exception.RemoteException;
import lannovo.util.BusClassLoader;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Deploys components from their jars into the registry and gives their factories. Each method
 * connects the registry from lannovo-config.xml when it is not.
 */
public class ComponentUtil {

	private static void connect() throws RemoteException {
		if (!Registry.isConnected())
			Registry.loadRegistry("lannovo-config.xml");
	}

	/**
	 * Binds, under the url of the jar's DCMFactory, its factory, its DCMImplementation and the jar.
	 */
	public static void deployComponent(URL jar) throws RemoteException {
		connect();
		// The URL's path is used as a local file path, so the jar must be reachable as a file.
		File file = new File(jar.getPath());
		Hashtable<String, String> entry = new Hashtable<String, String>();
		// Both resources close after the scan. Using this class's loader as parent makes the jar's
		// annotations resolve to the same DCMFactory and DCMImplementation classes, which
		// isAnnotationPresent needs in order to match.
		try (JarFile classes = new JarFile(file);
				URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, ComponentUtil.class.getClassLoader())) {
			for (JarEntry e : Collections.list(classes.entries())) {
				if (!e.getName().endsWith(".class"))
					continue;
				// Passing false skips static initializers while scanning. An entry such as
				// "a/b/SlidesFactory.class" becomes "a.b.SlidesFactory".
				Class<?> c = Class.forName(e.getName().replace('/', '.').replaceAll("\\.class$", ""), false, loader);
				// If several classes carry DCMFactory, the last one scanned overwrites url and
				// factoryName.
				if (c.isAnnotationPresent(DCMFactory.class)) {
					entry.put("url", c.getAnnotation(DCMFactory.class).url());
					entry.put("factoryName", c.getName());
				}
				if (c.isAnnotationPresent(DCMImplementation.class))
					entry.put("implementationName", c.getName());
			}
			// The jar is stored as a URI string, such as "file:/…/slides-comp.jar".
			entry.put("jar", file.toURI().toString());
		} catch (IOException | ClassNotFoundException e) {
			// I/O and class-loading failures reach the caller wrapped as RemoteException, so
			// nothing is bound.
			throw new RemoteException(e);
		}
		// url and factoryName are set together, so this check also guarantees a factory class
		// name.
		if (entry.get("url") == null || entry.get("implementationName") == null)
			throw new RemoteException(jar + " holds no DCMFactory or no DCMImplementation");
		Registry.bindSer(entry.get("url"), entry);
	}

	public static void unDeployComponent(String url) throws RemoteException {
		connect();
		// After this, getComponentFactory on the same url throws ComponentNotRegisteredException.
		Registry.unbindSer(url);
	}

	/**
	 * The factory of the component deployed under url, built through its (String) constructor.
	 */
	public static ComponentFactory getComponentFactory(String url) throws ComponentNotRegisteredException, RemoteException {
		connect();
		Hashtable entry;
		try {
			// Any RemoteException from the lookup is reported as the component not being
			// registered.
			entry = (Hashtable) Registry.lookupSer(url);
		} catch (RemoteException e) {
			throw new ComponentNotRegisteredException("Component " + url + " is not registered: " + e.getMessage());
		}
		Properties env = Registry.getConnectionProperties();
		// Lets classes loaded from the bus know which component url they belong to.
		env.put("p2pcm.componentURL", url);
		// The loader is closed once the factory instance has been built. The factory class must
		// have a public (String) constructor, which receives the url.
		try (BusClassLoader loader = new BusClassLoader(env)) {
			return (ComponentFactory) loader.loadClass((String) entry.get("factoryName"))
					.getConstructor(String.class).newInstance(url);
		} catch (InvocationTargetException e) {
			throw new RemoteException(e.getTargetException());
		} catch (ReflectiveOperationException | IOException e) {
			throw new RemoteException(e);
		}
	}

	/**
	 * Builds a component that lives inside another, with its own classID, through its
	 * (Properties[, args]) constructor.
	 */
	public static ERemote createInnerObject(String className, String name, Object[] args) throws RemoteException {
		connect();
		Properties env = Registry.getConnectionProperties();
		env.put("lannovo.className", className);
		// For className "x.Screen" and name "main", the classID is "x.Screen$main".
		env.put("lannovo.classID", className + "$" + name);
		// A null args is treated as no arguments, so the (Properties) constructor is sought.
		Object[] params = args == null ? new Object[0] : args;
		Class<?>[] types = new Class<?>[params.length + 1];
		Object[] values = new Object[params.length + 1];
		types[0] = Properties.class;
		values[0] = env;
		for (int i = 0; i < params.length; i++) {
			// getConstructor matches exact types. Each argument must be non-null, and its runtime
			// class must be the declared parameter type: an Integer argument matches an Integer
			// parameter, not int or Object.
			types[i + 1] = params[i].getClass();
			values[i + 1] = params[i];
		}
		try {
			// Class.forName uses this class's own loader here, not the bus loader, so className
			// must be on the local classpath.
			return (ERemote) Class.forName(className).getConstructor(types).newInstance(values);
		} catch (InvocationTargetException e) {
			throw new RemoteException(e.getTargetException());
		} catch (ReflectiveOperationException e) {
			throw new RemoteException(e);
		}
	}
}
