/*
 * Renders the podium rows of a ranking list, where each list item is a List of RankingBean whose
 * first three entries fill slots 1, 2 and 3 of one row. The tag of the third bean picks the
 * board's banner, rank icons and one shared background colour for the three avatar frames, and the
 * same tag goes to RankInfoAct when the row is tapped. Each slot is either bound from its bean or
 * wiped by clearSlot when that bean has no sort id, so recycled rows do not mix two users. Tapping
 * an avatar opens that user's profile screen.
 */
package com.normelor.bingo.ui.ranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.adapter.BaseListAdapter;
import com.normelor.bingo.common.OnPositionClickListener;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.ui.ranking.bean.RankingBean;
import com.normelor.bingo.ui.ranking.view.RankInfoAct;
import com.normelor.bingo.ui.user.view.fragment.PersonActivity;
import com.normelor.bingo.utils.AppManager;
import com.normelor.bingo.utils.AppUtils;
import com.normelor.bingo.wdiget.RoudImagView.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Random;

/**
 * The element type is List<RankingBean>, so mList holds one group of beans per row rather than one
 * bean per row.
 */
public class RankingListAdapter extends BaseListAdapter<List<RankingBean>> {
    private OnPositionClickListener mProductInfoClickListener;
    private Random random = new Random();
    /**
     * Avatar frame backgrounds indexed by board tag: tag "1" uses index 1, "2" index 2, "3" index
     * 3 and "4" index 0, and all three frames in a row share one entry.
     */
    private int[] drawables={
            R.drawable.abc_oval_gg_blue,
            R.drawable.abc_oval_gg_zise,
            R.drawable.abc_oval_gg_yellow,
            R.drawable.abc_oval_gg_pink
    };
    private String name;
    public RankingListAdapter(Context context) {
        super(context);

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final List<RankingBean> item = mList.get(position);
        ViewHold hold;
        // First use of a row view: the layout is inflated and all 29 child views are resolved
        // once, and later binds reuse them through the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.ranking_list_item, null);
            hold = new ViewHold();
            hold.tag = (TextView) convertView
                    .findViewById(R.id.tag);
            hold.rl_ranking = (RelativeLayout) convertView
                    .findViewById(R.id.rl_ranking);
            hold.rl_3 = (RelativeLayout) convertView
                    .findViewById(R.id.rl_3);
            hold.img_person3 = (RoundedImageView) convertView
                    .findViewById(R.id.img_person3);
            hold.img_ranking3 = (ImageView) convertView
                    .findViewById(R.id.img_ranking3);
            hold.ranking_proving_3 = (ImageView) convertView
                    .findViewById(R.id.ranking_proving_3);
            hold.txt_3 = (TextView) convertView
                    .findViewById(R.id.txt_3);
            hold.sex_layout_3 = (LinearLayout) convertView
                    .findViewById(R.id.sex_layout_3);
            hold.sex_img_3 = (ImageView) convertView
                    .findViewById(R.id.sex_img_3);
            hold.txt_age_3 = (TextView) convertView
                    .findViewById(R.id.txt_age_3);
            hold. txt_lv_3= (TextView) convertView
                    .findViewById(R.id.txt_lv_3);

            hold.rl_2 = (RelativeLayout) convertView
                    .findViewById(R.id.rl_2);
            hold.img_person2 = (RoundedImageView) convertView
                    .findViewById(R.id.img_person2);
            hold.img_ranking2 = (ImageView) convertView
                    .findViewById(R.id.img_ranking2);
            hold.ranking_proving_2= (ImageView) convertView
                    .findViewById(R.id.ranking_proving_2);
            hold.txt_2 = (TextView) convertView
                    .findViewById(R.id.txt_2);
            hold.sex_layout_2 = (LinearLayout) convertView
                    .findViewById(R.id.sex_layout_2);
            hold.sex_img_2 = (ImageView) convertView
                    .findViewById(R.id.sex_img_2);
            hold. txt_age_2 = (TextView) convertView
                    .findViewById(R.id.txt_age_2);
            hold. txt_lv_2 = (TextView) convertView
                    .findViewById(R.id.txt_lv_2);

            hold.rl_1= (RelativeLayout) convertView
                    .findViewById(R.id.rl_1);
            hold.img_person1 = (RoundedImageView) convertView
                    .findViewById(R.id.img_person1);
            hold.img_ranking1 = (ImageView) convertView
                    .findViewById(R.id.img_ranking1);
            hold.ranking_proving_1= (ImageView) convertView
                    .findViewById(R.id.ranking_proving_1);
            hold.txt_1 = (TextView) convertView
                    .findViewById(R.id.txt_1);
            hold.sex_layout_1 = (LinearLayout) convertView
                    .findViewById(R.id.sex_layout_1);
            hold.sex_img_1 = (ImageView) convertView
                    .findViewById(R.id.sex_img_1);
            hold. txt_age_1 = (TextView) convertView
                    .findViewById(R.id.txt_age_1);
            hold. txt_lv_1 = (TextView) convertView
                    .findViewById(R.id.txt_lv_1);
                convertView.setTag(hold);
        } else {
            // For a recycled view, the holder still points at the old user's content, which the
            // binding below overwrites or clears slot by slot.
            hold = (ViewHold) convertView.getTag();
        }

