// Stand-in for the crop library com.kevin.crop (a uCrop fork; not on Maven Central). The app's
// decompiled code calls it as com.kevin.crop.a_2. start(activity) opens the target activity
// (withTargetActivity, else com.normelor.bingo.ui.login.view.CropActivity) for request code
// REQUEST_CROP = 69 with these extras:
//   EXTRA_INPUT_URI      "com.kevin.crop.InputUri"      Uri   image to crop
//   EXTRA_OUTPUT_URI     "com.kevin.crop.OutputUri"     Uri   where to write the crop
//   EXTRA_ASPECT_RATIO_X "com.kevin.crop.AspectRatioX"  float only after withAspectRatio
//   EXTRA_ASPECT_RATIO_Y "com.kevin.crop.AspectRatioY"  float
//   EXTRA_MAX_SIZE_X     "com.kevin.crop.MaxSizeX"      int   only after withMaxResultSize
//   EXTRA_MAX_SIZE_Y     "com.kevin.crop.MaxSizeY"      int
// The crop activity answers setResult(RESULT_OK, intent with EXTRA_OUTPUT_URI) (read by getOutput)
// or setResult(RESULT_ERROR = 96, intent with EXTRA_ERROR "com.kevin.crop.Error", a Throwable)
// (read by getError).
package com.kevin.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class UCrop {

    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;

    private static final String EXTRA_PREFIX = "com.kevin.crop";
    public static final String EXTRA_INPUT_URI = EXTRA_PREFIX + ".InputUri";
    public static final String EXTRA_OUTPUT_URI = EXTRA_PREFIX + ".OutputUri";
    public static final String EXTRA_ERROR = EXTRA_PREFIX + ".Error";
    public static final String EXTRA_ASPECT_RATIO_X = EXTRA_PREFIX + ".AspectRatioX";
    public static final String EXTRA_ASPECT_RATIO_Y = EXTRA_PREFIX + ".AspectRatioY";
    public static final String EXTRA_MAX_SIZE_X = EXTRA_PREFIX + ".MaxSizeX";
    public static final String EXTRA_MAX_SIZE_Y = EXTRA_PREFIX + ".MaxSizeY";

    private static final String DEFAULT_TARGET = "com.normelor.bingo.ui.login.view.CropActivity";

    private final Intent cropIntent = new Intent();
    private Class<?> target;

    private UCrop(Uri source, Uri destination) {
        cropIntent.putExtra(EXTRA_INPUT_URI, source);
        cropIntent.putExtra(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        cropIntent.putExtra(EXTRA_ASPECT_RATIO_X, x);
        cropIntent.putExtra(EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        cropIntent.putExtra(EXTRA_MAX_SIZE_X, width);
        cropIntent.putExtra(EXTRA_MAX_SIZE_Y, height);
        return this;
    }

    public UCrop withTargetActivity(Class<?> activityClass) {
        target = activityClass;
        return this;
    }

    public void start(Activity activity) {
        Intent intent = new Intent(cropIntent);
        if (target != null) {
            intent.setClass(activity, target);
        } else {
            intent.setClassName(activity, DEFAULT_TARGET);
        }
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static Throwable getError(Intent intent) {
        return (Throwable) intent.getSerializableExtra(EXTRA_ERROR);
    }
}
