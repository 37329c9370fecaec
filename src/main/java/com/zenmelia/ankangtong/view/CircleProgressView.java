/*
 * Draws a circular progress ring in the largest square centred in the view: a light full circle,
 * then a theme-coloured arc for the current percentage.
 */
package com.zenmelia.ankangtong.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zenmelia.ankangtong.R;

/**
 * 圆环进度：a grey ring with an arc from the top, clockwise, covering progress percent of it.
 */
public class CircleProgressView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * @param progress 0-100
     */
    public void setProgress(int progress) {
        // Out-of-range input is clamped, so 150 becomes 100 and -5 becomes 0; invalidate() asks
        // for a redraw.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // Stroke width is a twelfth of the smaller side; a 120 px side gives 10 px.
        float stroke = size / 12;
        mPaint.setStrokeWidth(stroke);
        // The oval is inset by half the stroke so the thick line stays inside the square. Example:
        // a 200×120 view gives size 120 and stroke 10, so the oval spans 45 to 155 horizontally
        // and 5 to 115 vertically.
        mOval.set((getWidth() - size + stroke) / 2, (getHeight() - size + stroke) / 2,
                (getWidth() + size - stroke) / 2, (getHeight() + size - stroke) / 2);
        mPaint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(getResources().getColor(R.color.theme_color));
        // -90 degrees is twelve o'clock. The sweep is computed in float, so progress 25 gives 90
        // degrees and small values are not truncated to 0.
        canvas.drawArc(mOval, -90, 360f * mProgress / 100, false, mPaint);
    }
}
