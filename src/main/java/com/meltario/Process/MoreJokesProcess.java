/*
 * Requests more jokes for the id hid, trying the local database first and the network only when
 * the database call returns false. Either source ends in onSucess, which sends the list and its
 * size to the handler as message MORENET. Only jokes that came from the network are then stored. A
 * failure sends NOTLOADEDHOMEPAGE, and each HTTP and parse stage sends its own empty message.
 */
package com.meltario.Process;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zentetec.humor.AbstractProcess;
import com.zentetec.humor.Action;
import com.zentetec.humor.ProcessCallback;
import com.meltario.logic.Logic;
import com.meltario.model.ResultSet;

public class MoreJokesProcess extends AbstractProcess implements
		ProcessCallback {

	String hid;
	/**
	 * Starts true and is cleared only before a network request, so onSucess can tell whether the
	 * list came from the database.
	 */
	boolean isLocal = true;

	public MoreJokesProcess(Handler handler, String hid) {
		super(handler);
		this.hid = hid;

	}

	@Override
	public void runImpl() {

		if (!Logic.requestMoreJokesFromDataBase(hid, this)) {
			// Cleared before the network call, so it is already false if the callback runs during
			// that call.
			isLocal = false;
			Log.v("debug", "more jokes from network");
			Logic.requestMoreJokesById(this, hid);
		} else {
			Log.v("debug", "more jokes from local");
		}
	}

	@Override
	public void onFailed(ResultSet res) {

		handler.sendEmptyMessage(Action.NOTLOADEDHOMEPAGE);

	}

	@Override
	public void onSucess(ResultSet res) {

		Message msg = new Message();
		Bundle data = new Bundle();

		msg.what = Action.MORENET;

		data.putParcelableArrayList("list", res.jokeList);
		data.putInt("size", res.size);
		msg.setData(data);

		handler.sendMessage(msg);

		if (!isLocal) {
			Logic.updateAllJokes(res.jokeList);
		}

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
