package com.obdera.times.poodle1.all.renderable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.obdera.times.poodle1.all.main.GameBackGroundThread;
import com.obdera.times.poodle1.all.main.MySurfaceView;
import com.obdera.times.poodle1.all.sound.SFXManager;
import com.obdera.times.poodle1.all.texture.Texture;

import java.util.HashMap;

/**
 * Frames shown in order, one every frameMillis, each stretched over width x height, only between
 * start() and stop(). Only the frame on show is decoded. Sounds named in soundlist play when their
 * frame shows. When a one-shot animation passes its last frame it hands the pet back to its view.
 */
public class FileAnimation implements Renderable {
	
	/** The index of the frame just shown, by whichever animation showed it. */
	public static int mCurrent;
	
	public SFXManager sfx;
	/** Frame number as text -> name of the sound that plays when that frame shows. */
	public HashMap<String, String> soundlist = new HashMap<String, String>();
	
	private final Context context;
	private final Texture[] frames;
	private final Rect area;
	private final int frameMillis;
	private final MySurfaceView view;
	
	private boolean running;
	private boolean repeat;
	private int next;
	private int shown = -1;
	private long nextMillis;
	private Bitmap bitmap;
	private int bitmapFrame = -1;
	
	public FileAnimation(Context context, Texture[] frames, int width, int height, int frameMillis,
			MySurfaceView view) {
		this.context = context;
		this.frames = frames;
		this.area = new Rect(0, 0, width, height);
		this.frameMillis = frameMillis;
		this.view = view;
	}
	
	public synchronized void start() {
		next = 0;
		shown = -1;
		nextMillis = 0;
		running = true;
	}
	
	public synchronized void stop() {
		running = false;
	}
	
	public void setRepeat() {
		repeat = true;
	}
	
	public synchronized boolean isRunning() {
		return running;
	}
	
	@Override
	public synchronized void update(long nowMillis) {
		if (!running || nowMillis < nextMillis) {
			return;
		}
		if (next == frames.length) {
			if (!repeat) {
				running = false;
				view.isFirstComing = true;
				if (view.gThread == null || !view.gThread.isAlive()) {
					view.gThread = new GameBackGroundThread(view);
					view.gThread.start();
				}
				return;
			}
			next = 0;
		}
		shown = next++;
		mCurrent = shown;
		nextMillis = nowMillis + frameMillis;
		String sound = soundlist.get(String.valueOf(shown));
		if (sound != null) {
			sfx.play(sound);
		}
	}
	
	@Override
	public void draw(Canvas canvas) {
		int frame;
		synchronized (this) {
			if (!running || shown < 0) {
				return;
			}
			frame = shown;
		}
		if (frame != bitmapFrame) {
			bitmap = frames[frame].decode(context);
			bitmapFrame = frame;
		}
		canvas.drawBitmap(bitmap, null, area, null);
	}
}
