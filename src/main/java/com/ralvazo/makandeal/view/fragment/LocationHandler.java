package com.ralvazo.makandeal.view.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ralvazo.makandeal.model.OrderData;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Rebuilds the region groups on the thread of this handler, then refreshes the adapter. Only
 * what=0 is handled.
 */
class LocationHandler extends Handler {

	final LocationListFragment fragment;

	LocationHandler(LocationListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
			case 0:
				fragment.progressBar.setVisibility(View.GONE);
				if (message.obj instanceof OrderData) {
					OrderData orderData = (OrderData) message.obj;
					if (orderData.get("JSONARRAY") != null) {
						ArrayList records = (ArrayList) orderData.get("JSONARRAY");
						// Sorting a copy leaves the ArrayList in the response untouched, and
						// records are removed from the copy as they are grouped. A record without
						// a REGION_ID has no region to be listed under and is left out.
						ArrayList copy = new ArrayList();
						for (OrderData record : (ArrayList<OrderData>) records) {
							if (record.get("REGION_ID") != null)
								copy.add(record);
						}

						Collections.sort(copy, OrderData.regionComparator);
						if (!fragment.recordsByRegionId.isEmpty()) {
							fragment.recordsByRegionId.clear();
						}

						if (!fragment.regionNames.isEmpty()) {
							fragment.regionNames.clear();
						}

						if (!fragment.groupedChildren.isEmpty()) {
							fragment.groupedChildren.clear();
						}
						// An empty list has no regions to group.
						boolean complete = copy.isEmpty();
						while (!complete) {
							ArrayList regionRecords = new ArrayList();
							String regionId = (String) ((OrderData) copy.get(0)).get("REGION_ID");

							int i = 0;
							// limit is read again after each pass because a removal shrinks the
							// list; i moves forward only when nothing was removed.
							for (int limit = copy.size(); i < limit; limit = copy.size()) {
								OrderData location = (OrderData) copy.get(i);
								if ((location.get("REGION_ID") == null) || (!location.get("REGION_ID").toString().equals(regionId))) {
									i++;
								} else {
									regionRecords.add(location);
									copy.remove(location);

								}
							}

							fragment.recordsByRegionId.put(regionId, regionRecords);
							if (copy.isEmpty()) {
								complete = true;
							}
						}
						fragment.buildRegionGroups();
					}
				}

				fragment.adapter.notifyDataSetChanged();
				break;
		}

	}
}
