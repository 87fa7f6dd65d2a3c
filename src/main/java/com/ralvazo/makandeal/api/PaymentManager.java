/*
 * Starts a PayPal or iPay88 checkout for an order and reports the outcome to one
 * PaymentResultListener. pay first records the order in Google Analytics. The chosen payWith
 * method then records each cart item, builds the provider's payment request from the order's DATA
 * entry and the cart, and starts the provider's checkout activity with a result delegate. The
 * delegates later call notifyResult on the singleton, which passes the result to whatever listener
 * is set at that moment.
 */
package com.ralvazo.makandeal.api;

import android.content.Context;

import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.util.AppUtils;
import com.ralvazo.makandeal.view.MakanDealApplication;
import com.ipay.Ipay;
import com.ipay.IpayPayment;
import com.paypal.android.MEP.PayPal;
import com.paypal.android.MEP.PayPalInvoiceData;
import com.paypal.android.MEP.PayPalInvoiceItem;
import com.paypal.android.MEP.PayPalPayment;

import java.math.BigDecimal;
import java.util.List;

public class PaymentManager {
	private static PaymentManager instance = null;
	/**
	 * Holds one listener; setListener replaces any earlier one, and results that arrive with none
	 * set are dropped.
	 */
	private PaymentResultListener listener = null;
	
	private PaymentManager() {
	}
	
	public static PaymentManager getInstance() {
		// Created on first call; the result delegates reach this same instance through
		// getInstance.
		instance = (instance == null)? new PaymentManager() : instance;
		return instance;
	}

	/**
	 * Invoke Ipay88 payment module
	 */
	private void payWithIpay88(Context context, OrderData order) {
		// Any error, including a missing DATA or cart entry, is printed, no checkout starts and the
		// listener gets FAILED.
		try {
			if (context == null)
				throw new Exception("Context null");

			IpayPayment payment = new IpayPayment();
			// DATA holds the placed order with INCREMENT_ID and GRAND_TOTAL, while the outer order
			// holds PAYMENT_TYPE and the contact fields.
			OrderData data = (OrderData) order.get("DATA");
			List<OrderData> cartList = MakanDealApplication.getInstance().getCartItems();
			StringBuffer remark = new StringBuffer();
			OrderData cartItem = null;
			
			// Records each item and builds the remark; items A×2 and B×1 give "1. A Qty: 2 2. B
			// Qty: 1", separated by spaces with none at the end.
			for (int i=0;i<cartList.size();i++) {
				cartItem = cartList.get(i); 
				AnalyticsManager.getInstance(context).trackItem(cartItem);
				remark.append((i + 1) + ". " + cartItem.get("SKU") + " Qty: " + cartItem.get("QTY"));
				if ((i + 1) < cartList.size())
					remark.append(" ");
			}
			
			// AppUtils.isWwwEnabled() decides which of the two merchant code and key pairs is
			// used.
			if (AppUtils.isWwwEnabled()) {
				String merchantCode = "YOUR_IPAY88_MERCHANT_CODE";
				String merchantKey = "YOUR_IPAY88_MERCHANT_KEY";

				payment.setMerchantCode(merchantCode);
				payment.setMerchantKey(merchantKey);
			} else {
				payment.setMerchantCode("YOUR_ALT_IPAY88_MERCHANT_CODE");
				payment.setMerchantKey("YOUR_ALT_IPAY88_MERCHANT_KEY");				
			}

			// PAYMENT_TYPE must hold a PaymentMethod, and its id becomes the iPay88 payment id.
			payment.setPaymentId(String.valueOf(((PaymentMethod)order.get("PAYMENT_TYPE")).getId()));
			payment.setCurrency("MYR");
			payment.setLang("ISO-8859-1");
			payment.setRemark(remark.toString());
			payment.setRefNo(data.get("INCREMENT_ID").toString());
			payment.setAmount(data.get("GRAND_TOTAL").toString());
			payment.setProdDesc("Makandeal Voucher");
			// A missing contact field becomes an empty string, so a missing LASTNAME gives a user
			// name that ends in a space.
			payment.setUserName(order.getOrDefault("FIRSTNAME", "").toString() + " " + 
					order.getOrDefault("LASTNAME", "").toString());
			payment.setUserEmail(order.getOrDefault("EMAIL", "").toString());
			payment.setUserContact(order.getOrDefault("TELEPHONE", "").toString());
			payment.setCountry("MY");
			// The backend post URL is this path under the apiUrl string resource.
			payment.setBackendPostURL(context.getString(R.string.apiUrl) + "/ipay88/processing/backendPost");

			// The result comes back later through Ipay88ResultDelegate, not from this call.
			context.startActivity(Ipay.getInstance().checkout(payment, context, new Ipay88ResultDelegate()));

		} catch (Exception e) {
			e.printStackTrace();
			// the page waiting for the payment hears that it failed
			notifyResult(PaymentResult.FAILED);
		}
	}

