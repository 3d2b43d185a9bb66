/*
 * A serializable record of a username and whether that user joined or left, read by UserListener
 * when an event arrives.
 */
package org.seltarel.p2pcm.samples.listener;

import java.io.Serializable;

public class UserEvent implements Serializable {

	static final long serialVersionUID = 10l;

	String username = "";

	boolean joined = false;

	public UserEvent(String user, boolean joined) {
		this.username = user;
		this.joined = joined;
	}

	public String getUser() {
		return username;
	}

	public boolean hasJoined() {
		return joined;
	}
}
