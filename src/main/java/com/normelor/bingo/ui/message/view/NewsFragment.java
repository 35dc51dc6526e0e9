/*
 * Builds a tabbed screen whose ViewPager holds a message page, plus follow and fan pages unless
 * the logged-in user's system shield value equals "1". onCreateView inflates the layout, and
 * initView creates the child fragments, hands them and the title list to the adapter, ties the
 * TabLayout to the pager and builds the menu popup. Tab selection decides which underline image
 * shows and whether the menu button is visible. The menu's actions reach the message page by
 * posting codes to its handler. A banner that opens system settings shows while notifications are
 * disabled; this is checked at view creation and on every resume.
 */
package com.normelor.bingo.ui.message.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.normelor.bingo.R;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.bean.LoginInfo2;
import com.normelor.bingo.ui.discover.adapter.DisMainFragmentAdapter;
import com.normelor.bingo.utils.utilseverywhere.SettingsHelper;
import com.normelor.bingo.wdiget.dialog.CustomDialog;
import com.normelor.bingo.wdiget.popupwindow.NavSelectPopup;
import com.netease.nim.uikit.common.fragment.TFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewsFragment extends TFragment {

    private TabLayout tabIndicator;
    private ViewPager viewPager;
    /**
     * Tab titles for the three pages, in pager order; mDataList wraps this array and is what the
     * adapter receives as its titles.
     */
    private String[] mTitles = {"消息", "关注", "粉丝"};
    /**
     * Arrays.asList gives a fixed-size view of mTitles, so initView builds a new ArrayList instead
     * of adding to this one when it needs a different title list.
     */
    private List<String> mDataList = Arrays.asList(mTitles);
    /**
     * Index of the page last selected, written both by the tab listener and by setPageCurrentItem.
     */
    private int currentIndex = 0;

    /**
     * Underline images under the three tabs; the tab listener shows the one under the selected
     * tab, and shield mode hides all three.
     */
    private ImageView tabLine1, tabLine2, tabLine3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        initView(view);
        return view;
    }

    private ImageView imgTag;
    /**
     * Kept as a field because the popup menu's actions post to this page's handler.
     */
    private NewMessageFragment newMessageFragment;

    private NewFoucusFragment newFoucusFragment;
    private NewFansFragment newFansFragment;

    private void initView(View view) {
        tabIndicator = (TabLayout) view.findViewById(R.id.tab_indicator);
        imgTag = (ImageView) view.findViewById(R.id.img_tag);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        tabLine1 = (ImageView) view.findViewById(R.id.tab_line1);
        tabLine2 = (ImageView) view.findViewById(R.id.tab_line2);
        tabLine3 = (ImageView) view.findViewById(R.id.tab_line3);

        // Pages are added in the same order as the titles in mDataList.
        List<TFragment> fragments = new ArrayList<>();
        newMessageFragment = new NewMessageFragment();

        newFoucusFragment = new NewFoucusFragment();

        newFansFragment = new NewFansFragment();

        LoginInfo2 userInfo = UserManager.getInstance().getUserBean();
        // With shield "1", only the message page is added and the title list becomes a one-entry
        // list with its title, so the follow and fan pages are created but not shown. A null user
        // or a null shield value takes the three-page branch.
        if (userInfo != null && userInfo.getSystem().getShield() != null && "1".equals(userInfo.getSystem().getShield())) {
            fragments.add(newMessageFragment);
            mDataList = new ArrayList<>();
            mDataList.add("消息");
        } else {
            fragments.add(newMessageFragment);
            fragments.add(newFoucusFragment);
            fragments.add(newFansFragment);
        }

        viewPager.setAdapter(new DisMainFragmentAdapter(getChildFragmentManager(), fragments, mDataList));
        // A limit of 10 is more than the page count, which is at most three, so every page stays
        // attached once created and keeps its state while the user swipes.
        viewPager.setOffscreenPageLimit(10);
        initTab();

        // The popup must exist before the click listener below can show it; a new one is built
        // each time the view is created.
        createNavSelectPopup();
        imgTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNavSelectWindow.showAtLocation(getActivity().getWindow().getDecorView());
            }
        });

        // Repeats the shield test from above so that the one-tab layout shows no underline image.
        if (userInfo != null && userInfo.getSystem().getShield() != null && "1".equals(userInfo.getSystem().getShield())) {
            tabLine1.setVisibility(View.INVISIBLE);
            tabLine2.setVisibility(View.INVISIBLE);
            tabLine3.setVisibility(View.INVISIBLE);
        }

        notify_layout = (RelativeLayout) view.findViewById(R.id.notify_layout);
        boolean isOpened = NotificationManagerCompat.from(getContext()).areNotificationsEnabled();
        com.normelor.bingo.utils.log.Logger.getInstance().log("NotificationsEnabled:" + isOpened);
        // The banner shows only when notifications are off. onResume repeats this check so the
        // banner hides after the user enables notifications in settings and comes back.
        if (isOpened) {
            notify_layout.setVisibility(View.GONE);
        } else {
            notify_layout.setVisibility(View.VISIBLE);
        }

        // Tapping the banner opens system settings through SettingsHelper.
        notify_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsHelper.openSettings();
            }
        });
    }

    private void initTab() {
        tabIndicator.setupWithViewPager(viewPager);
        tabIndicator.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The menu button appears only on the message page, because its actions act on
                // that page; it is disabled as well as hidden on other tabs.
                if (tab.getPosition() == 0) {
                    imgTag.setVisibility(View.VISIBLE);
                    imgTag.setEnabled(true);
                } else {
                    imgTag.setVisibility(View.GONE);
                    imgTag.setEnabled(false);
                }
                currentIndex = tab.getPosition();
                // Shows only the underline under the selected tab; a position past 2 matches no
                // case and leaves the underlines as they were.
                switch (currentIndex) {
                    case 0:
                        tabLine1.setVisibility(View.VISIBLE);
                        tabLine2.setVisibility(View.INVISIBLE);
                        tabLine3.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        tabLine1.setVisibility(View.INVISIBLE);
                        tabLine2.setVisibility(View.VISIBLE);
                        tabLine3.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        tabLine1.setVisibility(View.INVISIBLE);
                        tabLine2.setVisibility(View.INVISIBLE);
                        tabLine3.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private NavSelectPopup mNavSelectWindow;

    private void createNavSelectPopup() {
        // Both popup entries use the same icon; the icons are paired with mItemTexts by position.
        int[] res = {R.drawable.icon_s_more, R.drawable.icon_s_more};
        mNavSelectWindow = new NavSelectPopup(getActivity(), mItemTexts, res);
        mNavSelectWindow.setOnItemClickListener(new com.normelor.bingo.common.OnChildClickListener() {
            @Override
            public void onItemClick(View parent, View view, int position) {
                switch (position) {
                    case 0:
                        // Choosing the first entry opens a dialog listing a clear label and a
                        // confirm label; only the confirm choice does anything.
                        String clear = getResources().getString(R.string.clearimcache);
                        final String confrim = getResources().getString(R.string.confirm);
                        CustomDialog.ShowDialog(getActivity(), "", new String[]{clear, confrim}, new CustomDialog.DialogItemClickListener() {
                            @Override
                            public void confirm(String item) {
                                // On confirm, an unread count of 0 is broadcast under the
                                // ACTION_UNREAD_NUMBER action first, then code 1002 is posted to
                                // the message page's handler.
                                if (item.equals(confrim)) {
                                    Intent intent = new Intent("com.normelor.bingo.ACTION_UNREAD_NUMBER");
                                    intent.putExtra("unreadnumber", 0);
                                    getActivity().sendBroadcast(intent);
                                    // clear the IM cache
                                    newMessageFragment.mHandler.sendEmptyMessage(1002);
                                }
                            }
                        });
                        break;
                    case 1:
                        // ignore unread messages
                        newMessageFragment.mHandler.sendEmptyMessage(1003);
                        break;
                }
            }
        });
    }

    /**
     * Declared below its use but set when the instance is constructed, before onCreateView runs,
     * so createNavSelectPopup sees both labels, clear messages at position 0 and ignore unread at
     * position 1.
     */
    private String[] mItemTexts = new String[]{"清空消息", "忽略未读"};

    /**
     * notify_layout is assigned in initView, which runs from onCreateView before the fragment
     * resumes, so it is set by the time this runs.
     */
    @Override
    public void onResume() {
        super.onResume();
        boolean isOpened = NotificationManagerCompat.from(getContext()).areNotificationsEnabled();
        com.normelor.bingo.utils.log.Logger.getInstance().log("NotificationsEnabled:" + isOpened);
        if (isOpened) {
            notify_layout.setVisibility(View.GONE);
        } else {
            notify_layout.setVisibility(View.VISIBLE);
        }
    }

    private RelativeLayout notify_layout;

    /**
     * Does nothing until onCreateView has created the pager. After that, ViewPager clamps an
     * out-of-range index to its first or last page, so in the one-tab layout any index shows the
     * message page.
     */
    public void setPageCurrentItem(int index) {
        if (viewPager != null) {
            currentIndex = index;
            viewPager.setCurrentItem(index);
        }
    }
}
