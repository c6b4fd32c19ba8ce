package com.lanvelor.fnsdk.core.entity;

/**
 * Stand-in for the platform SDK (fnsdk): a signed-in account.
 */
public class SsjjFNUser {
	public String name;
	public String uid;
	/** A JSON object text. */
	public String ext;
}
