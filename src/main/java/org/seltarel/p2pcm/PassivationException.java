/*
 * Checked exception that carries only a message; ComponentInterface.passivate declares it.
 */
package org.seltarel.p2pcm;

public class PassivationException extends Exception {

	public PassivationException(String message) {
		super(message);
	}
}
