package com.ralvazo.makandeal;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.ralvazo.makandeal.model.Item;
import com.ralvazo.makandeal.view.activity.SplashPage;

import shopserver.ShopServer;

/** Runs the app in its host: the stand-in shop server in-process, the launcher activity, the main looper. */
public final class AppRun {
    private AppRun() {}

    /** Starts the shop server on the port that R.string.apiUrl names; call before the Application starts. */
    public static void startServer() throws Exception {
        ShopServer.start(ShopServer.DEFAULT_PORT);
    }

    /** The host set-up of BUILD.md: the Facebook SDK finds no advertising-id service to bind. */
    public static void prepareHost() {
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }

    /** Launches SplashPage with the given intent (null for a plain launch) and follows it past the splash. */
    public static Activity launch(Intent intent) {
        prepareHost();
        SplashPage splash = Robolectric.buildActivity(SplashPage.class, intent).setup().get();
        // Advances the main looper 2600 ms, so timed work posted by the splash runs before follow
        // asks what it started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        return follow(splash);
    }

    /** Builds and shows the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        // getNextStartedActivity takes the intent off the list, so each started activity is
        // followed once.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        try {
            Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
            // setup() takes the new activity through create, start and resume, so its views exist
            // on return.
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets background replies reach the main thread until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        // A wall-clock deadline, because idleFor only advances looper time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The sleep gives background threads real time to answer between idles.
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    /** Lets the requests in flight finish and their replies, and the requests those start, reach the main thread. */
    public static void settle() {
        ThreadPoolExecutor requests = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // All three must hold at once: no running task, no queued task, nothing due on the main
        // looper.
        waitFor(() -> requests.getActiveCount() == 0 && requests.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Taps the drawer row of the given item type (100 Sign In, 105 Wish List, ...) and returns the row's view. */
    public static View tapDrawerItem(Activity page, int type) {
        ListView drawer = page.findViewById(R.id.left_drawer);
        // Starts past the header rows, so the positions match those the drawer listener receives.
        for (int position = drawer.getHeaderViewsCount(); position < drawer.getAdapter().getCount(); position++) {
            if (((Item) drawer.getAdapter().getItem(position)).getType() == type) {
                View row = drawer.getAdapter().getView(position, null, drawer);
                // Passes the full position, header included, as the drawer listener expects.
                drawer.performItemClick(row, position, position);
                return row;
            }
        }
        throw new AssertionError("no drawer item " + type);
    }

    /** Hands the finished activity's result to the page that started it, which then resumes. */
    public static void back(Activity from, Activity to) {
        // Delivers onActivityResult to the page; the resume then has to be called by hand.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(to);
    }

    /** Signs in through the drawer's Sign In row and SignInPage; the page is back and resumed after it. */
    public static void signIn(Activity page, String email, String password) {
        tapDrawerItem(page, 100);
        Activity signIn = follow(page);
        ((EditText) signIn.findViewById(R.id.emailEditText)).setText(email);
        ((EditText) signIn.findViewById(R.id.passwordEditText)).setText(password);
        signIn.findViewById(R.id.signInBtn).performClick();
        // SignInPage finishes itself once the sign-in reply has come.
        waitFor(signIn::isFinishing);
        back(signIn, page);
    }
}
