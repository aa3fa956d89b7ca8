/*
 * Scans an XML string by index and returns Element records for start tags, end tags, comments,
 * CDATA sections and DOCTYPE declarations; getStartTag hands attribute scanning to getAttrs, and
 * getComment and getCDATA share getTextNode. Each scanner sets bgIndex at the opening '<' and
 * endIndex at the last character of the closing marker, so a caller can resume at endIndex + 1.
 * Malformed input raises XmlSyntaxException, usually with the text split at the failing index and
 * a marker line between the halves. Names start with a CharUtil name-start character and may also
 * contain '-', '.' and ':'.
 */
package org.wellenix.nxml.parse;

import java.util.LinkedHashMap;
import java.util.Map;

import org.wellenix.compile.Entry;
import org.wellenix.compile.TextAnalyzer;
import org.wellenix.nxml.ex.XmlSyntaxException;
import org.wellenix.util.CharUtil;
import org.wellenix.util.StringUtil;

/**
 * description:
 * 			this class is used to provide some necessary algorithm
 */
public class PrivateUtil {
		
	/**
	 * Walks a phase flag chain: first '<', name start character, rest of the name, one getAttrs
	 * call, then '/' or '>'. For example, "<a b='1'>" at 0 gives bgIndex 0, endIndex 8, tagName
	 * "a", attrs {b=1} and T_START.
	 */
	public static Element getStartTag(String xml, int bgidx){
		Element tag = new Element();
		tag.type = Element.TAG;
		
		int lowerIndex = -1;
		int tagNameEndIndex = -1;
		int upperIndex = -1;
		
		boolean isNodeClose = false;
		
		boolean findLower = false;
		boolean findingTagName = false;
		boolean foundTagName = false;
		boolean foundAttrs = false;
		boolean foundUpper = false;
		
		char c;
		for(int i=bgidx;i<xml.length();i++){
			c = xml.charAt(i);
			// Any characters before the first '<' are skipped without checking.
			if(!findLower){
				if(c == '<'){
					findLower = true;
					lowerIndex = i;
				}
				continue;
			}
			
			if(!findingTagName){
				if(isNameStartChar(c)){
					findingTagName = true;
				}else{
					throw new XmlSyntaxException("\r\n<符号后面不是正确的标签开始符号["+c+"]\r\n"+xml.substring(0, i)+"\r\n^^^^^^^^^^^^^^^^^^^^^^\r\n"+xml.substring(i));
				}
				continue;
			}
			
			if(!foundTagName){
				if(isNameChar(c)){
					continue;
				}else if(CharUtil.isBlank(c)){
					foundTagName = true;
					tagNameEndIndex = i;
					continue;
				}else if(c == '>' || c == '/'){
					foundTagName = true;
					tagNameEndIndex = i;
					// Stepping back makes the next pass see the same '>' or '/' in the attribute
					// phase, where getAttrs returns null at once and the closing checks handle it.
					--i;
					continue;
				}else{
					throw new XmlSyntaxException("\r\n寻找标签名称["+xml.substring(lowerIndex, i)+"]过程中,遇到不合法符号["+c+"]\r\n"+xml.substring(0, i)+"\r\n^^^^^^^^^^^^^^^^^^^^^^\r\n"+xml.substring(i));
				}
			}
			
			// The attribute phase runs once; resuming at arr[0] means the next pass sees the end
			// character or the blank after the last value, and that blank is skipped further down.
			if(!foundAttrs){
				Object[] arr = getAttrs(xml,i,new char[]{'/','>'});
				foundAttrs = true;
				if(arr != null){
					tag.attrs = (Map<String, String>) arr[1];
					i = (int)arr[0] - 1;
				}else{
					--i;
				}
				continue;
			}
			
			// Reached on the pass after '>' was recorded, so scanning stops right behind the tag.
			if(foundUpper){
				break;
			}
			
			// After '/', the very next character must be '>'; "<a / >" is rejected.
			if(isNodeClose){
				if(c == '>'){
					foundUpper = true;
					upperIndex = i;
					continue;
				}else{
					throw new XmlSyntaxException("\r\n标签["+xml.substring(lowerIndex, i+1)+"]没有正确的闭合\r\n"+xml.substring(0, i)+"\r\n^^^^^^^^^^^^^^^^^^^^^^\r\n"+xml.substring(i));
				}
			}
			
			if(c == '/'){
				isNodeClose = true;
			}else if(c == '>'){
				foundUpper = true;
				upperIndex = i;
			}else if(CharUtil.isBlank(c)){
				continue;
			}else{
				throw new XmlSyntaxException("\r\n标签["+xml.substring(lowerIndex, i+1)+"]只能用/> 或>符号来关闭.非法字符["+c+"]\r\n"+xml.substring(0, i)+"\r\n^^^^^^^^^^^^^^^^^^^^^^\r\n"+xml.substring(i));
			}
		}
		
		// Each unset flag names the phase in which the input ran out.
		if(!findLower){
			throw new XmlSyntaxException("\r\n没有合法的xml标签["+xml+"]");
		}
		if(!findingTagName){
			throw new XmlSyntaxException("\r\n没有开始确认标签名称["+xml+"]");
		}
		if(!foundTagName){
			throw new XmlSyntaxException("\r\n标签名称还处于获取中tagName["+xml.substring(lowerIndex)+"]");
		}
		if(!foundUpper){
			throw new XmlSyntaxException("\r\n标签没有正确的闭合["+xml.substring(lowerIndex)+"]");
		}

		tag.bgIndex = lowerIndex;
		tag.endIndex = upperIndex;
		// The name runs from just after '<' up to the blank, '>' or '/' that ended it.
		tag.tagName = xml.substring(lowerIndex+1, tagNameEndIndex);
		if(isNodeClose){
			tag.tagType = Element.T_NODE;
		}else{
			tag.tagType = Element.T_START;
		}
		
		return tag;
	}


