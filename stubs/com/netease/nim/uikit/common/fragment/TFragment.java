// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): base fragment of the app's pages,
// with the app's own additions (refresh and title-bar callbacks that MainActivity forwards).
package com.netease.nim.uikit.common.fragment;

import android.support.v4.app.Fragment;

public abstract class TFragment extends Fragment {

    /** Called by MainActivity each time the page is shown. */
    public void onBaseRefresh() {
    }

    public void back() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public void left() {
    }

    public void right() {
    }

    public void search() {
    }

    /** Tab click; true lets the tab switch. */
    public boolean clickTab(int position) {
        return true;
    }
}
