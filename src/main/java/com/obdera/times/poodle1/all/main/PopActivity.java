/*
 * Decodes the asset named by the "bmpValue" extra and shows it. Save writes that bitmap as a JPEG
 * into the public Pictures directory under the asset's own file name, so
 * "animation/prologue/prologue_012.jpg" becomes "prologue_012.jpg", and saving it again overwrites
 * it. A toast reports the outcome together with the file path.
 */
package com.obdera.times.poodle1.all.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.Toast;

import com.obdera.times.poodle1.R;
import com.obdera.times.poodle1.all.texture.Texture;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** The photo: shows the frame whose asset path came as "bmpValue" and saves it to Pictures. */
public class PopActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop);
		String path = getIntent().getStringExtra("bmpValue");
		// Texture.decode throws IllegalStateException when the asset is missing.
		Bitmap photo = new Texture(path).decode(this);
		((ImageView) findViewById(R.id.photo)).setImageBitmap(photo);
		findViewById(R.id.save).setOnClickListener(v -> save(photo, new File(path).getName()));
		findViewById(R.id.close).setOnClickListener(v -> finish());
	}
	
	private void save(Bitmap photo, String name) {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// If the directory can't be made, the FileOutputStream below throws and the failure
		// message is shown.
		dir.mkdirs();
		File file = new File(dir, name);
		int message = R.string.saved;
		// Try-with-resources closes the stream, and an error while closing also counts as a
		// failure.
		try (OutputStream out = new FileOutputStream(file)) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			message = R.string.save_failed;
		}
		Toast.makeText(this, getString(message, file.getPath()), Toast.LENGTH_SHORT).show();
	}
}
