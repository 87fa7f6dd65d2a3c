/*
 * Web page screen whose title, page and content resource ids come from intent extras, shown in a
 * JavaScript-enabled WebView. Reading the extras schedules message 100 after 300 ms. handleMessage
 * then sets the title, reports the screen and loads the URL. A new intent repeats this and
 * reselects the drawer item.
 */
package com.ralvazo.makandeal.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.webkit.WebView;

import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.api.AnalyticsManager;
import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.util.AppUtils;

@SuppressLint("SetJavaScriptEnabled")
public class TermNConditionsPage extends NavDrawerActivity{
	private WebView webView	  			      							   	  = null;

	private void readIntentExtras(Intent intent){
		if(intent!=null&&intent.getExtras()!=null){
			// All three ids must be present; otherwise the earlier values, -1 at first, are kept.
			if(intent.getExtras().get("TITLE_ID")!=null&&intent.getExtras().get("MSG_ID")!=null&&intent.getExtras().get("PAGE_ID")!=null){
				this.titleId = intent.getExtras().getInt("TITLE_ID");
				this.msgId = intent.getExtras().getInt("MSG_ID");
				this.pageId = intent.getExtras().getInt("PAGE_ID");
			}
		}

		// Because of the delay, the load runs after onCreate has also set the WebViewClient.
		this.handler.sendEmptyMessageDelayed(100, 300L);
	}

	@Override
	void handleMessage(Message msg) {
		switch(msg.what){
		case 100:
			String title = this.getResources().getString(this.titleId);
			this.getSupportActionBar().setTitle(title);

			AnalyticsManager.getInstance(this).trackScreen(title);

			// Page 116's string is loaded as a full URL. Any other page's string is appended to
			// the mobile base URL and given 10-pixel padding.
			if(this.pageId==116) {
				this.webView.loadUrl(this.getResources().getString(msgId));
			}else{
				this.webView.loadUrl(AppUtils.getMobileUrl() + this.getResources().getString(msgId));
				this.webView.setPadding(10,10,10,10);
			}

			break;
		}
	}
	@Override
	int getNavMode() {
		return 1;
	}

	@Override
	public void onSuccess(OrderData result, int reqId, Bundle bundle) {}

	@Override
	SearchMode getSearchMode() {
		return SearchMode.HIDE_ALL;
	}

	/**
	 * These default to -1 until an intent supplies all three extras.
	 */
	private int titleId  				= -1;
	private int pageId					= -1;
	private int msgId					= -1;

	@Override
	public void onBackPressed() {
		// Back walks the web history before leaving the screen.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		// setting up web view

		this.webView = (WebView)this.findViewById(R.id.mWebView);
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.readIntentExtras(this.getIntent());
		this.webView.setWebViewClient(new TermsWebViewClient(this));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		this.readIntentExtras(intent);
		// Reselects the drawer item using the page id just read from the new intent.
		this.selectDrawerItem(this.pageId);
	}

	@Override
	protected void onResume(){
		super.onResume();

		this.selectDrawerItem(this.pageId);
	}

	@Override
	int getSelectedItemId() {
		return this.pageId;
	}

}
