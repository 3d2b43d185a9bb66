package lannovo.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * How a stub calls a method: HOPPEDCALL reaches the nearest live instance, the other
 * granularities every live instance.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RemoteMethod {
	SynchronyType type() default SynchronyType.SYNCHRONOUS;
	Granularity granularity();
}
