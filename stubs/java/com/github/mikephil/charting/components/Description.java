// Stand-in for MPAndroidChart 3.1.0, written for this project because the real library is not served from Maven Central.
package com.github.mikephil.charting.components;

/** The chart's description; the project only switches it off, so it carries no text. */
public class Description extends ComponentBase {
}
