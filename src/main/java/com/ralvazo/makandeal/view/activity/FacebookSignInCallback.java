package com.ralvazo.makandeal.view.activity;

import com.ralvazo.makandeal.api.AnalyticsManager;
import com.ralvazo.makandeal.api.AuthManager;
import com.facebook.login.ah;

// Facebook SignIn
class FacebookSignInCallback
    implements com.facebook.t
{

    final SignInPage page;

    FacebookSignInCallback(SignInPage signinpage)
    {
        page = signinpage;
    }

    @Override
    public void a()
    {
    }

    public void handleLoginResult(ah loginresult)
    {
        // A result that arrives while loading is already in progress is dropped, so only one
        // Facebook sign-in can run at a time.
        if(!page.loading)
        {
            page.handler.sendEmptyMessage(page.msgShowLoading);
            AnalyticsManager.getInstance(page).trackEvent("Sign In", "Sign In with Facebook");
            // The page is passed twice, as context and as the result callback.
            AuthManager.getInstance().signInWithFacebook(page, page, loginresult.a().b(), loginresult.a().c().toString());
        }
    }

    @Override
    public void a(com.facebook.w w)
    {
    }

    @Override
    public void a(Object o)
    {
        // The result object is cast to the Facebook login result without a type check.
        handleLoginResult((ah) o);
    }
}
