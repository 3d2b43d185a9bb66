/*
 * Checked exception with a message; getComponentFactory throws it when the registry lookup of a
 * url fails.
 */
package org.seltarel.p2pcm;

public class ComponentNotRegisteredException extends Exception {

	public ComponentNotRegisteredException(String message) {
		super(message);
	}
}
