/*
 * Handles the joke list screen. Tapping a row opens that joke through actionLoadJoke, and an
 * upward swipe that ends with the last row visible asks for more jokes. The static curLayer
 * records which list is on show, and JokeNodeView reads it to decide whether to show the delete
 * strip. The two-argument constructor is the one that sets callback, which onTouch and onItemClick
 * need.
 */
package com.zentetec.humor;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class ListLayerCtrl implements View.OnTouchListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemSelectedListener {
	Humor callback;
	public float px = -1;
	public float py = -1;
	JokeListAdapter jokeListAdapter = null;
	ListView list;
	public final static int LAYER_ALL = 0;
	public final static int LAYER_UNREAD = 1;
	public final static int LAYER_FAVOURITE = 2;
	public final static int LAYER_HISTORY = 3;

	public static int curLayer = LAYER_ALL;

	static final int ALL = 0;
	static final int UNREAD = 1;
	static final int FAVOURITE = 2;
	static final int SHARE = 3;

	public ListLayerCtrl(JokeListAdapter jokeListAdapter) {

	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		ListView list = this.callback.jokeList;
		int firstVisiablePosition = list.getFirstVisiblePosition();
		int lastVisiablePosition = list.getLastVisiblePosition();
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			// py is set only on the first down after a reset, so the swipe is measured from where
			// the gesture began.
			if (this.py == -1) {
				this.py = event.getY();
			}
		}
			break;
		case MotionEvent.ACTION_UP: {
			this.callback.actionHideStatus();
			float offset = event.getY() - this.py;

			// The offset is the up position minus the down position, so a finger moving up by more
			// than 50 pixels gives a value below -50.
			if (offset < -50) // 往上滚动
			{

				if (lastVisiablePosition == list.getCount() - 1) {
					this.callback.actionLoadMoreJokes();
				}
			}

			this.px = -1;
			this.py = -1;
		}
			break;
		}
		// Returning false leaves the event to the ListView, so scrolling and item clicks still
		// work.
		return false;
	}

	public ListLayerCtrl(Humor callback, JokeListAdapter jokeListAdapter) {
		this.callback = callback;
		this.list = this.callback.jokeList;
		this.jokeListAdapter = jokeListAdapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		JokeNodeView v = (JokeNodeView) view;
		this.callback.actionLoadJoke(v.node);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
