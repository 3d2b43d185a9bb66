package lannovo.listener;

import java.io.Serializable;

/**
 * Listener of the events a remote object triggers; serializable, so it can be handed to a stub.
 */
public interface BasicListener extends Serializable {

	public void onEvent(Serializable event);
}
