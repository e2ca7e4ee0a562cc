/*
 * Drives the app's class screens end to end under Robolectric. Each test sets up logins, plans or
 * bookings, opens a screen, taps views and waits for the asynchronous reply before checking texts,
 * dialogs, toasts and started intents. The static helpers share the app's global AppConstants
 * selections, so list sets every filter before the home screen loads. started consumes one queued
 * launch per call. tapFor only returns once a dialog newer than the one shown before the tap
 * appears. Reservation prompts are compared with the server's status texts kept in
 * AppConstants.errorMsgBeans, while success messages are compared with the fixed texts below.
 */
package com.daltenex.variopass;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.daltenex.variopass.fragment.AllClassesFragment;
import com.daltenex.variopass.fragment.VenueFragment;
import com.daltenex.variopass.utils.AppConstants;
import com.daltenex.variopass.utils.Utilities;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Locale;

/** Jobs 8-11: a class's details, reserving, cancelling, its reviews and rating it. */
public class ClassTest extends AppTestCase {
    /**
     * These are the exact message-dialog texts after a successful reserve or cancel, and they are
     * compared whole.
     */
    static final String RESERVED = "Your class has been reserved successfully.";
    static final String CANCELLED = "Your reservation has been cancelled.";

    /** The next date on this ISO weekday (1 = Monday), one to seven days ahead. */
    static LocalDate next(int isoDay) {
        // Starting from tomorrow keeps the result one to seven days ahead: if today is Monday and
        // isoDay is 1, the loop runs on to the following Monday, seven days later.
        LocalDate d = LocalDate.now().plusDays(1);
        while (d.getDayOfWeek().getValue() != isoDay) d = d.plusDays(1);
        return d;
    }

    /** The stand-in's week_no: whole weeks since Monday 2001-01-01. */
    static String week(LocalDate day) {
        // DAYS.between counts days from the fixed reference Monday, and integer division floors
        // them to whole weeks. A day 13 days later gives 1 and the 14th gives 2, so every day from
        // Monday to Sunday of one week shares a value.
        return String.valueOf(ChronoUnit.DAYS.between(LocalDate.of(2001, 1, 1), day) / 7);
    }

    /** Home's All classes tab on the day (picked as the date strip does), for the stored user or a guest. */
    static void list(String email, String password, LocalDate day) throws Exception {
        // A null email means a guest, so nothing is stored and the launcher runs without a login.
        if (email != null) storeUser("", email, password);
        // The date, city and filters are written straight into the app's static selections, which
        // the home list reads. Clearing each filter keeps an earlier test's choice from hiding
        // classes.
        AppConstants.SELECTED_DATE = day.toString();
        AppConstants.SELECTED_CITY = "6";
        AppConstants.SELECTED_CATEGORY = AppConstants.SELECTED_AREA = AppConstants.SELECTED_GENDER = AppConstants.SELECTED_INTENSITY = "";
        // The time flag is cleared and the time status recomputed for the chosen date, so it
        // matches the new SELECTED_DATE rather than a previous one.
        AppConstants.isTimeSet = false;
        Utilities.getInstance().getTimeStatus(AppConstants.SELECTED_DATE);
        ((HomeActivity) follow(open(MainActivity.class, null))).tabLayout.getTabAt(1).select();
        // The list loads asynchronously. Waiting until allClassesBeans is filled is what lets
        // callers look up cards straight after this returns.
        waitUntil(() -> !AppConstants.allClassesBeans.isEmpty());
    }

