/*
 * Plain data holder for one comment: a numeric id, the author's name, the date as text, and the
 * body.
 */
package com.meltario.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Comment implements Parcelable {
	public int id;
	public String name;
	public String dateStr;
	public String body;

	public void writeToParcel(Parcel out, int flags) {

	}
	
	public int describeContents() {
		return 0;
	}
}
