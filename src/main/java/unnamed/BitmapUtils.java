/*
 * Decodes image files into Bitmaps and turns a Bitmap into hex text by compressing it to JPEG at
 * quality 100 in memory and writing each byte as two lowercase hex digits. Failures come back as
 * null instead of throwing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class BitmapUtils {
	public static Bitmap decodeBitmapFile(String bitmapFilePath) {
		Bitmap bitmap = null;
		try {
			// Both exceptions and OutOfMemoryError from decoding give null, so callers must
			// null-check the result.
			bitmap = BitmapFactory.decodeFile(bitmapFilePath);
		} catch (Exception e) {
			return null;
		} catch (OutOfMemoryError e) {
			return null;
		}
		return bitmap;
	}

	private static String bytesToHexString(byte[] bytes) {
		StringBuilder hexStringBuilder = new StringBuilder("");
		// A null or empty array gives null, not an empty string.
		if ((bytes == null) || (bytes.length <= 0)) {
			return null;
		}
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF maps a negative byte such as -1 to 255, so the result is "ff" and
			// not a sign-extended value; a value such as 10 gives "a", which the padding below
			// turns into "0a".
			int v = bytes[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				hexStringBuilder.append(0);
			}
			hexStringBuilder.append(hv);
		}
		return hexStringBuilder.toString();
	}

	public static String bitmapToHexString(Bitmap bitmap) {
		String hexString = null;
		if (bitmap != null) {
			ByteArrayOutputStream bytesOutStream = null;
			try {
				bytesOutStream = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
						bytesOutStream);
				bytesOutStream.flush();
				bytesOutStream.close();
				byte[] bytes = bytesOutStream.toByteArray();
				hexString = bytesToHexString(bytes);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (bytesOutStream != null) {
					try {
						bytesOutStream.flush();
						bytesOutStream.close();
					} catch (IOException e) {
		        e.printStackTrace();
		      }
		    }
		  }      
		}
		return hexString;
	}
}
