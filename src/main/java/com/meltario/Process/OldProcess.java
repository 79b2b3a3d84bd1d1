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

/**
 * Requests a joke's old text and sends only res.old to the handler as message OLD under "res". The
 * node is neither changed nor saved, and the other callbacks send nothing.
 */
public class OldProcess extends AbstractProcess implements ProcessCallback {
	Joke node;

	public OldProcess(Handler handler, Joke node) {
		super(handler);
		this.node = node;
	}

	@Override
	public void runImpl() {
		Logic.reqeustOld(this, this.node.id);
	}

	@Override
	public void onFailed(ResultSet res) {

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
	public void onSucess(ResultSet res) {
		Message msg = new Message();
		Bundle data = new Bundle();

		msg.what = Action.OLD;

		// A null value is passed through as-is.
		data.putString("res", res.old);
		msg.setData(data);

		handler.sendMessage(msg);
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
