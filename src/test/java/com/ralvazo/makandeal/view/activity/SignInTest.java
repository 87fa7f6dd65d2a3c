package com.ralvazo.makandeal.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ralvazo.makandeal.AppRun;
import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.api.AuthManager;

/** Job 11: sign in from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @Test
    public void signInShowsMemberDrawer() {
        Activity home = AppRun.launch(null);
        AppRun.signIn(home, "demo@example.com", "secret123");
        assertTrue(AuthManager.getInstance().isSignedIn());
        assertEquals("demo@example.com", ((TextView) home.findViewById(R.id.drawerUserEmail)).getText().toString());
        assertEquals(104, ((com.ralvazo.makandeal.model.Item) ((NavDrawerActivity) home).drawerAdapter.getItem(4)).getType());
        AuthManager.getInstance().signOut();
    }
}
