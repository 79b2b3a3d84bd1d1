/*
 * Loads the joke list from Logic's cache with no network request and posts it to the handler as
 * LOADALL under key "list". The result goes straight through onSucess, so runImpl itself never
 * triggers the HTTP, parse or failure callbacks.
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

import java.util.ArrayList;

public class LoadAllJokesProcess extends AbstractProcess implements ProcessCallback{

	public LoadAllJokesProcess(Handler handler) {
		super(handler);
	}

	@Override
	public void runImpl() {
		// The ResultSet is built here from the cached list, since no Logic call produces one on
		// this path.
		ArrayList<Joke> list = Logic.loadJokeListFromCache();
		ResultSet res = new ResultSet();
		// The action matches msg.what below.
		res.action = Action.LOADALL;
		res.jokeList = list;
		// onSucess runs on the same thread as runImpl; the message is what carries the list over
		// to the handler's thread.
		this.onSucess(res);
	}

	@Override
	public void onFailed(ResultSet res) {
		this.handler.sendEmptyMessage(Action.LOADHOMEPAGEFAIL);
	}

	@Override
	public void onSucess(ResultSet res) {
		Message msg = new Message();
    	Bundle data = new Bundle();
    	msg.what = Action.LOADALL;
    	data.putParcelableArrayList("list", res.jokeList);
    	msg.setData(data);
		this.handler.sendMessage(msg);
	}

	@Override
	public void onHttp200() {
		this.handler.sendEmptyMessage(Action.HTTP200);
	}

	@Override
	public void onHttp404() {
		this.handler.sendEmptyMessage(Action.HTTP404);
	}

	@Override
	public void onHttp500() {
		this.handler.sendEmptyMessage(Action.HTTP500);
	}

	@Override
	public void onHttpFaild() {
		this.handler.sendEmptyMessage(Action.HTTPFAIL);
	}

	@Override
	public void onParsing() {
		this.handler.sendEmptyMessage(Action.PARSING);
	}

	@Override
	public void onParseFail() {
		this.handler.sendEmptyMessage(Action.PARSEFAILED);
	}

}
