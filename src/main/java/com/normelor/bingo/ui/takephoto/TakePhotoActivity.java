/*
 * Keeps one lazily created TakePhoto helper and passes it the activity's create, save-state and
 * result callbacks, so a capture started through onCamerClick can finish after the camera screen
 * returns. The activity registers itself as the helper's TakeResultListener; subclasses override
 * takeSuccess, takeFail and takeCancel, whose defaults here only log.
 */
package com.normelor.bingo.ui.takephoto;

import android.content.Intent;
import android.os.Bundle;

import com.normelor.bingo.utils.log.Logger;
import com.netease.nim.uikit.common.activity.UI;

/**
 * Base of the screens that take a picture with the camera: subclasses call
 * onCamerClick(getTakePhoto(), crop) and get the picture in takeSuccess. Subclasses that override
 * onActivityResult or onSaveInstanceState must call super.
 */
public class TakePhotoActivity extends UI implements TakePhoto.TakeResultListener {

    /**
     * Created on first use by getTakePhoto, so every caller gets the same instance for the
     * activity's lifetime.
     */
    private TakePhoto takePhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved bundle is handed to the helper so it can read back what its
        // onSaveInstanceState wrote into the same bundle.
        getTakePhoto().onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its requestCode, is handed to the helper before the base class
        // sees it.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhoto(this, this);
        }
        return takePhoto;
    }

    /** Takes one picture with the camera, cropped square when crop is true, and compressed. */
    public void onCamerClick(TakePhoto takePhoto, boolean crop) {
        // Works on the helper passed in rather than the field; callers normally pass
        // getTakePhoto().
        takePhoto.onPickFromCapture(crop);
    }

    @Override
    public void takeSuccess(TResult result) {
        Logger.getInstance().info("takeSuccess: " + result.getImage().getCompressPath());
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Logger.getInstance().info("takeFail: " + msg);
    }

    @Override
    public void takeCancel() {
        Logger.getInstance().info("takeCancel");
    }
}
