// Stand-in for Huawei's HMS agent handler.
package com.huawei.android.hms.agent.game.handler;

public interface ICheckLoginSignHandler {
	void onCheckResult(String code, String resultDesc, boolean isCheckSuccess);
}
