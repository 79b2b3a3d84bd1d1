package com.meltario.Process;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zentetec.humor.AbstractProcess;
import com.zentetec.humor.ProcessCallback;
import com.meltario.logic.Logic;
import com.meltario.model.ResultSet;

/**
 * Relays Logic.changeUserName outcomes to the handler: success sends 28 with the ResultSet under
 * "res", and failure sends 29. The HTTP and parse stages send 6 to 11.
 */
public class ChangeUserNameProcess extends AbstractProcess implements ProcessCallback {

	String name;
	public ChangeUserNameProcess(Handler handler ,String name) {
		super(handler);
		this.name = name;
	}

	@Override
	public void runImpl() {
		Logic.changeUserName(this,name);
	}

	@Override
	public void onFailed(ResultSet res) {
		(handler).sendEmptyMessage(29);
	}

	@Override
	public void onSucess(ResultSet res) {
		Message msg = new Message();
    	Bundle data = new Bundle();
    	msg.what = 28;
    	// The whole ResultSet travels as a Parcelable, so ResultSet must stay Parcelable.
    	data.putParcelable("res", res);
    	msg.setData(data);
    	(handler).sendMessage(msg);
	}

	@Override
	public void onHttp200() {
		(handler).sendEmptyMessage(6);
	}

	@Override
	public void onHttp404() {
		(handler).sendEmptyMessage(7);
		
	}

	@Override
	public void onHttp500() {
		(handler).sendEmptyMessage(9);
	}

	@Override
	public void onHttpFaild() {
		(handler).sendEmptyMessage(8);
	}

	@Override
	public void onParsing() {
		(handler).sendEmptyMessage(10);
	}

	@Override
	public void onParseFail() {
		(handler).sendEmptyMessage(11);
	}

}
