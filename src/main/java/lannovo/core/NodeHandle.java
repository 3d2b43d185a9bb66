/*
 * An immutable host and port that names a node. Equality and hashing use the id host:port, so
 * handles work as set and map keys after serialization.
 */
package lannovo.core;

import java.io.Serializable;

/**
 * Names a node of the network by the address it listens on.
 */
public class NodeHandle implements Serializable {

	private final String host;
	private final int port;

	public NodeHandle(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public String getId() {
		return host + ":" + port;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof NodeHandle && getId().equals(((NodeHandle) o).getId());
	}

	@Override
	public int hashCode() {
		return getId().hashCode();
	}

	@Override
	public String toString() {
		return getId();
	}
}
