/*
 * Client-side logic for a joke service: most request methods build a URL with genURL, fetch it
 * through StreamToolBox.loadStreamFromURL, turn the reply into a ResultSet with Parser.parse, tag
 * it with an Action and report through the ProcessCallback. Local methods wrap DataBase, always
 * built from the static context c, and the Cache singleton, which keeps joke HTML and images.
 * Every method runs synchronously on the caller's thread. Setting.userid is read into each genURL
 * result, so it and c must be set before the first call.
 */
package com.meltario.logic;

import android.content.Context;
import android.util.Log;

import com.zentetec.humor.Action;
import com.zentetec.humor.ProcessCallback;
import com.meltario.model.Joke;
import com.meltario.model.ResultSet;
import com.meltario.model.Setting;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

public class Logic {
	/**
	 * Base address that genURL prepends to every relative service path.
	 */
	public static final String SERVER ="http://jokes.example/";
	public static final String SERVER1 = "http://jokes-mirror.example/";
	public static final String HOME = "humor/home/";
	public static final String VIEW = "humor/view/";
	public static final String GET = "GET";
	public static final int timeout = 10000;
	public static final String OLD = "old/";
	public static final String SYNC = "humor/sync/";
	public static final String MORE = "humor/more/";
	public static final String MOREBYID = "humor/morebyid/";
	public static final String REFRESHHOME = "humor/refreshhome/";
	public static final String LIKE = "humor/like/";
	public static final String HATE = "humor/hate/";
	public static final String COMMENT = "humor/postcomment/";
	public static final String VIEWCOMMENT = "humor/viewcomment/";
	public static final String STAR = "humor/star/";
	public static final String UNSTAR = "humor/unstar/";
	public static final String CHANGEUSERNAME = "humor/changeusername/";
	/**
	 * Context given to each new DataBase here; it must be assigned before any method that opens
	 * the database runs.
	 */
	public static Context c;

	public static void loadComments(Joke node,String page,ProcessCallback callback) {
		// A missing page is treated as the first page, "0".
		if(page==null){page ="0";}
		InputStream is = StreamToolBox.loadStreamFromURL(genURL(VIEWCOMMENT)+page,callback);
		if(is!=null){
			ResultSet res = Parser.parse(is, callback);
			// When parsing fails, Parser has already called onParseFail, so no further callback is
			// sent from here; the same holds in the other parse-based requests.
			if(res!=null){
				res.action = Action.LOADCOMMENT;
				callback.onSucess(res);
			}
		}else{
			ResultSet res = new ResultSet();
			// A fetch failure is reported with action HOME, not LOADCOMMENT.
			res.action = Action.HOME;
			callback.onFailed(res);
		}
	}

	// Builds a server URL of the form SERVER + uri + userid + "/"
	public static String genURL(String uri) {
		return SERVER+uri+Setting.userid+"/";
	}

	public static void saveFavourite(Joke node) {
		DataBase db = new DataBase(Logic.c);
		db.saveFavouriteJoke(node);
	}
	
	public static void getFavouriteJoke(ProcessCallback callback){
		DataBase db = new DataBase(Logic.c);
		ArrayList<Joke> list = db.getFavouriteJokes();
		ResultSet res = new ResultSet();
		res.jokeList = list;
		callback.onSucess(res);
	}
	
	public static void getUnreadJoke(ProcessCallback callback){
		DataBase db = new DataBase(Logic.c);
		ArrayList<Joke> list = db.getUnreadJokes();
		ResultSet res = new ResultSet();
		res.jokeList = list;
		callback.onSucess(res);
	}
	public static void getReadJoke(ProcessCallback callback){
		DataBase db = new DataBase(Logic.c);
		ArrayList<Joke> list = db.getReadJokes();
		ResultSet res = new ResultSet();
		res.jokeList = list;
		callback.onSucess(res);
	}
	public static void saveJokeDetail(Joke node) {
		DataBase db = new DataBase(Logic.c);
		db.updateOrInsertJokeNode(node);
		Cache c = Cache.getInstance();
		// The key is the id as decimal text, for example 42 becomes "42", which is the same key
		// getJokeNodeCacheHTML reads back.
		c.putString(String.valueOf(node.id), node.html);
	}
	public static void saveJoke(Joke node) {
		DataBase db = new DataBase(Logic.c);
		db.updateOrInsertJokeNode(node);
		
	}
	public static String getJokeNodeCacheHTML(Joke node) {	
		Cache c = Cache.getInstance();
		return c.getString(String.valueOf(node.id));
	}

	public static void updateAllJokes(ArrayList<Joke> list) {
		Log.v("debug", "updateAllJokes");
		// A null or empty list leaves the database untouched.
		if(list!=null&&list.size()>0){
			DataBase db = new DataBase(Logic.c);
			db.updateAllJokes(list);
		}
	}

