/*
 * Removes a joke from favourites and then reloads the favourites list, reusing the favourites-load
 * message so the screen showing them refreshes with the new list.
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

public class DeleteFavouriteJokeProcess extends AbstractProcess implements ProcessCallback{
	/**
	 * Joke to remove, held from construction until runImpl runs.
	 */
	Joke node;
	public DeleteFavouriteJokeProcess(Handler handler, Joke node) {
		super(handler);
		this.node = node;
	}

	@Override
	public void runImpl() {
		// The reload is issued after the delete, so the list it returns is read once the delete
		// call has returned.
		Logic.deleteFavouriteJoke(node);
		// This object is the callback of the reload, not of the delete, which reports nothing
		// back.
		Logic.getFavouriteJoke(this);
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
	public void onHttpFaild() {
	}

	@Override
	public void onParsing() {
	}

	@Override
	public void onParseFail() {
	}

	/**
	 * Uses LOADFAVOURITE and key "list", the same as LoadFavouriteJokesProcess, so the
	 * handler treats this as a favourites reload. Failures send nothing.
	 */
	@Override
	public void onSucess(ResultSet res) {
		Message msg = new Message();
    	Bundle data = new Bundle();
    	msg.what = Action.LOADFAVOURITE;
    	data.putParcelableArrayList("list", res.jokeList);
    	msg.setData(data);
		this.handler.sendMessage(msg);
	}

}
