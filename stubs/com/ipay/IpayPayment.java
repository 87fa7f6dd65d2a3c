// Stand-in for the iPay88 SDK's payment request (not served here), with only the setters the app
// calls.
package com.ipay;

/**
 * One payment request to the iPay88 gateway.
 */
public class IpayPayment {
	String merchantCode;
	String merchantKey;
	String paymentId;
	String currency;
	String lang;
	String remark;
	String refNo;
	String amount;
	String prodDesc;
	String userName;
	String userEmail;
	String userContact;
	String country;
	String backendPostURL;

	public void setMerchantCode(String merchantCode) {
		this.merchantCode = merchantCode;
	}

	public void setMerchantKey(String merchantKey) {
		this.merchantKey = merchantKey;
	}

	public void setPaymentId(String paymentId) {
		this.paymentId = paymentId;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setRefNo(String refNo) {
		this.refNo = refNo;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setProdDesc(String prodDesc) {
		this.prodDesc = prodDesc;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public void setUserContact(String userContact) {
		this.userContact = userContact;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setBackendPostURL(String backendPostURL) {
		this.backendPostURL = backendPostURL;
	}
}
