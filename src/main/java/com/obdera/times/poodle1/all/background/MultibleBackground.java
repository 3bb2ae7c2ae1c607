/*
 * Draws each given background in array order, so later ones cover earlier ones; an empty array
 * draws nothing.
 */
package com.obdera.times.poodle1.all.background;

import android.graphics.Canvas;

/** Backgrounds drawn one over the other, in order. */
public class MultibleBackground implements Background {
	
	private final Background[] backgrounds;
	
	public MultibleBackground(Background[] backgrounds) {
		this.backgrounds = backgrounds;
	}
	
	@Override
	public void draw(Canvas canvas) {
		for (Background background : backgrounds) {
			background.draw(canvas);
		}
	}
}
