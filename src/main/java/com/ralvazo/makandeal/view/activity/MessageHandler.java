/*
 * Handler shared by NavDrawerActivity pages. While the activity is not finishing, it acts on five
 * common negative codes: hide or show loading, an error toast, a passcode-off toast and a
 * cart-count refresh. It then always passes the message on to the activity's handleMessage.
 */
package com.ralvazo.makandeal.view.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.view.MakanDealApplication;

class MessageHandler extends Handler
{
	final NavDrawerActivity activity;
	MessageHandler(NavDrawerActivity inputActivity)
	{
		activity = inputActivity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if(!activity.isFinishing())
		{
			switch (msg.what)
			{
			case -1012:
				activity.hideLoading();

				break;
			case -1011:
				activity.showLoading();
				break;
			case -1000:
				Toast.makeText(activity,activity.getString(R.string.exceptionMsg),  Toast.LENGTH_SHORT).show();
				activity.hideLoading();
				break;
			case -1013:
				Toast.makeText(activity, "Passcode has been disabled.", Toast.LENGTH_SHORT).show();
				break;
			case -1014:
				activity.setCartCount(MakanDealApplication.getInstance().getCartCount());
				break;
			default:
				break;
			}
		}

		// The message is passed on even while the activity is finishing; only the built-in cases
		// above are skipped then.
		activity.handleMessage(msg);
	}
	}
