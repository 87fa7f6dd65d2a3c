/*
 * onCreate looks up the link view, wires the share button and starts request 1001. The reply
 * arrives in onSuccess, which first hands it to onDataLoaded. When the reply has a URL, onSuccess
 * shows the link and keeps the text to share. onClick then shares that kept text, so shareText is
 * the state that ties the reply to the button.
 */
package com.ralvazo.makandeal.view.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.api.AnalyticsManager;
import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.util.AppUtils;

/**
 * Earn RM2: asks for the user's send-a-friend link (request 1001), shows it and shares its
 * message.
 */
public class EarnRM2Page extends NavDrawerActivity implements View.OnClickListener {
    private final String title = "Earn RM2";
    private TextView linkView = null;
    private String shareText = null;

    @Override
    void handleMessage(Message inputMessage) {}

    @Override
    public void onSuccess(OrderData result, int what, Bundle args) {
        super.onDataLoaded(result, what, args, true);

        // The reply holds the link and the message to share with it.
        if (result != null && result.get("URL") != null) {
            // MESSAGE falls back to the URL, so a reply with a URL but no MESSAGE shares the bare
            // link.
            shareText = result.getOrDefault("MESSAGE", result.get("URL")).toString();
            linkView.setText(result.get("URL").toString());
        }
    }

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
        return 107;
    }

    @Override
    public void onClick(View view) {
        // Nothing is shared until the link has arrived.
        if (view.getId() == R.id.earnRM2_shareBtn && shareText != null) {
            AnalyticsManager.getInstance(this).trackEvent("Earn RM2", "Share");
            AppUtils.shareText(this, shareText);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earnrm2_page);
        getSupportActionBar().setTitle(title);
        AnalyticsManager.getInstance(this).trackScreen(title);

        // Both views are set up before startTask, so onSuccess finds linkView ready when the reply
        // comes back.
        linkView = (TextView) findViewById(R.id.earnRM2_link);
        findViewById(R.id.earnRM2_shareBtn).setOnClickListener(this);

        startTask(1001, 0, null, true);
    }
}