        // A null item leaves the recycled row untouched, including its old click targets.
        if (item != null) {
            try {

              // The board is read from the third bean. Because get(2) runs first, an item with
              // fewer than three beans throws here, and the catch leaves the whole row as it was
              // recycled.
              String tag = item.get(2).getTag();
               // An empty tag, or any value other than "1" to "4", skips theming, so the banner,
               // rank icons and frame colours keep whatever the recycled row last showed.
               if (!AppUtils.isEmptyString(tag)){
                   if ("1".equalsIgnoreCase(tag)){
                       // Each branch sets the banner, all three rank icons and one shared frame
                       // colour, so switching boards on a recycled row replaces all of them
                       // together.
                       hold.tag.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ranking_charm));
                       hold.img_ranking3.setImageResource(R.drawable.ranking_charm_3);
                       hold.img_ranking2.setImageResource(R.drawable.ranking_charm_2);
                       hold.img_ranking1.setImageResource(R.drawable.ranking_charm_1);
                       hold.rl_1.setBackgroundResource(drawables[1]);
                       hold.rl_2.setBackgroundResource(drawables[1]);
                       hold.rl_3.setBackgroundResource(drawables[1]);
                   }else if ("2".equalsIgnoreCase(tag)){
                       hold.tag.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ranking_richest));
                       hold.img_ranking3.setImageResource(R.drawable.ranking_richest_3);
                       hold.img_ranking2.setImageResource(R.drawable.ranking_richest_2);
                       hold.img_ranking1.setImageResource(R.drawable.ranking_richest_1);
                       hold.rl_1.setBackgroundResource(drawables[2]);
                       hold.rl_2.setBackgroundResource(drawables[2]);
                       hold.rl_3.setBackgroundResource(drawables[2]);
                   }else if ("3".equalsIgnoreCase(tag)){
                       hold.tag.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ranking_goddness));
                       hold.img_ranking3.setImageResource(R.drawable.ranking_goddness_3);
                       hold.img_ranking2.setImageResource(R.drawable.ranking_goddness_2);
                       hold.img_ranking1.setImageResource(R.drawable.ranking_goddness_1);
                       hold.rl_1.setBackgroundResource(drawables[3]);
                       hold.rl_2.setBackgroundResource(drawables[3]);
                       hold.rl_3.setBackgroundResource(drawables[3]);
                   }else if ("4".equalsIgnoreCase(tag)){
                       hold.tag.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ranking_men_king));
                       hold.img_ranking3.setImageResource(R.drawable.ranking_men_king_3);
                       hold.img_ranking2.setImageResource(R.drawable.ranking_men_king_2);
                       hold.img_ranking1.setImageResource(R.drawable.ranking_men_king_1);
                       hold.rl_1.setBackgroundResource(drawables[0]);
                       hold.rl_2.setBackgroundResource(drawables[0]);
                       hold.rl_3.setBackgroundResource(drawables[0]);
                   }
               }

                // Slot 1 takes the first bean and gets a larger corner radius, 52 against 42 for
                // slots 2 and 3.
                RankingBean rankingBean_1 = item.get(0);
                // An empty sort id skips binding and clears the slot, so a recycled row does not
                // keep the earlier user's picture, text and click target there.
                if (!AppUtils.isEmptyString(rankingBean_1.getSortid())) {
                    // The icon value is passed through UserManager's encryptByUnicode, and the
                    // result is the address handed to ImageLoader.
                    String url_1 = UserManager.getInstance().encryptByUnicode(rankingBean_1.getIcon());
                    hold.img_person1.setCornerRadius(AppManager.dpToPx(mContext, 52.0F));
                    hold.img_person1.setScaleType(ImageView.ScaleType.FIT_XY);
                    // The listener captures this bind's bean, and a later bind either sets a new
                    // listener or has clearSlot remove it, so a tap targets the user now shown.
                    hold.img_person1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            PersonActivity.startPersonInfoAct(mContext,rankingBean_1.getUserid());
                        }
                    });

                    // The load runs asynchronously, which is why clearSlot cancels this view's
                    // pending display task before blanking the slot.
                    ImageLoader.getInstance().displayImage(url_1, hold.img_person1);

                    hold.txt_1.setText(rankingBean_1.getNickname());
                    hold.txt_age_1.setText(rankingBean_1.getAge());
                    // A sex value of "1" selects the pink set; null or any other value selects the
                    // blue set, as in the single-rank rows.
                    if ("1".equals(rankingBean_1.getSex())) {
                        hold.sex_img_1.setImageResource(R.drawable.img_women_age);
                        hold.sex_layout_1.setBackgroundResource(R.drawable.tuo_yuan2);
                        hold.txt_age_1.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));
                    } else {
                        hold.sex_img_1.setImageResource(R.drawable.img_men_age);
                        hold.sex_layout_1.setBackgroundResource(R.drawable.tuo_yuan3);
                        hold.txt_age_1.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
                    }

                    // The level gets an "LV." prefix, e.g. level 7 shows LV.7.
                    hold.txt_lv_1.setText("LV."+rankingBean_1.getLevel());
                    // The visibility is set in both branches so a verified mark from a recycled
                    // row does not linger.
                    if ("1".equals(rankingBean_1.getIsauth())) {
                        hold.ranking_proving_1.setVisibility(View.VISIBLE);
                    } else {
                        hold.ranking_proving_1.setVisibility(View.GONE);
                    }
                } else {
                    clearSlot(hold.img_person1, hold.txt_1, hold.txt_age_1, hold.sex_img_1, hold.txt_lv_1, hold.ranking_proving_1);
                }

                RankingBean rankingBean_2 = item.get(1);
                // Each slot is decided on its own, so an empty sort id in the second bean clears
                // only slot 2, and a row can show slots 1 and 3 filled with slot 2 blank.
                if (!AppUtils.isEmptyString(rankingBean_2.getSortid())) {
                    String url_2 = UserManager.getInstance().encryptByUnicode(rankingBean_2.getIcon());
                    hold.img_person2.setCornerRadius(AppManager.dpToPx(mContext, 42.0F));
                    hold.img_person2.setScaleType(ImageView.ScaleType.FIT_XY);
                    hold.img_person2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            PersonActivity.startPersonInfoAct(mContext,rankingBean_2.getUserid());
                        }
                    });
                    ImageLoader.getInstance().displayImage(url_2, hold.img_person2);

                    hold.txt_2.setText(rankingBean_2.getNickname());
                    hold.txt_age_2.setText(rankingBean_2.getAge());
                    if ("1".equals(rankingBean_2.getSex())) {
                        hold.sex_img_2.setImageResource(R.drawable.img_women_age);
                        hold.sex_layout_2.setBackgroundResource(R.drawable.tuo_yuan2);
                        hold.txt_age_2.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));
                    } else {
                        hold.sex_img_2.setImageResource(R.drawable.img_men_age);
                        hold.sex_layout_2.setBackgroundResource(R.drawable.tuo_yuan3);
                        hold.txt_age_2.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
                    }

                    hold.txt_lv_2.setText("LV."+rankingBean_2.getLevel());
                    if ("1".equals(rankingBean_2.getIsauth())) {
                        hold.ranking_proving_2.setVisibility(View.VISIBLE);
                    } else {
                        hold.ranking_proving_2.setVisibility(View.GONE);
                    }
                } else {
                    clearSlot(hold.img_person2, hold.txt_2, hold.txt_age_2, hold.sex_img_2, hold.txt_lv_2, hold.ranking_proving_2);
                }

                // Slot 3 binds the third bean, the same one whose tag themed the row.
                RankingBean rankingBean_3 = item.get(2);
                if (!AppUtils.isEmptyString(rankingBean_3.getSortid())) {

                    String url_3 = UserManager.getInstance().encryptByUnicode(rankingBean_3.getIcon());

                    hold.img_person3.setCornerRadius(AppManager.dpToPx(mContext, 42.0F));
                    hold.img_person3.setScaleType(ImageView.ScaleType.FIT_XY);

                    hold.img_person3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            PersonActivity.startPersonInfoAct(mContext,rankingBean_3.getUserid());
                        }
                    });


                    ImageLoader.getInstance().displayImage(url_3, hold.img_person3);

                    hold.txt_3.setText(rankingBean_3.getNickname());
                    hold.txt_age_3.setText(rankingBean_3.getAge());
                    if ("1".equals(rankingBean_3.getSex())) {
                        hold.sex_img_3.setImageResource(R.drawable.img_women_age);
                        hold.sex_layout_3.setBackgroundResource(R.drawable.tuo_yuan2);
                        hold.txt_age_3.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));
                    } else {
                        hold.sex_img_3.setImageResource(R.drawable.img_men_age);
                        hold.sex_layout_3.setBackgroundResource(R.drawable.tuo_yuan3);
                        hold.txt_age_3.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
                    }

                    hold.txt_lv_3.setText("LV."+rankingBean_3.getLevel());

                    if ("1".equals(rankingBean_3.getIsauth())) {
                        hold.ranking_proving_3.setVisibility(View.VISIBLE);
                    } else {
                        hold.ranking_proving_3.setVisibility(View.GONE);
                    }
                } else {
                    clearSlot(hold.img_person3, hold.txt_3, hold.txt_age_3, hold.sex_img_3, hold.txt_lv_3, hold.ranking_proving_3);
                }

                // The row listener is replaced on every bind. It reads the tag from the third bean
                // of the item captured here only when tapped, so it opens the detail board for
                // this row's board.
                hold.rl_ranking.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        RankInfoAct.startRankInfoAct(mContext,item.get(2).getTag());
                    }
                });
            } catch (Exception e) {
                // Any failure while binding, such as a null bean returned by get, is printed and
                // swallowed. Slots before the failing one stay bound, and later ones keep their
                // recycled contents.
                e.printStackTrace();
            }
        }

        return convertView;
    }

    /**
     * Blanks one slot. The image loader's pending task is cancelled first so a late download
     * cannot fill the emptied avatar; then the image, click target, texts and sex icon are cleared
     * and the verified mark is hidden. The sex badge background, age text colour and corner radius
     * keep their last values, and the slot's views stay visible.
     */
    private void clearSlot(ImageView img, TextView name, TextView age, ImageView sex, TextView lv, ImageView proving) {
        ImageLoader.getInstance().cancelDisplayTask(img);
        img.setImageDrawable(null);
        img.setOnClickListener(null);
        name.setText("");
        age.setText("");
        sex.setImageDrawable(null);
        lv.setText("");
        proving.setVisibility(View.GONE);
    }
    public void setProductInfoClickListener(
            OnPositionClickListener productInfoClickListener) {
        this.mProductInfoClickListener = productInfoClickListener;
    }

    /**
     * One holder per inflated row, kept in the view tag. Fields ending in 1, 2 and 3 belong to
     * podium slots 1, 2 and 3, which are bound from beans 0, 1 and 2.
     */
    class ViewHold {
        TextView tag;
        RelativeLayout rl_ranking;
        RelativeLayout rl_3;
        RoundedImageView img_person3;
        ImageView img_ranking3;
        ImageView ranking_proving_3;
        TextView txt_3;
        LinearLayout sex_layout_3;
        ImageView sex_img_3;
        TextView txt_age_3;
        TextView txt_lv_3;

        RelativeLayout rl_2;
        RoundedImageView img_person2;
        ImageView img_ranking2;
        ImageView ranking_proving_2;
        TextView txt_2;
        LinearLayout sex_layout_2;
        ImageView sex_img_2;
        TextView txt_age_2;
        TextView txt_lv_2;

        RelativeLayout rl_1;
        RoundedImageView img_person1;
        ImageView img_ranking1;
        ImageView ranking_proving_1;
        TextView txt_1;
        LinearLayout sex_layout_1;
        ImageView sex_img_1;
        TextView txt_age_1;
        TextView txt_lv_1;
    }
}
