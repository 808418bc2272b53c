package com.torrito.dekaservice.pojo;

/**
 * Common structure of names on a user.
 */
public interface IUser {

	/**
	 * Display name. Surnames and image are provided separately.
	 */
	String getName();

	String getSurnames();

	String getImage();

}
