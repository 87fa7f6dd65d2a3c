/*
 * Shows a vendor's information page: name, about text, an image gallery and an expandable list of
 * outlets grouped by region. onCreateView wires the views and the adapter, then asks the hosting
 * MerchantMicroSite for two downloads: vendor info tagged stage 20 and outlets tagged stage 21.
 * onSuccess routes each result by DOWNLOAD_STAGE into handleResult, which either fills the header
 * views or regroups the outlets. Grouping fills outletsByRegionId. buildRegionGroups then turns
 * region ids into display names from resources and fills locationRegion and childList, the same
 * collections the adapter reads. Each row gets call and map listeners bound to its outlet.
 */
package com.ralvazo.makandeal.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvazo.library.gallery.GalleryLooping;
import com.ralvazo.library.http.ApiCallback;
import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.adapter.RowViews;
import com.ralvazo.makandeal.api.AnalyticsManager;
import com.ralvazo.makandeal.callback.ViewProvider;
import com.ralvazo.makandeal.adapter2.ExpandableAdapter;
import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.util.AppUtils;
import com.ralvazo.makandeal.view.activity.MerchantMicroSite;
import com.ralvazo.makandeal.view.widget.BoxButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class MerchantLocationFragment extends Fragment implements ApiCallback, ViewProvider {
	 
	private Context context;
	private TextView vendorName = null;
	private TextView vendorAbout = null;
	private GalleryLooping gallery = null;
	
	private ExpandableListView listView = null;
	private ExpandableAdapter adapter = null;
	/**
	 * Group titles, which are region names, shared with the adapter; their order follows the key
	 * iteration of outletsByRegionId.
	 */
	private List<String> locationRegion = new ArrayList<String>();
	/**
	 * Maps each region name to its outlets; these are the adapter's children.
	 */
	private HashMap<String, List<OrderData>> childList = new HashMap<String, List<OrderData>>();
	/**
	 * Maps each REGION_ID string to its outlets; it is rebuilt on every outlet response.
	 */
	private HashMap<String, List<OrderData>> outletsByRegionId = new HashMap<String, List<OrderData>>();
	
	private String vendorId = "";
	 
	int counter = 0; 
	/**
	 * Turns the grouping into the adapter's lists. regionIdStorage records the ids in the same
	 * order as the titles, so index i pairs a name with its outlets. For ids "3" and "7",
	 * locationRegion becomes [name of 3, name of 7] and childList maps each name to that id's
	 * outlets. An id missing from the resources gives a null title, and if two ids share a name,
	 * the later id's outlets replace the earlier ones.
	 */
	private void buildRegionGroups() {
		SparseArray<String> regionRef = loadRegionNames(R.array.region);
		ArrayList<String> regionIdStorage = new ArrayList<String>();
		Set<String> regionIdSet = outletsByRegionId.keySet();
		for (String id : regionIdSet) {
			regionIdStorage.add(id);
			// Integer.valueOf throws NumberFormatException on a REGION_ID that is not numeric.
			locationRegion.add(regionRef.get(Integer.valueOf(id)));
		}
		
		for (int i = 0; i < locationRegion.size(); i++) {
			childList.put(locationRegion.get(i), outletsByRegionId.get(regionIdStorage.get(i)));
		}
		
		// The pager height is the sum of the gallery, name, about text and list heights, so the
		// whole page fits in the host pager.
		int expandListHeight = AppUtils.measureListHeight(listView);
		int totalHeight = vendorName.getHeight() + vendorAbout.getHeight() + expandListHeight;
		int totalHeightIncludeGallery = gallery.getHeight() + totalHeight;
		((MerchantMicroSite)getActivity()).setPagerHeight(totalHeightIncludeGallery);
	}
	
	/**
	 * Synchronized so two results are never applied at once; a null result is ignored.
	 */
	private synchronized void handleResult(OrderData data, int stage) {
		if(data == null)
			return;
		switch (stage) {
		// Stage 20 carries the vendor info for the header views.
		case 20:
			if (data.get("VENDOR_NAME") != null) {
				vendorName.setText((String)data.get("VENDOR_NAME"));
			}
			if (data.get("ABOUT") != null){
				String about = (String)data.get("ABOUT");
				// An ABOUT that is present but empty hides the about view; an absent ABOUT leaves
				// the view as it was.
				if (about != null && about.length() > 0)
					vendorAbout.setText(about);
				else
					vendorAbout.setVisibility(View.GONE);
			}
			// Every gallery path is added first, and reset is called once after all of them.
			if (data.get("GALLERY") != null
			&& (data.get("GALLERY") instanceof ArrayList)){
				@SuppressWarnings("unchecked")
				ArrayList<String> imageList = (ArrayList<String>)data.get("GALLERY");
				for(String path : imageList){
					gallery.addImage(path);
				}
				gallery.reset();
			}
			break;
		case 21:
			if (data.get("JSONARRAY") != null) {
				@SuppressWarnings("unchecked")
				ArrayList<OrderData> responseArrayList = (ArrayList<OrderData>)data.get("JSONARRAY");
				ArrayList<OrderData> outlets = new ArrayList<OrderData>();
				// An outlet without a REGION_ID has no region to be listed under and is left out.
				for (OrderData locationData : responseArrayList) {
					if (locationData.get("REGION_ID") != null)
						outlets.add(locationData);
				}
				// Sorting comes before grouping, so each group keeps the comparator's order among
				// its outlets.
				Collections.sort(outlets, OrderData.regionComparator);
				
				// The three collections are cleared so a repeated response replaces the groups
				// instead of adding to them.
				if (!outletsByRegionId.isEmpty())
					outletsByRegionId.clear();
				
				if (!locationRegion.isEmpty())
					locationRegion.clear();
				
				if (!childList.isEmpty())
					childList.clear();
				
				boolean isEmpty = outlets.isEmpty();
				// Each pass takes the REGION_ID of the first remaining outlet and moves every
				// outlet with that id into one group, until none remain; an empty list has none.
				while (isEmpty == false) {
					ArrayList<OrderData> regionOutlets = new ArrayList<OrderData>();
					String regionId = (String)outlets.get(0).get("REGION_ID");
					//Selection
					for (int i = 0, j = outlets.size(); i < j; ) {
						OrderData orderData = outlets.get(i);
						if (orderData.get("REGION_ID") != null
						&& orderData.get("REGION_ID").toString().equals(regionId)) {
							regionOutlets.add(orderData);
							outlets.remove(orderData);
							j = outlets.size();
						} else {
							i++;
						}
					}
					//Add to outletsByRegionId
					outletsByRegionId.put(regionId, regionOutlets);
					
					if (outlets.isEmpty())
						isEmpty = true;
				}
				//Build Region list
				buildRegionGroups();
			}

			// The refresh runs for stage 21 even when JSONARRAY is absent.
			adapter.notifyDataSetChanged();
			break;
		}
		
	}
	
	public static Fragment newInstance(String vendorId) {
		Fragment fragment = new MerchantLocationFragment();
        Bundle args = new Bundle();
        args.putString("VENDOR_ID", vendorId);
        fragment.setArguments(args);
        return fragment;
	}
	
	/**
	 * Stage 1 asks for vendor info, content 1004 tagged download stage 20. Stage 2 asks for the
	 * vendor's outlets, content 1018 tagged stage 21, with LOADING false.
	 */
	private void requestData(int stage) {
		Bundle params = new Bundle();
		MerchantMicroSite activity = (MerchantMicroSite)getActivity();
		switch (stage) {
		case 1:
			params.putString("FragmentName", getClass().getName() + "|20");
			params.putString("VENDOR_ID", vendorId);
			params.putInt("CONTENT_ID", 1004);
			params.putInt("DOWNLOAD_STAGE", 20);
			break;
			
		case 2:
			params.putString("FragmentName", getClass().getName());
			params.putString("UDROPSHIP_VENDOR", vendorId);
			params.putBoolean("LOADING", false);
			params.putInt("CONTENT_ID", 1018);
			params.putInt("DOWNLOAD_STAGE", 21);
			break;
		}
		activity.registerFragment(params, this);
	}

	/**
	 * Pairs the integers of R.array.region_id with the strings of the given array by index; if
	 * there are more keys than strings, it throws ArrayIndexOutOfBoundsException.
	 */
	private SparseArray<String> loadRegionNames(int id) {
		
		String[] contents = getResources().getStringArray(id);
		int[] keys = getResources().getIntArray(R.array.region_id);
		
		SparseArray<String> mapping = new SparseArray<String>(contents.length);
		
		for (int i = 0; i < keys.length; i++) {
			mapping.put(keys[i], contents[i]);
		}
		
		return mapping;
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
        
        RowViews cellViews;
		if (convertView == null) {
			
			LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.child_location_row, parent, false);
			cellViews = new RowViews();
			cellViews.labelText = (TextView)convertView.findViewById(R.id.address);
			cellViews.valueText = (TextView)convertView.findViewById(R.id.contactNumber);
			cellViews.hintText = (TextView)convertView.findViewById(R.id.operationHour);
			cellViews.primaryButton = (BoxButton)convertView.findViewById(R.id.contactUs_Phone);
			cellViews.secondaryButton = (BoxButton)convertView.findViewById(R.id.map);
			convertView.setTag(cellViews);
		} else {
			cellViews = (RowViews)convertView.getTag();
		}
		
		if (cellViews.labelText != null){
			// The address joins the trimmed STREET, ZIP and CITY values with spaces and renders
			// them as HTML. A missing ZIP leaves two spaces in a row, which HTML rendering shows
			// as one.
			String address = data.getOrDefault("STREET", "")
							.toString().trim() + " "
					 + data.getOrDefault("ZIP", "")
					 		.toString().trim() + " "
					 + data.getOrDefault("CITY", "")
					 		.toString().trim();
			cellViews.labelText.setText(Html.fromHtml(address));
		}
		if (cellViews.valueText != null){
			cellViews.valueText.setText(
				(String)data.getOrDefault("TELEPHONE", ""));
		}
		// Rows without BUSINESS_HOUR show no hours, whatever a recycled view showed before.
		if (data.get("BUSINESS_HOUR") != null) {
			String businessHour = data.getOrDefault("BUSINESS_HOUR", "")
									.toString().trim();
			if (cellViews.hintText != null)
				cellViews.hintText.setText(Html.fromHtml(businessHour));
		} else if (cellViews.hintText != null) {
			cellViews.hintText.setText("");
		}
		
		// New listeners are set on every bind, so a recycled row's buttons act on the outlet it
		// now shows. Unlike the text views, both buttons are used without null checks, so the
		// layout has to provide them.
		cellViews.primaryButton.setOnClickListener(new CallClickListener(this, data));
		cellViews.secondaryButton.setOnClickListener(new MerchantMicroSiteClickListener(this, data));
		return convertView;
	};
	 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_merchat_microsite, null);
		vendorName = (TextView)view.findViewById(R.id.vendorName);
		vendorAbout = (TextView)view.findViewById(R.id.vendorAbout);
		gallery = (GalleryLooping)view.findViewById(R.id.galleryViewPager);
		view.setBackgroundColor(getResources().getColor(R.color.white));
		listView = (ExpandableListView)view.findViewById(R.id.expandListView);
		listView.setDividerHeight(1);
		adapter = new ExpandableAdapter(this);
		adapter.setGroups(locationRegion);
		adapter.setChildren(childList);
		listView.setAdapter(adapter);
		// Both requests go out on every view creation, and their results come back through
		// onSuccess.
		requestData(1);
		requestData(2);
		
		return view;
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (this.context == null)
			this.context = context;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
			vendorId = getArguments().getString("VENDOR_ID");
	}
	
	@Override
	public void onSuccess(OrderData response, int code, Bundle tag) {
		// A tag without DOWNLOAD_STAGE reads as 0, which handleResult does not handle.
		int downloadStage = tag.getInt("DOWNLOAD_STAGE", 0);
		handleResult(response, downloadStage);
	}
	
	@Override
	public void onError(Exception exception) {
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Tracks the "Information" screen and scrolls the host to the top, but only once the
		// fragment is attached.
		if (isVisibleToUser && context != null){
			AnalyticsManager.getInstance(getActivity()).trackScreen("Information");
			((MerchantMicroSite)getActivity()).scrollToTop();
		}
	}
}
