/*
 * Starts the launcher under Robolectric with different stored logins and follows it to the screen
 * it opens, checking that screen's class, its texts and the stored preferences. A wrong stored
 * password and a server error both end on home as a guest. The last test calls the network
 * interceptor directly with a hand-built chain, first on the test thread and then on a separate
 * thread. It checks that the body passes through and that a timeout is retried and reported by
 * toast.
 */
package com.daltenex.variopass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.daltenex.variopass.utils.Utilities;
import com.squareup.okhttp.Connection;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.atomic.AtomicReference;

/** Job 1: the launcher loads the cities, logs in again with what is stored and opens the right screen. */
public class LaunchTest extends AppTestCase {

    @Test
    public void guestLandsOnHomeWithTheSelections() throws Exception {
        Activity screen = follow(open(MainActivity.class, null));

        assertEquals(HomeActivity.class, screen.getClass());
        // Guest home shows the city selection, the listing and the SIGN UP entry.
        assertTrue(textsOn(screen).contains("In Mumbai"));
        assertTrue(textsOn(screen).contains("Morning Burn"));
        assertTrue(textsOn(screen).contains("SIGN UP"));
    }

    @Test
    public void userWithVerifiedMobileLandsOnHome() throws Exception {
        storeUser("", "asha@example.com", "asha1234");

        Activity screen = follow(open(MainActivity.class, null));

        assertEquals(HomeActivity.class, screen.getClass());
        // The re-login stores the user id the login returned.
        assertEquals("1", stored(R.string.str_pref_user_id));
        assertTrue(textsOn(screen).contains("Morning Burn"));
    }

    @Test
    public void userWithoutMobileLandsOnTheMobileScreen() throws Exception {
        storeUser("", "neel@example.com", "neel1234");

        Activity screen = follow(open(MainActivity.class, null));

        assertEquals(MobileNoActivity.class, screen.getClass());
        // Login still succeeds and stores id 3; only the missing mobile number changes the screen
        // opened.
        assertEquals("3", stored(R.string.str_pref_user_id));
    }

    @Test
    public void wrongStoredPasswordIsForgottenAndOpensHomeAsGuest() throws Exception {
        storeUser("", "asha@example.com", "wrong");

        Activity screen = follow(open(MainActivity.class, null));

        assertEquals(HomeActivity.class, screen.getClass());
        // A failed re-login clears the stored username, so the user continues as a guest.
        assertEquals("", stored(R.string.str_pref_username));
        assertTrue(textsOn(screen).contains("SIGN UP"));
    }

    @Test
    public void autoLoginAnsweredWithAServerErrorOpensHomeAsGuest() throws Exception {
        storeUser("", "asha@example.com", "asha1234");
        whileServerAnswers(500, "", () -> {
            MainActivity main = open(MainActivity.class, null);
            // Every request gets a 500 here, so the test waits for the launcher to finish and
            // reads the intent it started.
            waitUntil(main::isFinishing);
            assertEquals(HomeActivity.class.getName(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        });
    }

    @Test
    public void interceptorKeepsTheBodyAndRetriesATimeoutWithAToast() throws Exception {
        Request request = new Request.Builder().url("http://127.0.0.1/app/mobile/get_city.php").build();
        String json = "[{\"succ\":\"1\"}]";
        // A one-element array gives the anonymous chain a counter it can change.
        int[] calls = {0};
        Interceptor.Chain chain = new Interceptor.Chain() {
            public Request request() { return request; }
            public Connection connection() { return null; }
            public Response proceed(Request r) throws IOException {
                // Call 0 answers 200, call 1 throws, and later calls answer again. The second
                // interceptor run therefore gets the body only by retrying after the timeout.
                if (calls[0]++ == 1) throw new SocketTimeoutException("timeout");   // the second call times out
                return new Response.Builder().request(r).protocol(Protocol.HTTP_1_1).code(200)
                        .body(ResponseBody.create(MediaType.parse("application/json"), json)).build();
            }
        };
        // First run: proceed call 0 succeeds and the JSON must come through unchanged.
        assertEquals(json, Utilities.getInstance().onOnIntercept(chain, RuntimeEnvironment.getApplication()).body().string());

        AtomicReference<Object> result = new AtomicReference<>();
        Thread network = new Thread(() -> {   // OkHttp runs interceptors on its own threads, which have no looper
            try {
                result.set(Utilities.getInstance().onOnIntercept(chain, RuntimeEnvironment.getApplication()).body().string());
            } catch (Throwable t) {
                // Any throwable is kept so the assertion below reports it instead of it ending the
                // other thread unseen.
                result.set(t);
            }
        });
        network.start();
        network.join();
        assertEquals(json, result.get());
        // A short settle lets the main thread show the toast raised from the other thread before
        // it is read.
        settle(10);
        assertEquals("timeout", ShadowToast.getTextOfLatestToast());
    }
}
