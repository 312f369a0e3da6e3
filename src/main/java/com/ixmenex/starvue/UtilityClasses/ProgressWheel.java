/*
 * Custom view that draws a 90-degree arc. While spinning, each draw advances the start angle and
 * schedules the next frame.
 */
package com.ixmenex.starvue.UtilityClasses;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A turning arc shown while something loads; it spins from the start until stopSpinning.
 */
public class ProgressWheel extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * Starts as true, so the wheel turns from inflation onward without any call to spin.
     */
    private boolean spinning = true;
    private float angle;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(0xFFC62828);
    }

    public void spin() {
        spinning = true;
        invalidate();
    }

    public void stopSpinning() {
        spinning = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!spinning) {
            return;
        }
        bounds.set(6, 6, getWidth() - 6, getHeight() - 6);
        canvas.drawArc(bounds, angle, 90, false, paint);
        // At 10 degrees every 16 ms, a full turn takes 36 frames, about 0.6 s.
        angle = (angle + 10) % 360;
        // Stopping takes effect on the next draw, which returns early without posting again, and
        // that ends the loop.
        postInvalidateDelayed(16);
    }
}
