package com.meltario.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.meltario.model.Joke;
import com.meltario.model.ResultSet;
import com.zentetec.humor.ProcessCallback;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jokeserver.JokeServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules that the jobs rest on: parsing the server's answers and capping the joke cache. */
@RunWith(RobolectricTestRunner.class)
public class LogicTest {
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

	@Before
	public void freshDatabase() throws Exception {
		java.lang.reflect.Field db = DataBase.class.getDeclaredField("db");
		db.setAccessible(true);
		db.set(null, null);
	}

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
		assertEquals(111, res.jokeList.get(0).datetime.getYear());
		assertNull(res.user);
		assertNull(parse(Parser.xml_prefix + "<jokes><res>1</res><user><id>u</id></user></jokes>").user);
		assertEquals("u", parse(Parser.xml_prefix + "<jokes><res>1</res><user>\n<id>u</id></user></jokes>").user.id);
		assertNull(parse(Parser.xml_prefix + "<jokes><jokenode><id>1</id></title></jokes>"));
		assertEquals("parsefail", calls.get(calls.size() - 1));
	}

	Joke joke(int id, int day, int dirty, String like) {
		Joke j = new Joke();
		j.id = id;
		j.dateStr = String.format("2011-01-%02d 10:00:00", day);
		j.dirty = dirty;
		j.like = like;
		j.read = 0;
		return j;
	}

	@Test
	public void jokeCacheKeepsTheNewest20AndRewritesOnlyDirtyRows() {
		DataBase db = new DataBase(RuntimeEnvironment.getApplication());
		db.initDatabase();
		ArrayList<Joke> list = new ArrayList<Joke>();
		for (int i = 1; i <= 22; i++) {
			list.add(joke(i, i, 0, "0"));
		}
		db.updateAllJokes(list);
		assertEquals(20, db.getCnt(DataBase.TABLE_ALLJOKES));
		assertEquals(3, db.getAllJokes().get(19).id);
		Joke read = joke(10, 10, 0, "0");
		read.read = 1;
		db.updateOrInsertJokeNode(read);
		list.clear();
		list.add(joke(10, 10, 1, "5"));
		list.add(joke(11, 11, 0, "7"));
		db.updateAllJokes(list);
		for (Joke j : db.getAllJokes()) {
			if (j.id == 10) {
				assertEquals("5", j.like);
				assertEquals(1, j.read);
			} else if (j.id == 11) {
				assertEquals("0", j.like);
			}
		}
	}

	@Test
	public void missingPagesReport404AndAClosedPortAFailure() throws Exception {
		JokeServer server = new JokeServer(new File("stubs/jokes.txt")).start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		try {
			assertNull(StreamToolBox.loadStreamFromURL(Logic.genURL(Logic.VIEW) + "99", callback));
			server.stop();
			assertNull(StreamToolBox.loadStreamFromURL(Logic.genURL(Logic.VIEW) + "1", callback));
			assertEquals(Arrays.asList("404", "fail"), calls);
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}
}
