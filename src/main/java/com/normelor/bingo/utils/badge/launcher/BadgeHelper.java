/*
 * Sends the launcher badge broadcast for the app's own launch activity. A launcher that listens
 * for it can then draw the number on that icon. Nothing is sent when the package has no launch
 * activity.
 */
package com.normelor.bingo.utils.badge.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Number badge on the app's launcher icon, for launchers that listen to the badge broadcast.
 */
public class BadgeHelper {

    private static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    /** Shows count on the icon; 0 removes the badge. */
    public static void setBadgeCount(Context context, int count) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Without a launch component there is nothing to name in the extras, so the call returns
        // quietly.
        if (launch == null || launch.getComponent() == null) {
            return;
        }
        ComponentName component = launch.getComponent();
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        // Negative counts are clamped to 0. For example, -3 is sent as 0, which removes the badge.
        intent.putExtra("badge_count", Math.max(0, count));
        intent.putExtra("badge_count_package_name", component.getPackageName());
        intent.putExtra("badge_count_class_name", component.getClassName());
        context.sendBroadcast(intent);
    }
}
