/*
 * The call synchrony a RemoteMethod declares; SYNCHRONOUS is the only value.
 */
package lannovo.annotation;

public enum SynchronyType {
	SYNCHRONOUS
}
