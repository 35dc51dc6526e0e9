/*
 * Decodes the input picture once in onCreate and keeps it in source for the preview. The confirm
 * button passes that same bitmap through crop and then save, so the ratio and size extras are read
 * from the starting intent only at confirm time. Every reading, decoding or writing failure ends
 * the screen through finishWithError, and cancel returns RESULT_CANCELED with no data.
 */
package com.normelor.bingo.ui.login.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.kevin.crop.UCrop;
import com.normelor.bingo.R;
import com.netease.nim.uikit.common.activity.UI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crop screen started through UCrop: shows the picture and, on confirm, cuts the largest centred
 * area of the requested aspect ratio, scales it down to the maximum size and writes it as a JPEG
 * to the output Uri. The result carries UCrop.EXTRA_OUTPUT_URI, or UCrop.RESULT_ERROR with
 * UCrop.EXTRA_ERROR.
 */
public class CropActivity extends UI implements View.OnClickListener {

    /** Longest side the preview is decoded to. */
    private static final int MAX_DECODE = 2048;

    private Uri inputUri;
    private Uri outputUri;
    /**
     * Decoded once and reused by crop on confirm; it stays null when decoding failed, and in that
     * case the screen has already finished.
     */
    private Bitmap source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_crop);
        findViewById(R.id.crop_cancel).setOnClickListener(this);
        findViewById(R.id.crop_confirm).setOnClickListener(this);

        Intent intent = getIntent();
        inputUri = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        outputUri = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // An unreadable input, such as a missing file or a content Uri without read access, throws
        // here and becomes the error result.
        try {
            source = decode(inputUri);
        } catch (IOException e) {
            finishWithError(e);
            return;
        }
        // decode returns null both for a null input Uri and for data BitmapFactory cannot read, so
        // both cases end here, as does a missing output Uri.
        if (source == null || outputUri == null) {
            finishWithError(new IOException("无法读取图片"));
            return;
        }
        ((ImageView) findViewById(R.id.crop_image)).setImageBitmap(source);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.crop_cancel) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (v.getId() == R.id.crop_confirm) {
            try {
                // The result is set only after save has returned; a write failure goes to the
                // error result instead, so the caller never gets an output Uri without a written
                // picture.
                save(crop(source));
                setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, outputUri));
                finish();
            } catch (IOException e) {
                finishWithError(e);
            }
        }
    }

    /** The largest centred area with the requested ratio, scaled to fit the maximum size. */
    private Bitmap crop(Bitmap src) {
        Intent intent = getIntent();
        // The zero defaults mean no ratio and no limit: without both ratio values the whole
        // picture is kept, and a zero maximum skips scaling on that side.
        float ratioX = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0);
        float ratioY = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
        int maxX = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0);
        int maxY = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);

        int w = src.getWidth();
        int h = src.getHeight();
        if (ratioX > 0 && ratioY > 0) {
            // Compares w/h with ratioX/ratioY by cross-multiplying. For example, 4000x3000 at 1:1
            // gives 4000 > 3000, so w becomes 3000 and h stays 3000.
            if (w * ratioY > h * ratioX) {
                w = Math.round(h * ratioX / ratioY);
            } else {
                h = Math.round(w * ratioY / ratioX);
            }
        }
        // For that example the left edge is (4000 - 3000) / 2 = 500 and the top edge is 0.
        Bitmap cropped = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h);
        float scale = 1f;
        // scale only shrinks, and the tighter side wins: 3000x3000 with both maxima at 512 gives
        // 512 / 3000 ≈ 0.171 and a 512x512 result, while Math.max keeps each side at least 1
        // pixel.
        if (maxX > 0 && w > maxX) {
            scale = Math.min(scale, maxX / (float) w);
        }
        if (maxY > 0 && h > maxY) {
            scale = Math.min(scale, maxY / (float) h);
        }
        if (scale < 1f) {
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
        }
        return cropped;
    }

    /**
     * Reads the Uri twice, first for the bounds only and then for the pixels. It reopens the
     * stream because the first one is used up.
     */
    private Bitmap decode(Uri uri) throws IOException {
        if (uri == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = open(uri);
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles while the next halving still leaves at least MAX_DECODE, so the decoded longest
        // side ends below twice that. For an 8000 px side, 8000 / 2 = 4000 continues and 8000 / 4
        // = 2000 stops, giving inSampleSize 2 and 4000 px. Unreadable bounds leave outWidth at -1
        // and the size at 1.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_DECODE) {
            options.inSampleSize *= 2;
        }
        in = open(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    private InputStream open(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new FileInputStream(new File(uri.getPath()));
        }
        return getContentResolver().openInputStream(uri);
    }

    private void save(Bitmap bitmap) throws IOException {
        OutputStream out;
        if ("file".equals(outputUri.getScheme())) {
            out = new FileOutputStream(new File(outputUri.getPath()));
        } else {
            out = getContentResolver().openOutputStream(outputUri);
        }
        // Only the content resolver path can give null here. It becomes an IOException, so onClick
        // reports it as a crop error.
        if (out == null) {
            throw new IOException("无法保存图片");
        }
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
    }

    /**
     * The Throwable travels as a Serializable extra, and TakePhoto reads its message from there.
     */
    private void finishWithError(Throwable error) {
        setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, error));
        finish();
    }
}
