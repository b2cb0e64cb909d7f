// Stand-in for xUtils3's @Event: a method(View) used as click listener of the given views.
package org.xutils.view.annotation;

import java.lang.annotation.*;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Event {
    int[] value();
}
