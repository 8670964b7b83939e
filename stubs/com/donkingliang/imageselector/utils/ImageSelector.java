/*
 * Stand-in for the donkingliang ImageSelector library (not served by Maven Central):
 * builder().setMaxSelectCount(n).start(activity, requestCode) opens ImageSelectorActivity, which
 * returns at most n picture paths as the string list "select_result".
 */
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Intent;

import com.donkingliang.imageselector.ImageSelectorActivity;

public class ImageSelector {
    public static final String SELECT_RESULT = "select_result";

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private int maxSelectCount = 1;

        public Builder setMaxSelectCount(int count) {
            maxSelectCount = count;
            return this;
        }

        /** No preview screen in this stand-in; the value is ignored. */
        public Builder canPreview(boolean canPreview) {
            return this;
        }

        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, ImageSelectorActivity.class);
            intent.putExtra(ImageSelectorActivity.MAX_SELECT_COUNT, maxSelectCount);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
