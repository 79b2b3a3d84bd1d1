/*
 * Turns a server reply into a ResultSet. getStream first tries to read the bytes as gzip, and
 * otherwise re-reads them as plain text, adding the XML declaration when needed. parse then walks
 * the pull-parser events, using the tag that is open and the object being filled to route each
 * text node into a Joke, a Comment, the result's User or top-level fields. The callback receives
 * onParsing first and onParseFail if any exception occurs, in which case null is returned.
 */
package com.meltario.logic;

import android.util.Log;
import android.util.Xml;

import com.zentetec.humor.ProcessCallback;
import com.meltario.model.Comment;
import com.meltario.model.Joke;
import com.meltario.model.ResultSet;
import com.meltario.model.User;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.zip.GZIPInputStream;

import org.xmlpull.v1.XmlPullParser;

public class Parser {
	public final static String xml_prefix = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
	/**
	 * Used for joke dates after any fractional-second part has been cut off.
	 */
	public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Element names the parser matches; joke-level tags are compared case-sensitively.
	 */
	static class XmlTagNames{
		public static final String ID = "id";
		public static final String TITLE = "title";
		public static final String TAG = "tag";
		public static final String JOKENODE = "jokenode";
		public static final String USER = "user";
		public static final String DATE = "date";
		public static final String URL = "url";
		public static final String COMMENT = "comment";
		public static final String JOKE = "joke";
		public static final String SIZE = "size";
		public static final String RES = "res";
		public static final String IMEI = "imei";
		public static final String NAME = "name";
		public static final String USERNAME = "username";
		public static final String GENDER = "gender";
		public static final String EMAIL = "email";
		public static final String USERID = "userid";
		public static final String LIKE = "like";
		public static final String OLD = "dislike";
		public static final String DISLIKE = "dislike";
		public static final String BODY = "body";
		public static final String DIRTY = "dirty";
		public static final String PAGE = "page";
		public static final String COMMENTCNT = "commentcnt";
		public static final String CONTENTVERSION = "contentversion";
	}
	
	static InputStream getStream(InputStream is){
		InputStream rtn_is = null;
		// Buffered and marked, so a plain answer can be read again from its start after the gzip try.
		is = new BufferedInputStream(is);
		// Reset can only reach the start again if the gzip header check reads no more than 1024
		// bytes.
		is.mark(1024);
		try {
			// The constructor reads the gzip header, so a plain reply throws IOException here and
			// falls back to the plain-text path.
			GZIPInputStream gis = new GZIPInputStream(is);
			rtn_is = gis;
		} catch (IOException e) {
			e.printStackTrace();
			rtn_is = is;
			try {
				// Not gzipped: read as plain text and make sure it starts with the XML declaration
				rtn_is.reset();
				String str = StreamToolBox.loadStringFromStream(rtn_is);
				// Anything before "<jokes>" is replaced by the declaration, so "junk<jokes>..."
				// becomes the prefix followed by "<jokes>...". A reply without "<jokes>" makes
				// substring throw, and parse reports this through onParseFail.
				if(!str.startsWith(xml_prefix)){
					int index = str.indexOf("<jokes>");
					str = xml_prefix + str.substring(index);
				}
				ByteArrayInputStream tis = new ByteArrayInputStream(str.getBytes("utf-8"));
				Log.v("xml", str);
				rtn_is = tis;
			} catch (IOException e1) {
				e1.printStackTrace();
				
			}
		}catch(Exception e){
			e.printStackTrace();
			rtn_is = is;
		}
		return rtn_is;
	}
	
