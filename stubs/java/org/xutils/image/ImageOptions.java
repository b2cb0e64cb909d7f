// Stand-in for xUtils3's ImageOptions: corners, circle, loading and failure drawables.
package org.xutils.image;

public class ImageOptions {
    private int radius;
    private boolean circular;
    private int loadingDrawableId;
    private int failureDrawableId;

    public int getRadius() {
        return radius;
    }

    public boolean isCircular() {
        return circular;
    }

    public int getLoadingDrawableId() {
        return loadingDrawableId;
    }

    public int getFailureDrawableId() {
        return failureDrawableId;
    }

    public static class Builder {
        private final ImageOptions options = new ImageOptions();

        public Builder setRadius(int radius) {
            options.radius = radius;
            return this;
        }

        public Builder setCircular(boolean circular) {
            options.circular = circular;
            return this;
        }

        public Builder setLoadingDrawableId(int resId) {
            options.loadingDrawableId = resId;
            return this;
        }

        public Builder setFailureDrawableId(int resId) {
            options.failureDrawableId = resId;
            return this;
        }

        public ImageOptions build() {
            return options;
        }
    }
}
