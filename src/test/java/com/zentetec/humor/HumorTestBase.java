package com.zentetec.humor;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.meltario.logic.Cache;
import com.meltario.logic.DataBase;
import com.meltario.logic.Logic;
import com.meltario.model.Joke;
import com.meltario.model.Setting;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import jokeserver.JokeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the joke server stand-in, points the JVM's proxy at it, resets the app's statics and
 * launches the app from Start, as a phone would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HumorTestBase {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	protected JokeServer server;
	protected Humor humor;
	protected Start start;
	final List<Humor> opened = new ArrayList<Humor>();

	@Before
	public void setUpApp() throws Exception {
		System.setProperty("http.proxyHost", "127.0.0.1");
		startServer();
		setStatic(DataBase.class, "db", null);
		setStatic(Cache.class, "SDDIR", "/" + tmp.newFolder("sdcard").getAbsolutePath() + "/");
		Cache.DIR = null;
		Cache.HOME = null;
		Logic.c = null;
		ListLayerCtrl.curLayer = ListLayerCtrl.LAYER_ALL;
		Setting.wifi = Setting.imei = Setting.name = Setting.email = Setting.userid = null;
		Setting.theme = false;
		Setting.autoConnect = true;
		Setting.contentVersion = -1;
	}

	@After
	public void tearDownApp() {
		for (Humor h : opened) {
			h.pool.exit = true;
		}
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Starts the server stand-in on a free port and points the proxy at it. */
	protected void startServer() throws Exception {
		server = new JokeServer(new File("stubs/jokes.txt")).start(0);
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	static void setStatic(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** Start's splash runs 300 ms after it opens, then Start hands over to Humor. */
	protected Humor launch() {
		start = Robolectric.buildActivity(Start.class).setup().get();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
		Intent next = shadowOf(start).getNextStartedActivity();
		humor = Robolectric.buildActivity(Humor.class, next).setup().get();
		opened.add(humor);
		settle();
		return humor;
	}

	/** Lets the pool finish its queue and the main thread handle what it sent, until both rest. */
	protected void settle() {
		while (true) {
			final CountDownLatch done = new CountDownLatch(1);
			while (humor.pool.tasks.size() >= humor.pool.max) {
				Thread.yield();
			}
			humor.pool.execute(new AbstractProcess(null) {
				@Override
				public void run() {
					done.countDown();
				}

				@Override
				protected void runImpl() {
				}
			});
			try {
				done.await(30, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			if (shadowOf(getMainLooper()).isIdle()) {
				return;
			}
			shadowOf(getMainLooper()).idle();
		}
	}

	/** Launches the app and opens the joke in that row. */
	protected void open(int position) {
		launch();
		click(position);
	}

	/** The row view that the list's adapter makes for that position. */
	protected JokeNodeView row(int position) {
		return (JokeNodeView) humor.jokeListAdapter.getView(position, null, humor.jokeList);
	}

	protected void click(int position) {
		humor.jokeList.performItemClick(row(position), position, humor.jokeListAdapter.getItemId(position));
		settle();
	}

	protected String page() {
		return shadowOf(humor.webView).getLastLoadDataWithBaseURL().data;
	}

	protected boolean link(String url) {
		boolean handled = humor.detailCtrl.shouldOverrideUrlLoading(humor.webView, url);
		settle();
		return handled;
	}

	protected void back() {
		humor.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Keeps the next start from connecting, as the auto-connect setting does. */
	protected void stayOffline() {
		RuntimeEnvironment.getApplication().getSharedPreferences(Setting.PREFS_NAME, 0).edit()
				.putBoolean("autoconnect", false).commit();
	}

	/** Stores jokes through the app's own database layer before it starts. */
	protected DataBase seed(Joke... jokes) {
		DataBase db = new DataBase(RuntimeEnvironment.getApplication());
		db.initDatabase();
		db.updateAllJokes(new ArrayList<Joke>(Arrays.asList(jokes)));
		return db;
	}

	protected static Joke joke(int id, String date, int read, String like, String tag) {
		Joke j = new Joke();
		j.id = id;
		j.dateStr = date;
		j.read = read;
		j.like = like;
		j.comment = like;
		j.tag = tag;
		j.title = "title" + id;
		j.body = "body" + id;
		j.url = String.valueOf(id);
		return j;
	}

	/** Asks the server directly, as another phone would. */
	protected String get(String path) throws Exception {
		InputStream in = new URL(Logic.SERVER + path).openStream();
		return new String(in.readAllBytes(), "UTF-8");
	}

	/** Records the messages that a Process sends. */
	protected static class Recorder extends Handler {
		public final List<Message> messages = new ArrayList<Message>();

		public Recorder() {
			super(getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			messages.add(Message.obtain(msg));
		}
	}
}
