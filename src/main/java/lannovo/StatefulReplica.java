package lannovo;

import lannovo.exception.RemoteException;

import java.io.Serializable;

/**
 * A remote object whose state a new replica copies from a live one.
 */
public interface StatefulReplica {

	public void loadRemoteObjectState() throws RemoteException;

	public Serializable getRemoteObjectState();
}
