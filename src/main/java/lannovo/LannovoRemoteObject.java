package lannovo;

import lannovo.core.NodeHandle;
import lannovo.exception.RemoteException;
import lannovo.exception.SessionException;
import lannovo.exception.UnmatchedAnycallMethodException;
import lannovo.listener.BasicListener;
import lannovo.listener.RemoteEventListener;
import lannovo.registry.FileRegistry;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * An object that is live on its node under the topic of its uid (lannovo.classID), where stubs
 * reach it. Calls arrive as DISPATCH events and are invoked by reflection.
 */
public class LannovoRemoteObject implements ERemote, RemoteEventListener {

	protected String uid;
	protected Properties eref;
	protected transient Session conn;

	private Hashtable<String, Vector<BasicListener>> listeners = new Hashtable<String, Vector<BasicListener>>();

	public LannovoRemoteObject() {
	}

	public LannovoRemoteObject(Properties env) throws RemoteException {
		eref = (Properties) env.clone();
		uid = eref.getProperty("lannovo.classID");
		init();
	}

	/**
	 * Makes the object live on this program's node.
	 */
	public void init() throws RemoteException {
		try {
			conn = SessionFactory.createSession(eref);
		} catch (SessionException e) {
			throw new RemoteException(e);
		}
		conn.subscribe(this, topic());
	}

	/**
	 * Starts a replica that another node sent here.
	 */
	public void initComp() {
		try {
			init();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Leaves the node: no call reaches the object after that.
	 */
	public void close() throws RemoteException {
		if (conn == null)
			throw new RemoteException("Object " + uid + " is not live");
		conn.unsubscribe(this, topic());
	}

	public Properties getERef() {
		return eref;
	}

	public ERemote copy() throws RemoteException {
		return FileRegistry.loadERef(eref);
	}

	/**
	 * The state of another live instance of this uid, never this one's.
	 */
	public Serializable loadState() throws RemoteException {
		Hashtable evt = dispatchEvent(uid, "getRemoteObjectState", new Vector<Object>(), conn.getLocalNodeHandle());
		evt.put("SKIP", token());
		Object state = conn.anycall(evt).get("object");
		if (state instanceof RemoteException)
			throw (RemoteException) state;
		if (state instanceof Throwable)
			throw new RemoteException((Throwable) state);
		return (Serializable) state;
	}

	public void loadReplicaState() throws RemoteException {
		if (this instanceof StatefulReplica)
			((StatefulReplica) this).loadRemoteObjectState();
	}

	public void addListener(Class eventClass, BasicListener listener) {
		listeners.computeIfAbsent(eventClass.getName(), k -> new Vector<BasicListener>()).add(listener);
	}

	public void removeListener(Class eventClass, BasicListener listener) {
		Vector<BasicListener> registered = listeners.get(eventClass.getName());
		if (registered != null)
			registered.remove(listener);
	}

	/**
	 * Hands the event at once to every listener added for its class.
	 */
	public void triggerEvent(Serializable event) {
		Vector<BasicListener> registered = listeners.get(event.getClass().getName());
		if (registered != null) {
			for (BasicListener l : new Vector<BasicListener>(registered))
				l.onEvent(event);
		}
	}

	/**
	 * A DISPATCH event arriving with no one to answer is a call whose result is dropped.
	 */
	public void eventArrived(Hashtable evt) {
		try {
			anycallEventArrived(evt);
		} catch (UnmatchedAnycallMethodException e) {
			// not a call for this instance
		}
	}

	public Hashtable anycallEventArrived(Hashtable evt) throws UnmatchedAnycallMethodException {
		if (!"DISPATCH".equals(evt.get("TYPE")) || token().equals(evt.get("SKIP")))
			throw new UnmatchedAnycallMethodException((String) evt.get("METHOD"));
		Object result;
		if (Boolean.TRUE.equals(evt.get("GET_COMPONENT_INSTANCE"))) {
			result = Boolean.TRUE;
		} else {
			if (evt.get("SOURCE_NHANDLE") != null)
				conn.getComponentHops(uid).add(evt.get("SOURCE_NHANDLE"));
			result = dispatch((String) evt.get("METHOD"), (Vector) evt.get("object"));
		}
		Hashtable reply = new Hashtable();
		reply.put("OBJECT", uid + ":RESULT");
		reply.put("TIMESTAMP", evt.get("TIMESTAMP"));
		if (result != null)
			reply.put("object", result);
		return reply;
	}

	/**
	 * Invokes the public method of that name that takes the arguments; gives its result, or the
	 * exception it threw.
	 */
	protected Object dispatch(String method, Vector args) {
		Object[] params = args == null ? new Object[0] : args.toArray();
		for (Method m : getClass().getMethods()) {
			if (!m.getName().equals(method) || m.getParameterCount() != params.length)
				continue;
			try {
				return m.invoke(this, params);
			} catch (IllegalArgumentException e) {
				// another overload takes them
			} catch (InvocationTargetException e) {
				return e.getTargetException();
			} catch (IllegalAccessException e) {
				return new RemoteException(e);
			}
		}
		return new RemoteException("No method " + method + " of " + uid + " takes " + args);
	}

	/**
	 * A call of method on uid, in the format every node serves.
	 */
	public static Hashtable dispatchEvent(String uid, String method, Vector args, NodeHandle source) {
		Hashtable evt = new Hashtable();
		evt.put("TYPE", "DISPATCH");
		evt.put("OBJECT", uid);
		evt.put("METHOD", method);
		evt.put("object", args);
		evt.put("TIMESTAMP", "" + System.nanoTime());
		evt.put("SOURCE_NHANDLE", source);
		return evt;
	}

	private Hashtable topic() {
		Hashtable t = new Hashtable();
		t.put("OBJECT", uid);
		return t;
	}

	private String token() {
		return conn.getLocalNodeId() + "#" + System.identityHashCode(this);
	}
}
