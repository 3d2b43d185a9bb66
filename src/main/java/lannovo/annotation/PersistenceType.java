/*
 * The persistence kind a DCMFactory declares; CONTAINER is the only value.
 */
package lannovo.annotation;

public enum PersistenceType {
	CONTAINER
}