	/**
	 * it is a begin char of a end tag,such as '/',it will notify you get the char of end tag while
	 * you have executed this function.</br>
	 * it is different from the end tag of {@link #getStartTag(String, int)}.
	 * 
	 * @param xml current xml string
	 * @param bg tag begin index
	 * @return Element
	 */
	public static Element getEndTag(String xml,int bg){
		
		// Fewer than four characters from bg cannot hold the shortest end tag, "</a>".
		if(xml == null || xml.length() - bg < 4){
			throw new XmlSyntaxException("\r\ngetEndTag ["+xml.substring(bg)+"] 明显不是合法的结尾标签格式.");
		}
		
		// Any text between bg and the first "</" is skipped without checking.
		int i = xml.indexOf("</",bg);
		if(i == -1){
			throw new XmlSyntaxException("\r\ngetEndTag ["+xml.substring(bg)+"] 明显不是合法的结尾标签格式.");
		}
		
		Element ele = new Element();
		ele.bgIndex = i;
		// Skips "</" so the loop starts on the first name character.
		i += 2;
		
		boolean findingTagName = false;
		boolean foundTagName = false;
		boolean foundGt = false;
		
		ele.type = Element.TAG;
		ele.tagType =  Element.T_END;
		
		int nameBg = -1;
		char c;
		for(;i<xml.length();i++){
			c = xml.charAt(i);
			
			if(!findingTagName){
				if(!PrivateUtil.isNameStartChar(c)){
					throw new XmlSyntaxException("\r\ngetEndTag: ["+c+"]不是正确的name开始字符\r\n"+xml.substring(0, i)+"\r\n^^^^^^^^^^^^^^^^^^^^^^\r\n"+xml.substring(i));
				}
				findingTagName = true;
				nameBg = i;
				continue;
			}
			
			// The name ends at a blank or '>'; for "</a >" the name is "a" and endIndex is 4.
			if(!foundTagName){
				if(CharUtil.isBlank(c)){
					foundTagName = true;
					ele.tagName = xml.substring(nameBg, i);
					continue;
				}else if(c == '>'){
					foundTagName = true;
					ele.tagName = xml.substring(nameBg, i);
					
					foundGt = true;
					ele.endIndex = i;
					continue;
				}
				
				if(!PrivateUtil.isNameChar(c)){
					throw new XmlSyntaxException("\r\ngetEndTag: ["+c+"]不是正确的名称字符\r\n"+xml.substring(0, i)+"\r\n^^^^^^^^^^^^^^^^^^^^^^\r\n"+xml.substring(i));
				}
				continue;
			}
			
			//why ? starting with the start of loop will eq 'xml',not 'xml>',such as '</xml>'.
			//so if you wan to get the tagName,you have to go to the next char.
			if(foundGt){
				break;
			}else{
				// Only blanks may sit between the name and '>'.
				if(c == '>'){
					foundGt = true;
					ele.endIndex = i;
				}else if(!CharUtil.isBlank(c)){
					throw new XmlSyntaxException("\r\ngetEndTag: Tag["+ele.tagName+"] 后面遇到不合法的闭合字符["+c+"]\r\n"+xml.substring(0, i)+"\r\n^^^^^^^^^^^^^^^^^^^^^^\r\n"+xml.substring(i));
				}
				continue;
			}
			
		}

		return ele;
	}

