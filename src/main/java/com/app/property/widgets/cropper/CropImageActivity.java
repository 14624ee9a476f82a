/*
 * Loads the source image down-sampled and shows it in CropImageView with the shape, guideline mode
 * and aspect ratio from the intent extras. The title bar's done action saves the cropped region as
 * a PNG and returns its file Uri with RESULT_OK.
 */
package com.app.property.widgets.cropper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import com.app.property.BaseActivity;
import com.app.property.R;
import com.app.property.widgets.ActionBarManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪图片，“完成”后返回裁剪结果文件
 */
public class CropImageActivity extends BaseActivity {
    private CropImageView cropImageView;

    @Override
    public void initView() {
        setContentView(R.layout.crop_image_layout);
        cropImageView = bindId(R.id.cropImageView);
    }

    @Override
    public void initData() {
        ActionBarManager.init(this, "裁剪图片", true, "完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCrop();
            }
        });
        Intent intent = getIntent();
        // A missing extra yields null, which CropImageView treats as no guidelines and a
        // rectangular frame, since it only compares against ON, ON_TOUCH and OVAL.
        cropImageView.setGuidelines((CropImageView.Guidelines) intent.getSerializableExtra(CropImage.EXTRA_GUIDELINES));
        cropImageView.setCropShape((CropImageView.CropShape) intent.getSerializableExtra(CropImage.EXTRA_SHAPE));
        // Defaults to 1:1 when no ratio was given.
        cropImageView.setAspectRatio(intent.getIntExtra(CropImage.EXTRA_ASPECT_X, 1), intent.getIntExtra(CropImage.EXTRA_ASPECT_Y, 1));
        // 大图按2的倍数缩小后再显示
        String path = ((Uri) intent.getParcelableExtra(CropImage.EXTRA_SOURCE)).getPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds only the dimensions are read, and no pixels are allocated.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size until both sides fit within 2048: for 5000x3000 it goes 1, 2, 4,
        // decoding about 1250x750.
        while (options.outWidth / options.inSampleSize > 2048 || options.outHeight / options.inSampleSize > 2048) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // An unreadable file closes the screen without setting a result.
        if (bitmap == null) {
            showShortToast("图片加载失败");
            finish();
            return;
        }
        cropImageView.setImageBitmap(bitmap);
    }

    @Override
    public void initListener() {
    }

    // 裁剪结果存到 files 目录（清除缓存不会删掉头像）
    private void saveCrop() {
        // A millisecond timestamp gives each crop its own file name.
        File file = new File(getFilesDir(), "crop_" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 is ignored.
            cropImageView.getCroppedImage().compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            showShortToast("图片保存失败");
            return;
        }
        Intent data = new Intent();
        data.putExtra(CropImage.EXTRA_RESULT, Uri.fromFile(file));
        setResult(RESULT_OK, data);
        finish();
    }
}
