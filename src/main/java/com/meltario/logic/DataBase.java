/*
 * Wraps one static SQLiteDatabase that every DataBase instance shares; the first construction
 * opens it through DatabaseHelper. initDatabase creates two joke tables with almost the same
 * columns: alljokes, a capped list of recent jokes, and starjokes for favourites. Readers map each
 * row into a Joke and order by timex, newest first. insertJokes adds new rows and evicts by
 * smallest timex to keep alljokes near MAX_CACHE. closeConnection clears the shared handle, so the
 * next construction opens a fresh connection.
 */
package com.meltario.logic;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.meltario.model.Joke;

import java.util.ArrayList;

public class DataBase {

	/**
	 * Static, so closing it through one instance affects all instances.
	 */
	private static SQLiteDatabase db = null;
	final static String DB_NAME = "userdb";
	final static String TABLE_JOKESDETAIL = "jokesdetail";
	final static String TABLE_STARJOKES = "starjokes";
	final static String TABLE_ALLJOKES = "alljokes";
	/**
	 * Row count kept in alljokes by insertJokes.
	 */
	final static int MAX_CACHE = 20;

	/**
	 * Inserts only when starjokes has no row with this hid; commentcnt is not written here.
	 */
	public void saveFavouriteJoke(Joke n) {
		if (!isExist(TABLE_STARJOKES, String.valueOf(n.id))) {

			String insertJoke = "INSERT INTO " + TABLE_STARJOKES
					+ " (hid,user,title,body,tag,url,read,star,timex)"
					+ " VALUES(?,?,?,?,?,?,?,?,?)";
			Log.v("database", insertJoke);
			db.execSQL(insertJoke, new Object[] { String.valueOf(n.id), n.user,
					n.title, n.body, n.tag, n.url, n.read, n.star, n.dateStr });
		}
	}

