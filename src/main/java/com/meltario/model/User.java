/*
 * Plain data holder for a user's id, name, gender, email, date text and IMEI, all kept as strings.
 */
package com.meltario.model;

public class User {
	public String id;
	public String name;
	public String gender;
	public String email;
	public String datestr;
	public String imei;
}
