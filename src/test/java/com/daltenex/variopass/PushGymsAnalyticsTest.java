/*
 * Robolectric tests for push registration and incoming pushes, for the gym list, venue and class
 * screens where classes are reserved, and for analytics hits. The gym tests share static state:
 * pickNext sets AppConstants.SELECTED_DATE, and BUSINESS_ID, VENUE_ID and SELECTED_CITY choose
 * what the screens load. They read back SCHD_ID and the static pager fields of
 * ViewLocationsActivity. gymsPage hosts LocationsFragment on its own, loaded waits for a list's
 * adapter, and nextMessage waits for a new message dialog, so reserve results can be read in
 * order. whileServerAnswers forces a server failure for a single step.
 */
package com.daltenex.variopass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltenex.variopass.fragment.LocationsFragment;
import com.daltenex.variopass.intrfc.MyGcmListenerService;
import com.daltenex.variopass.utils.AppConstants;
import com.daltenex.variopass.utils.Utilities;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.iid.InstanceID;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/** Jobs 26-28: push registration and messages, the gym screens, analytics. */
public class PushGymsAnalyticsTest extends AppTestCase {

    /**
     * The application context, used for the local broadcasts, the notification manager and the
     * analytics tracker.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** Picks the date as the date strip does: the next day of the week given (Calendar.MONDAY ..). */
    private static void pickNext(int dayOfWeek) {
        Calendar c = Calendar.getInstance();
        // The do-while adds at least one day, so today is never chosen: run on a Tuesday,
        // pickNext(Calendar.TUESDAY) gives the date seven days later.
        do c.add(Calendar.DATE, 1); while (c.get(Calendar.DAY_OF_WEEK) != dayOfWeek);
        // The yyyy-MM-dd form is the one the tests later read back with LocalDate.parse.
        AppConstants.SELECTED_DATE = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        Utilities.getInstance().getTimeStatus(AppConstants.SELECTED_DATE);
    }

    /** The gyms page, shown as a pager shows it. */
    private static RecyclerView gymsPage() throws Exception {
        // A bare FragmentActivity with a frame that has a generated id, because a fragment
        // transaction needs a container id inside the content view.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout frame = new FrameLayout(host);
        frame.setId(View.generateViewId());
        host.setContentView(frame);
        LocationsFragment page = LocationsFragment.newInstance();
        // commitNow attaches the fragment at once, so getView is not null on the next lines.
        host.getSupportFragmentManager().beginTransaction().add(frame.getId(), page).commitNow();
        // Marks the page visible, as a pager marks its current page; loaded then waits for the
        // list it fills.
        page.setUserVisibleHint(true);
        return loaded(page.getView());
    }

    private static RecyclerView loaded(View screen) throws Exception {
        // The list is looked up once; the wait is only for its adapter, not for any particular
        // item count.
        RecyclerView list = screen.findViewById(R.id.recycle_view);
        waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void homeRegistersTheTokenForTheUserAndTellsHome() throws Exception {
        // The user is stored with an empty id.
        storeUser("", "asha@example.com", "asha1234");
        // A one-element array lets the anonymous receiver report back to the test.
        boolean[] told = new boolean[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) { told[0] = true; }
        }, new IntentFilter("registrationComplete"));

        // After following the main activity, the test takes the service it started and runs it by
        // hand, because Robolectric only records started services and does not run them.
        follow(open(MainActivity.class, null));
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(Class.forName(start.getComponent().getClassName()).asSubclass(android.app.Service.class), start)
                .create().startCommand(0, 1);

        waitUntil(() -> told[0]);
        // The token the registration sent must be the one the server now holds for user "1".
        assertEquals(InstanceID.getInstance(app).getToken("", "GCM", null), backend.gcmTokenFor("1"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("sentTokenToServer", false));
    }

