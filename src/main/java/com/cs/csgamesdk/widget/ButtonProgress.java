/*
 * Draws a flat rectangular progress button: a background track, a fill whose width is
 * mProgress/mMax of the view, and a label centred on top. The label is either fixed text or the
 * current percentage. Synchronized setters store a value and call postInvalidate, so progress can
 * be pushed from a worker thread and the next onDraw picks it up.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ButtonProgress extends View {

    private Paint mMaxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);


    private int mMaxColor;
    private int mProgressColor;

    private int mTextColor;


    private long mProgress;
    private long mMax = 100L;
    private String mText = "";

    private boolean mShowPercentage;

    public ButtonProgress(Context context) {
        super(context);
        init(context, null);
    }

    public ButtonProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);

    }

    public ButtonProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        // In the layout editor the colours stay 0 (fully transparent) and the label stays empty,
        // so the preview draws nothing visible.
        if (isInEditMode()) {
            return;
        }

        mMaxColor = Color.parseColor("#C7C7C7");
        mProgressColor = Color.parseColor("#FFCC00");

        mTextColor = Color.parseColor("#FFFFFF");

        mText = "下载";//默认显示下载
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mMaxPaint.setColor(mMaxColor);
        mProgressPaint.setColor(mProgressColor);

        mTextPaint.setColor(mTextColor);

        // Padding is added on top of the view size, so the rectangles always reach the view's
        // edges whatever padding is set.
        int width = getWidth() + getPaddingLeft() + getPaddingRight();
        int height = getHeight() + getPaddingTop() + getPaddingBottom();

        // At zero progress the whole bar is painted in the progress colour, so an idle button
        // shows as one solid block. Once progress starts, the max colour becomes the track behind
        // the fill.
        if (mProgress == 0) {
            canvas.drawRect(0, 0, width, height, mProgressPaint);
        } else {
            canvas.drawRect(0, 0, width, height, mMaxPaint);
        }

        // Example: progress 30, max 100, width 200 gives right = 0.3 * 200 = 60, and percent below
        // becomes 30. The float cast keeps the division from truncating to zero.
        float right = (float) mProgress / mMax * width;

        canvas.drawRect(0, 0, right, height, mProgressPaint);

        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2.0f;

        mTextPaint.setTextSize(getHeight() / 2);
        int percent = (int) ((float) mProgress / mMax * 100);

        // In percentage mode mText is overwritten on every draw, so getText then returns the last
        // drawn percentage, not the text last set.
        if (mShowPercentage) {
            mText = percent + "%";
        }

        float textWidth = mTextPaint.measureText(mText);

        /**
         *    由文字中心的baseline 转换成 文字顶端看齐的 y 坐标
         */
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        int baseline = (int) Math.ceil(fontMetrics.descent - fontMetrics.top);

        // x is the centre of the padded content area, so shifting left by half the measured width
        // centres the label horizontally.
        canvas.drawText(mText, x - textWidth / 2, baseline, mTextPaint);


    }

    /**
     * 百分比显示
     * 强制开启显示百分比
     */

    public synchronized void showPercentage() {
        // This only sets the flag and does not invalidate, so the percentage appears on the next
        // redraw, typically the one triggered by the next setProgress.
        mShowPercentage = true;
    }

    public synchronized int getMaxColor() {
        return mMaxColor;
    }

    public synchronized void setMaxColor(int maxColor) {
        this.mMaxColor = maxColor;
        postInvalidate();
    }

    public synchronized int getProgressColor() {
        return mProgressColor;
    }

    public synchronized void setProgressColor(int progressColor) {
        this.mProgressColor = progressColor;
        postInvalidate();
    }

    public synchronized int getTextColor() {
        return mTextColor;
    }

    public synchronized void setTextColor(int textColor) {
        this.mTextColor = textColor;
        postInvalidate();
    }

    public synchronized long getProgress() {
        return mProgress;
    }

    public synchronized void setProgress(long progress) {
        this.mProgress = progress;
        postInvalidate();
    }

    public synchronized long getMax() {
        return mMax;
    }

    public synchronized void setMax(long max) {
        this.mMax = max;
        postInvalidate();
    }

    public synchronized String getText() {
        return mText;
    }

    public synchronized void setText(String mText) {
        this.mShowPercentage = false;
        this.mText = mText;
        postInvalidate();
    }

    /**
     * Puts progress back to zero and restores the default progress colour, with each setter
     * scheduling its own redraw. The label and percentage mode are left unchanged.
     */
    public void reset() {
        setProgress(0);
        setProgressColor(Color.parseColor("#FFCC00"));
    }
}
