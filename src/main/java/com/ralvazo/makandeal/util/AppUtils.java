/*
 * Static helpers shared across the app: api url state read once from a resource, deal pricing and
 * special-offer checks, expandable list measuring, bullet text, and intents for calling, emailing
 * and sharing. init must run before any url getter, because apiUrl, domainPrefix and wwwEnabled
 * are set only there and getUrlPrefix, getMobileUrl and getServerUrl all read them. applyPrice
 * passes the result of isOnSpecial into getPriceCode and records the code on the order and in the
 * application. isOnSpecial may write a DEAL flag back into the order it checks.
 */
package com.ralvazo.makandeal.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.adapter2.ExpandableAdapter;
import com.ralvazo.makandeal.api.AnalyticsManager;
import com.ralvazo.makandeal.api.ApiRequests;
import com.ralvazo.makandeal.api.AuthManager;
import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.view.MakanDealApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class AppUtils {

    // part of the api url before the first "."
    private static String domainPrefix;

    // api url
    private static String apiUrl;

    // whether the api url starts with "http://www"
    private static boolean wwwEnabled = false;

    // determines the price range code for the given price
    public static int getPriceCode(int bracket, double price){

        // Cases fall through: starting at 1 walks the brackets from highest to lowest, so a
        // negative price ends at case 8 and gives -1. Any bracket below 1 or above 8 recurses with bracket +
        // 1; values above 8 never reach a case and recurse until the stack overflows.
        switch(bracket){
            case 1:
                // Example: bracket 1 with price 45.00 fails cases 1 and 2 and returns 110005 at
                // case 3. Bracket 3 with price 55.00 skips the higher brackets, fails every test
                // it reaches and returns -1. Lower bounds are inclusive, so 60.00 gives 110007.
                if( price >= 60.00 ) return 110007;
            case 2:
                if( price >= 50.00 && price < 60.00 ) return 110006;
            case 3:
                if( price >= 40.00 && price < 50.00 ) return 110005;
            case 4:
                if( price >= 30.00 && price < 40.00 ) return 110004;
            case 5:
                if( price >= 20.00 && price < 30.00 ) return 110003;
            case 6:
                if( price >= 10.00 && price < 20.00 ) return 110002;
            case 7:
                if( price >= 0.00 && price < 10.00 ) return 110001;
            case 8:
                // NaN fails every comparison and also ends here.
                return -1;
            default:
                return AppUtils.getPriceCode(bracket + 1, price);

        }

    }

    // get height of expandable list view
    public static int measureListHeight (ExpandableListView listView){

        // The adapter must be an ExpandableAdapter or the cast throws ClassCastException.
        ExpandableAdapter expAdapter = (ExpandableAdapter) listView.getExpandableListAdapter();
        if (expAdapter == null) {
            // pre-condition
            return 0;
        }

        int totalHeight = 0;
        totalHeight = listView.getPaddingTop() + listView.getPaddingBottom();

        for( int i = 0; i < expAdapter.getGroupCount(); i++){

            // A null convertView makes the adapter build a new view. A measure spec of 0 has mode
            // UNSPECIFIED, so each view reports its natural height.
            View groupItem = expAdapter.getGroupView(i, true, null, listView);
            groupItem.measure(0, 0);

            totalHeight += groupItem.getMeasuredHeight();

            // Children are counted whether or not their group is expanded, so the result is the
            // fully expanded height.
            for( int j = 0; j < expAdapter.getChildrenCount(i); j++){
                View childItem = expAdapter.getChildView(i, j, false, null, listView);

                childItem.setLayoutParams(new ViewGroup.LayoutParams(0,0));
                childItem.measure(
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                );

                totalHeight += childItem.getMeasuredHeight();

            }

        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between groups. Example: padding 10, two groups of 40, one child of 30
        // and divider 2 give 10 + 80 + 30 + 2 = 122. With no groups the divider term is negative.
        int height = (totalHeight) + (listView.getDividerHeight() * (expAdapter.getGroupCount() - 1));

        // An empty or near-empty list still gets a height of 100 rather than collapsing.
        if( height < 10 ){
           return 100;
        }

        return height;

    }

    // build bullet list
    public static SpannableString buildBulletList(List list) {

        // Items must be Strings or the casts throw. Null, the text "null" and blank items are
        // skipped in both passes.
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null &&
                    !((String) list.get(i)).equalsIgnoreCase("null") &&
                    !((String) list.get(i)).trim().equals("")) {

                buffer.append((String) list.get(i));
                // The newline depends on the list index, not on the next kept item, so a kept item
                // followed only by skipped ones still ends with "\n". The second pass also counts
                // that character.
                if (i + 1 < list.size()) {
                    buffer.append("\n");
                }

            }
        }

        SpannableString spanString = new SpannableString(buffer.toString());
        int position = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == null ||
                    ((String) list.get(i)).equalsIgnoreCase("null") ||
                    ((String) list.get(i)).trim().equals("")) {
                // not part of the text built above
                continue;
            }
            // Example: ["a", null, "bc"] builds "a\nbc" with spans over [0,1) and [2,4). Each
            // item's length plus its newline advances position.
            spanString.setSpan(new Bello2BulletSpan(8), position, position +
                    ((String) list.get(i)).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            position += ((String) list.get(i)).length() + 1;
        }

        return spanString;
    }

    // return url scheme prefix
    public static String getUrlPrefix() {
        return !wwwEnabled ? domainPrefix + "." : "http://";
    }

    // get md5 string
    public static String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            // The string is encoded with the platform default charset, so the hash depends on it.
            // A null s throws NullPointerException.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking turns a signed byte into 0 to 255: byte -1 becomes "ff", and byte 10
                // becomes "a", which the loop pads to "0a". The 16 digest bytes always give 32 hex
                // characters.
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable.
        return "";
    }

    // add product to wishlist
    public static void addToWishList(Context context, OrderData order){

        // A null order does nothing.
        if(order != null){

            if(!AuthManager.getInstance().isSignedIn()){
                Toast.makeText(context, "Please sign in to add to wish list.", Toast.LENGTH_SHORT).show();
            }else{
                Bundle data = new Bundle();
                // A missing ENTITY_ID is sent as an empty string. 1041 selects the request inside
                // ApiRequests.
                data.putString("ENTITY_ID", order.getOrDefault("ENTITY_ID", "").toString());
                data.putString("QTY", "1");
                new ApiRequests().dispatch(context, 1041, null, 0, data);
                // The success toast follows dispatch without checking any result from it.
                Toast.makeText(context, "Service voucher added to your wish list.", Toast.LENGTH_SHORT).show();

                // track event
                AnalyticsManager.getInstance(context).trackEvent("Add to Wish List", null);
            }

        }

    }

    // dial phone number
    public static void dialPhone(Context context, String number) {
        // ACTION_CALL places the call directly, which Android allows only with the CALL_PHONE
        // permission.
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        // Uri.encode escapes characters such as '#' so they survive inside the tel: uri.
        callIntent.setData(Uri.parse("tel:" + Uri.encode(number)));
        // NEW_TASK lets a non-Activity context start the call screen.
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(callIntent);
    }

    // returns whether or not the device is a tablet
    public static boolean isTablet(Context context) {

        // Size value 4 is SCREENLAYOUT_SIZE_XLARGE. Any other size is not a tablet.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 4);
        if(xlarge){
            DisplayMetrics metrics = new DisplayMetrics();
            // Reached only for xlarge screens, where context must be an Activity or the cast
            // throws.
            Activity activity = (Activity) context;
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // DENSITY_DEFAULT equals DENSITY_MEDIUM. Densities not listed, such as xxhigh, count
            // as not a tablet.
            if(metrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT
                    || metrics.densityDpi == DisplayMetrics.DENSITY_HIGH
                    || metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM
                    || metrics.densityDpi == DisplayMetrics.DENSITY_TV
                    || metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH){
                return true;

            }

        }

        return false;

    }

    // check to see if the product is on special
    public static boolean isOnSpecial(OrderData order){
        try {
            // If any of the four fields is missing, the result is false and DEAL is left
            // untouched.
            if (order.get("SPECIAL_FROM_DATE") != null && order.get("SPECIAL_TO_DATE") != null &&
                    order.get("SPECIAL_PRICE") != null && order.get("PRICE") != null ) {

                // Set custom date format to use
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                // Using Calendar to compare date
                Calendar fromDate = Calendar.getInstance();
                fromDate.setTime(sdf.parse(order.get("SPECIAL_FROM_DATE").toString()));
                Calendar toDate = Calendar.getInstance();
                toDate.setTime(sdf.parse(order.get("SPECIAL_TO_DATE").toString()));

                // Both bounds are strict, so a time exactly at either end is not on special.
                if(Calendar.getInstance().after(fromDate) && Calendar.getInstance().before(toDate)){

                    return true;
                }else{
                    // Outside the window, DEAL is cleared on the order as a side effect.
                    order.put("DEAL", false);
                    return false;
                }

            }
        } catch (ParseException e) {
            e.printStackTrace();
            // An unparseable date also clears DEAL and falls through to false.
            order.put("DEAL", false);
        }

        return false;
    }


    // the price shown is the special price when it is on special
    public static boolean hasSpecialPrice(OrderData order){
        // Shares isOnSpecial's side effect of clearing DEAL.
        return isOnSpecial(order);
    }

    // validate email address
    public static boolean isValidEmail(CharSequence target) {
        // matches requires the whole text to be an address, not just contain one.
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    // send contact us email
    public static void sendContactEmail(Context context){
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        // The rfc822 type narrows the chooser to email apps.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {
                context.getResources().getString(R.string.contactUsEmail)
        });
        // The chooser has an empty title.
        context.startActivity(Intent.createChooser(emailIntent, ""));
    }

    // share text via an app picked from a chooser
    public static void shareText(Context context, String text){
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_TEXT, text);
        i.setType("text/plain");
        context.startActivity(Intent.createChooser(i, "Bello2"));
    }

    // apply price and assigning filters to the item
    public static void applyPrice(OrderData order){

        // Each order maps to one price code. A missing price parses "0.00", giving 110001, and
        // non-numeric text throws NumberFormatException. Example: special price 45.00 while on
        // special gives 110005.
        int code = AppUtils.getPriceCode(1,
                isOnSpecial(order) ?
                        Double.parseDouble(order.getOrDefault("SPECIAL_PRICE", "0.00").toString()) :
                        Double.parseDouble(order.getOrDefault("PRICE", "0.00").toString()));

        // The code is stored both on the order and as a filter marked showing in the application.
        order.setFilterId(code);

        // make a note of the price code
        MakanDealApplication.getInstance().markFilterShowing(code);

    }

    // whether the api url starts with "http://www"
    public static boolean isWwwEnabled() {
        return wwwEnabled;
    }

    // return api url
    public static String getApiUrl(){
        // Null until init runs.
        return apiUrl;
    }

    // base url of the REST requests
    public static String getApiBaseUrl(){
        // Returns the same field as getApiUrl.
        return apiUrl;
    }

    // scheme, host and port of the api url, e.g. "http://127.0.0.1:18765"
    public static String getServerUrl(){
        Uri uri = Uri.parse(apiUrl);
        // The encoded authority keeps any port, so the result is scheme, host and port with no
        // path.
        return uri.getScheme() + "://" + uri.getEncodedAuthority();
    }

    // key of the deal a link points at: its last path segment without ".html", or null
    public static String urlDecoder(String url){
        try {
            // Percent-escapes are decoded before parsing, so an encoded path still yields its
            // segments. A url with no path gives null.
            String key = Uri.parse(URLDecoder.decode(url, "UTF-8")).getLastPathSegment();
            // replace removes every ".html" in the segment: a segment "deal-name.html" gives
            // "deal-name".
            return key == null ? null : key.replace(".html", "");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void init(Context context){
        // Must run before any url getter, since the fields below start null.
        apiUrl = context.getResources().getString(R.string.apiUrl);

        // wwwEnabled is only ever set to true here.
        if(apiUrl.contains("http://www")) wwwEnabled = true;
        int idx = apiUrl.indexOf(".");
        // A url with no dot makes idx -1, and substring throws StringIndexOutOfBoundsException.
        domainPrefix = apiUrl.substring(0, idx);
    }

    public static String getMobileUrl(){
        int idx = apiUrl.indexOf(".");
        return wwwEnabled ? "http://m" + apiUrl.substring(idx, apiUrl.length()) : domainPrefix + ".m" + apiUrl.substring(idx, apiUrl.length());

    }

}
