/*
 * Album editing grid for one user. PhotoPresenter fetches the photos for the intent's userId and
 * reports back through the IphotoView callbacks, and the list is shown in reverse of the order
 * received. Selected photos can be deleted or, when marked private, made public; each action
 * builds a comma-separated picid string and posts it to its own endpoint. A successful change
 * reloads the list through mhandler message 2 and broadcasts ACTION_DELETE_PHOTO with the caller's
 * from_act value. Message 1 pushes a new list into the adapter, and both exit buttons return
 * RESULT_OK with an empty intent.
 */
package com.normelor.bingo.ui.user.view.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.net.ResultListener;
import com.normelor.bingo.ui.user.adater.EditPhotoGridActAdapter;
import com.normelor.bingo.ui.user.bean.PicBean;
import com.normelor.bingo.ui.user.presenter.PhotoPresenter;
import com.normelor.bingo.ui.user.view.photo.IphotoView;
import com.normelor.bingo.utils.ToastUtils;
import com.netease.nim.uikit.common.activity.UI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @className com.normelor.bingo.ui.user.view.info
 * @describe 个人相册展示页面
 */

public class EditPhotoGridActivity extends UI implements View.OnClickListener,IphotoView {
    private Context context;
    private ImageView back_btn;
    private TextView btn_cannel,btn_cancel;
    private TextView btn_delt;
    private PhotoPresenter mPresenter;
    private GridView gridView;
    private EditPhotoGridActAdapter adapter;
    private List<PicBean> mList;
    private RelativeLayout rl_all;
    /**
     * Value of the from_act extra, passed through unchanged as flag_from in every broadcast.
     */
    private String flag;
    private String userId;

