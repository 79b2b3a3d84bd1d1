/*
 * Backs the joke ListView with an in-memory list of Joke objects and answers navigation questions
 * about it. getPreNode and getNextNode match jokes by id rather than by reference, and getMinHid
 * gives the lowest id loaded. Each method that changes the list or the selection notifies the
 * view, and rows are JokeNodeView instances refilled through setNode.
 */
package com.zentetec.humor;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meltario.model.Joke;

import java.util.ArrayList;

public class JokeListAdapter extends BaseAdapter {
	ArrayList<Joke> list;
	Context context;
	Humor callback;
	public static String page;

	public Joke getPreNode(Joke node) {
		Joke rtn = null;
		int size = this.list.size();
		Joke curnode = null;
		// list.get(0) is read before searching, so the list must hold at least one joke. A match
		// at index 0 returns null because nothing comes before it.
		Joke preNode = this.list.get(0);
		for (int i = 0; i < size; i++) {
			curnode = list.get(i);
			if (curnode.id == node.id) {
				rtn = preNode;
				if (i == 0) {
					rtn = null;
				}
				break;
			} else {
				preNode = curnode;
			}
		}
		return rtn;
	}

	public Joke getNextNode(Joke node) {
		Joke rtn = null;
		int size = this.list.size();
		Joke curnode = null;
		for (int i = 0; i < size; i++) {
			curnode = list.get(i);
			if (curnode.id == node.id) {
				// The last joke has no successor and yields null; a joke whose id is not in the
				// list also yields null.
				if (i + 1 < this.list.size()) {
					rtn = this.list.get(i + 1);
				} else {
					rtn = null;
				}
				break;
			}
		}
		return rtn;
	}

	public void setSelected(int idx) {
		if (idx >= 0) {
			int size = this.list.size();
			for (int i = 0; i < size; i++) {
				Log.v("loop",this.getClass().getName() + " setSelected");
				Joke node = this.list.get(i);
				node.isSelected = false;
			}
			// Every flag is cleared first, so exactly one joke ends up marked; idx must be below
			// the list size.
			this.list.get(idx).isSelected = true;
			this.notifyDataSetInvalidated();
		}
	}

	public int getMinHid() {
		// Returns -1 for a missing or empty list. Otherwise it scans every id, so for ids 7, 3 and
		// 9 the result is 3.
		if (this.list == null || this.list.size() <= 0) {
			return -1;
		}
		int rtn = 0;
		Joke node = this.list.get(0);
		int size = this.list.size();
		rtn = node.id;
		for (int i = 0; i < size; i++) {
			Log.v("loop",this.getClass().getName() + " getMinHid");
			node = this.list.get(i);
			int tmp = node.id;
			if (tmp < rtn) {
				rtn = tmp;
			}
		}
		return rtn;
	}

	public JokeListAdapter(Humor callback) {
		this.callback = callback;
		this.context = this.callback.c;
	}

	public void setList(ArrayList<Joke> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	public void append(Joke next) {
		this.list.add(next);
		this.notifyDataSetChanged();
	}

	public void appendList(ArrayList<Joke> list) {
		// With no list yet, the given list itself becomes the backing list, so later appends also
		// change the caller's list.
		if (this.list == null)
			this.list = list;
		else {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				Log.v("loop",this.getClass().getName() + " appendlist");
				Joke node = list.get(i);
				this.list.add(node);
			}
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.list == null ? 0 : this.list.size();
	}

	public Object getItem(int position) {
		if (this.list != null && position >= 0 && position < this.list.size()) {
			return this.list.get(position);
		} else
			return null;
	}
	public Joke getLastItem()
	{
		int idx = this.list.size()-1;
		if( idx >= 0 )
		{
			return this.list.get(idx);
		}
		else
		{
			return null;
		}
	}
	public long getItemId(int position) {
		if (this.list != null && position >= 0 && position < this.list.size()) {
			Joke node = this.list.get(position);
			return node.id;
		}
		return -1;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View rtn = convertView;
		Joke node = this.list.get(position);
		// A recycled row is cast to JokeNodeView, since getView here only creates that type, and
		// it is refilled through setNode instead of being inflated again.
		if (rtn == null) {

			rtn = new JokeNodeView(this.callback, node);

		} else {
			JokeNodeView nodeView = (JokeNodeView) rtn;
			nodeView.setNode(node);
		}
		return rtn;
	}

}
