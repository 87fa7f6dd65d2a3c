/*
 * Registration screen that validates five fields, sends them as request 1039, and then shows a
 * dialog whose tag decides what happens next. A success response shows an inbox message tagged
 * COMPLETE, and onDialogResult then opens the homepage and finishes. A response with MESSAGES
 * shows the server's first error tagged ERROR and keeps the page open. The Facebook button and
 * error handling match the sign-in screen. The sign-in button goes through the handler to open
 * sign-in and close this page.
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
import com.ralvazo.makandeal.callback.ActivityCallback;
import com.ralvazo.makandeal.callback.StateListener;
import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.util.AppUtils;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;

import java.util.ArrayList;

public class SignUpPage extends NavDrawerActivity implements View.OnClickListener, ActivityCallback, StateListener {
	private final String title			   	    = "Sign Up";
	private EditText firstNameField			   	= null;
	private EditText emailField					= null;
	private EditText lastNameField			  	= null;
	private EditText passwordField				= null;
	private EditText confirmPasswordField		= null;
	/**
	 * Set in onCreate and needed by onActivityResult, which passes the Facebook login result on to
	 * FacebookSignUpCallback.
	 */
	private CallbackManager callbackManager			  	= null;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		this.callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.signUpBtn:
			String email = this.emailField.getText().toString();
			String password = this.passwordField.getText().toString();
			String confirmPassword = this.confirmPasswordField.getText().toString();
			String firstName = this.firstNameField.getText().toString();
			String lastName = this.lastNameField.getText().toString();

			// Validation stops at the first failure, in this order: empty field, short password,
			// mismatch, bad email. For example, password abc12 with confirmation abc99 reports the
			// six-character rule, not the mismatch, because its length is 5.
			if(email.equals("")||email.length()<=0
					||password.equals("")
					||confirmPassword.equals("")
					||firstName.equals("")||firstName.length()<=0
					||lastName.equals("")||lastName.length()<=0){
				Toast.makeText(this, "All fields are compulsory.",  Toast.LENGTH_SHORT).show();
			}else if(password.length()<6){
				Toast.makeText(this, "Passwords must be at least six (6) characters long.",  Toast.LENGTH_SHORT).show();
			}else if(!password.equals(confirmPassword)){
				Toast.makeText(this, "These passwords don't match.",  Toast.LENGTH_SHORT).show();
			}else if(!AppUtils.isValidEmail(email)){
				Toast.makeText(this, "Please enter a valid email address.",  Toast.LENGTH_SHORT).show();
			}else{
				try{
					Bundle args = new Bundle();
					args.putString("EMAIL", email);
					args.putString("PASSWORD", password);
					args.putString("FIRSTNAME", firstName);
					args.putString("LASTNAME", lastName);
					args.putBoolean("SIGN_ADMIN", true);
					args.putBoolean("LOADING", true);

					// Analytics is recorded only after startTask returns without throwing. Any
					// exception is printed, and no message is shown to the user.
					this.startTask(1039, 0, args, true);

					AnalyticsManager.getInstance(this).trackEvent("Sign Up", null);
				}catch(Exception e){
					e.printStackTrace();
				}
			}

			break;
		// Message 1000 is handled in handleMessage, which opens sign-in, sets RESULT_OK and
		// finishes this page.
		case R.id.signInBtn:
			// go to sign in page
			this.handler.sendEmptyMessage(1000);

			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_signup_page);

		// setup action bar
		this.getSupportActionBar().setTitle(this.title);
		// report the screen to analytics
		AnalyticsManager.getInstance(this).trackScreen("Sign Up");

		this.firstNameField = (EditText)this.findViewById(R.id.firstNameEditText);
		this.emailField = (EditText)this.findViewById(R.id.emailEditText);
		this.lastNameField = (EditText)this.findViewById(R.id.lastNameEditText);
		this.passwordField = (EditText)this.findViewById(R.id.passwordEditText);
		this.confirmPasswordField = (EditText)this.findViewById(R.id.confirmPassowrdEditText);
		this.findViewById(R.id.signUpBtn).setOnClickListener(this);
		this.findViewById(R.id.signInBtn).setOnClickListener(this);

		LoginButton loginButton = (LoginButton) findViewById(R.id.fbLoginButton);

		this.callbackManager = CallbackManager.Factory.create();
		// The callback manager must exist before it is registered here and before any activity
		// result arrives.
		loginButton.registerCallback(this.callbackManager, new FacebookSignUpCallback(this));

	}

	@Override void handleMessage(Message msg) {
		switch(msg.what){
		// Finishing after navigating replaces sign-up with sign-in rather than stacking the two
		// screens.
		case 1000:
			this.navigateTo(Destination.SIGN_IN, null);
			this.setResult(RESULT_OK, new Intent());
			this.finish();
			break;
		}
	}

	@Override
	protected void onResume(){
		super.onResume();
	}

	@Override
	public void onSuccess(OrderData result, int reqId, Bundle bundle) {
		// The base class processes the response first. A dialog is chosen below only for a
		// non-null result.
		super.onDataLoaded(result, reqId, bundle, true);

		if(result!=null){
			// An error response nests its text as MESSAGES, then an ERROR list, then the first
			// entry's MESSAGE. That dialog is tagged ERROR instead of COMPLETE.
			if(result.get("MESSAGES")!=null){
				result = (OrderData)result.get("MESSAGES");
				ArrayList list = (ArrayList)result.get("ERROR");
				result = (OrderData)list.get(0);

				this.showDialog(Destination.THANKYOU_ONEBTN_DIALOG, this, new String[]{(String)result.get("MESSAGE"), "ERROR"});
			}else{
				this.showDialog(Destination.THANKYOU_ONEBTN_DIALOG, this, new String[]{"Please check your email inbox.", "COMPLETE"});
			}
		}
	}

	@Override
	SearchMode getSearchMode() { return SearchMode.ALL; }

	@Override
	int getNavMode() {
		return 1;
	}

	@Override
	public void onResult(boolean response, Bundle bundle) {}

	@Override
	public void onDialogResult(int resultCode, Destination type, Object data) {
		// resultCode is not consulted. Only the string COMPLETE leads home, and any other string
		// leaves the form open.
		if((data instanceof String)){
			if(((String)data).equals("COMPLETE")){
				this.navigateTo(Destination.HOMEPAGE, null);
				this.setResult(RESULT_OK, new Intent());
				this.finish();
			}
		}
	}

	@Override
	public void onStateChanged(int state, Object data) {
		// State -9999 with an OrderData hides loading, then shows the first ERROR entry's MESSAGE
		// and logs out of Facebook.
		if(state==-9999&&(data instanceof OrderData)){

			this.handler.sendEmptyMessage(msgHideLoading);

			OrderData orderData = (OrderData)data;

			if(orderData.get("ERROR")!=null){
				ArrayList errorList = (ArrayList)orderData.get("ERROR");
				orderData = (OrderData)errorList.get(0);

				if(orderData.get("MESSAGE")!=null){
					Toast.makeText(this, orderData.get("MESSAGE").toString(),  Toast.LENGTH_SHORT).show();
					LoginManager.getInstance().logOut();
				}
			}
		}
	}

	@Override
	int getSelectedItemId() {
		return 101;
	}

	@Override
	public void onEmpty() {
		// Push registration failures are printed and ignored, so the page still returns RESULT_OK
		// and closes.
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
