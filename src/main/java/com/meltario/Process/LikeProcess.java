/*
 * Likes a joke through Logic.requestLike, copies the returned like count into the local Joke,
 * posts it to the handler, then saves it as a favourite and as a joke.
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

public class LikeProcess extends AbstractProcess implements ProcessCallback{
	
	/**
	 * Joke being liked; it is changed in place and is also the object sent and saved.
	 */
	Joke node;
	public LikeProcess(Handler handler, Joke node) {
		super(handler);
		this.node = node;
	}

	@Override
	public void runImpl() {
		Logic.requestLike(this,this.node.id);
	}

	@Override
	public void onFailed(ResultSet res) {
	}

	@Override
	public void onSucess(ResultSet res) {
		Message msg = new Message();
    	Bundle data = new Bundle();
    	msg.what = Action.LIKE;
    	// Requires res.jokeList to hold at least one joke, since get(0) on an empty list throws
    	// IndexOutOfBoundsException.
    	this.node.like = res.jokeList.get(0).like;
    	data.putParcelable("node", this.node);
    	msg.setData(data);
		this.handler.sendMessage(msg);
		// Saving happens after the message is sent, so the handler may act on the joke before
		// these calls finish.
		Logic.saveFavourite(node);
		Logic.saveJoke(node);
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
