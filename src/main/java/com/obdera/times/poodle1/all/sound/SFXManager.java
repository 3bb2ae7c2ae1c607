package com.obdera.times.poodle1.all.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;
import java.util.HashMap;

/** Named sounds from the assets, played through one SoundPool. */
public class SFXManager {
	
	private final Context context;
	private final SoundPool pool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
	private final HashMap<String, Integer> sounds = new HashMap<String, Integer>();
	private final HashMap<String, Integer> streams = new HashMap<String, Integer>();
	
	public SFXManager(Context context) {
		this.context = context;
	}
	
	public void addSound(String name, String path) {
		try {
			sounds.put(name, pool.load(context.getAssets().openFd(path), 1));
		} catch (IOException e) {
			throw new IllegalStateException("missing asset " + path, e);
		}
	}
	
	public synchronized void play(String name) {
		streams.put(name, pool.play(sounds.get(name), 1f, 1f, 1, 0, 1f));
	}
	
	/** Stops the stream that name last played; a name never played does nothing. */
	public synchronized void stop(String name) {
		Integer stream = streams.remove(name);
		if (stream != null) {
			pool.stop(stream);
		}
	}
}
