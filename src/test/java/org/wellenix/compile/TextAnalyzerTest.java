/*
 * Tests TextAnalyzer scanners, which take source text and a start index and return an Entry with
 * inclusive indexes. Its quoting helpers are tested too, and so is malformed input, which must
 * throw TextSyntaxException with code 605.
 */
package org.wellenix.compile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;
import org.wellenix.compile.ex.TextSyntaxException;

public class TextAnalyzerTest {
	private final TextAnalyzer ay = TextAnalyzer.New();

	@Test
	public void readsStringsAndTheirValues() {
		// Characters are space, quote, a, backslash, quote, b, backslash, t, c, quote: the token
		// spans 1 to 9, and its value decodes the escaped quote and tab.
		String s = " \"a\\\"b\\tc\" x";
		Entry e = ay.getCommonString(s, 0);
		assertEquals(Type.STRING, e.type);
		assertEquals(1, e.getBg());
		assertEquals(9, e.getEd());
		assertEquals("a\"b\tc", ay.stringValue(s, e));

		assertEquals(2, ay.getJsString("'a' ", 0).getEd());
		s = "\"a\\\nb\" ";
		// With a null escape set the backslash is kept literally, and a newline is accepted inside
		// an XML string.
		assertEquals("a\\\nb", ay.stringValue(s, ay.getXmlString(s, 0), null));
		s = "'it''s' ";
		// Listing the quote as an escape character makes the doubled quote read as one.
		assertEquals("it's", ay.stringValue(s, ay.getSqlString(s, 0), new char[] { '\\', '\'' }));
	}

	@Test
	public void readsNumbers() {
		// Scanning stops before ';', a listed end character, so " 12;" ends at index 2.
		Entry e = ay.getNumber(" 12;", 0, new char[] { ';' });
		assertEquals(Type.NUMBER, e.type);
		assertEquals(Type.NUMBER_INT, e.numType);
		assertEquals(2, e.getEd());
		e = ay.getNumber("12.5", 0, null);
		assertEquals(Type.NUMBER_FLOAT, e.numType);
		assertEquals(3, e.getEd());
	}

	@Test
	public void readsNamesBlanksSignsWordsAndComments() {
		// With '-' and '.' allowed in names, the word runs from 1 to 5, ending before '>'.
		Entry e = ay.getName(" a-b.c>", 0, new char[] { '-', '.' }, new char[] { '>' });
		assertEquals(Type.WORD, e.type);
		assertEquals(5, e.getEd());
		assertEquals(1, ay.getBlank("  x", 0).getEd());
		e = ay.getNextChar("  +", 0);
		assertEquals('+', e.c);
		assertEquals(Type.SIGN, e.type);
		assertEquals(Type.FALSE, ay.getBooleanAndNull(" false", 0).type);
		e = ay.getComment("x /* c */ y", 0, "/*", "*/");
		assertEquals(2, e.getBg());
		assertEquals(8, e.getEd());
	}

	@Test
	public void quotesStrings() {
		assertEquals("\"a\\\"b\\tc\\r\\n\"", ay.makeString("a\"b\tc\r\n"));
		// A double quote inside becomes a single quote instead of being escaped.
		assertEquals("\"a'b\"", ay.makeXmlString("a\"b"));
	}

	@Test
	public void malformedTextThrowsCode605() {
		// Cases: unclosed string, newline inside a JS string, two decimal points, letter after
		// digits, disallowed '+' in a name, unclosed comment.
		for (Runnable r : new Runnable[] { () -> ay.getCommonString("\"abc", 0), () -> ay.getJsString("'a\nb'", 0),
				() -> ay.getNumber("1.2.3", 0, null), () -> ay.getNumber("12a", 0, null),
				() -> ay.getName("a+", 0, null, null), () -> ay.getComment("/* c", 0, "/*", "*/") }) {
			assertEquals(605, assertThrows(TextSyntaxException.class, r::run).getErrorCode());
		}
	}
}
