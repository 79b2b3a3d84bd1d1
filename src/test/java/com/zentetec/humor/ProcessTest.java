package com.zentetec.humor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

	Message run(AbstractProcess p, Recorder r, int what) {
		p.run();
		shadowOf(getMainLooper()).idle();
		for (Message m : r.messages) {
			if (m.what == what) {
				return m;
			}
		}
		throw new AssertionError("no message " + what);
	}

	@Test
	public void syncDislikeOldAndCommentsRunToTheirMessages() throws Exception {
		launch();
		Recorder r = new Recorder();
		ArrayList<Joke> synced = run(new SyncJokeProcess(r), r, Action.SYNC).getData().getParcelableArrayList("res");
		assertEquals(12, synced.size());
		get("humor/hate/other/3");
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