	/**
	 * Invoke Paypal payment module
	 */
	private void payWithPaypal(Context context, OrderData order) {
		try {
			if (context == null)
				throw new Exception("Context null");
			
			PayPalPayment payment = new PayPalPayment(); 
			OrderData data = (OrderData) order.get("DATA");
			List<OrderData> cartItems = MakanDealApplication.getInstance().getCartItems();

			StringBuffer remark = new StringBuffer();
			OrderData cartItem = null;
			
			// Same remark as for iPay88 but separated by commas: "1. A Qty: 2, 2. B Qty: 1".
			for (int i=0;i<cartItems.size();i++) {
				cartItem = cartItems.get(i); 
				AnalyticsManager.getInstance(context).trackItem(cartItem);
				remark.append((i + 1) + ". " + cartItem.get("SKU") + " Qty: " + cartItem.get("QTY"));
				if ((i + 1) < cartItems.size())
					remark.append(", ");
			}

			// When isWwwEnabled is true the payment is in MYR to one recipient; otherwise it is in
			// USD to another.
			if (AppUtils.isWwwEnabled()) {
				payment.setCurrencyType("MYR");
				payment.setRecipient("payments@merchant.example");
			} else {
				payment.setCurrencyType("USD");
				payment.setRecipient("facilitator@merchant.example");
			}
			
			payment.setSubtotal(new BigDecimal(data.get("GRAND_TOTAL").toString()));
			payment.setPaymentType(3);
			PayPalInvoiceData invoice = new PayPalInvoiceData();
			// The invoice has a single line for the whole order at GRAND_TOTAL with quantity 1, so
			// it matches the subtotal and not the cart lines.
			PayPalInvoiceItem invoiceItem = new PayPalInvoiceItem();
			
			invoiceItem.setName("Makandeal Voucher");
			invoiceItem.setID(data.get("INCREMENT_ID").toString());
			invoiceItem.setTotalPrice(new BigDecimal(data.get("GRAND_TOTAL").toString()));
			invoiceItem.setUnitPrice(new BigDecimal(data.get("GRAND_TOTAL").toString()));
			invoiceItem.setQuantity(1);
			invoice.getInvoiceItems().add(invoiceItem);
			
			payment.setInvoiceData(invoice);
			payment.setMerchantName("Example Merchant");
			payment.setCustomID(data.get("INCREMENT_ID").toString());
			payment.setMemo(remark.toString());

			// PayPal is set up only when no instance exists yet; later calls reuse the existing
			// instance and its first settings, even if isWwwEnabled has changed since.
			PayPal app = PayPal.getInstance();
			if (app == null)
				if (AppUtils.isWwwEnabled())
					app = PayPal.initWithAppID(context, "YOUR_PAYPAL_APP_ID", 1);
				else
					app = PayPal.initWithAppID(context, "YOUR_ALT_PAYPAL_APP_ID", 0);

			app.setLanguage("en_US");
			payment.setIpnUrl(context.getString(R.string.apiUrl) + "/paypal/ipn/");
			context.startActivity(app.checkout(payment, context, new PaypalResultDelegate()));
		} catch (Exception e) {
			e.printStackTrace();
			// the page waiting for the payment hears that it failed
			notifyResult(PaymentResult.FAILED);
		}
	}
	
	/**
	 * The order is recorded before checkout starts, so its id is already set for the item hits
	 * sent while the request is built.
	 */
	public void pay(Context context, OrderData order, PaymentMethod method) {
		// Report on Google Analytics
		AnalyticsManager.getInstance(context).trackOrder(order);
		// Switch payment method
		switch(method) {
		case PAYPAL:
			payWithPaypal(context, order);
			break;
		// Every method other than PAYPAL goes to iPay88.
		default:
			payWithIpay88(context, order);
			break;
		}
	}

	/**
	 * Reads the listener from the singleton, whichever PaymentManager object this is called on.
	 */
	void notifyResult(PaymentResult result) {
		if (instance != null)
			if (instance.listener != null)
				instance.listener.onResult(result);
	}
	
	public void setListener(PaymentResultListener l) {
		this.listener = l;
	}
}
