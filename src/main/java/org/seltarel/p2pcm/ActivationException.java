/*
 * Checked exception that carries only a message; ComponentInterface.activate declares it.
 */
package org.seltarel.p2pcm;

public class ActivationException extends Exception {

	public ActivationException(String message) {
		super(message);
	}
}
