/*
 * Loads pages of Personinfo from ApiUrls.peopleUrl on background threads, filtered by up to six
 * optional criteria. asyncGetList stores those criteria and then loads offset 0.
 * pullRefreshProducts always re-requests offset 0 and reports through pullListData or
 * pullNetError. loadProducts reports through loadListData and leaves failures to the netError call
 * inside requestList. The PrefsHelper entry keyed by lastmodified carries the server's marker from
 * one request to the next.
 */
package com.normelor.bingo.ui.discover.presenter;

import android.content.Context;

import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.net.ApiClient;
import com.normelor.bingo.net.ListPage;
import com.normelor.bingo.net.ResponseBean;
import com.normelor.bingo.ui.discover.bean.Personinfo;
import com.normelor.bingo.ui.discover.view.IPersonView;
import com.normelor.bingo.utils.AppUtils;
import com.normelor.bingo.utils.log.Logger;

import org.json.JSONObject;

/**
 * 人物列表异步加载数据
 */
public class PersonListPresenter {

    private Context mContext;
    private IPersonView mView;
    /**
     * Fixed page size, sent as limit on every request.
     */
    private int LIMIT_NUMBER = 20;

    private String mSext = "";
    private String mTime = "";
    private String mCity = "";
    private String mProv = "";
    private String mLocation ="";
    private String lastmodified = "";
    private String userid = "";


    public PersonListPresenter(Context _context, IPersonView _view, String lastmodified) {
        mContext = _context;
        mView = _view;
        this.lastmodified = lastmodified;
    }

    public void pullRefreshProducts() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    ListPage<Personinfo> pager = requestList(0, LIMIT_NUMBER);
                    mView.pullListData(pager, LIMIT_NUMBER);
                } catch (Exception ex) {
                    mView.pullNetError();
                    Logger.getInstance().d("productPres  下拉刷新list失败： " + ex.getMessage());
                }
            }
        }).start();
    }

    public void loadProducts(final int offset) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The offset is sent unchanged, unlike the chat and event presenters, which
                    // subtract one.
                    ListPage<Personinfo> pager = requestList(offset, LIMIT_NUMBER);
                    mView.loadListData(pager, LIMIT_NUMBER);
                } catch (Exception ex) {
                    Logger.getInstance().d("productPres  加载更多list失败： " + ex.getMessage());
                }
            }
        }).start();
    }

    //列表请求数据
    public void asyncGetList(String mSext, String mTime, String mCity, String mProv, String mLocation, String userid) {
        // The filters stay on the presenter and are reused by every later refresh or page load
        // until the next call.
        this.mSext = mSext;
        this.mTime = mTime;
        this.mCity = mCity;
        this.mProv = mProv;
        this.mLocation  = mLocation;
        this.userid = userid;
        // The first load goes through loadProducts, so its result arrives in loadListData rather
        // than pullListData.
        loadProducts(0);

    }

    private ListPage<Personinfo> requestList(int offset, int limit) throws Exception {
        JSONObject obj = new JSONObject();
        obj.put("offset", String.valueOf(offset));
        obj.put("limit", String.valueOf(limit));

        // Request keys differ from field names: mSext is sent as sex, mTime as rates, mProv as
        // authen.
        if (!AppUtils.isEmptyString(mSext)) {
            obj.put("sex", mSext);
        }
        if (!AppUtils.isEmptyString(mTime)) {
            obj.put("rates", mTime);
        }
        if (!AppUtils.isEmptyString(mCity)) {
            obj.put("city", mCity);
        }
        if (!AppUtils.isEmptyString(mProv)) {
            obj.put("authen", mProv);
        }

        if (!AppUtils.isEmptyString(mLocation)) {
            obj.put("location", mLocation);
        }

        if (!AppUtils.isEmptyString(userid)) {
            obj.put("userid", userid);
        }


        Logger.getInstance().i("requestList  obj : " + obj.toString());

        ResponseBean<ListPage<Personinfo>> res = ApiClient.getInstance().request(ApiUrls.peopleUrl, obj,
                new ResponseBean<ListPage<Personinfo>>() {
                }, true, PrefsHelper.get(lastmodified));
        Logger.getInstance().i("requestList  res : " + res.toString());

        if (res != null && res.isSuccess()) {
            ListPage<Personinfo> pager = res.getValues();
            // The marker is stored exactly as returned, with no "0" substituted for a missing one.
            PrefsHelper.put(lastmodified, pager.getLastmodified());
            return pager;
        } else {
            String mallCd = res.getStatus();
            String mallEx = res.getMessage();
            Logger.getInstance().w("mallEx " + mallCd + mallEx);
            mView.netError();
            throw new Exception("网络异常");
        }

    }
}
