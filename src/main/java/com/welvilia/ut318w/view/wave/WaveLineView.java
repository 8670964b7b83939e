package com.welvilia.ut318w.view.wave;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

// Smallest compiling form; the notes issue gives it its behaviour.
public class WaveLineView extends View {
    public WaveLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnim() {
    }

    public void stopAnim() {
    }

    public void setVolume(int volume) {
    }
}
