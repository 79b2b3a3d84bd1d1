/*
 * Plain data holder for one joke entry. It carries title, body and HTML text, a tag, a URL,
 * comment and user strings, the date as text and as a Date, and int read, star and dirty values.
 */
package com.meltario.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class Joke implements Parcelable {
	public int id;
	public String dateStr;
	public String like;
	public String body;
	public String title;
	public String html;
	public String tag;
	public int read;
	public String url;
	public String comment;
	public String user;
	public Date datetime;
	public int star;
	public int dirty;

	public boolean isSelected = false;

	public void writeToParcel(Parcel out, int flags) {

	}

	public int describeContents() {
		return 0;
	}
}
