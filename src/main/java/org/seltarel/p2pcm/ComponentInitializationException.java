/*
 * Checked exception that carries only a message, handed straight to Exception.
 */
package org.seltarel.p2pcm;

public class ComponentInitializationException extends Exception {

	public ComponentInitializationException(String message) {
		super(message);
	}
}
