/*
 * Holds a snapshot of a user's account: app language, device and user identifiers, email and
 * mobile with a verification flag, a name, a timestamp, an array of ChildProfile2 entries and a
 * SubscriptionPlan object. Each value is read and written through its own getter and setter pair.
 * No method validates or derives anything, so every value is exactly what was last set, including
 * null.
 */
package com.rallelin.youhuu.modal.pojo.Sync;

public class SyncProfile {
	private String app_language;

	private ChildProfile2[] children;

	private String device_id;

	private String email;

	private String mobile;

	/**
	 * A boxed Boolean has three states: true, false, or null when never set.
	 */
	private Boolean mobile_verified;

	private String name;

	private SubscriptionPlan subscription;

	private String timestamp;

	private String user_id;

	public String getApp_language ()
	{
		return app_language;
	}

	public void setApp_language (String app_language)
	{
		this.app_language = app_language;
	}

	public ChildProfile2[] getChildren ()
	{
		return children;
	}

	public void setChildren (ChildProfile2[] children)
	{
		this.children = children;
	}

	public String getDevice_id ()
	{
		return device_id;
	}

	public void setDevice_id (String device_id)
	{
		this.device_id = device_id;
	}

	public String getEmail ()
	{
		return email;
	}

	public void setEmail (String email)
	{
		this.email = email;
	}

	public String getMobile ()
	{
		return mobile;
	}

	public void setMobile (String mobile)
	{
		this.mobile = mobile;
	}

	public Boolean getMobile_verified ()
	{
		return mobile_verified;
	}

	public void setMobile_verified (Boolean mobile_verified)
	{
		this.mobile_verified = mobile_verified;
	}

	public String getName ()
	{
		return name;
	}

	public void setName (String name)
	{
		this.name = name;
	}

	public SubscriptionPlan getSubscription ()
	{
		return subscription;
	}

	public void setSubscription (SubscriptionPlan subscription)
	{
		this.subscription = subscription;
	}

	public String getTimestamp ()
	{
		return timestamp;
	}

	public void setTimestamp (String timestamp)
	{
		this.timestamp = timestamp;
	}

	public String getUser_id ()
	{
		return user_id;
	}

	public void setUser_id (String user_id)
	{
		this.user_id = user_id;
	}

	/**
	 * toString prints only five of the ten fields under the label "ClassPojo". The children array
	 * appears as its type and hash code rather than its elements, because arrays inherit
	 * Object.toString.
	 */
	@Override
	public String toString()
	{
		return "ClassPojo [timestamp = "+timestamp+", name = "+name+", children = "+children+", device_id = "+device_id+", user_id = "+user_id+"]";
	}
}
