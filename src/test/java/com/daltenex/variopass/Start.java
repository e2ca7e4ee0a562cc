package com.daltenex.variopass;

import android.app.Activity;

import org.junit.Test;

/**
 * The start: runs the app as its users would here, with Robolectric as the host and the backend
 * stand-in as its server. Launches the manifest's launcher activity, follows the app until it
 * settles, then prints the screen it landed on and its texts.
 * Run: mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
public class Start extends AppTestCase {
    @Test
    public void start() throws Exception {
        Activity screen = follow(open(MainActivity.class, null));
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : textsOn(screen)) {
            System.out.println("  " + text);
        }
    }
}
