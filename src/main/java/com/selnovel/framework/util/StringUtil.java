/*
 * Static, stateless helpers for building and reading platform data: MD5 hex digests, Base64 both
 * ways, stack-trace text, flattening JSON into a string map, turning a flat XML reply into JSON,
 * and building sorted key=value strings. jsonToMap relies on setMap to merge nested objects into a
 * single level.
 */
package com.selnovel.framework.util;

import android.text.TextUtils;
import android.util.Base64;

import com.elvano.bcore.base.BCoreLog;

import java.io.IOException;
import java.io.StringReader;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class StringUtil {

    /**
     * Hashes the platform-default bytes of src into 32 lowercase hex characters. Any failure,
     * including a null src, prints the stack trace and returns null.
     */
    public static final String MD5(String src){  
        char hexDigits[] = {'0','1','2','3','4','5','6',  
                '7','8','9','a','b','c','d','e','f'};  
        try {  
            byte[] strTemp = src.getBytes();  
            //使用MD5创建MessageDigest对象  
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");  
            mdTemp.update(strTemp);  
            byte[] md = mdTemp.digest();  
            int j = md.length;  
            char str[] = new char[j*2];  
            int k = 0;  
            for (int i = 0; i < j; i++) {  
                byte byte0 = md[i];  
                // The byte is sign-extended to int, so masking keeps only the high nibble: 0xAB
                // (-85) shifts to 0x0FFFFFFA, masks to 0xA, and writes 'a' then 'b'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];  
                str[k++] = hexDigits[byte0 & 0xf];  
            }  
            return new String(str);  
        } catch (Exception e) {  
        	e.printStackTrace();
        }  
        
        return null;  
    }  
    
    public static final String deBase64fromString(String base64) {
		// Decoded bytes become text in the platform default charset. Malformed input makes
		// Base64.decode throw.
		return new String(Base64.decode(base64.getBytes(), Base64.DEFAULT));
	}

    /**
     * Only the frames of e are listed, each followed by a newline. The message and any cause are
     * left out, and an empty trace gives "".
     */
    public static final String getStackMsg(Throwable e) {
        StringBuffer error = new StringBuffer();
        StackTraceElement[] stackArray = e.getStackTrace();
        for (int i = 0; i < stackArray.length; i++) {
            StackTraceElement element = stackArray[i];
            error.append(element.toString() + "\n");
        }
        return error.toString();
    }

    @SuppressWarnings("unchecked")
	public static final Map<String, String> jsonToMap(JSONObject jsonObject) {
        Map<String, String> ret = new HashMap<String, String>();

        for (Iterator<String> iterator = jsonObject.keys(); iterator.hasNext();) {
            String key = iterator.next();

            try {
                Object value = jsonObject.get(key);
                if (value instanceof String) {
                    BCoreLog.d("jsonToMap: key=" + key + " ,value=" + value);
                    ret.put(key, (String) value);
                } else if (value instanceof JSONObject) {
                    JSONObject vo = (JSONObject) value;
                    if (vo.keys().hasNext()) {
                        setMap(jsonToMap(vo), ret);
                    }
                } else if (value instanceof JSONArray) {
                    JSONArray ar = (JSONArray) value;
                    for (int i = 0, len = ar.length(); i < len; i++) {
                        // A non-object element throws here. The catch then skips the rest of this
                        // array but keeps the elements already merged.
                        JSONObject vo = ar.getJSONObject(i);

                        if (vo.keys().hasNext()) {
                            setMap(jsonToMap(vo), ret);
                        }
                    }
                } else {
                    ret.put(key, "" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Maps each child of the document's first node to the text of its first child, so
     * <xml><a>1</a><b/></xml> gives {"a":"1","b":""}. Returns "" when parsing fails or there is no
     * root.
     */
    public static final String parseResultParam(String xmlParam) {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = null;
	
		BCoreLog.d("parseResultParam: " + xmlParam);
	
		// refuse DTDs and entity expansion so external entities cannot be resolved
		try {
			// If the parser lacks this feature, the exception is only printed and parsing
			// continues.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e1) {
			e1.printStackTrace();
		}
		factory.setExpandEntityReferences(false);
	
		try {
			builder = factory.newDocumentBuilder();
		} catch (ParserConfigurationException e1) {
			e1.printStackTrace();
		}
	
		StringReader sr = new StringReader(xmlParam);
		InputSource is = new InputSource(sr);
		Document document = null;
		try {
			document = builder.parse(is);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
	
		if (document == null)
			return "";
	
		Node root = document.getFirstChild();
		if (root == null)
			return "";
	
		JSONObject paramJson = new JSONObject();
		NodeList list = root.getChildNodes();
		// Whitespace between elements is a child as well, a #text node stored with "". A repeated
		// element name keeps its last value.
		for (int i = 0; i < list.getLength(); i++) {
			Node node = list.item(i);
			if (node != null) {
				try {
					paramJson.put(node.getNodeName(),
						node.getFirstChild() != null ? node.getFirstChild().getNodeValue() : "");
				} catch (DOMException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	
		return paramJson.toString();
	}

    /**
     * Sorts by key with case-sensitive String.compareTo and joins the pairs with & without URL
     * encoding. For example, {b=2, a=1} gives a=1&b=2, and an empty map gives "".
     */
    public static final String sortParamMap(Map<String, String> map) {
    	List<Map.Entry<String, String>> listSave = new ArrayList<Map.Entry<String, String>>(map.entrySet());

        Collections.sort(listSave,new Comparator<Map.Entry<String, String>>() {
            //升序排序
            public int compare(Map.Entry<String, String> o1,
                                   Map.Entry<String, String> o2) {
                return o1.getKey().toString().compareTo(o2.getKey());
            }

        });

        String signParamStr = "";

        for (int i = 0; i < listSave.size(); i++) {
            if(TextUtils.isEmpty(signParamStr)) {
                signParamStr += String.format("%s=%s", listSave.get(i).getKey(),
                        listSave.get(i).getValue());
            }else{
                signParamStr += String.format("&%s=%s", listSave.get(i).getKey(),
                        listSave.get(i).getValue());
            }
        }
        return signParamStr;
    }

    /**
     * Copies every targetMap entry into ret, overwriting equal keys. A null ret is replaced by a
     * new HashMap, which reaches the caller only through the return value.
     */
    public static Map<String, String> setMap(Map<String, String> targetMap, Map<String, String> ret){
        Iterator<String> iterator;
        String key;
        if (ret == null){
            ret = new HashMap<String, String>();
        }

        for (iterator = targetMap.keySet().iterator(); iterator.hasNext(); ) {
            key = iterator.next();
            ret.put(key, targetMap.get(key));
        }

        return ret;
    }

    /**
     * pathAppend is inserted only when both parts are non-empty, so ("path", "a=1", "?") gives
     * path?a=1. An empty oldUrl returns newParams, or "" if it is null, and empty newParams
     * returns oldUrl.
     */
    public static final String spliceString(String oldUrl, String newParams, String pathAppend) {
        String ret;
        if(oldUrl == null || oldUrl.equals("")){
            ret = (newParams == null) ? "" : newParams;
        }else if(newParams == null || newParams.equals("")){
            ret = oldUrl;
        }else {
            ret = oldUrl + pathAppend + newParams;
        }
        return ret;
    }

    public static final String toBase64fromString(String plainText) {
		// DEFAULT flags wrap output every 76 characters. Stripping newlines and spaces yields a
		// single line.
		return Base64.encodeToString(plainText.getBytes(), Base64.DEFAULT).replace("\n", "").replace(" ","");
	}

}
