package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for Unity's player: the message that a Unity script would receive is printed as one
 * line to standard output.
 */
public class UnityPlayer {
	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String method, String message) {
		System.out.println("UnitySendMessage(" + gameObject + ", " + method + ", " + message + ")");
	}
}
