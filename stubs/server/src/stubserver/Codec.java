package stubserver;

import java.io.StringReader;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/** Wire format: form-encoded XML in, compact form-encoded XML out. */
final class Codec {
	private Codec() {
	}

	/** Form-decodes the body as UTF-8 and parses it; the document element must be mpay, else 0009. */
	static Element parse(byte[] body) {
		try {
			String xml = URLDecoder.decode(new String(body, StandardCharsets.UTF_8), StandardCharsets.UTF_8);
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder b = f.newDocumentBuilder();
			b.setErrorHandler(new DefaultHandler()); // throws on fatal errors without printing them
			Element root = b.parse(new InputSource(new StringReader(xml))).getDocumentElement();
			if (root.getNodeName().equals("mpay")) {
				return root;
			}
		} catch (Exception e) {
			// falls through to 0009
		}
		throw new Api.Fail("0009");
	}

	/** The first child element with this name, or null. */
	static Element child(Element parent, String name) {
		for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(name)) {
				return (Element) n;
			}
		}
		return null;
	}

	static List<Element> children(Element parent, String name) {
		List<Element> list = new ArrayList<>();
		for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(name)) {
				list.add((Element) n);
			}
		}
		return list;
	}

	/** Text of the element at a slash-separated path below parent: "" when empty, null when missing. */
	static String text(Element parent, String path) {
		Element e = parent;
		for (String name : path.split("/")) {
			e = child(e, name);
		}
		return e == null ? null : e.getTextContent();
	}

	static String encode(String xml) {
		return URLEncoder.encode(xml, StandardCharsets.UTF_8);
	}

	/** Builds compact XML: no whitespace between tags, values written as given. */
	static final class Out {
		private final StringBuilder sb = new StringBuilder();

		Out add(String name, Object value) {
			sb.append('<').append(name).append('>');
			if (value != null) {
				sb.append(esc(value.toString()));
			}
			sb.append("</").append(name).append('>');
			return this;
		}

		/** Opens an element with attribute name/value pairs. */
		Out open(String name, String... attrs) {
			sb.append('<').append(name);
			for (int i = 0; i < attrs.length; i += 2) {
				sb.append(' ').append(attrs[i]).append("=\"").append(esc(attrs[i + 1])).append('"');
			}
			sb.append('>');
			return this;
		}

		Out close(String name) {
			sb.append("</").append(name).append('>');
			return this;
		}

		Out raw(String xml) {
			sb.append(xml);
			return this;
		}

		@Override
		public String toString() {
			return sb.toString();
		}

		private static String esc(String s) {
			return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
		}
	}

	/** The response document: mpayResponse wrapping param wrapping the fields. */
	static String wrap(Out fields) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><mpayResponse><param>" + fields + "</param></mpayResponse>";
	}
}
