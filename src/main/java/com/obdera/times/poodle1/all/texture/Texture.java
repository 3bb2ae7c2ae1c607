package com.obdera.times.poodle1.all.texture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * An image in the app's assets, named by its path there. TextureManager decodes its bitmap.
 */
public class Texture {
	
	public final String path;
	public Bitmap bitmap;
	
	public Texture(String path) {
		this.path = path;
	}
	
	public Bitmap decode(Context context) {
		try (InputStream in = context.getAssets().open(path)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			throw new IllegalStateException("missing asset " + path, e);
		}
	}
}
