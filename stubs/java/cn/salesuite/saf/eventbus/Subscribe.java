// Stand-in for the SAF library (cn.salesuite.saf), written for this project: event subscriber annotation.
package cn.salesuite.saf.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a one-argument method of a registered object as the receiver of every posted event whose
 * type is the argument's type or a subtype of it.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Subscribe {
}
