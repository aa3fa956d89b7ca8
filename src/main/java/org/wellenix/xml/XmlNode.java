/*
 * Tree element holding a tag name, attributes in insertion order and one ordered child list that
 * mixes nested XmlNode objects and text Strings. Readers must therefore test each child's type, as
 * ParseXml does with instanceof.
 */
package org.wellenix.xml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @注释： Xml节点，子节点按顺序保存，是XmlNode或者文本String
 */
public class XmlNode {
	private String tagName;
	private Map<String, String> attributes = new LinkedHashMap<String, String>();
	private List<Object> nodes = new ArrayList<Object>();

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public Map<String, String> getAttributes() {
		return attributes;
	}

	public void setAttributes(Map<String, String> attributes) {
		this.attributes = attributes;
	}

	public void addNode(XmlNode node) {
		nodes.add(node);
	}

	public void addNode(String text) {
		nodes.add(text);
	}

	/**
	 * 子节点：XmlNode或者文本String
	 */
	public List<Object> getNodes() {
		// Returns the list itself, so changes made by callers alter this node.
		return nodes;
	}
}
