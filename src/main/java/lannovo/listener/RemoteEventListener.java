package lannovo.listener;

import lannovo.exception.UnmatchedAnycallMethodException;

import java.util.Hashtable;

/**
 * Listener of a topic of the node network (the OBJECT of an event).
 */
public interface RemoteEventListener {

	public void eventArrived(Hashtable evt);

	public Hashtable anycallEventArrived(Hashtable evt) throws UnmatchedAnycallMethodException;
}