    /**
     * Scans every adapter position of the static All classes recycler and returns the first row
     * whose name matches. It returns null when none does, which tests use to detect a class that
     * dropped out after a reload.
     */
    static View card(String className) {
        RecyclerView list = AllClassesFragment.recycle_view;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (text(itemAt(list, i), R.id.txt_class_name).equals(className)) return itemAt(list, i);
        }
        return null;
    }

    protected static String text(View parent, int id) {
        // Newlines become spaces so two-line labels compare as one: "12 SLOTS\nREMAINING" reads as
        // "12 SLOTS REMAINING".
        return ((TextView) parent.findViewById(id)).getText().toString().replace("\n", " ");
    }

    /** Taps the view and returns the message dialog it leads to. */
    static Dialog tapFor(View view) throws Exception {
        // The dialog shown before the tap is remembered, so the wait only ends on a new dialog
        // that is showing and has a txt_msg view.
        final Dialog before = ShadowDialog.getLatestDialog();
        view.performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The server's text for a reservation status code, as the lists keep it. */
    static String err(String code) {
        // Codes used below: 0 and 3 appear on reserve confirmations, and 2 appears when the user
        // has no plan.
        return AppConstants.errorMsgBeans.get(code);
    }

    static String msg(Dialog d) {
        // The message is read through the dialog window's decor view, so this works for any dialog
        // whose layout has txt_msg.
        return text(d.getWindow().getDecorView(), R.id.txt_msg);
    }

    static Intent started() {
        // getNextStartedActivity removes the intent it returns, so each call reads the next launch
        // once. A null result means nothing was started since the previous call.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The details screen the app started, once loaded. */
    static AllClassDetailsActivity details(Intent intent) throws Exception {
        AllClassDetailsActivity det = open(AllClassDetailsActivity.class, intent);
        // The class name stays empty until the details reply is bound, so a non-empty name marks
        // the screen as loaded. Tests pass a null intent to reopen the class shown last.
        waitUntil(() -> text(det, R.id.txt_class_name).length() > 0);
        return det;
    }

    static RecyclerView page(MyClassesActivity my, int tab) throws Exception {
        // Selecting the tab first lets the pager create that page. The fragment is then fetched by
        // the same index, which assumes the manager lists fragments in tab order. The wait covers
        // the adapter being set after the list reply.
        my.tablayout.getTabAt(tab).select();
        RecyclerView list = my.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.recycle_view);
        waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void detailsShowTheClassItsVenueAndOtherTimings() throws Exception {
        // Monday's list, for a user who logs in at launch.
        list("asha@example.com", "asha1234", next(1));
        card("Morning Hatha Yoga").findViewById(R.id.cv).performClick();
        AllClassDetailsActivity det = details(started());

        assertTrue(textsOn(det).containsAll(asList("Morning Hatha Yoga", "Beginner", "12 SLOTS\nREMAINING", "RESERVE",
                "Slow postures and breathing to start the day.", "Meera Iyer", "Yoga mat", "(2 ratings)")));
        assertEquals(2, ((ViewPager) det.findViewById(R.id.img_vw_pager)).getAdapter().getCount());
        RecyclerView timings = det.findViewById(R.id.recycle_view);
        assertEquals(6, timings.getAdapter().getItemCount());   // Tuesday to Sunday of the same week
        // Row 0 is the next Tuesday. It is formatted with the US locale so the month abbreviation
        // does not depend on the machine's locale.
        assertEquals(next(2).format(DateTimeFormatter.ofPattern("dd MMM", Locale.US)) + ", 07:00 AM | 60 mins",
                text(itemAt(timings, 0), R.id.txt_tm));
        assertEquals("12 SLOTS REMAINING", text(itemAt(timings, 0), R.id.txt_rem_slots));

        ((TabLayout) det.findViewById(R.id.tabs_class_detail)).getTabAt(1).select();
        // The venue is the second tab, and the short settle lets its page bind before its texts
        // are read.
        settle(100);
        assertTrue(textsOn(det).contains("Hiranandani Gardens, Central Avenue, Powai"));
        assertTrue(textsOn(det).contains("Locker"));
        det.findViewById(R.id.btn_get_directions).performClick();
        assertEquals("http://maps.google.com/maps?f=d&daddr=19.1176,72.906", started().getDataString());
        // CALL_PHONE is granted first so the call button starts the dial intent instead of asking
        // for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        det.findViewById(R.id.btn_call).performClick();
        assertEquals("tel:02225700003", started().getDataString());

        ViewPager slider = det.findViewById(R.id.img_vw_pager);
        // After the screen is destroyed, the slider's page must stay put through 32 × 100 ms, that
        // is 3.2 seconds of settled time. Any timer still paging after destroy fails the loop.
        ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(det);
        int shown = slider.getCurrentItem();
        for (int i = 0; i < 32; i++) {   // longer than a slide: the slider stopped with the screen
            settle(100);
            assertEquals(shown, slider.getCurrentItem());
        }
    }

    @Test
    public void detailsWithoutASlotCountOrAnAttendanceFlagShowTheirButton() throws Exception {
        // The details reply loses its slot count and attendance flag, so the screen must fall back
        // to zero slots and a FULL button.
        answerWithout("/app/mobile/class_full_det.php", "rem_slot", "is_attend");
        list("asha@example.com", "asha1234", next(1));
        card("Morning Hatha Yoga").findViewById(R.id.cv).performClick();
        AllClassDetailsActivity det = details(started());
        assertEquals("0 SLOTS REMAINING", text(det, R.id.txt_no_slots));
        assertEquals("FULL", text(det, R.id.img_btn_reserve));

        storeUser("1", "asha@example.com", "asha1234");
        RecyclerView past = page(open(MyClassesActivity.class, null), 1);
        waitUntil(() -> past.getAdapter().getItemCount() > 0);
        itemAt(past, 0).findViewById(R.id.cv).performClick();   // Zumba Party, reserved and over
        det = details(started());
        // The over, reserved class still offers rating even though the reply lacks the attendance
        // flag.
        assertEquals("RATE CLASS", text(det, R.id.img_btn_reserve));
    }

    @Test
    public void reserveCancelAndDetailsAnsweredWithAnErrorStatusShowAFailure() throws Exception {
        // The failure text comes from the app's own resources, so the test follows any change to
        // that string.
        String failure = RuntimeEnvironment.getApplication().getString(R.string.str_toast_webservice_failure);
        storeUser("1", "asha@example.com", "asha1234");
        givePlan("1", "12", "0");
        book("1", "1", "102", next(2));
        // Only reserve and cancel are made to fail, so the list and details still load and their
        // buttons can be reached.
        serverError("/app/mobile/res_class.php");
        serverError("/app/mobile/can_class.php");
        list(null, null, next(1));
        card("Morning Hatha Yoga").findViewById(R.id.cv).performClick();
        AllClassDetailsActivity det = details(started());
        Dialog ask = tapFor(det.findViewById(R.id.img_btn_reserve));
        // A failed reserve is reported as a message dialog after the confirmation.
        assertEquals(failure, msg(tapFor(ask.findViewById(R.id.btn_yes))));

        MyClassesActivity my = open(MyClassesActivity.class, null);
        RecyclerView upcoming = page(my, 0);
        waitUntil(() -> upcoming.getAdapter().getItemCount() == 1);
        itemAt(upcoming, 0).findViewById(R.id.cv).performClick();
        det = details(started());
        ask = tapFor(det.findViewById(R.id.img_btn_reserve));   // CANCEL
        ask.findViewById(R.id.btn_yes).performClick();
        // A failed cancel from details is reported as a toast instead, so the two paths are
        // checked differently.
        waitUntil(() -> failure.equals(ShadowToast.getTextOfLatestToast()));

        serverError("/app/mobile/class_full_det.php");
        // Resetting toasts keeps the wait from matching the earlier cancel failure. The empty name
        // then shows the failed details reply bound nothing.
        ShadowToast.reset();
        det = open(AllClassDetailsActivity.class, null);
        waitUntil(() -> failure.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(det, R.id.txt_class_name));
    }

    @Test
    public void theVenuePageMarkedVisibleBeforeItHasItsViewsIsFilledOnceItHasThem() throws Exception {
        // The venue page reads these statics from the details activity, so setting them replaces
        // loading a details screen first.
        AllClassDetailsActivity.str_class_name = "Morning Hatha Yoga";
        AllClassDetailsActivity.str_address = "Hiranandani Gardens, Central Avenue, Powai";
        VenueFragment venue = VenueFragment.newInstance();
        showBeforeItHasViews(venue);
        assertEquals("Morning Hatha Yoga", text(venue.getView(), R.id.txt_class_name));
        assertEquals("Hiranandani Gardens, Central Avenue, Powai", text(venue.getView(), R.id.txt_address));
    }

    @Test
    public void userReservesFromTheListTheDetailsAndOtherTimings() throws Exception {
        givePlan("1", "12", "0");
        list("asha@example.com", "asha1234", next(1));
        // For this user the first confirmation carries status 0's text, and yes sends the
        // reservation.
        Dialog ask = tapFor(card("Morning Hatha Yoga").findViewById(R.id.img_reserve));
        assertEquals(err("0"), msg(ask));
        Dialog done = tapFor(ask.findViewById(R.id.btn_yes));
        assertEquals(RESERVED, msg(done));
        done.findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> card("Power Vinyasa Flow") != null && card("Morning Hatha Yoga") == null);   // reloaded; reserved

        card("Power Vinyasa Flow").findViewById(R.id.cv).performClick();
        AllClassDetailsActivity det = details(started());
        assertEquals("10 SLOTS REMAINING", text(det, R.id.txt_no_slots));
        ask = tapFor(det.findViewById(R.id.img_btn_reserve));
        // A second reservation by the same user confirms with status 3's text instead of status
        // 0's.
        assertEquals(err("3"), msg(ask));
        done = tapFor(ask.findViewById(R.id.btn_yes));
        assertEquals(RESERVED, msg(done));
        done.findViewById(R.id.btn_ok).performClick();
        // Closing the success dialog after reserving from details finishes the screen.
        assertTrue(det.isFinishing());

        det = details(null);   // the same class again
        // Reopening shows one place fewer, 10 before and 9 after, and CANCEL, because this user
        // now holds the place.
        assertEquals("9 SLOTS REMAINING", text(det, R.id.txt_no_slots));
        assertEquals("CANCEL", text(det, R.id.img_btn_reserve));
        RecyclerView timings = det.findViewById(R.id.recycle_view);
        assertEquals(3, timings.getAdapter().getItemCount());
        ask = tapFor(itemAt(timings, 0).findViewById(R.id.img_btn_reserve));
        done = tapFor(ask.findViewById(R.id.btn_yes));
        assertEquals(RESERVED, msg(done));
        done.findViewById(R.id.btn_ok).performClick();
        // Reserving an other timing removes that row in place, 3 rows down to 2.
        assertEquals(2, timings.getAdapter().getItemCount());
    }

    @Test
    public void aMapCardReservesAndOpensTheFreeTimeItShowsAndNothingOnceAllAreTaken() throws Exception {
        givePlan("2", "12", "0");
        book("2", "4", "401", next(1));   // CrossFit WOD's 06:30 on Monday: his 08:00 PM stays free
        list("rohan@example.com", "rohan1234", next(1));
        // The home activity is taken from the sort button's context because list does not return
        // it.
        HomeActivity home = (HomeActivity) HomeActivity.fab_sort.getContext();
        HomeActivity.fab_sort.performClick();
        settle(50);
        ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("Sort Fragment")).getDialog().findViewById(R.id.fab_mapview).performClick();
        waitUntil(() -> home.findViewById(R.id.recyclerView_map) != null
                && ((RecyclerView) home.findViewById(R.id.recyclerView_map)).getAdapter().getItemCount() > 0);
        RecyclerView cards = home.findViewById(R.id.recyclerView_map);   // the map's cards keep reserved times
        View crossfit = itemAt(cards, 0);
        assertEquals("CrossFit WOD", text(crossfit, R.id.txt_class_name));
        crossfit.findViewById(R.id.cv).performClick();
        assertEquals("RESERVE", text(details(started()), R.id.img_btn_reserve));   // not his 06:30 to cancel
        Dialog ask = tapFor(crossfit.findViewById(R.id.img_reserve));
        Dialog done = tapFor(ask.findViewById(R.id.btn_yes));
        assertEquals(RESERVED, msg(done));

        done.findViewById(R.id.btn_ok).performClick();   // reloaded: both times are his now
        // Once every time is booked, the card's reserve button is disabled and tapping the card
        // starts nothing.
        waitUntil(() -> !itemAt(cards, 0).findViewById(R.id.img_reserve).isEnabled());
        itemAt(cards, 0).findViewById(R.id.cv).performClick();
        assertNull(started());
    }

    @Test
    public void anOtherTimingWithoutACountShowsNoneLeftAndAServerErrorIsToldAsAFailure() throws Exception {
        givePlan("1", "12", "0");
        list("asha@example.com", "asha1234", next(1));
        card("Morning Hatha Yoga").findViewById(R.id.cv).performClick();
        AllClassDetailsActivity det = details(started());
        RecyclerView timings = det.findViewById(R.id.recycle_view);
        // Blanking the first other timing's count and rebinding only that row checks that an empty
        // count is shown as zero places and FULL.
        AllClassDetailsActivity.otherTimingList.get(0).setOtherRemSlot("");
        timings.getAdapter().notifyItemChanged(0);
        assertEquals("0 SLOTS REMAINING", text(itemAt(timings, 0), R.id.txt_rem_slots));
        assertEquals("FULL", text(itemAt(timings, 0), R.id.img_btn_reserve));

        Dialog ask = tapFor(itemAt(timings, 1).findViewById(R.id.img_btn_reserve));
        // The confirmation is opened before the server starts failing, so only the reserve request
        // meets the 503. That request must be reported with the generic failure text.
        whileServerAnswers(503, "", () ->
                assertEquals(det.getString(R.string.str_toast_webservice_failure), msg(tapFor(ask.findViewById(R.id.btn_yes)))));
    }

    @Test
    public void userCancelsFromTheDetailsAndFromUpcomingClasses() throws Exception {
        storeUser("1", "asha@example.com", "asha1234");
        givePlan("1", "12", "0");
        book("1", "1", "101", next(1));
        book("1", "1", "102", next(2));
        MyClassesActivity my = open(MyClassesActivity.class, null);
        RecyclerView upcoming = page(my, 0);
        waitUntil(() -> upcoming.getAdapter().getItemCount() == 2);

        itemAt(upcoming, 0).findViewById(R.id.cv).performClick();
        AllClassDetailsActivity det = details(started());
        // Cancelling from details frees the place, 11 before and 12 after, and the button returns
        // to RESERVE.
        assertEquals("11 SLOTS REMAINING", text(det, R.id.txt_no_slots));
        Dialog ask = tapFor(det.findViewById(R.id.img_btn_reserve));
        assertEquals("Are you sure you want to cancel this class? ", msg(ask));
        Dialog done = tapFor(ask.findViewById(R.id.btn_yes));
        assertEquals(CANCELLED, msg(done));
        done.findViewById(R.id.btn_ok).performClick();
        det = details(null);
        assertEquals("12 SLOTS REMAINING", text(det, R.id.txt_no_slots));
        assertEquals("RESERVE", text(det, R.id.img_btn_reserve));

        ask = tapFor(itemAt(upcoming, 1).findViewById(R.id.img_cancel));
        ask.findViewById(R.id.btn_yes).performClick();
        // Cancelling from an upcoming row is reported by toast, and the row is dropped, two down
        // to one.
        waitUntil(() -> CANCELLED.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, upcoming.getAdapter().getItemCount());
    }

    @Test
    public void ratingAnAttendedClassAddsItsReview() throws Exception {
        storeUser("1", "asha@example.com", "asha1234");
        MyClassesActivity my = open(MyClassesActivity.class, null);
        RecyclerView past = page(my, 1);
        waitUntil(() -> past.getAdapter().getItemCount() > 0);
        View zumba = itemAt(past, 0);
        assertEquals("Zumba Party", text(zumba, R.id.txt_class_name));
        zumba.findViewById(R.id.cv).performClick();
        AllClassDetailsActivity det = details(started());
        // Before rating, the attended class has no reviews.
        assertTrue(textsOn(det).contains("(No ratings)"));

        det.findViewById(R.id.img_btn_reserve).performClick();   // RATE CLASS
        RateClassActivity rate = open(RateClassActivity.class, started());
        rate.findViewById(R.id.btn_submit).performClick();   // no stars yet
        assertEquals("Please rate the class. ", ShadowToast.getTextOfLatestToast());
        // Submitting without stars shows a toast and keeps the screen open.
        assertFalse(rate.isFinishing());
        RatingBar stars = rate.findViewById(R.id.ratingbar);   // a tap at 88% of the bar: four and a half stars
        // The x is measured inside the paddings, so 0.88 is a fraction of the star track and not
        // of the whole view. A down and an up at the same point make a tap.
        float x = stars.getPaddingLeft() + 0.88f * (stars.getWidth() - stars.getPaddingLeft() - stars.getPaddingRight());
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, stars.getHeight() / 2f, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, stars.getHeight() / 2f, 0));
        ((TextView) rate.findViewById(R.id.edt_review)).setText("Great energy!");
        // Ticking anonymous makes the review list show Anonymous instead of the user's name.
        rate.findViewById(R.id.checkboxanonymous).performClick();
        rate.findViewById(R.id.btn_submit).performClick();
        waitUntil(rate::isFinishing);
        assertEquals("Thanks for rating the class.", ShadowToast.getTextOfLatestToast());

        det = details(null);
        det.findViewById(R.id.txt_no_ratings).performClick();   // "(1 ratings)"
        RateReviewActivity reviews = open(RateReviewActivity.class, started());
        RecyclerView list = reviews.findViewById(R.id.rv);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        View review = itemAt(list, 0);
        assertEquals("Anonymous", text(review, R.id.TXTUserName));
        assertEquals("Great energy!", text(review, R.id.TxtUserReview));
        // A delta of 0 requires the stored rating to come back exactly as 4.5.
        assertEquals(4.5f, ((RatingBar) review.findViewById(R.id.ratingBarSecondclass)).getRating(), 0f);
    }

    @Test
    public void seededUsersHaveNoPlanAndAreToldToBuyOne() throws Exception {
        list("asha@example.com", "asha1234", next(1));
        Dialog told = tapFor(card("Morning Hatha Yoga").findViewById(R.id.img_reserve));   // no plan: 2
        assertEquals(err("2"), msg(told));
        assertTrue(msg(told).startsWith("You need an active subscription"));
        // The no-plan message has no yes button, so it only informs.
        assertNull(told.findViewById(R.id.btn_yes));
        for (String user : asList("1", "2", "4")) {   // the seeded users with status 1
            // Booking directly for each of these users returns status 2's text in the reply's msg
            // field, so none of them has a plan.
            assertTrue(book(user, "1", "101", next(1)).contains("\"msg\":\"" + err("2") + "\""));
        }
    }

    @Test
    public void guestIsSentToLogInAndComesBackToReserveTheClass() throws Exception {
        givePlan("1", "12", "0");
        list(null, null, next(1));
        card("Morning Hatha Yoga").findViewById(R.id.img_reserve).performClick();
        // A guest tapping reserve on a card is sent straight to login.
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());

        card("Morning Hatha Yoga").findViewById(R.id.cv).performClick();
        AllClassDetailsActivity det = details(started());
        det.findViewById(R.id.img_btn_reserve).performClick();
        Activity login = open(LoginActivity.class, started());
        ((TextView) login.findViewById(R.id.edt_username)).setText("asha@example.com");
        ((TextView) login.findViewById(R.id.edt_password)).setText("asha1234");
        login.findViewById(R.id.btn_signin).performClick();
        Activity back = follow(login);
        // Logging in from details returns to the details screen instead of home.
        assertEquals(AllClassDetailsActivity.class, back.getClass());
        waitUntil(() -> text(back, R.id.txt_class_name).equals("Morning Hatha Yoga"));

        Dialog ask = tapFor(back.findViewById(R.id.img_btn_reserve));   // her own status, not the guest's
        assertEquals(err("0"), msg(ask));
        assertEquals(RESERVED, msg(tapFor(ask.findViewById(R.id.btn_yes))));
    }

    @Test
    public void theLastPlaceTakenMeanwhileIsRefusedAndTheClassShowsFull() throws Exception {
        givePlan("1", "12", "0");
        givePlan("2", "11", "0");
        // next(7) is the coming Sunday.
        list("asha@example.com", "asha1234", next(7));
        View zumba = card("Zumba Party");   // one place on Sundays
        assertEquals("RESERVE", text(zumba, R.id.img_reserve));
        // The second user takes the only place after the list has loaded, so the card still shows
        // RESERVE when tapped.
        book("2", "3", "303", next(7));

        Dialog ask = tapFor(zumba.findViewById(R.id.img_reserve));
        assertEquals("Sorry, this class is full.", msg(tapFor(ask.findViewById(R.id.btn_yes))));
        zumba.findViewById(R.id.cv).performClick();
        AllClassDetailsActivity det = details(started());
        assertEquals("0 SLOTS REMAINING", text(det, R.id.txt_no_slots));
        assertEquals("FULL", text(det, R.id.img_btn_reserve));
        // A full class's button is disabled as well as relabelled.
        assertFalse(det.findViewById(R.id.img_btn_reserve).isEnabled());
    }
}
