package org.wellenix.nxml.parse;

import java.util.ArrayList;
import java.util.List;

import org.wellenix.nxml.ex.XmlSyntaxException;
import org.wellenix.util.StringUtil;

/**
 * description:
 * 			splits the xml text into a flat list of elements, in order
 */
public class Util {

	/**
	 * @return the tags, texts, comments, CDATA and DTD after the xml head, or null for a null xml
	 */
	public static List<Element> getElements(String xml){
		if(xml == null){
			return null;
		}
		List<Element> list = new ArrayList<Element>();
		Element ele;
		// Each step resumes one past the element's inclusive end index, so every branch must set
		// endIndex or the loop cannot advance.
		for(int i=Ignorer.getXmlBeginIndex(xml);i<xml.length();i=ele.endIndex + 1){
			if(xml.charAt(i) != '<'){
				ele = new Element();
				ele.type = Element.TEXT;
				ele.bgIndex = i;
				int next = xml.indexOf('<', i);
				// Text runs up to the next '<' or to the end of the xml. The minus one makes
				// endIndex inclusive.
				ele.endIndex = (next == -1 ? xml.length() : next) - 1;
				ele.text = xml.substring(i, ele.endIndex + 1);
			}else if(StringUtil.isString(xml, "<!--", i)){
				ele = PrivateUtil.getComment(xml, i);
			}else if(StringUtil.isString(xml, "<![CDATA[", i)){
				ele = PrivateUtil.getCDATA(xml, i);
			}else if(StringUtil.isString(xml, "<!DOCTYPE", i)){
				ele = PrivateUtil.getDTD(xml, i);
			}else if(StringUtil.isString(xml, "</", i)){
				ele = PrivateUtil.getEndTag(xml, i);
				// An end tag with no closing '>' reports endIndex -1. Without this throw, the loop
				// would restart at index 0.
				if(ele.endIndex == -1){
					throw new XmlSyntaxException("\r\n结尾标签没有正确的闭合["+xml.substring(i)+"]");
				}
			}else{
				ele = PrivateUtil.getStartTag(xml, i);
			}
			list.add(ele);
		}
		return list;
	}
}
