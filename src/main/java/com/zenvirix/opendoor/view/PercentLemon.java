/*
 * Draws a rounded grey track, a red fill up to the stored percent and the rounded percent text to
 * its right, all sized from the view's height. setPercent clamps the value and triggers a redraw.
 */
package com.zenvirix.opendoor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆角进度条，右侧显示百分比，例如已领取的比例
 */
public class PercentLemon extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /** 0到100 */
    private float percent;

    public PercentLemon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPercent(float percent) {
        // Out-of-range values are clamped, so 130 shows a full bar with 100% and -5 shows an empty
        // bar with 0%.
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = Math.round(percent) + "%";
        float height = getHeight();
        paint.setTextSize(height * 0.8f);
        // Room for the widest label, 100%, plus a half-height gap is kept on the right, so the
        // track width does not change with the value.
        float barWidth = getWidth() - paint.measureText("100%") - height / 2;
        float radius = height / 2;
        paint.setColor(Color.parseColor("#F0F0F0"));
        rect.set(0, 0, barWidth, height);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.parseColor("#F75A53"));
        // The fill width is the track width times percent/100; at 0 the fill rectangle has zero
        // width.
        rect.right = barWidth * percent / 100;
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.parseColor("#999999"));
        canvas.drawText(text, barWidth + radius, height * 0.8f, paint);
    }
}
