/*
 * Handles the Facebook login result on the sign-up page in the same way as the sign-in callback.
 * The analytics category is "Sign Up", but the account is still reached through
 * AuthManager.signInWithFacebook with the token and its expiry text.
 */
package com.ralvazo.makandeal.view.activity;

import com.ralvazo.makandeal.api.AnalyticsManager;
import com.ralvazo.makandeal.api.AuthManager;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

// Facebook Signup
class FacebookSignUpCallback
    implements com.facebook.FacebookCallback
{

    final SignUpPage page;

    FacebookSignUpCallback(SignUpPage signuppage)
    {
        page = signuppage;
    }

    @Override
    public void onCancel()
    {
    }

    public void handleLoginResult(LoginResult loginresult)
    {
        // A result that arrives while the page is loading is dropped, so one tap never sends two
        // requests.
        if(!page.loading)
        {
            page.handler.sendEmptyMessage(page.msgShowLoading);
            AnalyticsManager.getInstance(page).trackEvent("Sign Up", "Sign In with Facebook");
            AuthManager.getInstance().signInWithFacebook(page, page, loginresult.getAccessToken().getToken(), loginresult.getAccessToken().getExpires().toString());
        }
    }

    @Override
    public void onError(FacebookException error)
    {
    }

    @Override
    public void onSuccess(Object result)
    {
        // The unchecked cast assumes the Facebook SDK delivers a LoginResult here.
        handleLoginResult((LoginResult) result);
    }
}
