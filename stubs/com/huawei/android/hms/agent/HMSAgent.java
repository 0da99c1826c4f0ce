// Stand-in for Huawei's HMS agent, with no device services: it answers at once, on the caller's thread, and logs each action.
// HMSAgent.Pay is the billing stand-in: it answers unpaid; only a test's own call may set another answer.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.util.Log;

import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.GetOrderHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.PayResultInfo;

public class HMSAgent {
	private static final String TAG = "HMSAgent";

	public static void connect(Activity activity, ConnectHandler handler) {
		Log.v(TAG, "connect: connected");
		handler.onConnect(0);
	}

	public static void checkUpdate(Activity activity, CheckUpdateHandler handler) {
		Log.v(TAG, "checkUpdate: no update");
		handler.onResult(0);
	}

	public static class Game {
		public static GameUserData player = new GameUserData(1);

		/**
		 * forceLogin is ignored here, whereas in the HMS agent it decides whether a sign-in screen
		 * may be forced on the player.
		 */
		public static void login(LoginHandler handler, int forceLogin) {
			Log.v(TAG, "login: signed in, isAuth=" + player.getIsAuth());
			handler.onResult(0, player);
		}

		/**
		 * Only logs here, whereas the HMS agent's call shows Huawei's floating game button over
		 * the activity.
		 */
		public static void showFloatWindow(Activity activity) {
			Log.v(TAG, "showFloatWindow");
		}

		public static void hideFloatWindow(Activity activity) {
			Log.v(TAG, "hideFloatWindow");
		}
	}

	public static class Pay {
		public static int payCode = 30000;
		public static PayResultInfo payInfo;
		public static int orderCode = -1;
		public static OrderResult order;

		public static void pay(PayReq request, PayHandler handler) {
			Log.v(TAG, "pay: " + PaySignUtil.getStringForSign(request));
			handler.onResult(payCode, payInfo);
		}

		public static void getOrderDetail(OrderRequest request, GetOrderHandler handler) {
			Log.v(TAG, "getOrderDetail: " + PaySignUtil.getStringForSign(request));
			handler.onResult(orderCode, order);
		}
	}
}
