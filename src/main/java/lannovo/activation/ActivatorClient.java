package lannovo.activation;

import lannovo.core.Node;
import lannovo.core.NodeHandle;
import lannovo.exception.RemoteException;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Asks other nodes about live objects and sends them replicas, which they start.
 */
public class ActivatorClient {

	private final Node node;

	public ActivatorClient(Node node) {
		this.node = node;
	}

	/**
	 * Whether a live object uid is on nh; false when nh does not answer.
	 */
	public boolean isAlreadyActive(NodeHandle nh, String uid) {
		Hashtable msg = Node.message(Node.ACTIVE);
		msg.put("OBJECT", uid);
		return Boolean.TRUE.equals(node.ask(nh, msg).get("ACTIVE"));
	}

	/**
	 * Sends the serialized object to nh, which starts it there.
	 */
	public void activate(NodeHandle nh, Object object) throws RemoteException {
		Hashtable msg = Node.message(Node.ACTIVATE);
		msg.put("object", object);
		try {
			node.send(nh, msg);
		} catch (IOException e) {
			throw new RemoteException(e);
		}
	}
}
