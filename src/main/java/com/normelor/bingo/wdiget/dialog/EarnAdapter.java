/*
 * Lists recharge records as rows, each showing the amount paid and a commission of one tenth of
 * it, with the commission figure coloured. The adapter keeps one selected row. A tap on a row
 * reports its bean to the listener, records the position and redraws every row, so only the
 * selected row gets the highlighted border.
 */
package com.normelor.bingo.wdiget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelor.bingo.R;
import com.normelor.bingo.ui.pay.bean.RechargeBean;

import java.util.List;

public class EarnAdapter extends RecyclerView.Adapter<EarnAdapter.ViewHolder> {

    private List<RechargeBean> earnList;
    /**
     * -1 means no row is selected. Only one position is held, so selecting a row replaces the
     * previous one.
     */
    private int selectPosition = -1;
    private Context mContext;
    private OnItemClickListener listener;
    public interface OnItemClickListener {
        void click(RechargeBean bean);
    }

    public void setOnItemClickListener (OnItemClickListener listener){
        this.listener = listener;
    }

    public EarnAdapter(Context context , List<RechargeBean> earnList){
        this.earnList = earnList;
        this.mContext = context;
    }

    @NonNull
    @Override
    public EarnAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_earn, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final RechargeBean earnBean = earnList.get(position);
        if(earnBean != null){
            holder.tvTitle.setText("对方充值￥" + earnBean.getMoney());
            // The commission is 10% of the amount, rounded to two decimals through a long and then
            // divided back as a float. For example, "50" gives 5.0 × 100 = 500, which becomes
            // 500/100f, so the text is "5.0". A non-numeric amount makes parseFloat throw.
            String percent = "" + (Math.round((Float.parseFloat(earnBean.getMoney()) * 0.1) * 100)/100f);//保留两位小数点
            SpannableStringBuilder ssb = new SpannableStringBuilder("我赚"+percent+"的佣金");
            // The span starts at index 2, after the two-character prefix, and runs for the length
            // of the number, so only the commission is coloured.
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9704")),2,percent.length() + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.tvTip.setText(ssb);
            holder.llContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Notify the listener first, then store the position. The full refresh rebinds
                    // every row so the old selection loses its highlight.
                    listener.click(earnBean);
                    selectPosition = position;
                    notifyDataSetChanged();
                }
            });
            // This runs on every bind, so recycled holders always get the correct border back.
            if(selectPosition == position ){
                holder.llContent.setBackgroundResource(R.drawable.bg_border_feb62);
            }else{
                holder.llContent.setBackgroundResource(R.drawable.bg_border_c7c3c3);
            }
        }
    }

    @Override
    public int getItemCount() {
        return earnList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        private LinearLayout llContent;
        private TextView tvTitle;
        private TextView tvTip;

        public ViewHolder(@NonNull View view) {
            super(view);
            llContent = view.findViewById(R.id.ll_content);
            tvTitle = view.findViewById(R.id.tv_title);
            tvTip = view.findViewById(R.id.tv_tip);
        }
    }
}
