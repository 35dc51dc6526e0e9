/*
 * Binds a list of DiscoverBean posts into rows that use one of three layouts: video, several
 * pictures, or a single picture. The layout depends on how many pictures a post carries.
 * getItemViewType picks the layout, and getView inflates it once per recycled row and caches its
 * child views in a ViewHold tag. It then fills the counts, title, date and media on every bind.
 * Picture taps, title link taps and the load-more request go out through the ClickImageListener
 * given to the constructor, while row taps open EventInfoAct directly.
 */
package com.normelor.bingo.ui.discover.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.adapter.BaseListAdapter;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.ui.discover.bean.DiscoverBean;
import com.normelor.bingo.ui.discover.bean.Picinfo;
import com.normelor.bingo.ui.discover.view.EventInfoAct;
import com.normelor.bingo.ui.discover.view.PlayOnVideoAct;
import com.normelor.bingo.utils.AppUtils;
import com.normelor.bingo.utils.log.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 我的动态适配器
 */
public class DiscoverPersonInfoAdapter extends BaseListAdapter<DiscoverBean> {
    private Context context;
    private LayoutInflater inflater;

    /**
     * Today's date as yyyy-MM-dd, fixed when the adapter is built; rows are compared against this
     * value, so a post is labelled 今天 only if it falls on the day the adapter was constructed.
     */
    private String dateTime = "";
    private SimpleDateFormat sdf = null;
    /**
     * Scratch value shared across binds; each title bind that takes the coloured path overwrites
     * it before using it.
     */
    private SpannableString msp = null;
    /**
     * Receives picture clicks, title link clicks and the load-more request; it is called without a
     * null check, so the constructor must be given a non-null listener.
     */
    private ClickImageListener clickImageListener;

