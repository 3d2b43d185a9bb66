/*
 * How a stub reaches instances: HOPPEDCALL by anycall, others by multicall.
 */
package lannovo.annotation;

public enum Granularity {
	MULTICALL, HOPPEDCALL, LISTENER
}