	/**
	 * 注意，这里没有对attrs的属性名称进行检查，是否满足NCName的要求。只要开头得字符为
	 * {@link #isNameStartChar(char)}即可.</br>
	 * <p>读取一个标签内的所有属性,获取器到遇着了结束元素,即截至.回传类似于{@link #getStartTag(String, int)}</p>
	 * 
	 * @param bgidx the first char index after the the tagName,such as '<a_tag_name_before b="">'
	 * @param endChars expect end chars
	 * 
	 * @return null if no attribute was found, otherwise</br>
	 * 		      Object[0] -- args end index</br>
	 * 		      Object[1] -- Map<String, String> attrs
	 */
	public static Object[] getAttrs(String xml, int bgidx,char[] endChars){
		char c;
		
		int argsEndIndex = -1;
		Map<String,String> map = new LinkedHashMap<String,String>();

		int p1 = -1;
		String name = null;
		
		String value = null;
		// Placeholder; overwritten by the opening quote before any comparison.
		char valueStartChar = '0';
		
		boolean findingName = false;
		boolean foundName = false;
		
		boolean findEq = false;
		
		boolean findingValue = false;
		boolean foundValue = false;
		
		for(int i=bgidx;i<xml.length();i++){
			c = xml.charAt(i);
			// Between attributes: blanks are skipped and an end character stops the scan. A
			// non-empty map here always has argsEndIndex set to the blank after the previous
			// value, and the caller resumes there.
			if(!findingName){
				if(isEndChar(c, endChars)){
					if(map.size() != 0){
						Object[] tem = new Object[2];
						tem[0] = argsEndIndex;
						tem[1] = map;
						
						return tem;
					}else{
						return null;
					}
				}
				
				if(CharUtil.isBlank(c)){
					continue;
				}else if(PrivateUtil.isNameStartChar(c)){
					findingName = true;
					p1 = i;
					continue;
				}else{
					throw new XmlSyntaxException("\r\n属性名称开始字符不合法["+c+"]\r\n"+xml.substring(0, i)+"\r\n^^^^^^^^^^^^^^^^^^^^^^\r\n"+xml.substring(i));
				}
			}
			// The name ends at a blank or '='; '=' also ends the equals search at once.
			if(!foundName){
				if(PrivateUtil.isNameChar(c)){
					continue;
				}else if(CharUtil.isBlank(c)){
					foundName = true;
					name = xml.substring(p1, i);
					continue;
				}else if(c == '='){
					foundName = true;
					name = xml.substring(p1, i);
					findEq = true;
					continue;
				}else{
					throw new XmlSyntaxException("\r\n属性名称遇到不合法字符["+c+"]\r\n"+xml.substring(0, i)+"\r\n^^^^^^^^^^^^^^^^^^^^^^\r\n"+xml.substring(i));
				}
			}
			// Blanks may sit between the name and '='.
			if(!findEq){
				if(CharUtil.isBlank(c)){
					continue;
				}else if(c == '='){
					findEq = true;
					continue;
				}else{
					throw new XmlSyntaxException("\r\n获取属性名称后因该有一个=号,现在是非法字符["+c+"]"+xml.substring(0, i)+"\r\n^^^^^^^^^^^^^^^^^^^^^^\r\n"+xml.substring(i));
				}
			}
			// Blanks may follow '=', but the value must open with ' or ".
			if(!findingValue){
				if(CharUtil.isBlank(c)){
					continue;
				}else if(c == '\'' || c == '\"'){
					findingValue = true;
					p1 = i;
					valueStartChar = c;
					
					continue;
				}else{
					throw new XmlSyntaxException("\r\ngetArgs:属性["+ name+"]值的开始，因该为[']或[\"].");
				}
			}
			// The value runs to the next quote of the same kind with no escape handling, so
			// a="x'>y" gives x'>y.
			if(!foundValue){
				if(c == valueStartChar){
					foundValue = true;
					value = xml.substring(p1+1, i);
					
					// A repeated name replaces the earlier value, and LinkedHashMap keeps that
					// name at its first position.
					map.put(name, value);
					
					continue;
				}else{
					continue;
				}
			}
			
			if(CharUtil.isBlank(c)){
				//each attr must end with a blank or an end char,
				//if you don't do so, there will be a error to prove your xml is illegal
				findingName = false;
				foundName = false;
				
				findEq = false;
				
				findingValue = false;
				foundValue = false;
				
				// Remembered so the returned index points at the blank after the last completed
				// value.
				argsEndIndex = i;
				continue;
			}else if(isEndChar(c, endChars)){
				Object[] obj = new Object[2];
				obj[0] = i;
				obj[1] = map;
				
				return obj;
			}else{
				throw new XmlSyntaxException("\r\n属性["+name+"]结束后，不能紧跟字符["+c+"]"+"\r\n"+xml.substring(0, i)+"\r\n^^^^^^^^^^^^^^^^^^^^^^\r\n"+xml.substring(i));
			}
		}
		
		// Input ran out between attributes: whatever was collected is returned as if an end
		// character had been seen.
		if(!findingName){
			if(map.size() == 0){
				return null;
			}

			Object[] arr = new Object[2];
			arr[0] = argsEndIndex;
			arr[1] = map;
			
			return arr;
		}
		
		// Input ended right after a closing quote, so the string length serves as the end index.
		if(foundValue){
			Object[] temArr = new Object[2];
			temArr[0] = xml.length();
			temArr[1] = map;
			
			return temArr;
		}
		
		// The remaining checks report which part of the unfinished attribute was missing.
		if(!foundName){
			throw new XmlSyntaxException("\r\nXmlUtil :getStartTag:getArgs:属性名称还没有获取完成["+xml.substring(p1)+"]");
		}
		
		if(!findEq){
			throw new XmlSyntaxException("\r\nXmlUtil :getStartTag:getArgs:属性["+name+"] 之后还没有等号");
		}
		
		if(!findingValue){
			throw new XmlSyntaxException("\r\nXmlUtil :getStartTag:getArgs:属性["+name+"] 之后还没有开始获取值.");
		}
		
		/* finding the value */
		throw new XmlSyntaxException("\r\nXmlUtil :getStartTag:getArgs:属性["+name+"] 获取值没有完成["+xml.substring(p1)+"].");
	}
	
	
	public static Element getComment(String xml,int bg){
		return getTextNode(xml, bg, "<!--", "-->", Element.COMMENT);
	}
	
