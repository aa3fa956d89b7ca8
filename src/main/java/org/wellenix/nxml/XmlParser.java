/*
 * Builds an XmlTree from the flat Element list produced by Util.getElements. parse locates the
 * single root tag, getEndTagElement recursively attaches children and returns each tag's matching
 * end, and parse then rejects content after the root. The static flags trimText and useComment are
 * shared by all calls and decide how text and comments become child nodes, so they must be set
 * before parsing.
 */
package org.wellenix.nxml;

import java.util.List;

import org.wellenix.nxml.ex.XmlSyntaxException;
import org.wellenix.nxml.parse.Element;
import org.wellenix.nxml.parse.Util;
import org.wellenix.util.StringUtil;
import org.wellenix.xml.XmlNode;
import org.wellenix.xml.XmlTree;

/**
 * 
 * @注释： Xml解析
 */
public class XmlParser {
	/**
	 * 是否去掉text前后的空格
	 */
	private static boolean trimText = true;

	public static void setTrimText(boolean bool) {
		trimText = bool;
	}

	/**
	 * 是否允许注释进入树
	 */
	private static boolean useComment = false;

	public static void setUseComment(boolean bool) {
		useComment = bool;
	}

	/**
	 * 
	 * @注释：解析xml文本，没有根标签时返回null
	 * @param xml
	 * @return
	 */
	public static XmlTree parse(String xml) {
		// A null or empty list yields no tree rather than an error.
		List<Element> list = Util.getElements(xml);
		if ((list == null) || (list.size() == 0)) {
			return null;
		}

		int idx = -1;
		Element text = null;
		// Before the root, DTD and comments are skipped. The first non-empty text is remembered
		// but only reported once a root tag is known to exist. Any other element kind, such as
		// CDATA, throws at once.
		for (int i = 0; i < list.size(); i++) {
			Element e = list.get(i);
			if ((e.type == Element.DTD) || (e.type == Element.COMMENT)) {
				continue;
			}
			if (e.type == Element.TEXT) {
				if ((text == null) && !StringUtil.isEmpty(e.text)) {
					text = e;
				}
			} else if (e.type == Element.TAG) {
				idx = i;
				break;
			} else {
				throw new XmlSyntaxException(new StringBuilder("标签开始之前不能有CDATA[").append(e.text.trim()).append("]")
						.toString());
			}
		}
		// Input with no tag returns null even if it contains text.
		if (idx == -1) {
			return null;
		}
		if (text != null) {
			throw new XmlSyntaxException(new StringBuilder("标签开始之前不能有文本[").append(text.text.trim()).append("]")
					.toString());
		}
		XmlTree tree = new XmlTree();
		XmlNode node = new XmlNode();
		tree.setRoot(node);

		Element ele = list.get(idx);
		node.setTagName(ele.tagName);
		if (ele.attrs != null) {
			node.setAttributes(ele.attrs);
		}

		// Null means the list ran out before the root's end tag.
		Element endEle = getEndTagElement(list, idx, ele, node);
		if (endEle == null) {
			throw new XmlSyntaxException(new StringBuilder("root: <").append(ele.tagName)
					.append("> 没有找到对应的endTag").toString());
		}
		// After the root's end, tags, CDATA and non-empty text throw, while comments and DTD are
		// ignored.
		for (int i = endEle.indexInTheList + 1; i < list.size(); i++) {
			Element e = list.get(i);
			if (e.type == Element.TAG) {
				throw new XmlSyntaxException(new StringBuilder("root: </").append(ele.tagName).append("> 根标签的后面不能再有数据<")
						.append(e.tagName).append(">").toString());
			}
			if (e.type == Element.CDATA) {
				throw new XmlSyntaxException(new StringBuilder("root: </").append(ele.tagName)
						.append("> 根标签的后面不能再有数据CDATA[").append(e.text).append("]").toString());
			}
			if ((e.type == Element.TEXT) && (!StringUtil.isEmpty(e.text))) {
				throw new XmlSyntaxException(new StringBuilder("root: </").append(ele.tagName)
						.append("> 根标签的后面不能再有数据text[").append(e.text.trim()).append("]").toString());
			}
		}
		return tree;
	}

	/**
	 * Fills node with the children of ele and returns ele's matching end tag, with indexInTheList
	 * set to its position. A self-closing tag (T_NODE) is its own end.
	 */
	private static Element getEndTagElement(List<Element> list, int bg, Element ele, XmlNode node) {
		if (ele.tagType == Element.T_NODE) {
			ele.indexInTheList = bg;
			return ele;
		}
		if (ele.tagType == Element.T_END) {
			throw new XmlSyntaxException(new StringBuilder("结尾标签</").append(ele.tagName)
					.append("> 之前没有开始标签").toString());
		}
		Element tem;
		for (int i = bg + 1; i < list.size(); i++) {
			tem = list.get(i);
			// Text, comments and CDATA become plain string children. Comments are dropped unless
			// useComment is set, and with trimText whitespace-only text is dropped.
			if ((tem.type == Element.TEXT) || (tem.type == Element.COMMENT) || (tem.type == Element.CDATA)) {
				if ((tem.type == Element.COMMENT) && (!useComment)) {
					continue;
				}
				if (trimText) {
					String txt = tem.text.trim();
					if (txt.length() > 0)
						node.addNode(txt);
				} else {
					node.addNode(tem.text);
					continue;
				}
			} else {
				XmlNode newNode;
				if (tem.tagType == Element.T_NODE) {
					newNode = makeNode(tem);
					node.addNode(newNode);
				} else {
					// An end tag returns only when it matches ele's name; any other end tag
					// throws, since every nested open tag is closed by its own recursive call.
					if (tem.tagType == Element.T_END) {
						if (tem.tagName.equals(ele.tagName)) {
							tem.indexInTheList = i;
							return tem;
						}
						throw new XmlSyntaxException(
								new StringBuilder("endTag </").append(tem.tagName).append(" 之前没有开始节点").toString());
					}

					// A nested open tag recurses, and i then jumps to its end tag so its children
					// are not revisited. For <a><b>x</b></a>, the call for a gets </b> at index 3
					// and then matches </a> at 4.
					newNode = makeNode(tem);
					node.addNode(newNode);
					Element newEd = getEndTagElement(list, i, tem, newNode);
					if (newEd != null) {
						i = newEd.indexInTheList;
					} else {
						throw new XmlSyntaxException(
								new StringBuilder("Tag <").append(tem.tagName).append("> 没有找到对应的endTag").toString());
					}
				}
			}
		}
		// The list ended with ele still open; callers turn null into an error.
		return null;
	}

	/**
	 * Copies only the tag name and attributes; children are attached by getEndTagElement.
	 */
	private static XmlNode makeNode(Element ele) {
		XmlNode node = new XmlNode();
		node.setTagName(ele.tagName);
		if (ele.attrs != null) {
			node.setAttributes(ele.attrs);
		}
		return node;
	}
}
