/*
 * Changes the user name through Logic.changeUserName and acts as that call's callback, so each
 * stage Logic reports (HTTP status, parsing, result) becomes a message on the handler given to the
 * superclass.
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
 * Relays Logic.changeUserName outcomes to the handler: success sends CHANGEUSERNAME with the
 * ResultSet under "res", and failure sends CHANGEUSERNAMEFAIL. The HTTP and parse stages send
 * HTTP200 to PARSEFAILED.
 */
public class ChangeUserNameProcess extends AbstractProcess implements ProcessCallback {

	/**
	 * Name to request, fixed at construction and passed unchanged to Logic.
	 */
	String name;
	public ChangeUserNameProcess(Handler handler ,String name) {
		super(handler);
		this.name = name;
	}

	@Override
	public void runImpl() {
		// Passes this object as the callback, so the overrides below are what Logic calls as the
		// request moves along.
		Logic.changeUserName(this,name);
	}

	@Override
	public void onFailed(ResultSet res) {
		handler.sendEmptyMessage(Action.CHANGEUSERNAMEFAIL);
	}

	@Override
	public void onSucess(ResultSet res) {
		Message msg = new Message();
    	Bundle data = new Bundle();
    	msg.what = Action.CHANGEUSERNAME;
    	// The whole ResultSet goes as one Parcelable, so a receiver reads it back under the same
    	// key.
    	data.putParcelable("res", res);
    	msg.setData(data);
    	handler.sendMessage(msg);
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
