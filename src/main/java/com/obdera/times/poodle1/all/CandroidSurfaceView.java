/*
 * Runs a drawing thread for the surface: each pass steps the renderer to the current time, draws
 * it when the holder hands out a canvas, then sleeps one tick. The thread keeps going only while
 * the loop field still points at it, so clearing the field or starting a new thread ends the old
 * one after its current pass. A renderer must be set before any start, since the thread calls it
 * unguarded.
 */
package com.obdera.times.poodle1.all;

import android.content.Context;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obdera.times.poodle1.all.renderer.SurfaceRenderer;

/**
 * A SurfaceView with a render loop: every tick its renderer steps, then draws when the holder
 * gives a canvas. Touches come to onTouchDown.
 */
public class CandroidSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	
	/**
	 * Sleep after each pass, so one pass takes at least 20 ms, which is at most about 50 passes a
	 * second.
	 */
	private static final long TICK_MILLIS = 20;
	
	private SurfaceRenderer renderer;
	private volatile Thread loop;
	
	public CandroidSurfaceView(Context context, DisplayMetrics dm) {
		super(context);
		getHolder().addCallback(this);
	}
	
	public void setRendererAndStart(SurfaceRenderer renderer) {
		this.renderer = renderer;
		startLoop();
	}
	
	private synchronized void startLoop() {
		loop = new Thread() {
			@Override
			public void run() {
				while (loop == this) {
					renderer.update(System.currentTimeMillis());
					SurfaceHolder holder = getHolder();
					// lockCanvas gives null while there is no surface; the step above has still
					// run, so time-based state keeps advancing.
					Canvas canvas = holder.lockCanvas();
					if (canvas != null) {
						try {
							renderer.draw(canvas);
						} finally {
							// In finally, so the canvas is posted and released even when a draw
							// throws.
							holder.unlockCanvasAndPost(canvas);
						}
					}
					try {
						Thread.sleep(TICK_MILLIS);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		loop.start();
	}
	
	/** Stops the render loop; surfaceCreated starts it again. */
	public void onDestroy() {
		// The running thread sees it is no longer the loop and ends after its current pass.
		loop = null;
	}
	
	@Override
	public synchronized void surfaceCreated(SurfaceHolder holder) {
		// Skips the start when setRendererAndStart has already made a loop.
		if (loop == null) {
			startLoop();
		}
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Only presses count; the coordinates and the pressure are truncated to whole numbers.
			onTouchDown((int) event.getX(), (int) event.getY(), (int) event.getPressure());
		}
		// Returning true consumes the gesture.
		return true;
	}
	
	public void onTouchDown(int x, int y, int pressure) {
	}
}
