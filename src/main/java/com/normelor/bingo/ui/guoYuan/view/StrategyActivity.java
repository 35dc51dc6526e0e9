/*
 * Shows a fixed guide screen: eight Strategy entries built from drawable and string resources,
 * each with an icon, a title, a subtitle and one to three pictures, drawn by StrategyAdapter so
 * rows fold open when tapped. Nothing is fetched, and the list never changes after onCreate builds
 * it. The back button finishes the activity, and onResume and onPause report page start and end to
 * the analytics agent.
 */
package com.normelor.bingo.ui.guoYuan.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.normelor.bingo.R;
import com.normelor.bingo.ui.guoYuan.adapter.StrategyAdapter;
import com.normelor.bingo.ui.guoYuan.bean.Strategy;
import com.normelor.bingo.wdiget.listview.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class StrategyActivity extends AppCompatActivity {

    private Context context;
    private ImageView back_btn;
    private XListView listView;
    private List<Strategy> strategyList;
    private StrategyAdapter strategyAdapter;

    /**
     * Static launcher that starts the activity from the caller's Context with no extras.
     */
    public static void startStrategyActivity(Context context){
        Intent intent=new Intent(context,StrategyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_strategy);

        this.context=this;


        // getData must run before initView, because initView hands strategyList to the adapter; in
        // the other order the adapter would get a null list and fail in getCount.
        getData();
        initView();

    }

    private void getData() {
        // A new list on each call. Every entry's content array has 1 to 3 pictures, the range the
        // adapter lays out.
        strategyList=new ArrayList<Strategy>();

        Strategy raiders_criterion=new Strategy();
        raiders_criterion.setRaiders_icon(R.drawable.raiders_criterion_icon);
        raiders_criterion.setRaiders_text(getResources().getString(R.string.raiders_criterion));
        raiders_criterion.setRaiders_text_pro(getResources().getString(R.string.raiders_criterion_pro));
        // One picture, so the adapter uses only its first picture slot for this row.
        raiders_criterion.setContent(new int[]{R.drawable.raiders_criterion});
        strategyList.add(raiders_criterion);

        Strategy raiders_forbidden_pictures=new Strategy();
        raiders_forbidden_pictures.setRaiders_icon(R.drawable.raiders_forbidden_pictures_icon);
        raiders_forbidden_pictures.setRaiders_text(getResources().getString(R.string.raiders_forbidden));
        raiders_forbidden_pictures.setRaiders_text_pro(getResources().getString(R.string.raiders_forbidden_pro));
        raiders_forbidden_pictures.setContent(new int[]{R.drawable.raiders_forbidden_pictures});
        strategyList.add(raiders_forbidden_pictures);

        Strategy raiders_useinfor=new Strategy();
        raiders_useinfor.setRaiders_icon(R.drawable.raiders_useinfor_icon);
        raiders_useinfor.setRaiders_text(getResources().getString(R.string.raiders_useinfor));
        raiders_useinfor.setRaiders_text_pro(getResources().getString(R.string.raiders_useinfor_pro));
        // Two pictures fill the adapter's first two slots, and the third slot is hidden.
        raiders_useinfor.setContent(new int[]{R.drawable.raiders_useinfor_01,R.drawable.raiders_useinfor_02});
        strategyList.add(raiders_useinfor);

        Strategy raiders_gold=new Strategy();
        raiders_gold.setRaiders_icon(R.drawable.raiders_gold_icon);
        raiders_gold.setRaiders_text(getResources().getString(R.string.raiders_gold));
        raiders_gold.setRaiders_text_pro(getResources().getString(R.string.raiders_gold_pro));
        raiders_gold.setContent(new int[]{R.drawable.raiders_gold01,R.drawable.raiders_gold02});
        strategyList.add(raiders_gold);

        Strategy raiders_integral=new Strategy();
        raiders_integral.setRaiders_icon(R.drawable.raiders_integral_icon);
        raiders_integral.setRaiders_text(getResources().getString(R.string.raiders_integral));
        raiders_integral.setRaiders_text_pro(getResources().getString(R.string.raiders_integral_pro));
        // The only entry with three pictures, so it fills all of the adapter's slots.
        raiders_integral.setContent(new int[]{R.drawable.raiders_integral_01,R.drawable.raiders_integral_02,R.drawable.raiders_integral_03});

        Strategy raiders_exchange=new Strategy();
        raiders_exchange.setRaiders_icon(R.drawable.raiders_exchangegif_icon);
        raiders_exchange.setRaiders_text(getResources().getString(R.string.raiders_exchangegif));
        raiders_exchange.setRaiders_text_pro(getResources().getString(R.string.raiders_exchangegif_pro));
        // raiders_integral is added here, after raiders_exchange is created but before that entry
        // is added, so the list order is still integral then exchange. Setting the exchange
        // content after this add does not change that order.
        strategyList.add(raiders_integral);
        raiders_exchange.setContent(new int[]{R.drawable.raiders_exchangegift_01,R.drawable.raiders_exchangegift_02});
        strategyList.add(raiders_exchange);

        Strategy raiders_report=new Strategy();
        raiders_report.setRaiders_icon(R.drawable.raiders_report_icon);
        raiders_report.setRaiders_text(getResources().getString(R.string.raiders_report));
        raiders_report.setRaiders_text_pro(getResources().getString(R.string.raiders_report_pro));
        raiders_report.setContent(new int[]{R.drawable.raiders_report01,R.drawable.raiders_report02});
        strategyList.add(raiders_report);

        Strategy raiders_invitefriends=new Strategy();
        raiders_invitefriends.setRaiders_icon(R.drawable.raiders_invitefriend_icon);
        raiders_invitefriends.setRaiders_text(getResources().getString(R.string.raiders_invitefriend));
        raiders_invitefriends.setRaiders_text_pro(getResources().getString(R.string.raiders_invitefriend_pro));
        raiders_invitefriends.setContent(new int[]{R.drawable.raiders_invitefriends_01,R.drawable.raiders_invitefriends_02});
        strategyList.add(raiders_invitefriends);

    }

    private void initView() {
        this.back_btn = (ImageView) this.findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView=(XListView)findViewById(R.id.listView);
        // Both list gestures are off because the entries come from resources and never reload.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);

        strategyAdapter= new StrategyAdapter(this, strategyList);
        listView.setAdapter(strategyAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so each visit to this screen
        // is timed from resume to pause.
        MobclickAgent.onPageStart("StrategyPage");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("StrategyPage");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
