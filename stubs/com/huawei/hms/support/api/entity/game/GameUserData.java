// Stand-in for Huawei's signed-in player.
package com.huawei.hms.support.api.entity.game;

public class GameUserData {
	private final int isAuth;

	public GameUserData(int isAuth) {
		this.isAuth = isAuth;
	}

	public int getIsAuth() {
		return isAuth;
	}
}
