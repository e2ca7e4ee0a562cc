package com.daltenex.variopass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the launcher loads the cities, logs in again with what is stored and opens the right screen. */
public class LaunchTest extends AppTestCase {

    private static void storeLogin(String email, String password) {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getString(R.string.str_pref_main_user_details), Context.MODE_PRIVATE).edit()
                .putString(app.getString(R.string.str_pref_username), email)
                .putString(app.getString(R.string.str_pref_pass), password)
                .putString(app.getString(R.string.str_pref_status), "")
                .commit();
    }

    private static String stored(int key) {
        Context app = RuntimeEnvironment.getApplication();
        return app.getSharedPreferences(app.getString(R.string.str_pref_main_user_details), Context.MODE_PRIVATE)
                .getString(app.getString(key), "");
    }

    @Test
    public void guestLandsOnHomeWithTheSelections() throws Exception {
        Activity screen = follow(open(MainActivity.class, null));

        assertEquals(HomeActivity.class, screen.getClass());
        assertTrue(textsOn(screen).contains("In Mumbai"));
        assertTrue(textsOn(screen).contains("Morning Burn"));
        assertTrue(textsOn(screen).contains("SIGN UP"));
    }

    @Test
    public void userWithVerifiedMobileLandsOnHome() throws Exception {
        storeLogin("asha@example.com", "asha1234");

        Activity screen = follow(open(MainActivity.class, null));

        assertEquals(HomeActivity.class, screen.getClass());
        assertEquals("1", stored(R.string.str_pref_user_id));
        assertTrue(textsOn(screen).contains("Morning Burn"));
    }

    @Test
    public void userWithoutMobileLandsOnTheMobileScreen() throws Exception {
        storeLogin("neel@example.com", "neel1234");

        Activity screen = follow(open(MainActivity.class, null));

        assertEquals(MobileNoActivity.class, screen.getClass());
        assertEquals("3", stored(R.string.str_pref_user_id));
    }

    @Test
    public void wrongStoredPasswordIsForgottenAndOpensHomeAsGuest() throws Exception {
        storeLogin("asha@example.com", "wrong");

        Activity screen = follow(open(MainActivity.class, null));

        assertEquals(HomeActivity.class, screen.getClass());
        assertEquals("", stored(R.string.str_pref_username));
        assertTrue(textsOn(screen).contains("SIGN UP"));
    }
}
