package com.obdera.times.poodle1.all.main;

import android.app.Activity;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.DisplayMetrics;

/** Shows the pet full screen and holds the microphone that it listens through. */
public class MainActivity extends Activity {
	
	static final int RECORD_RATE = 8000;
	
	MySurfaceView view;
	private AudioRecord record;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		GameUtil.bitmpScaleX = dm.widthPixels / 320f;
		GameUtil.bitmpScaleY = dm.heightPixels / 480f;
		view = new MySurfaceView(this, dm);
		setContentView(view);
	}
	
	/** Back from the game or Home every animation was stopped: the prologue plays again. */
	@Override
	protected void onRestart() {
		super.onRestart();
		view.stopAnimation();
		view.isFirstComing = false;
		view.petAni_prologue.start();
		view.mStatus = 12;
	}
	
	public synchronized void startRecord() {
		if (record == null) {
			int size = AudioRecord.getMinBufferSize(RECORD_RATE, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT);
			record = new AudioRecord(MediaRecorder.AudioSource.MIC, RECORD_RATE,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(size, RECORD_RATE * 2));
			record.startRecording();
		}
	}
	
	public synchronized void stopRecord() {
		if (record != null) {
			record.stop();
			record.release();
			record = null;
		}
	}
	
	/** Reads recorded 16-bit sound into buffer; the number of bytes read, 0 when not recording. */
	synchronized int readRecord(byte[] buffer) {
		return record == null ? 0 : Math.max(0, record.read(buffer, 0, buffer.length));
	}
}
