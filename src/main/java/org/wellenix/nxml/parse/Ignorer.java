/*
 * Returns the index just past the "?>" of a leading "<?xml" declaration, after skipping its quoted
 * attributes, or 0 when there is none; e.g. "<?xml version='1.0'?><a/>" gives 21.
 */
package org.wellenix.nxml.parse;

import org.wellenix.nxml.ex.XmlSyntaxException;

public class Ignorer {

	public static int getXmlBeginIndex(String xml){
		if(xml == null){
			return 0;
		}
		if(xml.startsWith("<?xml")){
			Object[] arr = PrivateUtil.getAttrs(xml, "<?xml-".length(), new char[]{'?'});
			int bg = "<?xml".length();
			if(arr != null){
				bg = (int)arr[0];
			}
			
			if(bg >= xml.length()){
				throw new XmlSyntaxException("xml头文件格式不正确["+xml+"]");
			}
			
			int res = xml.indexOf("?>", bg);
			if(res == -1){
				throw new XmlSyntaxException("xml头文件格式不正确["+xml+"]");
			}else{
				return res + 2;
			}
		}
		
		return 0;
	}
}