    @Test
    public void aPushBecomesANotificationOfItsFieldsThatOpensTheApp() throws Exception {
        // A push carries title, msg and location extras, and the sender goes in "from".
        Intent push = new Intent(app, MyGcmListenerService.class).putExtra("from", "000000000000")
                .putExtra("title", "Yoga at sunrise").putExtra("msg", "New batch on Sundays").putExtra("location", "Powai");
        Robolectric.buildService(MyGcmListenerService.class, push).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits for exactly one notification, so a second one posted for the same push would fail
        // the test.
        waitUntil(() -> shadowOf(manager).getAllNotifications().size() == 1);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Yoga at sunrise", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New batch on Sundays", shown.extras.getString(Notification.EXTRA_TEXT));
        // The location appears only in the expanded layout, so its RemoteViews are inflated into a
        // frame to read it.
        View big = shown.bigContentView.apply(app, new FrameLayout(app));
        assertEquals("Powai", text(big, R.id.txt_location));
        assertEquals(MainActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** Waits for a message dialog other than the one given and returns it. */
    private static Dialog nextMessage(Dialog previous) throws Exception {
        // The dialog is compared with the previous one by identity, so a new dialog with the same
        // text still counts; only dialogs that have a txt_msg view are accepted, and null accepts
        // the first such dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static final String RESERVED = "Your class has been reserved successfully.";

    @Test
    public void gymClassesAreReservedFromTheVenueAndFromItsClassList() throws Exception {
        storeUser("1", "asha@example.com", "asha1234");
        // A plan for user "1" lets her reservations succeed.
        givePlan("1", "12", "0");
        pickNext(Calendar.TUESDAY);
        RecyclerView gyms = gymsPage();
        // Two gyms for the chosen Tuesday; the first one is Sunrise Fitness.
        assertEquals(2, gyms.getAdapter().getItemCount());
        View sunrise = itemAt(gyms, 0);
        assertEquals("Sunrise Fitness", text(sunrise, R.id.txt_bsns_name));
        sunrise.findViewById(R.id.btn_view_classes).performClick();

        // The view-classes tap only records an intent, so the test opens the venue screen itself
        // with that intent.
        Activity gym = open(ViewLocationsActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        View bandra = itemAt(loaded(gym.getWindow().getDecorView()), 0);
        assertTrue(textsOn(gym).contains("2 Locations"));
        assertEquals(2, ViewLocationsActivity.imagesPagerAdapter.getCount());
        bandra.findViewById(R.id.img_btn_reserve).performClick();
        // Reserving from the venue row answers with the success dialog; it is kept so that the
        // next dialog can be told apart from it.
        Dialog reserved = nextMessage(null);
        assertEquals(RESERVED, text(reserved.getWindow().getDecorView(), R.id.txt_msg));
        bandra.findViewById(R.id.btn_classes_at_gym).performClick();

        Activity classes = open(ViewClassesAtGymActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("Sunrise Fitness Bandra", text(classes.getWindow().getDecorView(), R.id.txt_title));
        RecyclerView list = loaded(classes.getWindow().getDecorView());
        assertEquals("Reformer Pilates", text(itemAt(list, 0), R.id.txt_class_name));
        View zumba = itemAt(list, 1);
        assertEquals("Zumba Party", text(zumba, R.id.txt_class_name));
        zumba.findViewById(R.id.img_reserve).performClick();
        // The second reservation must show a dialog other than the first one, which is still open.
        Dialog second = nextMessage(reserved);
        assertEquals(RESERVED, text(second.getWindow().getDecorView(), R.id.txt_msg));

        reserved.findViewById(R.id.btn_ok).performClick();   // the venues load again, and their slider restarts
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, ViewLocationsActivity.imagesPagerAdapter.getCount());   // the same two images, not four
        // Destroys the venue screen directly, then checks for 32 × 100 ms = 3.2 s that the static
        // pager's page never changes.
        ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(gym);
        int shown = ViewLocationsActivity.img_vw_pager.getCurrentItem();
        for (int i = 0; i < 32; i++) {   // longer than a slide: the slider stopped with the screen
            settle(100);
            assertEquals(shown, ViewLocationsActivity.img_vw_pager.getCurrentItem());
        }
    }

    @Test
    public void aVenueReservesAndOpensTheFreeClassItsSlotShowsAndNothingOnceAllAreTaken() throws Exception {
        storeUser("1", "asha@example.com", "asha1234");
        givePlan("1", "12", "0");
        pickNext(Calendar.TUESDAY);
        // Set by hand because the venue screen is opened without an intent, and it loads the
        // business held in this field.
        AppConstants.BUSINESS_ID = "1";
        RecyclerView venues = loaded(open(ViewLocationsActivity.class, null).getWindow().getDecorView());
        // Expanding the first venue (Bandra) shows its more link and reserve button, which act on
        // its classes.
        itemAt(venues, 0).findViewById(R.id.reltv_venue).performClick();   // Bandra, expanded
        List<com.daltenex.variopass.bean.Class> bandra = ViewLocationsActivity.venueArrayList.get(0).getClasses();
        for (com.daltenex.variopass.bean.Class c : bandra) c.setIs_reserved("1");   // as a server that knows her bookings says
        // The classes are changed in place, so the row is rebound; it is looked up again after
        // settling because the view may be replaced.
        venues.getAdapter().notifyItemChanged(0);
        settle(50);
        View row = itemAt(venues, 0);
        // With every class reserved, reserve is disabled and more starts nothing.
        assertFalse(row.findViewById(R.id.img_btn_reserve).isEnabled());
        row.findViewById(R.id.txt_more).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        bandra.get(1).setIs_reserved("0");   // Zumba Party free again, after her Reformer Pilates
        venues.getAdapter().notifyItemChanged(0);
        settle(50);
        row = itemAt(venues, 0);
        row.findViewById(R.id.txt_more).performClick();
        // The more link records the free class's schedule id, "301".
        assertEquals("301", AppConstants.SCHD_ID);
        // Cleared so that the next assertion proves the reserve tap set it again.
        AppConstants.SCHD_ID = "";
        row.findViewById(R.id.img_btn_reserve).performClick();
        assertEquals(RESERVED, text(nextMessage(null).getWindow().getDecorView(), R.id.txt_msg));
        assertEquals("301", AppConstants.SCHD_ID);
    }

    @Test
    public void aGymClassReservesTheFreeTimeItShowsAndOneWithoutFreeTimesSaysSo() throws Exception {
        storeUser("2", "rohan@example.com", "rohan1234");
        // User "2" holds two plans and books the class times listed below, so only some of his
        // times stay free.
        givePlan("2", "12", "0");
        givePlan("2", "22", "0");
        pickNext(Calendar.MONDAY);
        book("2", "4", "401", LocalDate.parse(AppConstants.SELECTED_DATE));   // CrossFit WOD's 06:30: his 08:00 PM stays free
        book("2", "6", "601", LocalDate.parse(AppConstants.SELECTED_DATE));   // Open Gym Session's only time
        // The gym screen loads the classes of the venue held in this field.
        AppConstants.VENUE_ID = "2";
        RecyclerView list = loaded(open(ViewClassesAtGymActivity.class, null).getWindow().getDecorView());
        View crossfit = itemAt(list, 0), gym = itemAt(list, 1);
        assertEquals("Open Gym Session", text(gym, R.id.txt_class_name));
        // Open Gym Session's only time is booked, so the row shows no slots, reserve is disabled
        // and tapping the card starts nothing.
        assertEquals(View.VISIBLE, gym.findViewById(R.id.txt_no_slots).getVisibility());
        assertFalse(gym.findViewById(R.id.img_reserve).isEnabled());
        gym.findViewById(R.id.cv).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        crossfit.findViewById(R.id.cv).performClick();
        // Tapping CrossFit WOD's card records the schedule id of its free time, "407".
        assertEquals("407", AppConstants.SCHD_ID);

        // A one-element array carries the failure dialog out of the lambda.
        Dialog[] failed = new Dialog[1];
        // With the server answering 503 for this step, reserving shows the general web-service
        // failure text.
        whileServerAnswers(503, "", () -> {
            crossfit.findViewById(R.id.img_reserve).performClick();
            failed[0] = nextMessage(null);
        });
        assertEquals(app.getString(R.string.str_toast_webservice_failure), text(failed[0].getWindow().getDecorView(), R.id.txt_msg));
        // After the forced failure ends, the same tap succeeds; nextMessage(failed[0]) skips the
        // failure dialog.
        crossfit.findViewById(R.id.img_reserve).performClick();
        assertEquals(RESERVED, text(nextMessage(failed[0]).getWindow().getDecorView(), R.id.txt_msg));
    }

    @Test
    public void aVenueWithoutClassesThatDayOffersNoneAndACityWithoutGymsIsSaidSo() throws Exception {
        // No user is stored for this test, and Monday is the day Bandra has no classes.
        pickNext(Calendar.MONDAY);
        AppConstants.BUSINESS_ID = "1";
        ViewLocationsActivity.currentPage = 5;   // left by an earlier venue with more images
        Activity gym = open(ViewLocationsActivity.class, null);
        RecyclerView venues = loaded(gym.getWindow().getDecorView());
        // Waits until the screen resets the leftover page, then checks that the slider is back at
        // image 0.
        waitUntil(() -> ViewLocationsActivity.currentPage != 5);
        assertEquals(0, ViewLocationsActivity.img_vw_pager.getCurrentItem());   // the slider starts over
        View bandra = itemAt(venues, 0);
        assertEquals("Sunrise Fitness Bandra", text(bandra, R.id.txt_venue_name));
        // On a day without classes, Bandra hides both its classes and reserve buttons, while the
        // second venue still shows its classes button.
        assertEquals(View.GONE, bandra.findViewById(R.id.btn_classes_at_gym).getVisibility());
        assertEquals(View.GONE, bandra.findViewById(R.id.img_btn_reserve).getVisibility());
        assertEquals(View.VISIBLE, itemAt(venues, 1).findViewById(R.id.btn_classes_at_gym).getVisibility());

        // City "2" has no gyms, so the list stays empty and a toast (with a trailing space) says
        // so.
        AppConstants.SELECTED_CITY = "2";
        assertEquals(0, gymsPage().getAdapter().getItemCount());
        assertEquals("No classes found. ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGymNameLosesOnlyALeadingSpace() throws Exception {
        // Gym names come back with a leading space: " Sunrise Fitness" shows as "Sunrise Fitness",
        // and " " shows as "".
        setOnStandIn("businesses", "1", "name", " Sunrise Fitness");
        setOnStandIn("businesses", "2", "name", " ");
        pickNext(Calendar.TUESDAY);
        RecyclerView gyms = gymsPage();
        assertEquals("Sunrise Fitness", text(itemAt(gyms, 0), R.id.txt_bsns_name));
        assertEquals("", text(itemAt(gyms, 1), R.id.txt_bsns_name));
    }

    @Test
    public void screenViewsAndEventsReachTheTracker() throws Exception {
        // Hits sent before this point are counted, so that the sublist below holds only the ones
        // this screen sends.
        List<Map<String, String>> before = GoogleAnalytics.getInstance(app).newTracker("UA-00000000-1").getSentHits();
        AboutUsActivity screen = open(AboutUsActivity.class, null);
        screen.findViewById(R.id.cardview_rate_us).performClick();

        List<Map<String, String>> hits = GoogleAnalytics.getInstance(app).newTracker("UA-00000000-1").getSentHits();
        hits = hits.subList(before.size(), hits.size());
        // The first new hit is the screen view named "About Us".
        assertEquals(HitBuilders.HIT_SCREEN_VIEW, hits.get(0).get(HitBuilders.HIT_TYPE));
        assertEquals("About Us", hits.get(0).get(HitBuilders.SCREEN_NAME));
        // The last hit is the event sent by the rate-us card, with its category, action and label.
        Map<String, String> event = hits.get(hits.size() - 1);
        assertEquals(HitBuilders.HIT_EVENT, event.get(HitBuilders.HIT_TYPE));
        assertEquals("Rate and Review", event.get(HitBuilders.EVENT_CATEGORY));
        assertEquals("Rate us", event.get(HitBuilders.EVENT_ACTION));
        assertEquals("Rate vf", event.get(HitBuilders.EVENT_LABEL));
    }
}
