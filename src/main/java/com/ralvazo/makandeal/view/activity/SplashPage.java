/*
 * Launch screen that waits 2.5 seconds, then picks the first screen from the launch intent and the
 * saved settings. The delayed runnable turns the intent's data URI into a url key and passes it to
 * routeFromSplash. There, a saved passcode wins over the deal link, and with neither the homepage
 * opens. navigateTo finishes the splash in every case, so it never stays behind the next screen.
 */
package com.ralvazo.makandeal.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.util.AppUtils;
import com.ralvazo.makandeal.view.MakanDealApplication;

public class SplashPage extends Activity {
	private ImageView logoView				= null;
	/**
	 * Posted on the logo view in onCreate and removed in onDestroy, so both calls must use this
	 * same instance.
	 */
	private Runnable splashRunnable			= new SplashStartRunnable(this);

	private void navigateTo(Destination destination, Bundle extras){
		Intent intent = null;

		switch(destination){
		case DEAL_PAGE: 			intent = new Intent(this, DealPage.class);
									break;
		case HOMEPAGE: 				intent = new Intent(this, HomePage.class);
									break;
		case PASSCODE: 				intent = new Intent(this, PasscodePage.class);
									break;
		}

		if(intent!=null){
			if(extras!=null){
				intent.putExtras(extras);
			}

			startActivity(intent);
		}

		// Finishes even when no intent was built, so the splash closes for any destination.
		this.finish();
	}
	void routeFromSplash(boolean isFromUrl, Bundle data){

		SharedPreferences settings = MakanDealApplication.getInstance().getPreferences();

		String passcode = settings.getString("PASSCODE", null);
		// The passcode screen receives PASS_OPTION 1 together with any url already in the bundle,
		// so a link is carried through it.
		if(passcode!=null){// go to passcode view

			if(data==null){
				data = new Bundle();
			}

			data.putInt("PASS_OPTION", 1);

			this.navigateTo(Destination.PASSCODE, data);
		}else if(isFromUrl){// go to the deal
			this.navigateTo(Destination.DEAL_PAGE, data);
		}else{// go to the homepage
			// The runnable passes an empty bundle when there is no link, so data is not null on
			// this path.
			data.putBoolean("FROM_SPALSH", true);

			this.navigateTo(Destination.HOMEPAGE, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_splash_page);

		this.logoView = (ImageView)findViewById(R.id.logo);

		this.logoView.postDelayed(this.splashRunnable, 2500);
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();

		// a splash destroyed before its wait ends routes nothing; a recreated one waits anew
		this.logoView.removeCallbacks(this.splashRunnable);
		this.logoView = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// prevent user from using back button
		if (keyCode == KeyEvent.KEYCODE_BACK) { return true; }
		// Every key other than back keeps its normal handling.
		return super.onKeyDown(keyCode, event);
	}


	private class SplashStartRunnable implements Runnable {
		private Activity source = null;

		public SplashStartRunnable(Activity source){
			this.source = source;
		}

		public void run() {
			Uri uri = null;
			if(this.source.getIntent()!=null){
				uri = this.source.getIntent().getData();
			}

			String urlKey = null;
			// A launch without a data URI, or one the decoder turns into null, takes the non-link
			// path with an empty bundle.
			if(uri!=null){
				String url = uri.toString();
				urlKey = AppUtils.urlDecoder(url);
			}

			if(urlKey!=null){
				Bundle data = new Bundle();
				data.putString("url", urlKey);

				routeFromSplash(true, data);
			}else{
				routeFromSplash(false, new Bundle());
			}
		}
	}
}
