/*
 * Implements Session over TCP: every request is a serialized Hashtable keyed by NODE_OP and gets
 * one serialized answer on the same socket. The constructor binds, starts the accept loop and
 * joins through the bootstrap. After that, peers holds every node learned through JOIN, topics
 * maps an OBJECT to its local listeners, and hops counts, per uid, the nodes that sent calls.
 * anycall and multicall serve local listeners first through serveLocal, then forward to peers,
 * whose handle threads run the same serveLocal. send drops a peer whose connection fails, so the
 * peer set shrinks as nodes vanish.
 */
package lannovo.core;

import lannovo.LannovoRemoteObject;
import lannovo.Session;
import lannovo.activation.ActivatorClient;
import lannovo.exception.RemoteException;
import lannovo.exception.UnmatchedAnycallMethodException;
import lannovo.listener.RemoteEventListener;
import lannovo.util.PriorityList;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Deque;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A node over TCP. The first node binds lannovo.host:lannovo.port and is the bootstrap; a later one
 * binds a free port and joins through it, so that every node knows every other. Each message is a
 * serialized Hashtable, answered on the same connection. A node that no longer accepts connections
 * is dropped. All its threads are daemons.
 */
public class Node implements Session {

	static final String OP = "NODE_OP";
	static final String JOIN = "JOIN", ANYCALL = "ANYCALL", MULTICALL = "MULTICALL";
	/**
	 * Public so that ActivatorClient can build these messages with message().
	 */
	public static final String ACTIVE = "ACTIVE", ACTIVATE = "ACTIVATE";

	private final ServerSocket server;
	private final NodeHandle local;
	/**
	 * A concurrent set, because connection threads add joiners while calls iterate over it.
	 */
	private final Set<NodeHandle> peers = new CopyOnWriteArraySet<NodeHandle>();
	/**
	 * Listener lists are copy-on-write, so serving a call can iterate over them while objects
	 * subscribe or leave.
	 */
	private final Map<String, CopyOnWriteArrayList<RemoteEventListener>> topics = new ConcurrentHashMap<String, CopyOnWriteArrayList<RemoteEventListener>>();
	/**
	 * Per-uid counts of calling nodes, created on the first getComponentHops for that uid.
	 */
	private final Map<String, PriorityList> hops = new ConcurrentHashMap<String, PriorityList>();
	private final ActivatorClient activator = new ActivatorClient(this);

	public Node(Properties settings) throws IOException {
		String host = settings.getProperty("lannovo.host");
		NodeHandle bootstrap = new NodeHandle(host, Integer.parseInt(settings.getProperty("lannovo.port")));
		ServerSocket socket;
		try {
			// Tries the configured port first; the node that gets it is the bootstrap the others
			// join.
			socket = new ServerSocket(bootstrap.getPort(), 50, InetAddress.getByName(host));
		} catch (BindException e) {
			// The port is taken, for example by an earlier node on the machine: port 0 lets the
			// system choose a free one.
			socket = new ServerSocket(0, 50, InetAddress.getByName(host));
		}
		server = socket;
		// The handle uses the host setting and the port actually bound, so a node that fell back
		// from 9000 might become host:51234.
		local = new NodeHandle(host, server.getLocalPort());
		// Serving starts before joining, so this node can answer as soon as others learn of it.
		daemon(this::serve);
		// On the bootstrap node itself, join skips its own handle and the node starts with no
		// peers.
		join(bootstrap);
	}

