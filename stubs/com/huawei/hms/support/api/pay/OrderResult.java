// Stand-in for Huawei's signed order query answer.
package com.huawei.hms.support.api.pay;

public class OrderResult {
	public int returnCode;
	public String orderID;
	public String amount;
	public String requestId;
	public String sign;

	public int getReturnCode() {
		return returnCode;
	}
}
