/*
 * An image view that fits its picture centered and lets the user pinch, double-tap and drag to
 * zoom between 1x and 3x. mBaseMatrix holds the fit-center mapping, mSuppMatrix holds the user's
 * zoom and pan on top of it, and mDrawMatrix, their product, is what gets applied. Every change
 * passes through update(), which keeps the picture centered or edge-to-edge; a new drawable, image
 * resource or view size resets both matrices.
 */
package com.app.property.widgets;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放图片：双指缩放、双击缩放、放大后拖动
 */
public class PhotoView extends ImageView {
    private static final float MAX_SCALE = 3f;
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mRect = new RectF();
    private final float[] mValues = new float[9];
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // When zoomed, the factor 1/scale returns to fit; otherwise the image doubles
                // around the tap point, 2 at scale 1 giving 2x.
                zoom(isZoomed() ? 1f / getScale() : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (isZoomed()) {
                    // GestureDetector reports distance as previous minus current position, so it
                    // is negated to move the image with the finger.
                    mSuppMatrix.postTranslate(-distanceX, -distanceY);
                    update();
                }
                return true;
            }
        });
        resetMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 未放大时点在图片外，交给父布局（点击背景关闭）
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && !isZoomed()
                && !getDisplayRect().contains(event.getX(), event.getY())) {
            // Returning false on the down event means this view gets none of the rest of that
            // gesture.
            return false;
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // 放大或双指缩放时不让ViewPager翻页
        if ((isZoomed() || event.getPointerCount() > 1) && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    private float getScale() {
        mSuppMatrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    private boolean isZoomed() {
        // The 1.01 threshold absorbs float error around 1x; the null check covers calls made while
        // the constructor is still running.
        return mGestureDetector != null && getScale() > 1.01f;
    }

    private void zoom(float factor, float x, float y) {
        float scale = getScale();
        // Clamps the factor so the resulting scale stays within 1..MAX_SCALE: at scale 2.5 a
        // factor of 2 becomes min(2, 3 / 2.5) = 1.2, ending at 3x.
        factor = Math.max(1f / scale, Math.min(factor, MAX_SCALE / scale));
        mSuppMatrix.postScale(factor, factor, x, y);
        update();
    }

    // 居中适配，缩放复位
    private void resetMatrix() {
        // ImageView's constructor can call the overridden setImageDrawable before this class's
        // fields exist; mGestureDetector is assigned after all the others, so null means they may
        // not be ready.
        if (mGestureDetector == null) {
            return;
        }
        Drawable d = getDrawable();
        mBaseMatrix.reset();
        mSuppMatrix.reset();
        // Without a drawable of real size, or before layout, the base stays the identity.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && getWidth() > 0) {
            mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        update();
    }

    private RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            mRect.set(0, 0, getWidth(), getHeight());
        } else {
            mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            mDrawMatrix.mapRect(mRect);
        }
        // The same RectF is returned on every call, so callers must use it before calling again.
        return mRect;
    }

    // 限制拖动范围：图片小于控件时居中，否则不露出空白
    private void update() {
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        RectF rect = getDisplayRect();
        float dx = fix(rect.left, rect.right, getWidth());
        float dy = fix(rect.top, rect.bottom, getHeight());
        // The correction also goes into mSuppMatrix, so the next gesture starts from the corrected
        // position.
        mSuppMatrix.postTranslate(dx, dy);
        mDrawMatrix.postTranslate(dx, dy);
        setImageMatrix(mDrawMatrix);
    }

    private static float fix(float start, float end, int size) {
        // Smaller than the view: center it. Width 1000 with the image from 100 to 700 gives (1000
        // - 600) / 2 - 100 = 100, moving it to 200..800.
        if (end - start <= size) {
            return (size - (end - start)) / 2f - start;
        }
        // Larger than the view: close any gap at the start or end edge, e.g. a 2000-wide image
        // starting at 50 shifts by -50.
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }
}
