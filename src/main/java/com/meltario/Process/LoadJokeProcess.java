/*
 * Shows one joke's detail page, using cached HTML when there is any and otherwise requesting the
 * detail with this object as the callback. Both paths end in onSucess. It marks the joke read,
 * sends it to the handler as message LOADJOKE under "node", and then saves it. Each HTTP and parse
 * stage goes to the handler as its own empty message.
 */
package com.meltario.Process;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zentetec.humor.AbstractProcess;
import com.zentetec.humor.Action;
import com.zentetec.humor.ProcessCallback;
import com.meltario.logic.Logic;
import com.meltario.model.Joke;
import com.meltario.model.ResultSet;

public class LoadJokeProcess extends AbstractProcess implements
		ProcessCallback {
	/**
	 * The joke being loaded. onSucess writes the html and read flag into this same object before
	 * parcelling and saving it.
	 */
	Joke node;

	public LoadJokeProcess(Handler handler, Joke jk) {
		super(handler);
		this.node = jk;
	}

	@Override
	protected void runImpl() {

		String html = Logic.getJokeNodeCacheHTML(node);
		// Only a null return from the cache lookup sends the request to the network.
		if (html == null) {
			// not cached: refresh view and request the detail
			handler.sendEmptyMessage(Action.CAHCEMISS);

			Logic.reqeustDetail(this, node);

		} else {

			// On a cache hit, CACHEHIT is queued before the detail message LOADJOKE, so the handler
			// sees it first.
			handler.sendEmptyMessage(Action.CACHEHIT);
			ResultSet rs = new ResultSet();
			rs.action = Action.DETAIL;
			rs.html = html;
			// Calling onSucess directly lets a cache hit share the network path, so the cached
			// page is saved again as well.
			this.onSucess(rs);
		}
	}

	@Override
	public void onFailed(ResultSet res) {
		handler.sendEmptyMessage(Action.LOADJOKEFAIL);
	}

	@Override
	public void onSucess(ResultSet res) {
		Message msg = new Message();
		Bundle data = new Bundle();

		msg.what = Action.LOADJOKE;
		node.html = res.html;
		node.read = 1;

		data.putParcelable("node", node);
		msg.setData(data);

		handler.sendMessage(msg);
		// save

		Logic.saveJokeDetail(node);

	}

	@Override
	public void onHttp200() {
		handler.sendEmptyMessage(Action.HTTP200);

	}

	@Override
	public void onHttp404() {
		handler.sendEmptyMessage(Action.HTTP404);
	}

	@Override
	public void onHttp500() {
		handler.sendEmptyMessage(Action.HTTP500);

	}

	@Override
	public void onHttpFaild() {
		handler.sendEmptyMessage(Action.HTTPFAIL);

	}

	@Override
	public void onParsing() {
		handler.sendEmptyMessage(Action.PARSING);
	}

	@Override
	public void onParseFail() {
		handler.sendEmptyMessage(Action.PARSEFAILED);
	}

}
