/*
 * Stores each binding as one file in a folder. The file is named by URL-encoding the binding name
 * and holds the Java-serialized object, so bind, lookup and unbind map directly to writing,
 * reading and deleting that file. The static loadERef builds a dynamic proxy stub from an eref's
 * properties, and StubHandler turns calls on that stub into network calls.
 */
package lannovo.registry;

import lannovo.ERemote;
import lannovo.annotation.LannovoRemoteInterface;
import lannovo.exception.RemoteException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;

/**
 * A registry kept in a folder: each binding is a file holding the serialized object, so that it
 * outlasts the program that bound it and every program on the machine sees it.
 */
public class FileRegistry {

	private final Path folder;

	public FileRegistry(String folder) throws RemoteException {
		this.folder = Paths.get(folder);
		try {
			// The folder and any missing parents are created up front, so later operations fail
			// only on file access.
			Files.createDirectories(this.folder);
		} catch (IOException e) {
			throw new RemoteException(e);
		}
	}

	public void bind(String name, Serializable obj) throws RemoteException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// The object is serialized into memory first, so an object that cannot be serialized
			// fails before any file is touched.
			try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
				out.writeObject(obj);
			}
			Path tmp = Files.createTempFile(folder, "bind", ".tmp");
			Files.write(tmp, bytes.toByteArray());
			// The bytes go to a temp file in the same folder, which is then moved over the old
			// binding atomically, so a concurrent lookup sees either the old bytes or the new
			// ones, never a partial file.
			Files.move(tmp, file(name), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
		} catch (IOException e) {
			throw new RemoteException(e);
		}
	}

	public Serializable lookup(String name) throws RemoteException {
		byte[] bytes;
		try {
			bytes = Files.readAllBytes(file(name));
		} catch (IOException e) {
			// Any read failure, including a missing file, is reported as an unbound name.
			throw new RemoteException("Nothing is bound under " + name);
		}
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
			return (Serializable) in.readObject();
		} catch (IOException | ClassNotFoundException e) {
			throw new RemoteException(e);
		}
	}

	public void unbind(String name) throws RemoteException {
		try {
			// Unbinding a name that is not bound is not an error.
			Files.deleteIfExists(file(name));
		} catch (IOException e) {
			throw new RemoteException(e);
		}
	}

	private Path file(String name) {
		// Encoding keeps a name such as a/b as a single file, a%2Fb, directly inside the folder.
		return folder.resolve(URLEncoder.encode(name, StandardCharsets.UTF_8));
	}

	/**
	 * The stub of the object that eref describes: it implements ERemote and every
	 * LannovoRemoteInterface of the class lannovo.className, and calls lannovo.classID.
	 */
	public static ERemote loadERef(Properties eref) throws RemoteException {
		try {
			// The class is loaded without running its static initializers, because only its
			// interfaces are needed.
			Class<?> impl = Class.forName(eref.getProperty("lannovo.className"), false,
					FileRegistry.class.getClassLoader());
			// The set keeps each interface once, in discovery order, even when several classes
			// reach it.
			Set<Class<?>> interfaces = new LinkedHashSet<Class<?>>();
			// Walks up the superclasses too, so annotated interfaces declared on a parent class
			// are included.
			for (Class<?> c = impl; c != null; c = c.getSuperclass())
				addRemoteInterfaces(c.getInterfaces(), interfaces);
			interfaces.add(ERemote.class);
			return (ERemote) Proxy.newProxyInstance(impl.getClassLoader(), interfaces.toArray(new Class<?>[0]),
					new StubHandler(eref));
		} catch (ClassNotFoundException e) {
			throw new RemoteException(e);
		}
	}

	private static void addRemoteInterfaces(Class<?>[] candidates, Set<Class<?>> interfaces) {
		for (Class<?> i : candidates) {
			if (i.isAnnotationPresent(LannovoRemoteInterface.class))
				interfaces.add(i);
			// Recurses into every superinterface, annotated or not, so an annotated interface
			// inherited indirectly is still found.
			addRemoteInterfaces(i.getInterfaces(), interfaces);
		}
	}
}
