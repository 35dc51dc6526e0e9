/*
 * Loads the chat-space list for a discover screen on background threads and hands each page to an
 * IChatView. The list can be filtered by up to four optional criteria. setSelectCondition stores
 * the filters and starts getPullList, which fetches the first page, while loadProducts fetches
 * later pages. Both request builders post to ApiUrls.chatUrl with the marker stored in PrefsHelper
 * under the key in lastmodified, then store the marker the server returns under the same key, so
 * each request sees the previous reply's marker. After the view gets a page, each user in it is
 * merged into the local UserInfo table.
 */
package com.normelor.bingo.ui.discover.presenter;

import android.content.Context;

import com.normelor.bingo.common.ApiUrls;
import com.normelor.bingo.common.PrefsHelper;
import com.normelor.bingo.database.bean.UserInfo;
import com.normelor.bingo.database.dao.UserInfoManager;
import com.normelor.bingo.net.ApiClient;
import com.normelor.bingo.net.MixedPage;
import com.normelor.bingo.net.ResponseBean;
import com.normelor.bingo.ui.discover.bean.ChatSpaceBean;
import com.normelor.bingo.ui.discover.bean.ViewurlInfo;
import com.normelor.bingo.ui.discover.view.IChatView;
import com.normelor.bingo.utils.AppUtils;
import com.normelor.bingo.utils.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ChatSpacePresenter {

    private Context mContext;
    private IChatView mView;
    /**
     * Page size sent as limit for both first and later pages, and passed along with each page to
     * the view.
     */
    private int LIMIT_NUMBER = 20;
    /**
     * Set once by the constructor; every request reads and writes the same PrefsHelper entry
     * through it.
     */
    private String lastmodified = "";
    /**
     * Filter values; a null or empty one is left out of the request, and all of them stay set
     * until the next setSelectCondition call.
     */
    private String goddessType;
    private String type;
    private String ability;
    private String location;


    public ChatSpacePresenter(Context _context, IChatView _view, String lastmodified) {
        mContext = _context;
        mView = _view;
        this.lastmodified = lastmodified;
    }

    /**
     * Replaces all four filters at once (pass an empty string to drop one) and immediately starts
     * a fresh first-page load with them.
     */
    public void setSelectCondition(String goddessType, String type, String ability, String location) {
        this.goddessType = goddessType;
        this.type = type;
        this.ability = ability;
        this.location = location;
        getPullList();
    }

    public void getPullList() {
        // Runs on a new thread, so the view callbacks below are invoked off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Always starts at offset 0; a status "000" reply comes back here as an empty
                    // page rather than an exception.
                    MixedPage<ChatSpaceBean,ViewurlInfo> pager = requestList(0, LIMIT_NUMBER);
                    // The view is called before the users are saved, so a save failure cannot
                    // affect the page it already received.
                    mView.pullListData(pager, LIMIT_NUMBER);
                    //搜索结果保存数据进数据库
                    saveUserInfo(pager);
                } catch (Exception ex) {
                    // Reached for server failures and local JSON errors alike; the message passed
                    // is always empty.
                    mView.netError("");
                    Logger.getInstance().d("productPres 115 获取list失败： " + ex.getMessage());
                }
            }
        }).start();
    }

    public void loadProducts(final int i) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The offset sent is one less than the argument, e.g. loadProducts(21) with
                    // LIMIT_NUMBER 20 requests offset 20. Failures are only logged here, because
                    // moreRequestList reports them to the view itself.
                    MixedPage<ChatSpaceBean,ViewurlInfo> pager = moreRequestList(i - 1, LIMIT_NUMBER);
                    mView.loadListData(pager, LIMIT_NUMBER);
                    //搜索结果保存数据进数据库
                    saveUserInfo(pager);
                } catch (Exception ex) {
                    Logger.getInstance().d("productPres 90 加载更多list失败： " + ex.getMessage());
                }
            }
        }).start();
    }

    /**
     * 加载更多
     *
     * @param offset 页码
     * @param limit  跳数
     */
    private MixedPage<ChatSpaceBean,ViewurlInfo> moreRequestList(int offset, int limit) throws Exception {
        JSONObject obj = new JSONObject();
        obj.put("limit", String.valueOf(limit));
        obj.put("offset", String.valueOf(offset));
        // Each filter is added only when non-empty; goddessType is sent under the key category.
        if (!AppUtils.isEmptyString(goddessType)) {
            obj.put("category", goddessType);
        }
        if (!AppUtils.isEmptyString(type)) {
            obj.put("type", type);
        }
        if (!AppUtils.isEmptyString(ability)) {
            obj.put("ability", ability);
        }
        if (!AppUtils.isEmptyString(location)) {
            obj.put("location", location);
        }
        Logger.getInstance().i("moreRequestList  93: " + obj.toString());

        // The preference read here uses the key held in the field.
        ResponseBean<MixedPage<ChatSpaceBean,ViewurlInfo>> res = ApiClient.getInstance().request(ApiUrls.chatUrl,
                obj, new ResponseBean<MixedPage<ChatSpaceBean,ViewurlInfo>>() {
                }, true, PrefsHelper.get(lastmodified));
        if (res != null && res.isSuccess()) {
            MixedPage<ChatSpaceBean,ViewurlInfo> pager = res.getValues();
            if (pager != null) {
                // A missing marker is stored as "0", so the key always holds a value for the next
                // request; a null page leaves the old marker in place.
                PrefsHelper.put(lastmodified, pager.getLastmodified() == null ? "0" : pager.getLastmodified());
            }
            return pager;
        } else {
            if (res != null) {
                String mallCd = res.getStatus();
                String mallEx = res.getMessage();
                Logger.getInstance().w("moreRequestList mallEx  " + mallCd + mallEx);
            }
            // Unlike requestList, every non-success status, "000" included, is an error here; the
            // view is told before the exception is thrown.
            mView.netError("");
            throw new Exception("网络异常");
        }
    }

    /**
     * 请求页面
     *
     * @param offset 页码
     * @param limit  跳数
     */
    private MixedPage<ChatSpaceBean,ViewurlInfo> requestList(int offset, int limit) throws Exception {
        JSONObject obj = new JSONObject();
        obj.put("limit", String.valueOf(limit));
        obj.put("offset", String.valueOf(offset));
        if (!AppUtils.isEmptyString(goddessType)) {
            obj.put("category", goddessType);
        }
        if (!AppUtils.isEmptyString(type)) {
            obj.put("type", type);
        }
        if (!AppUtils.isEmptyString(ability)) {
            obj.put("ability", ability);
        }
        if (!AppUtils.isEmptyString(location)) {
            obj.put("location", location);
        }
        Logger.getInstance().i("requestList 127 : " + obj.toString());

        ResponseBean<MixedPage<ChatSpaceBean,ViewurlInfo>> res = ApiClient.getInstance().request(ApiUrls.chatUrl,
                obj, new ResponseBean<MixedPage<ChatSpaceBean,ViewurlInfo>>() {
                }, true, PrefsHelper.get(lastmodified));
        if (res != null && res.isSuccess()) {
            MixedPage<ChatSpaceBean,ViewurlInfo> pager = res.getValues();
            Logger.getInstance().w("requestList  pager: " + pager);
            if (pager != null) {
                PrefsHelper.put(lastmodified, pager.getLastmodified() == null ? "0" : pager.getLastmodified());
            }
            return pager;
        } else {
            if (res != null) {
                String mallCd = res.getStatus();
                String mallEx = res.getMessage();
                Logger.getInstance().w("requestList mallEx  " + mallCd + mallEx);
                // Status "000" is turned into a page with an empty, non-null list, which the
                // caller passes to pullListData instead of reporting an error.
                if(mallCd.equals("000")){
                    MixedPage<ChatSpaceBean,ViewurlInfo> empty = new MixedPage<ChatSpaceBean,ViewurlInfo>();
                    empty.setList(new ArrayList<ChatSpaceBean>());
                    return empty;
                }
            }
            Logger.getInstance().w("requestList 网络异常  ");
            mView.netError("");
            throw new Exception("网络异常");
        }
    }

    //搜索结果保存数据进数据库
    private void saveUserInfo(MixedPage<ChatSpaceBean,ViewurlInfo> pager){
        try {
            // Null pages, null lists and empty lists are skipped.
            if (pager!= null&&pager.getList()!=null && pager.getList().size() > 0) {
                List<ChatSpaceBean> datas = pager.getList();
                // One map is reused, and its single userid entry is overwritten on each pass, so
                // each lookup matches only the current item's user.
                Map<String, String> map = new HashMap<>();
                for (int i = 0; i < datas.size(); i++) {
                    map.put("userid", datas.get(i).getUserid());
                    UserInfo ordinaryUserInfo = UserInfoManager.getInstance().findUserInfo(map);
                    // Combines the existing local record, if found, with the fresh list item
                    // before saving.
                    UserInfo userInfo = new UserInfo().getUserInfo(ordinaryUserInfo, datas.get(i));
                    UserInfoManager.getInstance().save(userInfo);
                }
            }
        }catch (Exception ex){
            // Any database error is printed and swallowed, so it never reaches the worker's catch
            // block or the view.
            ex.printStackTrace();
        }
    }

}
