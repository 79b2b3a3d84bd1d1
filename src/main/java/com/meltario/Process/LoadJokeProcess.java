package com.meltario.Process;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zentetec.humor.AbstractProcess;
import com.zentetec.humor.ProcessCallback;
import com.meltario.logic.Logic;
import com.meltario.model.Joke;
import com.meltario.model.ResultSet;

/**
 * Loads a joke's detail HTML, from the cache when present, otherwise by request. Progress and
 * errors reach the handler as plain message codes.
 */
public class LoadJokeProcess extends AbstractProcess implements
		ProcessCallback {
	Joke node;

	public LoadJokeProcess(Handler handler, Joke jk) {
		super(handler);
		this.node = jk;
	}

	@Override
	protected void runImpl() {

		String html = Logic.getJokeNodeCacheHTML(node);
		if (html == null) {
			// not cached: refresh view and request the detail
			handler.sendEmptyMessage(1001);

			Logic.reqeustDetail(this, node);

		} else {

			// On a cache hit, 1000 is queued before the detail message 22, so the handler sees it
			// first.
			handler.sendEmptyMessage(1000);
			ResultSet rs = new ResultSet();
			rs.action = 5;
			rs.html = html;
			// Cached HTML takes the same onSucess path as a fetched page, so it is marked read and
			// saved again.
			this.onSucess(rs);
		}
	}

	@Override
	public void onFailed(ResultSet res) {
		handler.sendEmptyMessage(21);
	}

	@Override
	public void onSucess(ResultSet res) {
		Message msg = new Message();
		Bundle data = new Bundle();

		msg.what = 22;
		String html = res.html;
		// The node itself is changed before being put in the bundle, so the caller's Joke also
		// gets the HTML and read = 1.
		node.html = html;
		node.read = 1;

		data.putParcelable("node", node);
		msg.setData(data);

		handler.sendMessage(msg);
		// save

		Logic.saveJokeDetail(node);

	}

	@Override
	public void onHttp200() {
		handler.sendEmptyMessage(6);

	}

	@Override
	public void onHttp404() {
		handler.sendEmptyMessage(7);
	}

	@Override
	public void onHttp500() {
		handler.sendEmptyMessage(9);

	}

	@Override
	public void onHttpFaild() {
		handler.sendEmptyMessage(8);

	}

	@Override
	public void onParsing() {
		handler.sendEmptyMessage(10);
	}

	@Override
	public void onParseFail() {
		handler.sendEmptyMessage(11);
	}

}
