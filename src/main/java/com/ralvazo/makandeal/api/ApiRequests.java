/*
 * Builds and starts the app's REST calls. dispatch takes a numeric request id, stores it in the
 * bundle as CONTENT_ID, checks connectivity and routes to one builder per endpoint, while checkout
 * is called directly with an OrderData. Each builder checks its required bundle keys (some also
 * check sign-in through AuthManager) and assembles the URL from getBaseUrl or another configured
 * base. For POST and PUT calls it serialises a JSON object into the bundle under POST_ENTITY, then
 * hands method, callback, URL, request id and bundle to a new ApiTask. When a guard fails nothing
 * is sent and the callback is not called; the cart builders also read shared state, namely the
 * application's cart items and the signed-in user's stored QUOTE_ID.
 */
package com.ralvazo.makandeal.api;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import com.ralvazo.library.http.ApiCallback;
import com.ralvazo.library.http.ApiTask;
import com.ralvazo.library.http.HttpMethod;
import com.ralvazo.library.http.RestClient;
import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.util.AppUtils;
import com.ralvazo.makandeal.view.MakanDealApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends RestClient, from which it takes the context field and isNetworkAvailable; every request
 * runs in its own new ApiTask built on this client.
 */
public class ApiRequests extends RestClient {

	/**
	 * Sends only for a signed-in user; otherwise it returns silently and the callback is never
	 * called. The request id is the bundle's CONTENT_ID, which dispatch sets to 1001.
	 */
	private void sendFriendUrl(Context context, ApiCallback callback, Bundle requestParams) {
		if (AuthManager.getInstance().isSignedIn()) {
			new ApiTask(this).execute(HttpMethod.GET, callback, getBaseUrl(context) + "/api/rest/sendfriendurl", requestParams.getInt("CONTENT_ID"), requestParams);
		}
	}

	/**
	 * Same signed-in guard as sendFriendUrl; this is a GET on the customers collection, while
	 * register POSTs to the same path.
	 */
	private void fetchCustomers(Context context, ApiCallback callback, Bundle requestParams) {
		if (AuthManager.getInstance().isSignedIn()) {
			new ApiTask(this).execute(HttpMethod.GET, callback, getBaseUrl(context) + "/api/rest/customers", requestParams.getInt("CONTENT_ID"), requestParams);
		}
	}

	/**
	 * Public so callers can pass an OrderData, which goes to ApiTask as an extra argument;
	 * dispatch passes null. The request id is fixed at 1012 whatever CONTENT_ID holds, and images
	 * are asked at 405x300.
	 */
	public void fetchProduct(Context context, ApiCallback callback, Bundle requestParams, OrderData oData) {
		if (requestParams != null && requestParams.getString("ENTITY_ID") != null) {
			this.context = context;
			new ApiTask(this).execute(HttpMethod.GET, callback, getBaseUrl(context) + "/api/rest/productext/" + requestParams.getString("ENTITY_ID") + "?imgSize=405x300", 1012, requestParams, oData);
		}

	}

	/**
	 * Pages the product list 50 at a time; for PAGE "2" the path is
	 * /api/rest/productext/?page=2&imgSize=405x300&limit=50. PAGE must be stored as a String,
	 * since Bundle.getString returns null for other types and the request is then skipped.
	 */
	private void fetchProductPage(Context context, ApiCallback callback, Bundle requestParams) {
		if (requestParams != null && requestParams.getString("PAGE") != null) {
			this.context = context;
			new ApiTask(this).execute(HttpMethod.GET, callback, getBaseUrl(context) + "/api/rest/productext/?page=" + requestParams.getString("PAGE") + "&imgSize=405x300&limit=50", requestParams.getInt("CONTENT_ID"), requestParams);
		}
	}

	/**
	 * Asks for the larger 680x400 image size for one product, keyed by ENTITY_ID in the path.
	 */
	private void fetchProductImage(Context context, ApiCallback callback, Bundle requestParams) {
		if (requestParams != null && requestParams.getString("ENTITY_ID") != null) {
			new ApiTask(this).execute(HttpMethod.GET, callback, getBaseUrl(context) + "/api/rest/productimage/" + requestParams.getString("ENTITY_ID") + "?imgSize=680x400", requestParams.getInt("CONTENT_ID"), requestParams);
		}
	}

	/**
	 * Falls back to -1 when CONTENT_ID is absent, where most builders rely on Bundle.getInt
	 * returning 0.
	 */
	private void fetchProductDescription(Context context, ApiCallback callback, Bundle requestParams) {
		if (requestParams != null && requestParams.getString("ENTITY_ID") != null) {
			new ApiTask(this).execute(HttpMethod.GET, callback, getBaseUrl(context) + "/api/rest/productdescription/" + requestParams.getString("ENTITY_ID"), requestParams.getInt("CONTENT_ID", -1), requestParams);
		}
	}

