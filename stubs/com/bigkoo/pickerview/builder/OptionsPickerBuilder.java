/*
 * Stand-in for the Android-PickerView library (not served by Maven Central): collects the
 * picker's texts and colours and builds an OptionsPickerView. Only the setters the app chains.
 */
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    public final Context context;
    public final OnOptionsSelectListener listener;
    /**
     * Unset colours stay 0, fully transparent, so unset texts and backgrounds do not show; the
     * library gives each a visible default.
     */
    public int outSideColor, titleBgColor, bgColor, titleColor, dividerColor, textColorCenter,
            textColorOut, cancelColor, submitColor;
    public String cancelText = "Cancel", submitText = "OK", titleText = "";
    public int subCalSize = 17, titleSize = 18, contentTextSize = 18;
    public float lineSpacingMultiplier = 1.6f;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setOutSideColor(int color) { outSideColor = color; return this; }

    public OptionsPickerBuilder setTitleBgColor(int color) { titleBgColor = color; return this; }

    public OptionsPickerBuilder setBgColor(int color) { bgColor = color; return this; }

    public OptionsPickerBuilder setTitleColor(int color) { titleColor = color; return this; }

    public OptionsPickerBuilder setDividerColor(int color) { dividerColor = color; return this; }

    public OptionsPickerBuilder setTextColorCenter(int color) { textColorCenter = color; return this; }

    public OptionsPickerBuilder setTextColorOut(int color) { textColorOut = color; return this; }

    public OptionsPickerBuilder setCancelColor(int color) { cancelColor = color; return this; }

    public OptionsPickerBuilder setSubmitColor(int color) { submitColor = color; return this; }

    public OptionsPickerBuilder setCancelText(String text) { cancelText = text; return this; }

    public OptionsPickerBuilder setSubmitText(String text) { submitText = text; return this; }

    public OptionsPickerBuilder setTitleText(String text) { titleText = text; return this; }

    public OptionsPickerBuilder setSubCalSize(int size) { subCalSize = size; return this; }

    public OptionsPickerBuilder setTitleSize(int size) { titleSize = size; return this; }

    public OptionsPickerBuilder setContentTextSize(int size) { contentTextSize = size; return this; }

    public OptionsPickerBuilder setLineSpacingMultiplier(float multiplier) {
        lineSpacingMultiplier = multiplier;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(this);
    }
}
