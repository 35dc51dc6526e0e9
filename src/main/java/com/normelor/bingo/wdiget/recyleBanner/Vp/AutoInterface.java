/*
 * Contract for an auto-scrolling banner: start or stop scrolling, set its adapter and refresh the
 * indicator.
 */
package com.normelor.bingo.wdiget.recyleBanner.Vp;

import android.support.v4.view.PagerAdapter;

public interface AutoInterface {
    void startScorll();

    void endScorll();

    void setAdapter(PagerAdapter pagerAdapter);

    void updateIndicatorView(int currentPos);
}
