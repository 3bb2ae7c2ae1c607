package com.obdera.times.poodle1.all.main;

import android.util.DisplayMetrics;

/**
 * Tells which part of the pet a touch is on, as the full-screen frames draw it: 1 head, 2 belly,
 * 3 its right foot (the left one as you face it), 4 its left foot, 0 elsewhere. The regions are
 * in the middle third across, clear of the buttons at the sides.
 */
public class PointingStick {
	
	private final DisplayMetrics dm;
	
	public PointingStick(DisplayMetrics dm) {
		this.dm = dm;
	}
	
	public int touchLocale(int x, int y) {
		int w = dm.widthPixels;
		int h = dm.heightPixels;
		if (x < w / 3 || x >= w * 2 / 3) {
			return 0;
		}
		if (y >= h * 15 / 100 && y < h * 40 / 100) {
			return 1;
		}
		if (y >= h * 45 / 100 && y < h * 65 / 100) {
			return 2;
		}
		if (y >= h * 70 / 100 && y < h * 90 / 100) {
			return x < w / 2 ? 3 : 4;
		}
		return 0;
	}
}
