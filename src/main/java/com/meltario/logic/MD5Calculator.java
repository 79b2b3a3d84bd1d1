/*
 * Computes the MD5 digest of a string or byte array and returns it as lowercase hex through
 * StringToolBox.getHexString, giving "" when encoding or the algorithm is unavailable.
 */
package com.meltario.logic;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Calculator {
	private static MessageDigest _digest;
	
	public static String calculateMD5(String str){
		String rtn = "";
		try {
			rtn = calculateMD5(str.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return rtn;
	}
	/**
	 * Synchronized because every call reassigns the shared static _digest; a 16-byte digest yields
	 * 32 hex characters.
	 */
	public static synchronized String calculateMD5(byte [] input){
		String rtn = "";
		try {
			_digest = MessageDigest.getInstance("MD5");
			_digest.reset();
			_digest.update(input);
			byte [] digest = _digest.digest();
			rtn = StringToolBox.getHexString(digest);
			
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return rtn;
	}
}
