/*
 * Checked exception raised when session settings cannot be read or the session class cannot be
 * started.
 */
package lannovo.exception;

public class SessionException extends Exception {

	public SessionException(String message, Throwable cause) {
		super(message, cause);
	}
}
