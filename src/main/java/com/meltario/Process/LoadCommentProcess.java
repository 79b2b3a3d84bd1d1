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

public class LoadCommentProcess extends AbstractProcess implements ProcessCallback{
	
	String page;
	Joke node;
	/**
	 * The page is passed to Logic.loadComments. The page from the result comes back under "page"
	 * and the comments under "comments" (LOADCOMMENT).
	 */
	public LoadCommentProcess(Handler handler , Joke node, String page) {
		super(handler);
		this.node = node;
		this.page = page;
	}
	@Override
	protected void runImpl() {
		Logic.loadComments(node, page ,this);
	}

	@Override
	public void onFailed(ResultSet res) {
		// Failure sends LOADCOMMENTFAIL. The HTTP and parse stage callbacks below send nothing.
		this.handler.sendEmptyMessage(Action.LOADCOMMENTFAIL);
	}

	@Override
	public void onSucess(ResultSet res) {
		Message msg = new Message();
    	Bundle data = new Bundle();
    	msg.what = Action.LOADCOMMENT;
    	data.putParcelableArrayList("comments", res.commentList);
    	data.putString("page", res.page);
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
