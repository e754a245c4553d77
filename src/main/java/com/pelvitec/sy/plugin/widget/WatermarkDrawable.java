/*
 * Its public fields set the text, size, angle and colour, and draw reads them each time, so
 * changes show at the next draw. Nothing is drawn without text or with a size of zero or less.
 * setAlpha changes only the alpha byte of mTextColor, and a colour filter goes on the paint.
 */
package com.pelvitec.sy.plugin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * Background that repeats mText over its bounds in rows turned by mRotation degrees. mTextSize is
 * in sp.
 */
public class WatermarkDrawable extends Drawable {
    public String mText;
    public int mTextSize;
    public int mRotation;
    public int mTextColor;
    private final Context mContext;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WatermarkDrawable(Context context) {
        mContext = context;
    }

    @Override
    public void draw(Canvas canvas) {
        if (mText == null || mText.isEmpty() || mTextSize <= 0) {
            return;
        }
        Rect bounds = getBounds();
        mPaint.setColor(mTextColor);
        // Sp follows the user's font scale: 14 sp at a scale of 2 becomes 28 px.
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mTextSize, mContext.getResources().getDisplayMetrics()));
        // Columns are one text width plus three text heights apart and rows five text heights
        // apart, so 28 px text puts rows 140 px apart.
        float stepX = mPaint.measureText(mText) + mPaint.getTextSize() * 3;
        float stepY = mPaint.getTextSize() * 5;
        // The rows are drawn over the bounds' diagonal so the turned rows still cover every corner.
        float half = (float) Math.hypot(bounds.width(), bounds.height()) / 2;
        canvas.save();
        canvas.rotate(mRotation, bounds.exactCenterX(), bounds.exactCenterY());
        for (float y = bounds.exactCenterY() - half; y < bounds.exactCenterY() + half; y += stepY) {
            for (float x = bounds.exactCenterX() - half; x < bounds.exactCenterX() + half; x += stepX) {
                canvas.drawText(mText, x, y, mPaint);
            }
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        // Keeps the red, green and blue bytes and puts alpha in the top byte: 0xFF336699 with
        // alpha 128 becomes 0x80336699.
        mTextColor = (mTextColor & 0x00FFFFFF) | (alpha << 24);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
