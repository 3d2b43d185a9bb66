/*
 * Handles every call on a stub built by FileRegistry.loadERef, keeping only the eref. equals,
 * hashCode, toString and copy are answered locally from the classID. Any other method becomes a
 * DISPATCH event sent through the program's session, by anycall for HOPPEDCALL methods and by
 * multicall otherwise, and the object of the first reply is returned or thrown.
 */
package lannovo.registry;

import lannovo.LannovoRemoteObject;
import lannovo.Session;
import lannovo.SessionFactory;
import lannovo.annotation.Granularity;
import lannovo.annotation.RemoteMethod;
import lannovo.exception.RemoteException;

import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

/**
 * Turns each call on a stub into a DISPATCH to its classID: HOPPEDCALL methods go to the nearest
 * live instance, the others to every live instance, and the first reply is returned or thrown.
 */
class StubHandler implements InvocationHandler, Serializable {

	private final Properties eref;

	StubHandler(Properties eref) {
		this.eref = eref;
	}

	private String classID() {
		return eref.getProperty("lannovo.classID");
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		switch (method.getName()) {
		// Methods are matched by name alone, so any method with one of these names never reaches
		// the network. Two stubs are equal when they target the same classID.
		case "equals":
			return args[0] != null && Proxy.isProxyClass(args[0].getClass())
					&& Proxy.getInvocationHandler(args[0]) instanceof StubHandler
					&& classID().equals(((StubHandler) Proxy.getInvocationHandler(args[0])).classID());
		case "hashCode":
			return classID().hashCode();
		case "toString":
			return classID();
		case "copy":
			return FileRegistry.loadERef(eref);
		}
		Session session = SessionFactory.createSession(eref);
		Hashtable evt = LannovoRemoteObject.dispatchEvent(classID(), method.getName(),
				new Vector<Object>(args == null ? List.of() : Arrays.asList(args)), session.getLocalNodeHandle());
		RemoteMethod remote = method.getAnnotation(RemoteMethod.class);
		// Methods without a RemoteMethod annotation are multicast as well.
		List<Hashtable> replies = remote != null && remote.granularity() == Granularity.HOPPEDCALL
				? List.of(session.anycall(evt)) : session.multicall(evt);
		// An empty multicall means no node served the call; the error then takes the same throw
		// path below.
		Object result = replies.isEmpty() ? new RemoteException("No live instance of " + classID())
				: replies.get(0).get("object");
		if (result instanceof Throwable)
			throw (Throwable) result;
		return result;
	}
}
