/*
 * Shows the vendor section of a deal page: vendor name, about text, a vertical stack of gallery
 * images, and a button that opens the merchant's store. On each resume it takes the deal from the
 * hosting DealPage. With a deal, it requests vendor info (stage 20) directly; without one, it
 * first requests the entity (stage 21) and then the vendor named by the entity's UDROPSHIP_VENDOR.
 * onSuccess posts accepted results to a Handler, which passes them to handleResult on the looper
 * of the thread that created the fragment. The resumed flag, set in onResume and cleared in
 * onPause, stops the follow-up request and the gallery building while paused.
 */
package com.ralvazo.makandeal.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvazo.library.http.ApiCallback;
import com.ralvazo.library.cache.AppInitializer;
import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.api.AnalyticsManager;
import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.view.activity.DealPage;

import java.util.ArrayList;

public class VendorDetailFragment extends Fragment implements
	View.OnClickListener, ApiCallback {

	/**
	 * Carries a result from onSuccess to handleResult: what holds the stage and obj holds the
	 * OrderData.
	 */
	private static class DetailHandler extends Handler {
		
		final VendorDetailFragment fragment;
		
		DetailHandler(VendorDetailFragment fragment) {
		     this.fragment = fragment;
		}
		
		@Override
		public void handleMessage(Message msg) {
			fragment.handleResult((OrderData)msg.obj, msg.what);
			super.handleMessage(msg);
		}
	}
	
	private Context context;
	private TextView vendorNameView = null;
	private TextView aboutView = null;
	private LinearLayout galleryLayout = null;
	
	private OrderData dealData = null;
	private String entityId = "";
	private boolean resumed = false;
	
	private Handler handler = new DetailHandler(this);
	
	/**
	 * Synchronized, and a null result is ignored. Stage 21 only starts the vendor request while
	 * the fragment is resumed.
	 */
	private synchronized void handleResult(OrderData data, int stage) {
		if(data == null)
			return;
		switch (stage) {
		case 21:
			if (data.get("UDROPSHIP_VENDOR") != null) {
				if (resumed)
					requestVendorInfo(data.get("UDROPSHIP_VENDOR").toString());
			}
			break;
		case 20:
			if(data.get("VENDOR_NAME") != null){
				vendorNameView.setText((String)data.get("VENDOR_NAME"));
			}
			if(data.get("ABOUT") != null){
				String about = (String)data.get("ABOUT");
				// An ABOUT that is present but empty hides the about view.
				if(about != null && about.length() > 0)
					aboutView.setText(about);
				else
					aboutView.setVisibility(View.GONE);
			}
			
			if(data.get("GALLERY") != null
			&& (data.get("GALLERY") instanceof ArrayList)){
				// The gallery is only built while resumed, whereas the name and about text are
				// updated regardless.
				if(resumed) {
					@SuppressWarnings("unchecked")
					ArrayList<String> imageList = (ArrayList<String>)data.get("GALLERY");
					showGallery(imageList);
				}
			}
			break;
		}
	}
	
	private void showGallery(ArrayList<String> imageList){
		LinearLayout.LayoutParams imageLayoutParams;
		ImageView imageView;
		galleryLayout.removeAllViews();
		for(String path : imageList){
			// Spaces in a path become %20 before loading, so "a b.jpg" becomes "a%20b.jpg"; other
			// characters pass through unchanged.
			path = path.replace(" ", "%20");
			imageLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// A 10 pixel bottom margin separates the stacked images.
			imageLayoutParams.setMargins(0, 0, 0, 10);
			imageView = new ImageView(getActivity());
			imageView.setLayoutParams(imageLayoutParams);
			imageView.setAdjustViewBounds(true);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			AppInitializer.getInstance(getActivity()).displayImage(path, imageView, ImageView.ScaleType.CENTER_CROP, false);
			// The gallery is cleared first, so a resume that loads the vendor again shows it once.
			galleryLayout.addView(imageView);
		}
	}
	
	public static Fragment newInstance(String entityId) {
		Fragment fragment = new VendorDetailFragment();
        Bundle args = new Bundle();
        args.putString("ENTITY_ID", entityId);
        fragment.setArguments(args);
        return fragment;
	}

	private void requestEntity() {
		Bundle params = new Bundle();
		// The "|21" suffix matches the FragmentName check in onSuccess for stage 21.
		params.putString("FragmentName", VendorDetailFragment.this.getClass().getName() + "|21");
		params.putString("ENTITY_ID", entityId);
		params.putInt("CONTENT_ID", 1012);
		params.putInt("DOWNLOAD_STAGE", 21);
		
		((DealPage)getActivity()).registerFragment(params, this);
	}
	
	private void requestVendorInfo(String vendorId) {
		Bundle params = new Bundle();
		params.putString("FragmentName", VendorDetailFragment.this.getClass().getName() + "|20");
		params.putString("VENDOR_ID", vendorId);
		params.putInt("CONTENT_ID", 1004);
		params.putInt("DOWNLOAD_STAGE", 20);
		
		((DealPage)getActivity()).registerFragment(params, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_detail, container, false);
		vendorNameView = (TextView)view.findViewById(R.id.vendorName);
		aboutView = (TextView)view.findViewById(R.id.vendorAbout);
		LinearLayout viewStore = (LinearLayout)view.findViewById(R.id.merchantStoreBtn);
		viewStore.setOnClickListener(this);
		galleryLayout = (LinearLayout)view.findViewById(R.id.vendorGallery);
		
		return view;
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (this.context == null) {
			this.context = context;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null && getArguments().getString("ENTITY_ID") != null) {
			entityId = getArguments().getString("ENTITY_ID");
		}
	}

	@Override
	public void onSuccess(OrderData response, int code, Bundle tag) {
		int downloadStage = tag.getInt("DOWNLOAD_STAGE", 0);
		// A result is accepted only when FragmentName equals the class name plus "|" plus its
		// stage, ignoring case, such as "...VendorDetailFragment|20" for stage 20. Stage 2 is also
		// let through, although handleResult has no case for it.
		if ((tag != null 
		&& (tag.getString("FragmentName").equalsIgnoreCase((this.getClass().getName() + "|" + downloadStage)))) 
		|| downloadStage == 2){
			Message msg = new Message();
			msg.what = downloadStage;
			msg.obj = response;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onError(Exception exception) {
	}
	
	@Override
	public void onPause() {
		// Cleared so results that arrive while paused neither start the vendor request nor build
		// the gallery.
		resumed = false;
		super.onPause();
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && context != null) {
			AnalyticsManager.getInstance(getActivity()).trackScreen("Details");
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.merchantStoreBtn:
			if (getActivity() instanceof DealPage){
				((DealPage)getActivity()).openMerchantStore();
				// The event is tracked only when the host is a DealPage.
				AnalyticsManager.getInstance(getActivity()).trackEvent("Other Deals", null);
			}
			break;
		}
		
	}
	 
	@Override
	public void onResume() {
		// resumed is set before the requests go out, so their results are accepted when they come
		// back.
		resumed = true;
		super.onResume();
		if(getActivity() instanceof DealPage) {
			// dealData is refreshed on every resume, but a host that is not a DealPage keeps the
			// previous value.
			dealData = ((DealPage)getActivity()).getDealData();
		}
		if(dealData != null) {
			// The vendor id is taken straight from the deal, which skips the entity lookup.
			requestVendorInfo((String)dealData.get("UDROPSHIP_VENDOR"));
		} else
			requestEntity();
	}
}
