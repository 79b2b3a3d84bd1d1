/*
 * Runs Process classes straight on the app's pool against the server and checks the Message each
 * one sends to a Recorder. run clears the recorder, queues the process, settles until the pool and
 * the main looper are both idle, then returns the first recorded message with the wanted what, or
 * null. The second test points the proxy at a local HttpServer that answers every request with 200
 * and plain text, and checks the failure message each process sends.
 */
package com.zentetec.humor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.meltario.Process.ChangeUserNameProcess;
import com.meltario.Process.DisLikeProcess;
import com.meltario.Process.LikeProcess;
import com.meltario.Process.LoadCommentProcess;
import com.meltario.Process.OldProcess;
import com.meltario.Process.RefreshJokeProcess;
import com.meltario.Process.SendCommentProcess;
import com.meltario.Process.SyncJokeProcess;
import com.meltario.logic.DataBase;
import com.meltario.model.Comment;
import com.meltario.model.Joke;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;

import org.junit.Test;

/** The Process calls that no screen makes yet, run against the server from a started app. */
public class ProcessTest extends HumorTestBase {

	/** Runs the Process on the app's pool, as the app would, and finds its message. */
	Message run(AbstractProcess p, Recorder r, int what) {
		// Clearing first keeps messages from an earlier run from matching.
		r.messages.clear();
		humor.pool.execute(p);
		settle();
		for (Message m : r.messages) {
			if (m.what == what) {
				return m;
			}
		}
		return null;
	}

	@Test
	public void syncDislikeOldAndCommentsRunToTheirMessages() throws Exception {
		launch();
		Recorder r = new Recorder();
		// Sync returns 12 jokes under "res", and the favourite table ends up with the same count.
		ArrayList<Joke> synced = run(new SyncJokeProcess(r), r, Action.SYNC).getData().getParcelableArrayList("res");
		assertEquals(12, synced.size());
		assertEquals(synced.size(), new DataBase(humor).getFavouriteJokes().size());
		get("humor/hate/other/3");
		// An unknown id (999) sends no DISLIKE message, and the pool thread keeps running.
		assertNull(run(new DisLikeProcess(r, 999), r, Action.DISLIKE));
		assertTrue(humor.pool.isAlive());
		// After another user's dislike of joke 3, this one brings the result "2".
		assertEquals("2", run(new DisLikeProcess(r, 3), r, Action.DISLIKE).getData().getString("res"));
		Joke three = joke(3, null, 0, null, null);
		// OLD returns the joke's text under "res".
		assertTrue(run(new OldProcess(r, three), r, Action.OLD).getData().getString("res").startsWith("I told my boss"));
		get("humor/postcomment/other/3/ann/Ha+ha");
		// The comment was posted through the server with "+" for a space; it comes back with body
		// "Ha ha" and name ann, and the page number is returned as "0".
		Message m = run(new LoadCommentProcess(r, three, "0"), r, Action.LOADCOMMENT);
		ArrayList<Comment> comments = m.getData().getParcelableArrayList("comments");
		assertEquals("Ha ha", comments.get(0).body);
		assertEquals("ann", comments.get(0).name);
		assertEquals("0", m.getData().getString("page"));
	}

	@Test
	public void anAnswerThatIsNotJokesEndsEachRequestInItsFailure() throws Exception {
		launch();
		// Port 0 lets the system pick a free port; the proxy port then sends every request from
		// the app to this server.
		HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		broken.createContext("/", ex -> {
			byte[] body = "Service unavailable".getBytes("UTF-8");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		broken.start();
		System.setProperty("http.proxyPort", String.valueOf(broken.getAddress().getPort()));
		try {
			Recorder r = new Recorder();
			Joke three = joke(3, null, 0, null, null);
			// Sync, load comments, like and change name each end with ENDLOADING; refresh sends
			// LOADJOKEFAIL and send comment sends LOADCOMMENTFAIL, and the pool survives all six.
			assertNotNull(run(new SyncJokeProcess(r), r, Action.ENDLOADING));
			assertNotNull(run(new LoadCommentProcess(r, three, "0"), r, Action.ENDLOADING));
			assertNotNull(run(new LikeProcess(r, three), r, Action.ENDLOADING));
			assertNotNull(run(new ChangeUserNameProcess(r, "bob"), r, Action.ENDLOADING));
			assertNotNull(run(new RefreshJokeProcess(r, three), r, Action.LOADJOKEFAIL));
			assertNotNull(run(new SendCommentProcess(r, three, "Ha"), r, Action.LOADCOMMENTFAIL));
			assertTrue(humor.pool.isAlive());
		} finally {
			// Stopped in finally so its port is freed even when an assert fails; tearDownApp stops
			// only the JokeServer.
			broken.stop(0);
		}
	}
}
