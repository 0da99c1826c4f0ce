/*
 * Tests MainActivity's Huawei sign-in and payment flow against the HMSAgent stub. Each test sets
 * the stub's static answers, launches the activity through Launch, and checks the ordered messages
 * logged under the HMSAgent, Show Log and Unity tags. The answers are static fields, so
 * restoreAnswers puts back the stub's starting values after every test. Pay and order requests are
 * compared through the sorted field string the stub logs for them.
 */
package com.BELRENOR.HCRJDSJ.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.PayResultInfo;

import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * The line the GameLoginSignUtil stub logs each time MainActivity asks it to check a sign-in.
	 */
	private static final String CHECK = "checkLoginSign: no game server, check not made";

	@After
	public void restoreAnswers() {
		// Resets every answer to the value the stub starts with, so that a test which changes them
		// does not change the next test's answers.
		HMSAgent.Game.player = new GameUserData(1);
		HMSAgent.Pay.payCode = 30000;
		HMSAgent.Pay.payInfo = null;
		HMSAgent.Pay.orderCode = -1;
		HMSAgent.Pay.order = null;
	}

	private static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
	}

	private static String sent(String request) {
		// Keeps only the last logged message that starts with request, or an empty string when
		// none does, so a test reads the most recent call.
		return logs("HMSAgent").stream().filter(log -> log.startsWith(request)).reduce((a, b) -> b).orElse("");
	}

	private static String query() {
		// Drops the time field, whose digits differ on each call, so that queries compare exactly:
		// ...&requestId=42&time=987 becomes ...&requestId=42.
		return sent("getOrderDetail: ").replaceAll("&time=\\d+", "");
	}

	@Test
	public void launchChecksAuthenticatedPlayerThenShowsFloatAndChecksUpdate() throws Exception {
		Launch.launch();
		// For an authenticated player (isAuth=1), the expected order is: connect, login, the sign
		// check, showFloatWindow, the update check, then showFloatWindow again.
		assertEquals(List.of("connect: connected", "login: signed in, isAuth=1", CHECK, "showFloatWindow",
				"checkUpdate: no update", "showFloatWindow"), logs("HMSAgent"));
	}

	@Test
	public void launchWithPlayerNotAuthenticatedMakesNoCheckAndNoUpdateCheck() throws Exception {
		// isAuth=0 makes the stub's login report a player who is not authenticated.
		HMSAgent.Game.player = new GameUserData(0);
		Launch.launch();
		assertEquals(List.of("connect: connected", "login: signed in, isAuth=0", "showFloatWindow"), logs("HMSAgent"));
	}

	@Test
	public void floatWindowHiddenOnPauseAndShownOnResume() throws Exception {
		var game = Launch.launch();
		// Clears the launch's messages so that only the pause and resume messages are compared.
		ShadowLog.clear();
		game.pause();
		assertEquals(List.of("hideFloatWindow"), logs("HMSAgent"));
		game.resume();
		assertEquals(List.of("hideFloatWindow", "showFloatWindow"), logs("HMSAgent"));
	}

	@Test
	public void unpaidAnswerIsLoggedAndUnityIsSentNothing() throws Exception {
		MainActivity game = (MainActivity) Launch.launch().get();
		game.Pay("Gold", "100 gold", 12.5f);
		// 12.5f must be sent as 12.50 and requestId as exactly 22 digits, while merchantName may
		// hold any text without an ampersand.
		assertTrue(sent("pay: ").matches("pay: amount=12\\.50&applicationID=100654295&country=CN&currency=CNY"
				+ "&merchantId=890086000102247977&merchantName=[^&]+&productDesc=100 gold&productName=Gold"
				+ "&requestId=\\d{22}&sdkChannel=3&serviceCatalog=X6&urlVer=2"));
		// The stub's default pay code 30000 comes back only as a failure line under Show Log.
		assertEquals(List.of("-------------->game pay: onResult: pay fail=30000"), logs("Show Log"));
		assertTrue(logs("Unity").isEmpty());
	}

	@Test
	public void amountAndRequestIdAreSentInAsciiDigitsWhateverThePhoneLanguage() throws Exception {
		MainActivity game = (MainActivity) Launch.launch().get();
		// Java's \d matches only ASCII 0-9, so these checks fail if MainActivity formats the
		// amount or request id with this locale's own digits.
		Locale.setDefault(Locale.forLanguageTag("ar-EG"));
		game.Pay("Gold", "100 gold", 12.5f);
		assertTrue(sent("pay: ").startsWith("pay: amount=12.50&"));
		assertTrue(sent("pay: ").matches(".*&requestId=\\d{22}&.*"));
	}

	@Test
	public void paidAnswerThatDoesNotVerifyIsQueriedAndUnverifiedOrderSendsNothing() throws Exception {
		// A paid answer whose sign fails verification, plus an empty order answer with code 0: the
		// failed check must lead to an order query for the same request id.
		HMSAgent.Pay.payCode = 0;
		HMSAgent.Pay.payInfo = new PayResultInfo();
		HMSAgent.Pay.payInfo.sign = "bm90IHNpZ25lZA==";
		HMSAgent.Pay.orderCode = 0;
		HMSAgent.Pay.order = new OrderResult();
		MainActivity game = (MainActivity) Launch.launch().get();
		game.Pay("Gold", "100 gold", 12.5f);
		// Takes the digits of requestId from the logged pay request, so
		// ...&requestId=123&sdkChannel=3... gives 123.
		String requestId = sent("pay: ").replaceAll(".*&requestId=(\\d+)&.*", "$1");
		assertEquals("getOrderDetail: keyType=1&merchantId=890086000102247977&requestId=" + requestId, query());
		assertTrue(logs("Unity").isEmpty());
		// Once the order is settled, the next query has no requestId field, because
		// getStringForSign skips null or empty fields.
		game.OrderDetail();
		assertEquals("getOrderDetail: keyType=1&merchantId=890086000102247977", query());
	}

	@Test
	public void pendingCodeIsQueriedAndKeepsRequestIdUntilOrderIsSettled() throws Exception {
		// Under these codes, every OrderDetail call keeps querying the request id that Pay made.
		HMSAgent.Pay.payCode = -1005;
		HMSAgent.Pay.orderCode = 30012;
		HMSAgent.Pay.order = new OrderResult();
		HMSAgent.Pay.order.returnCode = 30012;
		MainActivity game = (MainActivity) Launch.launch().get();
		game.Pay("Gold", "100 gold", 12.5f);
		String query = query();
		assertTrue(query.matches(".*&requestId=\\d{22}"));
		game.OrderDetail();
		// After time is stripped, the repeated query is identical, which shows that the request id
		// was kept.
		assertEquals(query, query());
		// With both codes at 30000, the first call below still sends the request id and settles
		// the order, and the second sends none.
		HMSAgent.Pay.orderCode = HMSAgent.Pay.order.returnCode = 30000;
		game.OrderDetail();
		game.OrderDetail();
		assertEquals("getOrderDetail: keyType=1&merchantId=890086000102247977", query());
	}
}
