/*
 * Turns XML reply strings into results using SAX. parseResultText returns the text gathered by
 * XmlResultHandler, and parseDataResponse returns the ParsedResult built by XmlDataHandler, marked
 * as coming from the network. Both return null for null or empty input.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public final class XmlParser {
	protected XmlParser() {
	}

	static String parseResultText(String resultText) {
		String text = null;
		if (resultText != null && resultText.length() != 0) {
			InputStream is = null;

			try {
				is = new ByteArrayInputStream(resultText.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
			}

			// A SAXException is swallowed, so whatever text the handler gathered before the error
			// is still returned.
			XmlResultHandler resultHandler = new XmlResultHandler((byte) 0);

			try {
				if (is != null) {
					SAXParserFactory.newInstance().newSAXParser().parse(is, resultHandler);
					is.close();
				}
			} catch (SAXException e) {
			} catch (Throwable e) {
				e.printStackTrace();
			}

			text = resultHandler.text;
		}

		return text;
	}

	static ParsedResult parseDataResponse(String resultText) {
		ParsedResult result = null;
		// A reply that contains SuccessCode="0" is not parsed and yields null.
		if (resultText != null && resultText.length() != 0 && !resultText.contains("SuccessCode=\"0\"")) {
			InputStream is = null;

			try {
				is = new ByteArrayInputStream(resultText.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
			}

			SAXParserFactory parserFactory = SAXParserFactory.newInstance();
			XmlDataHandler dataHandler = new XmlDataHandler((byte) 0);

			try {
				if (is != null) {
					SAXParser parser = parserFactory.newSAXParser();
					parser.parse(is, dataHandler);
					is.close();
				}
			} catch (Throwable e) {
				// Any parse failure returns null rather than a partial result.
				e.printStackTrace();
				return null;
			}

			dataHandler.result.source = "network";
			// A zero timestamp is replaced with the current time in milliseconds, so every
			// returned result carries a time.
			if (dataHandler.result.timestamp == 0L) {
				dataHandler.result.timestamp = System.currentTimeMillis();
			}

			result = dataHandler.result;
		}

		return result;
	}
}
