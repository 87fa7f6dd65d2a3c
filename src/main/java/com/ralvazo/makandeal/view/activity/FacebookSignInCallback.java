/*
 * Handles the Facebook login result on the sign-in page. A successful login, when the page is not
 * already loading, posts the page's show-loading message, logs a "Sign In" analytics event, and
 * hands the access token and its expiry text to AuthManager. The page is passed twice in that
 * call.
 */
package com.ralvazo.makandeal.view.activity;

import com.ralvazo.makandeal.api.AnalyticsManager;
import com.ralvazo.makandeal.api.AuthManager;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

// Facebook SignIn
class FacebookSignInCallback
    implements com.facebook.FacebookCallback
{

    final SignInPage page;

    FacebookSignInCallback(SignInPage signinpage)
    {
        page = signinpage;
    }

    @Override
    public void onCancel()
    {
    }

    public void handleLoginResult(LoginResult loginresult)
    {
        // While page.loading is set, a further success does nothing, so a sign-in already in
        // progress is not started a second time.
        if(!page.loading)
        {
            page.handler.sendEmptyMessage(page.msgShowLoading);
            AnalyticsManager.getInstance(page).trackEvent("Sign In", "Sign In with Facebook");
            // The expiry is sent as Date.toString() text, not as a number.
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
        handleLoginResult((LoginResult) result);
    }
}