	public static Element getCDATA(String xml,int bg){
		return getTextNode(xml, bg, "<![CDATA[", "]]>", Element.CDATA);
	}
	
	/**
	 * Searches forward from bg for the opener, so text before it is skipped; for "<!--x-->" at 0
	 * it gives bgIndex 0, endIndex 7 and text "x".
	 */
	private static Element getTextNode(String xml,int bg,String bgStr,String edStr,int elementType){
		int startIndex = xml.indexOf(bgStr, bg);
		// An opener absent everywhere after bg is reported as null, not as an error.
		if(startIndex == -1){
			return null;
		}
		
		// The end marker is searched after the opener, so the shortest match is used and "<!-->"
		// does not match its own "-->" overlap with the opener.
		int endIndex = xml.indexOf(edStr, startIndex + bgStr.length());
		if(endIndex == -1){
			throw new XmlSyntaxException("\r\nXmlUtil : getTextNode: ["+xml.substring(startIndex)+"] 没有注释的结束标志");
		}
		
		Element ele = new Element();
		ele.type = elementType;
		ele.bgIndex = startIndex;

		// Points at the last character of the end marker, matching the endIndex convention of the
		// tag scanners.
		ele.endIndex = endIndex + edStr.length() - 1;
		
		// Strips both markers: from just after the opener up to the first character of the end
		// marker.
		ele.text = xml.substring(ele.bgIndex + bgStr.length(), ele.endIndex - (edStr.length() - 1));
		
		return ele;
	}
	