	/**
	 * The EMAIL value is appended to the path as given; the empty default in getString never
	 * applies because the guard already requires a value.
	 */
	private void fetchCustomer(Context context, ApiCallback callback, Bundle requestParams) {
		if (requestParams != null && requestParams.getString("EMAIL") != null) {
			new ApiTask(this).execute(HttpMethod.GET, callback, getBaseUrl(context) + "/api/rest/customers/" + requestParams.getString("EMAIL", ""), requestParams.getInt("CONTENT_ID"), requestParams);
		}
	}

	/**
	 * There is no null check on the bundle itself, so a direct call with null throws; through
	 * dispatch the bundle is never null. If building the JSON fails, the POST still goes out,
	 * carrying whatever POST_ENTITY the bundle already had, if any.
	 */
	private void login(Context context, ApiCallback callback, Bundle requestParams) {
		if (requestParams.get("EMAIL") != null && requestParams.get("PASSWORD") != null) {
			try {
				JSONObject entity_obj = new JSONObject();
				entity_obj.put("email", requestParams.getString("EMAIL"));
				// The PASSWORD value goes into the "hash" field unchanged, whereas register
				// Base64-encodes it.
				entity_obj.put("hash", requestParams.getString("PASSWORD"));

				requestParams.putString("POST_ENTITY", entity_obj.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}

			new ApiTask(this).execute(HttpMethod.POST, callback, getBaseUrl(context) + "/api/rest/customerlogin", requestParams.getInt("CONTENT_ID"), requestParams);
		}
	}

	/**
	 * Unlike login, the ApiTask call sits inside the try, so a JSON failure sends nothing.
	 * FACEBOOK_EXPIRES is optional: JSONObject.put with a null value removes the key, so "expires"
	 * is then left out of the body.
	 */
	private void loginWithFacebook(Context context, ApiCallback callback, Bundle requestParams) {
		if (requestParams != null && requestParams.getString("FACEBOOK_TOKEN") != null) {
			try {
				JSONObject entity_obj = new JSONObject();
				entity_obj.put("access_token", requestParams.getString("FACEBOOK_TOKEN"));
				entity_obj.put("expires", requestParams.getString("FACEBOOK_EXPIRES"));

				requestParams.putString("POST_ENTITY", entity_obj.toString());

				new ApiTask(this).execute(HttpMethod.POST, callback, getBaseUrl(context) + "/api/rest/customerfblogin", requestParams.getInt("CONTENT_ID", -1), requestParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * All four keys must be present; the body goes to the same customers path that fetchCustomers
	 * reads, but with POST.
	 */
	private void register(Context context, ApiCallback callback, Bundle requestParams) {
		if (requestParams.get("EMAIL") != null && requestParams.get("PASSWORD") != null && requestParams.get("FIRSTNAME") != null && requestParams.get("LASTNAME") != null) {
			try {
				JSONObject entity_obj = new JSONObject();
				entity_obj.put("email", requestParams.getString("EMAIL"));
				// The UTF-8 bytes are encoded, so non-ASCII characters survive; Base64.DEFAULT
				// wraps long output and ends with a newline, so for password "abc" the field holds
				// "YWJj\n".
				entity_obj.put("encrypted_password", Base64.encodeToString(requestParams.getString("PASSWORD").getBytes("UTF-8"), Base64.DEFAULT));
				entity_obj.put("firstname", requestParams.getString("FIRSTNAME"));
				entity_obj.put("lastname", requestParams.getString("LASTNAME"));

				requestParams.putString("POST_ENTITY", entity_obj.toString());

			} catch (Exception e) {
				e.printStackTrace();
			}

			new ApiTask(this).execute(HttpMethod.POST, callback, getBaseUrl(context) + "/api/rest/customers", requestParams.getInt("CONTENT_ID"), requestParams);
		}
	}

	/**
	 * Not reachable through dispatch, so the caller must put CONTENT_ID into requestParams itself,
	 * otherwise Bundle.getInt yields 0. The required values are read from oData, which must not be
	 * null.
	 */
	public void checkout(Context context, ApiCallback callback, Bundle requestParams, OrderData oData) {
		String[] reqKeys = new String[]{"PAYMENT_TYPE", "QUOTE_ID"};
		this.context = context;
		// Returns without sending or calling back when PAYMENT_TYPE or QUOTE_ID is missing; the
		// context has already been stored by then.
		for (String key : reqKeys) {
			if (oData.get(key) == null) {
				return;
			}
		}
		try {
			JSONObject entity_obj = new JSONObject();
			// PAYMENT_TYPE must hold a PaymentMethod; any other type throws ClassCastException
			// here, the catch below swallows it, and the POST still goes out without a new
			// POST_ENTITY.
			entity_obj.put("payment_method", ((PaymentMethod) oData.get("PAYMENT_TYPE")).getGatewayCode());
			entity_obj.put("quote_id", oData.get("QUOTE_ID").toString());
			// Optional fields are sent only when present, under the key lower-cased by the root
			// locale's rules; for example, REGION_ID becomes "region_id" on any device.
			for (String key : new String[]{"EMAIL", "FIRSTNAME", "LASTNAME", "REGION_ID", "CITY", "POSTCODE", "COUNTRY_ID", "TELEPHONE"}) {
				if (oData.get(key) != null) {
					entity_obj.put(key.toLowerCase(Locale.ROOT), oData.get(key).toString());
				}
			}
			// The street array holds the lines of STREET (a list when it comes from the addresses
			// reply) then STREET2, and it is always included even when empty.
			JSONArray street = new JSONArray();
			if (oData.get("STREET") instanceof List) {
				// Each list element is sent in its toString form, in list order, before STREET2.
				for (Object line : (List) oData.get("STREET")) {
					street.put(line.toString());
				}
			} else if (oData.get("STREET") != null) {
				street.put(oData.get("STREET").toString());
			}
			if (oData.get("STREET2") != null) {
				street.put(oData.get("STREET2").toString());
			}
			entity_obj.put("street", street);
			requestParams.putString("POST_ENTITY", entity_obj.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// SAVE_ORDER is set even if the JSON step failed, and reaches ApiTask through the bundle.
		requestParams.putBoolean("SAVE_ORDER", true);
		new ApiTask(this).execute(HttpMethod.POST, callback, getBaseUrl(context) + "/api/rest/v2/checkout", requestParams.getInt("CONTENT_ID"), requestParams);
		// The stored QUOTE_ID is dropped as soon as the task is started, before any reply arrives,
		// so updateCartItem sends nothing until a new QUOTE_ID is stored.
		if (AuthManager.getInstance().getUserInfo() != null) {
			AuthManager.getInstance().getUserInfo().remove("QUOTE_ID");
		}
	}

	/**
	 * No guard: always sent, and tagged with 1020 rather than the bundle's CONTENT_ID; through
	 * dispatch both are 1020.
	 */
	private void fetchCart(Context context, ApiCallback callback, Bundle requestParams) {
		new ApiTask(this).execute(HttpMethod.GET, callback, getBaseUrl(context) + "/api/rest/cart", 1020, requestParams);
	}

	/**
	 * Signed-in users only; wishlist items are asked with 200x150 images.
	 */
	public void fetchWishlist(Context context, ApiCallback callback, Bundle requestParams) {
		if (AuthManager.getInstance().isSignedIn()) {
			this.context = context;
			new ApiTask(this).execute(HttpMethod.GET, callback, getBaseUrl(context) + "/api/rest/wishlists?imgSize=200x150", requestParams.getInt("CONTENT_ID"), requestParams);
		}

	}

	public void addToWishlist(Context context, ApiCallback callback, Bundle requestParams) {
		// Needs sign-in plus ENTITY_ID and QTY stored as Strings; QTY is sent as a string value in
		// the JSON body.
		if (AuthManager.getInstance().isSignedIn() && requestParams != null && requestParams.getString("ENTITY_ID") != null && requestParams.getString("QTY") != null) {
			this.context = context;
			try {
				JSONObject entity_obj = new JSONObject();
				entity_obj.put("entity_id", requestParams.getString("ENTITY_ID"));
				entity_obj.put("qty", requestParams.getString("QTY"));
				requestParams.putString("POST_ENTITY", entity_obj.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			new ApiTask(this).execute(HttpMethod.POST, callback, getBaseUrl(context) + "/api/rest/wishlists", requestParams.getInt("CONTENT_ID"), requestParams);
		}
	}

	/**
	 * The search runs only with non-empty text and a CONTENT_ID other than -1. The text is encoded
	 * for the query string, so spaces, "&", "#" and "%" reach the server as typed.
	 */
	private void search(Context context, ApiCallback callback, Bundle requestParams) {
		// SEARCH_TEXT must always be set, because a missing key makes getString return null and
		// length() throw before the -1 check is reached.
		if (requestParams.getString("SEARCH_TEXT").length() > 0 && requestParams.getInt("CONTENT_ID", -1) != -1) {
			new ApiTask(this).execute(HttpMethod.GET, callback, getBaseUrl(context) + "/api/rest/searchengine/?q=" + Uri.encode(requestParams.getString("SEARCH_TEXT")) + "&imgSize=405x300&order=relevance", requestParams.getInt("CONTENT_ID"), requestParams);
		}
	}

	/**
	 * The context argument is not read; every builder except geocodeAddress and the two device
	 * calls takes its host from AppUtils.getApiBaseUrl.
	 */
	private String getBaseUrl(Context context) {
		return AppUtils.getApiBaseUrl();
	}

	private void geocodeAddress(Context context, ApiCallback callback, Bundle requestParams) {
		// Goes to the geocoding URL held in the string resources rather than the API base, with
		// the application's maps API key appended as the key parameter.
		if (requestParams != null && requestParams.getString("ADDRESS") != null) {
			String location = "";
			try {
				// URLEncoder applies form encoding, so "1 Main St" becomes "1+Main+St"; if
				// encoding threw, the address parameter would be sent empty.
				location = URLEncoder.encode(requestParams.getString("ADDRESS"), "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			new ApiTask(this).execute(HttpMethod.GET, callback, context.getString(R.string.geocodeUrl) + "?address=" + location + "&key=" + MakanDealApplication.getInstance().getMapsApiKey(), requestParams.getInt("CONTENT_ID", -1), requestParams);
		}
	}

	// Routes a request id to its endpoint; without network the callback gets null.
	public void dispatch(Context context, int command, ApiCallback callback, int flags, Bundle requestParams) {
		// The context is stored even when the network check below fails.
		this.context = context;
		if (requestParams == null) {
			requestParams = new Bundle();
		}
		// Overwrites any CONTENT_ID the caller set, so every builder reached from here reads the
		// command itself as its request id.
		requestParams.putInt("CONTENT_ID", command);
		if (!isNetworkAvailable(context)) {
			if (callback != null) {
				callback.onError(null);
			}
			return;
		}
		// Ids with no case, such as 1006, fall to default and do nothing, and the callback is
		// never called; the same holds when a builder's own guard fails.
		switch (command) {
			case 1000:
				geocodeAddress(context, callback, requestParams);
				break;
			case 1001:
				sendFriendUrl(context, callback, requestParams);
				break;
			case 1002:
				fetchProductPage(context, callback, requestParams);
				break;
			case 1003:
				fetchProductImage(context, callback, requestParams);
				break;
			case 1004:
				fetchMerchant(context, callback, requestParams);
				break;
			case 1005:
				fetchChildProducts(context, callback, requestParams);
				break;
			case 1008:
				fetchPurchaseHistory(context, callback, requestParams);
				break;
			case 1010:
				fetchWishlist(context, callback, requestParams);
				break;
			case 1011:
				removeWishlistItem(context, callback, requestParams);
				break;
			case 1012:
				// dispatch has no OrderData to give, so it passes null.
				fetchProduct(context, callback, requestParams, null);
				break;
			case 1013:
				fetchCoupons(context, callback, requestParams);
				break;
			case 1014:
				updateCartItem(context, callback, requestParams);
				break;
			case 1015:
				fetchCustomers(context, callback, requestParams);
				break;
			case 1016:
				removeCartItem(context, callback, requestParams);
				break;
			case 1017:
				fetchCartCoupon(context, callback, requestParams);
				break;
			case 1018:
				fetchVendorBranches(context, callback, requestParams);
				break;
			case 1019:
				fetchVendorBranchesDefault(context, callback, requestParams);
				break;
			case 1020:
				fetchCart(context, callback, requestParams);
				break;
			case 1021:
				fetchAddresses(context, callback, requestParams);
				break;
			case 1026:
				search(context, callback, requestParams);
				break;
			case 1027:
				fetchFinePrint(context, callback, requestParams);
				break;
			case 1030:
				fetchMerchantProduct(context, callback, requestParams);
				break;
			case 1031:
				fetchProductDescription(context, callback, requestParams);
				break;
			case 1032:
				fetchSearchTerms(context, callback, requestParams);
				break;
			case 1033:
				registerDevice(context, callback, requestParams);
				break;
			case 1034:
				unregisterDevice(context, callback, requestParams);
				break;
			case 1035:
				loginWithFacebook(context, callback, requestParams);
				break;
			case 1036:
				fetchCustomer(context, callback, requestParams);
				break;
			case 1037:
				login(context, callback, requestParams);
				break;
			case 1038:
				requestPasswordReset(context, callback, requestParams);
				break;
			case 1039:
				register(context, callback, requestParams);
				break;
			case 1041:
				addToWishlist(context, callback, requestParams);
				break;
			case 1042:
				addToCart(context, callback, requestParams);
				break;
			case 1050:
				fetchCampaigns(context, callback, requestParams);
				break;
			case 1051:
				fetchSubcategories(context, callback, requestParams);
				break;
			case 1052:
				fetchCampaign(context, callback, requestParams);
				break;
			case 1054:
				applyCoupon(context, callback, requestParams);
				break;
			case 1055:
				removeCoupon(context, callback, requestParams);
				break;
			default:
				break;
		}
	}

	public void fetchPurchaseHistory(Context context, ApiCallback callback, Bundle requestParams) {
		// Needs sign-in and a CONTENT_ID other than -1; through dispatch the id is always 1008.
		if (AuthManager.getInstance().isSignedIn() && requestParams.getInt("CONTENT_ID", -1) != -1) {
			new ApiTask(this).execute(HttpMethod.GET, callback, getBaseUrl(context) + "/api/rest/purchasehistory", requestParams.getInt("CONTENT_ID"), requestParams);
		}
	}

	public void fetchCampaigns(Context context, ApiCallback callback, Bundle requestParams) {
		// Campaign_Event is read with getBoolean: true asks for "event" campaigns, while false or
		// a non-boolean value falls back to "promo". The deviceId query value is fixed at 1.
		if (requestParams != null && requestParams.get("Campaign_Event") != null) {
			this.context = context;
			String campaignType = "promo";
			if (requestParams.getBoolean("Campaign_Event")) {
				campaignType = "event";
			}
			new ApiTask(this).execute(HttpMethod.GET, callback, getBaseUrl(context) + "/api/rest/Campaign?campaignType=" + campaignType + "&deviceId=1&imgSize=680x400", requestParams.getInt("CONTENT_ID"), requestParams);
		}
	}

	public void fetchCampaign(Context context, ApiCallback callback, Bundle requestParams) {
		// Needs Campaign_Event, Campaign_View and PAGE; with "event", "12" and "1" the path is
		// /api/rest/Campaign/12?campaignType=event&deviceId=1&imgSize=405x300&page=1.
		if (requestParams != null && requestParams.get("Campaign_Event") != null && requestParams.get("Campaign_View") != null && requestParams.get("PAGE") != null) {
			this.context = context;
			new ApiTask(this).execute(HttpMethod.GET, callback, getBaseUrl(context) + "/api/rest/Campaign/" + requestParams.getString("Campaign_View") + "?campaignType=" + requestParams.getString("Campaign_Event") + "&deviceId=1&imgSize=405x300&page=" + requestParams.getString("PAGE"), requestParams.getInt("CONTENT_ID"), requestParams);
		}
	}

	/**
	 * Signed-in users only; the GET carries no body and no query parameters.
	 */
	public void fetchCoupons(Context context, ApiCallback callback, Bundle requestParams) {
		if (AuthManager.getInstance().isSignedIn()) {
			this.context = context;
			new ApiTask(this).execute(HttpMethod.GET, callback, getBaseUrl(context) + "/api/rest/customercoupon", requestParams.getInt("CONTENT_ID"), requestParams);
		}
	}

    /**
     * No guard: sent on every call, signed in or not.
     */
    public void fetchSubcategories(Context context, ApiCallback callback, Bundle requestParams) {
        new ApiTask(this).execute(HttpMethod.GET, callback, getBaseUrl(context) + "/api/rest/subcategory", requestParams.getInt("CONTENT_ID"), requestParams);
    }

	/**
	 * Deletes by ENTITY_ID, for signed-in users only.
	 */
	public void removeWishlistItem(Context context, ApiCallback callback, Bundle requestParams) {
		if (AuthManager.getInstance().isSignedIn()) {
			new ApiTask(this).execute(HttpMethod.DELETE, callback, getBaseUrl(context) + "/api/rest/wishlists/" + requestParams.getString("ENTITY_ID"), requestParams.getInt("CONTENT_ID"), requestParams);
		}
	}

	/**
	 * Deletes one cart line by ITEM_ID with no quote id in the path, whereas updateCartItem uses
	 * /cart/{quoteId}/items/{itemId}.
	 */
	public void removeCartItem(Context context, ApiCallback callback, Bundle requestParams) {
		if (requestParams == null || requestParams.getString("ITEM_ID") == null) {
			return;
		}
		new ApiTask(this).execute(HttpMethod.DELETE, callback, getBaseUrl(context) + "/api/rest/cart/" + requestParams.getString("ITEM_ID"), requestParams.getInt("CONTENT_ID"), requestParams);
	}

    /**
     * Uses the QUOTE_ID passed in the bundle, not the one held in AuthManager's user info.
     */
    public void fetchCartCoupon(Context context, ApiCallback callback, Bundle requestParams) {
        if (requestParams.getString("QUOTE_ID") != null && requestParams.getInt("CONTENT_ID", -1) != -1) {
            new ApiTask(this).execute(HttpMethod.GET, callback, getBaseUrl(context) + "/api/rest/cart/" + requestParams.getString("QUOTE_ID") + "/coupon", requestParams.getInt("CONTENT_ID"), requestParams);
        }
    }

	/**
	 * VENDOR_ID selects the merchant; images are asked at 680x400.
	 */
	public void fetchMerchant(Context context, ApiCallback callback, Bundle requestParams) {
		if (requestParams != null && requestParams.getString("VENDOR_ID") != null) {
			new ApiTask(this).execute(HttpMethod.GET, callback, getBaseUrl(context) + "/api/rest/merchants/" + requestParams.getString("VENDOR_ID") + "?imgSize=680x400", requestParams.getInt("CONTENT_ID"), requestParams);
		}
	}

	/**
	 * Lists the child products of the product named by ENTITY_ID.
	 */
	public void fetchChildProducts(Context context, ApiCallback callback, Bundle requestParams) {
		if (requestParams != null && requestParams.getString("ENTITY_ID") != null) {
			new ApiTask(this).execute(HttpMethod.GET, callback, getBaseUrl(context) + "/api/rest/productchildext/" + requestParams.getString("ENTITY_ID"), requestParams.getInt("CONTENT_ID"), requestParams);
		}
	}

	public void fetchMerchantProduct(Context context, ApiCallback callback, Bundle requestParams) {
		if (requestParams != null && requestParams.getString("VENDOR_ID") != null) {
			try {
				// Although this is a GET, an empty JSON object "{}" is placed in POST_ENTITY
				// before the task starts.
				requestParams.putString("POST_ENTITY", new JSONObject().toString());
				new ApiTask(this).execute(HttpMethod.GET, callback, getBaseUrl(context) + "/api/rest/merchantproduct/" + requestParams.getString("VENDOR_ID") + "?imgSize=405x300", requestParams.getInt("CONTENT_ID"), requestParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Posts a body holding only the email; like login, the request goes out even if building the
	 * JSON fails.
	 */
	public void requestPasswordReset(Context context, ApiCallback callback, Bundle requestParams) {
		if (requestParams.get("EMAIL") != null) {
			try {
				JSONObject entity_obj = new JSONObject();
				entity_obj.put("email", requestParams.getString("EMAIL"));
				requestParams.putString("POST_ENTITY", entity_obj.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			new ApiTask(this).execute(HttpMethod.POST, callback, getBaseUrl(context) + "/api/rest/customerPasswordPost", requestParams.getInt("CONTENT_ID"), requestParams);
		}
	}

    // If the same deal and redeem location is already in the cart, its line is updated with the summed quantity.
    public void addToCart(Context context, ApiCallback callback, Bundle requestParams) {
        this.context = context;
        // All three keys must be present as Strings, or the call returns before the cart is
        // scanned.
        if (requestParams == null || requestParams.getString("ENTITY_ID") == null || requestParams.getString("QTY") == null || requestParams.getString("REDEEM_LOCATION") == null) {
            return;
        }
        String qty = requestParams.getString("QTY");
        String itemId = null;

        // Scans the application's cached cart lines and stops at the first one whose ENTITY_ID and
        // REDEEM_LOCATION both equal the request's; a line missing either key compares as the
        // empty string.
        if (MakanDealApplication.getInstance().getCartItems() != null) {
            for (OrderData od : MakanDealApplication.getInstance().getCartItems()) {
                if (od.getOrDefault("ENTITY_ID","").equals(requestParams.get("ENTITY_ID")) && od.getOrDefault("REDEEM_LOCATION","").equals(requestParams.get("REDEEM_LOCATION"))) {
                    // The cached quantity must be an Integer and QTY numeric: a line holding 2
                    // plus a request of "3" gives "5". A non-numeric QTY throws
                    // NumberFormatException, which nothing here catches.
                    qty = String.valueOf((Integer) od.getOrDefault("QTY",0) + Integer.parseInt(requestParams.getString("QTY")));
                    itemId = (String) od.getOrDefault("ITEM_ID",null);
                    break;
                }
            }
        }
        // A matching line with an ITEM_ID becomes a PUT through updateCartItem with the summed
        // quantity; updateCartItem sends nothing unless the user is signed in with a stored
        // QUOTE_ID.
        if(itemId != null) {
            requestParams.remove("QTY");
            requestParams.putString("QTY", qty);
            requestParams.putString("ITEM_ID", itemId);

            updateCartItem(context, callback, requestParams);
        } else {
            try {
                JSONObject entity_obj = new JSONObject();
                entity_obj.put("entity_id", requestParams.getString("ENTITY_ID"));
                entity_obj.put("qty", qty);
                entity_obj.put("redeem_location", requestParams.getString("REDEEM_LOCATION"));
                requestParams.putString("POST_ENTITY", entity_obj.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The new line is POSTed with SAVE_QUOTE set; qty is the request's QTY, or the summed
            // value when the matching line had no ITEM_ID.
            requestParams.putBoolean("SAVE_QUOTE", true);
            new ApiTask(this).execute(HttpMethod.POST, callback, getBaseUrl(context) + "/api/rest/cart/", requestParams.getInt("CONTENT_ID"), requestParams);
        }
    }

	public void updateCartItem(Context context, ApiCallback callback, Bundle requestParams) {
		// The quote id comes from the signed-in user's info, not from the bundle; without sign-in
		// or a stored QUOTE_ID the guard below fails and nothing is sent.
		this.context = context;
		String quoteId = null;
		if(AuthManager.getInstance().isSignedIn() && AuthManager.getInstance().getUserInfo()!=null && AuthManager.getInstance().getUserInfo().get("QUOTE_ID")!=null) {
			quoteId = AuthManager.getInstance().getUserInfo().get("QUOTE_ID").toString();
		}
		if (requestParams != null && requestParams.getString("ENTITY_ID") != null && requestParams.getString("QTY") != null && requestParams.getString("REDEEM_LOCATION") != null && requestParams.getString("ITEM_ID") != null && quoteId!=null) {
			try {
				JSONObject entity_obj = new JSONObject();
				entity_obj.put("entity_id", requestParams.getString("ENTITY_ID"));
				entity_obj.put("qty", requestParams.getString("QTY"));
				if(!AuthManager.getInstance().isSignedIn() && quoteId!=null) {
					entity_obj.put("quote_id", quoteId);
				}
				entity_obj.put("redeem_location", requestParams.getString("REDEEM_LOCATION"));
				requestParams.putString("POST_ENTITY", entity_obj.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(quoteId!=null) {
				// The PUT path carries both ids; quote 77 and item 9 give
				// /api/rest/cart/77/items/9.
				new ApiTask(this).execute(HttpMethod.PUT, callback, getBaseUrl(context) + "/api/rest/cart/" + quoteId + "/items/" + requestParams.getString("ITEM_ID"), requestParams.getInt("CONTENT_ID"), requestParams);
			}
		}
	}

	public void applyCoupon(Context context, ApiCallback callback, Bundle requestParams) {
		// All four conditions must hold; the coupon code is sent twice, once in the JSON body and
		// once as the last path segment.
		if (requestParams == null || requestParams.getString("COUPON_CODE") == null || requestParams.getInt("CONTENT_ID", -1) == -1 || requestParams.getString("QUOTE_ID") == null) {
			return;
		}
		try {
			JSONObject entity_obj = new JSONObject();
			entity_obj.put("coupon_code", requestParams.getString("COUPON_CODE"));
			requestParams.putString("POST_ENTITY", entity_obj.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		new ApiTask(this).execute(HttpMethod.PUT, callback, getBaseUrl(context) + "/api/rest/cart/" + requestParams.getString("QUOTE_ID") + "/coupon/" + requestParams.getString("COUPON_CODE"), requestParams.getInt("CONTENT_ID"), requestParams);
	}

	public void removeCoupon(Context context, ApiCallback callback, Bundle requestParams) {
		// Has no null check on the bundle, unlike applyCoupon. It PUTs an empty coupon_code to the
		// fixed segment "empty" instead of a code.
		if (requestParams.getString("QUOTE_ID") == null || requestParams.getInt("CONTENT_ID", -1) == -1) {
			return;
		}
		try {
			JSONObject entity_obj = new JSONObject();
			entity_obj.put("coupon_code", "");
			requestParams.putString("POST_ENTITY", entity_obj.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		new ApiTask(this).execute(HttpMethod.PUT, callback, getBaseUrl(context) + "/api/rest/cart/" + requestParams.getString("QUOTE_ID") + "/coupon/empty", requestParams.getInt("CONTENT_ID"), requestParams);
	}

	public void fetchVendorBranches(Context context, ApiCallback callback, Bundle requestParams) {
		// Fetches the branches of the vendor in UDROPSHIP_VENDOR, tagged with the bundle's
		// CONTENT_ID, which is 1018 through dispatch.
		if (requestParams != null && requestParams.getString("UDROPSHIP_VENDOR") != null) {
			new ApiTask(this).execute(HttpMethod.GET, callback, getBaseUrl(context) + "/api/rest/merchants/" + requestParams.getString("UDROPSHIP_VENDOR") + "/branches", requestParams.getInt("CONTENT_ID", -1), requestParams);
		}
	}


	/**
	 * Same URL as fetchVendorBranches, but the task is tagged 1012, the id fetchProduct uses,
	 * instead of the 1019 that dispatch put in the bundle.
	 */
	public void fetchVendorBranchesDefault(Context context, ApiCallback callback, Bundle requestParams) {
		if (requestParams != null && requestParams.getString("UDROPSHIP_VENDOR") != null) {

			new ApiTask(this).execute(HttpMethod.GET, callback, getBaseUrl(context) + "/api/rest/merchants/" + requestParams.getString("UDROPSHIP_VENDOR") + "/branches", 1012, requestParams);
		}
	}

	public void fetchAddresses(Context context, ApiCallback callback, Bundle requestParams) {
		// USER_ID is read with get, so any type works and is turned into text by concatenation;
		// USER_ID 42 gives /api/rest/customers/42/addresses.
		if (requestParams != null && requestParams.get("USER_ID") != null) {
			new ApiTask(this).execute(HttpMethod.GET, callback, getBaseUrl(context) + "/api/rest/customers/" + requestParams.get("USER_ID") + "/addresses", requestParams.getInt("CONTENT_ID"), requestParams);
		}
	}

	public void fetchFinePrint(Context context, ApiCallback callback, Bundle requestParams) {
		// Runs only when ENTITY_ID is present and CONTENT_ID is not -1.
		if (!(requestParams.getString("ENTITY_ID") == null || requestParams.getInt("CONTENT_ID", -1) == -1)) {
			new ApiTask(this).execute(HttpMethod.GET, callback, getBaseUrl(context) + "/api/rest/fineprint/" + requestParams.getString("ENTITY_ID"), requestParams.getInt("CONTENT_ID"), requestParams);
		}
	}

	/**
	 * No guard; the -1 default applies only when CONTENT_ID is absent.
	 */
	public void fetchSearchTerms(Context context, ApiCallback callback, Bundle requestParams) {
		new ApiTask(this).execute(HttpMethod.GET, callback, getBaseUrl(context) + "/api/rest/searchterms", requestParams.getInt("CONTENT_ID", -1), requestParams);
	}

	/**
	 * Nests the device fields under "device" and POSTs them to the notification service built from
	 * AppUtils.getServerUrl and the notificationURL resource. There is no guard: missing string
	 * keys are dropped from the JSON, and a missing DEVICE_PLATFORM is sent as 0.
	 */
	public void registerDevice(Context context, ApiCallback callback, Bundle bundle) {
		try {
			JSONObject regJson = new JSONObject();
			JSONObject deviceJson = new JSONObject();
			deviceJson.put("username", bundle.getString("USER_EMAIL"));
			deviceJson.put("customerId", bundle.getString("CUSTOMER_ID"));
			deviceJson.put("cmDeviceId", bundle.getString("DEVICE_ID"));
			deviceJson.put("devicePlatform", bundle.getInt("DEVICE_PLATFORM"));
			regJson.put("device", deviceJson);

			bundle.putString("POST_ENTITY", regJson.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}

		new ApiTask(this).execute(HttpMethod.POST, callback, AppUtils.getServerUrl() + context.getResources().getString(R.string.notificationURL) + "/devices/register", bundle.getInt("CONTENT_ID"), bundle);
	}

	/**
	 * Sends only cmDeviceId under "device"; as with registerDevice, the POST goes out even if the
	 * JSON step fails.
	 */
	public void unregisterDevice(Context context, ApiCallback callback, Bundle bundle) {
		try {
			JSONObject unregJson = new JSONObject();
			JSONObject deviceJson = new JSONObject();
			deviceJson.put("cmDeviceId", bundle.getString("DEVICE_ID"));
			unregJson.put("device", deviceJson);

			bundle.putString("POST_ENTITY", unregJson.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}

		new ApiTask(this).execute(HttpMethod.POST, callback, AppUtils.getServerUrl() + context.getResources().getString(R.string.notificationURL) + "/devices/unregister", bundle.getInt("CONTENT_ID"), bundle);
	}

}
