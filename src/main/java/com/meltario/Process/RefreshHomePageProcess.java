package com.meltario.Process;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zentetec.humor.AbstractProcess;
import com.zentetec.humor.Action;
import com.zentetec.humor.ProcessCallback;
import com.meltario.logic.Logic;
import com.meltario.model.ResultSet;

/**
 * Refreshes the home page and stores the returned jokes. Message HOME carries an empty bundle, so
 * the handler must read the jokes from storage.
 */
public class RefreshHomePageProcess extends AbstractProcess implements
		ProcessCallback {

	public RefreshHomePageProcess(Handler handler) {
		super(handler);
	}

	@Override
	public void runImpl() {
		Logic.reFreshHomePage(this);
	}

	@Override
	public void onSucess(ResultSet res) {

		Message msg = new Message();
		Bundle data = new Bundle();

		msg.what = Action.HOME;
		// The jokes are stored before message HOME is sent, so they are in place when the handler
		// gets it.
		Logic.updateAllJokes(res.jokeList);

		msg.setData(data);

		handler.sendMessage(msg);

	}

	@Override
	public void onFailed(ResultSet res) {
		// A failure sends LOADHOMEPAGEFAIL. HTTP and parse stages report their own codes below.
		handler.sendEmptyMessage(Action.LOADHOMEPAGEFAIL);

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
