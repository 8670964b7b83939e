/*
 * Stand-in for the donkingliang ImageSelector library (not served by Maven Central). Smallest
 * compiling form; the notes issue gives it its behaviour.
 */
package com.donkingliang.imageselector.utils;

import android.app.Activity;

public class ImageSelector {
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setMaxSelectCount(int count) {
            return this;
        }

        public Builder canPreview(boolean canPreview) {
            return this;
        }

        public void start(Activity activity, int requestCode) {
        }
    }
}
