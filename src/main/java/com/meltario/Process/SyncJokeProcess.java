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
 * Synchronizes jokes and sends the list as message SYNC under "res", not "list". Every other
 * callback is empty, so a failure sends no message.
 */
public class SyncJokeProcess extends AbstractProcess implements
		ProcessCallback {

	public SyncJokeProcess(Handler handler) {
		super(handler);
	}

	@Override
	public void runImpl() {

		Logic.synchronJokes(this);
	}

	@Override
	public void onFailed(ResultSet res) {

	}

	@Override
	public void onSucess(ResultSet res) {
		Message msg = new Message();
		Bundle data = new Bundle();

		msg.what = Action.SYNC;
		data.putParcelableArrayList("res", res.jokeList);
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
