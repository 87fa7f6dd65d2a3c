/*
 * Sign-in screen that checks an email and password, then sends them through AuthManager, and also
 * offers a Facebook login whose activity results go to the Facebook callback manager. A
 * forgotten-password dialog returns an email through onDialogResult, which starts a reset request
 * and shows a confirmation. Errors arrive in onStateChanged as an OrderData carrying an ERROR
 * list; the first MESSAGE in that list is shown and the Facebook session is logged out. onEmpty
 * closes the loading indicator, refreshes push registration and finishes the screen with
 * RESULT_OK.
 */
package com.ralvazo.makandeal.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ralvazo.library.gcm.GcmRegistrar;
import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.api.AnalyticsManager;
import com.ralvazo.makandeal.api.AuthManager;
import com.ralvazo.makandeal.callback.ActivityCallback;
import com.ralvazo.makandeal.callback.StateListener;
import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.util.AppUtils;
import com.ralvazo.makandeal.view.MakanDealApplication;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;

import java.util.ArrayList;

public class SignInPage extends NavDrawerActivity implements View.OnClickListener, ActivityCallback, StateListener {
	private final String title				= "Sign In";
	private EditText emailField				= null;
	private EditText passwordField			= null;
	/**
	 * Created in onCreate; onActivityResult relies on it being set, because the Facebook login
	 * screen reports back through this activity's result.
	 */
	private CallbackManager callbackManager				= null;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding here lets the Facebook login result reach the FacebookSignInCallback
		// registered on the login button.
		this.callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.signInBtn:
			String email = this.emailField.getText().toString();
			String password = this.passwordField.getText().toString();

			// The email is checked first, so a bad email with an empty password shows only the
			// email message.
			if(!AppUtils.isValidEmail(email)){
				Toast.makeText(this, "Please enter a valid email address.",  Toast.LENGTH_SHORT).show();
			}else if(password==null||password.equals("")||password.length()<=0){
				Toast.makeText(this, "Please enter your password.",  Toast.LENGTH_SHORT).show();
			}else{
				// The request goes out only when the application is not ready and no load is in
				// progress, so a second tap while signing in does nothing. The loading message is
				// queued before the call.
				if(!MakanDealApplication.getInstance().isReady()&&!this.loading){
					this.handler.sendEmptyMessage(msgShowLoading);
					AnalyticsManager.getInstance(this).trackEvent("Sign In", null);
					AuthManager.getInstance().signInWithEmail(this, this, email, password);
				}
			}

			break;
		case R.id.signUpBtn:
			// go to sign up page

			this.navigateTo(Destination.SIGN_UP, null);

			break;
		case R.id.forgetPasswordTextView:

			this.showDialog(Destination.RESET_DIALOG, this, null);

			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_signin_page);

		// setup action bar
		this.getSupportActionBar().setTitle(this.title);
		// report the screen to analytics
		AnalyticsManager.getInstance(this).trackScreen("Sign In");

		// wire up buttons
		findViewById(R.id.signInBtn).setOnClickListener(this);
		findViewById(R.id.signUpBtn).setOnClickListener(this);
		findViewById(R.id.forgetPasswordTextView).setOnClickListener(this);
		this.emailField = (EditText)findViewById(R.id.emailEditText);
		this.passwordField = (EditText)findViewById(R.id.passwordEditText);

		LoginButton loginButton = (LoginButton) findViewById(R.id.fbLoginButton);

		// Asks Facebook for the email permission along with the login.
		loginButton.setReadPermissions("email");

		this.callbackManager = CallbackManager.Factory.create();

		loginButton.registerCallback(this.callbackManager, new FacebookSignInCallback(this));

	}

	@Override void handleMessage(Message msg) {}

	@Override
	protected void onResume(){
		super.onResume();
	}

	@Override
	public void onSuccess(OrderData result, int reqId, Bundle bundle) {}

	@Override
	SearchMode getSearchMode() {
		return SearchMode.ALL;
	}

	@Override
	int getNavMode() {
		return 1;
	}

	@Override
	public void onResult(boolean response, Bundle bundle) {}

	@Override
	public void onDialogResult(int resultCode, Destination type, Object data) {
		// Only an OK result that carries a String from the reset dialog is acted on, and that
		// email is validated again here.
		if(resultCode==RESULT_OK&&(data instanceof String)){
			if(AppUtils.isValidEmail((String)data)){
				try{
					Bundle args = new Bundle();
					args.putBoolean("SIGN_ADMIN", true);
					args.putString("EMAIL", (String)data);
					// Request 1038 starts with the entered email. The confirmation dialog, tagged
					// COMPLETE, is shown straight after the request starts and does not wait for
					// its response. Any exception is printed, and no dialog is shown.
					this.startTask(1038, 0, args, false);
					this.showDialog(Destination.THANKYOU_ONEBTN_DIALOG, this, new String[]{getResources().getString(R.string.resetPasswordMsg), "COMPLETE"});

				}catch(Exception e){
					e.printStackTrace();
				}
			}else{
				Toast.makeText(this, "Please enter a valid email address.", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onStateChanged(int state, Object data) {
		// Only state -9999 with an OrderData is handled, and the loading indicator is hidden
		// before any error is read.
		if(state==-9999&&(data instanceof OrderData)){

			this.handler.sendEmptyMessage(msgHideLoading);

			OrderData orderData = (OrderData)data;

			if(orderData.get("ERROR")!=null){
				ArrayList errorList = (ArrayList)orderData.get("ERROR");
				orderData = (OrderData)errorList.get(0);

				if(orderData.get("MESSAGE")!=null){
					Toast.makeText(this, orderData.get("MESSAGE").toString(),  Toast.LENGTH_SHORT).show();
					// Logging out after an error drops that Facebook session before the next
					// Facebook attempt.
					LoginManager.getInstance().logOut();
				}
			}
		}
	}

	@Override
	int getSelectedItemId() {
		// Identifier this page reports to NavDrawerActivity as its selected item.
		return 100;
	}

	@Override
	public void onEmpty() {
		// Hides the loading indicator, then refreshes push registration. A failure there is only
		// printed, so the page still finishes with RESULT_OK.
		this.handler.sendEmptyMessage(msgHideLoading);

		try{
			new GcmRegistrar().refreshRegistration(this);
		}catch(Exception e){
			e.printStackTrace();
		}

		this.setResult(RESULT_OK, new Intent());
		this.finish();
	}
}
