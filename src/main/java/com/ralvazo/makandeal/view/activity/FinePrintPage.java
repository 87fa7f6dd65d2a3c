/*
 * Asks for one deal's fine print by the ENTITY_ID the launching intent carries, and shows the
 * reply as bullet lists in a single text view. onCreate starts the request. onSuccess passes the
 * reply to the base class and posts it as a message. handleMessage then builds the text from it,
 * so the view changes only when a message with the matching operation code arrives.
 */
package com.ralvazo.makandeal.view.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.api.AnalyticsManager;
import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.util.AppUtils;

import java.util.ArrayList;

/**
 * Fine print of one deal (request 1027): every entry's DETAIL list is shown as bullets, one entry
 * after another.
 */
public class FinePrintPage extends NavDrawerActivity {
	private TextView finePrintText = null;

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
		return -1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fineprint_page);
		getSupportActionBar().setTitle("Fine Print");
		AnalyticsManager.getInstance(this).trackScreen("Fine Print");

		finePrintText = (TextView) findViewById(R.id.finePrintText);

		Bundle arguments = new Bundle();
		// A missing extra is passed on as null; the request starts either way.
		arguments.putString("ENTITY_ID", getIntent().getStringExtra("ENTITY_ID"));
		// 1027 is the operation number that onSuccess hands back and handleMessage matches.
		startTask(1027, 0, arguments, true);
	}

	@Override
	public void onSuccess(OrderData result, int operation, Bundle originalArguments) {
		super.onDataLoaded(result, operation, originalArguments, true);
		Message msg = new Message();
		// The operation rides in what, so handleMessage can ignore replies to other requests.
		msg.what = operation;
		msg.obj = result;
		handler.sendMessage(msg);
	}

	@Override
	void handleMessage(Message msg) {
		// Any other message, a result that is not OrderData, or a reply without a JSONARRAY list
		// leaves the text as it was.
		if (msg.what == 1027 && msg.obj instanceof OrderData && ((OrderData) msg.obj).get("JSONARRAY") instanceof ArrayList) {
			SpannableStringBuilder text = new SpannableStringBuilder();
			for (OrderData entry : (ArrayList<OrderData>) ((OrderData) msg.obj).get("JSONARRAY")) {
				// An entry without a DETAIL list adds nothing, not even the line break.
				if (entry.get("DETAIL") instanceof ArrayList) {
					text.append(AppUtils.buildBulletList((ArrayList) entry.get("DETAIL"))).append("\n");
				}
			}
			finePrintText.setText(text);
		}
	}
}
