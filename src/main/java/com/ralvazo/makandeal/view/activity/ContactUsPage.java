/*
 * Contact screen in which two rows dial the support number or start a contact email through
 * AppUtils, and two labels show the installed app version and the configured api url. onCreate
 * wires everything once.
 */
package com.ralvazo.makandeal.view.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.api.AnalyticsManager;
import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.util.AppUtils;

public class ContactUsPage extends NavDrawerActivity implements View.OnClickListener {
    private final String title = "Contact Us";
    private TextView versionView = null;
    private TextView configView = null;

    @Override
    void handleMessage(Message inputMessage) {
    }

    @Override
    public void onSuccess(OrderData result, int what, Bundle args) {}

    @Override
    int getNavMode() {
        return 0;
    }

    @Override
    SearchMode getSearchMode() {
        return SearchMode.ALL;
    }

    @Override
    int getSelectedItemId() {
        return 112;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contactUs_Phone:
                // The number comes from the contactUsPhone string resource, with surrounding
                // spaces trimmed.
                AppUtils.dialPhone(this, getString(R.string.contactUsPhone).trim());
                break;
            case R.id.contactUs_Email:
                AppUtils.sendContactEmail(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(title);

        AnalyticsManager.getInstance(this).trackScreen("Contact Us");
        setContentView(R.layout.activity_contactus_page);

        findViewById(R.id.contactUs_Phone).setOnClickListener(this);
        findViewById(R.id.contactUs_Email).setOnClickListener(this);
        versionView = (TextView) findViewById(R.id.appVersion);
        configView = (TextView) findViewById(R.id.appConfig);
        // Only NameNotFoundException is caught. It is printed, and both labels keep their layout
        // text, because the version lookup comes first.
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionView.setText("version " + packageInfo.versionName);
            // shows the api url without its scheme
            String apiUrl = getResources().getString(R.string.apiUrl);
            configView.setText(apiUrl.substring(7, apiUrl.length()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
