package com.daltenex.variopass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

/** Job 1: the launcher loads the cities, logs in again with what is stored and opens the right screen. */
public class LaunchTest extends AppTestCase {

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
        storeUser("", "asha@example.com", "asha1234");

        Activity screen = follow(open(MainActivity.class, null));

        assertEquals(HomeActivity.class, screen.getClass());
        assertEquals("1", stored(R.string.str_pref_user_id));
        assertTrue(textsOn(screen).contains("Morning Burn"));
    }

    @Test
    public void userWithoutMobileLandsOnTheMobileScreen() throws Exception {
        storeUser("", "neel@example.com", "neel1234");

        Activity screen = follow(open(MainActivity.class, null));

        assertEquals(MobileNoActivity.class, screen.getClass());
        assertEquals("3", stored(R.string.str_pref_user_id));
    }

    @Test
    public void wrongStoredPasswordIsForgottenAndOpensHomeAsGuest() throws Exception {
        storeUser("", "asha@example.com", "wrong");

        Activity screen = follow(open(MainActivity.class, null));

        assertEquals(HomeActivity.class, screen.getClass());
        assertEquals("", stored(R.string.str_pref_username));
        assertTrue(textsOn(screen).contains("SIGN UP"));
    }
}
