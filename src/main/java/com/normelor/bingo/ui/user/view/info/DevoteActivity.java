/*
 * Paged contribution list screen: an XListView backed by devoteList is filled by posting offset
 * and limit to ApiUrls.devoteUrl and parsing the response's "List" array with Gson. The offset is
 * pageIndex times limit, so onLoadMore advances the page first, and onRefresh resets it to zero
 * and asks for the list to be cleared on success. Every response path ends in onLoad, which stops
 * both the pull-refresh and load-more indicators. A failed page load steps pageIndex back, so the
 * next load-more requests the same page again.
 */
package com.normelor.bingo.ui.user.view.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.normelor.bingo.R;
import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.net.RequestManager;
import com.normelor.bingo.net.ResultListener;
import com.normelor.bingo.ui.user.adater.DevoteAdapter;
import com.normelor.bingo.ui.user.bean.DevoteBean;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.wdiget.listview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.activity.UI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @className com.normelor.bingo.ui.user.view.info
 * @describe  贡献列表页面
 */

public class DevoteActivity extends UI implements View.OnClickListener,XListView.XListViewListener {
    private Context mContext;
    private ImageView back_btn;

    private XListView listView;
    private List<DevoteBean> devoteList;
    /**
     * Zero-based page counter; with limit 20, page 2 requests offset 40.
     */
    private int pageIndex = 0;
    private int limit = 20;
    private DevoteAdapter devoteAdapter;

    /**
     * 跳转到DevoteActivity
     */
    public static void startDevoteActivity(Context context) {
        // Plain explicit intent with no extras.
        context.startActivity(new Intent(context, DevoteActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devote);
        mContext = this;
        initView();
        // initView must run first because initData's callbacks write into devoteList and
        // devoteAdapter.
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 初始化ContentView
     */
    private void initView() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);

        listView=(XListView)findViewById(R.id.listView);
        devoteList=new ArrayList<DevoteBean>();
        devoteAdapter=new DevoteAdapter(this,devoteList);
        listView.setAdapter(devoteAdapter);
        listView.setXListViewListener(this);
        // Both pull directions are enabled and arrive at onRefresh and onLoadMore.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The first load is page 0 (offset 0) and not a refresh, so results are appended to the
        // empty list.
        getDevoteData(pageIndex*limit,limit,false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                back();
                break;
        }
    }

    /**
     * 分页获取贡献列表
     */
    public void getDevoteData(int offset,int limit,final boolean isRefuresh) {
        try {
            JSONObject data = new JSONObject();
            data.put("offset", offset);
            data.put("limit", limit);
            RequestManager.getInstance().requestJson(ApiUrls.devoteUrl, data, new ResultListener() {
                private JSONObject jsonObject;

                @Override
                public void onSuccess(String result, String backMsg) {
                    try {
                        Gson gson = new Gson();
                        jsonObject = new JSONObject(result);
                        // optString gives an empty string when "List" is absent; Gson then returns
                        // null and nothing is added.
                        String list = jsonObject.optString("List");
                        Logger.getInstance().log("-- Devote -- : " + list);
                        List<DevoteBean> beanList = gson.fromJson(list, new TypeToken<List<DevoteBean>>() {
                        }.getType());
                        // The clear waits for a successful response, so a failed refresh keeps the
                        // old rows on screen.
                        if (isRefuresh){
                            devoteList.clear();
                            devoteAdapter.notifyDataSetChanged();
                        }
                        // An empty or missing page only stops the indicators; pageIndex is not
                        // stepped back on this path.
                        if (beanList!=null&&beanList.size()>0){
                            devoteList.addAll(beanList);
                            devoteAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }finally {
                        // finally stops the indicators even when parsing throws JSONException.
                        onLoad();
                    }
                }

                @Override
                public void onException(String errorCode, String errorMsg) {
                    // Example: load-more moved pageIndex from 1 to 2 and the request fails, so it
                    // returns to 1; refreshes and page 0 are left as they are.
                    if (!isRefuresh && pageIndex > 0) {
                        pageIndex--;
                    }
                    onLoad();
                }

                @Override
                public void onError(Exception e) {
                    if (!isRefuresh && pageIndex > 0) {
                        pageIndex--;
                    }
                    onLoad();
                }

            }, true);

        } catch (Exception e) {
            // Covers JSONObject.put failing, in which case no request is sent.
            e.printStackTrace();
        }
    }
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }


    @Override
    public void onRefresh() {
        // Resets to page 0 and passes isRefuresh true so the success path replaces the list
        // instead of appending.
        pageIndex = 0;
        getDevoteData(pageIndex*limit,limit,true);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; the failure callbacks undo it.
        pageIndex++;
        getDevoteData(pageIndex*limit,limit,false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
