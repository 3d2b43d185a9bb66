/*
 * Tests component moves and lifecycle. A second JVM runs TestIdle while this JVM runs
 * TestActivate, and the test checks that the place's counter continues across the move.
 * ComponentControl's activation and idle-passivation timing is driven with a counting fake
 * component. PlaceImpl's state loading is checked in its order: a live replica, then persistent
 * state, then null.
 */
package org.seltarel.p2pcm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import lannovo.ERemote;
import lannovo.Registry;
import lannovo.Session;
import lannovo.SessionFactory;

import org.junit.jupiter.api.Test;
import org.seltarel.p2pcm.samples.activation.TestActivate;
import org.seltarel.p2pcm.samples.activation.TestIdle;
import org.seltarel.p2pcm.samples.stateful.PlaceFactory;
import org.seltarel.p2pcm.samples.stateful.PlaceImpl;

class StatefulTest {

	static List<Integer> getNames(String out) {
		// 21 is the length of "[Place] - getName... ", leaving only the number.
		return out.lines().filter(l -> l.startsWith("[Place] - getName... "))
				.map(l -> Integer.valueOf(l.substring(21))).collect(Collectors.toList());
	}

	/**
	 * Polls every 50 ms for up to a minute, then asserts, with the output as the failure message.
	 */
	static void await(StringBuffer out, String line) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 60000;
		while (!out.toString().contains(line) && System.currentTimeMillis() < deadline)
			Thread.sleep(50);
		assertTrue(out.toString().contains(line), out.toString());
	}

	@Test
	void callsFromAnotherNodeMoveTheComponentToIt() throws Exception {
		// TestIdle runs in a separate JVM from target/classes, with stderr merged into stdout so
		// every line is read.
		Process idle = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", "target/classes", TestIdle.class.getName()).redirectErrorStream(true).start();
		StringBuffer idleOut = new StringBuffer();
		// A daemon thread drains the child's output into a StringBuffer, whose methods are
		// synchronized, so await can read it from this thread.
		Thread reader = new Thread(() -> new BufferedReader(new InputStreamReader(idle.getInputStream()))
				.lines().forEach(l -> idleOut.append(l).append('\n')));
		reader.setDaemon(true);
		reader.start();
		InputStream stdin = System.in;
		try {
			// The dashed line is awaited before this node starts calling.
			await(idleOut, "---------------------------------------------");
			// TestActivate reads one line from stdin; a single newline lets it continue.
			System.setIn(new ByteArrayInputStream("\n".getBytes()));
			String out = Output.of(TestActivate::new);

			await(idleOut, "Activating new object replica...");
			List<Integer> remote = getNames(idleOut.toString()), local = getNames(out);
			assertFalse(remote.isEmpty() || local.isEmpty(), out);
			// The two nodes together make 1000 getName calls.
			assertEquals(1000, remote.size() + local.size());
			// The local count picks up where the remote one stopped: if the idle node printed 417
			// last, this node prints 418 first, so the state moved with the component.
			assertEquals(remote.get(remote.size() - 1) + 1, local.get(0));
			Session session = SessionFactory.createSession("lannovo-config.xml");
			assertTrue(session.getActivator().isAlreadyActive(session.getLocalNodeHandle(),
					PlaceFactory.class.getName() + "$place-gnatz"));
		} finally {
			System.setIn(stdin);
			// Stops the child JVM even when an assertion fails.
			idle.destroy();
		}
	}

	/**
	 * Fake component that counts lifecycle calls. The latch opens on the first passivation, and
	 * passivatedAt records when it happened.
	 */
	static class Lifecycle implements ComponentInterface {
		final AtomicInteger activations = new AtomicInteger(), passivations = new AtomicInteger();
		final CountDownLatch passivated = new CountDownLatch(1);
		volatile long passivatedAt;

		public ComponentInterface queryInterface(String interf) {
			return this;
		}

		public void activate() {
			activations.incrementAndGet();
		}

		public void passivate() {
			passivatedAt = System.nanoTime();
			passivations.incrementAndGet();
			passivated.countDown();
		}

		public ERemote copy() {
			return this;
		}
	}

	@Test
	void moreThanMaxCallsWithinOneSecondActivate() throws Exception {
		Lifecycle component = new Lifecycle();
		// As these tests use it, the second argument is the idle time in ms and the third the most
		// calls per second before activation.
		ComponentControl control = new ComponentControl(component, 60000, 3);
		Thread.sleep(200); // past the first count reset, which runs at once; the next is a second later
		for (int i = 0; i < 3; i++)
			control.incInvocationNum();
		// Three calls stay within the limit of 3.
		assertEquals(0, component.activations.get());
		control.incInvocationNum();
		// The fourth call within the second goes over the limit and activates once.
		assertEquals(1, component.activations.get());

		for (int i = 0; i < 3; i++)
			control.incInvocationNum();
		Thread.sleep(1000); // across the next count reset
		control.incInvocationNum();
		// Three calls, then a reset, then one more: the fresh count of 1 is within the limit, so
		// no second activation.
		assertEquals(1, component.activations.get());
	}

	@Test
	void idleComponentsPassivateOnceAfterTheirLastCall() throws Exception {
		Lifecycle component = new Lifecycle();
		// A limit of 100 calls keeps activation out of the way, so only the 400 ms idle time
		// matters.
		ComponentControl control = new ComponentControl(component, 400, 100);
		Thread.sleep(250);
		long call = System.nanoTime();
		control.incInvocationNum();

		assertTrue(component.passivated.await(5, TimeUnit.SECONDS));
		// Passivation must come no earlier than 350 ms after the last call, leaving a margin under
		// the 400 ms idle time.
		assertTrue(component.passivatedAt - call >= TimeUnit.MILLISECONDS.toNanos(350));
		Thread.sleep(1200); // three idle times more: no tick may passivate again
		assertEquals(1, component.passivations.get());
	}

	@Test
	void loadStateTakesALiveReplicaFirstThenThePersistentStateElseNull() throws Exception {
		// Connects the same way ComponentUtil.connect does.
		if (!Registry.isConnected())
			Registry.loadRegistry("lannovo-config.xml");
		Properties env = Registry.getConnectionProperties();
		env.put("lannovo.className", PlaceImpl.class.getName());
		// A nanoTime suffix gives a fresh classID, so no earlier persisted state or live replica
		// exists.
		env.put("lannovo.classID", PlaceFactory.class.getName() + "$persistent-" + System.nanoTime());

		PlaceImpl first = new PlaceImpl(env);
		// Neither a live replica nor persistent state exists yet, so the state is null.
		assertNull(first.getThings());
		first.storePersistentState(new ArrayList<Object>(List.of("stored")));
		first.passivate();

		PlaceImpl second = new PlaceImpl(env);
		// The first instance was passivated, so this one loads the stored state.
		assertEquals(List.of("stored"), second.getThings());
		second.storePersistentState(new ArrayList<Object>(List.of("newer")));
		// A new instance takes the live replica's state, "stored", rather than the "newer" state
		// just persisted.
		assertEquals(List.of("stored"), new PlaceImpl(env).getThings());
		// Removes the persistent entry, which is bound under the classID plus "$Persistence".
		Registry.unbindSer(env.getProperty("lannovo.classID") + "$Persistence");
	}
}
