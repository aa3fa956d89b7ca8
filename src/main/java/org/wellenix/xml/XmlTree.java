/*
 * Wrapper around one root node, which stays null until setRoot is called.
 */
package org.wellenix.xml;

/**
 * 
 * @注释： Xml树，XmlParser解析的结果
 */
public class XmlTree {
	private XmlNode root;

	public XmlNode getRoot() {
		return root;
	}

	public void setRoot(XmlNode root) {
		this.root = root;
	}
}
