/*
 * The command-line path is read as UTF-8 text. XmlParser then either returns a tree, returns null
 * (reported with a one-line message), or throws XmlSyntaxException, whose message is printed
 * instead of a stack trace.
 */
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import org.wellenix.nxml.XmlParser;
import org.wellenix.nxml.ex.XmlSyntaxException;
import org.wellenix.xml.XmlNode;
import org.wellenix.xml.XmlTree;

/**
 * Reads the xml file named on the command line, parses it with XmlParser and prints the tree.
 */
public class ParseXml {
	public static void main(String[] args) throws Exception {
		String xml = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8);
		try {
			XmlTree tree = XmlParser.parse(xml);
			if (tree == null) {
				System.out.println("没有根标签");
			} else {
				print(tree.getRoot(), "");
			}
		} catch (XmlSyntaxException ex) {
			System.out.println("XmlSyntaxException: " + ex.getMessage());
		}
	}

	/**
	 * Prints the start tag and its attributes in map order, then each child one tab deeper.
	 * XmlNode children recurse, and any other child, such as text, prints through toString. No end
	 * tags are written.
	 */
	private static void print(XmlNode node, String indent) {
		StringBuilder line = new StringBuilder(indent).append('<').append(node.getTagName());
		for (Map.Entry<String, String> attr : node.getAttributes().entrySet()) {
			line.append(' ').append(attr.getKey()).append("=\"").append(attr.getValue()).append('"');
		}
		System.out.println(line.append('>'));
		for (Object child : node.getNodes()) {
			if (child instanceof XmlNode) {
				print((XmlNode) child, indent + "\t");
			} else {
				System.out.println(indent + "\t" + child);
			}
		}
	}
}
