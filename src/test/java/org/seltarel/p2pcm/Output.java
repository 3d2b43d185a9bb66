package org.seltarel.p2pcm;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * What a piece of code prints on System.out, from any thread, while it runs.
 */
public final class Output {

	public interface Job {
		void run() throws Exception;
	}

	public static String of(Job job) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			job.run();
		} finally {
			System.setOut(out);
		}
		out.print(bytes);
		return bytes.toString();
	}
}