	public static ResultSet parse(InputStream is,ProcessCallback callback) {
		callback.onParsing();
		ResultSet res = new ResultSet();
		
		ArrayList<Joke> jokeList = new ArrayList<Joke>();
		ArrayList<Comment> commentList = new ArrayList<Comment>();
		// The element currently being filled: a Joke, a Comment or a User
		Object cur = null;
		XmlPullParser parser = Xml.newPullParser();
		boolean done = false;
		try{
			parser.setInput(getStream(is), null);
			int eventType = parser.getEventType();
			String currentTag = null;
			
			// Stops on END_DOCUMENT or when done is set.
			while (eventType != XmlPullParser.END_DOCUMENT && !done) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					Log.v("parser", "XmlPullParser.START_DOCUMENT");
					break;

				case XmlPullParser.END_DOCUMENT:
					done = true;
					break;

				case XmlPullParser.START_TAG: 
					 currentTag = parser.getName();
					 // Opening tags match case-insensitively, but END_TAG matches exactly, so only
					 // lowercase jokenode and comment elements are added to the lists.
					 if (currentTag != null
							 && currentTag.equalsIgnoreCase(XmlTagNames.JOKENODE)) {
						 cur = new Joke();
					 }
					 if (currentTag != null
							 && currentTag.equalsIgnoreCase(XmlTagNames.COMMENT)) {
						 cur = new Comment();
					 }
					 if (currentTag != null
							 && currentTag.equalsIgnoreCase(XmlTagNames.USER)) {
						 cur = new User();
					 }					
				
					break; 
				case XmlPullParser.END_TAG:
					currentTag = parser.getName();
					if(currentTag !=null){
						if (currentTag.equals(XmlTagNames.JOKENODE)) {
							if(cur!=null){
								jokeList.add((Joke) cur);
							}	
						}
						if (currentTag.equals(XmlTagNames.COMMENT)) {
							if(cur!=null){
								commentList.add((Comment) cur);
							}
							
						}
						// Clearing the tag makes the whitespace text between elements match no
						// branch.
						currentTag = null;
					}
					break; 

				case XmlPullParser.TEXT:
					String text = parser.getText();
					// Top-level and user fields are checked before joke fields. Once res.user
					// exists, id, name and date text goes to the user instead of the joke being
					// filled.
					if(currentTag!=null && currentTag.equals(XmlTagNames.SIZE)){
						res.size = Integer.valueOf(text.trim());
					}else if(currentTag!=null && currentTag.equals(XmlTagNames.USER)){
						// The text event inside an opening user element, usually whitespace, is
						// what creates res.user.
						res.user =  new User();
					}else if(currentTag!=null && currentTag.equals(XmlTagNames.ID) && res.user!=null){
						res.user.id = text.trim();
					}else if(currentTag!=null && currentTag.equals(XmlTagNames.NAME) && res.user!=null){
						res.user.name = text.trim();
					}
					else if(currentTag!=null && currentTag.equals(XmlTagNames.IMEI) && res.user!=null){
						res.user.imei = text.trim();
					}
					else if(currentTag!=null && currentTag.equals(XmlTagNames.GENDER) && res.user!=null){
						res.user.gender = text.trim();
					}
					else if(currentTag!=null && currentTag.equals(XmlTagNames.DATE) && res.user!=null){ 
						res.user.datestr = text.trim();
					}
					else if(currentTag!=null && currentTag.equals(XmlTagNames.RES)){ 
						res.res = text.trim();
					}
					else if(cur!=null && cur instanceof Joke){
						Joke node = (Joke) cur;
						if(currentTag!=null){
							if(currentTag.equals(XmlTagNames.TITLE)){
								node.title = text;
							}
							else if(currentTag.equals(XmlTagNames.COMMENTCNT)){
								node.comment = text.trim();
							}
							else if(currentTag.equals(XmlTagNames.DATE)){
								node.dateStr = text;
								// A trailing fraction is cut off, so "...:05.123" becomes
								// "...:05"; an unparseable date falls back to the current time.
								int dot = text.lastIndexOf('.');
								if(dot>0){
									text = text.substring(0,dot);
								}
								try {
									node.datetime = dateFormat.parse(text);
								} catch (Exception e) {
									node.datetime = new Date();
								}
							}
							else if(currentTag.equals(XmlTagNames.DISLIKE)){
							
							}
							else if(currentTag.equals(XmlTagNames.ID)){
								try {
									node.id = Integer.parseInt(text.trim());
								} catch (Exception e) {
									// An id that is not a number becomes -1 instead of ending the
									// parse.
									node.id=-1;
									e.printStackTrace();
								}
								
							}else if(currentTag.equals(XmlTagNames.LIKE)){
								node.like = text;
							}
							else if(currentTag.equals(XmlTagNames.DISLIKE)){
							 
							}
							else if(currentTag.equals(XmlTagNames.USERNAME)){
								node.user = text;
							}
							else if(currentTag.equals(XmlTagNames.USERID)){
								
							}
							else if(currentTag.equals(XmlTagNames.TAG)){
								node.tag = text;
							}
							else if(currentTag.equals(XmlTagNames.URL)){
								node.url = text;
							}
							else if(currentTag.equals(XmlTagNames.CONTENTVERSION)){
								// A contentversion is only read while a Joke is being filled.
								res.contentVersion = Long.parseLong(text.trim());
							}
							else if(currentTag.equals(XmlTagNames.BODY)){
								node.body = text;
							}
							else if(currentTag.equals(XmlTagNames.DIRTY)){
								node.dirty = Integer.valueOf(text.trim());
							}
							
							
						}
				
						
					}
					// Checked on its own, outside the chain above, so the page is recorded
					// whatever object is being filled.
					if(currentTag!=null && currentTag.equals(XmlTagNames.PAGE) ){
						res.page = text;
					}
					if(cur!=null && cur instanceof Comment){
						Comment comment = (Comment) cur;
						if(currentTag!=null){
							if(currentTag.equals(XmlTagNames.ID)){
								// Unlike joke ids, a non-numeric comment id throws, which ends the
								// parse with onParseFail.
								comment.id =  Integer.parseInt(text);
							}
							else if(currentTag.equals(XmlTagNames.BODY)){
								comment.body =  text;
							}
							else if(currentTag.equals(XmlTagNames.DATE)){
								comment.dateStr =  text;
							}
							else if(currentTag.equals(XmlTagNames.NAME)){
								comment.name =  text;
							}							
						}
				
						
					}
					break; 
				} 
				eventType = parser.next(); 
			} 
		}
	catch(Exception e){
		callback.onParseFail();
		e.printStackTrace();
		return null;
	}
		
		res.jokeList = jokeList;
		res.commentList = commentList;
		return res;
	}

}
