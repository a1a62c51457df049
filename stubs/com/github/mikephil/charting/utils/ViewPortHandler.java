/*
 * Stand-in for MPAndroidChart 2.1's ViewPortHandler (com.github.mikephil.charting.utils), not
 * served from a package registry we reach. The app only names it as a parameter type of
 * ValueFormatter; this stand-in has no zoom or pan, so it carries nothing.
 */
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
