/*
 * Requests a user's photo list from photoListUrl and hands the parsed PicBean list to an
 * IphotoView. Both public methods send the same userid body, and each success callback parses the
 * raw JSON, reads the Photolist field and converts it with Gson. They differ only in failure
 * handling: getPhotoList ignores server and transport errors, while getPhotoListForPrivate
 * forwards server error messages to the view.
 */
package com.normelor.bingo.ui.user.presenter;

import android.content.Context;

import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.DataCache;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.net.ResultListener;
import com.normelor.bingo.ui.user.bean.PicBean;
import com.normelor.bingo.ui.user.view.photo.IphotoView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoPresenter {
    IphotoView mView;
    private Context mContext;
    private DataCache cache;

    public PhotoPresenter(IphotoView mView, Context mContext) {
        this.mView = mView;
        this.mContext = mContext;
        cache = DataCache.getInstance(mContext);
    }


    public void getPhotoList(String userId) {
        try {
            JSONObject params = new JSONObject();
            params.put("userid", userId);

            RequestManager.getInstance().requestJson(ApiUrls.photoListUrl, params, new ResultListener() {
                private JSONObject jsonObject;

                @Override
                public void onSuccess(String json, String des) {
                    String data = json;
                    Gson gson1 = new Gson();
                    try {
                        jsonObject = new JSONObject(data);
                        // optString yields an empty string when Photolist is missing, and Gson
                        // returns null for empty input, so the view can receive null instead of an
                        // empty list.
                        List<PicBean> mList = gson1.fromJson(jsonObject.optString("Photolist"), new TypeToken<List<PicBean>>() {
                        }.getType());

                        mView.loginSuccess(mList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Server-side errors are dropped here, so the view is not told the request failed.
                @Override
                public void onException(String code, String message) {
                }

                @Override
                public void onError(Exception e) {
                }
            }, true);
        } catch (Exception e) {
            // Covers failures while building params or starting the request; nothing reaches the
            // view.
            e.printStackTrace();
        }
    }


    public void getPhotoListForPrivate(String userId) {
        try {
            JSONObject params = new JSONObject();
            params.put("userid", userId);

            RequestManager.getInstance().requestJson(ApiUrls.photoListUrl, params, new ResultListener() {
                private JSONObject jsonObject;

                @Override
                public void onSuccess(String json, String des) {
                    String data = json;
                    Gson gson1 = new Gson();
                    try {
                        jsonObject = new JSONObject(data);
                        List<PicBean> mList = gson1.fromJson(jsonObject.optString("Photolist"), new TypeToken<List<PicBean>>() {
                        }.getType());

                        mView.loginSuccess(mList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onException(String code, String message) {
                    // Only this variant reports server errors; transport errors in onError stay
                    // silent.
                    mView.loginError(message);
                }

                @Override
                public void onError(Exception e) {
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
