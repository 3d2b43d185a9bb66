package lannovo.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the factory class of a deployed component; the component is registered under url.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DCMFactory {
	String id();
	boolean stateful();
	PersistenceType persistent();
	boolean replicated();
	String url();
}
