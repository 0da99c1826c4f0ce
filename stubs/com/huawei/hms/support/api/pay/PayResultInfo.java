// Stand-in for Huawei's signed payment answer.
package com.huawei.hms.support.api.pay;

public class PayResultInfo {
	public int returnCode;
	public String orderID;
	public String amount;
	public String requestId;
	public String sign;
}
