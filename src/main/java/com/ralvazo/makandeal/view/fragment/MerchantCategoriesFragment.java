/*
 * Shows a vendor's promotions in the merchant micro site as one expandable group headed
 * "PROMOTION". onCreate reads the vendor id from the arguments and adds that single header.
 * onCreateView wires an ExpandableAdapter to the shared headerList and childList, then asks the
 * hosting MerchantMicroSite for content 1030. When that content arrives, onSuccess stores its
 * JSONARRAY list under the header, resizes the pager to the measured list height, refreshes the
 * adapter and expands the group. The adapter calls back into getItemView and getView to draw
 * headers and rows, and tapping a row opens that deal's page.
 */
package com.ralvazo.makandeal.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvazo.library.http.ApiCallback;
import com.ralvazo.library.cache.AppInitializer;
import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.api.AnalyticsManager;
import com.ralvazo.makandeal.callback.ViewProvider;
import com.ralvazo.makandeal.adapter2.ExpandableAdapter;
import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.util.AppUtils;
import com.ralvazo.makandeal.util.PriceFormatter;
import com.ralvazo.makandeal.view.activity.Destination;
import com.ralvazo.makandeal.view.activity.MerchantMicroSite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MerchantCategoriesFragment extends Fragment 
implements ExpandableListView.OnChildClickListener, ApiCallback, ViewProvider {
    
	private Context context;
	private ExpandableListView listView = null;
	private ExpandableAdapter adapter = null;
	private String vendorId = "";
	/**
	 * Group titles, held by the adapter as the same list; onCreate puts "PROMOTION" at index 0
	 * before any response is stored under headerList.get(0).
	 */
	private List<String> headerList = new ArrayList<String>();
	/**
	 * Maps each header title to its deals; only onSuccess fills it, and the adapter reads it after
	 * notifyDataSetChanged.
	 */
	private HashMap<String, List<OrderData>> childList = new HashMap<String, List<OrderData>>();
	
	/**
	 * Holds a row's child views in the row's tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	private static class ProductViewHolder {
		ImageView image;
		TextView title;
		TextView price;
		TextView originalPrice;
    }
	
	/**
	 * The vendor id travels in the arguments Bundle and is read back in onCreate.
	 */
	public static Fragment newInstance(String vendorId) {
		Fragment fragment = new MerchantCategoriesFragment();
        Bundle args = new Bundle();
        args.putString("VENDOR_ID", vendorId);
        fragment.setArguments(args);
        return fragment;
	}
	
	/**
	 * Only stage 1 fills the Bundle; onSuccess expects its tag to carry CONTENT_ID 1030, which is
	 * set here, and the activity performs the request for this fragment.
	 */
	private void requestContent(int stage) {
		Bundle params = new Bundle();
		MerchantMicroSite activity = (MerchantMicroSite)getActivity();
		switch (stage) {
		case 1:
			params.putString("FragmentName", getClass().getName());
			params.putString("VENDOR_ID", vendorId);
			params.putInt("CONTENT_ID", 1030);
			break;
		}
		activity.registerFragment(params, this);
	}
	
	@Override
	public View getItemView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			String headerTitle = (String)adapter.getGroup(groupPosition);
	        if (convertView == null) {
	            LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            convertView = inflater.inflate(R.layout.child_location_header, null);
	        }
	        LinearLayout headerBg = (LinearLayout)convertView.findViewById(R.id.headerBg);
	        headerBg.setBackgroundColor(getResources().getColor(R.color.white));
	        TextView locationHeader = (TextView)convertView.findViewById(R.id.locationHeader);
	        if(isExpanded)
	        	locationHeader.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.arrow_down), null, null, null);
	        else
	        	locationHeader.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.arrow_up), null, null, null);
	        locationHeader.setText(headerTitle);
	        
	        return convertView;
	}
	
	@Override
	public View getView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
	
		OrderData data = (OrderData) adapter.getChild(groupPosition, childPosition);
        
        ProductViewHolder productViewHolder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.child_merchant_categories_item, null);
			
			productViewHolder = new ProductViewHolder();
			productViewHolder.image = (ImageView)convertView.findViewById(R.id.productImage);
			productViewHolder.title = (TextView)convertView.findViewById(R.id.productTitle);
			productViewHolder.price = (TextView)convertView.findViewById(R.id.productPrice);
			productViewHolder.originalPrice = (TextView)convertView.findViewById(R.id.originalPrice);
			
			convertView.setTag(productViewHolder);
		} else {
			productViewHolder = (ProductViewHolder)convertView.getTag();
		}
		
		// A missing image or name falls back to an empty string, so a recycled row keeps nothing of
		// the previous deal's picture or title.
		AppInitializer.getInstance(getActivity()).displayImage((String)data.getOrDefault("IMAGE_URL", ""), 
			productViewHolder.image, ImageView.ScaleType.CENTER_CROP, false);
		productViewHolder.title.setText((String)data.getOrDefault("NAME", ""));
		TextView price = productViewHolder.price;
		// A missing PRICE parses as "0.00", so the row shows a formatted zero; a value that is not
		// a number throws NumberFormatException here.
		double priceInDouble = Double.parseDouble(data.getOrDefault("PRICE", "0.00").toString());
		// On special, the main text shows SPECIAL_PRICE and originalPrice shows PRICE; for example
		// PRICE 20 and SPECIAL_PRICE 15 show "RM" with 15 formatted, and 20 formatted beside it.
		if (AppUtils.isOnSpecial(data)) {
			double specialPriceInDouble = Double.parseDouble(data.getOrDefault("SPECIAL_PRICE", "0.00").toString());
			price.setText("RM" + PriceFormatter.formatPrice(specialPriceInDouble));
			TextView originalPrice = productViewHolder.originalPrice;
			originalPrice.setText("RM" + PriceFormatter.formatPrice(priceInDouble));
			originalPrice.setVisibility(View.VISIBLE);
		} else {
			price.setText("RM" + PriceFormatter.formatPrice(priceInDouble));
			// a recycled row may still show the struck price of an earlier deal
			productViewHolder.originalPrice.setVisibility(View.GONE);
		}
		
		return convertView;
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_merchat_categories, null);
		listView = (ExpandableListView)view.findViewById(R.id.expandListView);
		listView.setDividerHeight(1);
		adapter = new ExpandableAdapter(this);
		adapter.setGroups(headerList);
		adapter.setChildren(childList);
		listView.setAdapter(adapter);
		listView.setOnChildClickListener(this);
		// The request goes out only after the adapter is attached, so onSuccess has a list and
		// adapter to update.
		requestContent(1);
		
		return view;
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Keeps the first context it gets; setUserVisibleHint treats a non-null context as proof
		// that the fragment is attached.
		if (this.context == null)
			this.context = context;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
			vendorId = getArguments().getString("VENDOR_ID");	
		headerList.add("PROMOTION");
	}
	
	@Override
	public void onSuccess(OrderData data, int code, Bundle tag) {
		// Responses for any other CONTENT_ID are ignored.
		if (tag.getInt("CONTENT_ID") == 1030) {
			if (data.get("JSONARRAY") != null) {
				ArrayList<OrderData> promotionList = (ArrayList<OrderData>)data.get("JSONARRAY");
				// Replaces any deals stored earlier under the "PROMOTION" header.
				childList.put(headerList.get(0), promotionList);
				
				// The host pager is sized to the list's measured height so the whole list fits on
				// the page.
				int expandListHeight = AppUtils.measureListHeight(listView);
				((MerchantMicroSite)getActivity()).setPagerHeight(expandListHeight);
				
				adapter.notifyDataSetChanged();
				// Group 0 is expanded so the deals show without a tap on the header.
				listView.expandGroup(0);
			}
		}
	}
	
	@Override
	public void onError(Exception exception) {
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Visibility hints can arrive before attach; the context check limits the "Categories"
		// screen tracking and the scroll to top to an attached fragment.
		if (isVisibleToUser && context != null) {
			AnalyticsManager.getInstance(getActivity()).trackScreen("Categories");
			((MerchantMicroSite)getActivity()).scrollToTop();
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView listView, View view, int groupPosition, int childPosition, long id) {
		// A row without ENTITY_ID does nothing on tap; when ENTITY_ID is present, UDROPSHIP_VENDOR
		// is read through toString, so it has to be present as well.
		OrderData data = (OrderData)adapter.getChild(groupPosition, childPosition);
		if (data.get("ENTITY_ID") != null) {
			Bundle dataset = new Bundle();
			dataset.putString("ENTITY_ID", data.get("ENTITY_ID").toString());
			dataset.putString("VENDOR_ID", data.get("UDROPSHIP_VENDOR").toString());
			((MerchantMicroSite)getActivity()).navigateTo(Destination.DEAL_PAGE, dataset);
		}
		// Returns true for every tap, so each child click counts as handled.
		return true;
	}
}
