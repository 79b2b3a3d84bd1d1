package com.meltario.Process;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zentetec.humor.AbstractProcess;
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
		// Reads from the cache only, with no network. The HTTP and parse callbacks never fire from
		// this class.
		ArrayList<Joke> list = Logic.loadJokeListFromCache();
		ResultSet res = new ResultSet();
		// The action matches msg.what 24 below.
		res.action = 24;
		res.jokeList = list;
		// Called directly, so success is reported even when the cached list is empty.
		this.onSucess(res);
	}

	@Override
	public void onFailed(ResultSet res) {
		this.handler.sendEmptyMessage(18);
	}

	@Override
	public void onSucess(ResultSet res) {
		Message msg = new Message();
    	Bundle data = new Bundle();
    	msg.what = 24;
    	data.putParcelableArrayList("list", res.jokeList);
    	msg.setData(data);
		this.handler.sendMessage(msg);
	}

	@Override
	public void onHttp200() {
		this.handler.sendEmptyMessage(6);
	}

	@Override
	public void onHttp404() {
		this.handler.sendEmptyMessage(7);
	}

	@Override
	public void onHttp500() {
		this.handler.sendEmptyMessage(9);
	}

	@Override
	public void onHttpFaild() {
		this.handler.sendEmptyMessage(8);
	}

	@Override
	public void onParsing() {
		this.handler.sendEmptyMessage(10);
	}

	@Override
	public void onParseFail() {
		this.handler.sendEmptyMessage(11);
	}

}
