/*
 * Answers whether any broadcast receiver on the device matches a given intent, by asking the
 * package manager to resolve it.
 */
package com.normelor.bingo.utils.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 *
 * Check the intent for the specific broadcast receiver exists or not.
 *
 */
public class BroadcastReceiverChecker {

    /**
     * Check the intent for the specific broadcast receiver exists or not. Return true if broadcast receiver exists
     * otherwise return false.
     */
    public static boolean hasReceivers(final Context context, final Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> receivers =  packageManager.queryBroadcastReceivers(intent, 0);
        // The query uses flags 0; a null list and an empty list both count as no receiver.
        return receivers != null && receivers.size() > 0;
    }
}
