package com.meltario.Process;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zentetec.humor.AbstractProcess;
import com.zentetec.humor.Action;
import com.zentetec.humor.ProcessCallback;
import com.meltario.logic.Logic;
import com.meltario.model.ResultSet;

public class HomePageProcess extends AbstractProcess implements ProcessCallback{
	
	public HomePageProcess(Handler handler) {
		super(handler);
	}
	@Override
	public void runImpl() {
		Logic.requestHomePage(this);	
	}

	@Override
	public void onFailed(ResultSet res) {
		// LOADHOMEPAGEFAIL on failure, the same code LoadAllJokesProcess uses.
		this.handler.sendEmptyMessage(Action.LOADHOMEPAGEFAIL);
	}

	@Override
	public void onSucess(ResultSet res) {
		Message msg = new Message();
    	Bundle data = new Bundle();
    	msg.what = Action.HOME;
    	// Jokes are stored through Logic.updateAllJokes, not put in the message. HOME carries
    	// an empty Bundle, so the receiver has to reload them itself.
    	Logic.updateAllJokes(res.jokeList);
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
