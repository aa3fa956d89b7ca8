/*
 * Tests XmlParser end to end and Util.getElements. By default the xml head, DOCTYPE and comments
 * are skipped, whitespace-only text between tags is dropped, and CDATA becomes plain text.
 */
package org.wellenix.nxml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.wellenix.nxml.ex.XmlSyntaxException;
import org.wellenix.nxml.parse.Element;
import org.wellenix.nxml.parse.Util;
import org.wellenix.xml.XmlNode;

public class XmlParserTest {

	@Test
	public void parsesADocumentIntoATree() {
		XmlNode root = XmlParser.parse("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE note SYSTEM \"note.dtd\">\n"
				+ "<!-- c -->\n<note id=\"n1\" lang='zh'>\n\t<to>Tove</to>\n\t<from/>\n\t<b><![CDATA[a < b]]></b>\n</note>\n")
				.getRoot();
		assertEquals("note", root.getTagName());
		// Attribute order follows the source, and both quote styles are accepted.
		assertEquals("{id=n1, lang=zh}", root.getAttributes().toString());
		List<Object> nodes = root.getNodes();
		// Only to, from and b remain, because the newlines and tabs between tags are dropped.
		assertEquals(3, nodes.size());
		assertEquals(Arrays.asList("Tove"), ((XmlNode) nodes.get(0)).getNodes());
		assertEquals("from", ((XmlNode) nodes.get(1)).getTagName());
		assertEquals(Arrays.asList("a < b"), ((XmlNode) nodes.get(2)).getNodes());
		// Documents with only a comment or only text give null rather than an exception.
		assertNull(XmlParser.parse(" <!-- c --> "));
		assertNull(XmlParser.parse("hello"));
	}

	@Test
	public void malformedXmlThrows() {
		// Cases: mismatched end tag, text before the root, two roots, unclosed root, unfinished
		// end tag, unquoted attribute value.
		for (String xml : new String[] { "<a><b></c></a>", "x<a/>", "<a/><b/>", "<a><b></b>", "<a></a", "<a b=1/>" }) {
			assertThrows(XmlSyntaxException.class, () -> XmlParser.parse(xml), xml);
		}
	}

	@Test
	public void keepsTextAsWrittenAndComments() {
		// These settings are static, so the finally block restores the defaults to keep other
		// parses unaffected.
		XmlParser.setTrimText(false);
		XmlParser.setUseComment(true);
		try {
			List<Object> nodes = XmlParser.parse("<a> x <!--c--><b/>\n</a>").getRoot().getNodes();
			// The children are " x ", the comment text "c", element b and the trailing newline,
			// kept untrimmed.
			assertEquals(4, nodes.size());
			assertEquals(Arrays.asList(" x ", "c", "\n"), Arrays.asList(nodes.get(0), nodes.get(1), nodes.get(3)));
		} finally {
			XmlParser.setTrimText(true);
			XmlParser.setUseComment(false);
		}
	}

	@Test
	public void splitsXmlIntoElements() {
		List<Element> list = Util.getElements("<!DOCTYPE r [<!ELEMENT r ANY>]><r a='1'><c/> t </r>");
		// Each row is the element type and tagType, where -1 marks non-tag elements and <c/> is a
		// self-closing T_NODE.
		int[][] types = { { Element.DTD, -1 }, { Element.TAG, Element.T_START }, { Element.TAG, Element.T_NODE },
				{ Element.TEXT, -1 }, { Element.TAG, Element.T_END } };
		assertEquals(types.length, list.size());
		for (int i = 0; i < types.length; i++) {
			assertEquals(types[i][0], list.get(i).type);
			assertEquals(types[i][1], list.get(i).tagType);
		}
		assertEquals("{a=1}", list.get(1).attrs.toString());
		assertEquals(" t ", list.get(3).text);
	}
}
