/*
 * Tests the listener sample. Users joining or leaving a place notify the users registered with it,
 * and listeners hear only events of the class they registered for. Both components are deployed
 * once, and their factories are shared by all tests. Each test uses its own instance names,
 * because createInstance with a name already used reaches the same live instance.
 */
package org.seltarel.p2pcm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import lannovo.listener.BasicListener;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.seltarel.p2pcm.samples.listener.Place;
import org.seltarel.p2pcm.samples.listener.TestListenerComponent;
import org.seltarel.p2pcm.samples.listener.User;
import org.seltarel.p2pcm.samples.listener.UserEvent;

class ListenerTest {

	static ComponentFactory places, users;

	@BeforeAll
	static void deploy() throws Exception {
		// Deploy must come before getComponentFactory, or the lookup throws
		// ComponentNotRegisteredException.
		ComponentUtil.deployComponent(new URL("file:./class_store/components/user-listener.jar"));
		ComponentUtil.deployComponent(new URL("file:./class_store/components/place-listener.jar"));
		places = ComponentUtil.getComponentFactory("p2p://place-listener.deim.etse.urv.es");
		users = ComponentUtil.getComponentFactory("p2p://user-listener.deim.etse.urv.es");
	}

	/**
	 * Keeps only the notification lines the users print.
	 */
	static List<String> told(String out) {
		return out.lines().filter(l -> l.startsWith("I am user ")).collect(Collectors.toList());
	}

	/**
	 * Builds a user under a distinct instance name, passing the display name as a constructor
	 * argument.
	 */
	static User user(String instance, String name) throws Exception {
		return (User) users.createInstance(User.class.getName(), instance, name);
	}

	@Test
	void sampleTellsEarlierUsersOfEachJoinAndIteratesAllFour() throws Exception {
		String out = Output.of(() -> TestListenerComponent.main(new String[0]));

		// A joiner is never told of its own join; only earlier users are. For example, tlee's join
		// reaches jdoe, msmith and kbrown, in joining order.
		assertEquals(List.of("I am user jdoe, and I am told that user msmith has joined my place.",
				"I am user jdoe, and I am told that user kbrown has joined my place.",
				"I am user msmith, and I am told that user kbrown has joined my place.",
				"I am user jdoe, and I am told that user tlee has joined my place.",
				"I am user msmith, and I am told that user tlee has joined my place.",
				"I am user kbrown, and I am told that user tlee has joined my place."), told(out));
		assertEquals(List.of("Iterating... jdoe", "Iterating... msmith", "Iterating... kbrown", "Iterating... tlee"),
				out.lines().filter(l -> l.startsWith("Iterating... ")).collect(Collectors.toList()));
	}

	@Test
	void aLeaveIsToldToTheUsersWhoJoined() throws Exception {
		Place place = (Place) places.createInstance(Place.class.getName(), "leave-place");
		User ann = user("leave-ann", "ann"), bob = user("leave-bob", "bob");
		place.join(ann);
		place.join(bob);

		String out = Output.of(() -> place.leave(bob));

		// Unlike a join, a leave also reaches the user who leaves: bob hears of his own leave.
		assertEquals(List.of("I am user ann, and I am told that user bob has left my place.",
				"I am user bob, and I am told that user bob has left my place."), told(out));
		// Only ann remains in the place after bob leaves.
		assertEquals(List.of(ann), new ArrayList<Object>(place.getUsers()));
	}

	/**
	 * Records every event it is handed, in order.
	 */
	static class Heard implements BasicListener {
		final List<Serializable> events = new ArrayList<Serializable>();

		public void onEvent(Serializable event) {
			events.add(event);
		}
	}

	@Test
	void removedListenersAndListenersOfAnotherEventClassHearNothing() throws Exception {
		Place place = (Place) places.createInstance(Place.class.getName(), "heard-place");
		Heard removed = new Heard(), otherClass = new Heard();
		place.addUserListener(UserEvent.class, removed);
		// Registered for String.class, so UserEvent notifications must not reach it.
		place.addUserListener(String.class, otherClass);

		place.join(user("heard-cid", "cid"));
		place.removeUserListener(UserEvent.class, removed);
		place.join(user("heard-dee", "dee"));

		// Only cid's join was heard; dee joined after the listener was removed.
		assertEquals(1, removed.events.size());
		assertEquals("cid", ((UserEvent) removed.events.get(0)).getUser());
		assertEquals(List.of(), otherClass.events);
	}
}
