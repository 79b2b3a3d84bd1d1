/*
 * Tests the logic layer directly: Parser on in-memory XML, DataBase's joke table on the
 * Robolectric application, and StreamToolBox's HTTP status reporting against the started
 * JokeServer. A single recording ProcessCallback appends one short tag per callback to calls, so a
 * test can check which callbacks fired and in what order. JUnit makes a new test instance for each
 * test method, so calls starts empty in every test.
 */
package com.meltario.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.meltario.model.Joke;
import com.meltario.model.ResultSet;
import com.zentetec.humor.HumorTestBase;
import com.zentetec.humor.ProcessCallback;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Rules the app rests on: parsing the server's answers, capping the joke cache, reopening it. */
public class LogicTest extends HumorTestBase {
	final List<String> calls = new ArrayList<String>();
	final ProcessCallback callback = new ProcessCallback() {
		public void onHttp200() { calls.add("200"); }
		public void onHttp404() { calls.add("404"); }
		public void onHttpFaild() { calls.add("fail"); }
		public void onHttp500() { calls.add("500"); }
		public void onParsing() { calls.add("parsing"); }
		public void onParseFail() { calls.add("parsefail"); }
		public void onFailed(ResultSet data) { calls.add("failed"); }
		public void onSucess(ResultSet data) { calls.add("ok"); }
	};

	/**
	 * Wraps the text in a UTF-8 stream and passes the shared callback, so any parse failure is
	 * recorded in calls.
	 */
	ResultSet parse(String text) throws Exception {
		return Parser.parse(new ByteArrayInputStream(text.getBytes("UTF-8")), callback);
	}

	@Test
	public void plainAnswersParseAndBrokenOnesReportAParseFailure() throws Exception {
		ResultSet res = parse(Parser.xml_prefix + "\n<jokes><size>7</size><jokenode><id> 4 </id><title>T</title>"
				+ "<date>2011-03-04 09:00:00.0</date><like>2</like></jokenode></jokes>");
		assertEquals(7, res.size);
		assertEquals(4, res.jokeList.get(0).id);
		assertEquals("2", res.jokeList.get(0).like);
		// Date.getYear counts from 1900, so 111 shows that the year 2011 in the date string was
		// read.
		assertEquals(111, res.jokeList.get(0).datetime.getYear());
		assertNull(res.user);
		// The same answer yields a user only when a line break follows the opening user tag;
		// without it, user stays null.
		assertNull(parse(Parser.xml_prefix + "<jokes><res>1</res><user><id>u</id></user></jokes>").user);
		assertEquals("u", parse(Parser.xml_prefix + "<jokes><res>1</res><user>\n<id>u</id></user></jokes>").user.id);
		// A closing title tag with no opening one makes parse return null, and the last callback
		// recorded is onParseFail.
		assertNull(parse(Parser.xml_prefix + "<jokes><jokenode><id>1</id></title></jokes>"));
		assertEquals("parsefail", calls.get(calls.size() - 1));
	}

	static String day(int day) {
		return String.format("2011-01-%02d 10:00:00", day);
	}

	@Test
	public void jokeCacheKeepsTheNewest20AndRewritesOnlyDirtyRows() {
		DataBase db = new DataBase(RuntimeEnvironment.getApplication());
		db.initDatabase();
		ArrayList<Joke> list = new ArrayList<Joke>();
		for (int i = 1; i <= 22; i++) {
			list.add(joke(i, day(i), 0, "0", null));
		}
		// Twenty-two jokes dated the 1st to the 22nd of January go in, but 20 rows stay;
		// getAllJokes lists them newest first, so index 19 is joke 3 and jokes 1 and 2, the
		// oldest, were dropped.
		db.updateAllJokes(list);
		assertEquals(20, db.getCnt(DataBase.TABLE_ALLJOKES));
		assertEquals(3, db.getAllJokes().get(19).id);
		db.updateOrInsertJokeNode(joke(10, day(10), 1, "0", null));
		Joke dirty = joke(10, day(10), 0, "5", null);
		dirty.dirty = 1;
		list.clear();
		list.add(dirty);
		list.add(joke(11, day(11), 0, "7", null));
		// Joke 10 is flagged dirty and gets its like rewritten to 5 while keeping read 1; joke 11
		// is not dirty and keeps its stored like of 0 rather than 7.
		db.updateAllJokes(list);
		for (Joke j : db.getAllJokes()) {
			if (j.id == 10) {
				assertEquals("5", j.like);
				assertEquals(1, j.read);
			} else if (j.id == 11) {
				assertEquals("0", j.like);
			}
		}
		db.closeConnection();
		// A fresh DataBase still counts 20 rows after closeConnection, so the rows outlive the
		// connection.
		assertEquals(20, new DataBase(RuntimeEnvironment.getApplication()).getCnt(DataBase.TABLE_ALLJOKES));
	}

	@Test
	public void missingPagesReport404AndAClosedPortAFailure() throws Exception {
		// Path 99 returns 404; after server.stop the proxy port refuses connections, and the
		// IOException is reported as a failure. The list holds exactly these two tags, so no 200
		// callback fired.
		assertNull(StreamToolBox.loadStreamFromURL(Logic.genURL(Logic.VIEW) + "99", callback));
		server.stop();
		assertNull(StreamToolBox.loadStreamFromURL(Logic.genURL(Logic.VIEW) + "1", callback));
		assertEquals(Arrays.asList("404", "fail"), calls);
	}
}
