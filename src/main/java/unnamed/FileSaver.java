/*
 * Copies an input stream into a file, creating the directory chain first and writing in 4096-byte
 * chunks. It returns the file, or null if any step throws.
 */
package unnamed;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileSaver {
  /**
   * External storage root with a trailing slash; writeStreamToFile does not read it, but
   * HttpDownloader does.
   */
  String basePath = Environment.getExternalStorageDirectory() +"/";
  private int bufferSize = 4096;
  
  public final File writeStreamToFile(String directoryPath, String fileName, InputStream input) {
    File file = null;
    OutputStream outputStream = null;
    try {
      new File(directoryPath).mkdirs();
      // The directory and the name are joined by plain concatenation, so directoryPath must end
      // with a separator.
      file = new File(directoryPath + fileName);
      file.createNewFile();
      
      outputStream = new FileOutputStream(file);
      byte[] buffer = new byte[bufferSize];
      
      int count = 0;
      while ((count = input.read(buffer)) > 0) {
        outputStream.write(buffer, 0, count);
      }
      outputStream.flush();
    } catch (Exception e) {
		e.printStackTrace();
		file = null;
	} finally {
		try {
	        // Only the output stream is closed here; the caller keeps ownership of input.
	        if (outputStream != null) outputStream.close();
	      } catch (IOException e) {
	        e.printStackTrace();
	      }
	}
    return file;
  }
}
