// Stand-in for xUtils3's @ContentView: the layout of an activity or fragment (subclasses too).
package org.xutils.view.annotation;

import java.lang.annotation.*;

@Inherited
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ContentView {
    int value();
}
