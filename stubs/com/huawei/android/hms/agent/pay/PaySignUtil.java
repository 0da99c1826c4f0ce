// Working replacement for Huawei's payment signing: SHA256withRSA over a request's or answer's sorted fields.
package com.huawei.android.hms.agent.pay;

import android.util.Log;

import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.PayResultInfo;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.StringJoiner;
import java.util.TreeMap;

public class PaySignUtil {
	private static final String TAG = "PaySignUtil";
	private static final String ALGORITHM = "SHA256withRSA";

	public static String getStringForSign(Object request) {
		TreeMap<String, Object> fields = new TreeMap<>();
		for (Field field : request.getClass().getDeclaredFields()) {
			field.setAccessible(true);
			try {
				fields.put(field.getName(), field.get(request));
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		fields.remove("sign");
		StringJoiner content = new StringJoiner("&");
		fields.forEach((name, value) -> {
			if (value != null && !value.toString().isEmpty()) {
				content.add(name + "=" + value);
			}
		});
		return content.toString();
	}

	public static String rsaSign(String content, String privateKey) {
		try {
			Signature signer = Signature.getInstance(ALGORITHM);
			signer.initSign(KeyFactory.getInstance("RSA")
					.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKey))));
			signer.update(content.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(signer.sign());
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			Log.v(TAG, "rsaSign: unreadable private key, not signed: " + e);
			return null;
		}
	}

	public static boolean checkSign(PayResultInfo answer, String publicKey) {
		return verify(getStringForSign(answer), answer.sign, publicKey);
	}

	public static boolean checkSign(OrderResult answer, String publicKey) {
		return verify(getStringForSign(answer), answer.sign, publicKey);
	}

	private static boolean verify(String content, String sign, String publicKey) {
		try {
			Signature verifier = Signature.getInstance(ALGORITHM);
			verifier.initVerify(KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))));
			verifier.update(content.getBytes(StandardCharsets.UTF_8));
			return sign != null && verifier.verify(Base64.getDecoder().decode(sign));
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			Log.v(TAG, "checkSign: failed: " + e);
			return false;
		}
	}
}
