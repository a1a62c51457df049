package com.finance.ryhui.pepe.view;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Saving a photo to external storage.
 */
public class Tools {

	/** A file name from the current time, e.g. "IMG_20240131_154502.jpg". */
	public static String createFileName() {
		SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.US);
		return format.format(new Date()) + ".jpg";
	}

	/**
	 * Writes the bitmap as a JPEG to path/fileName, making path first if needed.
	 *
	 * @return true when the file was written
	 */
	public static boolean savePhotoToSDCard(String path, String fileName, Bitmap photo) {
		if (photo == null) {
			return false;
		}
		File dir = new File(path);
		if (!dir.exists() && !dir.mkdirs()) {
			return false;
		}
		File file = new File(dir, fileName);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			boolean written = photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			return written;
		} catch (IOException e) {
			e.printStackTrace();
			file.delete();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
