/*
 * The take is a chain of activity results. onPickFromCapture starts the camera with RC_CAPTURE or
 * RC_CAPTURE_CROP, a crop shot then starts CropActivity with RC_CROP, and the final RESULT_OK goes
 * to deliver, which checks the file and writes the compressed copy. capturePath is the state
 * shared across these steps, so the host must also forward onCreate and onSaveInstanceState.
 */
package com.normelor.bingo.ui.takephoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.kevin.crop.UCrop;
import com.normelor.bingo.ui.login.view.CropActivity;
import com.normelor.bingo.utils.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes one picture with the camera app through a FileProvider content Uri, optionally crops it
 * square with CropActivity, and always writes a compressed JPEG copy. The outcome goes to the
 * TakeResultListener; the host activity must forward onActivityResult here.
 */
public class TakePhoto {

    public interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }

    /**
     * These codes share the host's request-code space. onActivityResult ignores every other code,
     * so the host's own codes must differ from them.
     */
    static final int RC_CROP = 1001;
    static final int RC_CAPTURE_CROP = 1002;
    static final int RC_CAPTURE = 1003;

    /** Longest side of the compressed copy, in pixels. */
    private static final int MAX_PIXEL = 1200;
    /**
     * Passed to CropActivity for both sides together with a 1:1 ratio, so a cropped shot comes
     * back at most 512x512.
     */
    private static final int CROP_SIZE = 512;
    private static final String KEY_CAPTURE_PATH = "takephoto_capture_path";

    private Activity activity;
    private TakeResultListener listener;
    /** File the camera writes to; kept across a recreation of the host. */
    private String capturePath;

    public TakePhoto(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restores the path when the host was recreated while the camera app was in front;
            // without it the result would have no file to read.
            capturePath = savedInstanceState.getString(KEY_CAPTURE_PATH);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_CAPTURE_PATH, capturePath);
    }

    /** Opens the camera app; with crop the shot then goes through a square crop. */
    public void onPickFromCapture(boolean crop) {
        File file = newImageFile("IMG_");
        capturePath = file.getAbsolutePath();
        // The authority must match the FileProvider declared for this package, and getUriForFile
        // throws for a file outside the paths that provider shares.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The grant flags let the camera app write this cache file through the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, crop ? RC_CAPTURE_CROP : RC_CAPTURE);
        } catch (Exception e) {
            // No camera app to take the intent.
            listener.takeFail(TResult.of(new TImage(capturePath)), "没有可用的相机");
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_CAPTURE && requestCode != RC_CAPTURE_CROP && requestCode != RC_CROP) {
            return;
        }
        // Cancelling either step, camera or crop, reports takeCancel rather than a failure.
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.takeCancel();
            return;
        }
        if (requestCode == RC_CAPTURE_CROP && resultCode == Activity.RESULT_OK) {
            startCrop();
        } else if (resultCode == Activity.RESULT_OK) {
            String path = capturePath;
            // For the crop step the file is the one CropActivity returns. A missing extra gives a
            // null path, which deliver reports as a missing picture.
            if (requestCode == RC_CROP) {
                Uri output = data == null ? null : (Uri) data.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
                path = output == null ? null : output.getPath();
            }
            deliver(path);
        } else {
            String msg = "拍照失败";
            // CropActivity stores its Throwable under this key on failure, so that message
            // replaces the default text.
            if (requestCode == RC_CROP && data != null && data.getSerializableExtra(UCrop.EXTRA_ERROR) != null) {
                msg = ((Throwable) data.getSerializableExtra(UCrop.EXTRA_ERROR)).getMessage();
            }
            listener.takeFail(TResult.of(new TImage(capturePath)), msg);
        }
    }

    private void startCrop() {
        File out = newImageFile("CROP_");
        Intent intent = new Intent(activity, CropActivity.class);
        // Passed as file Uris, which CropActivity reads and writes with plain file streams, so
        // this screen needs no FileProvider grant.
        intent.putExtra(UCrop.EXTRA_INPUT_URI, Uri.fromFile(new File(capturePath)));
        intent.putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(out));
        intent.putExtra(UCrop.EXTRA_ASPECT_RATIO_X, 1f);
        intent.putExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 1f);
        intent.putExtra(UCrop.EXTRA_MAX_SIZE_X, CROP_SIZE);
        intent.putExtra(UCrop.EXTRA_MAX_SIZE_Y, CROP_SIZE);
        activity.startActivityForResult(intent, RC_CROP);
    }

    private void deliver(String path) {
        TImage image = new TImage(path);
        TResult result = TResult.of(image);
        // The camera can return OK without writing the file, so the file's existence is checked
        // before compressing.
        if (path == null || !new File(path).isFile()) {
            listener.takeFail(result, "图片不存在");
            return;
        }
        String compressed = compress(path);
        if (compressed == null) {
            listener.takeFail(result, "图片压缩失败");
            return;
        }
        image.setCompressPath(compressed);
        listener.takeSuccess(result);
    }

    /** Scales the picture down to MAX_PIXEL on its longest side and saves it as a JPEG. */
    private String compress(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles while half the longest side stays at least MAX_PIXEL. For 4000x3000, 4000 / 2 =
        // 2000 continues and 4000 / 4 = 1000 stops, so inSampleSize is 2 and the copy is
        // 2000x1500. Unreadable bounds give -1 and a size of 1, after which decodeFile returns
        // null.
        while (longest / (options.inSampleSize * 2) >= MAX_PIXEL) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // The copy sits next to the original, named with a compress_ prefix.
        File out = new File(new File(path).getParentFile(), "compress_" + new File(path).getName());
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            return out.getAbsolutePath();
        } catch (IOException e) {
            Logger.getInstance().error("takephoto compress: " + e.getMessage());
            return null;
        } finally {
            // Recycled after compress has finished with it, on success and on failure.
            bitmap.recycle();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    /** A new file under cache/takephoto/, the folder the FileProvider shares. */
    private File newImageFile(String prefix) {
        File dir = new File(activity.getCacheDir(), "takephoto");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Names come from the current time in milliseconds, so two files with the same prefix made
        // in the same millisecond get the same name.
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }
}
