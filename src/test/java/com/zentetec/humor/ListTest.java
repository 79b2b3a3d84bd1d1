/*
 * Exercises the joke list: rows built from seeded database jokes, the grouping of counts, the four
 * tabs, deleting favourites, refreshing from the menu, and paging older jokes with an upward swipe
 * at the list's end. Tests that seed call stayOffline first, so the list shows only what seed
 * stored. row asks the adapter for a fresh view, so each row reflects the adapter's current data.
 */
package com.zentetec.humor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.meltario.logic.DataBase;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class ListTest extends HumorTestBase {
	/**
	 * Today's date at 08:00, in the same format as dateStr, so a joke carrying it counts as new.
	 */
	static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 08:00:00";

	@Test
	public void listShowsRowsFromTheDatabase() {
		stayOffline();
		// Joke 2 has 12 likes and the tag string "2:funny;4:short"; joke 1 is read, dated 2011 and
		// has 3 likes.
		seed(joke(1, "2011-01-01 10:00:00", 1, "3", null), joke(2, TODAY, 0, "12", "2:funny;4:short"));
		launch();
		assertEquals(2, humor.jokeListAdapter.getCount());
		JokeNodeView today = row(0);
		assertEquals("title2", today.txtTitle.getText().toString());
		assertEquals("body2", today.txtBody.getText().toString());
		// Twelve likes show as text starting "10+"; the comment count matches because joke() sets
		// comment to the like value.
		assertTrue(today.txtLike.getText().toString().startsWith("10+"));
		assertTrue(today.txtComment.getText().toString().startsWith("10+"));
		// Each tag is "index:label": "2:funny" shows funny on color[2] and "4:short" uses
		// color[4], and the third tag view is hidden because only two tags exist.
		assertEquals("funny", today.txtTag1.getText().toString());
		assertEquals(JokeNodeView.color[2], ((ColorDrawable) today.txtTag1.getBackground()).getColor());
		assertEquals(JokeNodeView.color[4], ((ColorDrawable) today.txtTag2.getBackground()).getColor());
		assertEquals(View.GONE, today.txtTag3.getVisibility());
		// The new marker shows for today's joke and is hidden for the 2011 joke.
		assertEquals(View.VISIBLE, today.imgNew.getVisibility());
		JokeNodeView old = row(1);
		// A count of 3 shows plainly, followed by the peoplelikedthis text.
		assertEquals("3" + humor.getString(R.string.peoplelikedthis), old.txtLike.getText().toString());
		assertEquals(View.GONE, old.imgNew.getVisibility());
	}

	@Test
	public void countsAreGroupedForDisplay() {
		// Counts below 10 show as they are; larger ones show a threshold with "+": 49 gives "20+",
		// 99 gives "50+", 999 gives "100+" and 1000 gives "1000+".
		assertEquals("9", JokeNodeView.getMagicNum(9));
		assertEquals("20+", JokeNodeView.getMagicNum(49));
		assertEquals("50+", JokeNodeView.getMagicNum(99));
		assertEquals("100+", JokeNodeView.getMagicNum(999));
		assertEquals("1000+", JokeNodeView.getMagicNum(1000));
	}

	@Test
	public void tabsLoadUnreadHistoryFavouritesAndAll() {
		stayOffline();
		DataBase db = seed(joke(1, "2011-01-01 10:00:00", 1, "0", "0:a"), joke(2, "2011-01-02 10:00:00", 0, "0", "0:a"),
				joke(3, "2011-01-03 10:00:00", 0, "0", "0:a"));
		// Joke 2 is also saved to the favourite table.
		db.saveFavouriteJoke(joke(2, "2011-01-02 10:00:00", 0, "0", "0:a"));
		launch();
		// Unread lists jokes 2 and 3, the ones with read 0, and the selected button for that tab
		// becomes visible.
		humor.btnUnreadNormal.performClick();
		settle();
		assertEquals(2, humor.jokeListAdapter.getCount());
		assertEquals(View.VISIBLE, humor.btnUnread.getVisibility());
		assertEquals(ListLayerCtrl.LAYER_UNREAD, ListLayerCtrl.curLayer);
		// History lists only the read joke 1.
		humor.btnHistoryNormal.performClick();
		settle();
		assertEquals(1, humor.jokeListAdapter.getCount());
		assertEquals(1, ((com.meltario.model.Joke) humor.jokeListAdapter.getItem(0)).id);
		// Favourites holds joke 2 only, and All shows all three seeded jokes.
		humor.btnFavouriteNormal.performClick();
		settle();
		assertEquals(1, humor.jokeListAdapter.getCount());
		assertEquals(ListLayerCtrl.LAYER_FAVOURITE, ListLayerCtrl.curLayer);
		humor.btnAllNormal.performClick();
		settle();
		assertEquals(3, humor.jokeListAdapter.getCount());
		assertEquals(ListLayerCtrl.LAYER_ALL, ListLayerCtrl.curLayer);
	}

	@Test
	public void deleteButtonRemovesAFavourite() {
		stayOffline();
		DataBase db = seed(joke(5, "2011-01-05 10:00:00", 0, "0", "0:a"));
		db.saveFavouriteJoke(joke(5, "2011-01-05 10:00:00", 0, "0", "0:a"));
		launch();
		// The delete area is hidden in the All tab and shown only on favourite rows.
		assertEquals(View.GONE, row(0).deleteLayer.getVisibility());
		humor.btnFavouriteNormal.performClick();
		settle();
		JokeNodeView fav = row(0);
		assertEquals(View.VISIBLE, fav.deleteLayer.getVisibility());
		// Deleting removes the row from the list and the joke from the favourite table.
		fav.deleteLayer.performClick();
		settle();
		assertEquals(0, humor.jokeListAdapter.getCount());
		assertEquals(0, db.getFavouriteJokes().size());
	}

	@Test
	public void refreshFromTheListMenuLoadsTheHomePage() {
		stayOffline();
		launch();
		// The offline launch lists nothing; the refresh menu item fetches the five home-page jokes
		// and sets an online status.
		assertEquals(0, humor.jokeListAdapter.getCount());
		shadowOf(humor).clickMenuItem(R.id.itemRefresh);
		settle();
		assertEquals(5, humor.jokeListAdapter.getCount());
		assertTrue(humor.txtStatus.getText().toString().startsWith("online@"));
	}

	/**
	 * Selects the last row and idles so the selection applies, then sends a down event at y 300
	 * and an up event distance pixels higher 100 ms later; settle then lets any paging request
	 * finish.
	 */
	void swipeUp(int distance) {
		humor.jokeList.setSelection(humor.jokeListAdapter.getCount() - 1);
		shadowOf(getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		humor.jokeList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		humor.jokeList.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300 - distance, 0));
		settle();
	}

	@Test
	public void swipeAtTheEndPagesOlderJokesUntilAnEmptyPage() {
		launch();
		assertEquals(5, humor.jokeListAdapter.getCount());
		// A 40-pixel swipe is too short to page.
		swipeUp(40);
		assertEquals(5, humor.jokeListAdapter.getCount());
		// A 200-pixel swipe loads the next page: 10 rows, a smallest id of 3, and a status saying
		// 2 jokes are left, the 12 the server has minus the 10 shown.
		swipeUp(200);
		assertEquals(10, humor.jokeListAdapter.getCount());
		assertEquals(3, humor.jokeListAdapter.getMinHid());
		assertEquals(humor.getString(R.string.thereis) + 2 + humor.getString(R.string.jokesleft),
				humor.txtStatus.getText().toString());
		swipeUp(200);
		assertEquals(12, humor.jokeListAdapter.getCount());
		// After the last page, one more swipe gets an empty page, clears hasMoreJokes and adds no
		// rows.
		swipeUp(200);
		assertEquals(false, humor.hasMoreJokes);
		assertEquals(12, humor.jokeListAdapter.getCount());
	}
}
