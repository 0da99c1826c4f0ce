// Stand-in for Unity's player: logs each message that would reach the game's scripts.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.v("Unity", gameObject + "." + method + "(" + message + ")");
	}
}