	public static ArrayList<Joke> loadJokeListFromCache() {
		DataBase db = new DataBase(Logic.c);
		return db.getAllJokes();
	}

	public static void reFreshHomePage(ProcessCallback callback) {
		InputStream is = StreamToolBox.loadStreamFromURL(genURL(REFRESHHOME),callback);
		if(is!=null){
			ResultSet res = Parser.parse(is, callback);
			if(res!=null){
				res.action = Action.HOME;
				callback.onSucess(res);
			}
		}else{
			ResultSet res = new ResultSet();
			res.action = Action.HOME;
			callback.onFailed(res);
		}
	}

	public static void requestHomePage(ProcessCallback callback) {
		InputStream is = StreamToolBox.loadStreamFromURL(genURL(HOME),callback);
		if(is!=null){
			ResultSet res = Parser.parse(is, callback);
			if(res!=null){
				res.action = Action.HOME;
				callback.onSucess(res);
			}
		}else{
			ResultSet res = new ResultSet();
			res.action = Action.HOME;
			callback.onFailed(res);
		}
	}

	public static void requestJokesByPage(ProcessCallback callback,String page) {
		// A null page fails at once through onFailed(null), without any network access.
		if(page==null){
			callback.onFailed(null);
		}else{
			InputStream is = StreamToolBox.loadStreamFromURL(genURL(MORE)+page,callback);
			if(is!=null){
				ResultSet res = Parser.parse(is, callback);
				if(res!=null){
					res.action = Action.MORENET;
					callback.onSucess(res);
				}
			}else{
				ResultSet res = new ResultSet();
				res.action = Action.HOME;
				callback.onFailed(res);
			}
		}
	}
	public static void requestMoreJokesById(ProcessCallback callback, String hid) {
		if(hid==null){
			callback.onFailed(null);
		}else{
			InputStream is = StreamToolBox.loadStreamFromURL(genURL(MOREBYID)+hid,callback);
			if(is!=null){
				ResultSet res = Parser.parse(is, callback);
				if(res!=null){
					res.action = Action.MORENET;
					callback.onSucess(res);
				}
			}else{
				ResultSet res = new ResultSet();
				res.action = Action.HOME;
				callback.onFailed(res);
			}
		}
	}

	public static boolean requestMoreJokesFromDataBase(String hid,
			ProcessCallback callback) {
		// Returns true only when the database had at least one joke and onSucess was called; on
		// false the callback has not been called.
		boolean rtn = false;
		DataBase db = new DataBase(Logic.c);
		ArrayList<Joke> list = db.getMoreJokeNodes(hid);
		ResultSet res = new ResultSet();
		res.jokeList = list;
		if(list!=null && list.size()>0){
			callback.onSucess(res);
			rtn = true;
		}
		return rtn;
	}

	public static void synchronJokes(ProcessCallback callback) {
		// The locally stored content version is appended, so the server can answer relative to it.
		InputStream is = StreamToolBox.loadStreamFromURL(genURL(SYNC)+Setting.contentVersion,callback);
		if(is!=null){
			ResultSet res = Parser.parse(is, callback);
			if(res!=null){
				res.action = Action.HOME;
				DataBase db = new DataBase(Logic.c);
				// The parsed jokes are stored before onSucess, so the callback already sees them
				// in the database.
				db.saveAll(res.jokeList);
				callback.onSucess(res);
			}
		}else{
			ResultSet res = new ResultSet();
			res.action = Action.HOME;
			callback.onFailed(res);
		}
	}

	static void genTestData(){
		ArrayList<Joke> list = new ArrayList<Joke>();
		for(int i=0;i<10;i++){
			Joke n = new Joke();
			n.datetime=new Date();
			n.body="body"+n.datetime;
			// Casting the millisecond time to int keeps only its low 32 bits.
			n.id = (int) n.datetime.getTime();
			n.read = 0;
			n.star = 0;
			n.tag = "tag"+n.datetime;
			n.title="title" +n.datetime;
			n.url = "url"+n.datetime;
			n.user="urser"+n.datetime;
			list.add(n);
		}
		DataBase db = new DataBase(Logic.c);
		db.saveAll(list);
	}

	public static void requestLike(ProcessCallback callback, int id) {
		ResultSet res = new ResultSet();
		res.action = Action.LIKE;
		InputStream is = StreamToolBox.loadStreamFromURL(genURL(LIKE)+id,callback);
		if(is!=null){
			res = Parser.parse(is, callback);
			ArrayList<Joke> jokelist = res!=null ? res.jokeList : null;
			// Success requires at least one parsed joke; onFailed gets the parsed set, or null
			// when parsing failed.
			if(jokelist!=null && jokelist.size()>0){
				callback.onSucess(res);
			}else{
				callback.onFailed(res);
			}
		}

	}