	/**
	 * The table name is concatenated into the SQL, so callers pass one of the table constants.
	 * Only hid is bound.
	 */
	public boolean isExist(String TABLE, String hid) {
		String sqlExist = "SELECT " + "hid" + " FROM " + TABLE
				+ " WHERE hid = ?";

		Cursor cur = db.rawQuery(sqlExist, new String[] { hid });
		// The count is read before the cursor is closed.
		int cnt = cur.getCount();
		if (cur != null) {
			cur.close();
		}
		if (cnt > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Only an UPDATE of read, like and commentcnt in alljokes. If no row has this hid, nothing
	 * changes and no row is inserted.
	 */
	public void updateOrInsertJokeNode(Joke n) {
		String hid = String.valueOf(n.id);
		String sqlAll = "UPDATE " + TABLE_ALLJOKES + " SET " + "read=?,"
				+ "like=?," + "commentcnt=?" + " WHERE hid =" + hid;

		// Runs in its own transaction; when called inside updateAllJokes's transaction it nests in
		// it.
		db.beginTransaction();
		db.execSQL(sqlAll, new Object[] { n.read, n.like, n.comment });
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * The connection is opened with schema version 1. Later constructions reuse it until
	 * closeConnection.
	 */
	public DataBase(Context context) {
		if (db == null) {
			DatabaseHelper helper = new DatabaseHelper(context, DB_NAME, null,
					1);
			db = helper.getWritableDatabase();

		}
	}

	/**
	 * Returns the shared handle, which is null after closeConnection until another DataBase is
	 * constructed.
	 */
	public SQLiteDatabase getConnection() {
		return db;
	}

	public void closeConnection() {
		db.close();
		// Clearing the field lets the constructor's null check open a new connection.
		db = null;
	}



	/**
	 * Returns at most 2 alljokes rows whose hid is below the given one, newest timex first. like
	 * and commentcnt are left unset on the Jokes.
	 */
	public ArrayList<Joke> getMoreJokeNodes(String hid) {
		ArrayList<Joke> list = new ArrayList<Joke>(10);

		String selectSql = "SELECT * from " + TABLE_ALLJOKES
				+ " WHERE hid<?"
				+ " ORDER BY timex DESC limit 2";
		Cursor cur = db.rawQuery(selectSql, new String[] { hid });

		// Column indexes are looked up once so the loop reads each row by index.
		int iHid = cur.getColumnIndex("hid");
		int iTitle = cur.getColumnIndex("title");
		int iUser = cur.getColumnIndex("user");
		int iBody = cur.getColumnIndex("body");
		int iTag = cur.getColumnIndex("tag");
		int iUrl = cur.getColumnIndex("url");
		int iRead = cur.getColumnIndex("read");
		int iStar = cur.getColumnIndex("star");
		int iDatetime = cur.getColumnIndex("timex");

		// An empty result skips the loop and returns an empty list.
		if(cur != null && cur.getCount() > 0) {
			cur.moveToFirst();
			do {
				Log.v("loop", getClass().getName()+" getMoreJokeNodes");
				Joke n = new Joke();
				n.id = cur.getInt(iHid);
				n.body = cur.getString(iBody);
				n.tag = cur.getString(iTag);
				n.dateStr = cur.getString(iDatetime);
				n.star = cur.getInt(iStar);
				n.title = cur.getString(iTitle);
				n.user = cur.getString(iUser);
				n.url = cur.getString(iUrl);
				n.read = cur.getInt(iRead);
				list.add(n);
			} while (cur.moveToNext());
			
		}
		if(cur != null) {
			cur.close();
		}

		return list;
	}

	
	
	/**
	 * page is zero-based: offset is page*pagesize. For example, page 2 with pagesize 10 gives
	 * "limit 20,10", the 21st to 30th favourites by timex. Both numbers are concatenated, not
	 * bound.
	 */
	public ArrayList<Joke> getJokeNodesByPage(int page, int pagesize) {
		ArrayList<Joke> list = new ArrayList<Joke>(10);

		String selectSql = "SELECT * from " + TABLE_STARJOKES
				+ " ORDER BY timex DESC limit "+ page*pagesize +","+ pagesize;
		Cursor cur = db.rawQuery(selectSql, null);

		int iHid = cur.getColumnIndex("hid");
		int iTitle = cur.getColumnIndex("title");
		int iUser = cur.getColumnIndex("user");
		int iBody = cur.getColumnIndex("body");
		int iTag = cur.getColumnIndex("tag");
		int iUrl = cur.getColumnIndex("url");
		int iRead = cur.getColumnIndex("read");
		int iStar = cur.getColumnIndex("star");
		int iDatetime = cur.getColumnIndex("timex");

		if(cur != null && cur.getCount() > 0) {
			cur.moveToFirst();
			do {
				Log.v("loop", getClass().getName()+" getJokeNodesByPage");
				Joke n = new Joke();
				n.id = cur.getInt(iHid);
				n.body = cur.getString(iBody);
				n.tag = cur.getString(iTag);
				n.dateStr = cur.getString(iDatetime);
				n.star = cur.getInt(iStar);
				n.title = cur.getString(iTitle);
				n.user = cur.getString(iUser);
				n.url = cur.getString(iUrl);
				n.read = cur.getInt(iRead);
				list.add(n);
			} while (cur.moveToNext());
			
		}
		if(cur != null) {
			cur.close();
		}

		return list;
	}
	/**
	 * New hids are inserted, then the oldest rows are evicted. An existing hid is rewritten only
	 * when dirty is 1, and then read is kept. Any exception is printed and swallowed, so the
	 * caller never sees a failure.
	 */
	public void insertJokes(Joke n) {

		try {

			if (!isExist(TABLE_ALLJOKES, String.valueOf(n.id))) {
				String sql = "INSERT INTO "+TABLE_ALLJOKES+" (hid,user,title,body,tag,url,read,star,commentcnt,like,timex)"
						+ " VALUES(?,?,?,?,?,?,?,?,?,?,?)";

				db.execSQL(sql, new Object[] { n.id, n.user, n.title, n.body,
						n.tag, n.url, n.read, n.star, n.comment, n.like,
						n.dateStr });
				// Example: 21 rows after the insert means one deleteOldest call, leaving 20. If
				// several rows share the smallest timex, all of them go and the count drops lower.
				// getCnt returns -1 on an empty cursor, which also ends the loop.
				while (getCnt(TABLE_ALLJOKES) > MAX_CACHE) {
					Log.v("loop", getClass().getName()+" insertJokes");
					deleteOldest(TABLE_ALLJOKES);
				}
				log(sql);
			} else {
				if (n.dirty == 1) {
					String sql = "UPDATE "+TABLE_ALLJOKES+" SET user=?,body=?,title=?,star=?,tag=?,url=?,like=?,commentcnt=?,timex=? WHERE hid ="+n.id;
					Log.v("database", sql);
					db.execSQL(sql, new Object[] { n.user, n.body, n.title,
							n.star, n.tag, n.url, n.like, n.comment, n.dateStr });
					log(sql);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * The only reader that fills both like and commentcnt.
	 */
	public ArrayList<Joke> getAllJokes() {
		String sql = "SELECT * FROM " + TABLE_ALLJOKES + " ORDER BY timex DESC";
		Cursor cur = db.rawQuery(sql, null);
		log(sql);

		ArrayList<Joke> list = new ArrayList<Joke>();

		
		if (cur != null && cur.getCount() > 0) {
			int iHid = cur.getColumnIndex("hid");
			int iTitle = cur.getColumnIndex("title");
			int iUser = cur.getColumnIndex("user");
			int iBody = cur.getColumnIndex("body");
			int iTag = cur.getColumnIndex("tag");
			int iUrl = cur.getColumnIndex("url");
			int iRead = cur.getColumnIndex("read");
			int iIndex = cur.getColumnIndex("like");
			int iComment = cur.getColumnIndex("commentcnt");

			int iStar = cur.getColumnIndex("star");
			int iDatetime = cur.getColumnIndex("timex");
			cur.moveToFirst();

			do {
				Log.v("loop", getClass().getName()+" getAllJokes");
				Joke n = new Joke();
				n.id = cur.getInt(iHid);
				n.body = cur.getString(iBody);
				n.tag = cur.getString(iTag);
				n.dateStr = cur.getString(iDatetime);
				n.star = cur.getInt(iStar);
				n.title = cur.getString(iTitle);
				n.user = cur.getString(iUser);
				n.like = cur.getString(iIndex);
				n.comment = cur.getString(iComment);
				n.url = cur.getString(iUrl);
				n.read = cur.getInt(iRead);
				list.add(n);
			} while (cur.moveToNext());
		}
		if (cur != null) {
			cur.close();
		}
		return list;
	}


	/**
	 * Reads starjokes, which has no like column, so like stays unset.
	 */
	public ArrayList<Joke> getFavouriteJokes() {
		String sql = "SELECT * FROM " + TABLE_STARJOKES + " ORDER BY timex DESC";
		Cursor cur = db.rawQuery(sql, null);
		log(sql);

		int iHid = cur.getColumnIndex("hid");
		int iTitle = cur.getColumnIndex("title");
		int iUser = cur.getColumnIndex("user");
		int iBody = cur.getColumnIndex("body");
		int iTag = cur.getColumnIndex("tag");
		int iUrl = cur.getColumnIndex("url");
		int iRead = cur.getColumnIndex("read");
		int iStar = cur.getColumnIndex("star");
		int iComment = cur.getColumnIndex("commentcnt");
		int iDatetime = cur.getColumnIndex("timex");

		ArrayList<Joke> list = new ArrayList<Joke>();

		if (cur != null && cur.getCount() > 0) {
			cur.moveToFirst();
			do {
				Log.v("loop", getClass().getName()+" getFavouriteJokes");
				Joke n = new Joke();
				n.id = cur.getInt(iHid);
				n.body = cur.getString(iBody);
				n.tag = cur.getString(iTag);
				n.dateStr = cur.getString(iDatetime);
				n.star = cur.getInt(iStar);
				n.title = cur.getString(iTitle);
				n.user = cur.getString(iUser);
				n.url = cur.getString(iUrl);
				n.comment = cur.getString(iComment);
				n.read = cur.getInt(iRead);
				list.add(n);
			} while (cur.moveToNext());
		}
		if (cur != null) {
			cur.close();
		}
		return list;
	}

	/**
	 * Deletes every row whose timex equals the minimum, so ties remove more than one row. Values
	 * in the yyyy-MM-dd HH:mm:ss text form sort lexically in time order, so the minimum is the
	 * earliest.
	 */
	public void deleteOldest(String table) {
		String sql = "DELETE from "+table+" WHERE timex =(SELECT min(timex) from "+table+")";
		db.execSQL(sql);
		log(sql);

	}
	/**
	 * MIN over an empty table gives one row holding NULL, so the result is null both then and when
	 * nothing is returned.
	 */
	public String getOldest(String table) {
		String sql = "SELECT min(timex) from "+table;
		Cursor cur = db.rawQuery(sql, null);
		log(sql);
		String date = null;
		if (cur != null && cur.getCount() > 0) {
			cur.moveToFirst();
			date = cur.getString(0);
		}
		if (cur != null) {
			cur.close();
		}
		return date;
	}

	void log(String s) {
		Log.v("sql", s);
	}


	/**
	 * Counts non-null hid values. -1 is returned only if the cursor has no row.
	 */
	public int getCnt(String TABLE) {
		String sql = "SELECT COUNT(hid) FROM " + TABLE;
		log(sql);
		int cnt = -1;
		Cursor cur = db.rawQuery(sql, null);
		if (cur != null && cur.getCount() > 0) {
			cur.moveToFirst();
			cnt = cur.getInt(0);
		}
		if (cur != null) {
			cur.close();
		}
		return cnt;
	}
	/**
	 * Only rows whose read is exactly 1; rows with other values or NULL fall in neither this list
	 * nor getUnreadJokes.
	 */
	public ArrayList<Joke> getReadJokes() {
		String sql = "SELECT * FROM " + TABLE_ALLJOKES + " WHERE read=1 ORDER BY timex DESC";
		Cursor cur = db.rawQuery(sql, null);
		log(sql);

		int iHid = cur.getColumnIndex("hid");
		int iTitle = cur.getColumnIndex("title");
		int iUser = cur.getColumnIndex("user");
		int iBody = cur.getColumnIndex("body");
		int iTag = cur.getColumnIndex("tag");
		int iUrl = cur.getColumnIndex("url");
		int iRead = cur.getColumnIndex("read");
		int iComment = cur.getColumnIndex("commentcnt");
		int iStar = cur.getColumnIndex("star");
		int iDatetime = cur.getColumnIndex("timex");

		ArrayList<Joke> list = new ArrayList<Joke>();

		if (cur != null && cur.getCount() > 0) {
			cur.moveToFirst();
			do {
				Log.v("loop", getClass().getName()+" getReadJokes");
				Joke n = new Joke();
				n.id = cur.getInt(iHid);
				n.body = cur.getString(iBody);
				n.tag = cur.getString(iTag);
				n.dateStr = cur.getString(iDatetime);
				n.star = cur.getInt(iStar);
				n.title = cur.getString(iTitle);
				n.user = cur.getString(iUser);
				n.url = cur.getString(iUrl);
				n.comment = cur.getString(iComment);
				n.read = cur.getInt(iRead);
				list.add(n);
			} while (cur.moveToNext());
		}
		if (cur != null) {
			cur.close();
		}
		return list;
	}
	/**
	 * Complement of getReadJokes for read = 0 only.
	 */
	public ArrayList<Joke> getUnreadJokes() {
		String sql = "SELECT * FROM " + TABLE_ALLJOKES + " WHERE read=0 ORDER BY timex DESC";
		Cursor cur = db.rawQuery(sql, null);
		log(sql);

		int iHid = cur.getColumnIndex("hid");
		int iTitle = cur.getColumnIndex("title");
		int iUser = cur.getColumnIndex("user");
		int iBody = cur.getColumnIndex("body");
		int iTag = cur.getColumnIndex("tag");
		int iUrl = cur.getColumnIndex("url");
		int iRead = cur.getColumnIndex("read");
		int iComment = cur.getColumnIndex("commentcnt");
		int iStar = cur.getColumnIndex("star");
		int iDatetime = cur.getColumnIndex("timex");

		ArrayList<Joke> list = new ArrayList<Joke>();

		if (cur != null && cur.getCount() > 0) {
			cur.moveToFirst();
			do {
				Log.v("loop", getClass().getName()+" getUnreadJokes");
				Joke n = new Joke();
				n.id = cur.getInt(iHid);
				n.body = cur.getString(iBody);
				n.tag = cur.getString(iTag);
				n.dateStr = cur.getString(iDatetime);
				n.star = cur.getInt(iStar);
				n.title = cur.getString(iTitle);
				n.user = cur.getString(iUser);
				n.url = cur.getString(iUrl);
				n.comment = cur.getString(iComment);
				n.read = cur.getInt(iRead);
				list.add(n);
			} while (cur.moveToNext());
		}
		if (cur != null) {
			cur.close();
		}
		return list;
	}
	/**
	 * Wraps all inserts and evictions in one transaction so they commit together. insertJokes
	 * catches its own exceptions, so the transaction is still marked successful after a failed
	 * row. An empty list does nothing.
	 */
	public void updateAllJokes(ArrayList<Joke> list) {
		int cnt = list.size();
		if(cnt > 0) {
			db.beginTransaction();
			for(int i=0;i<cnt;i++) {
				Log.v("loop", getClass().getName()+" updateAllJokes");
				insertJokes(list.get(i));
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}
	/**
	 * IF NOT EXISTS makes repeated calls harmless. starjokes lacks the like column. The return
	 * value is always true.
	 */
	public boolean initDatabase() {
		String createFavouriteTable = "CREATE TABLE IF NOT EXISTS " + TABLE_STARJOKES + " (hid int,"
				+ "title char(200)," + "user char(200)," + "body char(200),"
				+ "tag char(20)," + "url char(20)," + "read int,"
				+ "star int,"+"commentcnt int,"
				+ "timex datetime)";
		String createAllTable = "CREATE TABLE IF NOT EXISTS " + TABLE_ALLJOKES + " (hid int,"
		+ "title char(200)," + "user char(200)," + "body char(200),"
		+ "tag char(20)," + "url char(20)," + "read int,"
		+ "star int," + "like int," + "commentcnt int,"
		+ "timex datetime)";

		
		db.execSQL(createFavouriteTable);
		db.execSQL(createAllTable);
			
		return true;
	}
	/**
	 * Reads the html column of the first jokesdetail row with this hid, or returns null when there
	 * is none. That table is not created in initDatabase.
	 */
	public String getJokeHTML(String hid) {
		String sql = "SELECT * FROM "+TABLE_JOKESDETAIL+" WHERE hid=?";
		
		Cursor cur = db.rawQuery(sql, new String[] { hid });
		String html = null;
		if(cur != null&& cur.getCount()>0) {
			cur.moveToFirst();
			int index =cur.getColumnIndex("html");
			html = cur.getString(index);
			cur.close();
		} else {
			if(cur != null) {
				cur.close();
			}
		}
		return html;
	}
	/**
	 * Inserts with no existence check, unlike saveFavouriteJoke. The schema defines no key, so
	 * repeated calls add duplicate hid rows.
	 */
	public boolean insertStarJoke(Joke n) {
		String insertJoke = "INSERT INTO "
				+ TABLE_STARJOKES
				+ " (hid,user,title,body,tag,url,read,star,timex)"
				+ " VALUES(?,?,?,?,?,?,?,?,?)";

		db.execSQL(insertJoke, new Object[] { n.id, n.user, n.title, n.body,
				n.tag, n.url, n.read, n.star, n.dateStr });

		return true;
	}
	/**
	 * Each joke goes through insertStarJoke one by one, with no surrounding transaction. The
	 * result is always true.
	 */
	public boolean saveAll(ArrayList<Joke> list) {
		int cnt = list.size();

		for (int i = 0; i < cnt; i++) {
			Log.v("loop", getClass().getName()+" saveAll");
			// insert all jokenodes
			insertStarJoke(list.get(i));
		}

		return true;
	}
	public void deleteFavouriteJoke(Joke n) {
		// Removes every starjokes row with this hid, including duplicates.
		String sql = "DELETE FROM "+TABLE_STARJOKES+" WHERE hid ="+n.id;
		db.execSQL(sql);
	}
	}
