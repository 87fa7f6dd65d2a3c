package com.ralvazo.makandeal.view.activity;

import com.ralvazo.makandeal.api.AnalyticsManager;
import com.ralvazo.makandeal.api.AuthManager;
import com.facebook.login.ah;

// Facebook Signup
class FacebookSignUpCallback
    implements com.facebook.t
{

    final SignUpPage page;

    FacebookSignUpCallback(SignUpPage signuppage)
    {
        page = signuppage;
    }

    @Override
    public void a()
    {
    }

    public void handleLoginResult(ah loginresult)
    {
        // A result that arrives while loading is already in progress is dropped, so duplicate
        // sign-ups cannot start.
        if(!page.loading)
        {
            page.handler.sendEmptyMessage(page.msgShowLoading);
            AnalyticsManager.getInstance(page).trackEvent("Sign Up", "Sign In with Facebook");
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
