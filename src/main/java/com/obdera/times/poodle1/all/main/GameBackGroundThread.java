package com.obdera.times.poodle1.all.main;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.obdera.times.poodle1.all.renderable.FileAnimation;

import java.io.ByteArrayOutputStream;
import java.util.Random;

/**
 * The pet's life while nothing else plays: it idles, and it listens through the microphone. A loud
 * sound shows the listen pose; about a second of quiet after it makes the pet speak what it kept,
 * faster, and then idle and listen again. setStopFlag() ends it at the next pass.
 */
public class GameBackGroundThread extends Thread {
	
	private static final int PASS_MILLIS = 100;
	/** Peak 16-bit amplitude of a pass that counts as loud. */
	private static final int LOUD = 2000;
	private static final int QUIET_PASSES_TO_SPEAK = 10;
	/** The pet's voice: the kept sound played one and a half times as fast. */
	private static final int VOICE_RATE = MainActivity.RECORD_RATE * 3 / 2;
	
	private final MySurfaceView view;
	private final Random random = new Random();
	private volatile boolean stopFlag;
	private FileAnimation idle;
	private ByteArrayOutputStream heard;
	private int quietPasses;
	private AudioTrack voice;
	private long voiceEndMillis;
	
	public GameBackGroundThread(MySurfaceView view) {
		this.view = view;
	}
	
	public void setStopFlag() {
		stopFlag = true;
	}
	
	@Override
	public void run() {
		byte[] buffer = new byte[MainActivity.RECORD_RATE * 2 * PASS_MILLIS / 1000];
		try {
			while (true) {
				Thread.sleep(PASS_MILLIS);
				if (stopFlag) {
					return;
				}
				if (voice != null) {
					if (System.currentTimeMillis() < voiceEndMillis) {
						continue;
					}
					endVoice();
					view.stopAnimation();
				}
				view.mcontext.startRecord();
				int read = view.mcontext.readRecord(buffer);
				boolean loud = peak(buffer, read) > LOUD;
				if (heard == null && loud) {
					view.stopAnimation();
					view.petAni_listen.start();
					heard = new ByteArrayOutputStream();
				}
				if (heard != null) {
					heard.write(buffer, 0, read);
					quietPasses = loud ? 0 : quietPasses + 1;
					if (quietPasses == QUIET_PASSES_TO_SPEAK) {
						speak(heard.toByteArray());
						heard = null;
					}
				} else if (idle == null || !idle.isRunning()) {
					startIdle();
				}
			}
		} catch (InterruptedException e) {
			// ends the thread
		} finally {
			endVoice();
		}
	}
	
	private void startIdle() {
		FileAnimation[] idles = { view.petAni_idle1, view.petAni_idle2, view.petAni_idle3,
				view.petAni_trunl, view.petAni_trunr };
		int[] status = { 0, 14, 15, 2, 1 };
		int pick = random.nextInt(idles.length);
		idle = idles[pick];
		idle.start();
		view.mStatus = status[pick];
	}
	
	private void speak(byte[] sound) {
		view.mcontext.stopRecord();
		view.stopAnimation();
		view.petAni_speak.start();
		view.mStatus = 13;
		int size = AudioTrack.getMinBufferSize(VOICE_RATE, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		voice = new AudioTrack(AudioManager.STREAM_MUSIC, VOICE_RATE, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT, Math.max(size, sound.length), AudioTrack.MODE_STREAM);
		voice.play();
		voice.write(sound, 0, sound.length);
		voiceEndMillis = System.currentTimeMillis() + sound.length / 2 * 1000L / VOICE_RATE;
	}
	
	private void endVoice() {
		if (voice != null) {
			voice.stop();
			voice.release();
			voice = null;
		}
	}
	
	/** The largest amplitude among the little-endian 16-bit samples read. */
	private static int peak(byte[] buffer, int length) {
		int peak = 0;
		for (int i = 0; i + 1 < length; i += 2) {
			peak = Math.max(peak, Math.abs((short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8))));
		}
		return peak;
	}
}
