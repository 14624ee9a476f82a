/*
 * Draws a bitmap fit-centered within 16dp padding, dims everything outside a crop frame, and lets
 * the user move the frame or drag its corners while its width-to-height ratio stays fixed. The
 * frame lives in bitmap pixel coordinates in mCrop; mMatrix maps it to the screen for drawing and
 * mInverse maps touches back, so clamping and cropping work in image pixels whatever the display
 * scale. getCroppedImage cuts that rectangle out of the bitmap.
 */
package com.app.property.widgets.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 显示图片和按比例锁定的裁剪框：拖动框内移动，拖动四角缩放
 */
public class CropImageView extends View {

    public enum Guidelines {OFF, ON_TOUCH, ON}

    public enum CropShape {RECTANGLE, OVAL}

    private static final int TOUCH_NONE = -1;
    /**
     * In corner indexes, bit 0 picks left (0) or right (1), and values below 2 are top: 0
     * top-left, 1 top-right, 2 bottom-left, 3 bottom-right.
     */
    private static final int TOUCH_MOVE = 4; // 0~3 为四个角

    private Bitmap mBitmap;
    private final RectF mCrop = new RectF(); // 图片坐标中的裁剪框
    private final RectF mFrame = new RectF(); // 控件坐标中的裁剪框
    private final Matrix mMatrix = new Matrix();
    private final Matrix mInverse = new Matrix();
    private final Path mPath = new Path();
    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mDimPaint = new Paint();
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Frame width divided by frame height.
     */
    private float mAspect = 1f;
    private Guidelines mGuidelines = Guidelines.ON_TOUCH;
    private CropShape mCropShape = CropShape.RECTANGLE;
    private int mTouchMode = TOUCH_NONE;
    private float mLastX, mLastY;
    private float mDensity;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mDimPaint.setColor(0xaa000000);
        mPath.setFillType(Path.FillType.EVEN_ODD);
        mLinePaint.setColor(0xffffffff);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(mDensity);
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        // A new bitmap needs both a new frame and a new screen mapping.
        resetCrop();
        updateMatrix();
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        mAspect = (float) aspectRatioX / aspectRatioY;
        // Changing the ratio discards the current frame and centers a new one.
        resetCrop();
    }

    public void setGuidelines(Guidelines guidelines) {
        mGuidelines = guidelines;
        invalidate();
    }

    public void setCropShape(CropShape cropShape) {
        mCropShape = cropShape;
        invalidate();
    }

    /**
     * 按裁剪框截取原图
     */
    public Bitmap getCroppedImage() {
        if (mBitmap == null) {
            return null;
        }
        // Rounding can push an edge one pixel past the bitmap, so the origin is clamped to 0 and
        // the size to what remains, at least 1 px.
        int x = Math.max(0, Math.round(mCrop.left));
        int y = Math.max(0, Math.round(mCrop.top));
        int w = Math.max(1, Math.min(Math.round(mCrop.width()), mBitmap.getWidth() - x));
        int h = Math.max(1, Math.min(Math.round(mCrop.height()), mBitmap.getHeight() - y));
        return Bitmap.createBitmap(mBitmap, x, y, w, h);
    }

    // 居中放置最大框的80%
    private void resetCrop() {
        if (mBitmap != null) {
            // The largest frame of this ratio that fits, scaled to 80%: a 1000x800 bitmap at 1:1
            // gives 640x640 at (180, 80).
            float w = Math.min(mBitmap.getWidth(), mBitmap.getHeight() * mAspect) * 0.8f;
            float h = w / mAspect;
            float left = (mBitmap.getWidth() - w) / 2;
            float top = (mBitmap.getHeight() - h) / 2;
            mCrop.set(left, top, left + w, top + h);
        }
        invalidate();
    }

    private void updateMatrix() {
        // Needs the view's size, so before layout it does nothing and onSizeChanged runs it again.
        if (mBitmap != null && getWidth() > 0) {
            float pad = 16 * mDensity;
            mMatrix.setRectToRect(new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight()),
                    new RectF(pad, pad, getWidth() - pad, getHeight() - pad), Matrix.ScaleToFit.CENTER);
            mMatrix.invert(mInverse);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, mMatrix, mBitmapPaint);
        // Maps the frame from bitmap to view coordinates on every draw.
        mMatrix.mapRect(mFrame, mCrop);
        mPath.reset();
        mPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (mCropShape == CropShape.OVAL) {
            // With EVEN_ODD filling, the area covered by both the view rect and the frame shape
            // stays unfilled, so only the outside is dimmed.
            mPath.addOval(mFrame, Path.Direction.CW);
        } else {
            mPath.addRect(mFrame, Path.Direction.CW);
        }
        canvas.drawPath(mPath, mDimPaint);
        // The border is a rectangle even for the oval shape.
        canvas.drawRect(mFrame, mLinePaint);
        // ON_TOUCH shows the thirds grid only while a corner or the frame is being dragged.
        if (mGuidelines == Guidelines.ON || (mGuidelines == Guidelines.ON_TOUCH && mTouchMode != TOUCH_NONE)) {
            for (int i = 1; i < 3; i++) {
                float x = mFrame.left + mFrame.width() * i / 3;
                float y = mFrame.top + mFrame.height() * i / 3;
                canvas.drawLine(x, mFrame.top, x, mFrame.bottom, mLinePaint);
                canvas.drawLine(mFrame.left, y, mFrame.right, y, mLinePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        float[] p = {event.getX(), event.getY()};
        // The touch point is now in bitmap pixels.
        mInverse.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A 24dp hit radius in bitmap pixels, dividing by view pixels per bitmap pixel: at
                // scale 0.5 and density 2 it is 96.
                float slop = 24 * mDensity / mMatrix.mapRadius(1);
                mTouchMode = TOUCH_NONE;
                for (int i = 0; i < 4; i++) {
                    float cx = (i & 1) == 0 ? mCrop.left : mCrop.right;
                    float cy = i < 2 ? mCrop.top : mCrop.bottom;
                    if (Math.abs(p[0] - cx) < slop && Math.abs(p[1] - cy) < slop) {
                        // No break: when corners overlap on a small frame, the last match wins.
                        mTouchMode = i;
                    }
                }
                if (mTouchMode == TOUCH_NONE && mCrop.contains(p[0], p[1])) {
                    mTouchMode = TOUCH_MOVE;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchMode == TOUCH_MOVE) {
                    // Clamped so the frame never leaves the bitmap on either side.
                    float dx = Math.max(-mCrop.left, Math.min(p[0] - mLastX, mBitmap.getWidth() - mCrop.right));
                    float dy = Math.max(-mCrop.top, Math.min(p[1] - mLastY, mBitmap.getHeight() - mCrop.bottom));
                    mCrop.offset(dx, dy);
                } else if (mTouchMode != TOUCH_NONE) {
                    resize(mTouchMode, p[0], p[1]);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchMode = TOUCH_NONE;
                break;
        }
        // Stored on every event, including down, so the first move is measured from the touch-down
        // point.
        mLastX = p[0];
        mLastY = p[1];
        invalidate();
        // On touch-down, returns false outside the frame so the gesture goes elsewhere; later
        // events are always consumed.
        return mTouchMode != TOUCH_NONE || event.getActionMasked() != MotionEvent.ACTION_DOWN;
    }

    // 拖动一角缩放，对角固定，保持比例且不出图片
    private void resize(int corner, float x, float y) {
        boolean left = (corner & 1) == 0, top = corner < 2;
        float fx = left ? mCrop.right : mCrop.left;
        float fy = top ? mCrop.bottom : mCrop.top;
        // The widest frame that still fits between the fixed corner and the bitmap edges in the
        // drag direction, with vertical room turned into width by the ratio.
        float maxW = Math.min(left ? fx : mBitmap.getWidth() - fx, (top ? fy : mBitmap.getHeight() - fy) * mAspect);
        // At least 40dp on screen, but never above maxW, so a frame near an edge still fits.
        float minW = Math.min(maxW, 40 * mDensity / mMatrix.mapRadius(1));
        // Follows whichever axis the finger moved further: at ratio 1 with the fixed corner at
        // (500, 500), a touch at (300, 350) gives w = max(200, 150) = 200, a frame from 300 to 500
        // both ways.
        float w = Math.max(Math.abs(x - fx), Math.abs(y - fy) * mAspect);
        w = Math.min(Math.max(w, minW), maxW);
        float h = w / mAspect;
        float l = left ? fx - w : fx;
        float t = top ? fy - h : fy;
        mCrop.set(l, t, l + w, t + h);
    }
}
