package lannovo.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Counts how often each element is added; the head is the element added most often.
 */
public class PriorityList {

	private final Map<Object, Integer> counts = new LinkedHashMap<Object, Integer>();

	public synchronized void add(Object o) {
		counts.merge(o, 1, Integer::sum);
	}

	public synchronized Object peak() {
		Object head = null;
		for (Map.Entry<Object, Integer> e : counts.entrySet()) {
			if (head == null || e.getValue() > counts.get(head))
				head = e.getKey();
		}
		return head;
	}
}
