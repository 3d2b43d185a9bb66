/*
 * Checked exception for failed remote calls, registry operations and stub creation.
 */
package lannovo.exception;

public class RemoteException extends Exception {

	public RemoteException(String message) {
		super(message);
	}

	public RemoteException(Throwable cause) {
		super(cause);
	}
}
