/*
 * Loads remote images as circles. A cache hit is set on the view at once; on a miss, a new thread
 * downloads the image, crops it to a circle, caches it and passes the result to the main thread to
 * set on the view. The cache is static, so every instance shares it, keyed by URL.
 */
package com.valvitro.common.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Fetches images on a background thread, keeps them in a small memory cache and sets them, made
 * round, on an ImageView on the main thread.
 */
public class ImageLoader {
	/**
	 * LruCache counts entries by default, so this keeps the 20 most recently used round bitmaps.
	 */
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	public void disPlayRoundImage(final String url, final ImageView imageView) {
		Bitmap cached = cache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		// One thread per miss, so two quick requests for the same url both download.
		new Thread() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap round = toRound(BitmapFactory.decodeStream(in));
					in.close();
					cache.put(url, round);
					// Views may only be changed on the main thread, hence the post to its Looper.
					handler.post(new Runnable() {
						@Override
						public void run() {
							imageView.setImageBitmap(round);
						}
					});
				} catch (Exception e) {
					// Any failure, whether network or an undecodable stream, is printed and leaves
					// the view as it was.
					e.printStackTrace();
				}
			}
		}.start();
	}

	private static Bitmap toRound(Bitmap source) {
		// Crops to the shorter side from the top-left: a 300×200 source gives a 200×200 circle of
		// radius 100 filled with the source's left 200×200 pixels, and the corners stay
		// transparent.
		int size = Math.min(source.getWidth(), source.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return output;
	}
}
