/*
 * Groups one batch of loaded content: lists of jokes and comments, a user, paging and size values,
 * HTML text, a content version, an action code and a result string.
 */
package com.meltario.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ResultSet implements Parcelable {
	public ArrayList<Joke> jokeList;
	public ArrayList<Comment> commentList;
	public String like;
	public String dislike;
	public String page;
	public String old;
	public int size;
	public String html;
	public long contentVersion;
	public int action;
	public String res;
	public User user;
	
	public void writeToParcel(Parcel out, int flags) {

	}

	public int describeContents() {
		return 0;
	}

}
