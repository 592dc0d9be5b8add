/* Stand-in for Titanium's Kroll annotations (host runtime, not rebuilt): mark what scripts can reach. */
package org.appcelerator.kroll.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public @interface Kroll
{
	String DEFAULT_NAME = "__default_name__";

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.TYPE)
	@interface module {
		String name() default DEFAULT_NAME;
		String id() default DEFAULT_NAME;
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.TYPE)
	@interface proxy {
		Class<?> creatableInModule() default Object.class;
		String[] propertyAccessors() default {};
	}

	/**
	 * Takes no elements in this stub, but Titanium's also takes a script name, so code that sets
	 * one won't compile here.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	@interface method {
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	@interface getProperty {
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	@interface setProperty {
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	@interface onAppCreate {
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.FIELD)
	@interface constant {
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.PARAMETER)
	@interface argument {
		boolean optional() default false;
	}
}
