/*
 * Shows one voucher: a QR image with a redeemed or expired stamp, its codes and validity dates,
 * vendor details, and lists of package contents and fine print. onCreate copies every intent extra
 * into redeemRecord, renaming DEAL_ID to ENTITY_ID. loadRedeemDetails then binds that record as
 * stage 0 and starts two downloads tagged with DOWNLOAD_STAGE 1 and 2. Each reply reaches
 * onSuccess, which posts a Message whose what is that stage; handleMessage passes it to
 * bindRedeemData, which merges the reply into redeemRecord and fills the matching part of the
 * screen. openMap and onClick read the merged record for the map, dialing and the deal page.
 */
package com.ralvazo.makandeal.view.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvazo.library.cache.AppInitializer;
import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.api.AnalyticsManager;
import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.util.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class RedeemPage extends NavDrawerActivity implements View.OnClickListener {

    // UI items
    private ImageView qrImage = null;
    private ImageView qrStatusImage = null;
    private TextView voucherCodeText = null;
    private TextView securityCodeText = null;
    private TextView orderCodeText = null;
    private TextView productTitleText = null;
    private TextView subProductTitleText = null;
    private TextView locationText = null;
    private TextView validityText = null;
    private TextView packageTitleText = null;
    private TextView packageInfoText;
    private TextView finePrintTitleText = null;
    private TextView finePrintText = null;
    private TextView vendorNameText = null;
    private TextView vendorAddressText = null;
    private TextView vendorPhoneText = null;
    private TextView vendorHoursText = null;

    /**
     * Holds every field shown. It is filled from the intent extras, merged with each downloaded
     * reply, and read again by openMap and onClick.
     */
    private OrderData redeemRecord = null;
    private LinearLayout packageLayout = null;
    private LinearLayout finePrintLayout = null;
    private View qrUsedHolder = null;
    /**
     * Built in stage 0 from street, zip and city; openMap sends it as the map address, so it is
     * empty until stage 0 has run.
     */
    private String addressString = "";
    /**
     * Parses VALID_FROM and VALID_TO as year-month-day; displayDateFormat prints them as day,
     * short month name and year.
     */
    private SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd MMM yyyy");
    private  Date validFromDate = null;
    private Date validToDate = null;




    // load
    private void loadRedeemDetails(Bundle extras){
        // Null extras close the page. Otherwise the record built in onCreate is shown first,
        // before either download starts.
        if (extras == null) {
            finish();
        } else {

            // Stage 0 passes redeemRecord itself, which bindRedeemData merges into itself before
            // binding the screen.
            bindRedeemData(redeemRecord, 0);
            Bundle bundle = new Bundle();
            bundle.putString("ENTITY_ID",redeemRecord.get("ENTITY_ID").toString() );
            bundle.putInt("DOWNLOAD_STAGE",1);
            // Request 1031 carries DOWNLOAD_STAGE 1, which onSuccess turns into the message stage
            // that fills the package contents.
            startTask(1031,0,bundle,false);
            Bundle finePrintArgs = new Bundle();
            finePrintArgs.putString("ENTITY_ID", redeemRecord.get("ENTITY_ID").toString());
            finePrintArgs.putInt("DOWNLOAD_STAGE", 2);
            finePrintArgs.putBoolean("LOADING", true);
            // Request 1027 carries DOWNLOAD_STAGE 2 for the fine print; its LOADING flag is what
            // onSuccess passes to onDataLoaded.
            startTask(1027, 0, finePrintArgs, true);

        }
    }

    /**
     * The stage 0 call from loadRedeemDetails and the handler calls for stages 1 and 2 take the
     * same instance lock, so their merges into redeemRecord do not interleave.
     */
    private synchronized void bindRedeemData(OrderData responseData, int stage) {

        if (responseData != null) {
            redeemRecord.mergeFrom(responseData);
            switch (stage) {
                // redeem record from the intent
                case 0:
                    // Without GROUP_NAME, the product name is the title and the subtitle is left
                    // as laid out. With it, the group is the title and the product becomes a
                    // visible subtitle.
                    if (redeemRecord.get("GROUP_NAME") == null){
                        productTitleText.setText((String) redeemRecord.get("PRODUCT_NAME"));
                    }else{
                        productTitleText.setText((String) redeemRecord.get("GROUP_NAME"));
                        subProductTitleText.setText((String) redeemRecord.get("PRODUCT_NAME"));
                        subProductTitleText.setVisibility(View.VISIBLE);
                    }



                    if (redeemRecord != null && redeemRecord.get("QR") != null)
                        AppInitializer.getInstance(this).displayImage((String) redeemRecord.get("QR"), qrImage, ImageView.ScaleType.CENTER, true);

                    // STATUS "R" shows the redeemed stamp over the QR and "E" the expired stamp;
                    // any other value, or none, hides both the stamp and its holder.
                    if(redeemRecord.get("STATUS")!=null && ((String)redeemRecord.get("STATUS")).equals("R")) {
                        qrUsedHolder.setVisibility(View.VISIBLE);
                        qrStatusImage.setVisibility(View.VISIBLE);
                        qrStatusImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_redeemed));
                    }

                    else if(redeemRecord.get("STATUS")!=null && ((String)redeemRecord.get("STATUS")).equals("E")) {
                        qrUsedHolder.setVisibility(View.VISIBLE);
                        qrStatusImage.setVisibility(View.VISIBLE);
                        qrStatusImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_expired));
                    }
                    else{
                        qrStatusImage.setVisibility(View.GONE);
                        qrUsedHolder.setVisibility(View.GONE);
                    }

                    vendorNameText.setText((String) redeemRecord.get("VENDOR_NAME"));
                    vendorNameText.setVisibility(View.VISIBLE);
                    vendorAddressText.setText((String) redeemRecord.get("STREET"));
                    vendorPhoneText.setText((String) redeemRecord.get("TELEPHONE"));
                    vendorHoursText.setText((String) redeemRecord.get("BUSINESS_HOUR"));

                    // Each part is trimmed and a missing one counts as empty: street " A ", zip
                    // "B" and no city give "A B ".
                    addressString = redeemRecord.getOrDefault("STREET","").toString().trim() + " " + redeemRecord.getOrDefault("ZIP","").toString().trim() + " " + redeemRecord.getOrDefault("CITY","").toString().trim();

                    // Html.fromHtml renders the joined address, so any markup in its parts is
                    // interpreted rather than shown as text.
                    locationText.setText(Html.fromHtml(addressString));

                    voucherCodeText.setText(redeemRecord.getOrDefault("SERVICE_VOUCHER_CODE","").toString());
                    securityCodeText.setText( redeemRecord.getOrDefault("SECURITY_CODE","").toString());
                    orderCodeText.setText(redeemRecord.getOrDefault("ORDER_ID","").toString());

                    try{
                        Calendar cal = Calendar.getInstance();
                        // The dates come straight from the intent extras, not from redeemRecord. A
                        // ParseException leaves validityText as it was.
                        cal.setTime(isoDateFormat.parse(getIntent().getExtras().getString("VALID_FROM")));
                        validFromDate = cal.getTime();
                        cal.setTime(isoDateFormat.parse(getIntent().getExtras().getString("VALID_TO")));
                        validToDate = cal.getTime();



                        validityText.setText(displayDateFormat.format(validFromDate) + " to " + displayDateFormat.format(validToDate));
                    }catch (ParseException e){
                        e.printStackTrace();
                    }
                    break;

                // package contents
                case 1:
                    // Only a non-empty ArrayList under PACKAGE_INCLUDES makes the package section
                    // and its title visible.
                    if (responseData.get("PACKAGE_INCLUDES") != null && responseData.get("PACKAGE_INCLUDES") instanceof ArrayList) {
                        ArrayList list = (ArrayList) responseData.get("PACKAGE_INCLUDES");
                        if (!list.isEmpty()) {
                            AppUtils.buildBulletList(list);
                            packageLayout.setVisibility(View.VISIBLE);
                            packageTitleText.setVisibility(View.VISIBLE);
                            packageTitleText.setText("Package Includeds");
                            packageInfoText.setText(AppUtils.buildBulletList(list));
                        }
                    }

                    break;
                // fine print details
                case 2:
                    // Each JSONARRAY entry is an OrderData whose DETAIL list is rendered as
                    // bullets. The text is cleared first, so a later reply replaces the earlier
                    // one instead of adding to it.
                    if (responseData.get("JSONARRAY") != null && responseData.get("JSONARRAY") instanceof ArrayList) {
                        finePrintText.setText("");
                        for (OrderData data : (ArrayList<OrderData>) responseData.get("JSONARRAY")) {
                            ArrayList list = (ArrayList)data.get("DETAIL");
                            if(!list.isEmpty()) {
                                // The section is shown only if at least one DETAIL list is
                                // non-empty.
                                finePrintLayout.setVisibility(View.VISIBLE);
                                finePrintTitleText.setVisibility(View.VISIBLE);

                                // Each non-empty DETAIL is added on its own lines after the ones
                                // before it.
                                if (finePrintText.length() > 0)
                                    finePrintText.append("\n");
                                finePrintText.append(AppUtils.buildBulletList(list));
                            }

                        }
                    }
                    break;

                // Any other stage has no screen part; its reply has already been merged above.
                default:
                    break;
            }
        }
    }

    /**
     * Sends the joined address and VENDOR_NAME to the map page after recording the map tap in
     * analytics.
     */
    private void openMap() {
        AnalyticsManager.getInstance(this).trackEvent("Map", "From Voucher");
        Bundle bundle = new Bundle();
        bundle.putString("ADDRESS", addressString);
        bundle.putString("SHOPNAME", (String)redeemRecord.get("VENDOR_NAME"));
        navigateTo(Destination.MAP, bundle);
    }

    @Override
    void handleMessage(Message msg) {
        // msg.what carries the DOWNLOAD_STAGE set in loadRedeemDetails and selects which part
        // bindRedeemData fills.
        bindRedeemData((OrderData) msg.obj, msg.what);
    }

    @Override
    public void onSuccess(OrderData responseData, int requestCode, Bundle bundle) {
        // LOADING is true only for the fine print request; the package request falls back to the
        // false default.
        super.onDataLoaded(responseData, requestCode, bundle, bundle.getBoolean("LOADING", false));

        Message msg = new Message();
        // A bundle without DOWNLOAD_STAGE gives stage 0, which rebinds the whole record.
        msg.what = bundle.getInt("DOWNLOAD_STAGE", 0);
        msg.obj = responseData;

        handler.sendMessage(msg);
    }

    @Override
    int getNavMode() {
        return 1;
    }

    @Override
    SearchMode getSearchMode() {
        return SearchMode.HIDE_ALL;
    }

    @Override
    int getSelectedItemId() {
        return -1;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.buyNowBtn:
                Bundle bundle = new Bundle();
                // ENTITY_ID here is the value that came in the intent extras as DEAL_ID or
                // ENTITY_ID.
                bundle.putString("ENTITY_ID",redeemRecord.get("ENTITY_ID").toString());
                navigateTo(Destination.DEAL_PAGE,bundle);
                break;
            case R.id.contactUs_Phone:{
                AnalyticsManager.getInstance(this).trackEvent("Call", "From Voucher");
                // Dials the TELEPHONE value after recording the call tap in analytics.
                AppUtils.dialPhone(this, (String)redeemRecord.get("TELEPHONE"));
            }
            break;

            case R.id.map:
                openMap();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Redeem");
        setContentView(R.layout.activity_redeem_page);

        qrUsedHolder = findViewById(R.id.qrUsedHolder);
        qrImage = (ImageView) findViewById(R.id.QRImage);
        qrStatusImage = (ImageView) findViewById(R.id.QRStatus);
        voucherCodeText = (TextView) findViewById(R.id.voucherCode);
        securityCodeText = (TextView) findViewById(R.id.SecurityCode);
        orderCodeText = (TextView) findViewById(R.id.orderCode);
        productTitleText = (TextView) findViewById(R.id.productTitle);
        subProductTitleText = (TextView) findViewById(R.id.subProductTitle);
        validityText = (TextView) findViewById(R.id.validFrom);
        locationText = (TextView) findViewById(R.id.location);

        // The vendor views are looked up inside vendorLayout, so their ids only need to be unique
        // within that block.
        vendorNameText = (TextView)findViewById(R.id.vendorLayout).findViewById(R.id.addressTitle);
        vendorAddressText = (TextView)findViewById(R.id.vendorLayout).findViewById(R.id.address);
        vendorPhoneText = (TextView)findViewById(R.id.vendorLayout).findViewById(R.id.contactNumber);
        vendorHoursText = (TextView)findViewById(R.id.vendorLayout).findViewById(R.id.operationHour);

        findViewById(R.id.vendorLayout).findViewById(R.id.contactUs_Phone).setOnClickListener(this);
        findViewById(R.id.vendorLayout).findViewById(R.id.map).setOnClickListener(this);

        packageLayout = (LinearLayout)findViewById(R.id.packageIncludedLayout);
        // The package block and the fine print block use the same inner ids, packageTitle and
        // packageInfor; scoping each lookup to its own layout keeps them apart.
        packageTitleText = (TextView)packageLayout.findViewById(R.id.packageTitle);
        packageInfoText = (TextView)packageLayout.findViewById(R.id.packageInfor);

        finePrintLayout = (LinearLayout)findViewById(R.id.finePrintLayout);
        finePrintTitleText = (TextView)finePrintLayout.findViewById(R.id.packageTitle);
        finePrintText = (TextView)finePrintLayout.findViewById(R.id.packageInfor);

        findViewById(R.id.buyNowBtn).setOnClickListener(this);

        redeemRecord = new OrderData();

        // The key check ignores case, so "deal_id" is also stored as ENTITY_ID; every other key
        // keeps its name.
        for (String key : getIntent().getExtras().keySet()) {
            if(key.equalsIgnoreCase("DEAL_ID")){
                redeemRecord.put("ENTITY_ID", getIntent().getExtras().get(key));
            }else{
                redeemRecord.put(key, getIntent().getExtras().get(key));
            }
        }

        // load Deal Details
        loadRedeemDetails(getIntent().getExtras());
    }
}
