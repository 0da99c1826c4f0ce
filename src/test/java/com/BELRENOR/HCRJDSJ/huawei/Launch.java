/*
 * Brings the app's launcher activity up under Robolectric through create, start and resume. The
 * start test may then make one payment through MainActivity.Pay, and it ends with a pause and a
 * resume so that both lifecycle steps run.
 */
package com.BELRENOR.HCRJDSJ.huawei;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the game as Android and Unity's scripts would: mvn -q test -Dtest=Launch [-Dproduct=.. -Ddesc=.. -Damount=..] */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The launch intent names the launcher component, whose class must load and extend
		// Activity, or forName or asSubclass throws.
		Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(activity, intent).create().start().resume();
	}

	@Test
	public void start() throws ClassNotFoundException {
		// Prints the stubs' android.util.Log output to the console.
		ShadowLog.stream = System.out;
		ActivityController<? extends Activity> game = launch();
		String product = System.getProperty("product");
		// With only -Dproduct=Gold set, the payment goes out with desc Gold and amount 1.0.
		if (product != null) {
			((MainActivity) game.get()).Pay(product, System.getProperty("desc", product),
					Float.parseFloat(System.getProperty("amount", "1")));
		}
		game.pause().resume();
	}
}