    /**
     * Created on the thread that builds the activity, so its messages and posted runnables run
     * there; what 1 refreshes the adapter and what 2 reloads from the server.
     */
    @SuppressLint("HandlerLeak") Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    adapter.setList(mList);
                    break;
                case 2:
                    initData();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_user_photo_edit);
        flag = getIntent().getStringExtra("from_act");
        userId = getIntent().getStringExtra("userId");
        // The presenter gets this activity as its IphotoView, so its results come back through
        // loginSuccess and loginError.
        mPresenter = new PhotoPresenter(this,context);
        initView();
        // initView must run before initData so gridView, adapter and rl_all exist before any
        // result arrives.
        initData();

    }

    public void initData() {
        mPresenter.getPhotoList(userId);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Both exit paths return RESULT_OK even when nothing was changed.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        btn_cannel=(TextView)findViewById(R.id.btn_cannel);
        btn_cannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        gridView = (GridView) findViewById(R.id.pic_gridview);
        rl_all = (RelativeLayout) findViewById(R.id.rl_all);
        // Stays hidden until loginSuccess receives at least one photo.
        rl_all.setVisibility(View.GONE);

        btn_delt = (TextView) findViewById(R.id.btn_delt);
        btn_delt.setOnClickListener(this);

        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        // mList is still null here; the adapter gets the real list later through setList.
        adapter = new EditPhotoGridActAdapter(context, mList,"1");
        gridView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // ids are appended to null, so the leading "null," is cut off below
                String pictureNamesCannel = null;
                if (mList!=null){
                    for (int i = 0; i < mList.size(); i++) {
                        PicBean pic = mList.get(i);
                        // Only selected photos whose private flag is the string "1" are collected,
                        // so selected public photos are ignored for this action.
                        if (pic.isSelected() && "1".equals(pic.getPrivate())) {
                            pictureNamesCannel += "," + pic.getPicid();
                        }
                    }
                    // When nothing is collected the string stays null, and the toast asks the user
                    // to pick a private photo.
                    if (null!=pictureNamesCannel&&pictureNamesCannel.length()>0){
                        // Example: selected private photos 12 and 34 build "null,12,34", and
                        // substring(5) yields "12,34".
                        canclePrivatePhoto(pictureNamesCannel.substring(5, pictureNamesCannel.length()));
                    }else{
                        ToastUtils.getInstance().showTipToast(context, "请选择私密照");;
                    }

                }
                break;
            case R.id.btn_delt:
                String pictureNames = null;
                if (mList!=null){
                    for (int i = 0; i < mList.size(); i++) {
                        PicBean pic = mList.get(i);
                        // Every selected photo counts here, private or not.
                        if (pic.isSelected()) {
                            pictureNames += "," + pic.getPicid();
                        }
                    }
                    if (null!=pictureNames&&pictureNames.length()>0){
                        // Same prefix removal as above: a single selected picid 7 gives "null,7",
                        // then "7".
                        deletePhoto(pictureNames.substring(5, pictureNames.length()));
                    }else{
                        ToastUtils.getInstance().showTipToast(context, "请选择照片");
                    }

                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void loginError(final String msg) {
        // The toast is posted through mhandler so it runs on that handler's thread, whichever
        // thread makes the callback.
        mhandler.post(new Runnable() {
            @Override
            public void run() {
                tips(msg);
            }
        });
    }

    /**
     * 错误提示（吐司）
     */
    public void tips(String msg) {
        ToastUtils.getInstance().showTipToast(context, msg);
    }


    @Override
    public void loginSuccess(List<PicBean> list) {
        // Old entries are cleared, then the field is pointed at a freshly built list.
        if (mList!=null){
            mList.clear();
        }
        List<PicBean> refreshList = new ArrayList<PicBean>();
        if (list != null && list.size() != 0) {
            // Copies in reverse order: [a, b, c] from the presenter becomes [c, b, a] in the grid.
            for (int i=(list.size()-1);i>=0;i--){
                refreshList.add(list.get(i));
            }
            // Shown only for a non-empty result; an empty reload leaves the visibility as it was.
            rl_all.setVisibility(View.VISIBLE);
        }
        mList=refreshList;
        // The adapter update goes through mhandler message 1 rather than being made directly here.
        mhandler.sendEmptyMessage(1);
    }


    @Override
    public void showLoadDialog() {

    }

    @Override
    public void dismissLoadDialog() {

    }

    @Override
    public void right() {

    }

    @Override
    public void left() {

    }

    /**
     * 删除个人照片
     */
    public void deletePhoto(String picids){
        try {
            JSONObject data = new JSONObject();
            // A single field carries all the ids as one comma-separated string.
            data.put("picid", picids);
            RequestManager.getInstance().requestJson(ApiUrls.photoDeleteUrl,data,new ResultListener() {
                @Override
                public void onSuccess(String result, String backMsg) {
                    ToastUtils.getInstance().showTipToast(context, "删除照片成功");
                    // Message 2 calls initData, which fetches the list again.
                    mhandler.sendEmptyMessage(2);
                    Intent intent = new Intent("com.normelor.bingo.ACTION_DELETE_PHOTO");
                    intent.putExtra("flag_from", flag);
                    sendBroadcast(intent);

                }
                @Override
                public void onException(final String errorCode, final String errorMsg) {
                    ToastUtils.getInstance().showTipToast(context, errorMsg);
                }

                @Override
                public void onError(Exception e) {
                    ToastUtils.getInstance().showTipToast(context, "删除照片失败");
                }
            },true);
        }catch (Exception e){
            // A failure while building the request gets the same toast as a network error.
            ToastUtils.getInstance().showTipToast(context, "删除照片失败");
            e.printStackTrace();
        }
    }

    /**
     * 设定照片为不为私密照
     */
    public void canclePrivatePhoto(String picids){
        try {
            JSONObject data = new JSONObject();
            data.put("picid", picids);
            // Same flow as deletePhoto, but against the unprivate endpoint, and it reuses the
            // delete broadcast action.
            RequestManager.getInstance().requestJson(ApiUrls.photoUnprivateUrl,data,new ResultListener() {
                @Override
                public void onSuccess(String result, String backMsg) {
                    ToastUtils.getInstance().showTipToast(context, "取消私密照成功");
                    mhandler.sendEmptyMessage(2);
                    Intent intent = new Intent("com.normelor.bingo.ACTION_DELETE_PHOTO");
                    intent.putExtra("flag_from", flag);
                    sendBroadcast(intent);
                }
                @Override
                public void onException(final String errorCode, final String errorMsg) {
                    ToastUtils.getInstance().showTipToast(context, errorMsg);
                }

                @Override
                public void onError(Exception e) {
                    ToastUtils.getInstance().showTipToast(context, "取消私密照失败");
                }
            },true);
        }catch (Exception e){
            ToastUtils.getInstance().showTipToast(context, "取消私密照失败");
            e.printStackTrace();
        }
    }

}
