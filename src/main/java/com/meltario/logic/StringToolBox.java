/*
 * Small string helpers: lowercase hex encoding of bytes, a check of a word's first character
 * against a fixed code-point range, and a random UUID string.
 */
package com.meltario.logic;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class StringToolBox {
	final static byte[] HEX_CHAR_TABLE = {	(byte) '0', (byte) '1', (byte) '2', (byte) '3', (byte) '4', (byte) '5',
	        (byte) '6', (byte) '7', (byte) '8', (byte) '9', (byte) 'a', (byte) 'b', (byte) 'c', (byte) 'd', (byte) 'e',
	        (byte) 'f' };
	
	public static String getHexString(byte[] raw) {
        // Each byte becomes two characters, high nibble first: byte -1 gives v 255 and so "ff",
        // and byte 10 gives "0a". An empty array yields "".
        byte[] hex = new byte[2 * raw.length];
        int index = 0;

        for (byte b : raw) {
                int v = b & 0xFF;
                hex[index++] = HEX_CHAR_TABLE[v >>> 4];
                hex[index++] = HEX_CHAR_TABLE[v & 0xF];
        }
        String result = "";
        try {
			result = new String(hex, "ASCII");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        return result;
	}
	
	
	public static boolean isChinesePrefix(String word){
		boolean rtn = false;
		char first ;
		if(word!=null && word.length()!=0){
			first = word.charAt(0);
			// Only the first character is tested, inclusively; a null or empty word returns false.
			if(0x4e00 <= first && first <= 0x9FA5){
				rtn = true;
			}
		}
		return rtn;// 判断是否为中文字符
	}


	public static String getUUIDString() {
		UUID uuid = UUID.randomUUID();
		// Keeps the hyphens, giving 36 characters, unlike Logic.genUserID.
		return uuid.toString();
	}
	
}
