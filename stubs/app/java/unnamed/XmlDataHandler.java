// Stand-in for the AMap location SDK's SAX handler of a network location answer.
package unnamed;

import org.xml.sax.helpers.DefaultHandler;

final class XmlDataHandler extends DefaultHandler {
    final ParsedResult result = new ParsedResult();

    XmlDataHandler(byte marker) {
    }
}
