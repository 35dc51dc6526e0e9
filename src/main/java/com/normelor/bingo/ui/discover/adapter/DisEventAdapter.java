/*
 * Feeds a RecyclerView with DiscoverBean posts and picks one of three row layouts from each post's
 * picture count: exactly one picture, several pictures, or none, where the row may show a video.
 * getItemViewType chooses the type, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder passes each row to that holder's bind method. Each bind method fills the author
 * header, title, counters, date, badges and location the same way, then wires its media. Taps
 * either start activities directly or go back to the host through ClickImageListener. Rows also
 * read topicTitle and each bean's isMore flag.
 */
package com.normelor.bingo.ui.discover.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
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
import com.normelor.bingo.b.e;
import com.normelor.bingo.ui.discover.bean.DiscoverBean;
import com.normelor.bingo.ui.discover.bean.Picinfo;
import com.normelor.bingo.ui.discover.view.EventInfoAct;
import com.normelor.bingo.ui.discover.view.PlayOnVideoAct;
import com.normelor.bingo.ui.user.view.fragment.PersonActivity;
import com.normelor.bingo.ui.user.view.info.SendGiftActivity;
import com.normelor.bingo.utils.c.a_2;
import com.normelor.bingo.utils.c_2;
import com.normelor.bingo.utils.d_2;
import com.normelor.bingo.utils.l;
import com.normelor.bingo.utils.m;
import com.normelor.bingo.wdiget.RoudImagView.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of posts; the host supplies a ClickImageListener that receives picture taps,
 * fold-button taps and title-link taps.
 */
