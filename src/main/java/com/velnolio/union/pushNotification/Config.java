/*
 * Holds the notification config file name, which Model appends to the saved relative directory.
 */
package com.velnolio.union.pushNotification;

public class Config {
	public static String PUSH_NOTIFICATION_CFG_NAME = "PushNotification.xml";
}
