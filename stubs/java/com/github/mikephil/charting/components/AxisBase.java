// Stand-in for MPAndroidChart 3.1.0, written for this project because the real library is not served from Maven Central.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/** What the X and Y axes share: their settings, and the entries and range their renderer last computed. */
public abstract class AxisBase extends ComponentBase {

    /** The values that get a label and a grid line, filled by the axis renderer. */
    public float[] mEntries = new float[0];
    /** How many of the entries are in use. */
    public int mEntryCount;
    /** The range shown, filled by the axis renderer (or set as the custom minimum). */
    public float mAxisMinimum;
    public float mAxisMaximum;
    /** The size in pixels of the widest label and of a label's height, filled by the axis renderer. */
    public float mLabelWidth;
    public float mLabelHeight;

    protected boolean mCustomAxisMin;
    private ValueFormatter mValueFormatter;
    private boolean mDrawAxisLine = true;
    private boolean mDrawGridLines = true;
    private float mGranularity = 1f;
    private boolean mGranularityEnabled;
    private int mLabelCount = 6;

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setGranularity(float granularity) {
        mGranularity = granularity;
        mGranularityEnabled = true;
    }

    public float getGranularity() {
        return mGranularity;
    }

    public boolean isGranularityEnabled() {
        return mGranularityEnabled;
    }

    public void setLabelCount(int count) {
        mLabelCount = Math.max(2, Math.min(25, count));
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public boolean isAxisMinCustom() {
        return mCustomAxisMin;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        if (mValueFormatter == null) {
            // With no formatter set, this stub falls back to the base ValueFormatter, which prints
            // whole values without decimals, unlike MPAndroidChart, which builds a
            // DefaultAxisValueFormatter from the axis' decimal count.
            mValueFormatter = new ValueFormatter() {
            };
        }
        return mValueFormatter;
    }

    public String getFormattedLabel(int index) {
        if (index < 0 || index >= mEntries.length) {
            return "";
        }
        return getValueFormatter().getAxisLabel(mEntries[index], this);
    }
}