	public static void requestDisLike(ProcessCallback callback, int id) {
		ResultSet res = new ResultSet();
		res.action = Action.LIKE;
		InputStream is = StreamToolBox.loadStreamFromURL(genURL(HATE)+id,callback);
		try {
			// The whole reply is kept as plain text in dislike; a read error goes to onFailed,
			// still tagged LIKE.
			res.dislike = StreamToolBox.loadStringFromStream(is);
			callback.onSucess(res);
		} catch (IOException e) {
			e.printStackTrace();
			callback.onFailed(res);
		}
	}
	public static void reqeustDetail(ProcessCallback callback, Joke node) {
		String url = null;
		// A url that begins with "http" is used as it is; any other value is treated as a path
		// under VIEW for this user.
		if(node.url.startsWith("http")){
			url = node.url;
		}
		else{
			url = genURL(VIEW)+node.url;
		}
		InputStream is = StreamToolBox.loadStreamFromURL(url,callback);
		try {
			if(is!=null){
				// The reply is gunzipped to a string; a null result goes to onFailed, while a
				// missing stream is reported as onHttp404.
				String html = StreamToolBox.extractGZipStreamToString(is);
				ResultSet res = new ResultSet();
				res.action = Action.DETAIL;
				if(html!=null){
					res.html=html;
					callback.onSucess(res);
				}
				else{
					callback.onFailed(res);
				}
			}else{
				callback.onHttp404();
			}
		} catch (IOException e) {
			e.printStackTrace();
			callback.onFailed(null);
		}
	}

	public static void reqeustOld(ProcessCallback callback, int id) {
		ResultSet res = new ResultSet();
		res.action = Action.DETAIL;
		InputStream is = StreamToolBox.loadStreamFromURL(genURL(OLD)+id,callback);
		try {
			// As in requestDisLike, the raw reply text is kept, here in old, under action DETAIL.
			res.old = StreamToolBox.loadStringFromStream(is);
			callback.onSucess(res);
		} catch (IOException e) {
			e.printStackTrace();
			callback.onFailed(res);
		}
	}

	public static void deleteFavouriteJoke(Joke node) {
		DataBase db = new DataBase(Logic.c);
		db.deleteFavouriteJoke(node);
	}

	public static void postComment(Joke node, String comment,ProcessCallback callback) {
		// Both parts are form-encoded, so "hi there" becomes "hi+there" and cannot add path
		// segments.
		comment = URLEncoder.encode(comment);
		String username = URLEncoder.encode(Setting.name);
		// The resulting shape is SERVER + "humor/postcomment/" + userid + "/" + jokeId + "/" +
		// name + "/" + comment.
		String url = genURL(COMMENT)+node.id+"/"+username+"/"+comment;
		InputStream is = StreamToolBox.loadStreamFromURL(url,callback);
		try {
			if(is!=null){
				String html = StreamToolBox.extractGZipStreamToString(is);
				ResultSet res = new ResultSet();
				res.action = Action.DETAIL;
				if(html!=null){
					res.html=html;
					callback.onSucess(res);
				}
				else{
					callback.onFailed(res);
				}
			}else{
				callback.onHttp404();
			}
		} catch (IOException e) {
			e.printStackTrace();
			callback.onFailed(null);
		}
	}
	public static String genUserName() {
		// The name is "user" followed by the current time in milliseconds.
		String username = "user" + new Date().getTime();
		return username;
	}
	public static String genUserID() {
		UUID uuid  = UUID.randomUUID();
		// A random UUID without its four hyphens, leaving 32 hex characters.
		return uuid.toString().replaceAll("-", "");
	}

	public static void changeUserName(ProcessCallback callback, String name) {
		InputStream is = StreamToolBox.loadStreamFromURL(genURL(CHANGEUSERNAME)+URLEncoder.encode(name),callback);
		ResultSet res = Parser.parse(is, callback);
		if(res!=null){
			res.action = Action.CHANGEUSERNAME;
			// Only a res element whose text is exactly "1" counts as success.
			if("1".equals(res.res)){
				callback.onSucess(res);
			}else{
				callback.onFailed(res);
			}
		}
	}

	public static String getCacheImage(String url) {
		String filePath = null;
		if(!url.startsWith("http://")){
			Log.v("error", "wrong image cache URL : " + url);
		}else
		{
			Cache c = Cache.getInstance();
			filePath = c.getCacheImage(url);
			// The cache path is appended directly after "file:/".
			filePath = "file:/"+filePath;
		}
		return filePath;
	}

	public static void clearCache() {
	   Cache c = Cache.getInstance();
	   c.clear();
	}

	public static int getCacheSize() {
		Cache cache = Cache.getInstance();
		
		return cache.getSize();
	}
	

	
}
