/*
 * Parses timestamps in the yyyy-MM-dd HH:mm:ss pattern through one shared formatter, first
 * dropping any text after the last dot.
 */
package com.meltario.logic;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUitl {
	public final static String format = "yyyy-MM-dd HH:mm:ss";
	public final static SimpleDateFormat dateFormat = new SimpleDateFormat(format);
	public Date parse(String date) throws ParseException {
		int index = date.lastIndexOf('.');
		if(index > 0) {
			date = date.substring(0, index);
		}
		return dateFormat.parse(date);
	}

}
