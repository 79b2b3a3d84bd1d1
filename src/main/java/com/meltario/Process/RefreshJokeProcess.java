/*
 * Reloads one joke's detail from the network without checking the cache, and reports it the way a
 * detail load does. runImpl first sends CAHCEREFRESH, then requests the detail with this object as
 * the callback. onSucess marks the joke read, sends it under "node" as message LOADJOKE and saves
 * it. A failure sends LOADJOKEFAIL, and each HTTP and parse stage sends its own empty message.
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

public class RefreshJokeProcess extends AbstractProcess implements
		ProcessCallback {
	/**
	 * The joke to refresh. It is changed in place, and this same object is parcelled and saved.
	 */
	Joke node;

	public RefreshJokeProcess(Handler handler, Joke jk) {
		super(handler);
		this.node = jk;
	}

	@Override
	protected void runImpl() {

		// refresh view
		handler.sendEmptyMessage(Action.CAHCEREFRESH);
		// CAHCEREFRESH has already been queued, so the handler hears of the refresh before any
		// network callback.
		Logic.reqeustDetail(this, node);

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

		// The handler is sent message LOADJOKE before the detail is saved.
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
