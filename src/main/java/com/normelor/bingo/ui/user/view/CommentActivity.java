/*
 * Lets the user either open the app's store page or pick up to nine images and upload them.
 * Picking is handed to LookImageActivity, which replies with a broadcast. The receiver registered
 * in onCreate filters that reply by the from_Flag tag and calls sendPersonalPhoto once per path.
 * Each upload re-encodes the image as a temporary JPEG and posts it to ApiUrls.haopingSetUrl; on
 * the first success it deletes the file and finishes the activity. The receiver lives from
 * onCreate to onDestroy, and the app-indexing client is connected in onStart and disconnected in
 * onStop.
 */
package com.normelor.bingo.ui.user.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.net.ResultListener;
import com.normelor.bingo.ui.LookImageActivity;
import com.normelor.bingo.utils.PicIdStore;
import com.normelor.bingo.utils.ToastUtils;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.wdiget.dialog.LoadingDialog;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.netease.nim.uikit.common.activity.UI;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
好评或发图界面
 */
public class CommentActivity extends UI implements View.OnClickListener {
    private ImageView back_btn;
    private TextView upload_comment;
    private TextView btn_comment;
    /**
     * Upper limit on images passed to the picker; each chosen image becomes its own upload
     * request.
     */
    public static final int MAX_SHEET_COUNT = 9;
    /**
     * Tag sent to the picker and compared with the image_from_flag extra of the reply, so only
     * picks started from this screen trigger uploads here.
     */
    private String from_Flag = "CommentActivity";
    private GoogleApiClient client;
    private BroadcastReceiver receiver;
    /**
     * One dialog is shared by every upload: each request shows it, and any success, exception or
     * error callback dismisses it.
     */
    private LoadingDialog loadDialog = null;

    public static void startCommentActivity(Context context) {
        context.startActivity(new Intent(context, CommentActivity.class));
    }

    @Override
    @JavascriptInterface
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coment);
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);

        btn_comment = (TextView) findViewById(R.id.btn_comment);
        btn_comment.setOnClickListener(this);

        upload_comment = (TextView) findViewById(R.id.upload_comment);
        upload_comment.setOnClickListener(this);
        // Registered before any picker can reply; the matching unregister is in onDestroy.
        registerBrodcat();

        loadDialog = new LoadingDialog(this);
        loadDialog.setLabel("正在上传...");

        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_comment:
                // Opens this app's own store listing; the empty market package lets any app that
                // handles market: links answer.
                launchAppDetail("com.normelor.bingo","");
                break;
            case R.id.upload_comment:
                // The picker reports its result by broadcast, not onActivityResult; see
                // registerBrodcat.
                LookImageActivity.startPick(CommentActivity.this, MAX_SHEET_COUNT, "相册", from_Flag);
                break;
            default:
                break;
        }
    }
    private void registerBrodcat() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (intent.getAction().equals("com.normelor.bingo.broadcast_path")) {
                    // Both checks must pass: a path list must be present and the tag must equal
                    // from_Flag, otherwise a pick started by another screen would be uploaded
                    // here.
                    if (intent.getStringArrayListExtra("path") != null && intent.getStringExtra("image_from_flag").equals(from_Flag)) {
                        final ArrayList<String> pickedImg = intent.getStringArrayListExtra("path");
                        // Posting runs the uploads after onReceive returns; each path is uploaded
                        // separately, so three picked images mean three requests.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < pickedImg.size(); i++) {
                                    sendPersonalPhoto(pickedImg.get(i));
                                }
                            }
                        });
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.normelor.bingo.broadcast_path");
        // From API 33 a runtime receiver must declare its export mode; NOT_EXPORTED keeps other
        // apps from delivering this action to it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }
    public void sendPersonalPhoto(String url) {
        try {
            // Dismissing before showing means repeated calls from the loop leave a single visible
            // dialog.
            if (loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
            loadDialog.show();

            // 重新压缩后保存为临时 jpg 再上传
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), Uri.parse("file://" + url));
            // Temporary files go under bg_image in the PicIdStore root directory, which is created
            // on first use.
            String absPath = PicIdStore.getRootDir() + "/bg_image/";
            File file0 = new File(absPath);
            if (!file0.exists()) {
                file0.mkdirs();
            }

            // The file name is the current time in milliseconds plus .jpg.
            String name = System.currentTimeMillis() + ".jpg";
            final File file = new File(file0, name);
            FileOutputStream fos = new FileOutputStream(file);
            // JPEG at quality 60 re-encodes any source format; the stream is flushed and closed
            // before its path is handed to the request.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            fos.flush();
            fos.close();

            Map<String, String> fileMap = new HashMap<String, String>();
            // The form field pic carries the absolute path of the re-encoded file.
            fileMap.put("pic", file.getAbsolutePath());

            RequestManager.getInstance().uploadPicture(null, ApiUrls.haopingSetUrl, fileMap,
                    new ResultListener() {
                        @Override
                        public void onSuccess(String body, String info) {
            Logger.getInstance().log("上传截图成功");
                            if (loadDialog.isShowing()) {
                                loadDialog.dismiss();
                            }
                            // The temporary JPEG is deleted only on success; after an exception or
                            // error it stays in bg_image.
                            if (file.exists()) {
                                file.delete();
                            }
                            ToastUtils.showToast(CommentActivity.this, "上传截图成功");
                            // Finishing on the first success closes the screen even when more
                            // images were picked.
                            finish();
                        }

                        @Override
                        public void onException(String errorCode, String errorMsg) {
                            if (loadDialog.isShowing()) {
                                loadDialog.dismiss();
                            }
            Logger.getInstance().log("onException errorCode: " + errorCode + " errorMsg: "+ errorMsg);
                            // The server-provided message is shown as is.
                            ToastUtils.showToast(CommentActivity.this,errorMsg);
                        }

                        @Override
                        public void onError(Exception error) {
                            if (loadDialog.isShowing()) {
                                loadDialog.dismiss();
                            }
                            Logger.getInstance().log("上传截图失败" + error.getMessage());
                            ToastUtils.showToast(CommentActivity.this, "上传截图失败");
                        }
                    });
        } catch (Exception e) {
            // Covers decode, file-writing and request-setup failures; these are only logged, with
            // no toast.
            if (loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
            Logger.getInstance().log("上传截图失败");
            e.printStackTrace();
        }
    }
    /**
     * Describes a completed view action for app indexing; a new object is built on every call, so
     * start and end receive equal but separate instances.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("AboutUs Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        // connect comes before start here, and in onStop end comes before disconnect, so the
        // action is always reported while the client is connected.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

    /**
     * Opens the store page for appPkg through a market URI. An empty appPkg does nothing, and a
     * non-empty marketPkg limits the intent to that store app. Any exception from startActivity,
     * such as having no handler, is caught and printed.
     */
    public void launchAppDetail(String appPkg, String marketPkg) {
        try {
            if (TextUtils.isEmpty(appPkg))
                return;

            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg))
                intent.setPackage(marketPkg);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and reset mean the receiver is unregistered at most once.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
