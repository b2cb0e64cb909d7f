// Stand-in for xUtils3's view injector: @ContentView layout, @ViewInject fields, @Event click methods.
package org.xutils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewInjector {

    public void inject(Activity activity) {
        ContentView cv = activity.getClass().getAnnotation(ContentView.class);
        if (cv != null) {
            activity.setContentView(cv.value());
        }
        inject(activity, activity.getWindow().getDecorView());
    }

    public View inject(Object fragment, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(fragment.getClass().getAnnotation(ContentView.class).value(), container, false);
        inject(fragment, view);
        return view;
    }

    public void inject(Object handler, View root) {
        // the app's own classes, up to the framework
        for (Class<?> c = handler.getClass(); !c.getName().matches("(android|java)\\..*"); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                ViewInject vi = f.getAnnotation(ViewInject.class);
                View v = vi == null ? null : root.findViewById(vi.value());
                if (v != null) {
                    f.setAccessible(true);
                    try {
                        f.set(handler, v);
                    } catch (IllegalAccessException e) {
                        sneakyThrow(e);
                    }
                }
            }
            for (Method m : c.getDeclaredMethods()) {
                Event event = m.getAnnotation(Event.class);
                if (event == null) {
                    continue;
                }
                m.setAccessible(true);
                for (int id : event.value()) {
                    View v = root.findViewById(id);
                    if (v != null) {
                        // Every @Event method is bound as a click listener; xUtils3 reads the
                        // annotation's listener type and can also bind other listeners, such as
                        // long-click listeners.
                        v.setOnClickListener(view -> invoke(m, handler, view));
                    }
                }
            }
        }
    }

    private static void invoke(Method m, Object handler, View view) {
        try {
            m.invoke(handler, view);
        } catch (ReflectiveOperationException e) {
            sneakyThrow(e instanceof InvocationTargetException ? e.getCause() : e);
        }
    }

    // an exception of an event method surfaces as it is, unchecked
    private static <E extends Throwable> void sneakyThrow(Throwable t) throws E {
        throw (E) t;
    }
}
