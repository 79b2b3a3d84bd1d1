package com.zentetec.humor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.meltario.Process.DisLikeProcess;
import com.meltario.Process.LoadCommentProcess;
import com.meltario.Process.OldProcess;
import com.meltario.Process.SyncJokeProcess;
import com.meltario.model.Comment;
import com.meltario.model.Joke;

import java.util.ArrayList;

import org.junit.Test;

/** The Process calls that no screen makes yet, run against the server from a started app. */
public class ProcessTest extends HumorTestBase {

	/** Runs the Process on the app's pool, as the app would, and finds its message. */
	Message run(AbstractProcess p, Recorder r, int what) {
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
		ArrayList<Joke> synced = run(new SyncJokeProcess(r), r, Action.SYNC).getData().getParcelableArrayList("res");
		assertEquals(12, synced.size());
		get("humor/hate/other/3");
		assertNull(run(new DisLikeProcess(r, 999), r, Action.DISLIKE));
		assertTrue(humor.pool.isAlive());
		assertEquals("2", run(new DisLikeProcess(r, 3), r, Action.DISLIKE).getData().getString("res"));
		Joke three = joke(3, null, 0, null, null);
		assertTrue(run(new OldProcess(r, three), r, Action.OLD).getData().getString("res").startsWith("I told my boss"));
		get("humor/postcomment/other/3/ann/Ha+ha");
		Message m = run(new LoadCommentProcess(r, three, "0"), r, Action.LOADCOMMENT);
		ArrayList<Comment> comments = m.getData().getParcelableArrayList("comments");
		assertEquals("Ha ha", comments.get(0).body);
		assertEquals("ann", comments.get(0).name);
		assertEquals("0", m.getData().getString("page"));
	}
}
