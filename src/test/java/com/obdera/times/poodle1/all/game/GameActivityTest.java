/*
 * Checks scoring by calling onTouchDown directly, which bypasses touch dispatch.
 */
package com.obdera.times.poodle1.all.game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	
	@Test
	public void tapsOnTheTargetScoreAndTapsBesideItDoNot() {
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		// It places the target so the hits below are known.
		game.target.x = 100;
		game.target.y = 100;
		// One pixel left of the target's edge, so no toast.
		game.view.onTouchDown(99, 120, 0);
		assertEquals(0, ShadowToast.shownToastCount());
		// Counts as a hit only while the bitmap is over 20 px wide and tall.
		game.view.onTouchDown(120, 120, 0);
		assertEquals("Score: 1", ShadowToast.getTextOfLatestToast());
		// After a hit, the target has moved, so the test aims just inside its new corner.
		game.view.onTouchDown(game.target.x + 1, game.target.y + 1, 0);
		assertEquals("Score: 2", ShadowToast.getTextOfLatestToast());
	}
}
