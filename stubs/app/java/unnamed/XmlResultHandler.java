// Stand-in for the AMap location SDK's SAX handler of a plain result answer: keeps the document's text.
package unnamed;

import org.xml.sax.helpers.DefaultHandler;

final class XmlResultHandler extends DefaultHandler {
    String text;

    XmlResultHandler(byte marker) {
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text = (text == null ? "" : text) + new String(ch, start, length);
    }
}
