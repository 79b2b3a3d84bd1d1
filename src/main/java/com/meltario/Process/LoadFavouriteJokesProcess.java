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
 * Posts the favourites from Logic as LOADFAVOURITE under "list". Failure and progress callbacks are
 * empty, so the handler gets no message when loading fails.
 */
public class LoadFavouriteJokesProcess extends AbstractProcess implements ProcessCallback{
	
	public LoadFavouriteJokesProcess(Handler handler) {
		super(handler);
	}
	
	@Override
	public void runImpl() {
		Logic.getFavouriteJoke(this);
	}

	@Override
	public void onFailed(ResultSet res) {
	}

	@Override
	public void onSucess(ResultSet res) {
		Message msg = new Message();
    	Bundle data = new Bundle();
    	msg.what = Action.LOADFAVOURITE;
    	data.putParcelableArrayList("list", res.jokeList);
    	msg.setData(data);
		this.handler.sendMessage(msg);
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
