/*
 * Sends a dislike for one joke by id through Logic.requestDisLike and passes the result to the
 * handler as a message.
 */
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
 * Only success (DISLIKE, with the dislike string under "res") and HTTP200 reach the handler. Errors
 * and parse stages are dropped.
 */
public class DisLikeProcess extends AbstractProcess implements ProcessCallback{
	/**
	 * Joke id, passed unchanged to Logic; no Joke object is kept, so nothing local is updated
	 * here.
	 */
	int id;
	public DisLikeProcess(Handler handler , int id ) {
		super(handler);
		this.id=id;
	}
	
	@Override
	public void runImpl() {
		Logic.requestDisLike(this,id);
	}

	@Override
	public void onFailed(ResultSet res) {
	}

	@Override
	public void onSucess(ResultSet res) {
		Message msg = new Message();
    	Bundle data = new Bundle();
    	msg.what = Action.DISLIKE;
    	// Only the dislike string is forwarded; the rest of the ResultSet is dropped, so the
    	// receiver gets no updated joke.
    	data.putString("res", res.dislike);
    	msg.setData(data);
		this.handler.sendMessage(msg);
	}

	@Override
	public void onHttp200() {
		this.handler.sendEmptyMessage(Action.HTTP200);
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
