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
 * Sends the unread jokes to the handler as message LOADUNREAD under "list". Every other callback is
 * empty, so a failure sends no message.
 */
public class LoadUnreadJokesProcess extends AbstractProcess implements
		ProcessCallback {

	public LoadUnreadJokesProcess(Handler handler) {
		super(handler);
	}

	@Override
	public void runImpl() {
		Logic.getUnreadJoke(this);
	}

	@Override
	public void onFailed(ResultSet res) {

	}

	@Override
	public void onSucess(ResultSet res) {
		Message msg = new Message();
		Bundle data = new Bundle();

		msg.what = Action.LOADUNREAD;

		// A null jokeList is put in as-is.
		data.putParcelableArrayList("list", res.jokeList);
		msg.setData(data);

		handler.sendMessage(msg);

	}

	@Override
	public void onHttp200() {

	}

	@Override
	public void onHttp404() {

	}

	@Override
	public void onHttp500() {

	}

	@Override
	public void onHttpFaild() {

	}

	@Override
	public void onParsing() {

	}

	@Override
	public void onParseFail() {

	}

}
