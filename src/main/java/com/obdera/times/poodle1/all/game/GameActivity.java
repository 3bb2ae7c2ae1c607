/*
 * A tap game: onCreate loads the backdrop and target textures, places the target, and starts a
 * render loop that draws both. A press that lands on the target raises the score, shows it in a
 * toast and moves the target again. The view's own onDestroy runs first when the activity ends, so
 * the loop stops.
 */
package com.obdera.times.poodle1.all.game;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.obdera.times.poodle1.R;
import com.obdera.times.poodle1.all.CandroidSurfaceView;
import com.obdera.times.poodle1.all.background.FixedBackground;
import com.obdera.times.poodle1.all.renderable.Sprite;
import com.obdera.times.poodle1.all.renderer.SurfaceRenderer;
import com.obdera.times.poodle1.all.texture.Texture;
import com.obdera.times.poodle1.all.texture.TextureAtlas;
import com.obdera.times.poodle1.all.texture.TextureManager;

import java.util.Random;

/** A tap on the target scores a point and moves it to a new random place. */
public class GameActivity extends Activity {
	
	private final Random random = new Random();
	CandroidSurfaceView view;
	private Texture targetTexture;
	Sprite target;
	private DisplayMetrics dm;
	private int score;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dm = getResources().getDisplayMetrics();
		Texture background = new Texture("drawable/bg.jpg");
		targetTexture = new Texture("drawable/game.png");
		TextureAtlas atlas = new TextureAtlas();
		atlas.addTexture(background);
		atlas.addTexture(targetTexture);
		// Must come before moveTarget and before the first draw, since both read the decoded
		// bitmaps.
		TextureManager.load(this, atlas);
		
		target = new Sprite(targetTexture, 0, 0);
		// The target starts at a random place rather than at 0, 0.
		moveTarget();
		SurfaceRenderer renderer = new SurfaceRenderer();
		renderer.setBackground(new FixedBackground(background, dm));
		renderer.addRenderable(target);
		// The anonymous subclass gives the view its touch handling.
		view = new CandroidSurfaceView(this, dm) {
			@Override
			public void onTouchDown(int x, int y, int pressure) {
				if (target.pointOnSprite(x, y)) {
					score++;
					Toast.makeText(GameActivity.this, getString(R.string.score, score), Toast.LENGTH_SHORT).show();
					moveTarget();
				}
			}
		};
		view.setRendererAndStart(renderer);
		setContentView(view);
	}
	
	private void moveTarget() {
		// The bound keeps the whole target on screen: with a 320 px wide screen and a 64 px wide
		// bitmap, x falls in 0 to 255. Random.nextInt throws if the bitmap is as wide or as tall
		// as the screen.
		target.x = random.nextInt(dm.widthPixels - targetTexture.bitmap.getWidth());
		target.y = random.nextInt(dm.heightPixels - targetTexture.bitmap.getHeight());
	}
	
	@Override
	protected void onDestroy() {
		view.onDestroy();
		super.onDestroy();
	}
}
