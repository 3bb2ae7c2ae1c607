/*
 * Scales a loaded texture's bitmap to fill the screen size that was read from the display metrics
 * at construction.
 */
package com.obdera.times.poodle1.all.background;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.obdera.times.poodle1.all.texture.Texture;

/** A loaded texture stretched over the whole screen. */
public class FixedBackground implements Background {
	
	private final Texture texture;
	private final Rect screen;
	
	public FixedBackground(Texture texture, DisplayMetrics dm) {
		this.texture = texture;
		screen = new Rect(0, 0, dm.widthPixels, dm.heightPixels);
	}
	
	@Override
	public void draw(Canvas canvas) {
		// A null source rectangle takes the whole bitmap; the texture must already be loaded.
		canvas.drawBitmap(texture.bitmap, null, screen, null);
	}
}
