/*
 * Holds one background and a list of renderables; on each tick it updates them, then draws the
 * background first so the renderables paint over it.
 */
package com.obdera.times.poodle1.all.renderer;

import android.graphics.Canvas;

import com.obdera.times.poodle1.all.background.Background;
import com.obdera.times.poodle1.all.renderable.Renderable;

import java.util.ArrayList;
import java.util.List;

/** Steps its renderables on every tick and draws the background, then them in the order added. */
public class SurfaceRenderer {
	
	private final List<Renderable> renderables = new ArrayList<Renderable>();
	private Background background;
	
	public void addRenderable(Renderable renderable) {
		renderables.add(renderable);
	}
	
	public void setBackground(Background background) {
		this.background = background;
	}
	
	public void update(long nowMillis) {
		for (Renderable renderable : renderables) {
			renderable.update(nowMillis);
		}
	}
	
	public void draw(Canvas canvas) {
		// A background must have been set, otherwise this throws.
		background.draw(canvas);
		for (Renderable renderable : renderables) {
			// Later additions are drawn over earlier ones.
			renderable.draw(canvas);
		}
	}
}
