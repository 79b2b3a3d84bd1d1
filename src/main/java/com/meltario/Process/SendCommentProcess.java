/*
 * Hands the joke and the comment text to Logic.postComment with this object as the callback, so
 * all later progress comes back through the methods below. On success the joke is marked read and
 * parcelled under "node", and it is saved only after the message is queued. Each HTTP and parse
 * stage is forwarded to the handler as an empty message.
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

/**
 * Posts a comment on a joke. The response HTML then replaces the joke's detail page, the same way
 * a detail load does (message LOADJOKE).
 */
public class SendCommentProcess extends AbstractProcess implements
		ProcessCallback {

	/**
	 * Comment text, passed as given to the post request in runImpl.
	 */
	String comment;
	Joke node;

	public SendCommentProcess(Handler handler, Joke jk, String comment) {
		super(handler);
		this.node = jk;
		this.comment = comment;

	}

	@Override
	protected void runImpl() {

		Logic.postComment(node, comment, this);
	}

	@Override
	public void onFailed(ResultSet res) {
		// A failed post sends LOADCOMMENTFAIL rather than LOADJOKEFAIL.
		handler.sendEmptyMessage(Action.LOADCOMMENTFAIL);

	}

	@Override
	public void onSucess(ResultSet res) {

		Message msg = new Message();
		Bundle data = new Bundle();

		msg.what = Action.LOADJOKE;
		node.html = res.html;
		// read is set to 1 here too, so commenting on a joke counts as reading it.
		node.read = 1;
		data.putParcelable("node", node);
		msg.setData(data);
		handler.sendMessage(msg);
		Logic.saveJokeDetail(node);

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
