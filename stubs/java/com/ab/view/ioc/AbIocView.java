// Stand-in for the AndBase library's view-injection annotation (com.ab.view.ioc.AbIocView); the base activity does the binding.
package com.ab.view.ioc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a field to be filled with findViewById(id); click names a method(View) to call on a tap. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AbIocView {
	int id();

	String click() default "";
}
