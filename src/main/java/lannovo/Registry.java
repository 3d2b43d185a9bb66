/*
 * Holds the program-wide registry behind static methods. loadRegistry reads an XML properties
 * file, opens a FileRegistry on the folder named by lannovo.registry and keeps the settings. It
 * must run first: bindSer, lookupSer and unbindSer all go through connected(), which throws until
 * then.
 */
package lannovo;

import lannovo.exception.RemoteException;
import lannovo.registry.FileRegistry;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Properties;

/**
 * The registry of this program: deployments and persistent state, kept by a FileRegistry in the
 * folder that lannovo.registry names, so that every node on the machine shares them.
 */
public class Registry {

	private static Properties settings;
	private static FileRegistry registry;

	public static synchronized void loadRegistry(String configFile) throws RemoteException {
		Properties props = new Properties();
		try (FileInputStream in = new FileInputStream(configFile)) {
			props.loadFromXML(in);
		} catch (IOException e) {
			throw new RemoteException(e);
		}
		// The registry is built before settings is assigned, so if the folder cannot be created
		// neither field changes.
		registry = new FileRegistry(props.getProperty("lannovo.registry"));
		settings = props;
	}

	public static synchronized boolean isConnected() {
		return registry != null;
	}

	public static synchronized Properties getConnectionProperties() {
		// Callers get a copy, so changing it does not alter the stored settings.
		return (Properties) settings.clone();
	}

	public static void bindSer(String name, Serializable obj) throws RemoteException {
		connected().bind(name, obj);
	}

	public static Serializable lookupSer(String name) throws RemoteException {
		return connected().lookup(name);
	}

	public static void unbindSer(String name) throws RemoteException {
		connected().unbind(name);
	}

	private static synchronized FileRegistry connected() throws RemoteException {
		if (registry == null)
			throw new RemoteException("The registry is not connected");
		return registry;
	}
}