	/**
	 * After skipping blanks, the first character must be '<'; only "<!DOCTYPE" goes on, any other
	 * tag returns null. The name may be followed by '>', an internal subset in brackets, or SYSTEM
	 * with a quoted identifier, each optionally padded with blanks before '>'.
	 */
	public static Element getDTD(String xml, int bg) {
		TextAnalyzer ay = TextAnalyzer.New();
		Entry e = null;
		char c;
		Element ele = new Element();
		ele.type = Element.DTD;
		
		for(int i=bg;i<xml.length();i++){
			c = xml.charAt(i);
			if(CharUtil.isBlank(c)){
				continue;
			}
			
			if(c != '<'){
				throw new XmlSyntaxException("\r\nXml未到根节点之前，不能出现字符["+c+"]\r\n"+xml.substring(0, i)+"\r\n^^^^^^^^^^^^^^^^^^^^^^\r\n"+xml.substring(i));
			}
			// Any other tag, such as the root element, means there is no DOCTYPE.
			if(!StringUtil.isString(xml, "<!DOCTYPE", i)){
				return null;
			}
			
			ele.bgIndex = i;
			break;
		}
		
		// Only blanks remained after bg.
		if(ele.bgIndex == -1){
			return null;
		}
		
		// A blank is required right after the keyword; e.getEd() + 1 is then treated as the index
		// after each matched token.
		e = ay.getBlank(xml, ele.bgIndex + "<!DOCTYPE".length());
		if(e == null) throw new XmlSyntaxException("\r\nDTD不完整["+xml.substring(ele.bgIndex)+"]");
		
		// The element name may include '-', '.' and ':' and stops before '>' or '['; the name must
		// not end the input, so a character follows it.
		e = ay.getName(xml, e.getEd() + 1, new char[]{'-','.',':'}, new char[]{'>','['});
		if(e == null || e.getEd() >= xml.length() - 1) throw new XmlSyntaxException("\r\nDTD不完整["+xml.substring(ele.bgIndex)+"]");
		
		if(xml.charAt(e.getEd() + 1) == '>'){
			ele.endIndex = e.getEd() + 1;
			return ele;
		}
		
		if(xml.charAt(e.getEd() + 1) != '['){
			e = ay.getBlank(xml, e.getEd() + 1);
			if(e.getEd() >= xml.length() - 1){
				throw new XmlSyntaxException("\r\nDTD不完整["+xml.substring(ele.bgIndex)+"]");
			}
		}
		
		// The internal subset is not parsed: the first ']' after '[' ends it, and only blanks may
		// come before the final '>'.
		if(xml.charAt(e.getEd() + 1) == '['){
			int idx = xml.indexOf("]", e.getEd() + 2);
			if(idx == -1 || idx == xml.length() - 1){
				throw new XmlSyntaxException("\r\nDTD不完整["+xml.substring(ele.bgIndex)+"]");
			}
			
			if(xml.charAt(idx + 1) == '>'){
				ele.endIndex = idx + 1;
				return ele;
			}
			
			e = ay.getBlank(xml, idx + 1);
			if(e == null || e.getEd() >= xml.length() - 1){
				throw new XmlSyntaxException("\r\nDTD不完整["+xml.substring(ele.bgIndex)+"]");
			}
			if(xml.charAt(e.getEd() + 1) == '>'){
				ele.endIndex = e.getEd() + 1;
				return ele;
			}
			throw new XmlSyntaxException("\r\nDTD["+ xml.substring(ele.bgIndex, e.getEd() + 1)  +"]因该有一个结束标识>");
		}
		
		// SYSTEM needs a blank and a quoted identifier, then '>' directly or after blanks.
		if(StringUtil.isString(xml, "SYSTEM", e.getEd() + 1)){
			e = ay.getBlank(xml, e.getEd() + 1 + "SYSTEM".length());
			if(e == null){
				throw new XmlSyntaxException("\r\nDTD不完整["+xml.substring(ele.bgIndex)+"]");
			}
			
			e = ay.getXmlString(xml, e.getEd() + 1);
			if(e == null || e.getEd() >= xml.length() - 1){
				throw new XmlSyntaxException("\r\nDTD不完整["+xml.substring(ele.bgIndex)+"]");
			}
			
			if(xml.charAt(e.getEd() + 1) == '>'){
				ele.endIndex = e.getEd() + 1;
				return ele;
			}
			
			e = ay.getBlank(xml, e.getEd() + 1);
			if(e == null || e.getEd() >= xml.length() - 1){
				throw new XmlSyntaxException("\r\nDTD不完整["+xml.substring(ele.bgIndex)+"]");
			}
			if(xml.charAt(e.getEd() + 1) == '>'){
				ele.endIndex = e.getEd() + 1;
				return ele;
			}
			throw new XmlSyntaxException("\r\nDTD["+ xml.substring(ele.bgIndex, e.getEd() + 1)  +"]因该有一个结束标识>");
		}
		
		// Reached after a name and blanks with no '[' or SYSTEM; only '>' may follow.
		if(xml.charAt(e.getEd() + 1) == '>'){
			ele.endIndex = e.getEd() + 1;	
			return ele;
		}
		
		throw new XmlSyntaxException("\r\nDTD["+ xml.substring(ele.bgIndex, e.getEd() + 1)  +"]元素名称后面只能是[字符或SYSTEM关键字");
	}
	
	public static boolean isNameStartChar(char c){
		return CharUtil.isNameStartChar(c);
	}
	
	/**
	 * Extends CharUtil.isNameChar with '-', '.' and ':'.
	 */
	public static boolean isNameChar(char c){
		if(CharUtil.isNameChar(c) || c == '-' || c == '.' || c == ':'){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * True when c occurs in endChars, as decided by CharUtil.isInIt.
	 */
	private static boolean isEndChar(char c,char[] endChars){
		return CharUtil.isInIt(c, endChars);
	}
}
