/*
 * Checked exception with a message; queryInterface throws it for interface names a component does
 * not serve.
 */
package org.seltarel.p2pcm;

public class InterfaceNotFoundException extends Exception {

	public InterfaceNotFoundException(String message) {
		super(message);
	}
}
