/*
 * Routes taps on the navigation drawer to navigation or setting changes, chosen by the tapped
 * item's type code. Most codes call navigateTo on the owning NavDrawerActivity, some with a bundle
 * of options, and then reach the shared tail, which marks the row checked and closes the drawer.
 * The passcode and notification codes flip a switch in the row's view holder and return early. A
 * type with no case, such as 115, goes straight to the tail.
 */
package com.ralvazo.makandeal.view.activity;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ralvazo.library.gcm.GcmRegistrar;
import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.adapter2.MenuViewHolder;
import com.ralvazo.makandeal.api.AnalyticsManager;
import com.ralvazo.makandeal.api.AuthManager;
import com.ralvazo.makandeal.model.Item;
import com.ralvazo.makandeal.view.MakanDealApplication;

class DrawerItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
	final NavDrawerActivity activity;
	DrawerItemClickListener(NavDrawerActivity inputActivity)
	{
		activity = inputActivity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// The drawer list has a header row, so items are offset by one.
		final Item item = (Item)activity.drawerAdapter.getItem(position-1);
		switch(item.getType())
		{
		case 100:
			activity.navigateTo(Destination.SIGN_IN, null);			
			break;
		case 101:
			activity.navigateTo(Destination.SIGN_UP, null);
			break;	
		case 102:
			activity.navigateTo(Destination.HOMEPAGE, null);
			break;

		// The choice comes back as the result of HomePage's request code 111, as from its category
		// button.
		case 103:
			Bundle promotions = new Bundle();
			promotions.putInt("REQUEST_CODE", 111);
			activity.navigateTo(Destination.CATEGORY_PAGE, promotions);
			break;

		case 104:
			activity.navigateTo(Destination.VOUCHER, null);
			break;
		case 105:
			activity.navigateTo(Destination.WISHLIST, null);
			break;

		case 106:	
			Bundle bundle = new Bundle();
			// The credit page receives FROM_CARTVIEW false here.
			bundle.putBoolean("FROM_CARTVIEW", false);
			activity.navigateTo(Destination.CREDIT, bundle);
			break;

		case 107:
			activity.navigateTo(Destination.EARN_RM2, null);
			break;

		case 108:
			// Toggling the passcode switch leaves the drawer open.
			final SwitchCompat sView = ((MenuViewHolder) view.getTag()).switchView;
			// A row whose view holder has no switch ignores the tap entirely: nothing is marked
			// and the drawer stays open.
			if (sView == null) return;
			// In the unchecked state the switch is left untouched here, and the passcode page
			// opens with PASS_OPTION 2. In the checked state the stored PASSCODE is removed and
			// msgPasscodeOff is posted.
			if (!sView.isChecked())
			{
				Bundle passcodeOption = new Bundle();
				passcodeOption.putInt("PASS_OPTION", 2);
				activity.navigateTo(Destination.PASSCODE, passcodeOption);
				AnalyticsManager.getInstance(activity).trackEvent(
						"Passcode", "ON");
			}
			else
			{
				MakanDealApplication.getInstance().getPreferences().edit()
						.remove("PASSCODE").commit();
				activity.handler.sendEmptyMessage(activity.msgPasscodeOff);
				// The switch is set from preferences rather than to a fixed false. After the
				// removal above, getString returns "" and the switch ends up unchecked.
				sView
						.setChecked(!MakanDealApplication.getInstance()
								.getPreferences().getString("PASSCODE", "")
								.equals(""));
				AnalyticsManager.getInstance(activity).trackEvent(
						"Passcode", "OFF");
			}
			return;

		// Cases 109, 110, 111 and 116 all open TERM_CONDITION. They differ only in their title and
		// link string resources and in PAGE_ID, which equals the type code.
		case 109:
			Bundle faq = new Bundle();
			faq.putInt("TITLE_ID", R.string.faqTitle);
			faq.putInt("MSG_ID", R.string.faqLink);
			faq.putInt("PAGE_ID", 109);
			activity.navigateTo(Destination.TERM_CONDITION, faq);
			break;

		case 110:
			Bundle terms = new Bundle();
			terms.putInt("TITLE_ID", R.string.TermNCondtionTitle);
			terms.putInt("MSG_ID", R.string.tncLink);
			terms.putInt("PAGE_ID", 110);
			activity.navigateTo(Destination.TERM_CONDITION, terms);
			break;

		case 111:
			Bundle privacy = new Bundle();
			privacy.putInt("TITLE_ID", R.string.privacyTitle);
			privacy.putInt("MSG_ID", R.string.privacyLink);
			privacy.putInt("PAGE_ID", 111);
			activity.navigateTo(Destination.TERM_CONDITION, privacy);
			break;

		case 112:
			activity.navigateTo(Destination.CONTACT_US, null);

			break;
		case 113:
			// Sign-out comes before refreshDrawer, so the rebuilt drawer reflects the signed-out
			// state.
			AuthManager.getInstance().signOut();
			activity.refreshDrawer();
			activity.navigateTo(Destination.HOMEPAGE, null);
			Toast.makeText(activity, "You have successfully sign out.", Toast.LENGTH_SHORT).show();
			AnalyticsManager.getInstance(activity).trackEvent("Sign Out", null);
			break;

		case 114:
			// Toggling the notifications switch leaves the drawer open.
			final SwitchCompat swView = ((MenuViewHolder) view.getTag()).switchView;
			// The toast and the GCM call follow the state before toggling: enabled leads to
			// unregister, disabled leads to refreshRegistration. Any exception is printed, and the
			// toggle below still runs.
			try
			{
				if (MakanDealApplication.getInstance().isNotificationsEnabled())
				{
					Toast.makeText(activity, "Notifications has been disabled.", Toast.LENGTH_SHORT).show(); 
					new GcmRegistrar().unregister(activity);
				}
				else
				{
					Toast.makeText(activity, "Notifications has been enable.", Toast.LENGTH_SHORT).show(); 
					new GcmRegistrar().refreshRegistration(activity);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			// The flag flips after the registration call, and the switch is then read back from
			// the flag. This way the switch matches the stored setting even if registration threw.
			MakanDealApplication.getInstance().toggleNotifications();
			swView.setChecked(MakanDealApplication.getInstance().isNotificationsEnabled());
			return;

		case 116:
			Bundle blog = new Bundle();
			blog.putInt("TITLE_ID", R.string.blogTitle);
			blog.putInt("MSG_ID", R.string.blogLink);
			blog.putInt("PAGE_ID", 116);
			activity.navigateTo(Destination.TERM_CONDITION, blog);
			break;

		default:
			break;
		}
		// Every case reaches this tail except 108 and 114. It uses the raw position, not
		// position-1, because the list view counts the header row.
		activity.drawerList.setItemChecked(position, true);
		activity.drawerLayout.closeDrawer(Gravity.LEFT);
	}
	}