public class DisEventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to start activities, read resources and build the grid adapter; every bind method
     * relies on it.
     */
    private Context context;
    /**
     * The constructor keeps the caller's list itself, while setList stores a copy; getItemCount
     * treats null as empty.
     */
    private List<DiscoverBean> mList;
    /**
     * Called from tap handlers with no null check, so it must be non-null once rows can be tapped.
     */
    private ClickImageListener clickImageListener;
    /**
     * Topic text. When it is non-empty and contained in a post's title, the title's leading
     * characters are colored. Rows already bound keep their old styling until they are bound
     * again.
     */
    private String topicTitle;
    /**
     * Replaced on every bind that highlights a title, so it only ever holds the last such row's
     * text.
     */
    private SpannableString msp = null;


    /**
     * Stores the list reference as given, so changes the caller makes to that list show on screen
     * only after a notify call on this adapter.
     */
    public DisEventAdapter(Context context, List<DiscoverBean> mList, ClickImageListener clickImageListener) {
        this.context = context;
        this.clickImageListener = clickImageListener;
        this.mList = mList;
    }

    /**
     * Takes effect for rows bound afterwards; rows already on screen need a rebind, such as
     * notifyDataSetChanged or setList, to pick it up.
     */
    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    /**
     * viewType comes from getItemViewType: 0 inflates the video layout, 1 the multi-picture layout
     * and 2 the single-picture layout. Any other value falls through and returns null, but
     * getItemViewType only yields these three.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder v1 = null;
        // 根据不同条目类型返回不同的viewholder
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dis_one_voice_item, parent, false);
                v1 = new OneVoiceViewHolder(view);
                break;
            case 1:
                View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.dis_new_event_item, parent, false);
                v1 = new NewEventViewHolder(view2);
                break;
            case 2:
                View view3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.dis_one_img_item, parent, false);
                v1 = new OneImgViewHolder(view3);
                break;
        }

        return v1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, final int position) {
        // Records the position most recently bound; with scrolling and recycling this is the last
        // row bound, not necessarily the topmost one.
        this.topPosition = position;
        // The bean may be null here; each bind method checks for that before filling views.
        final DiscoverBean discoverBean = mList.get(position);

        // Computed again and passed on, where each bind method uses it to guard its media section.
        int itemType = getItemViewType(position);
        // Dispatch goes by holder class, not by itemType; the final branch casts anything else to
        // OneImgViewHolder.
        if (viewholder instanceof OneVoiceViewHolder) {
            setOneVoiceViewHolder(position, discoverBean, itemType, (OneVoiceViewHolder) viewholder);
        } else if (viewholder instanceof NewEventViewHolder) {
            setNewEventViewHolder(position, discoverBean, itemType, (NewEventViewHolder) viewholder);
        } else {
            setOneImgViewHolder(position, discoverBean, itemType, (OneImgViewHolder) viewholder);
        }
    }


    /**
     * Binds a single-picture post in a fixed order: header and title, the queued fold check,
     * counters, date, badges, location, picture, gift button, and last the link spans, which must
     * follow the title text because they rewrite it.
     */
    private void setOneImgViewHolder(final int position, final DiscoverBean discoverBean, int itemType, final OneImgViewHolder viewholder) {
        OneImgViewHolder viewHolder = (OneImgViewHolder) viewholder;
        // Avatar styling is applied before the null check, so the view is configured even when the
        // bean is null.
        viewHolder.one_logo.setScaleType(ImageView.ScaleType.FIT_XY);
        viewHolder.one_logo.setCornerRadius(c_2.a(context, 50.0F));
        if (discoverBean != null) {
            // The icon path is resolved through e.a().c before loading; tapping the avatar opens
            // the author's profile by user id.
            String img_logo = e.a().c(discoverBean.getUserinfo().getIcon());
            ImageLoader.getInstance().displayImage(img_logo, viewHolder.one_logo);
            viewHolder.one_logo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonActivity.startPersonInfoAct(context, discoverBean.getUserinfo().getUserid());
                }
            });
            viewHolder.one_name.setText(discoverBean.getUserinfo().getNickname());

            String one_title = discoverBean.getTitle();
            a_2.a().a("one_title : " + topicTitle);
            // Highlighting needs a non-empty topic found in the title; otherwise the plain title
            // is set, which also replaces colored text left on a recycled row.
            if (topicTitle != null && !"".equals(topicTitle) && one_title.contains(topicTitle)) {
                a_2.a().a("one_title : " + discoverBean.getTitle());
                msp = new SpannableString(discoverBean.getTitle());
                // The color span always starts at index 0 and runs for topicTitle.length()
                // characters; with a 5-character topic, characters 0 through 4 are colored.
                msp.setSpan(new ForegroundColorSpan(Color.parseColor("#39567c")), 0, topicTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.one_title.setText(msp);
            } else {
                viewHolder.one_title.setText(discoverBean.getTitle());
            }
            // Titles over five lines get the expand/collapse button. The line count needs the
            // title's layout, so it is read once the row is laid out, after undoing the line limit
            // that a recycled row may still carry.
            viewHolder.one_title.setMinLines(0);
            viewHolder.one_title.setMaxLines(Integer.MAX_VALUE);
            viewHolder.one_title.post(new Runnable() {
                @Override
                public void run() {
                    // Example: an 8-line title with isMore false is clamped to 5 lines and the
                    // button reads 全文; with isMore true it keeps all 8 lines and reads 收起. A title
                    // of 5 lines or fewer hides the button.
                    if (viewHolder.one_title.getLineCount() > 5) {
                        if (discoverBean.isMore()) {
                            viewHolder.more_btn.setText("收起");
                            // Setting the limit to the measured count shows the whole title while
                            // still replacing the limit from the fold branch.
                            viewHolder.one_title.setLines(viewHolder.one_title.getLineCount());
                        } else {
                            viewHolder.more_btn.setText("全文");
                            viewHolder.one_title.setLines(5);
                        }
                        viewHolder.more_btn.setVisibility(View.VISIBLE);
                        // A new listener is set on every bind so a recycled row reports the
                        // position it now holds.
                        viewHolder.more_btn.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Sends the position captured at bind time; the label and
                                        // line limit only change when the row is bound again and
                                        // reads the bean's isMore value.
                                        clickImageListener.clickMore(position);
                                    }
                                }
                        );
                    } else {
                        viewHolder.more_btn.setVisibility(View.GONE);
                    }
                }
            });
            viewHolder.good_count.setText(discoverBean.getLikes());
            viewHolder.talk_count.setText(discoverBean.getReviews());
            viewHolder.gift_count.setText(discoverBean.getGifts());
            // The visibility test reads the formatted string before hyphens are stripped; the
            // label shows only if it contains 前 or 刚, and INVISIBLE keeps its space in the layout.
            String one_date = d_2.a(discoverBean.getDatetime());
            viewHolder.one_date.setText(one_date.replace("-", ""));
            if (one_date.contains("前") || one_date.contains("刚")) {
                viewHolder.one_date.setVisibility(View.VISIBLE);
            } else {
                viewHolder.one_date.setVisibility(View.INVISIBLE);
            }
            viewHolder.txt_age.setText(discoverBean.getUserinfo().getAge());
            viewHolder.txt_lv.setText("LV." + discoverBean.getUserinfo().getLevel());
            // Only the string "1" selects the pink styling; any other value, null included, gets
            // blue. All four views are set in both branches so a recycled row never keeps the
            // other style.
            if ("1".equals(discoverBean.getUserinfo().getSex())) {
                viewHolder.rl_person.setBackgroundResource(R.drawable.abc_oval_gg_pink);
                viewHolder.sex_img.setImageResource(R.drawable.img_women_age);
                viewHolder.sex_layout.setBackgroundResource(R.drawable.tuo_yuan2);
                viewHolder.txt_age.setTextColor(context.getResources().getColor(R.color.gg_pink_can));
            } else {
                viewHolder.rl_person.setBackgroundResource(R.drawable.abc_oval_gg_blue);
                viewHolder.sex_img.setImageResource(R.drawable.img_men_age);
                viewHolder.sex_layout.setBackgroundResource(R.drawable.tuo_yuan3);
                viewHolder.txt_age.setTextColor(context.getResources().getColor(R.color.gg_blue_can));
            }
            // The verified badge shows only for "1"; GONE otherwise removes its space.
            if ("1".equals(discoverBean.getUserinfo().getIsauth())) {
                viewHolder.one_proving.setVisibility(View.VISIBLE);
            } else {
                viewHolder.one_proving.setVisibility(View.GONE);
            }
            String isvip = discoverBean.getUserinfo().getIsvip();
            // Made visible first so a recycled row that hid the badge shows it again; values "1"
            // to "4" pick a drawable, and anything else hides it.
            viewHolder.one_right.setVisibility(View.VISIBLE);
            if ("1".equals(isvip)) {
                viewHolder.one_right.setImageResource(R.drawable.img_silver_right);
            } else if ("2".equals(isvip)) {
                viewHolder.one_right.setImageResource(R.drawable.img_gold_right);
            } else if ("3".equals(isvip)) {
                viewHolder.one_right.setImageResource(R.drawable.img_diamond_right);
            } else if ("4".equals(isvip)) {
                viewHolder.one_right.setImageResource(R.drawable.icon_mvp);
            } else {
                viewHolder.one_right.setVisibility(View.GONE);
            }
            // A null or empty location is replaced right after with the location_hide string
            // resource.
            viewHolder.one_address.setText(discoverBean.getLocation());
            if(discoverBean.getLocation()==null||"".equals(discoverBean.getLocation())){
                viewHolder.one_address.setText(context.getResources().getString(R.string.location_hide));
            }
            // For this holder itemType is always 2, which getItemViewType returns only for a
            // picture list of exactly one entry, so get(0) has an element.
            if (itemType == 2) {
                final List<Picinfo> picinfos = discoverBean.getPicinfo();
                // The placeholder is set before loading so a recycled row doesn't show the
                // previous post's picture while the new one loads.
                viewHolder.one_img.setImageResource(R.drawable.guoguo_man);
                String photo_img = picinfos.get(0).getThumbnail();
                String img_url = e.a().c(photo_img);
                ImageLoader.getInstance().displayImage(img_url, viewHolder.one_img);
                viewHolder.one_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Example: tapping the single picture passes a one-element list holding
                        // its original URL, with start index 0.
                        ArrayList<String> species_list = new ArrayList<>();
                        species_list.add(picinfos.get(0).getOriginal());
                        clickImageListener.clickImage(species_list, 0);
                    }
                });
                viewHolder.ll_new.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens EventInfoAct with "2" for this row type; the second argument is
                        // "1" when the author's user id equals e.a().h(), else "2".
                        if (discoverBean.getUserinfo().getUserid().equals(e.a().h())) {
                            EventInfoAct.start(context, "2", "1", discoverBean);
                        } else {
                            EventInfoAct.start(context, "2", "2", discoverBean);
                        }

                    }
                });
            }

            viewHolder.img_gift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When the author's user id equals e.a().h(), l.d is called with a message and
                    // no gift screen opens; otherwise SendGiftActivity starts with the author's
                    // id, nickname, sex, resolved icon and the post id.
                    if (discoverBean.getUserinfo().getUserid().equals(e.a().h())) {
                        l.d(context, "不能给自己送礼物");
                    } else {
                        SendGiftActivity.startSendGiftAct(context, "2", discoverBean.getUserinfo().getUserid(), discoverBean.getUserinfo().getNickname(), discoverBean.getUserinfo().getSex(),
                                e.a().c(discoverBean.getUserinfo().getIcon()), "2", discoverBean.getId());
                    }

                }
            });

            // 是否有链接标签
            a_2.a().a("标题中链接：" + discoverBean.getTitle());
            if (discoverBean.getTitle().contains("http://")) {
                CharSequence text = viewHolder.one_title.getText();
                // Plain String text is skipped; only Spannable text, such as the highlighted
                // SpannableString, is rewritten.
                if (text instanceof Spannable) {
                    int end = text.length();
                    Spannable sp = (Spannable) text;
                    // The URLSpans are read from the displayed text before they are cleared from
                    // the copy below.
                    URLSpan[] urlspans = sp.getSpans(0, end, URLSpan.class);
                    SpannableStringBuilder style = new SpannableStringBuilder(text);
                    // clearSpans drops every span on the copy, the topic color included, so the
                    // rebuilt text carries only the link spans added next.
                    style.clearSpans();
                    for (URLSpan urlSpan : urlspans) {
                        MyURLSpan myURLSpan = new MyURLSpan(urlSpan.getURL());
                        // Each MyURLSpan takes the original span's range; EXCLUSIVE_INCLUSIVE lets
                        // text inserted at the end of that range join the span.
                        style.setSpan(myURLSpan, sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    viewHolder.one_title.setText(style);
                }
            }
        }

    }


    /**
     * Binds a multi-picture post. The header, title, fold, counters, date, badges, location, gift
     * and link steps match setOneImgViewHolder; only the picture section differs.
     */
    private void setNewEventViewHolder(final int position, final DiscoverBean discoverBean, int itemType, final NewEventViewHolder viewholder) {
        NewEventViewHolder viewHolder = (NewEventViewHolder) viewholder;
        viewHolder.one_logo.setScaleType(ImageView.ScaleType.FIT_XY);
        viewHolder.one_logo.setCornerRadius(c_2.a(context, 50.0F));
        if (discoverBean != null) {
            String img_logo = e.a().c(discoverBean.getUserinfo().getIcon());
            ImageLoader.getInstance().displayImage(img_logo, viewHolder.one_logo);
            viewHolder.one_logo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonActivity.startPersonInfoAct(context, discoverBean.getUserinfo().getUserid());
                }
            });
            viewHolder.one_name.setText(discoverBean.getUserinfo().getNickname());

            String one_title = discoverBean.getTitle();
            a_2.a().a("one_title : " + topicTitle);
            // Same highlight rule as the single-picture row: the topic must be non-empty and found
            // in the title, and the color runs from index 0 for the topic's length.
            if (topicTitle != null && !"".equals(topicTitle) && one_title.contains(topicTitle)) {
                a_2.a().a("one_title : " + discoverBean.getTitle());
                msp = new SpannableString(discoverBean.getTitle());
                msp.setSpan(new ForegroundColorSpan(Color.parseColor("#39567c")), 0, topicTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.one_title.setText(msp);
            } else {
                viewHolder.one_title.setText(discoverBean.getTitle());
            }

            // Titles over five lines get the toggle. isMore on the bean decides whether the title
            // is expanded or clamped to 5 lines.
            // The line count needs the title's layout, so it is read once the row is laid out,
            // after undoing the line limit that a recycled row may still carry.
            viewHolder.one_title.setMinLines(0);
            viewHolder.one_title.setMaxLines(Integer.MAX_VALUE);
            viewHolder.one_title.post(new Runnable() {
                @Override
                public void run() {
                    // More than 5 measured lines shows the button, and isMore picks full height or
                    // 5 lines, as in the single-picture row.
                    if (viewHolder.one_title.getLineCount() > 5) {
                        if (discoverBean.isMore()) {
                            viewHolder.more_btn.setText("收起");
                            viewHolder.one_title.setLines(viewHolder.one_title.getLineCount());
                        } else {
                            viewHolder.more_btn.setText("全文");
                            viewHolder.one_title.setLines(5);
                        }
                        viewHolder.more_btn.setVisibility(View.VISIBLE);
                        viewHolder.more_btn.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Reports the bind-time position to the host.
                                        clickImageListener.clickMore(position);
                                    }
                                }
                        );
                    } else {
                        viewHolder.more_btn.setVisibility(View.GONE);
                    }
                }
            });
            viewHolder.good_count.setText(discoverBean.getLikes());
            viewHolder.talk_count.setText(discoverBean.getReviews());
            viewHolder.gift_count.setText(discoverBean.getGifts());
            String one_date = d_2.a(discoverBean.getDatetime());
            // Shown without hyphens; visible only when the unstripped text contains 前 or 刚.
            viewHolder.one_date.setText(one_date.replace("-", ""));
            if (one_date.contains("前") || one_date.contains("刚")) {
                viewHolder.one_date.setVisibility(View.VISIBLE);
            } else {
                viewHolder.one_date.setVisibility(View.INVISIBLE);
            }
            viewHolder.txt_age.setText(discoverBean.getUserinfo().getAge());
            viewHolder.txt_lv.setText("LV." + discoverBean.getUserinfo().getLevel());
            // "1" selects the pink styling and any other value the blue one, with all four views
            // set in both branches.
            if ("1".equals(discoverBean.getUserinfo().getSex())) {
                viewHolder.rl_person.setBackgroundResource(R.drawable.abc_oval_gg_pink);
                viewHolder.sex_img.setImageResource(R.drawable.img_women_age);
                viewHolder.sex_layout.setBackgroundResource(R.drawable.tuo_yuan2);
                viewHolder.txt_age.setTextColor(context.getResources().getColor(R.color.gg_pink_can));
            } else {
                viewHolder.rl_person.setBackgroundResource(R.drawable.abc_oval_gg_blue);
                viewHolder.sex_img.setImageResource(R.drawable.img_men_age);
                viewHolder.sex_layout.setBackgroundResource(R.drawable.tuo_yuan3);
                viewHolder.txt_age.setTextColor(context.getResources().getColor(R.color.gg_blue_can));
            }
            if ("1".equals(discoverBean.getUserinfo().getIsauth())) {
                viewHolder.one_proving.setVisibility(View.VISIBLE);
            } else {
                viewHolder.one_proving.setVisibility(View.GONE);
            }
            String isvip = discoverBean.getUserinfo().getIsvip();
            // Reset to visible before matching the four badge values; unmatched values hide it.
            viewHolder.one_right.setVisibility(View.VISIBLE);
            if ("1".equals(isvip)) {
                viewHolder.one_right.setImageResource(R.drawable.img_silver_right);
            } else if ("2".equals(isvip)) {
                viewHolder.one_right.setImageResource(R.drawable.img_gold_right);
            } else if ("3".equals(isvip)) {
                viewHolder.one_right.setImageResource(R.drawable.img_diamond_right);
            } else if ("4".equals(isvip)) {
                viewHolder.one_right.setImageResource(R.drawable.icon_mvp);
            } else {
                viewHolder.one_right.setVisibility(View.GONE);
            }
            viewHolder.one_address.setText(discoverBean.getLocation());
            // A missing location falls back to the location_hide string.
            if(discoverBean.getLocation()==null||"".equals(discoverBean.getLocation())){
                viewHolder.one_address.setText(context.getResources().getString(R.string.location_hide));
            }
            // itemType 1 means more than one picture, so the list has at least two entries here.
            if (itemType == 1) {
                final List<Picinfo> picinfos = discoverBean.getPicinfo();
                // Exactly two pictures use the two fixed image views and hide the grid; three or
                // more use the grid. Both visibilities are set in each branch because a recycled
                // row may have shown the other layout.
                if (picinfos.size() == 2) {
                    viewHolder.gridview.setVisibility(View.GONE);
                    viewHolder.two_img_layout.setVisibility(View.VISIBLE);
                    // Placeholders go in first so a recycled row's old pictures are covered while
                    // the new ones load.
                    viewHolder.two_img01.setImageResource(R.drawable.guoguo_man);
                    String photo_img = picinfos.get(0).getThumbnail();
                    String img_url = e.a().c(photo_img);
                    ImageLoader.getInstance().displayImage(img_url, viewHolder.two_img01);
                    viewHolder.two_img02.setImageResource(R.drawable.guoguo_man);
                    String photo_img2 = picinfos.get(1).getThumbnail();
                    String img_url2 = e.a().c(photo_img2);
                    ImageLoader.getInstance().displayImage(img_url2, viewHolder.two_img02);
                    // Both taps send the same two-element list of original URLs; only the start
                    // index differs, 0 for the first view and 1 for the second.
                    viewHolder.two_img01.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<String> species_list = new ArrayList<>();
                            species_list.add(picinfos.get(0).getOriginal());
                            species_list.add(picinfos.get(1).getOriginal());
                            clickImageListener.clickImage(species_list, 0);
                        }
                    });

                    viewHolder.two_img02.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<String> species_list = new ArrayList<>();
                            species_list.add(picinfos.get(0).getOriginal());
                            species_list.add(picinfos.get(1).getOriginal());
                            clickImageListener.clickImage(species_list, 1);
                        }
                    });
                } else {
                    // Example: a post with 4 pictures shows the grid; tapping the third cell sends
                    // all 4 original URLs with start index 2.
                    viewHolder.gridview.setVisibility(View.VISIBLE);
                    viewHolder.two_img_layout.setVisibility(View.GONE);
                    // A fresh GridViewAdapter is built on every bind, so the grid always shows
                    // this bean's pictures.
                    GridViewAdapter gridViewAdapter = new GridViewAdapter(context, picinfos);
                    viewHolder.gridview.setAdapter(gridViewAdapter);
                    viewHolder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            ArrayList<String> species_list = new ArrayList<>();
                            // The list follows picture order, so the cell index points at the
                            // tapped picture's URL.
                            for (Picinfo photo_info : picinfos) {
                                species_list.add(photo_info.getOriginal());
                            }
                            clickImageListener.clickImage(species_list, position);
                        }
                    });
                }
                viewHolder.ll_new.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens EventInfoAct with "1" for this row type, then "1" or "2" depending
                        // on whether the author's id equals e.a().h().
                        if (discoverBean.getUserinfo().getUserid().equals(e.a().h())) {
                            EventInfoAct.start(context, "1", "1", discoverBean);
                        } else {
                            EventInfoAct.start(context, "1", "2", discoverBean);
                        }
                    }
                });
            }

            viewHolder.img_gift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same gift rule as the single-picture row: the author's own post calls l.d,
                    // other posts open SendGiftActivity.
                    if (discoverBean.getUserinfo().getUserid().equals(e.a().h())) {
                        l.d(context, "不能给自己送礼物");
                    } else {
                        SendGiftActivity.startSendGiftAct(context, "2", discoverBean.getUserinfo().getUserid(), discoverBean.getUserinfo().getNickname(), discoverBean.getUserinfo().getSex(),
                                e.a().c(discoverBean.getUserinfo().getIcon()), "2", discoverBean.getId());
                    }

                }
            });
            // 是否有链接标签
            a_2.a().a("标题中链接：" + discoverBean.getTitle());
            if (discoverBean.getTitle().contains("http://")) {
                CharSequence text = viewHolder.one_title.getText();
                if (text instanceof Spannable) {
                    int end = text.length();
                    Spannable sp = (Spannable) text;
                    URLSpan[] urlspans = sp.getSpans(0, end, URLSpan.class);
                    SpannableStringBuilder style = new SpannableStringBuilder(text);
                    // Clearing also removes the topic color span from the copy.
                    style.clearSpans();
                    for (URLSpan urlSpan : urlspans) {
                        MyURLSpan myURLSpan = new MyURLSpan(urlSpan.getURL());
                        style.setSpan(myURLSpan, sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    viewHolder.one_title.setText(style);
                }
            }
        }
    }


    /**
     * Binds a post without pictures; the shared steps match the other bind methods, and the media
     * section shows a video thumbnail only when the bean has video info with a thumbnail.
     */
    private void setOneVoiceViewHolder(final int position, final DiscoverBean discoverBean, int itemType, final OneVoiceViewHolder viewholder) {
        OneVoiceViewHolder viewHolder = (OneVoiceViewHolder) viewholder;
        viewHolder.one_logo.setScaleType(ImageView.ScaleType.FIT_XY);
        viewHolder.one_logo.setCornerRadius(c_2.a(context, 50.0F));
        if (discoverBean != null) {
            String img_logo = e.a().c(discoverBean.getUserinfo().getIcon());
            ImageLoader.getInstance().displayImage(img_logo, viewHolder.one_logo);
            viewHolder.one_logo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonActivity.startPersonInfoAct(context, discoverBean.getUserinfo().getUserid());
                }
            });
            viewHolder.one_name.setText(discoverBean.getUserinfo().getNickname());
            String one_title = discoverBean.getTitle();
            a_2.a().a("one_title : " + topicTitle);
            // The highlight needs a non-empty topic contained in the title; the color runs from
            // index 0 for the topic's length.
            if (topicTitle != null && !"".equals(topicTitle) && one_title.contains(topicTitle)) {
                a_2.a().a("one_title : " + one_title);
                msp = new SpannableString(one_title);
                msp.setSpan(new ForegroundColorSpan(Color.parseColor("#39567c")), 0, topicTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.one_title.setText(msp);
            } else {

                viewHolder.one_title.setText(discoverBean.getTitle());
            }
            // Titles over five lines get the expand/collapse toggle, driven by isMore on the bean.
            // The line count needs the title's layout, so it is read once the row is laid out,
            // after undoing the line limit that a recycled row may still carry.
            viewHolder.one_title.setMinLines(0);
            viewHolder.one_title.setMaxLines(Integer.MAX_VALUE);
            viewHolder.one_title.post(new Runnable() {
                @Override
                public void run() {
                    // More than 5 measured lines shows the toggle; isMore chooses between the full
                    // line count and 5.
                    if (viewHolder.one_title.getLineCount() > 5) {
                        if (discoverBean.isMore()) {
                            viewHolder.more_btn.setText("收起");
                            viewHolder.one_title.setLines(viewHolder.one_title.getLineCount());
                        } else {
                            viewHolder.more_btn.setText("全文");
                            viewHolder.one_title.setLines(5);
                        }
                        viewHolder.more_btn.setVisibility(View.VISIBLE);
                        viewHolder.more_btn.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Reports the bind-time position through clickMore.
                                        clickImageListener.clickMore(position);
                                    }
                                }
                        );
                    } else {
                        viewHolder.more_btn.setVisibility(View.GONE);
                    }
                }
            });
            viewHolder.good_count.setText(discoverBean.getLikes());
            viewHolder.talk_count.setText(discoverBean.getReviews());
            viewHolder.gift_count.setText(discoverBean.getGifts());
            // The display drops hyphens, while visibility depends on 前 or 刚 in the formatted
            // string.
            String one_date = d_2.a(discoverBean.getDatetime());
            viewHolder.one_date.setText(one_date.replace("-", ""));
            if (one_date.contains("前") || one_date.contains("刚")) {
                viewHolder.one_date.setVisibility(View.VISIBLE);
            } else {
                viewHolder.one_date.setVisibility(View.INVISIBLE);
            }
            viewHolder.txt_age.setText(discoverBean.getUserinfo().getAge());
            viewHolder.txt_lv.setText("LV." + discoverBean.getUserinfo().getLevel());
            // Pink styling only for "1"; any other value, null included, gets blue.
            if ("1".equals(discoverBean.getUserinfo().getSex())) {
                viewHolder.rl_person.setBackgroundResource(R.drawable.abc_oval_gg_pink);
                viewHolder.sex_img.setImageResource(R.drawable.img_women_age);
                viewHolder.sex_layout.setBackgroundResource(R.drawable.tuo_yuan2);
                viewHolder.txt_age.setTextColor(context.getResources().getColor(R.color.gg_pink_can));
            } else {
                viewHolder.rl_person.setBackgroundResource(R.drawable.abc_oval_gg_blue);
                viewHolder.sex_img.setImageResource(R.drawable.img_men_age);
                viewHolder.sex_layout.setBackgroundResource(R.drawable.tuo_yuan3);
                viewHolder.txt_age.setTextColor(context.getResources().getColor(R.color.gg_blue_can));
            }
            if ("1".equals(discoverBean.getUserinfo().getIsauth())) {
                viewHolder.one_proving.setVisibility(View.VISIBLE);
            } else {
                viewHolder.one_proving.setVisibility(View.GONE);
            }
            String isvip = discoverBean.getUserinfo().getIsvip();
            // The badge is made visible before the lookup; "1" to "4" choose a drawable, and other
            // values hide it.
            viewHolder.one_right.setVisibility(View.VISIBLE);
            if ("1".equals(isvip)) {
                viewHolder.one_right.setImageResource(R.drawable.img_silver_right);
            } else if ("2".equals(isvip)) {
                viewHolder.one_right.setImageResource(R.drawable.img_gold_right);
            } else if ("3".equals(isvip)) {
                viewHolder.one_right.setImageResource(R.drawable.img_diamond_right);
            } else if ("4".equals(isvip)) {
                viewHolder.one_right.setImageResource(R.drawable.icon_mvp);
            } else {
                viewHolder.one_right.setVisibility(View.GONE);
            }

            viewHolder.one_address.setText(discoverBean.getLocation());
            // A null or empty location shows the location_hide string.
            if(discoverBean.getLocation()==null||"".equals(discoverBean.getLocation())){
                viewHolder.one_address.setText(context.getResources().getString(R.string.location_hide));
            }
            // getItemViewType yields 0 for a null or empty picture list alike, so this row also
            // receives posts without video; the check below decides what shows.
            if (itemType == 0) {

                // The video section shows only when video info exists and m.a returns false for
                // its thumbnail.
                if (discoverBean != null && discoverBean.getVideoinfo() != null && !m.a(discoverBean.getVideoinfo().getThumbnail())) {
                    String photo_img = discoverBean.getVideoinfo().getThumbnail();
                    final String videoUrl_img = discoverBean.getVideoinfo().getOriginal();
                    // Both the thumbnail and video paths are resolved through e.a().c;
                    // PlayOnVideoAct receives the resolved video address.
                    final String img_url = e.a().c(photo_img);
                    final String url = e.a().c(videoUrl_img);
                    a_2.a().a("视频 : " + img_url);
                    a_2.a().a("视频 : " + url);
                    // The placeholder goes in before loading, and the three media views are made
                    // visible because a recycled row may have hidden them.
                    viewHolder.video_img.setImageResource(R.drawable.guoguo_man);
                    ImageLoader.getInstance().displayImage(img_url, viewHolder.video_img);
                    viewHolder.video_tag.setVisibility(View.VISIBLE);
                    viewHolder.rl_video.setVisibility(View.VISIBLE);
                    viewHolder.video_img.setVisibility(View.VISIBLE);
                    viewHolder.video_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the thumbnail plays the video; the detail screen is wired to
                            // the row container below.
                            PlayOnVideoAct.start(context, url, discoverBean);
                        }
                    });
                    viewHolder.ll_new.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // "0" marks this row type; the second argument is "1" when the
                            // author's id equals e.a().h(), else "2".
                            if (discoverBean.getUserinfo().getUserid().equals(e.a().h())) {
                                EventInfoAct.start(context, "0", "1", discoverBean);
                            } else {
                                EventInfoAct.start(context, "0", "2", discoverBean);
                            }
                        }
                    });
                } else {
                    // Without video the media views are hidden and the row's click listener is
                    // removed, so a recycled row doesn't keep opening the previous post.
                    viewHolder.rl_video.setVisibility(View.GONE);
                    viewHolder.video_tag.setVisibility(View.GONE);
                    viewHolder.video_img.setVisibility(View.GONE);
                    viewHolder.ll_new.setOnClickListener(null);
                }
            }


            viewHolder.img_gift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same gift rule as the other rows: the author's own post calls l.d, other
                    // posts open SendGiftActivity.
                    if (discoverBean.getUserinfo().getUserid().equals(e.a().h())) {
                        l.d(context, "不能给自己送礼物");
                    } else {
                        SendGiftActivity.startSendGiftAct(context, "2", discoverBean.getUserinfo().getUserid(), discoverBean.getUserinfo().getNickname(), discoverBean.getUserinfo().getSex(),
                                e.a().c(discoverBean.getUserinfo().getIcon()), "2", discoverBean.getId());
                    }

                }
            });
            // 是否有链接标签
            a_2.a().a("标题中链接：" + discoverBean.getTitle());
            if (discoverBean.getTitle().contains("http://")) {
                CharSequence text = viewHolder.one_title.getText();
                if (text instanceof Spannable) {
                    int end = text.length();
                    Spannable sp = (Spannable) text;
                    URLSpan[] urlspans = sp.getSpans(0, end, URLSpan.class);
                    SpannableStringBuilder style = new SpannableStringBuilder(text);
                    // Clearing removes the topic color along with every other span on the copy.
                    style.clearSpans();
                    for (URLSpan urlSpan : urlspans) {
                        MyURLSpan myURLSpan = new MyURLSpan(urlSpan.getURL());
                        style.setSpan(myURLSpan, sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    viewHolder.one_title.setText(style);
                }
            }
        }
    }

    /**
     * A null list counts as zero rows.
     */
    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }


    /**
     * Example: a bean with 1 picture gives 2, with 3 pictures gives 1, and a null bean, null
     * picture list or empty list gives 0. It reads mList directly, so positions must stay below
     * getItemCount.
     */
    @Override
    public int getItemViewType(int position) {

        // 一张图片为2，多张图片为1，其余（视频）为0
        int itemType;
        if (mList != null && mList.get(position) != null && mList.get(position).getPicinfo() != null && (mList.get(position).getPicinfo().size() == 1)) {
            itemType = 2;
        } else if (mList != null && mList.get(position) != null && mList.get(position).getPicinfo() != null && mList.get(position).getPicinfo().size() > 1) {
            itemType = 1;
        } else {
            itemType = 0;
        }
        return itemType;
    }


    /**
     * Holder for the no-picture layout; besides the shared header and footer views it carries the
     * video thumbnail, video tag and video container.
     */
    public class OneVoiceViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView one_logo;
        public TextView one_name, one_date;
        public ImageView one_proving;
        public ImageView one_right;
        public TextView one_title;
        public TextView one_address;
        public ImageView img_good;
        public TextView good_count;
        public ImageView img_gift;
        public TextView gift_count;
        public ImageView img_talk;
        public TextView talk_count;
        public GridView gridview;
        public TextView more_btn;
        public ImageView video_img;
        public ImageView video_tag;
        public RelativeLayout rl_video;
        public RelativeLayout rl_person;
        public TextView txt_lv, txt_age;
        public LinearLayout sex_layout;
        public ImageView sex_img;
        /**
         * The row container whose click opens the post's detail screen when the bind method sets a
         * listener.
         */
        public RelativeLayout ll_new;

        /**
         * Each view is looked up once here, so binding a reused row doesn't search the view tree
         * again.
         */
        public OneVoiceViewHolder(View itemView) {
            super(itemView);
            video_img = (ImageView) itemView.findViewById(R.id.video_img);
            video_tag = (ImageView) itemView.findViewById(R.id.video_tag);
            rl_video = (RelativeLayout) itemView.findViewById(R.id.rl_video);
            ll_new = (RelativeLayout) itemView.findViewById(R.id.ll_new);
            rl_person = (RelativeLayout) itemView.findViewById(R.id.rl_person);
            one_logo = (RoundedImageView) itemView.findViewById(R.id.one_logo);
            one_name = (TextView) itemView.findViewById(R.id.one_name);
            one_date = (TextView) itemView.findViewById(R.id.one_date);
            one_proving = (ImageView) itemView.findViewById(R.id.one_proving);
            one_right = (ImageView) itemView.findViewById(R.id.one_right);
            sex_layout = (LinearLayout) itemView.findViewById(R.id.sex_layout);
            sex_img = (ImageView) itemView.findViewById(R.id.sex_img);
            txt_age = (TextView) itemView.findViewById(R.id.txt_age);
            txt_lv = (TextView) itemView.findViewById(R.id.txt_lv);
            one_title = (TextView) itemView.findViewById(R.id.one_title);
            one_address = (TextView) itemView.findViewById(R.id.one_address);
            img_good = (ImageView) itemView.findViewById(R.id.img_good);
            good_count = (TextView) itemView.findViewById(R.id.good_count);
            img_gift = (ImageView) itemView.findViewById(R.id.img_gift);
            gift_count = (TextView) itemView.findViewById(R.id.gift_count);
            img_talk = (ImageView) itemView.findViewById(R.id.img_talk);
            talk_count = (TextView) itemView.findViewById(R.id.talk_count);
            more_btn = (TextView) itemView.findViewById(R.id.more_btn);
        }
    }

    // 新鲜事
    private class NewEventViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView one_logo;
        public TextView one_name, one_date;
        public ImageView one_proving;
        public ImageView one_right;
        public TextView one_title;
        public TextView one_address;
        public ImageView img_good;
        public TextView good_count;
        public ImageView img_gift;
        public TextView gift_count;
        public ImageView img_talk;
        public TextView talk_count;
        public GridView gridview;
        public TextView more_btn;
        public LinearLayout two_img_layout;
        public ImageView two_img01;
        public ImageView two_img02;
        public TextView txt_lv, txt_age;
        public LinearLayout sex_layout;
        public ImageView sex_img;
        public RelativeLayout rl_person;
        public RelativeLayout ll_new;

        /**
         * Looks up the grid, the two-picture container and its two image views in addition to the
         * shared views.
         */
        public NewEventViewHolder(View itemView) {
            super(itemView);
            gridview = (GridView) itemView.findViewById(R.id.gridview);
            two_img_layout = (LinearLayout) itemView.findViewById(R.id.two_img_layout);
            two_img01 = (ImageView) itemView.findViewById(R.id.two_img01);
            two_img02 = (ImageView) itemView.findViewById(R.id.two_img02);
            rl_person = (RelativeLayout) itemView.findViewById(R.id.rl_person);
            ll_new = (RelativeLayout) itemView.findViewById(R.id.ll_new);
            one_logo = (RoundedImageView) itemView.findViewById(R.id.one_logo);
            one_name = (TextView) itemView.findViewById(R.id.one_name);
            one_date = (TextView) itemView.findViewById(R.id.one_date);
            one_proving = (ImageView) itemView.findViewById(R.id.one_proving);
            one_right = (ImageView) itemView.findViewById(R.id.one_right);
            sex_layout = (LinearLayout) itemView.findViewById(R.id.sex_layout);
            sex_img = (ImageView) itemView.findViewById(R.id.sex_img);
            txt_age = (TextView) itemView.findViewById(R.id.txt_age);
            txt_lv = (TextView) itemView.findViewById(R.id.txt_lv);
            one_title = (TextView) itemView.findViewById(R.id.one_title);
            one_address = (TextView) itemView.findViewById(R.id.one_address);
            img_good = (ImageView) itemView.findViewById(R.id.img_good);
            good_count = (TextView) itemView.findViewById(R.id.good_count);
            img_gift = (ImageView) itemView.findViewById(R.id.img_gift);
            gift_count = (TextView) itemView.findViewById(R.id.gift_count);
            img_talk = (ImageView) itemView.findViewById(R.id.img_talk);
            talk_count = (TextView) itemView.findViewById(R.id.talk_count);
            more_btn = (TextView) itemView.findViewById(R.id.more_btn);
        }
    }


    /**
     * Holder for the single-picture layout, whose picture view is one_img.
     */
    private class OneImgViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView one_logo;
        public TextView one_name, one_date;
        public ImageView one_proving;
        public ImageView one_right;
        public TextView one_title;
        public TextView one_address;
        public ImageView one_img;
        public ImageView img_good;
        public TextView good_count;
        public ImageView img_gift;
        public TextView gift_count;
        public ImageView img_talk;
        public TextView talk_count;
        public TextView more_btn;
        public TextView txt_lv, txt_age;
        public LinearLayout sex_layout;
        public ImageView sex_img;
        public RelativeLayout rl_person;
        public RelativeLayout ll_new;

        public OneImgViewHolder(View itemView) {
            super(itemView);
            // one_img is looked up under the only_img id.
            one_img = (ImageView) itemView.findViewById(R.id.only_img);
            rl_person = (RelativeLayout) itemView.findViewById(R.id.rl_person);
            ll_new = (RelativeLayout) itemView.findViewById(R.id.ll_new);
            one_logo = (RoundedImageView) itemView.findViewById(R.id.one_logo);
            one_name = (TextView) itemView.findViewById(R.id.one_name);
            one_date = (TextView) itemView.findViewById(R.id.one_date);
            one_proving = (ImageView) itemView.findViewById(R.id.one_proving);
            one_right = (ImageView) itemView.findViewById(R.id.one_right);
            sex_layout = (LinearLayout) itemView.findViewById(R.id.sex_layout);
            sex_img = (ImageView) itemView.findViewById(R.id.sex_img);
            txt_age = (TextView) itemView.findViewById(R.id.txt_age);
            txt_lv = (TextView) itemView.findViewById(R.id.txt_lv);
            one_title = (TextView) itemView.findViewById(R.id.one_title);
            one_address = (TextView) itemView.findViewById(R.id.one_address);
            img_good = (ImageView) itemView.findViewById(R.id.img_good);
            good_count = (TextView) itemView.findViewById(R.id.good_count);
            img_gift = (ImageView) itemView.findViewById(R.id.img_gift);
            gift_count = (TextView) itemView.findViewById(R.id.gift_count);
            img_talk = (ImageView) itemView.findViewById(R.id.img_talk);
            talk_count = (TextView) itemView.findViewById(R.id.talk_count);
            more_btn = (TextView) itemView.findViewById(R.id.more_btn);
        }
    }

    /**
     * Replaces the data with a copy of the given list, or an empty list for null, then rebinds
     * every row. Later changes to the caller's list don't reach the adapter until setList is
     * called again.
     */
    public void setList(List<DiscoverBean> mList) {
        if (mList != null) {
            this.mList = new ArrayList<>(mList);
        } else {
            this.mList = new ArrayList<>();
        }
        notifyDataSetChanged();
    }


    /**
     * Implemented by the host; the adapter calls these from view click handlers.
     */
    public interface ClickImageListener {
        /**
         * photo_list holds original picture URLs in post order; postion is the index of the tapped
         * picture within it.
         */
        void clickImage(ArrayList<String> photo_list, int postion);

        /**
         * postion is the adapter position captured when the row was bound.
         */
        void clickMore(int postion);

        /**
         * Receives the URL of a link tapped in a title.
         */
        void clickUrl(String url);
    }

    /**
     * Updated by onBindViewHolder with each position as it is bound, so it holds the last one.
     */
    public int topPosition = 0;

    /**
     * Clickable span that stands in for a title's URLSpan, so a tap goes to the host's clickUrl.
     */
    private class MyURLSpan extends ClickableSpan {

        private String url;

        public MyURLSpan(String url) {
            this.url = url;
        }

        /**
         * Passes the stored URL to clickUrl; ClickableSpan taps reach onClick only when the
         * TextView has a movement method such as LinkMovementMethod.
         */
        @Override
        public void onClick(View widget) {
            a_2.a().a("标题中链接：" + url);
            clickImageListener.clickUrl(url);
        }
    }
}
