/*
 * Renders one list row that stacks several sections from a single GmanInfo: a swipeable pager of
 * recommended users with a header describing the selected one, a strip of up to five task icons, a
 * video pager, a new-user pager and a topic list. getView looks up the section views when a row is
 * inflated, then rebinds every section from gmanInfo on each call. Each pager gets a NewAdapter
 * whose pages read the outer adapter's current gmanInfo by position, both when a page is bound and
 * when it is tapped. Taps on profiles, videos and section arrows start activities or send a
 * broadcast directly, while taps on task icons hand the task's target string to the
 * OnClickListener given at construction.
 */
package com.normelor.bingo.ui.guoYuan.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.bean.LoginInfo2;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.ui.guoYuan.bean.GmanInfo;
import com.normelor.bingo.ui.guoYuan.bean.GuoRecommend;
import com.normelor.bingo.ui.guoYuan.bean.GuoTask;
import com.normelor.bingo.ui.guoYuan.bean.ManNewuser;
import com.normelor.bingo.ui.guoYuan.bean.ManVideo;
import com.normelor.bingo.ui.guoYuan.view.PlayOnVideoActivity;
import com.normelor.bingo.ui.recommend.RecommendManActivity;
import com.normelor.bingo.ui.recommend.RecommendOtherActivity;
import com.normelor.bingo.ui.user.view.fragment.PersonActivity;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.utils.AppManager;
import com.normelor.bingo.wdiget.RoudImagView.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Always reports a single row; setGmanInfo swaps the data and asks the list to redraw, which runs
 * every section binding in getView again.
 */
