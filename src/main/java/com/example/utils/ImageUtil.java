/*
 * Image helpers for a picked photo: they turn its Uri into a file path and load the file scaled
 * down.
 */
package com.example.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

public class ImageUtil {
	//相册图片的文件路径：file 地址取其路径，content 地址查 MediaStore 的 DATA 列
	public static String getAlbumImagePath(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			// A file Uri carries the path itself.
			return uri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		// null when the resolver gives no cursor or the cursor has no row; the cursor is closed
		// either way.
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	//按比例缩小，使长边不超过 size
	public static Bitmap getResizedBitmap(String path, int size) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (longer <= size) {
			return bitmap;
		}
		// E.g. 4000×3000 with size 1000: scale 0.25 gives 1000×750; an image already within size
		// is returned as decoded.
		float scale = size / (float) longer;
		return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
				Math.round(bitmap.getHeight() * scale), true);
	}
}
