package lannovo.exception;

/**
 * Thrown by a listener that does not serve an anycall, so that the next one is offered it.
 */
public class UnmatchedAnycallMethodException extends Exception {

	public UnmatchedAnycallMethodException(String method) {
		super(method);
	}
}
