/*
 * Value object for one MyView ring segment: an amount, a name and a sweep angle in degrees. Only
 * the angle has a getter.
 */
package com.normelor.bingo.wdiget;

/**
 * One part of the MyView ring: an amount, its name and the angle it covers.
 */
public class HistogramData {

    private int value;
    private String name;
    private float sweepAngle;

    public HistogramData(int value, String name, float sweepAngle) {
        this.value = value;
        this.name = name;
        this.sweepAngle = sweepAngle;
    }

    public float getSweepAngle() {
        return sweepAngle;
    }
}
