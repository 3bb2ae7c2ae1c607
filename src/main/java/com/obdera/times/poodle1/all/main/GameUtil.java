package com.obdera.times.poodle1.all.main;

/** How much the screen is larger than the 320 x 480 that the button layout is written for. */
public class GameUtil {
	
	public static float bitmpScaleX = 1f;
	public static float bitmpScaleY = 1f;
}
