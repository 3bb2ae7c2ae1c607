/*
 * Something that paints the whole backdrop onto a canvas.
 */
package com.obdera.times.poodle1.all.background;

import android.graphics.Canvas;

public interface Background {
	
	void draw(Canvas canvas);
}