    /**
     * 构造函数
     */
    public DiscoverPersonInfoAdapter(Context mContext, List<DiscoverBean> mList, ClickImageListener clickImageListener) {
        super(mContext);
        this.context = mContext;
        inflater = LayoutInflater.from(mContext);
        this.clickImageListener = clickImageListener;
        this.mList = mList;
        // sdf is used only here; later binds compare strings against the stored dateTime instead
        // of formatting again.
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        dateTime = sdf.format(new Date());
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * 0显示视频，1显示2个或2个以上图，2显示一个图
     */
    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns (0, 1 and 2), because ListView recycles
        // views per type.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {

        // Example: a post with one Picinfo gets 2, and a post with three gets 1; a null post, a
        // null picture list or an empty list all fall through to 0, the video layout.
        return (mList != null && mList.get(position) != null && mList.get(position).getPicinfo() != null && mList.get(position).getPicinfo().size() == 1) ? 2 : (mList != null && mList.get(position) != null && mList.get(position).getPicinfo() != null && mList.get(position).getPicinfo().size() > 1) ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DiscoverBean item = mList.get(position);
        int type = getItemViewType(position);
        final ViewHold hold;
        // A new row inflates the layout for its type and fills only the holder fields that layout
        // has; the other fields stay null, which is why each type branch below touches only its
        // own fields.
        if (convertView == null) {
            hold = new ViewHold();
            switch (type) {
                case 0://视频
                    convertView = inflater.inflate(R.layout.person_dis_one_voice_item, null);
                    hold.video_img = (ImageView) convertView.findViewById(R.id.video_img);
                    hold.video_tag = (ImageView) convertView.findViewById(R.id.video_tag);
                    hold.rl_video = (RelativeLayout) convertView.findViewById(R.id.rl_video);
                    break;
                case 1://集合
                    convertView = inflater.inflate(R.layout.person_dis_new_event_item, null);
                    hold.gridview = (GridView) convertView.findViewById(R.id.gridview);
                    hold.two_img_layout = (LinearLayout) convertView.findViewById(R.id.two_img_layout);
                    hold.two_img01 = (ImageView) convertView.findViewById(R.id.two_img01);
                    hold.two_img02 = (ImageView) convertView.findViewById(R.id.two_img02);
                    break;
                case 2://照片
                    convertView = inflater.inflate(R.layout.person_dis_one_img_item, null);
                    hold.one_img = (ImageView) convertView.findViewById(R.id.only_img);
                    break;
            }
            // These views are looked up in every layout, so all three layouts must contain these
            // ids.
            hold.ll_new = (RelativeLayout) convertView.findViewById(R.id.ll_new);
            hold.rl_person = (RelativeLayout) convertView.findViewById(R.id.rl_person);
            hold.mouth_date = (TextView) convertView.findViewById(R.id.mouth_date);
            hold.day_date = (TextView) convertView.findViewById(R.id.day_date);
            hold.one_title = (TextView) convertView.findViewById(R.id.one_title);
            hold.img_good = (ImageView) convertView.findViewById(R.id.img_good);//点赞
            hold.good_count = (TextView) convertView.findViewById(R.id.good_count);
            hold.img_gift = (ImageView) convertView.findViewById(R.id.img_gift);
            hold.gift_count = (TextView) convertView.findViewById(R.id.gift_count);
            hold.img_talk = (ImageView) convertView.findViewById(R.id.img_talk);
            hold.talk_count = (TextView) convertView.findViewById(R.id.talk_count);

            // The holder is stored on the view so that a recycled convertView, which ListView
            // hands back only for the same view type, can skip the findViewById calls.
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }

        if (item != null) {
            hold.good_count.setText(item.getLikes());//点赞
            hold.talk_count.setText(item.getReviews());//点评
            hold.gift_count.setText(item.getGifts());//礼物
            // The colour span covers the first getTtitle().length() characters of the getTitle()
            // text; for example, a getTtitle of length 3 colours the first 3 characters in
            // #39567c. With an empty getTtitle, the title is shown plain.
            if (item.getTtitle() != null && !"".equals(item.getTtitle())) {
                Logger.getInstance().log("one_title : " + item.getTitle());
                msp = new SpannableString(item.getTitle());
                msp.setSpan(new ForegroundColorSpan(Color
                                .parseColor("#39567c")), 0,
                        item.getTtitle().length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                hold.one_title.setText(msp);
            } else {
                hold.one_title.setText(item.getTitle());
            }

            // Takes the first ten characters, so getDatetime must start with a yyyy-MM-dd date; a
            // shorter or null value throws here.
            String dateTime1 = item.getDatetime().substring(0, 10);
            if (dateTime.equals(dateTime1)) {
                hold.mouth_date.setText("今天");
                hold.day_date.setText("");
            } else {
                // For a value shaped yyyy-MM-dd, mouth_date gets the dd part (characters 8-9) and
                // day_date gets the MM part (characters 5-6) followed by 月, both cut straight from
                // the string without parsing.
                hold.mouth_date.setText(dateTime1.substring(8, 10));
                hold.day_date.setText(dateTime1.substring(5, 7) + "月");
            }


            // For the video type, the thumbnail views are hidden when there is no thumbnail. In
            // that case ll_new has no click listener.
            if (type == 0) {
                //只有视频
                if (item != null && item.getVideoinfo() != null && !AppUtils.isEmptyString(item.getVideoinfo().getThumbnail())) {
                    // The thumbnail and original addresses both go through encryptByUnicode; the
                    // original is kept final for the click handler.
                    String url_img = UserManager.getInstance().encryptByUnicode(item.getVideoinfo().getThumbnail());
                    final String url = UserManager.getInstance().encryptByUnicode(item.getVideoinfo().getOriginal());
                    ImageLoader.getInstance().displayImage(url_img, hold.video_img);


                    hold.video_tag.setVisibility(View.VISIBLE);
                    hold.rl_video.setVisibility(View.VISIBLE);
                    hold.video_img.setVisibility(View.VISIBLE);
                    // Listeners are set on every bind, replacing the one left by the row this view
                    // was recycled from, so a tap always acts on the current item.
                    hold.video_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PlayOnVideoAct.start(mContext, url, item);
                        }
                    });

                    // Opens the event detail with the row type ("0" here) as the first argument,
                    // and "1" when the post's user id equals the signed-in user id, "2" otherwise;
                    // the picture branches repeat this rule with "1" and "2" as the first
                    // argument.
                    hold.ll_new.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item.getUserinfo().getUserid().equals(UserManager.getInstance().getUserId())) {
                                EventInfoAct.start(mContext, "0", "1", item);
                            } else {
                                EventInfoAct.start(mContext, "0", "2", item);
                            }
                        }
                    });
                } else {
                    hold.rl_video.setVisibility(View.GONE);
                    hold.video_tag.setVisibility(View.GONE);
                    hold.video_img.setVisibility(View.GONE);
                    hold.ll_new.setOnClickListener(null);
                }
            } else if (type == 1) {
                //显示多张图片  2张或2张以上
                final List<Picinfo> bean = item.getPicinfo();
                // Exactly two pictures use the fixed pair of image views, and three or more use
                // the grid. Each path hides the other container, because the view may come from a
                // row of the other kind.
                if (bean.size() == 2) {
                    hold.gridview.setVisibility(View.GONE);
                    hold.two_img_layout.setVisibility(View.VISIBLE);
                    String url_one = UserManager.getInstance().encryptByUnicode(bean.get(0).getThumbnail());
                    ImageLoader.getInstance().displayImage(url_one, hold.two_img01);
                    String url_two = UserManager.getInstance().encryptByUnicode(bean.get(1).getThumbnail());
                    ImageLoader.getInstance().displayImage(url_two, hold.two_img02);

                    hold.two_img01.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both images pass the same list of original addresses and differ only
                            // in the start index, 0 or 1; originals are passed as stored, not run
                            // through encryptByUnicode like the thumbnails.
                            ArrayList<String> list = new ArrayList<String>();
                            list.add(bean.get(0).getOriginal());
                            list.add(bean.get(1).getOriginal());
                            clickImageListener.clickImage(list, 0);
                        }
                    });
                    hold.two_img02.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<String> list = new ArrayList<String>();
                            list.add(bean.get(0).getOriginal());
                            list.add(bean.get(1).getOriginal());
                            clickImageListener.clickImage(list, 1);
                        }
                    });

                } else {
                    hold.two_img_layout.setVisibility(View.GONE);
                    hold.gridview.setVisibility(View.VISIBLE);
                    // A new GridViewAdapter is built on every bind, over this post's own picture
                    // list.
                    GridViewAdapter gridViewAdapter = new GridViewAdapter(context, bean);
                    hold.gridview.setAdapter(gridViewAdapter);
                    hold.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The list is rebuilt from all pictures on each tap, and the tapped
                            // grid position becomes the start index.
                            ArrayList<String> list = new ArrayList<String>();
                            for (Picinfo picinfo : bean) {
                                list.add(picinfo.getOriginal());
                            }
                            clickImageListener.clickImage(list, position);
                        }
                    });
                }
                hold.ll_new.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getUserinfo().getUserid().equals(UserManager.getInstance().getUserId())) {
                            EventInfoAct.start(mContext, "1", "1", item);
                        } else {
                            EventInfoAct.start(mContext, "1", "2", item);
                        }
                    }
                });
            } else if (type == 2) {
                //显示图片一张图片
                final List<Picinfo> bean = item.getPicinfo();//list的数组
                // Type 2 is chosen only when the list has exactly one entry, so index 0 always
                // exists here.
                String url = UserManager.getInstance().encryptByUnicode(bean.get(0).getThumbnail());
                ImageLoader.getInstance().displayImage(url, hold.one_img);

                hold.one_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> list = new ArrayList<String>();
                        list.add(bean.get(0).getOriginal());
                        clickImageListener.clickImage(list, 0);
                    }
                });

                hold.ll_new.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getUserinfo().getUserid().equals(UserManager.getInstance().getUserId())) {
                            EventInfoAct.start(mContext, "2", "1", item);
                        } else {
                            EventInfoAct.start(mContext, "2", "2", item);
                        }
                    }
                });
            }

            if (hold.one_title.getText().toString().contains("http://")) {
                CharSequence text = hold.one_title.getText();
                if (text instanceof Spannable) {
                    int end = text.length();
                    Spannable sp = (Spannable) text;
                    URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
                    SpannableStringBuilder style = new SpannableStringBuilder(text);
                    style.clearSpans();// should clear old spans
                    for (URLSpan urlSpan : urlSpans) {
                        MyURLSpan myURLSpan = new MyURLSpan(urlSpan.getURL());
                        style.setSpan(myURLSpan, sp.getSpanStart(urlSpan),
                                sp.getSpanEnd(urlSpan),
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    hold.one_title.setText(style);
                }
            }
        }
        // Runs on every bind of the last position, including rebinds while scrolling, so loadData
        // can be called more than once for the same end of list; it also runs when item is null.
        if (position + 1 == mList.size()) {
            clickImageListener.loadData();
        }
        return convertView;
    }

    /**
     * Holds child views for all three layouts; each instance fills only the fields its own layout
     * provides.
     */
    class ViewHold {
        TextView mouth_date, day_date, one_title, good_count, gift_count, talk_count;
        ImageView img_good, img_gift, img_talk, video_img, video_tag;
        GridView gridview;
        RelativeLayout ll_new, rl_video;
        RelativeLayout rl_person;
        ImageView one_img;

        LinearLayout two_img_layout;
        ImageView two_img01, two_img02;
    }

    public interface ClickImageListener {
        /**
         * Called whenever the last row is bound.
         */
        void loadData();

        /**
         * Receives the original picture addresses of one post and the index of the tapped picture.
         */
        void clickImage(ArrayList<String> list, int position);

        /**
         * Receives the link text of a URL tapped in a title.
         */
        void clickUrl(String url);
    }

    /**
     * Takes the place of a plain URLSpan, so a link tap in a title is logged and handed to the
     * host through clickUrl.
     */
    private class MyURLSpan extends ClickableSpan {

        private String mUrl;

        public MyURLSpan(String url) {
            mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            Logger.getInstance().log("标题中链接：" + mUrl);
            clickImageListener.clickUrl(mUrl);
        }
    }
}
