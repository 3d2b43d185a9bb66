/*
 * Sample driver: reads lannovo-config.xml, names the implementation class and a classID,
 * constructs the object, then calls it through the stub that copy() returns and prints each
 * result.
 */
package lannovo.samples.dynamic;

import java.io.FileInputStream;
import java.util.Properties;

/**
 * Creates a SimpleImpl from lannovo-config.xml and calls it through its stub.
 */
public class TestSimple {

	public static void main(String args[]) throws Exception {
		Properties env = new Properties();
		try (FileInputStream in = new FileInputStream("lannovo-config.xml")) {
			env.loadFromXML(in);
		}
		env.put("lannovo.className", SimpleImpl.class.getName());
		// Stubs and the live object meet on this classID topic.
		env.put("lannovo.classID", "simple000001");

		Simple simple = (Simple) new SimpleImpl(env).copy();
		System.out.println("getAge: " + simple.getAge());
		simple.setAge("30");
		System.out.println("getAge: " + simple.getAge());
		System.out.println("merge: " + simple.merge(1, "a", 2));
	}
}
