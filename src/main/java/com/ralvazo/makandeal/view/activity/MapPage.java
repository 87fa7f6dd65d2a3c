/*
 * Shows one shop on a Google map. onCreate reads ADDRESS and SHOPNAME from the launch extras and
 * starts operation 1000 with the address. onSuccess takes the coordinates of the first result that
 * has a GEOMETRY entry, and only then asks the map fragment for its map. onMapReady centres the
 * camera on those coordinates at zoom 14 and adds a marker whose info window, built by
 * getInfoContents, shows the shop name and address. When no result carries a location, the
 * coordinates stay 0, 0.
 */
package com.ralvazo.makandeal.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.model.OrderData;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

public class MapPage extends NavDrawerActivity

	implements GoogleMap.InfoWindowAdapter, OnMapReadyCallback {
	/**
	 * Found in onCreate, which must happen before onSuccess calls getMapAsync on it.
	 */
	SupportMapFragment mapFragment;
       private String shopName="";
       private String address="";
       /**
        * Both coordinates stay 0 unless onSuccess finds a location.
        */
       double latitude=0;
       double longitude=0;

 
    private void initMapFragment(String address) {
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
    }

	// Info window showing the vendor name and address
	@Override
	public View getInfoContents(final Marker marker) {
		// The marker's title and snippet hold shopName and address, as set in onMapReady.
		View v =  getLayoutInflater().inflate(R.layout.map_custome_view, null);

        TextView nameText = (TextView) v.findViewById(R.id.vendorName);
        TextView addressText = (TextView) v.findViewById(R.id.vendorAddress);

        nameText.setText(marker.getTitle());
        addressText.setText(marker.getSnippet());
        
        return v;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Returning null keeps the default frame around the view returned by getInfoContents().
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_page);
		Intent mIntent = getIntent();
       
        // Each value is read only when the extras hold it; otherwise the field keeps its initial
        // value.
        if (mIntent != null) {
            if (mIntent.getExtras()!=null && mIntent.getExtras().get("ADDRESS") != null) {
                address = getIntent().getExtras().getString("ADDRESS");
            }
        }
 
        if (mIntent != null) {
            if (mIntent.getExtras()!=null && mIntent.getExtras().get("SHOPNAME") != null) {
                shopName = getIntent().getExtras().getString("SHOPNAME");
            }
        }
 
        setTitle(shopName);
        
        initMapFragment(address);
		Bundle arguments = new Bundle();

		arguments.putString("ADDRESS", address);
		// Operation 1000 runs with a progress dialog, and its result arrives in onSuccess.
		startTask(1000, 0, arguments, true);

	}

    @Override
    void handleMessage(Message message) {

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
		return 0;
	}

	@Override
	public void onSuccess(OrderData result, int operation, Bundle originalArguments) {
		 super.onDataLoaded(result, operation,originalArguments,true);
		   
		    
		    if(result!=null){
		    	
		    	if(result.get("RESULTS")!=null){
		    		ArrayList<OrderData> array = (ArrayList<OrderData>) result.get("RESULTS");
		    		// Use the location of the first result that has one
		    		for(OrderData orderData :array){
		    			if (orderData!=null && orderData.get("GEOMETRY")!=null){
		    				OrderData geo= (OrderData) orderData.get("GEOMETRY");
		    				// GEOMETRY must hold LOCATION, whose LAT and LNG are Double values, or
		    				// the casts fail.
		    				geo=(OrderData) geo.get("LOCATION");
		    				
		    				 latitude = (Double) geo.get("LAT");
		    				 longitude = (Double) geo.get("LNG");
		    				 
		    				break;
		    			}
		    		}
		    		
		    	}
		    	// The map is requested whether or not a location was found, and also for a null
		    	// result below.
		    	mapFragment.getMapAsync(this);
		    	
		    }
		    else{
		    	mapFragment.getMapAsync(this);
		    }
		
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		 LatLng position = new LatLng(latitude, longitude);
		   
		googleMap.setMyLocationEnabled(true);
		googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 14));
		googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		// With this adapter set, the marker's window uses getInfoContents; showInfoWindow below
		// opens it without a tap.
		googleMap.setInfoWindowAdapter(this);
		MarkerOptions options = new MarkerOptions().title(shopName)
                             .snippet(address)
                     .position(position);
		 

		Marker marker = googleMap.addMarker(options);
		marker.showInfoWindow();
		
	}

}
