// Stand-in for the xUtils3 entry class: view injection, HTTP and image loading.
package org.xutils;

import android.app.Application;

public final class x {
    /**
     * Each call makes a new object here, unlike xUtils3, which hands back one shared instance.
     */
    public static ViewInjector view() {
        return new ViewInjector();
    }

    public static HttpManager http() {
        return new HttpManager();
    }

    public static ImageManager image() {
        return new ImageManager();
    }

    public static class Ext {
        static Application app;

        public static void init(Application application) {
            app = application;
        }
    }
}
