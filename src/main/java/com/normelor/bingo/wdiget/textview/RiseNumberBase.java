/*
 * Chainable contract for a counting number view: set an int or float target and a duration, add an
 * end callback, then call start.
 */
package com.normelor.bingo.wdiget.textview;

public interface RiseNumberBase {
    @SuppressWarnings("unused")
    RiseNumberTextView withNumber(int number);
    @SuppressWarnings("unused")
    RiseNumberTextView withNumber(float number);
    RiseNumberTextView setDuration(long duration);
    void setOnEnd(RiseNumberTextView.EndListener callback);
    void start();
}
