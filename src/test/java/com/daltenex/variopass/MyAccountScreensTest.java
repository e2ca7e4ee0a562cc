/*
 * Robolectric tests that drive the account screens (my classes, inbox, help and contact, about us,
 * refer and earn) through their views, as a user would. Each test stores a signed-in user, opens a
 * screen, waits with waitUntil for the asynchronous loads, and then checks texts, started intents,
 * toasts and dialogs. The helpers work together: loadedList finds a fragment's list once its
 * adapter is set, secondTab switches the pager to its second tab, and nextStarted takes the next
 * activity the app started. The rating tests also read the static AppConstants.CLASS_ID, which the
 * tapped row sets.
 */
package com.daltenex.variopass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daltenex.variopass.fragment.ContactFragment;
import com.daltenex.variopass.fragment.HelpFragment;
import com.daltenex.variopass.fragment.PastClassesFragment;
import com.daltenex.variopass.utils.AppConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 19-23: my classes, inbox, help, about us, refer and earn. */
public class MyAccountScreensTest extends AppTestCase {

    /** The list of the activity's page of that class, once it has loaded. */
    private static RecyclerView loadedList(FragmentActivity screen, Class<? extends Fragment> page) throws Exception {
        // A one-element array lets the lambda below assign the result, since a lambda may only
        // capture effectively final locals.
        RecyclerView[] list = new RecyclerView[1];
        // Polls because the fragment's view exists only once the page is attached, and its adapter
        // is set only after the data arrives.
        waitUntil(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments())
                if (page.isInstance(f) && f.getView() != null) list[0] = f.getView().findViewById(R.id.recycle_view);
            // The adapter must also be present, so that callers can read getItemCount without a
            // null check.
            return list[0] != null && list[0].getAdapter() != null;
        });
        return list[0];
    }

    private static void secondTab(Activity screen) {
        ((TabLayout) screen.findViewById(R.id.tablayout)).getTabAt(1).select();
    }

    /**
     * Each call removes the intent it returns from the application's queue and returns null when
     * nothing was started, which lets the tests assert with assertNull that a tap started nothing.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void anAttendedPastClassOpensTheRating() throws Exception {
        storeUser("1", "asha@example.com", "asha1234");
        MyClassesActivity screen = open(MyClassesActivity.class, null);
        secondTab(screen);
        RecyclerView past = loadedList(screen, PastClassesFragment.class);
        assertEquals(3, past.getAdapter().getItemCount());   // newest first
        // Row 0 is a class the user attended, so its rate button opens the rating screen at once.
        View attended = itemAt(past, 0);
        assertEquals("Zumba Party", text(attended, R.id.txt_class_name));
        attended.findViewById(R.id.img_rate_class).performClick();
        assertEquals(RateClassActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Tapping the row also records its class id in the static field; for this row it is "3".
        assertEquals("3", AppConstants.CLASS_ID);
    }

    @Test
    public void ratingAPastClassNeedsAttendanceAndAsksBeforeRatingAgain() throws Exception {
        storeUser("1", "asha@example.com", "asha1234");
        MyClassesActivity screen = open(MyClassesActivity.class, null);
        secondTab(screen);
        RecyclerView past = loadedList(screen, PastClassesFragment.class);

        // A class she did not attend: tapping rate starts no activity and shows no confirmation.
        View notAttended = itemAt(past, 1);
        assertEquals("Power Vinyasa Flow", text(notAttended, R.id.txt_class_name));
        notAttended.findViewById(R.id.img_rate_class).performClick();
        assertNull(nextStarted());

        // A class she already rated: the first tap only shows a dialog, and the rating screen
        // starts only after its yes button is pressed, with CLASS_ID "1".
        View rated = itemAt(past, 2);
        assertEquals("Morning Hatha Yoga", text(rated, R.id.txt_class_name));
        rated.findViewById(R.id.img_rate_class).performClick();
        assertNull(nextStarted());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertEquals(RateClassActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("1", AppConstants.CLASS_ID);
    }

    @Test
    public void aUserWithoutClassesOrMessagesIsToldSo() throws Exception {
        storeUser("3", "neel@example.com", "neel1234");
        MyClassesActivity screen = open(MyClassesActivity.class, null);
        // User "3" has no bookings, so the first tab shows its empty message.
        waitUntil(() -> textsOn(screen).contains("You haven't reserved any class."));
        secondTab(screen);
        // The expected past-classes text keeps its trailing space, because contains compares whole
        // strings exactly.
        waitUntil(() -> textsOn(screen).contains("Seems like you haven't attended any class in past few weeks. "));

        InboxActivity inbox = open(InboxActivity.class, null);
        waitUntil(() -> textsOn(inbox).contains("No messages yet."));
    }

    @Test
    public void inboxListsTheMessagesNewestFirst() throws Exception {
        storeUser("1", "asha@example.com", "asha1234");
        InboxActivity screen = open(InboxActivity.class, null);

        waitUntil(() -> textsOn(screen).contains("Welcome to the app"));
        // The texts are joined in screen order, so comparing indexOf values checks which message
        // comes first.
        String texts = String.join("|", textsOn(screen));
        assertTrue(texts.indexOf("New Zumba timings") < texts.indexOf("Welcome to the app"));
        assertFalse(texts.contains("No messages yet."));
    }

    @Test
    public void helpListsTheFaqAndContactUsSendsTheMessage() throws Exception {
        storeUser("1", "asha@example.com", "asha1234");
        HelpActivity screen = open(HelpActivity.class, null);
        RecyclerView faq = loadedList(screen, HelpFragment.class);
        assertEquals("HOW DO I RESERVE A CLASS?", text(itemAt(faq, 0), R.id.txt_question));

        secondTab(screen);
        // Lets the tab switch attach ContactFragment, so that the loop below finds its view.
        settle(50);
        View contact = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments())
            if (f instanceof ContactFragment) contact = f.getView();
        ((EditText) contact.findViewById(R.id.edt_sub)).setText("Parking");
        ((EditText) contact.findViewById(R.id.edt_msg)).setText("   ");
        // The subject is filled in but the message is only spaces, so sending is refused with a
        // toast.
        contact.findViewById(R.id.btn_send).performClick();
        assertEquals("Please enter your message.", ShadowToast.getTextOfLatestToast());

        ((EditText) contact.findViewById(R.id.edt_msg)).setText("Is there parking at Bandra?");
        contact.findViewById(R.id.btn_send).performClick();
        // The thanks toast arrives only after the server answers, so the test waits for it.
        waitUntil(() -> "Thanks, we will get back to you soon.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void contactUsAnswersAUserWhoLeftBeforeTheReply() throws Exception {
        storeUser("1", "asha@example.com", "asha1234");
        // The controller is built by hand instead of with open, so the test can take the activity
        // through pause, stop and destroy.
        ActivityController<HelpActivity> help = Robolectric.buildActivity(HelpActivity.class).setup();
        loadedList(help.get(), HelpFragment.class);
        secondTab(help.get());
        settle(50);
        View contact = null;
        for (Fragment f : help.get().getSupportFragmentManager().getFragments())
            if (f instanceof ContactFragment) contact = f.getView();
        ((EditText) contact.findViewById(R.id.edt_msg)).setText("Is there parking at Bandra?");
        synchronized (standInModel()) { // the reply waits until the screen is gone
            contact.findViewById(R.id.btn_send).performClick();
            // The screen is destroyed while the reply is held back, and the thanks toast must
            // still show once the lock is released.
            help.pause().stop().destroy();
        }
        waitUntil(() -> "Thanks, we will get back to you soon.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aboutUsCardsOpenTheirLinks() {
        AboutUsActivity screen = open(AboutUsActivity.class, null);
        // Parallel arrays: the card at index i must open the link at index i as an ACTION_VIEW
        // intent.
        int[] cards = {R.id.cardview_about_vf, R.id.cardview_legal_info, R.id.cardview_like_us, R.id.cardview_rate_us};
        String[] links = {AppConstants.URL_ABOUT_US, AppConstants.URL_LEGAL_INFO, AppConstants.URL_FACEBOOK_LIKE, AppConstants.URL_PLAY_STORE};
        for (int i = 0; i < cards.length; i++) {
            screen.findViewById(cards[i]).performClick();
            Intent view = nextStarted();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(links[i], view.getDataString());
        }
    }

    @Test
    public void referAndEarnShowsAndSharesTheUsersCode() throws Exception {
        storeUser("1", "asha@example.com", "asha1234");
        Activity screen = open(ReferAndEarnActivity.class, null);
        // The referral code loads asynchronously; "ASHA500" is user "1"'s code.
        waitUntil(() -> textsOn(screen).contains("ASHA500"));
        assertTrue(textsOn(screen).contains("Your referral code"));

        screen.findViewById(R.id.btn_invite_frnds).performClick();
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The invite button shares a plain ACTION_SEND text that begins with the same code.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Use my referral code ASHA500 to signup"));
    }
}
