/*
 * Binds one ranking entry per list row for the ranks after the podium, showing a rank number,
 * avatar, nickname, sex and age badge, level, verified mark and a labelled score. getView reuses a
 * row through the ViewHolder kept in the view's tag, then fills it from the RankingBean at that
 * position in mList. The score label depends only on the tag given to the constructor, so one
 * adapter instance serves one board. Tapping an avatar opens that user's profile screen.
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
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.ui.ranking.bean.RankingBean;
import com.normelor.bingo.ui.user.view.fragment.PersonActivity;
import com.normelor.bingo.utils.AppManager;
import com.normelor.bingo.wdiget.RoudImagView.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RankInfoAdapter extends BaseListAdapter<RankingBean> {

    /**
     * Label for the score column; it is recomputed from mTag on every bind, so it carries nothing
     * from one row to the next.
     */
    private String kpi_name;
    /**
     * Board selector fixed at construction; "1" to "4" each pick their own label, and any other
     * value, including null, falls to the final else label.
     */
    private String mTag;

    public RankInfoAdapter(Context context,String tag) {
        super(context);
        mTag = tag;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final RankingBean item = mList.get(position);
        ViewHolder holder;
        // A new row is inflated and its child views are looked up once; the holder is stored with
        // setTag so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.rank_info_item, null);
            holder.rl_img = (RelativeLayout) convertView
                    .findViewById(R.id.rl_img);
            holder.tv_number = (TextView) convertView
                    .findViewById(R.id.tv_number);
            holder.img_goods = (RoundedImageView) convertView
                    .findViewById(R.id.img_goods);
            holder.ranking_proving = (ImageView) convertView
                    .findViewById(R.id.ranking_proving);
            holder.tv_content = (TextView) convertView
                    .findViewById(R.id.tv_content);
            holder.sex_layout = (LinearLayout) convertView
                    .findViewById(R.id.sex_layout);
            holder.sex_img = (ImageView) convertView
                    .findViewById(R.id.sex_img);
            holder.txt_age = (TextView) convertView
                    .findViewById(R.id.txt_age);
            holder.txt_lv = (TextView) convertView
                    .findViewById(R.id.txt_lv);
            holder.tv_set = (TextView) convertView
                    .findViewById(R.id.tv_set);
            holder.tv_count = (TextView) convertView
                    .findViewById(R.id.tv_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // With a null item a recycled row is returned unchanged and still shows its previous user.
        if (item != null) {
            // Any exception while binding is printed and swallowed, leaving the row only partly
            // filled. Rank numbering example: position 0 shows 4 and position 6 shows 10.
            try {
                // ranks in this list follow the top three
                holder.tv_number.setText(""+(3+position+1));
                final String url = UserManager.getInstance().encryptByUnicode(item.getIcon());
                holder.img_goods.setCornerRadius(AppManager.dpToPx(mContext, 42.0F));
                holder.img_goods.setScaleType(ImageView.ScaleType.FIT_XY);
                // The listener captures this bind's item, and each bind replaces the previous
                // listener, so a recycled row opens the user it now shows.
                holder.img_goods.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        PersonActivity.startPersonInfoAct(mContext,item.getUserid());
                    }
                });
                String sex =  item.getSex();
                holder.txt_age.setText(item.getAge());
                // Only a sex value of exactly "1" takes the pink set; null, empty or any other
                // value takes the blue set. Both branches set the same four properties, so a
                // recycled row never keeps the other colour.
                if ("1".equals(sex)) {
                    holder.rl_img.setBackground(mContext.getResources().getDrawable(R.drawable.abc_oval_gg_pink));
                    holder.sex_img.setImageResource(R.drawable.img_women_age);
                    holder.sex_layout.setBackgroundResource(R.drawable.tuo_yuan2);
                    holder.txt_age.setTextColor(mContext.getResources().getColor(R.color.gg_pink_can));
                } else {
                    holder.rl_img.setBackground(mContext.getResources().getDrawable(R.drawable.abc_oval_gg_blue));
                    holder.sex_img.setImageResource(R.drawable.img_men_age);
                    holder.sex_layout.setBackgroundResource(R.drawable.tuo_yuan3);
                    holder. txt_age.setTextColor(mContext.getResources().getColor(R.color.gg_blue_can));
                }
                ImageLoader.getInstance()
                        .displayImage(
                                url,
                                holder.img_goods);

                // Both branches set the visibility because a recycled row may still show the mark
                // from its last user.
                if ("1".equals(item.getIsauth())){
                    holder. ranking_proving.setVisibility(View.VISIBLE);
                }else {
                    holder. ranking_proving.setVisibility(View.GONE);
                }

                holder.tv_content.setText(item.getNickname());
                // The level gets an "LV." prefix, e.g. level 7 shows LV.7.
                holder.txt_lv.setText("LV."+item.getLevel());
                // Example: mTag "3" shows the third label, while "5" or null shows the default
                // label.
                if ("1".equals(mTag)){
                    kpi_name = "魅力指数";
                }else if ("2".equals(mTag)){
                    kpi_name = "慷慨指数";
                }else if ("3".equals(mTag)){
                    kpi_name = "女神指数";
                }else if ("4".equals(mTag)){
                    kpi_name = "男神指数";
                }else {
                    kpi_name = "才华指数";
                }
                holder.tv_set.setText(kpi_name);
                holder.tv_count.setText(item.getKpi());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return convertView;
    }

    /**
     * Caches the child views of one inflated row and stays in that row's tag for as long as the
     * view is recycled.
     */
    class ViewHolder {
        RelativeLayout rl_img;
        TextView tv_number;
        RoundedImageView img_goods;
        ImageView ranking_proving;
        TextView tv_content;
        LinearLayout sex_layout;
        ImageView sex_img;
        TextView txt_age;
        TextView txt_lv;
        TextView tv_set;
        TextView tv_count;
    }
}
