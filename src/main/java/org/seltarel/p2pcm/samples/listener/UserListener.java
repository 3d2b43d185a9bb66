/*
 * Prints to the console what a listener owned by a named user hears: each incoming event is cast
 * to UserEvent and reported as a join or a leave.
 */
package org.seltarel.p2pcm.samples.listener;

import lannovo.listener.BasicListener;

import java.io.Serializable;

public class UserListener implements BasicListener {

	private String user = null;

	public UserListener(String user) {
		this.user = user;
	}

	public void onEvent(Serializable eL) {
		// A payload that is not a UserEvent makes this cast throw ClassCastException.
		UserEvent ue = (UserEvent) eL;
		if (ue.hasJoined()) {
			System.out.println("I am user " + user + ", and I am told that user " + ue.getUser() + " has joined my place.");
		} else {
			System.out.println("I am user " + user + ", and I am told that user " + ue.getUser() + " has left my place.");
		}
	}

}
