package com.normelor.bingo.ui.user.view.info;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.normelor.bingo.R;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.database.dao.UserDetailManager;
import com.normelor.bingo.database.dao.UserInfoManager;
import com.normelor.bingo.database.bean.UserDetail;
import com.normelor.bingo.database.bean.UserInfo;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.net.ResultListener;
import com.normelor.bingo.ui.login.view.CropActivity;
import com.normelor.bingo.ui.takephoto.TImage;
import com.normelor.bingo.ui.takephoto.TResult;
import com.normelor.bingo.ui.takephoto.TakePhotoActivity;
import com.normelor.bingo.utils.AppManager;
import com.normelor.bingo.utils.PicIdStore;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.wdiget.dialog.LoadingDialog;
import com.bumptech.glide.Glide;
import com.kevin.crop.UCrop;
import com.umeng.socialize.utils.DeviceConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 认证照片
 */
public class RealAuthImageActivity extends TakePhotoActivity implements View.OnClickListener {
    /**
     * Handled in onRequestPermissionsResult, where a grant retries takePhoto.
     */
    protected static final int REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 102;
    /**
     * Request code of the system camera intent used below API 24.
     */
    private final static int CAMERA_REQUEST_CODE = 1;
    private ImageView back_btn;
    private TextView btn_ok;
    private Context mContext;
    /**
     * Crop output in the app cache; its fixed name means each crop overwrites the last.
     */
    private Uri mDestinationUri;
    /**
     * Camera output at the external storage root; deleteTempPhotoFile removes it after a crop
     * result or error.
     */
    private String mTempPhotoPath;
    private ImageView img_personal;
    private String filepath;
    private UserDetail userDetail;
    /**
     * One progress dialog, shown for the upload and dismissed on each outcome.
     */
    private LoadingDialog loadDialog = null;

