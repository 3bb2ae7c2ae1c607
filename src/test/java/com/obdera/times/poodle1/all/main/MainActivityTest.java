/*
 * Drives the pet screen through real touches and real threads. Robolectric makes no surface by
 * itself, so each test fires the surface callbacks as the system would. Animations and the
 * listening thread run off the test thread, so checks on them poll with waitFor. The microphone is
 * fed by a fake source that the loud flag switches between silence and a loud tone.
 */
package com.obdera.times.poodle1.all.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.ImageView;

import com.obdera.times.poodle1.R;
import com.obdera.times.poodle1.all.game.GameActivity;
import com.obdera.times.poodle1.all.renderable.FileAnimation;
import com.obdera.times.poodle1.all.sound.SFXManager;
import com.obdera.times.poodle1.all.texture.Texture;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowSurfaceView;

/** The pet screen on Robolectric's default 320 x 470 screen, its surface made as the system would. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	
	/**
	 * The same statuses that the listening thread's startIdle picks for its five idle animations.
	 */
	static final List<Integer> IDLE = Arrays.asList(0, 14, 15, 2, 1);
	/**
	 * HEAD falls in PointingStick's head band on 320 x 470: x is within 106 to 212 and y within 70
	 * to 187. The other points lie outside the middle third, where the side buttons are.
	 */
	static final int[] HEAD = { 160, 130 }, PHOTO = { 34, 38 }, GAME = { 274, 33 }, MORE = { 274, 102 },
			TIP = { 274, 396 };
	
	ActivityController<MainActivity> controller;
	MySurfaceView view;
	volatile boolean loud;
	
	@Before
	public void start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		view = controller.get().view;
		// Creating the surface starts the drawing, which the animations need to advance.
		surface(true);
	}
	
	@After
	public void end() {
		surface(false);
		// Removes the fake microphone so it does not carry over into the next test.
		ShadowAudioRecord.clearSource();
	}
	
	void surface(boolean created) {
		ShadowSurfaceView shadow = Shadow.extract(view);
		for (SurfaceHolder.Callback callback : shadow.getFakeSurfaceHolder().getCallbacks()) {
			if (created) {
				callback.surfaceCreated(view.getHolder());
			} else {
				callback.surfaceDestroyed(view.getHolder());
			}
		}
	}
	
	void touch(int[] point) {
		// Goes through dispatchTouchEvent, so the view's own touch handling runs; the trailing 0
		// is the meta state.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
	}
	
	/**
	 * Polls every 20 ms and fails after 10 s.
	 */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
	
	void waitForIdle() throws InterruptedException {
		// isFirstComing turns true when a one-shot animation ends, and the status shows that an
		// idle animation has been picked.
		waitFor(() -> view.isFirstComing && IDLE.contains(view.mStatus));
	}
	
	@Test
	public void prologueLocksThePetThenItIdlesAndPlaysTheHead() throws InterruptedException {
		assertEquals(12, view.mStatus);
		assertTrue(view.petAni_prologue.isRunning());
		touch(HEAD);
		// A touch during the prologue changes nothing.
		assertEquals(12, view.mStatus);
		waitForIdle();
		touch(HEAD);
		assertEquals(3, view.mStatus);
		assertTrue(view.petAni_head.isRunning());
		waitForIdle();
		assertFalse(view.petAni_head.isRunning());
	}
	
	@Test
	public void bodyAndActionButtonsPlayTheirAnimations() throws InterruptedException {
		waitForIdle();
		// Belly at y 260 (211 to 304), feet at y 380 (329 to 422) split at x 160, then the left
		// and right button columns. Each point expects the next status, from 4 to 11.
		int[][] points = { { 160, 260 }, { 130, 380 }, { 190, 380 },
				{ 34, 259 }, { 34, 327 }, { 34, 396 }, { 274, 259 }, { 274, 327 } };
		for (int i = 0; i < points.length; i++) {
			touch(points[i]);
			assertEquals(4 + i, view.mStatus);
		}
		assertTrue(view.petAni_action5.isRunning());
		assertFalse(view.petAni_action4.isRunning());
	}
	
	@Test
	public void backFromTheGameTheProloguePlaysAgain() throws InterruptedException {
		waitForIdle();
		touch(GAME);
		assertEquals(GameActivity.class.getName(),
				shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
		controller.pause().stop();
		surface(false);
		assertFalse(view.petAni_prologue.isRunning());
		// onRestart stops every animation, sets status 12 and starts the prologue again.
		controller.restart();
		surface(true);
		assertEquals(12, view.mStatus);
		assertTrue(view.petAni_prologue.isRunning());
	}
	
	@Test
	public void stopAnimationStopsTheTurns() {
		view.petAni_trunl.start();
		view.petAni_trunr.start();
		view.stopAnimation();
		assertFalse(view.petAni_trunl.isRunning());
		assertFalse(view.petAni_trunr.isRunning());
	}
	
	@Test
	public void pointingStickFindsTheBodyParts() {
		PointingStick stick = new PointingStick(view.dismetric);
		assertEquals(1, stick.touchLocale(HEAD[0], HEAD[1]));
		assertEquals(2, stick.touchLocale(160, 260));
		assertEquals(3, stick.touchLocale(130, 380));
		assertEquals(4, stick.touchLocale(190, 380));
		// The cases return 0 as follows: y 20 is above the head band, y 200 falls in the gap
		// between head and belly, x 60 is left of the middle third, and x 260 is right of it.
		assertEquals(0, stick.touchLocale(160, 20));
		assertEquals(0, stick.touchLocale(160, 200));
		assertEquals(0, stick.touchLocale(60, HEAD[1]));
		assertEquals(0, stick.touchLocale(260, 380));
	}
	
	@Test
	public void animationPlaysItsSoundAtItsFrameAndEndsUnlessItRepeats() {
		List<String> played = new ArrayList<>();
		Texture[] frames = { new Texture("a"), new Texture("b"), new Texture("c") };
		// Frames are never decoded here, because only draw decodes and the test calls just update.
		FileAnimation once = new FileAnimation(view.mcontext, frames, 320, 470, 70, view);
		once.sfx = new SFXManager(view.mcontext) {
			@Override
			public void play(String name) {
				played.add(name);
			}
		};
		once.soundlist.put("2", "HEAD");
		once.start();
		// Frame 0 shows at 1000; the next frame is due at 1070, so 1069 does nothing and 1070
		// shows frame 1.
		once.update(1000);
		once.update(1069);
		once.update(1070);
		assertEquals(0, played.size());
		// Frame 2 carries the sound.
		once.update(1140);
		assertEquals(Arrays.asList("HEAD"), played);
		view.isFirstComing = false;
		// No frame is left, so a one-shot animation stops and sets isFirstComing again.
		once.update(1210);
		assertFalse(once.isRunning());
		assertTrue(view.isFirstComing);
		
		once.setRepeat();
		once.start();
		// Updates at 0, 70 and so on up to 350 show frames 0, 1, 2, 0, 1, 2, so frame 2 sounds
		// twice more, for 3 in all.
		for (long t = 0; t <= 350; t += 70) {
			once.update(t);
		}
		assertTrue(once.isRunning());
		assertEquals(3, played.size());
	}
	
	void feedMicrophone() {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				for (int i = offset; i < offset + size; i++) {
					// When loud, each little-endian sample is 0x4000, or 16384, well over the 2000
					// threshold; otherwise every sample is 0.
					data[i] = (byte) (loud && i % 2 == 1 ? 0x40 : 0);
				}
				// Every read is full, so each pass gets 100 ms of sound.
				return size;
			}
		});
	}
	
	@Test
	public void petListensToLoudSoundThenSpeaksItFaster() throws InterruptedException {
		List<Integer> rates = new ArrayList<>();
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> rates.add(format.getSampleRate()));
		feedMicrophone();
		waitForIdle();
		// Several quiet passes go by without listening starting.
		Thread.sleep(300);
		assertFalse(view.petAni_listen.isRunning());
		loud = true;
		waitFor(() -> view.petAni_listen.isRunning());
		loud = false;
		// Speaking begins after ten quiet passes, about a second.
		waitFor(() -> view.mStatus == 13);
		assertTrue(view.petAni_speak.isRunning());
		waitFor(() -> !rates.isEmpty());
		// 12000 is the 8000 recording rate times 3/2.
		assertEquals(Arrays.asList(12000), rates);
		// Once the voice has run out, the thread goes back to idling.
		waitFor(() -> IDLE.contains(view.mStatus));
		assertFalse(view.petAni_speak.isRunning());
	}
	
	@Test
	public void touchWhileListeningStopsIt() throws InterruptedException {
		feedMicrophone();
		loud = true;
		waitFor(() -> view.petAni_listen.isRunning());
		touch(HEAD);
		// Gives the listening thread time to make a pass after the touch.
		Thread.sleep(300);
		assertEquals(3, view.mStatus);
		assertTrue(view.petAni_head.isRunning());
		assertFalse(view.petAni_listen.isRunning());
	}
	
	@Test
	public void photoButtonShowsTheFrameNowPlayingAndSavesIt() {
		touch(PHOTO);
		Intent intent = shadowOf(controller.get()).getNextStartedActivity();
		String path = intent.getStringExtra("bmpValue");
		// The photo is taken while the prologue is still playing, so the path names one of its
		// frames.
		assertTrue(path, path.matches("animation/prologue/prologue_0\\d\\d\\.jpg"));
		PopActivity pop = Robolectric.buildActivity(PopActivity.class, intent).setup().get();
		assertNotNull(((ImageView) pop.findViewById(R.id.photo)).getDrawable());
		pop.findViewById(R.id.save).performClick();
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// Saving stores the file under the asset's own file name.
		assertTrue(new File(pictures, new File(path).getName()).exists());
	}
	
	@Test
	public void tipAndMoreButtonsOpenTheMarket() throws InterruptedException {
		waitForIdle();
		touch(TIP);
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(rate.isShowing());
		rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the main-thread work queued by the button before the started intent is checked.
		shadowOf(Looper.getMainLooper()).idle();
		Intent market = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.obdera.times.poodle1", market.getDataString());
		
		touch(MORE);
		Intent more = shadowOf(controller.get()).getNextStartedActivity();
		DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, more).setup().get();
		dialog.findViewById(R.id.more).performClick();
		assertEquals("market://search?q=pub:obdera", shadowOf(dialog).getNextStartedActivity().getDataString());
	}
}
