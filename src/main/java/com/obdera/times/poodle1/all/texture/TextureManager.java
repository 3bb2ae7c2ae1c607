package com.obdera.times.poodle1.all.texture;

import android.content.Context;

public class TextureManager {
	
	/** Decodes every texture of the atlas from the assets. */
	public static void load(Context context, TextureAtlas atlas) {
		for (Texture texture : atlas.textures) {
			texture.bitmap = texture.decode(context);
		}
	}
}
