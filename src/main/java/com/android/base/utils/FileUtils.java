package com.android.base.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A folder of the app's files: type 1 holds images, any other type other files.
 */
public class FileUtils {

	private final File dir;

	public FileUtils(Context context, int type) {
		File base = context.getExternalFilesDir(null);
		if (base == null) {
			base = context.getFilesDir();
		}
		dir = new File(base, type == 1 ? "images" : "files");
		dir.mkdirs();
	}

	/** The folder's path, ending with "/". */
	public String getDir() {
		return dir.getAbsolutePath() + File.separator;
	}

	/** Writes the bitmap as a JPEG file of that name in the folder; true on success. */
	public boolean saveBitmapInSD(String fileName, Bitmap bitmap) {
		if (bitmap == null) {
			return false;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, fileName));
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}
}
