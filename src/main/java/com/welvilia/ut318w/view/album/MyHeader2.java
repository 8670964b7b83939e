/*
 * Inflates its own layout into itself and exposes setters, so owners change the header only
 * through these calls and never reach its child views. AlbumFragment writes the checked count
 * through setLeftText; whoever hosts the header sets its click listeners and visibilities.
 */
package com.welvilia.ut318w.view.album;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvilia.ut318w.R;

/**
 * The album header: back button and left text on the left; from the right edge, the right image
 * button, then the second (delete) and third (share) buttons, both hidden until choose mode.
 */
public class MyHeader2 extends RelativeLayout {
    private final ImageView ivLeft;
    private final TextView tvLeft;
    private final ImageView ivRight;
    private final ImageView ivRightSecond;
    private final ImageView ivRightThird;

    /**
     * Only the two-argument constructor exists, so the view is meant to be built from XML with
     * attributes.
     */
    public MyHeader2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true, the layout's views become children of this RelativeLayout, which
        // is why the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_my_header2, this, true);
        ivLeft = findViewById(R.id.iv_left_my_header2);
        tvLeft = findViewById(R.id.tv_left_my_header2);
        ivRight = findViewById(R.id.iv_right_my_header2);
        ivRightSecond = findViewById(R.id.iv_right_second_my_header2);
        ivRightThird = findViewById(R.id.iv_right_third_my_header2);
    }

    public void setLeftOnClickListener(View.OnClickListener l) {
        ivLeft.setOnClickListener(l);
    }

    public void setRightOnClickListener(View.OnClickListener l) {
        ivRight.setOnClickListener(l);
    }

    public void setRightSecondOnClickListener(View.OnClickListener l) {
        ivRightSecond.setOnClickListener(l);
    }

    public void setRightThirdOnClickListener(View.OnClickListener l) {
        ivRightThird.setOnClickListener(l);
    }

    /**
     * Only the right button's image can be replaced; the second and third keep the drawables from
     * the layout.
     */
    public void setRightImage(Drawable drawable) {
        ivRight.setImageDrawable(drawable);
    }

    /**
     * Accepts View.VISIBLE, INVISIBLE or GONE; GONE also frees the button's space in the row.
     */
    public void setRightSecondVisibility(int visibility) {
        ivRightSecond.setVisibility(visibility);
    }

    public void setRightThirdVisibility(int visibility) {
        ivRightThird.setVisibility(visibility);
    }

    public void setLeftTextVisibility(int visibility) {
        tvLeft.setVisibility(visibility);
    }

    /**
     * AlbumFragment passes the formatted checked count here, so it changes on every check.
     */
    public void setLeftText(String text) {
        tvLeft.setText(text);
    }
}