	public static Hashtable message(String op) {
		Hashtable msg = new Hashtable();
		msg.put(OP, op);
		return msg;
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r, "lannovo-node");
		t.setDaemon(true);
		t.start();
	}

	/**
	 * Joins the node nh and, through it, every node it knows.
	 */
	private void join(NodeHandle nh) {
		// A breadth-first walk: each answered JOIN returns that node's peers, which are queued in
		// turn.
		Deque<NodeHandle> unknown = new ArrayDeque<NodeHandle>(List.of(nh));
		while (!unknown.isEmpty()) {
			NodeHandle next = unknown.poll();
			// Skips itself and nodes already joined, which ends the walk even though the nodes'
			// peer lists name one another.
			if (next.equals(local) || peers.contains(next))
				continue;
			Hashtable msg = message(JOIN);
			msg.put("SOURCE_NHANDLE", local);
			try {
				unknown.addAll((Collection<NodeHandle>) send(next, msg).get("NODES"));
				// A node is added only after it answers, so an unreachable node is never recorded
				// as a peer.
				peers.add(next);
			} catch (IOException e) {
				// not there
			}
		}
	}

	/**
	 * Sends msg to nh and gives its answer. A node that refuses the connection is dropped.
	 */
	public Hashtable send(NodeHandle nh, Hashtable msg) throws IOException {
		// Each message gets a new connection, and the try closes it after the one answer.
		try (Socket socket = new Socket()) {
			try {
				// The connect timeout is 2000 ms. Only a failed connect drops the peer; a failure
				// while reading does not.
				socket.connect(new InetSocketAddress(nh.getHost(), nh.getPort()), 2000);
			} catch (IOException e) {
				peers.remove(nh);
				throw e;
			}
			ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
			out.writeObject(msg);
			out.flush();
			Object answer = new ObjectInputStream(socket.getInputStream()).readObject();
			// handle sends an IOException object when it could not read the request, and it is
			// rethrown here.
			if (answer instanceof IOException)
				throw (IOException) answer;
			return (Hashtable) answer;
		} catch (ClassNotFoundException e) {
			// Answer classes unknown on this node are reported as IOException, so callers handle
			// one exception type.
			throw new IOException(e);
		}
	}

	/**
	 * As send, with an empty answer when nh does not answer.
	 */
	public Hashtable ask(NodeHandle nh, Hashtable msg) {
		try {
			return send(nh, msg);
		} catch (IOException e) {
			// In an empty table every key reads as null, which anycall, multicall and
			// ActivatorClient take as no reply.
			return new Hashtable();
		}
	}

	private void serve() {
		while (true) {
			try {
				Socket socket = server.accept();
				// Each connection gets its own daemon thread, so a slow listener does not hold up
				// accepting.
				daemon(() -> handle(socket));
			} catch (IOException e) {
				// Accept failed, for example because the socket was closed: the loop ends and the
				// node stops serving.
				return;
			}
		}
	}

	private void handle(Socket socket) {
		try (socket) {
			ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
			Object answer;
			try {
				// If the request cannot be read, the sender still gets an answer, an IOException,
				// rather than a closed stream.
				answer = answer((Hashtable) new ObjectInputStream(socket.getInputStream()).readObject());
			} catch (ClassNotFoundException | IOException e) {
				answer = new IOException(e);
			}
			out.writeObject(answer);
			out.flush();
		} catch (IOException e) {
			// the sender went away
		}
	}

	private Hashtable answer(Hashtable msg) {
		Hashtable answer = new Hashtable();
		Hashtable evt = (Hashtable) msg.get("EVT");
		switch ((String) msg.get(OP)) {
		case JOIN:
			// The peers are copied before the joiner is added, so the list it gets back does not
			// contain its own handle.
			answer.put("NODES", new Vector<NodeHandle>(peers));
			peers.add((NodeHandle) msg.get("SOURCE_NHANDLE"));
			break;
		case ANYCALL:
			// Only the first local reply is sent; an empty answer means no local listener served
			// the event.
			serveLocal(evt, false).stream().findFirst().ifPresent(reply -> answer.put("REPLY", reply));
			break;
		case MULTICALL:
			answer.put("REPLIES", serveLocal(evt, true));
			break;
		case ACTIVE:
			// True only when a remote object, not just any listener, is subscribed to that uid on
			// this node.
			answer.put("ACTIVE", listeners(msg.get("OBJECT")).stream().anyMatch(l -> l instanceof LannovoRemoteObject));
			break;
		// The object arrives deserialized, and initComp subscribes it on this node, so a later
		// ACTIVE query finds it.
		case ACTIVATE:
			((LannovoRemoteObject) msg.get("object")).initComp();
			break;
		}
		// ACTIVATE and unknown operations give an empty answer.
		return answer;
	}

	private List<RemoteEventListener> listeners(Object topic) {
		List<RemoteEventListener> l = topics.get(topic);
		// A topic nobody subscribed to gives an empty list, so callers need no null check.
		return l == null ? List.of() : l;
	}

	/**
	 * Offers evt to this node's listeners of its topic; gives the replies of all, or of the first
	 * that serves it.
	 */
	private Vector<Hashtable> serveLocal(Hashtable evt, boolean all) {
		Vector<Hashtable> replies = new Vector<Hashtable>();
		// Listeners are offered the event in subscription order; one that throws
		// UnmatchedAnycallMethodException or returns null adds nothing.
		for (RemoteEventListener l : listeners(evt.get("OBJECT"))) {
			try {
				Hashtable reply = l.anycallEventArrived(evt);
				if (reply != null)
					replies.add(reply);
			} catch (UnmatchedAnycallMethodException e) {
				// not one for this call
			}
			// For an anycall, stops at the first listener that replied; the later ones are never
			// offered the event.
			if (!all && !replies.isEmpty())
				break;
		}
		return replies;
	}

	public void subscribe(RemoteEventListener listener, Hashtable evt) {
		// addIfAbsent keeps a listener from subscribing twice and then being served twice.
		topics.computeIfAbsent((String) evt.get("OBJECT"), k -> new CopyOnWriteArrayList<RemoteEventListener>())
				.addIfAbsent(listener);
	}

	public void unsubscribe(RemoteEventListener listener, Hashtable evt) {
		List<RemoteEventListener> l = topics.get(evt.get("OBJECT"));
		// The emptied list stays in the map, and listeners() then returns it empty.
		if (l != null)
			l.remove(listener);
	}

	public Hashtable anycall(Hashtable evt) {
		// Local listeners come first, then each peer in turn until one replies; with no peers,
		// only the local result counts.
		Hashtable reply = serveLocal(evt, false).stream().findFirst().orElse(null);
		for (NodeHandle nh : peers) {
			if (reply != null)
				break;
			Hashtable msg = message(ANYCALL);
			msg.put("EVT", evt);
			reply = (Hashtable) ask(nh, msg).get("REPLY");
		}
		// Nobody served the event: the reply keeps the usual shape but its object is a
		// RemoteException, which StubHandler and loadState throw.
		if (reply == null) {
			reply = new Hashtable();
			reply.put("OBJECT", evt.get("OBJECT") + ":RESULT");
			reply.put("TIMESTAMP", evt.get("TIMESTAMP"));
			reply.put("object", new RemoteException("No live instance of " + evt.get("OBJECT") + " serves " + evt.get("METHOD")));
		}
		// The reply is also published to this node's listeners of the reply's topic, uid:RESULT.
		for (RemoteEventListener l : listeners(reply.get("OBJECT"))) {
			try {
				l.eventArrived(reply);
			} catch (RuntimeException e) {
				// a listener that fails on a reply does not fail the call
			}
		}
		return reply;
	}

	public List<Hashtable> multicall(Hashtable evt) {
		// Local replies come first, then those of each reachable peer in peer order; peers that do
		// not answer add nothing.
		List<Hashtable> replies = serveLocal(evt, true);
		for (NodeHandle nh : peers) {
			Hashtable msg = message(MULTICALL);
			msg.put("EVT", evt);
			Vector<Hashtable> remote = (Vector<Hashtable>) ask(nh, msg).get("REPLIES");
			if (remote != null)
				replies.addAll(remote);
		}
		return replies;
	}

	public NodeHandle getLocalNodeHandle() {
		return local;
	}

	public String getLocalNodeId() {
		return local.getId();
	}

	public Collection<NodeHandle> getReplicaSet(String id, int max) {
		// The text after the last colon is read as a port, so id host:9003 gives 9003. Nodes are
		// ranked only by distance from that port: with nodes on 9000, 9002 and 9010 and max 2, the
		// result is 9002 then 9000.
		int port = Integer.parseInt(id.substring(id.lastIndexOf(':') + 1));
		List<NodeHandle> nodes = new ArrayList<NodeHandle>(peers);
		// The local node is ranked along with the peers, so it can be in the result.
		nodes.add(local);
		nodes.sort(Comparator.comparingInt(nh -> Math.abs(nh.getPort() - port)));
		// Gives a view of the sorted list with at most max nodes; a max larger than the network
		// gives all of them.
		return nodes.subList(0, Math.min(max, nodes.size()));
	}

	public PriorityList getComponentHops(String uid) {
		return hops.computeIfAbsent(uid, k -> new PriorityList());
	}

	public ActivatorClient getActivator() {
		return activator;
	}
}
