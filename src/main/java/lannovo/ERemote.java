package lannovo;

import lannovo.exception.RemoteException;

import java.io.Serializable;

/**
 * A remote object or its stub; copy() gives a stub bound to the same object.
 */
public interface ERemote extends Serializable {

	public ERemote copy() throws RemoteException;
}
