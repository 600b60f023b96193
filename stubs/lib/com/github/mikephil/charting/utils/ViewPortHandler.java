// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting): the type handed to formatters.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
