// Stand-in for Huawei's sign-in check, which asks Huawei's game server: there is none here, so the check cannot be made.
package com.huawei.android.hms.agent.game;

import android.util.Log;

import com.huawei.android.hms.agent.game.handler.ICheckLoginSignHandler;
import com.huawei.hms.support.api.entity.game.GameUserData;

public class GameLoginSignUtil {
	public static void checkLoginSign(String appId, String cpId, String privateKey, String publicKey,
			GameUserData userData, ICheckLoginSignHandler handler) {
		Log.v("HMSAgent", "checkLoginSign: no game server, check not made");
		handler.onCheckResult("-1", "no game server", false);
	}
}
