/*
 * A fixed-size image with a hit test; update does nothing, so it moves only when x or y is set.
 */
package com.obdera.times.poodle1.all.renderable;

import android.graphics.Canvas;

import com.obdera.times.poodle1.all.texture.Texture;

/** A loaded texture drawn at x, y at its own size. */
public class Sprite implements Renderable {
	
	private final Texture texture;
	public int x;
	public int y;
	
	public Sprite(Texture texture, int x, int y) {
		this.texture = texture;
		this.x = x;
		this.y = y;
	}
	
	public boolean pointOnSprite(int px, int py) {
		// Half-open box: at x = 100 with a 64 px bitmap, px 100 to 163 hit and 99 or 164 miss. The
		// texture must already be loaded.
		return px >= x && px < x + texture.bitmap.getWidth()
				&& py >= y && py < y + texture.bitmap.getHeight();
	}
	
	@Override
	public void update(long nowMillis) {
	}
	
	@Override
	public void draw(Canvas canvas) {
		canvas.drawBitmap(texture.bitmap, x, y, null);
	}
}
