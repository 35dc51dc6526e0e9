/*
 * Starts the main screen for the hub tests the way sign-in does, and finds what it shows. signIn
 * keeps the intent that the sign-in screen used to start the main screen. startMain reuses that
 * intent and can be called many times, so a test can start the screen again as the app would. find
 * and dialog search the dialogs Robolectric recorded, newest first, and settle moves the looper's
 * clock forward in steps so delayed answers can arrive.
 */
package com.normelor.bingo.hub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.normelor.bingo.AppTestSupport;
import com.normelor.bingo.ui.home.MainActivity;

import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Helpers of the hub tests: the main screen as the app starts it, its shown tab and dialogs. */
final class Hub {
    private Hub() {
    }

    /**
     * signIn writes this field and startMain reads it, so signIn must run before startMain.
     */
    private static Intent mainIntent;

    /**
     * As AppTestSupport.signIn, keeping the intent with which the sign-in screen opens the main
     * screen; returns the account's user id.
     */
    static int signIn(String phone, String sex, String nickname) {
        int uid = AppTestSupport.backend().addUser(phone, "secret", sex, nickname);
        mainIntent = AppTestSupport.login(phone);
        return uid;
    }

    /** Opens the main screen with the sign-in screen's intent (its permission request is dropped). */
    static MainActivity startMain() {
        // A copy of the intent is made each time, so the saved intent itself is never handed to an
        // activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(mainIntent)).setup().get();
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    /** The tab fragment on screen. */
    static Fragment shownTab(MainActivity main) {
        // Returns the first visible fragment in the manager's order, or null when none is visible.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    /** Waits for a showing dialog that matches, newest first. */
    static Dialog dialog(Predicate<Dialog> match) {
        // A one-element array lets the lambda store its match, because a local variable that a
        // lambda uses must be effectively final.
        Dialog[] found = new Dialog[1];
        AppTestSupport.waitFor(() -> (found[0] = find(match)) != null);
        return found[0];
    }

    static Dialog find(Predicate<Dialog> match) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The loop walks from the newest dialog back. Dismissed dialogs stay in the list but fail
        // isShowing.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && match.test(shown.get(i))) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** Lets the answers of the start requests and running animations come in. */
    static void settle() {
        // Each of the ten rounds moves the looper clock 200 ms, 2 seconds in all. It also sleeps
        // 30 ms of real time so work on other threads can post its answer.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
