/*
 * Draws a battery icon on every onDraw from the view's current size. The outline's stroke is a
 * twelfth of the height, the cap takes the rightmost twelfth of the width, and a filled bar inside
 * is scaled to the stored percentage. setBatteryPercent stores the value and calls invalidate, so
 * the next draw uses it.
 */
package com.dorrito.universalwifi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A battery outline filled to the given percentage (green, orange under 50 %, red under 20 %).
 */
public class BatteryStatusView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int percent;

    public BatteryStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBatteryPercent(int percent) {
        // Clamped to 0..100, so the bar can never run past the outline or get a negative width.
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getHeight() / 12f;
        float capWidth = getWidth() / 12f;
        float bodyRight = getWidth() - capWidth;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.DKGRAY);
        // Half the stroke is inset on each side because a stroke is centred on its path; without
        // it the outer half would be clipped at the view's edges.
        rect.set(stroke / 2, stroke / 2, bodyRight - stroke / 2, getHeight() - stroke / 2);
        canvas.drawRoundRect(rect, stroke, stroke, paint);
        paint.setStyle(Paint.Style.FILL);
        rect.set(bodyRight, getHeight() / 3f, getWidth(), getHeight() * 2 / 3f);
        canvas.drawRect(rect, paint);
        // The thresholds are strict: 19 is red, 20 to 49 orange, 50 and above green.
        paint.setColor(percent < 20 ? Color.RED : percent < 50 ? Color.rgb(255, 152, 0) : Color.rgb(76, 175, 80));
        float inner = stroke * 2;
        // Example: width 120 and height 60 give stroke 5, bodyRight 110 and inner 10. At 50 % the
        // bar spans x from 10 to 10 + 90 * 0.5 = 55.
        rect.set(inner, inner, inner + (bodyRight - 2 * inner) * percent / 100f, getHeight() - inner);
        canvas.drawRect(rect, paint);
    }
}
