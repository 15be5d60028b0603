/*
 * Draws a blue bar that fills the left part of the view in proportion to a 0-100 progress value.
 * setProgress stores the value and asks for a redraw.
 */
package com.pelmelix.zy.wccyr.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 网页加载进度条
 */
public class ProgressView extends View {

    private final Paint mPaint = new Paint();
    private int mProgress;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#1E88E5"));
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The 100f makes the division floating-point: on a 300 px wide view, progress 45 gives a
        // bar 135 px wide. Values outside 0-100 are drawn as given.
        canvas.drawRect(0, 0, getWidth() * mProgress / 100f, getHeight(), mPaint);
    }
}
