/*
 * Bridges a Unity game activity to the HMSAgent game and payment APIs. On creation it connects the
 * agent, and on connect it logs in. A logged-in, authenticated user goes through a login sign
 * check, after which the float window is shown and an update check starts. Pay builds and signs a
 * PayReq, keeps its request id in the shared requestId field, and reports success to Unity by
 * message. Unclear payment outcomes fall through to OrderDetail, which queries the order under
 * that same stored id. The float window follows the activity lifecycle: shown on resume, hidden on
 * pause.
 */
package com.BELRENOR.HCRJDSJ.huawei;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.GameLoginSignUtil;
import com.huawei.android.hms.agent.game.handler.ICheckLoginSignHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.GetOrderHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MainActivity extends UnityPlayerActivity {

	MainActivity _Activity;
	
	/**
	 * Sent as merchantId in both pay and order requests, and passed as the cp id to the login sign
	 * check.
	 */
	private String cpId = "890086000102247977";
	private String appId = "100654295";
	/**
	 * Used to verify signatures on pay and order results; pay_priv_key below signs every outgoing
	 * PayReq and OrderRequest.
	 */
	private String pay_pub_key = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAuX3y8Q/yD6J58Wiw/I8riOxOPndNhWAgfh/bQlYes5aLxZJ7HPM/wxAUMfZW6oT699GXGBTaZ1M1zeFDFA8nX7j3QwyMMxR0WCmU79GTq3EWvF6Rw7njzLgt/D+g7d1/i7jAnUaJrrm+pOinqZ5B/n8Z28C3dAFLpn+nJtGbL79rtd3GTnI3vm3c33BRP/I+M3UZxdZ48V0O9a6tdcw+8U95u/Hrn7EM4gVpHviO1Ng6snXRMe4ZUJt3WWxRd/Hd271Es6fgmAhUkG9a6RBmCG2pAT+jyEgst2EZA6fE/pLbu0lEsuHXlcq+TFfS1Uc5sYRyYgrE9sVS78NPNy/V1wIDAQAB";
	private String pay_priv_key = "MIIEuwIBADANBgkqhkiG9w0BAQEFAASCBKUwggShAgEAAoIBAQC5ffLxD/IPonnxaLD8jyuI7E4+d02FYEB+A2bKDu9cqxxYufnn8c/OCLCy3nbvhZl34BqHIMfjWmSA9PHQPqadxOgQXHmlTBEYPUCc0FMngDj7XoBYdwQBiO31K4Rw1D+HnAZdGpfneg0z0LoeuvW+jelrlIl7INclt1gf6Icfi5u71oRJapg+tdhvaAR/3w4lkFgZ1ezdCZ98yk41wB1hY1b51skgeHnjEHwo+W0E2DbcvmIl5fdJr6bTqPR15b9liLIae+FYOGBGo2qnZRACsguOD9CQVVc9KWvVx7K+ddu0ABNc1obGah6NS5XREtikeTJwMqY0cASmv944H1BGZnRORBAVdz17HfI0rZtj2Hmtd8rput7zE4TdxxZF5F6wta6jvqRgJqWi0y3BUZu5SKDD6d3Y2r5zdqDjvCWz1zPF63PPtB/d5ShF3i7O/OHwVD9/0E5f2D1Fmf9m+3a6cfFOtDffKxi+4nhb8JlMKHbwnMDtAebsd9FWs2xTA3N52ohnOfXC3RuFID5BecloZoygkrolD/pXdfkyKfwf4g0Rp/ShP8OOM7rOvMfgF8zTZ7XYqhVmZJO+CIjVyYijSlGTONJ6uuj3LV4y+gb+Uca65jCpEkTKsR5NrqEmd0YlcyhYIQon3elfrRoS5miWCB0m8CiH6bdF9/z89qN5WCUaNsSNa08EwQEH4cUhLJdW6twQWAOAD35Lmt4stptwpvdnmyUQ3D5dQnpbXVmkmcJEk1Gmq94CtoDDF/TkM9bvtnHFtCvfJnd3RKMHrW2z7SUTLJ+8auphVY9k8R/8nuqy9mABPABHd0JS0WBBM+l94YQsLYlQuVW8HlzsRqFZaeVVkxD0bLa+u1DHpKDV2nPhIQnOBeXICsrzsI92/Kthl9FIX/WFR2k1wypZylcaRbUEM1KJJqYsk2qm6EYnKwrtVJVNQyN9OG7LkvAabe9suZBciIfxzXJ9FlCHlYBqgua2hTQDC9PhmTb4ZfcHSguYW+5bRLSo70H4llu8RDKoniWbBux0/560aujsul8PkHTWyIUnGTgjCCxUPklzWPSzBBw3bIcV9yjQE2VZcB8ltsJflNfqecQkyfmLuNlGbl8i6SD+8F8pNMS3mQbKaz2rQSJX+wQ9/YXJ3sEjFKASDZrfDxoDyVH0EaPioiABJiBdq2hxHhdgxFaQg/eBRAp8nfI3vzbqhkkCnyG0TE1if8CKaNS3+N03oYYI+BGe+lQK+Ks6Id/81gJCkEEIpkZ3WIJLLhFdNGo8R+mwXhF1Eq4fBBCVs0blSdvzNffaMJfS3mKwjfSsi1q4IAtgKggTbjyOu3p1mtnhVGZPQTRrZ0zNAzkhV0xtRTcj6gthqGROlsQC6lbv2P8V4MO4hr/0IDdrDAVCqMrvsIF6icXDv6IDEsP6PjWxOaGhJJZQCZTaKghK7/U9ATlLA3VlQ6knswIyMiAocGhrFPZt2of5e9geQe+k59VqBPPIcFN8CJBdeVFVGfXZeUDHBXu4O4d3O+eI873ersYYycx/K0tbAFxkk/Z3Sgm0LX08tH8OE5ObHOZv2d5m";
	private String game_public_key="MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAqoQQ4rwZ2hJnSfpecCKD7nZMyM23/PRzZegjpC6zY7cblb18A5gfpBhMvHDJ7rEGY98gEoeSZBlDqFyTajQ858FBSSL+2lBM40pBdpsJuyzRNRPy3nUcfuP/XejfK5fmefEpsVr6OY1RsyyK14LtVzs7gzbSSfj/MLGP7fc5ZMuz6L0MEvgVW6uctcvZZv2lCAJDJ7gS6/GYpRX/596M4nSWqivJuSH9Z9531GxhFDNEe5K7pk7VcYud2yH3Odbye6xL7SVx3rTPkr1gByf7k1N0jadbnClmPNsl3M+22G53YrBcYEKB67lmzx/O+FKbz7tyoSe5Hj9TKiRw3/oouwIDAQAB";
	private String game_priv_key=""; // not shipped: the game server holds the private key

	
	/**
	 * Shared by Pay and OrderDetail: createPayReq writes it, and OrderDetail reads it and clears
	 * it once an order outcome is final, so a query only refers to an order after a Pay in this
	 * activity.
	 */
	private String requestId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("OnCreate", "------------------------>on create");
		_Activity = this;

        // Login waits for the connect callback, and onConnect ignores rst, so login is attempted
        // whatever the connect result.
        HMSAgent.connect(this, new ConnectHandler() {
            @Override
            public void onConnect(int rst) {
            	Log.v("onConnect", "------------------------>on Connect");
               huaWeiLogin();
            }
        });

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    Log.v("onResume", "------------------------>on show float");
	    // Runs on every resume, including the first, which can come before login finishes;
	    // showfloat is called again after the login sign check.
	    showfloat();
	}
	
	@Override
	protected void onPause() {
	    super.onPause();
	    // Pairs with the showfloat call in onResume so the window is hidden while the activity is
	    // paused.
	    hidefloat();
	 }
	
	private void huaWeiLogin() {
		//Login
		HMSAgent.Game.login(new LoginHandler() {
            @Override
            public void onResult(int retCode, GameUserData userData) {
                // Failed logins, a null userData and users whose getIsAuth is not 1 all stop here
                // with no retry and no message.
                if (retCode == 0 && userData != null) {
                    if (userData.getIsAuth() == 1) {
                        // server check
                        GameLoginSignUtil.checkLoginSign(appId, cpId, game_priv_key, game_public_key, userData,
                                new ICheckLoginSignHandler() {
                                    @Override
                                    public void onCheckResult(String code, String resultDesc, boolean isCheckSuccess) {
                                        // The callback ignores code, resultDesc and
                                        // isCheckSuccess, so the float window and the update check
                                        // follow any check outcome.
                                        showfloat();
                                        checkUpdate();
                                    }
                                });
                    }
                }
            }

            @Override
            public void onChange() {
                // onChange restarts the whole login flow, so the new account goes through the same
                // auth test and sign check.
                huaWeiLogin();
            }
        }, 1);
    }
	
	private void showfloat() {
		HMSAgent.Game.showFloatWindow(this);
	}
	
	private void hidefloat(){
		HMSAgent.Game.hideFloatWindow(this);
	}
	
	private void checkUpdate(){
		HMSAgent.checkUpdate(this, new CheckUpdateHandler() {
            @Override
            public void onResult(int rst) {
            }
        });
	}
	
	/**
	 * 
	 * @param p_productName 商品名称
	 * @param p_productDesc 商品详情
	 * @param amount 商品金额
	 */
	public void Pay(String p_productName, String p_productDesc, float amount){
        PayReq payReq = createPayReq(p_productName, p_productDesc, amount);
        HMSAgent.Pay.pay(payReq, new PayHandler() {
            @Override
            public void onResult(int retCode, PayResultInfo payInfo) {
                if (retCode == 0 && payInfo != null) {                
                    // A zero code alone is not taken as success: the result's signature must
                    // verify against pay_pub_key before Unity is told, and a failed check falls
                    // back to an order query.
                    boolean checkRst = PaySignUtil.checkSign(payInfo, pay_pub_key);
                    if (checkRst) {
                        //success
                    		UnityPlayer.UnitySendMessage("Main Camera", "ClickPayCallback", "");
                    } else {
                        //needs to check with server
                    		OrderDetail();
                    }
                } else if (retCode == -1005
                        || retCode == 30002
                        || retCode == 30005) {
                    //needs to query result with server
                	OrderDetail();
                } else {
                	// Any other code ends the payment with only a log line; Unity gets no callback
                	// and requestId keeps its value.
                	showLog("game pay: onResult: pay fail=" + retCode);
                }
            }
        });
	}
	
	public void showLog(String p_log){
		Log.v("Show Log", "-------------->"+p_log);
	}
	
    private PayReq createPayReq(String p_productName, String p_productDesc, float p_totalAmount) {
        PayReq payReq = new PayReq();
        payReq.productName = p_productName;
        payReq.productDesc = p_productDesc;
        payReq.merchantId = cpId;
        payReq.applicationID = appId;
        // Locale.ROOT keeps a dot as the decimal separator, so 6f becomes "6.00" and 12.5f becomes
        // "12.50".
        payReq.amount = String.format(Locale.ROOT, "%.2f", p_totalAmount);
        DateFormat format = new SimpleDateFormat("yyyyMMddhhmmssSSS", Locale.ROOT);
        SecureRandom sr = new SecureRandom();
        // nextInt spans the whole int range, so the remainder lies in -99999..99999; the sign flip
        // below brings it into 0..99999.
        int randNum = sr.nextInt() % 100000;
        // For example, -42 becomes 42, which %05d pads to "00042", so the id is the 17-character
        // timestamp plus 5 digits, 22 characters in all.
        if(randNum < 0) {
            randNum = - randNum;
        }
        // timestamp followed by a five-digit random suffix
        requestId = String.format(Locale.ROOT, "%s%05d", format.format(new Date()), randNum);
        payReq.requestId = requestId;
        payReq.country = "CN";
        payReq.currency = "CNY";
        payReq.sdkChannel = 3;
        payReq.urlVer = "2";
        payReq.merchantName = "\ufffd\ufffd\ufffd\u06b4\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u07b9\ufffd\u02fe";
        payReq.serviceCatalog = "X6";
        payReq.extReserved = "";
        // The signature is computed last, from the string getStringForSign builds out of the
        // filled request; a field changed after this line would not be covered by it.
        payReq.sign = PaySignUtil.rsaSign(PaySignUtil.getStringForSign(payReq), pay_priv_key);
        return payReq;
    }
	
	public void OrderDetail() {
        OrderRequest or = new OrderRequest();
        or.setRequestId(requestId);
        // Each query carries the current time in milliseconds, so two queries for the same
        // requestId are signed over different content.
        or.setTime(String.valueOf(System.currentTimeMillis()));
        or.setKeyType("1");
        or.setMerchantId(cpId);
        or.sign = PaySignUtil.rsaSign(PaySignUtil.getStringForSign(or), pay_priv_key);
        HMSAgent.Pay.getOrderDetail(or, new GetOrderHandler() {

            @Override
            public void onResult(int retCode, OrderResult orderResult) {
                // A null result is ignored and requestId is kept, so the order can still be
                // queried later.
                if (orderResult == null) {
                    // unknown result
                    return;
                }
                // A return code that differs from retCode is treated as unknown too, again keeping
                // requestId.
                if (orderResult.getReturnCode() != retCode) {
                    // unknown result
                    return;
                }
                if (retCode == 0) {
                    boolean checkRst = PaySignUtil.checkSign(orderResult, pay_pub_key);
                    if (checkRst) {
                        //success
                    	UnityPlayer.UnitySendMessage("Main Camera", "ClickPayCallback", "");
                    }
                    // Cleared even if the signature check fails, since a zero code ends the query
                    // for this order either way.
                    requestId = "";
                } else if (retCode != 30012 && retCode != 30013 && retCode != 30002 && retCode != 30005) {
                    // Every code except these four ends the order and clears the id; the four
                    // listed keep requestId so OrderDetail can be called again for the same order.
                    requestId = "";
                }
            }
        });
    }
}
