package com.obdera.times.poodle1.all.renderable;

import android.graphics.Canvas;

/** What SurfaceRenderer steps and draws on every tick. */
public interface Renderable {
	
	void update(long nowMillis);
	
	void draw(Canvas canvas);
}
