package lannovo;

import lannovo.activation.ActivatorClient;
import lannovo.core.NodeHandle;
import lannovo.listener.RemoteEventListener;
import lannovo.util.PriorityList;

import java.util.Collection;
import java.util.Hashtable;
import java.util.List;

/**
 * This program's node of the lannovo network. Listeners subscribe to the topic named by an event's
 * OBJECT; calls to a topic reach its listeners on every node.
 */
public interface Session {

	public void subscribe(RemoteEventListener listener, Hashtable evt);

	public void unsubscribe(RemoteEventListener listener, Hashtable evt);

	/**
	 * Offers evt to the listeners of its topic, this node first, until one serves it. The reply, or
	 * a RemoteException under topic + ":RESULT" when none does, goes to this node's listeners of
	 * the reply's topic and is returned.
	 */
	public Hashtable anycall(Hashtable evt);

	/**
	 * Hands evt to every listener of its topic on every node, this node first, and returns their
	 * replies.
	 */
	public List<Hashtable> multicall(Hashtable evt);

	public NodeHandle getLocalNodeHandle();

	public String getLocalNodeId();

	/**
	 * The node id and the nodes nearest to it, at most max.
	 */
	public Collection<NodeHandle> getReplicaSet(String id, int max);

	/**
	 * The nodes whose calls reached uid on this node, most calls first.
	 */
	public PriorityList getComponentHops(String uid);

	public ActivatorClient getActivator();
}
