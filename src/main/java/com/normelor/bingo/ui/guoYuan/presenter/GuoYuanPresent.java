/*
 * Fetches home-screen data and hands it to a GuoYuanFragmentView. Both public methods build the
 * same JSON body with the keys change and label and submit it through c_2.a().a with m.aC and the
 * tag "HOME". The anonymous b_2 callback then either parses the response or calls mView.netError.
 * initData parses the whole response into a HomeBean, while updataData extracts only the section
 * that change selects and passes it to mView.updataData as a list.
 */
package com.normelor.bingo.ui.guoYuan.presenter;

import android.content.Context;

import com.normelor.bingo.b.m;
import com.normelor.bingo.net.b_2;
import com.normelor.bingo.net.c_2;
import com.normelor.bingo.ui.guoYuan.bean.HomeBean;
import com.normelor.bingo.ui.guoYuan.bean.LikeuserBean;
import com.normelor.bingo.ui.guoYuan.bean.RecommendBean;
import com.normelor.bingo.ui.guoYuan.bean.TopicBean;
import com.normelor.bingo.ui.guoYuan.bean.VideoBean;
import com.normelor.bingo.ui.guoYuan.view.GuoYuanFragmentView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuoYuanPresent {

    private GuoYuanFragmentView mView;
    private Context mContext;
    public GuoYuanPresent(GuoYuanFragmentView view, Context context) {
        mView = view;
        mContext = context;
    }

    public void initData(String change, String label) {
        JSONObject jsonObject = new JSONObject();
        // If a put fails, the exception is only printed and the request still goes out with
        // whatever keys were set.
        try {
            jsonObject.put("change",change);
            jsonObject.put("label",label);
        } catch (JSONException e) {
            e.printStackTrace();
        }

         c_2.a().a(m.aC, jsonObject, "HOME", new b_2() {
            @Override
            protected void onSuccess(String response) {
                Gson gson = new Gson();
                // Sections missing from the response stay null in the HomeBean rather than empty.
                HomeBean homeBean = gson.fromJson(response, HomeBean.class);
                mView.initData(homeBean);
            }

            @Override
            protected void onError(String ex) {
                mView.netError();
            }
        });

    }

    /**
     * The change value is sent to the server and also picks which array is read back. Only
     * youlike, recommend, video and topic reach the view; any other value matches no case and the
     * view is never called.
     */
    public void updataData(String change, String label) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("change",change);
            jsonObject.put("label",label);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        c_2.a().a(m.aC, jsonObject, "HOME", new b_2() {
            @Override
            protected void onSuccess(String response) {
                com.alibaba.fastjson.JSONObject parseObject = com.alibaba.fastjson.JSONObject.parseObject(response);

                // Each case maps a change value to its array key, for example "youlike" to
                // Likeuser. The array is written back to text and parsed again as a typed list.
                switch (change) {
                    case "youlike":
                        List<LikeuserBean> likeuser = com.alibaba.fastjson.JSONObject.parseArray(com.alibaba.fastjson.JSONObject.toJSONString(parseObject.getJSONArray("Likeuser")), LikeuserBean.class);
                        mView.updataData(change,likeuser);
                        break;
                    case "recommend":
                        List<RecommendBean> recommend = com.alibaba.fastjson.JSONObject.parseArray(com.alibaba.fastjson.JSONObject.toJSONString(parseObject.getJSONArray("Recommend")), RecommendBean.class);
                        mView.updataData(change,recommend);

                        break;
                    case "video":
                        List<VideoBean> video = com.alibaba.fastjson.JSONObject.parseArray(com.alibaba.fastjson.JSONObject.toJSONString(parseObject.getJSONArray("Video")), VideoBean.class);
                        mView.updataData(change,video);

                        break;
                    case "topic":
                        List<TopicBean> list = new ArrayList<>();
                        JSONObject jsonObject1 = null;
                        // A missing key or a response that is not JSON throws JSONException and
                        // ends the loop early. The entries added so far, possibly none, are still
                        // delivered below.
                        try {
                            jsonObject1 = new JSONObject(response);
                            JSONArray topic = jsonObject1.getJSONArray("Topic");
                            for (int i = 0; i < topic.length(); i++) {
                                JSONObject object = topic.getJSONObject(i);
                                String id = object.getString("Id");
                                String title = object.getString("Title");
                                String icon = object.getString("Icon");
                                String dispaly = object.getString("Dispaly");
                                String desc = object.getString("Desc");
                                String join = object.getString("Join");
                                TopicBean topicBean = new TopicBean(id, title,icon,dispaly,desc,join);
                                list.add(topicBean);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mView.updataData(change,list);
                        break;
                }
            }

            @Override
            protected void onError(String ex) {
                mView.netError();

            }
        });
    }
}
