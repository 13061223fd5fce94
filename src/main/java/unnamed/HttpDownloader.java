/*
 * Downloads a URL into a file through FileSaver unless the file already exists, and reports the
 * outcome as an int code. openStream opens an HttpURLConnection and returns its body stream, or
 * null after a bad URL or an I/O error. downloadFile closes that stream in its finally block.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class HttpDownloader {
  private URL url = null;
  
  private InputStream openStream(String urlString) {
    InputStream is = null;
    try {
      this.url = new URL(urlString);
      HttpURLConnection conn = (HttpURLConnection)this.url.openConnection();
      is = conn.getInputStream();
    }
    catch (MalformedURLException e) {
      e.printStackTrace();
    } catch (IOException e) {
		e.printStackTrace();
	}
    return is;
  }
  
  // Returns 1 if the file already exists, 0 after a download and -1 on failure
  public final int downloadFile(String url, String path, String fileName)
  {
    InputStream inputStream = null;
    try { 
      FileSaver fileSaver = new FileSaver();
      String file = path + fileName;
      // The existence check uses FileSaver's external storage root plus path plus fileName.
      if (new File(fileSaver.basePath + file).exists())
      {
        return 1;
      }
      inputStream = openStream(url);
      if (inputStream == null) {
        return -1;
      }
      File resultFile = fileSaver.writeStreamToFile(path, fileName, inputStream);
      if (resultFile == null) {        
        return -1;
      }
      return 0;
    } catch (Exception e) {
		e.printStackTrace();
	} finally {
		if (inputStream != null) {
			try {
		        inputStream.close();
				}
			catch (IOException e) {
				e.printStackTrace();
		       }
		}
	}
    	// Reached only after an unexpected exception was caught and logged.
    	return -1;
  }
}