    /**
     * Starts without extras; user data comes from UserManager instead.
     */
    public static void startRealAuthAct(Context mContext) {
        Intent intent = new Intent(mContext, RealAuthImageActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realauth_image);
        this.mContext = this;
        // Both paths are fixed before any capture, so the camera intent, onActivityResult and
        // startCropActivity all refer to the same files.
        mDestinationUri = Uri.fromFile(new File(getCacheDir(), "cropImage.jpeg"));
        mTempPhotoPath = Environment.getExternalStorageDirectory() + File.separator + "photo.jpeg";
        loadDialog = new LoadingDialog(this);
        loadDialog.setLabel("正在上传...");
        // The cancel listener below only dismisses the dialog.
        loadDialog.setCancelable(true);
        loadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                if (dialog != null)
                    dialog.dismiss();
            }
        });
        initView();
        userDetail = UserManager.getInstance().getUserDetail();
    }

    private void initView() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        img_personal = (ImageView) findViewById(R.id.img_personal);
        img_personal.setOnClickListener(this);
        btn_ok = (TextView) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.img_personal:
                takePhoto();
                break;
            case R.id.btn_ok:
                // An upload needs a captured image. The dialog shown here is dismissed and reshown
                // by sendPersonalHeader, so only one stays visible.
                if (filepath != null && !"".equals(filepath)) {
                    loadDialog.show();
                    sendPersonalHeader(filepath);
                } else {
                    ToastUtils.showShortToast(this, "您还没有拍照！");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STORAGE_WRITE_ACCESS_PERMISSION:
                // Retries only when the first result is a grant; a denial does nothing further.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePhoto();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void takePhoto() {
        // Only the camera permission is checked; without it a tip is shown and no capture starts.
        if (!checkCameraPermission()) {
            showTip("摄像头权限未打开，请打开后再试");
        } else {
            // On API 24 and later, capture goes through the inherited helper and its result
            // arrives in takeSuccess. Earlier versions use the system camera with a file Uri
            // output.
            if (Build.VERSION.SDK_INT >= 24) {
                onCamerClick(getTakePhoto(), true);
            } else {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mTempPhotoPath)));
                startActivityForResult(intent, CAMERA_REQUEST_CODE);
            }
        }
    }

    public void startCropActivity(Uri originalUri) {
        // Square crop capped at 512x512, run in CropActivity; its outcome comes back through
        // onActivityResult.
        UCrop.of(originalUri, mDestinationUri).withAspectRatio(1.0F, 1.0F).withMaxResultSize(512, 512).withTargetActivity(CropActivity.class).start(RealAuthImageActivity.this);
    }

    private void handleCropResult(Intent result) {
        // The temp camera file is removed first, whether or not a cropped Uri came back.
        deleteTempPhotoFile();
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            Bitmap bitmap = null;
            try {
                // If decoding fails, bitmap stays null; onPictureSelected still runs and sets
                // filepath from the Uri.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            onPictureSelected(resultUri, bitmap);
        } else {
            Toast.makeText(mContext, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
        }
    }

    private void handleCropError(Intent result) {
        deleteTempPhotoFile();
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Logger.getInstance().error("handleCropError: " + cropError);
            Toast.makeText(mContext, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(mContext, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
        }
    }

    private void deleteTempPhotoFile() {
        File tempFile = new File(mTempPhotoPath);
        if (tempFile.exists() && tempFile.isFile()) {
            tempFile.delete();
        }
    }

    public void onPictureSelected(Uri imageUri, Bitmap bitmap) {
        img_personal.setImageBitmap(bitmap);
        filepath = android.net.Uri.decode(imageUri.getEncodedPath());
        filepath = "file://" + filepath;
    }


    private boolean checkCameraPermission() {
        return checkPermission(Manifest.permission.CAMERA, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        Logger.getInstance().info("onActivityResult  requestCode:" + requestCode + "  resultCode:" + resultCode);
        // Cancelled or failed results skip every case here but still reach super below.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CAMERA_REQUEST_CODE:
                    // Crops the file that the camera wrote to mTempPhotoPath.
                    final Uri sourceUri = Uri.fromFile(new File(mTempPhotoPath));
                    startCropActivity(sourceUri);
                    break;
                // The crop library's result and error codes are routed to the two handlers.
                case 69:
                    handleCropResult(result);
                    break;
                case 96:
                    handleCropError(result);
                    break;
                default:
                    break;
            }
        }
        // Every result, handled above or not, is also passed to TakePhotoActivity.
        super.onActivityResult(requestCode, resultCode, result);
    }

    public void sendPersonalHeader(final String filepath) {
        try {
            // Dismissing then showing leaves exactly one visible dialog, although onClick already
            // showed it.
            if (loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
            loadDialog.show();
            Bitmap photo = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), Uri.parse(filepath));
            // Each upload writes a new file named "<current millis>.jpg" under this directory,
            // which is created if absent.
            String picPath = PicIdStore.getDirectory() + "/bg_image/";
            File dir = new File(picPath);
            if (!dir.exists())
                dir.mkdirs();
            String photoName = System.currentTimeMillis() + ".jpg";
            File file = new File(dir, photoName);
            FileOutputStream out = new FileOutputStream(file);
            // The image is re-encoded as JPEG at quality 68 before upload.
            photo.compress(Bitmap.CompressFormat.JPEG, 68, out);
            out.flush();
            out.close();
            Map<String, String> params = new HashMap<>();
            // The saved file's absolute path is sent under the key "auth".
            params.put("auth", file.getAbsolutePath());
            RequestManager.getInstance().uploadAuthPhoto(null, ApiUrls.updateSetUrl, params,
                    new ResultListener() {
                        @Override
                        public void onSuccess(String result, String ret) {
                            Logger.getInstance().info("sendPersonalHeader  result:" + result + "  executeStatus:" + ret);
                            ToastUtils.getInstance().showTipToast(mContext, "提交成功，正在审核！");
                            if (loadDialog.isShowing()) {
                                loadDialog.dismiss();
                            }
                            // 更改userDetail 数据
                            UserDetail mDetail = UserManager.getInstance().getUserDetail();
                            // The value "2" is written to the saved user detail, the user-info row
                            // and the in-memory user bean, so all three agree after upload.
                            mDetail.isauth = "2";
                            UserDetailManager.getInstance().save(mDetail);
                            UserManager.getInstance().setUserDetail(mDetail);
                            // 更改tb_userinfo 表数据
                            Map<String, String> params = new HashMap<>();
                            params.put("userid", UserManager.getInstance().getUserId());
                            // The row is looked up by the current user id; if none exists, only
                            // the other stores change.
                            UserInfo mInfo = UserInfoManager.getInstance().findUserInfo(params);
                            if (mInfo != null) {
                                mInfo.isauth = "2";
                                UserInfoManager.getInstance().save(mInfo);
                            }
                            // 更改UserManager
                            UserManager.getInstance().getUserBean().getUserinfo().setIsauth("2");
                            // The preference flag is set true as soon as the upload succeeds.
                            PrefsHelper.putBoolean(PrefsHelper.KEY_AUTH, true);
                            // Closes any open RealAuthActivity or RealAuthPhoneActivity found in
                            // AppManager's list, then this screen finishes too.
                            for (Activity mActivity : AppManager.getActivities()) {
                                if (mActivity instanceof RealAuthActivity) {
                                    mActivity.finish();
                                } else if (mActivity instanceof RealAuthPhoneActivity) {
                                    mActivity.finish();
                                }
                            }
                            Intent data = new Intent();
                            // RESULT_OK reaches a caller that used startActivityForResult;
                            // startRealAuthAct uses plain startActivity, so no result is delivered
                            // there.
                            setResult(RESULT_OK, data);
                            finish();
                        }

                        @Override
                        public void onException(String errorCode, String errorMsg) {
                            Logger.getInstance().info("sendPersonalHeader  errorCode:" + errorCode + "  errorMsg:" + errorMsg);
                            if (loadDialog.isShowing()) {
                                loadDialog.dismiss();
                            }
                            // Error toasts use DeviceConfig.context rather than mContext.
                            ToastUtils.getInstance().showTipToast(DeviceConfig.context,
                                    errorMsg);
                        }

                        @Override
                        public void onError(Exception e) {
                            if (loadDialog.isShowing()) {
                                loadDialog.dismiss();
                            }
                            ToastUtils.getInstance().showTipToast(DeviceConfig.context,
                                    "认证失败,请重新认证");
                        }
                    });
        } catch (Exception e) {
            if (loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
            e.printStackTrace();
        }
    }

    /**
     * left finishes the screen, the same as back_btn.
     */
    @Override
    public void left() {
        finish();
    }

    private void showTip(String tip) {
        ToastUtils.showShortToast(mContext, tip);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // super.takeSuccess runs first, then the first returned image is shown.
        showImg(result.getImages());
    }

    private void showImg(ArrayList<TImage> images) {
        filepath = "file://" + images.get(0).getCompressPath();
        Glide.with(this).load(new File(images.get(0).getCompressPath())).into(img_personal);
    }
}
