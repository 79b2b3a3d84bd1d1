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
 * Always requests the joke's detail and ignores any cached HTML. Success is handled the same way
 * as in LoadJokeProcess.
 */
public class RefreshJokeProcess extends AbstractProcess implements
		ProcessCallback {
	Joke node;

	public RefreshJokeProcess(Handler handler, Joke jk) {
		super(handler);
		this.node = jk;
	}

	@Override
	protected void runImpl() {

		// refresh view
		handler.sendEmptyMessage(1002);
		// 1002 has already been queued, so the handler hears of the refresh before any network
		// callback.
		Logic.reqeustDetail(this, node);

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
		node.html = html;
		// The caller's Joke is changed in place and marked read.
		node.read = 1;

		data.putParcelable("node", node);
		msg.setData(data);

		// The handler is sent message 22 before the detail is saved.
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
