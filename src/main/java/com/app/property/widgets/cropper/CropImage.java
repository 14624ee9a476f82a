/*
 * Static entry point for the crop screen: a builder gathers source, guidelines, crop shape and
 * aspect ratio as intent extras and starts CropImageActivity for a result, and getActivityResult
 * reads back the file Uri it returns. The extra keys are shared with CropImageActivity, which
 * reads them. An oval mask for a finished bitmap is also provided.
 */
package com.app.property.widgets.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;

/**
 * 图片裁剪入口：CropImage.activity(uri)...start(activity)，结果在 onActivityResult 中取
 */
public final class CropImage {
    /**
     * Callers compare against this in onActivityResult to recognize the crop result.
     */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    static final String EXTRA_SOURCE = "crop_source";
    static final String EXTRA_RESULT = "crop_result";
    static final String EXTRA_GUIDELINES = "crop_guidelines";
    static final String EXTRA_SHAPE = "crop_shape";
    static final String EXTRA_ASPECT_X = "crop_aspect_x";
    static final String EXTRA_ASPECT_Y = "crop_aspect_y";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    public static ActivityResult getActivityResult(Intent data) {
        // A null intent, as when the crop screen closes without saving, gives null rather than a
        // result object.
        return data == null ? null : new ActivityResult((Uri) data.getParcelableExtra(EXTRA_RESULT));
    }

    /**
     * 椭圆（正方形时为圆形）裁剪，椭圆外透明
     */
    public static Bitmap toOvalBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // An ARGB_8888 bitmap starts fully transparent, so pixels outside the oval stay
        // transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawOval(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
        // SRC_IN draws the source only where the destination already has alpha, that is inside the
        // anti-aliased oval just drawn.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    public static final class ActivityBuilder {
        private final Intent mIntent = new Intent();

        private ActivityBuilder(Uri source) {
            mIntent.putExtra(EXTRA_SOURCE, source);
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            // The enums are Serializable, so they travel as extras and are read back with
            // getSerializableExtra.
            mIntent.putExtra(EXTRA_GUIDELINES, guidelines);
            return this;
        }

        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            mIntent.putExtra(EXTRA_ASPECT_X, aspectRatioX);
            mIntent.putExtra(EXTRA_ASPECT_Y, aspectRatioY);
            return this;
        }

        public ActivityBuilder setCropShape(CropImageView.CropShape cropShape) {
            mIntent.putExtra(EXTRA_SHAPE, cropShape);
            return this;
        }

        // 裁剪框只支持单指拖动，此项不影响
        public ActivityBuilder setMultiTouchEnabled(boolean multiTouchEnabled) {
            return this;
        }

        public void start(Activity activity) {
            // The target class is set only here, where a Context is available.
            mIntent.setClass(activity, CropImageActivity.class);
            activity.startActivityForResult(mIntent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri mUri;

        ActivityResult(Uri uri) {
            mUri = uri;
        }

        /**
         * 裁剪结果文件（file://）
         */
        public Uri getUri() {
            return mUri;
        }
    }
}
