// Stand-in for the SAF library (cn.salesuite.saf), written for this project: maps a DBDomain field to a column.
package cn.salesuite.saf.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String name();

    /** Length of a text column; 0 for none. */
    int length() default 0;
}
