package com.welvilia.ut318w.view.album;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

// Smallest compiling form; the phone-album issue gives it its behaviour.
public class MyHeader2 extends RelativeLayout {
    public MyHeader2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLeftOnClickListener(View.OnClickListener l) {
    }

    public void setRightOnClickListener(View.OnClickListener l) {
    }

    public void setRightSecondOnClickListener(View.OnClickListener l) {
    }

    public void setRightThridOnClickListener(View.OnClickListener l) {
    }

    public void setRightImage(Drawable drawable) {
    }

    public void setRightSecondVisibility(int visibility) {
    }

    public void setRightThirdVisibility(int visibility) {
    }

    public void setLeftTextVisibility(int visibility) {
    }

    public void setLeftText(String text) {
    }
}
