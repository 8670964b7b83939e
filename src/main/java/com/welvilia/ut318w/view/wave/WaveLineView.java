/*
 * Redraws one path each frame from phase and volume. The animation loop is onDraw posting the next
 * invalidate while animating is true, so stopAnim takes effect after the frame in progress.
 * setVolume only stores the value, and the next frame picks it up.
 */
package com.welvilia.ut318w.view.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A sine line drawn across the view, flattened towards both ends. While animating it moves on
 * every frame; its height follows the last volume (0..100 fills the view's half height).
 */
public class WaveLineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean animating;
    private float phase;
    private int volume;

    public WaveLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.parseColor("#3D8BFF"));
    }

    public void startAnim() {
        animating = true;
        // The first invalidate starts the loop, and onDraw keeps it going from then on.
        postInvalidateOnAnimation();
    }

    public void stopAnim() {
        animating = false;
    }

    public void setVolume(int volume) {
        // Values above 100 are capped, so the wave never reaches beyond the view's half height.
        this.volume = Math.min(volume, 100);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        float middle = getHeight() / 2f;
        // For example, a height of 200 and a volume of 50 give a middle of 100 and an amplitude of
        // 50 pixels.
        float amplitude = middle * volume / 100f;
        path.reset();
        path.moveTo(0, middle);
        // One point every 4 pixels, joined by straight segments, from the left edge to the width.
        for (int x = 4; x <= width; x += 4) {
            double t = (double) x / width;
            // sin(pi t) is 0 at both ends and 1 in the middle, which gives the envelope, and 6 pi
            // t fits three full periods across the width.
            path.lineTo(x, middle + (float) (amplitude * Math.sin(Math.PI * t) * Math.sin(6 * Math.PI * t + phase)));
        }
        canvas.drawPath(path, paint);
        if (animating) {
            // Lowering the phase shifts the peaks towards larger x, so the wave drifts right on
            // each frame.
            phase -= 0.25f;
            postInvalidateOnAnimation();
        }
    }
}