public class GyMenAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Read once in the constructor; the shield checks in getView and its click handlers all use
     * this snapshot, so a later change to the signed-in user is not seen until a new adapter is
     * built.
     */
    LoginInfo2 loginInfo;

    private LinearLayout recommend_layout,
            recommend_sex_layout;
    private ViewPager recommend_viewpager;
    private RoundedImageView recommend_head;
    private RelativeLayout recommend_round;
    private ImageView recommend_arrow;
    private TextView recommend_count, recommend_index, recommend_name,
            recommend_txt_lv, recommend_age_txt;
    private ImageView recommend_sex_img, recommend_gy_proving, recommend_gy_vip;
    /**
     * Holds the recommended user currently shown in the header. It starts as the first entry and
     * is replaced in onPageSelected, and the head and name click handlers read it when tapped, so
     * they open whichever user is selected at that moment rather than the one present when getView
     * ran.
     */
    GuoRecommend recommend;

    /**
     * Written by setLayoutParams each time it resizes an icon; it then refers to that icon's own
     * params object.
     */
    RelativeLayout.LayoutParams lp;

    // 爆料
    private LinearLayout video_layout;
    private ViewPager video_viewpager;
    private TextView video_index, video_count;
    private ImageView video_arrow;

    // 新人
    private LinearLayout new_layout;
    private ViewPager newsViewPager;
    private TextView new_people_index, new_people_count;
    private ImageView new_people_arrow;

    // 話題
    private RelativeLayout topic_top;
    private ImageView topic_arrow;
    private ListView topic_listview;


    private GmanInfo gmanInfo;
    /**
     * Receives the target of a tapped task through openTask.
     */
    private OnClickListener listener;
    /**
     * Used only to read the default display's width in pixels in the task section.
     */
    WindowManager wm;

    /**
     * The current user and the window manager are looked up here once; mContext must be able to
     * supply WINDOW_SERVICE.
     */
    public GyMenAdapter(Context mContext, GmanInfo gmanInfo, OnClickListener listener) {
        this.gmanInfo = gmanInfo;
        this.mContext = mContext;
        this.listener = listener;
        wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        loginInfo = UserManager.getInstance().getUserBean();
    }


    /**
     * Replaces the data wholesale and triggers getView again, which reruns every section binding
     * and builds fresh pager adapters from the new lists.
     */
    public void setGmanInfo(GmanInfo gmanInfo) {
        this.gmanInfo = gmanInfo;
        notifyDataSetChanged();
    }

    /**
     * Shared by the five task-icon listeners. A null gmanInfo, a missing task list or an index at
     * or past the list size makes the tap do nothing; with three tasks, openTask(3) and
     * openTask(4) are ignored, while openTask(2) passes the third task's target to listener.
     */
    private void openTask(int index) {
        if (gmanInfo != null && gmanInfo.getTask() != null && index < gmanInfo.getTask().size()) {
            listener.onClick(gmanInfo.getTask().get(index).getTarget());
        }
    }

    @Override
    public int getCount() {
        // All sections live in this one row, so the list never asks for a second position.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // Every position maps to the same full data object, not to one section.
        return gmanInfo;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private Random random = new Random();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold;
        if (convertView == null) {
            // The section fields below are assigned only when the row is first inflated. A reused
            // convertView keeps the fields from that inflation, which holds only because there is
            // a single row and the list has a fixed height (a list measured by its rows inflates a
            // second row while the shown one is attached).
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gy_list_item, null);
            viewHold = new ViewHold();

            //推荐
            recommend_layout = (LinearLayout) convertView.findViewById(R.id.recommend_layout);
            recommend_viewpager = (ViewPager) convertView.findViewById(R.id.recommend_viewpager);
            recommend_head = (RoundedImageView) convertView.findViewById(R.id.recommend_head);
            recommend_arrow = (ImageView) convertView.findViewById(R.id.recommend_arrow);
            recommend_count = (TextView) convertView.findViewById(R.id.recommend_count);
            recommend_index = (TextView) convertView.findViewById(R.id.recommend_index);
            recommend_round = (RelativeLayout) convertView.findViewById(R.id.rl_round);
            recommend_name = (TextView) convertView.findViewById(R.id.gy_self_name);
            recommend_sex_layout = (LinearLayout) convertView.findViewById(R.id.sex_layout);
            recommend_sex_img = (ImageView) convertView.findViewById(R.id.sex_img);
            recommend_age_txt = (TextView) convertView.findViewById(R.id.txt_age_sex);
            recommend_txt_lv = (TextView) convertView.findViewById(R.id.txt_lv);
            recommend_gy_proving = (ImageView) convertView.findViewById(R.id.gy_proving);
            recommend_gy_vip = (ImageView) convertView.findViewById(R.id.gy_vip);

            // 任務
            viewHold.earn_money_layout = (RelativeLayout) convertView.findViewById(R.id.earn_money_layout);
            viewHold.privilege_layout = (RelativeLayout) convertView.findViewById(R.id.privilege_layout);
            viewHold.feedback_layout = (RelativeLayout) convertView.findViewById(R.id.feedback_layout);
            viewHold.share_layout = (RelativeLayout) convertView.findViewById(R.id.share_layout);
            viewHold.unknow_layout = (RelativeLayout) convertView.findViewById(R.id.unknow_layout);
            viewHold.earn_money = (ImageView) convertView.findViewById(R.id.earn_money);
            viewHold.open_privilege = (ImageView) convertView.findViewById(R.id.open_privilege);
            viewHold.feedback = (ImageView) convertView.findViewById(R.id.feedback);
            viewHold.share = (ImageView) convertView.findViewById(R.id.share);
            viewHold.unknow = (ImageView) convertView.findViewById(R.id.unknow);

            //爆料
            video_layout = (LinearLayout) convertView.findViewById(R.id.video_layout);
            video_viewpager = (ViewPager) convertView.findViewById(R.id.video_viewpager);
            video_index = (TextView) convertView.findViewById(R.id.video_index);
            video_count = (TextView) convertView.findViewById(R.id.video_count);
            video_arrow = (ImageView) convertView.findViewById(R.id.video_arrow);

            // 新人
            new_layout = (LinearLayout) convertView.findViewById(R.id.new_layout);
            newsViewPager = (ViewPager) convertView.findViewById(R.id.new_viewpager);
            new_people_index = (TextView) convertView.findViewById(R.id.new_people_index);
            new_people_count = (TextView) convertView.findViewById(R.id.new_people_count);
            new_people_arrow = (ImageView) convertView.findViewById(R.id.new_people_arrow);

            //話題
            topic_arrow = (ImageView) convertView.findViewById(R.id.topic_arrow);

            // The holder carries only the task views; the section fields assigned above are not
            // saved with the row.
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        // Runs on every bind, before the null check, so the header avatar keeps its rounded,
        // center-cropped look even before any data arrives.
        recommend_head.setCornerRadius(AppManager.dpToPx(mContext, 59.0F));
        recommend_head.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // With no data, the freshly inflated or reused row is returned as is, keeping whatever the
        // layout or an earlier bind put there.
        if (gmanInfo == null)
            return convertView;

        // A missing or empty recommend list skips this block entirely, so the section keeps what
        // the layout or the last bind left in it; the video and new-user sections below behave the
        // same way.
        if (gmanInfo.getRecommend() != null && gmanInfo.getRecommend().size() > 0) {
            // The header is first filled from entry 0 to match the pager's starting page; later
            // pages update it through onPageSelected below.
            recommend = gmanInfo.getRecommend().get(0);

            recommend_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The same check guards the video arrow and the topic section: when
                    // UserManager.requestCode is 2005 or 2000 and the login snapshot's shield flag
                    // equals "1", RecommendOtherActivity opens instead of RecommendManActivity,
                    // with the same section number.
                    if ((UserManager.requestCode == 2005) ||
                            (UserManager.requestCode == 2000)) {
                        if (loginInfo != null && loginInfo.getSystem().getShield() != null && "1".equals(loginInfo.getSystem().getShield())){
                            RecommendOtherActivity.startActivity(mContext, 1);
                            return;
                        }
                    }
                    RecommendManActivity.startActivity(mContext, 1);
                }
            });
            recommend_index.setText("1");
            // The header counter reads as index over size, e.g. "1" and "/8" when there are eight
            // recommendations.
            recommend_count.setText("/" + gmanInfo.getRecommend().size());

            // Each image and video URL this adapter loads passes through encryptByUnicode first,
            // here and in the task strip, the pagers and the play handler.
            String url = UserManager.getInstance().encryptByUnicode(recommend.getDispaly());
            recommend_round.setBackgroundResource(R.drawable.abc_oval_gg_pink);
            ImageLoader.getInstance().displayImage(url, recommend_head);
            recommend_name.setText(recommend.getNickname());
            recommend_txt_lv.setText("LV."+recommend.getLevel());
            recommend_age_txt.setText(recommend.getAge());
            // Only the string "1" shows the verification badge; any other value, including null,
            // hides it, since the constant is the receiver of equals.
            if ("1".equals(recommend.getIsauth())){
                recommend_gy_proving.setVisibility(View.VISIBLE);
            }else {
                recommend_gy_proving.setVisibility(View.GONE);
            }
            // Maps "1" to "4" onto four badge images; any other value, including null, hides the
            // badge. The same block is repeated in onPageSelected, and both copies must stay in
            // step or the header would change style when swiping.
            String vipFlg = recommend.getIsvip();
            recommend_gy_vip.setVisibility(View.VISIBLE);
            if ("1".equals(vipFlg)){
                recommend_gy_vip.setImageResource(R.drawable.img_silver_right);
            } else if ("2".equals(vipFlg)) {
                recommend_gy_vip.setImageResource(R.drawable.img_gold_right);
            } else if ("3".equals(vipFlg)) {
                recommend_gy_vip.setImageResource(R.drawable.img_diamond_right);
            } else if ("4".equals(vipFlg)) {
                recommend_gy_vip.setImageResource(R.drawable.icon_mvp);
            }else {
                recommend_gy_vip.setVisibility(View.GONE);
            }

            recommend_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonActivity.startPersonInfoAct(mContext, recommend.getUserid());
                }
            });
            recommend_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonActivity.startPersonInfoAct(mContext, recommend.getUserid());
                }
            });

            //推荐滑动
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // One page view is inflated per recommendation up front and paired with its display
            // image at the same index; NewAdapter relies on these lists and
            // gmanInfo.getRecommend() having the same order and length.
            List<String> list = new ArrayList<String>();
            List<View> views = new ArrayList<View>();
            for (int i = 0; i < gmanInfo.getRecommend().size(); i++) {
                View view = inflater.inflate(R.layout.guo_recommend, null);
                list.add(gmanInfo.getRecommend().get(i).getDispaly());
                views.add(view);
            }
            // Keeps up to three pages on each side of the current one attached, so nearby pages
            // are not torn down and rebuilt while swiping.
            recommend_viewpager.setOffscreenPageLimit(3);
            recommend_viewpager.setPageMargin(10);

            // Touches anywhere in the section are handed to the pager, so a swipe beside the pager
            // still turns pages; the pager's return value decides whether the section consumes the
            // event.
            recommend_layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return recommend_viewpager.dispatchTouchEvent(motionEvent);
                }
            });
            recommend_viewpager.setAdapter(new NewAdapter(list, views, "recommend"));
            // setOnPageChangeListener replaces any listener set by an earlier bind, so rebinding
            // does not stack duplicate handlers.
            recommend_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {
                    // Forces the pager to redraw on every scroll step.
                    if (recommend_viewpager != null)
                        recommend_viewpager.invalidate();
                }

                @Override
                public void onPageSelected(int position) {
                    Logger.getInstance().log("recommend_viewpager : " + position);
                    // Updates the shared recommend field first, because the header click handlers
                    // read it at tap time.
                    recommend = gmanInfo.getRecommend().get(position);
                    String url = UserManager.getInstance().encryptByUnicode(recommend.getDispaly());
                    ImageLoader.getInstance().displayImage(url, recommend_head);
                    // For any real page, position + 1 stays within the list size, so the counter
                    // always updates; page 4 of eight shows "5".
                    if (position + 1 <= gmanInfo.getRecommend().size())
                        recommend_index.setText((position + 1) + "");
                    recommend_name.setText(recommend.getNickname());
                    recommend_txt_lv.setText("LV."+recommend.getLevel());
                    recommend_age_txt.setText(recommend.getAge());
                    if ("1".equals(recommend.getIsauth())){
                        recommend_gy_proving.setVisibility(View.VISIBLE);
                    }else {
                        recommend_gy_proving.setVisibility(View.GONE);
                    }
                    String vipFlg = recommend.getIsvip();
                    recommend_gy_vip.setVisibility(View.VISIBLE);
                    if ("1".equals(vipFlg)){
                        recommend_gy_vip.setImageResource(R.drawable.img_silver_right);
                    } else if ("2".equals(vipFlg)) {
                        recommend_gy_vip.setImageResource(R.drawable.img_gold_right);
                    } else if ("3".equals(vipFlg)) {
                        recommend_gy_vip.setImageResource(R.drawable.img_diamond_right);
                    } else if ("4".equals(vipFlg)) {
                        recommend_gy_vip.setImageResource(R.drawable.icon_mvp);
                    }else {
                        recommend_gy_vip.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            // Starts on the first page, matching the header filled from entry 0 above.
            recommend_viewpager.setCurrentItem(0);
        }

        // 任務
        if (gmanInfo.getTask() != null && gmanInfo.getTask().size() > 0) {
            Logger.getInstance().log("Task : " + gmanInfo.getTask().size());
            int itemWidth;
            // On a display 1080 pixels wide, four tasks give 1080 / 4 - 100 = 170 and five give
            // 1080 / 5 - 10 = 206.
            if (gmanInfo.getTask().size() == 4) {
                itemWidth = wm.getDefaultDisplay().getWidth() / 4 - 100;
            }

            else if (gmanInfo.getTask().size() == 5) {
                int itemheight = wm.getDefaultDisplay().getWidth() / 5 - 10;
            }

            // Task i goes to a fixed slot: indices 0 to 4 fill the five icons in order, and any
            // task past the fifth reaches the default case and is skipped. Only the fifth task
            // also makes its slot's container visible.
            for (int i = 0; i < gmanInfo.getTask().size(); i++) {
                GuoTask guoTask = gmanInfo.getTask().get(i);
                String url = UserManager.getInstance().encryptByUnicode(guoTask.getIcon());
                switch (i) {
                    case 0:
                        ImageLoader.getInstance().displayImage(url, viewHold.earn_money);
                        break;
                    case 1:
                        ImageLoader.getInstance().displayImage(url, viewHold.open_privilege);
                        break;
                    case 2:
                        ImageLoader.getInstance().displayImage(url, viewHold.feedback);

                        break;
                    case 3:
                        ImageLoader.getInstance().displayImage(url, viewHold.share);
                        break;
                    case 4:
                        ImageLoader.getInstance().displayImage(url, viewHold.unknow);
                        viewHold.unknow_layout.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }

            }

            // Each listener reads its task by fixed index when tapped; a slot whose task no longer
            // exists at that moment ignores the tap.
            viewHold.earn_money.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openTask(0);
                }
            });
            viewHold.open_privilege.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openTask(1);
                }
            });
            viewHold.feedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openTask(2);

                }
            });
            viewHold.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openTask(3);
                }
            });
            viewHold.unknow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openTask(4);
                }
            });
        }

        // 发爆料
        if (gmanInfo.getVideo() != null && gmanInfo.getVideo().size() > 0) {
            // 第二个
            video_index.setText("2");
            // This counter shows position + 2 rather than position + 1, so with six videos the
            // first page reads "2" over "/6".
            video_count.setText("/" + gmanInfo.getVideo().size());

            // Same shield check as the recommend arrow, with section number 0.
            video_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ((UserManager.requestCode == 2005) ||
                            (UserManager.requestCode == 2000)) {
                        if (loginInfo != null && loginInfo.getSystem().getShield() != null && "1".equals(loginInfo.getSystem().getShield())){
                            RecommendOtherActivity.startActivity(mContext, 0);
                            return;
                        }
                    }
                    RecommendManActivity.startActivity(mContext, 0);
                }
            });

            LayoutInflater inflater = LayoutInflater.from(mContext);
            List<String> list = new ArrayList<String>();
            List<View> views = new ArrayList<View>();
            for (int i = 0; i < gmanInfo.getVideo().size(); i++) {
                View view = inflater.inflate(R.layout.guo_video, null);
                // Only the thumbnail is collected here; the title, uploader and play data are read
                // from gmanInfo.getVideo() by position when a page is instantiated.
                list.add(gmanInfo.getVideo().get(i).getVideoinfo().getThumbnail());
                views.add(view);
            }
            video_viewpager.setOffscreenPageLimit(3);
            video_viewpager.setPageMargin(10);

            video_layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return video_viewpager.dispatchTouchEvent(motionEvent);
                }
            });
            video_viewpager.setAdapter(new NewAdapter(list, views, "video"));
            video_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {
                    if (video_viewpager != null)
                        video_viewpager.invalidate();
                }

                @Override
                public void onPageSelected(int position) {
                    Logger.getInstance().log("video_viewpager  position: " + position);
                    // Trace with six videos: page 3 shows "5"; page 4 shows "6" and, since 4 + 2
                    // >= 6, is selected again as page 4; a drag to page 5 skips the counter (7 >
                    // 6) and is sent back to page 4, so the pager stays at or before page size - 2
                    // and the counter tops out at the list size.
                    if (position + 2 <= gmanInfo.getVideo().size())
                        video_index.setText((position + 2) + "");
                    if((position + 2) >= gmanInfo.getVideo().size()){
                        video_viewpager.setCurrentItem(gmanInfo.getVideo().size() - 2);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            video_viewpager.setCurrentItem(0);
        }

        // 新人
        if ((gmanInfo.getNewuser() != null) && (gmanInfo.getNewuser().size() > 0)) {
            // Offset by two from the recommend counter, so the first new-user page reads "3" over
            // the list size.
            new_people_index.setText("3");
            new_people_count.setText("/" + gmanInfo.getNewuser().size());

            new_people_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike the other arrows, this one reports the tap as a broadcast instead of
                    // starting an activity; a receiver registered for this action reads the two
                    // string extras.
                    Intent intent = new Intent("com.normelor.go.show");
                    intent.putExtra("index", "2");
                    intent.putExtra("indexItem", "1");
                    mContext.sendBroadcast(intent);
                }
            });

            LayoutInflater inflater = LayoutInflater.from(mContext);
            List<String> list = new ArrayList<String>();
            List<View> views = new ArrayList<View>();
            for (int i = 0; i < gmanInfo.getNewuser().size(); i++) {
                View view = inflater.inflate(R.layout.guo_new_people, null);
                list.add(gmanInfo.getNewuser().get(i).getDispaly());
                views.add(view);
            }
            // Five pages on each side are kept attached here, two more than in the other pagers.
            newsViewPager.setOffscreenPageLimit(5);
            newsViewPager.setPageMargin(10);

            new_layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return newsViewPager.dispatchTouchEvent(motionEvent);
                }
            });

            newsViewPager.setAdapter(new NewAdapter(list, views, "new"));
            newsViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {
                    if (newsViewPager != null)
                        newsViewPager.invalidate();
                }

                @Override
                public void onPageSelected(int position) {
                    // Same clamp as the video pager, offset by three: with seven new users the
                    // pager is held at or before page 4, where the counter reads "7".
                    if (position + 3 <= gmanInfo.getNewuser().size())
                        new_people_index.setText((position + 3) + "");
                    if((position + 3) >= gmanInfo.getNewuser().size()){
                        newsViewPager.setCurrentItem(gmanInfo.getNewuser().size() - 3);
                    }
                    Logger.getInstance().log("newsViewPager  position: " + position);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            newsViewPager.setCurrentItem(0);
        }

        // Unlike the other sections, the topic views are looked up on every bind, not only when
        // the row is inflated.
        if (gmanInfo.getManTopic() != null && gmanInfo.getManTopic().size() > 0) {
            Logger.getInstance().log("热聊话题" + " : " + gmanInfo.getManTopic().size());

            topic_top = (RelativeLayout) convertView.findViewById(R.id.topic_top);
            topic_arrow = (ImageView) convertView.findViewById(R.id.topic_arrow);
            topic_listview = (ListView) convertView.findViewById(R.id.topic_listview);
            // When the shield check passes, the topic header and list are hidden and no adapter is
            // set; otherwise both are shown, and a new GuoTopicAdapter is built from the topics on
            // every bind.
            if ((UserManager.requestCode == 2005) ||
                    (UserManager.requestCode == 2000)) {
                if (loginInfo != null && loginInfo.getSystem().getShield() != null && "1".equals(loginInfo.getSystem().getShield())){
                    topic_top.setVisibility(View.GONE);
                    topic_listview.setVisibility(View.GONE);
                }else {
                    topic_top.setVisibility(View.VISIBLE);
                    topic_listview.setVisibility(View.VISIBLE);
                    GuoTopicAdapter guoTopicAdapter = new GuoTopicAdapter(mContext, gmanInfo.getManTopic());
                    topic_listview.setAdapter(guoTopicAdapter);
                }
            }else {
                topic_top.setVisibility(View.VISIBLE);
                topic_listview.setVisibility(View.VISIBLE);
                GuoTopicAdapter guoTopicAdapter = new GuoTopicAdapter(mContext, gmanInfo.getManTopic());
                topic_listview.setAdapter(guoTopicAdapter);
            }

            // The topic arrow always opens RecommendManActivity with section number 2; the shield
            // check above does not apply to it.
            topic_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RecommendManActivity.startActivity(mContext, 2);
                }
            });


        }

        return convertView;
    }

    /**
     * Sizes iconView to the given width and scales its height by an aspect ratio encoded in the
     * URL. The URL must carry two '#' markers, each followed by one character that is skipped
     * before the number: for "a.png#w300#h200", s becomes "300#h200", width2 is 300 and height is
     * 200, and with width 150 the new height is 150 * 200 / 300 = 100.
     */
    private void setLayoutParams(int width, String url, ImageView iconView) {
        // A URL without a '#', or without a second one, leaves the view unchanged; a non-numeric
        // segment makes parseInt throw NumberFormatException.
        int index = url.indexOf("#");
        if (index == -1)
            return;
        String s = url.substring(index + 2);
        int index2 = s.indexOf("#");
        if (index2 == -1)
            return;
        int width2 = Integer.parseInt(s.substring(0, index2));
        int height = Integer.parseInt(s.substring(s.lastIndexOf("#") + 2));
        Logger.getInstance().log("getTask  imgWidth: " + width2 + "  imgHeight : " + height);
        // A zero target width or a zero encoded size returns early, which also keeps the height
        // formula from dividing by zero.
        if (width == 0 || width2 == 0 || height == 0)
            return;
        // The cast requires iconView to sit directly in a RelativeLayout, or it throws
        // ClassCastException.
        lp = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
        lp.width = width;
        // Integer arithmetic truncates, so width 100 with the sizes above gives 100 * 200 / 300 =
        // 66.
        lp.height = lp.width * height / width2;
        iconView.setLayoutParams(lp);
    }


    /**
     * Holds the five task slots and is stored as the row's tag, so a reused row gets them back
     * without findViewById; the other sections' views are kept in adapter fields instead.
     */
    class ViewHold {
        // 任务
        RelativeLayout earn_money_layout, privilege_layout, feedback_layout, share_layout, unknow_layout;
        ImageView  earn_money, open_privilege, feedback, share, unknow;
    }


    /**
     * Pager adapter shared by the three swipeable sections; viewType ("recommend", "video" or
     * "new") picks which gmanInfo list each page is bound from. Pages are pre-inflated views, one
     * per item, supplied by getView.
     */
    class NewAdapter extends PagerAdapter {

        List<String> imgUrlList = new ArrayList<String>();
        List<View> viewList = new ArrayList<View>();
        String viewType = "";

        public NewAdapter(List<String> imgUrlList, List<View> viewList, String viewType) {
            this.imgUrlList = imgUrlList;
            this.viewList = viewList;
            this.viewType = viewType;
        }

        @Override
        public int getCount() {
            // The page count comes from viewList, so it must match the length of the gmanInfo list
            // that viewType selects, since pages index into that list by the same position.
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view stays in viewList after removal and is added back and rebound when its page
            // is instantiated again.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each instantiation rebinds the pre-inflated view from scratch, replacing its text,
            // images and click listeners.
            View view = viewList.get(position);
            ImageView icon = (ImageView) view.findViewById(R.id.icon);
            final String url = UserManager.getInstance().encryptByUnicode(imgUrlList.get(position));
            ImageLoader.getInstance().displayImage(url, icon);

            if (viewType.equals("recommend")) {

                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the final parameter captured here, so each listener opens
                        // the user of its own page; the list itself is read from gmanInfo at tap
                        // time.
                        PersonActivity.startPersonInfoAct(mContext, gmanInfo.getRecommend().get(position).getUserid());
                    }
                });
            } else if (viewType.equals("video")) {

                final String headUrl = UserManager.getInstance().encryptByUnicode(gmanInfo.getVideo().get(position).getUserinfo().getIcon());
                RoundedImageView video_head = (RoundedImageView) view.findViewById(R.id.video_head);
                TextView titleTxt = (TextView) view.findViewById(R.id.title);
                titleTxt.setText(gmanInfo.getVideo().get(position).getTitle());
                // A title shaped like "#fun#Hello" has everything up to and including its last '#'
                // removed, leaving "Hello"; a title with one or no '#' keeps the text set just
                // above. String.replace removes every occurrence of that prefix, not only the
                // first.
                int indexOf1 = gmanInfo.getVideo().get(position).getTitle().indexOf("#");
                int indexOf2 = gmanInfo.getVideo().get(position).getTitle().lastIndexOf("#");
                if (indexOf1 != -1 && indexOf2 != -1 && indexOf1 != indexOf2) {
                    titleTxt.setText(gmanInfo.getVideo().get(position).getTitle()
                            .replace(gmanInfo.getVideo().get(position).getTitle().substring(0, indexOf2 + 1), ""));

                }

                RelativeLayout rl_round = (RelativeLayout) view.findViewById(R.id.rl_round);
                LinearLayout video_sex_layout = (LinearLayout) view.findViewById(R.id.video_sex_layout);
                ImageView video_sex_img = (ImageView) view.findViewById(R.id.video_sex_img);
                TextView video_age_text = (TextView) view.findViewById(R.id.video_age_text);
                // Sex "1" selects the pink frame, badge and age color; any other value, including
                // null, gets the blue set.
                if("1".equals(gmanInfo.getVideo().get(position).getUserinfo().getSex())) {
                    rl_round.setBackgroundResource(R.drawable.abc_oval_gg_pink);
                    video_sex_img.setImageResource(R.drawable.img_women_age);
                    video_sex_layout.setBackgroundResource(R.drawable.tuo_yuan2);
                    video_age_text.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));
                } else {
                    rl_round.setBackgroundResource(R.drawable.abc_oval_gg_blue);
                    video_sex_img.setImageResource(R.drawable.img_men_age);
                    video_sex_layout.setBackgroundResource(R.drawable.tuo_yuan3);
                    video_age_text.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
                }

                TextView video_name_text = (TextView) view.findViewById(R.id.video_name);

                video_head.setCornerRadius(AppManager.dpToPx(mContext, 60.0F));
                video_head.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Logger.getInstance().log("guo_video : " + headUrl + "  " + video_head);
                ImageLoader.getInstance().displayImage(headUrl, video_head);
                video_name_text.setText(gmanInfo.getVideo().get(position).getUserinfo().getNickname());
                video_age_text.setText(gmanInfo.getVideo().get(position).getUserinfo().getAge());

                ImageView video_play = (ImageView) view.findViewById(R.id.video_play);
                video_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The original video URL is read and transformed only when play is tapped;
                        // the remaining arguments pass the uploader's details and the video id
                        // straight from the data.
                        String oginalurl = UserManager.getInstance().encryptByUnicode(gmanInfo.getVideo().get(position).getVideoinfo().getOriginal());
                        PlayOnVideoActivity.start(mContext , oginalurl,
                                gmanInfo.getVideo().get(position).getUserinfo().getUserid(),
                                gmanInfo.getVideo().get(position).getId(),
                                gmanInfo.getVideo().get(position).getUserinfo().getSex(),
                                gmanInfo.getVideo().get(position).getUserinfo().getAge(),
                                gmanInfo.getVideo().get(position).getUserinfo().getIcon(),
                                gmanInfo.getVideo().get(position).getUserinfo().getNickname());
                    }
                });
                video_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PersonActivity.startPersonInfoAct(mContext, gmanInfo.getVideo().get(position).getUserinfo().getUserid());
                    }
                });
                video_name_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PersonActivity.startPersonInfoAct(mContext, gmanInfo.getVideo().get(position).getUserinfo().getUserid());
                    }
                });

            } else if (viewType.equals("new")) {
                TextView nameText = (TextView) view.findViewById(R.id.new_name);
                TextView ageText = (TextView) view.findViewById(R.id.age_text);
                // New-user pages show a name and age, and both the image and the name open that
                // user's profile.
                nameText.setText(gmanInfo.getNewuser().get(position).getNickname());
                ageText.setText(gmanInfo.getNewuser().get(position).getAge());

                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PersonActivity.startPersonInfoAct(mContext, gmanInfo.getNewuser().get(position).getUserid());
                    }
                });
                nameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PersonActivity.startPersonInfoAct(mContext, gmanInfo.getNewuser().get(position).getUserid());
                    }
                });
            }
            // Adding a view that still has a parent throws IllegalStateException, so each page
            // view must have been removed by destroyItem before its page is instantiated again.
            container.addView(view);

            return viewList.get(position);
        }
    }

    /**
     * Callback for task taps; it receives the task's target string as stored in the data, and the
     * adapter does nothing else with the task.
     */
    public interface OnClickListener {
        public void onClick(String target);
    }
}
