/*
 * Runs TestSimple.main and captures its output. It keeps only lines containing ": " and checks
 * that they are the two getAge results and then the merge line, in that order.
 */
package lannovo.samples.dynamic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.seltarel.p2pcm.Output;

class TestSimpleTest {

	@Test
	void theStubReachesTheObjectAndItsState() throws Exception {
		String out = Output.of(() -> TestSimple.main(new String[0]));

		assertEquals(List.of("getAge: 12", "getAge: 30", "merge: 30 + a + 1 + 2"),
				out.lines().filter(l -> l.contains(": ")).collect(Collectors.toList()));
	}
}
