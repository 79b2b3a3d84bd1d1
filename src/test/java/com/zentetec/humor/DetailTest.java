/*
 * Checks the detail layer that opens when a list row is clicked: the page it loads, which layers
 * are visible, the links the WebView client handles in shouldOverrideUrlLoading, the menu and the
 * back key. Each link call settles, so any request it starts has finished before the asserts. Rows
 * come from the server's home page; as the asserts show, row 0 is joke 12 and row 1 is joke 11.
 */
package com.zentetec.humor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.meltario.logic.DataBase;
import com.meltario.model.Joke;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class DetailTest extends HumorTestBase {

	@Test
	public void openingAJokeShowsItsPageMarksItReadAndCachesIt() {
		open(1);
		assertTrue(page().contains("The dog"));
		assertEquals(Humor.LAYER_DETAIL, humor.curLayer);
		assertEquals(View.VISIBLE, humor.detailLayer.getVisibility());
		assertEquals(View.GONE, humor.listLayer.getVisibility());
		// Opening the joke marks it read in the database.
		assertEquals(11, new DataBase(RuntimeEnvironment.getApplication()).getReadJokes().get(0).id);
		// With the server stopped, reopening row 1 still shows joke 11 in the detail layer, so the
		// second open does not need the server.
		server.stop();
		back();
		assertEquals(View.GONE, humor.detailLayer.getVisibility());
		click(1);
		assertEquals(View.VISIBLE, humor.detailLayer.getVisibility());
		assertEquals(11, humor.detailCtrl.curNode.id);
	}

	@Test
	public void previousAndNextFollowTheListWithATipAtTheEnds() {
		open(0);
		// On the first row, "!pre" is still handled but only shows the nomore toast.
		assertTrue(link("!pre"));
		assertEquals(humor.getString(R.string.nomore), ShadowToast.getTextOfLatestToast());
		assertTrue(link("!next"));
		assertEquals(11, humor.detailCtrl.curNode.id);
		assertTrue(page().contains("The dog"));
		link("!pre");
		// "!pre" from joke 11 goes back to joke 12.
		assertEquals(12, humor.detailCtrl.curNode.id);
	}

	@Test
	public void refreshAndLikeFetchThePageAgain() throws Exception {
		open(0);
		get("humor/like/other/12");
		// Another user has just liked joke 12 through the server, so the refreshed page shows 1
		// like.
		shadowOf(humor).clickMenuItem(R.id.itemRefresh);
		settle();
		assertTrue(page().contains("1 likes"));
		// The app's own like raises the count to 2 in both the node and the page.
		assertTrue(link("!like"));
		assertEquals("2", humor.detailCtrl.curNode.like);
		assertTrue(page().contains("2 likes"));
		// After these steps, joke 12 is the first row in the favourite tab.
		humor.actionActiveListLayer();
		humor.btnFavouriteNormal.performClick();
		settle();
		assertEquals(12, ((Joke) humor.jokeListAdapter.getItem(0)).id);
	}

	@Test
	public void shareAndWebLinksStartOtherApps() {
		open(0);
		// Share starts a chooser that wraps a send intent carrying the joke body as its text.
		assertTrue(link("!share"));
		Intent chooser = shadowOf(humor).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(humor.detailCtrl.curNode.body, send.getStringExtra(Intent.EXTRA_TEXT));
		// A plain http link is handled by starting an ACTION_VIEW intent for that URL.
		assertTrue(link("http://jokes.example/joke/12"));
		Intent view = shadowOf(humor).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://jokes.example/joke/12", view.getDataString());
	}

	@Test
	public void menuLinkOpensTheOptionsMenu() {
		open(0);
		// menuFlag stays false until "!showmenu" opens the menu, which then shows the comment
		// item.
		assertFalse(humor.menuFlag);
		assertTrue(link("!showmenu"));
		assertTrue(humor.menuFlag);
		assertNotNull(humor.itemComment);
		assertTrue(humor.itemComment.isVisible());
	}

	@Test
	public void backLeavesCommentThenDetailThenListThenTheApp() {
		// Back unwinds one layer at a time: edit name, then comment, then detail with the dialog
		// closed, then the list; the next back finishes the activity.
		open(0);
		link("!comment");
		assertEquals(Humor.LAYER_COMMENT, humor.curLayer);
		humor.imgEditName.performClick();
		assertEquals(Humor.LAYER_COMMENT_EDITNAME, humor.curLayer);
		back();
		assertEquals(Humor.LAYER_COMMENT, humor.curLayer);
		back();
		assertEquals(Humor.LAYER_DETAIL, humor.curLayer);
		assertFalse(humor.commentDlg.isShowing());
		back();
		assertEquals(Humor.LAYER_LIST, humor.curLayer);
		assertEquals(View.VISIBLE, humor.listLayer.getVisibility());
		assertFalse(humor.isFinishing());
		back();
		assertTrue(humor.isFinishing());
	}
}
