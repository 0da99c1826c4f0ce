// Stand-in for Huawei's order query request.
package com.huawei.hms.support.api.entity.pay;

public class OrderRequest {
	private String requestId;
	private String time;
	private String keyType;
	private String merchantId;
	public String sign;

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setKeyType(String keyType) {
		this.keyType = keyType;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}
}
