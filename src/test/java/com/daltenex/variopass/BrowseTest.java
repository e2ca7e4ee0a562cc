/*
 * Robolectric tests that drive the app's browse screens the way a user would: choosing a city, a
 * selection's classes, the All classes list by day and category, the filter screen, sorting, the
 * map view and the Communities tab. Most tests reach Home through MainActivity, tap tabs, dates
 * and menu items, and call loaded() to wait until no progress dialog is showing before reading any
 * list. Results are read from the static recycler views on AllClassesFragment, CommunitiesFragment
 * and SelectedMainCategoryActivity, and from AppConstants fields that every screen shares, so each
 * assertion depends on the taps that came before it. The helpers at the end wrap the repeated
 * steps: the sort menu, the filter screen, the date strip, the city dialog and dragging the time
 * slider.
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
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daltenex.variopass.fragment.AllClassesFragment;
import com.daltenex.variopass.fragment.CommunitiesFragment;
import com.daltenex.variopass.utils.AppConstants;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.Gson;
import com.google.android.gms.maps.model.Marker;
import com.yahoo.mobile.client.android.util.rangeseekbar.RangeSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** Jobs 2-7: city, Selections, All classes by day and category, filter and sort, map, Communities. */
public class BrowseTest extends AppTestCase {
    /** Mumbai's classes of types 1 and 2 on a Monday, in the server's (time) order. */
    private static final List<String> MONDAY = asList("CrossFit WOD", "Morning Hatha Yoga", "Power Vinyasa Flow", "Open Gym Session");
    /**
     * Toast text expected when the connectivity manager reports no active network; the city dialog
     * shows the same text with a trailing space.
     */
    private static final String OFFLINE = "Please check your internet connection and then try again.";

    /**
     * Picking row 1 of Home's city dialog must set AppConstants.SELECTED_CITY to "2", relabel
     * Home, drop Mumbai's "Morning Burn" selection, toast that there are none, and close the
     * dialog, so its fragment tag no longer resolves.
     */
    @Test
    public void cityChosenOnHomeReloadsTheSelections() throws Exception {
        HomeActivity home = home();
        ListView cities = cityDialog(home, R.id.reltv_select_city);
        assertEquals(3, cities.getCount()); // Nashik is not active
        assertEquals("Pune", cities.getItemAtPosition(1));

        // The clicked view is null; the position and the id passed are both 1.
        cities.performItemClick(null, 1, 1);
        loaded();
        assertEquals("2", AppConstants.SELECTED_CITY);
        assertTrue(textsOn(home).contains("In Pune"));
        assertFalse(textsOn(home).contains("Morning Burn"));
        // The trailing space is part of the expected toast text.
        assertEquals("No selections found. ", ShadowToast.getTextOfLatestToast());
        assertNull(home.getSupportFragmentManager().findFragmentByTag("City Fragment"));
    }

    @Test
    public void cityChosenInEitherMenuReloadsHome() throws Exception {
        // On the first pass no user is stored, so the fab opens MenuBeforeLoginActivity; storeUser
        // at the end of the pass makes the second pass open MainMenuActivity instead.
        for (int city = 1; city <= 2; city++) { // a guest picks Pune, then a user Delhi
            HomeActivity home = home();
            home.findViewById(R.id.fab).performClick();
            FragmentActivity menu = (FragmentActivity) next();
            assertEquals(city == 1 ? MenuBeforeLoginActivity.class : MainMenuActivity.class, menu.getClass());
            ListView cities = cityDialog(menu, R.id.txt_chng_city);
            // The expected label comes from the row at the clicked position, so the check holds
            // whichever city the adapter puts there.
            String name = (String) cities.getItemAtPosition(city);
            cities.performItemClick(null, city, 0);
            assertTrue(textsOn(menu).contains("In " + name));

            // Finishing the menu and resuming Home by hand acts as the user going back; Home must
            // take up a city chosen on another screen when it resumes.
            menu.finish();
            home = resume(home);
            assertTrue(textsOn(home).contains("In " + name));
            assertFalse(textsOn(home).contains("Morning Burn"));
            storeUser("", "asha@example.com", "asha1234");
        }
    }

    /**
     * The Yoga category is chosen on ALL CLASSES before switching back to Selections. The
     * selection's screen must then keep its map markers in step with its list for each date, and
     * narrow the list when a filter is applied there.
     */
    @Test
    public void selectionOpensItsClassesForTheChosenDay() throws Exception {
        HomeActivity home = home();
        tap(tabs(home).getTabAt(1).view);
        loaded();
        category(home, 1); // Yoga, chosen on ALL CLASSES
        tap(tabs(home).getTabAt(0).view);
        // Searching under the pager finds the recycle_view of the Selections page.
        RecyclerView selections = (RecyclerView) home.findViewById(R.id.pager).findViewById(R.id.recycle_view);
        itemAt(selections, 0).findViewById(R.id.reltv_selections).performClick();
        SelectedMainCategoryActivity screen = (SelectedMainCategoryActivity) next();
        loaded();
        assertTrue(textsOn(screen).contains("Morning Burn"));

        tapDate(screen, day(Calendar.MONDAY));
        // Monday gives two classes, and the map opened next must show the same two as markers.
        assertEquals(asList("CrossFit WOD", "Morning Hatha Yoga"), classes(SelectedMainCategoryActivity.recycle_view));
        menu(screen, R.id.fab_mapview);
        assertEquals(2, map(screen).getMarkers().size());
        tapDate(screen, day(Calendar.WEDNESDAY));
        assertEquals(3, map(screen).getMarkers().size());
        menu(screen, R.id.fab_listview);   // the list comes back for the day chosen on the map
        assertEquals(asList("CrossFit WOD", "Morning Hatha Yoga", "Reformer Pilates"), classes(SelectedMainCategoryActivity.recycle_view));

        FilterActivity filter = openFilter(screen);
        tick(filter, R.id.listview_filter_locations, 1); // Andheri West
        filter.findViewById(R.id.RBTNMaleOnly).performClick();
        filter.findViewById(R.id.btn_apply_filter).performClick();
        // resume() only accepts a HomeActivity, so this screen is resumed through the
        // instrumentation directly.
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(screen);
        loaded();
        assertEquals(asList("CrossFit WOD"), classes(SelectedMainCategoryActivity.recycle_view));
        assertTrue(AppConstants.refreshPage); // Home behind refreshes itself too
    }

    /**
     * The date strip holds 21 days that start with "Today". Of its first eight positions only the
     * chosen Monday has a white date, and the category tabs narrow that day's list.
     */
    @Test
    public void allClassesShowTheDayChosenInThreeWeeksNarrowedByCategory() throws Exception {
        HomeActivity home = allClassesOnMonday();
        assertEquals(MONDAY, shown());
        RecyclerView strip = (RecyclerView) home.findViewById(R.id.recyclerView);
        assertEquals(21, strip.getAdapter().getItemCount());
        assertEquals("Today", ((TextView) dateAt(strip, 0).findViewById(R.id.txt_day)).getText().toString());
        // day() returns a position from 1 to 7, so the first eight positions always include the
        // chosen Monday.
        for (int i = 0; i < 8; i++) { // only the chosen day is marked
            assertEquals(i == day(Calendar.MONDAY), date(dateAt(strip, i)).getCurrentTextColor() == home.getResources().getColor(R.color.white));
        }

        category(home, 1); // Yoga
        assertEquals("1", AppConstants.SELECTED_CATEGORY);
        assertEquals(asList("Morning Hatha Yoga", "Power Vinyasa Flow"), shown());
        category(home, 4); // Pilates
        assertEquals(asList(), shown());
        assertEquals("No classes found.", AllClassesFragment.txt.getText().toString());
        category(home, 0); // All
        assertEquals(MONDAY, shown());

        // One holder bound twice exercises row reuse: the gender label hidden by the first bind
        // must be shown again by the second.
        RecyclerView.Adapter cards = AllClassesFragment.recycle_view.getAdapter();
        RecyclerView.ViewHolder row = cards.createViewHolder(AllClassesFragment.recycle_view, 0);
        cards.bindViewHolder(row, 1);   // Morning Hatha Yoga, for all, shows no gender
        cards.bindViewHolder(row, 0);   // the row recycled for CrossFit WOD says who it is for
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.txt_gender).getVisibility());
        assertEquals("Male Only", text(row.itemView, R.id.txt_gender));
    }

    /**
     * Each filter round is applied, then checked twice: through the five shared fields that sent()
     * joins, and through the list that is shown.
     */
    @Test
    public void filterAppliedFromTheSortMenuNarrowsTheListUntilReset() throws Exception {
        HomeActivity home = allClassesOnMonday();
        FilterActivity filter = openFilter(home);
        assertEquals(4, ((ListView) filter.findViewById(R.id.listview_filter_locations)).getCount());
        tick(filter, R.id.listview_filter_locations, 1); // Andheri West
        filter.findViewById(R.id.RBTNMaleOnly).performClick();
        drag(filter.rangeSeekBar, 0, 20); // from 8 PM to the end of the day
        home = apply(filter, home);
        assertEquals(R.mipmap.filter_applied, icon(home));
        // Worked example: Andheri West is area "2", Male Only is sent as "1", no level is ticked,
        // and the slider from hour 20 to the end gives "20:00" and "23:59".
        assertEquals("2|1||20:00|23:59", sent());
        assertEquals(asList("CrossFit WOD"), shown());

        filter = openFilter(home);
        // Ticking the same row again unticks it, so the area field goes back to empty.
        tick(filter, R.id.listview_filter_locations, 1); // every area again
        filter.findViewById(R.id.RBTNAllClasses).performClick();
        tick(filter, R.id.lst_class_level, 2); // Beginner
        // The left thumb moves from hour 20 to 6, then the right thumb from 24 to 21, which gives
        // 06:00 to 21:00.
        drag(filter.rangeSeekBar, 20, 6);
        drag(filter.rangeSeekBar, 24, 21);
        home = apply(filter, home);
        // All Classes is sent as gender "3" and Beginner as level "3".
        assertEquals("|3|3|06:00|21:00", sent());
        assertEquals(asList("Morning Hatha Yoga"), shown());

        filter = openFilter(home); // the range shown is applied as it is
        tick(filter, R.id.lst_class_level, 2);
        home = apply(filter, home);
        // Unticking Beginner empties the level field, while the untouched 06:00 to 21:00 range is
        // sent again.
        assertEquals("|3||06:00|21:00", sent());
        assertEquals(asList("CrossFit WOD", "Morning Hatha Yoga", "Power Vinyasa Flow"), shown());

        filter = openFilter(home);
        filter.findViewById(R.id.txt_reset_all_filters).performClick();
        // Reset asks for confirmation, and only the dialog's yes button clears the filter.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        home = resume(home);
        // The sort button's icon goes back to the plain filter icon, and all of Monday's classes
        // return.
        assertEquals(R.mipmap.filter, icon(home));
        assertEquals(MONDAY, shown());
    }

    @Test
    public void filterButtonComesBackWhenItsDragEndsWithoutADrop() throws Exception {
        HomeActivity home = allClassesOnMonday();
        // Both Home's pager container and the selection screen's container must show the filter
        // button again. The selection screen is opened with no intent.
        dragEndsWithoutADrop(home, R.id.reltv_view_pager);
        dragEndsWithoutADrop((Activity) open(SelectedMainCategoryActivity.class, null), R.id.reltv);
    }

    @Test
    public void filterAreasAnsweredWithAnErrorStatusAskToTryAgain() throws Exception {
        HomeActivity home = allClassesOnMonday();
        // The area request is answered with an error status before the filter screen opens, so its
        // area list is given no adapter.
        serverError("/app/mobile/get_area.php");
        FilterActivity filter = openFilter(home);
        assertEquals("Please Try again!", ShadowToast.getTextOfLatestToast());
        assertNull(((ListView) filter.findViewById(R.id.listview_filter_locations)).getAdapter());
    }

    /**
     * A ListView reuses its row views as it scrolls, so a tick made on a row that is then scrolled
     * away must survive, and saved ticks must be restored when the filter screen opens again.
     */
    @Test
    public void areasTickedOutOfSightAreKept() throws Exception {
        moreAreas("Juhu", "Colaba"); // six areas: the list shows four and a bit
        HomeActivity home = allClassesOnMonday();
        FilterActivity filter = openFilter(home);
        ListView areas = (ListView) filter.findViewById(R.id.listview_filter_locations);
        // Two row heights, read from the first child, scroll far enough to bring position 5 on
        // screen.
        int rows = 2 * areas.getChildAt(0).getHeight();
        tick(filter, R.id.listview_filter_locations, 0); // Bandra West
        areas.scrollListBy(rows);
        tick(filter, R.id.listview_filter_locations, 5); // Colaba
        areas.scrollListBy(-rows);
        home = apply(filter, home);
        // Bandra West is "1" and Colaba, the second area added, is "12"; the ids are compared as
        // sets because their order is not checked.
        assertEquals(new HashSet<>(asList("1", "12")), new HashSet<>(asList(AppConstants.SELECTED_AREA.split(","))));

        filter = openFilter(home); // Colaba, saved, is out of sight
        tick(filter, R.id.listview_filter_locations, 1); // Andheri West
        apply(filter, home);
        assertEquals(new HashSet<>(asList("1", "2", "12")), new HashSet<>(asList(AppConstants.SELECTED_AREA.split(","))));
    }

    /**
     * With a last known location, All classes opens nearest first. The time sort gives the
     * server's order, and the proximity sort brings the nearest order back.
     */
    @Test
    public void sortsByDistanceFromTheStoredLocationAndByTime() throws Exception {
        deviceAtPowai();
        HomeActivity home = allClassesOnMonday();
        List<String> nearest = asList("Morning Hatha Yoga", "Power Vinyasa Flow", "CrossFit WOD", "Open Gym Session");
        assertEquals(nearest, shown());

        menu(home, R.id.fab_sort_time);
        assertEquals(MONDAY, shown());
        menu(home, R.id.fab_sort_proximity);
        assertEquals(nearest, shown());
    }

    /**
     * Class "4" gets a leading space, and venue "3" gets a latitude with a comma. Nearest-first
     * lists keep only the classes whose venue can be placed. Before a time sort the name keeps its
     * leading space; after one, the proximity sort shows it without the space.
     */
    @Test
    public void nearestFirstLeavesOutWhatCantBePlacedAndTimeOrderTakesOnlyALeadingSpaceOff() throws Exception {
        setOnStandIn("classes", "4", "name", " CrossFit WOD");
        setOnStandIn("venues", "3", "lat", "19,1176"); // Powai's two Monday classes can't be placed
        deviceAtPowai();
        RecyclerView selections = (RecyclerView) home().findViewById(R.id.pager).findViewById(R.id.recycle_view);
        itemAt(selections, 0).findViewById(R.id.reltv_selections).performClick();
        SelectedMainCategoryActivity screen = (SelectedMainCategoryActivity) next();
        loaded();
        tapDate(screen, day(Calendar.MONDAY));   // a selection's classes, nearest first
        assertEquals(asList(" CrossFit WOD"), classes(SelectedMainCategoryActivity.recycle_view));

        HomeActivity home = allClassesOnMonday();   // nearest first, names as sent
        assertEquals(asList(" CrossFit WOD", "Open Gym Session"), shown());
        menu(home, R.id.fab_sort_time);
        assertEquals(MONDAY, shown());
        menu(home, R.id.fab_sort_proximity);
        assertEquals(asList("CrossFit WOD", "Open Gym Session"), shown());
        menu(home, R.id.fab_mapview);
        assertEquals(2, map(home).getMarkers().size());
    }

    /**
     * With Yoga chosen, the map hides the pager and shows one marker per class. A marker's info
     * window names its class, a new date redraws the markers, and the list comes back for that
     * date with the map container hidden.
     */
    @Test
    public void mapShowsAMarkerPerClassAndTheListComesBackForTheDayChosenOnTheMap() throws Exception {
        HomeActivity home = allClassesOnMonday();
        category(home, 1); // Yoga
        menu(home, R.id.fab_mapview);
        assertEquals(View.GONE, home.findViewById(R.id.pager).getVisibility());
        GoogleMap map = map(home);
        assertEquals(2, map.getMarkers().size());
        map.performMarkerClick(map.getMarkers().get(1));
        assertEquals("Power Vinyasa Flow", ((TextView) map.getInfoWindowView().findViewById(R.id.txt_class_name)).getText().toString());
        tapDate(home, day(Calendar.TUESDAY));
        assertEquals(1, map.getMarkers().size());

        menu(home, R.id.fab_listview);
        assertEquals(View.VISIBLE, home.findViewById(R.id.pager).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.sample_content_fragment).getVisibility());
        assertEquals(asList("Morning Hatha Yoga"), shown());
    }

    /**
     * Class "7"'s name is a single space, which the Communities list shows as "". The map's card
     * strip and its markers must both hold only the two classes that can be placed, with the
     * leading space removed from the title.
     */
    @Test
    public void namesLoseOnlyALeadingSpaceAndTheMapKeepsCardsAndMarkersInStep() throws Exception {
        setOnStandIn("classes", "4", "name", " CrossFit WOD");
        setOnStandIn("classes", "7", "name", " ");
        setOnStandIn("venues", "3", "lat", "19,1176"); // Powai's two Monday classes can't be placed
        storeUser("", "rohan@example.com", "rohan1234");
        HomeActivity home = allClassesOnMonday();
        assertEquals(MONDAY, shown());

        menu(home, R.id.fab_mapview);
        GoogleMap map = map(home);
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.recyclerView_map)).getAdapter().getItemCount());
        // Marker titles are checked in order, so markers follow the list's order.
        assertEquals(asList("CrossFit WOD", "Open Gym Session"), map.getMarkers().stream().map(Marker::getTitle).collect(Collectors.toList()));

        menu(home, R.id.fab_listview);
        tap(tabs(home).getTabAt(2).view);
        loaded();
        tapDate(home, day(Calendar.TUESDAY));
        assertEquals(asList(""), classes(CommunitiesFragment.recycle_view));
    }

    /**
     * A guest taps reserve on the first Yoga card and signs in. Login then finishes without
     * starting anything, and Home, on resuming, is replaced by a new Home that keeps the Yoga tab
     * selected and narrows the list by it.
     */
    @Test
    public void guestWhoLogsInFromAClassCardGetsOneHomeWithTheCategoryKept() throws Exception {
        HomeActivity home = allClassesOnMonday();
        category(home, 1); // Yoga
        tap(itemAt(AllClassesFragment.recycle_view, 0).findViewById(R.id.img_reserve));
        LoginActivity login = (LoginActivity) next();
        ((TextView) login.findViewById(R.id.edt_username)).setText("asha@example.com");
        ((TextView) login.findViewById(R.id.edt_password)).setText("asha1234");
        tap(login.findViewById(R.id.btn_signin));
        // Sign-in completes asynchronously, so the test waits for the login screen to finish.
        waitUntil(login::isFinishing);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()); // back to the Home below

        // resume() returns what follow gives back; here that is a new Home, and the old one is
        // finishing.
        HomeActivity rebuilt = resume(home);
        assertTrue(home.isFinishing());
        loaded();
        TabLayout categories = (TabLayout) rebuilt.findViewById(R.id.tabs_categories);
        assertEquals(1, categories.getSelectedTabPosition());
        tapDate(rebuilt, day(Calendar.MONDAY));
        assertEquals(asList("Morning Hatha Yoga", "Power Vinyasa Flow"), shown());
        category(rebuilt, 0); // All
        assertEquals(MONDAY, shown());
    }

    /**
     * A guest sees two tabs, and a stored community user sees three. The Communities tab lists
     * Tuesday's one class with Zumba chosen on ALL CLASSES, and its map shows one marker.
     */
    @Test
    public void onlyACommunityUserGetsTheCommunitiesTab() throws Exception {
        assertEquals(2, tabs(home()).getTabCount());
        storeUser("", "rohan@example.com", "rohan1234");
        HomeActivity home = home();
        assertEquals(3, tabs(home).getTabCount());

        tap(tabs(home).getTabAt(1).view);
        loaded();
        category(home, 2); // Zumba, chosen on ALL CLASSES
        tap(tabs(home).getTabAt(2).view);
        loaded();
        tapDate(home, day(Calendar.TUESDAY));
        assertEquals(asList("Runners' Stretch and Mobility"), classes(CommunitiesFragment.recycle_view));
        menu(home, R.id.fab_mapview);
        assertEquals(1, map(home).getMarkers().size());
    }

    @Test
    public void aListPageMarkedVisibleBeforeItHasItsViewsLoadsOnceItHasThem() throws Exception {
        storeUser("2", "rohan@example.com", "rohan1234");
        // The date is set directly in the shared field, so the fragments load Tuesday without the
        // date strip being tapped.
        AppConstants.SELECTED_DATE = ClassTest.next(2).toString(); // a Tuesday
        showBeforeItHasViews(AllClassesFragment.newInstance());
        loaded();
        assertEquals(asList("CrossFit WOD", "Morning Hatha Yoga", "Reformer Pilates", "Zumba Party", "Open Gym Session"),
                classes(AllClassesFragment.recycle_view));
        showBeforeItHasViews(CommunitiesFragment.newInstance());
        loaded();
        assertEquals(asList("Runners' Stretch and Mobility"), classes(CommunitiesFragment.recycle_view));
    }

    /**
     * With no active network, opening All classes toasts OFFLINE and shows nothing. The city
     * dialog opens with no adapter, and its toast carries a trailing space.
     */
    @Test
    public void withoutAConnectionNothingLoadsAndTheUserIsTold() throws Exception {
        HomeActivity home = home();
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(tabs(home).getTabAt(1).view);
        assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
        assertEquals(asList(), shown());
        assertNull(cityDialog(home, R.id.reltv_select_city).getAdapter());
        assertEquals(OFFLINE + " ", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- helpers

    private static HomeActivity home() throws Exception {
        // MainActivity is the entry point; follow yields the Home it leads to.
        return (HomeActivity) follow(open(MainActivity.class, null));
    }

    /**
     * Tab 1 is ALL CLASSES; the strip is tapped only after the tab's first load, so the Monday tap
     * starts its own reload.
     */
    private static HomeActivity allClassesOnMonday() throws Exception {
        HomeActivity home = home();
        tap(tabs(home).getTabAt(1).view);
        loaded();
        tapDate(home, day(Calendar.MONDAY));
        return home;
    }

    /** The device's last known location is in Powai, and the app may read it. */
    private static void deviceAtPowai() {
        // Granting the permission, enabling GPS and setting its last known fix are all needed for
        // the app to read a location at 19.1176, 72.906.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location powai = new Location(LocationManager.GPS_PROVIDER);
        powai.setLatitude(19.1176);
        powai.setLongitude(72.906);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, powai);
    }

    /**
     * Waits until no ProgressDialog is showing, with a settle(50) before and after. The second
     * settle gives work posted as the dialog closes a chance to run before views are read.
     */
    private static void loaded() throws Exception {
        settle(50); // what the tap posted runs first, so a request it starts shows its dialog
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        settle(50);
    }

    /**
     * Takes the intent last started from the application's shadow and opens its activity with that
     * intent, so extras reach the screen. If nothing was started, the intent is null and the call
     * fails.
     */
    private static Activity next() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /**
     * onResume is called directly, then follow hands back the Home that is current afterwards.
     */
    private static HomeActivity resume(HomeActivity home) throws Exception {
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(home);
        return (HomeActivity) follow(home);
    }

    private static TabLayout tabs(Activity home) {
        return (TabLayout) home.findViewById(R.id.tabs);
    }

    /** Taps a category tab: All, Yoga, Zumba, CrossFit, Pilates. */
    private static void category(Activity home, int tab) throws Exception {
        tap(((TabLayout) home.findViewById(R.id.tabs_categories)).getTabAt(tab).view);
        loaded();
    }

    /** The position in the date strip of the first day after today that falls on the weekday. */
    private static int day(int weekday) {
        Calendar date = Calendar.getInstance();
        for (int i = 1; ; i++) {
            date.setTime(AppConstants.items.get(i).getDate());
            if (date.get(Calendar.DAY_OF_WEEK) == weekday) {
                return i;
            }
        }
    }

    private static View dateAt(RecyclerView strip, int position) {
        // Scrolling first makes sure the row at that position is laid out before itemAt reads it.
        strip.scrollToPosition(position);
        return itemAt(strip, position);
    }

    private static TextView date(View day) {
        return (TextView) day.findViewById(R.id.txt_date);
    }

    private static void tapDate(Activity screen, int position) throws Exception {
        // The click goes to the date text, not to the whole row.
        date(dateAt((RecyclerView) screen.findViewById(R.id.recyclerView), position)).performClick();
        loaded();
    }

    /**
     * The visibility check sits in the loop condition, so a hidden list gives an empty result, as
     * when "No classes found." is shown instead.
     */
    private static List<String> classes(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) itemAt(list, i).findViewById(R.id.txt_class_name)).getText().toString());
        }
        return names;
    }

    private static List<String> shown() {
        return classes(AllClassesFragment.recycle_view);
    }

    private static int icon(HomeActivity home) {
        // Returns the resource id that the sort button's drawable was made from, which tells
        // filter apart from filter_applied.
        return shadowOf(((ImageView) home.findViewById(R.id.fab_sort)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Clicks the opener, then returns the list inside the fragment tagged "City Fragment";
     * offline, that list has no adapter.
     */
    private static ListView cityDialog(FragmentActivity screen, int opener) throws Exception {
        screen.findViewById(opener).performClick();
        settle(50);
        loaded();
        return (ListView) screen.getSupportFragmentManager().findFragmentByTag("City Fragment").getView().findViewById(R.id.list_city);
    }

    /** Taps a view the user can see. */
    private static void tap(View view) {
        // Asserting isShown first makes a tap on a hidden view fail the test, such as a
        // Communities tab a guest lacks.
        assertTrue(view.isShown());
        view.performClick();
    }

    private static void menu(FragmentActivity screen, int item) throws Exception {
        // The sort button opens a dialog fragment tagged "Sort Fragment", which holds the filter,
        // map, list and sort items clicked by id.
        tap(screen.findViewById(R.id.fab_sort));
        settle(50);
        ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("Sort Fragment")).getDialog().findViewById(item).performClick();
        loaded();
    }

    private static GoogleMap map(FragmentActivity screen) {
        // The map is a child fragment of the fragment placed at sample_content_fragment.
        return ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.sample_content_fragment)
                .getChildFragmentManager().findFragmentById(R.id.map_container)).getMap();
    }

    private static FilterActivity openFilter(FragmentActivity screen) throws Exception {
        // The filter item starts FilterActivity, and next() opens it from that intent.
        menu(screen, R.id.fab_filter);
        FilterActivity filter = (FilterActivity) next();
        loaded();
        return filter;
    }

    private static HomeActivity apply(FilterActivity filter, HomeActivity home) throws Exception {
        // The filter's choices reach Home through the shared AppConstants fields when Home
        // resumes.
        filter.findViewById(R.id.btn_apply_filter).performClick();
        return resume(home);
    }

    /** Area|gender|levels|from|to, as the lists send them. */
    private static String sent() {
        // Empty fields leave nothing between the bars; for example "|3||06:00|21:00" has no area
        // and no level.
        return AppConstants.SELECTED_AREA + "|" + AppConstants.SELECTED_GENDER + "|" + AppConstants.SELECTED_INTENSITY
                + "|" + AppConstants.SELECTED_TIME1 + "|" + AppConstants.SELECTED_TIME2;
    }

    /**
     * row is the adapter position, while getChildAt counts only visible rows, so the first visible
     * position is subtracted. Example: with position 2 at the top, row 5 is child 3. The row must
     * be on screen.
     */
    private static void tick(Activity screen, int list, int row) {
        ListView rows = (ListView) screen.findViewById(list);
        ((CheckBox) rows.getChildAt(row - rows.getFirstVisiblePosition()).findViewById(R.id.checkBox_list_filter)).performClick();
    }

    /** Adds areas to Mumbai on the stand-in, with ids from 11. */
    @SuppressWarnings("unchecked")
    private void moreAreas(String... names) throws Exception {
        // Reaches the areas map of the object standInModel returns and puts in areas parsed by
        // Gson, with city "6", keyed by their id string; Juhu gets "11" and Colaba "12".
        Object server = standInModel();
        Field areas = server.getClass().getDeclaredField("areas");
        areas.setAccessible(true);
        for (int i = 0; i < names.length; i++) {
            String area = "{\"id\":\"" + (11 + i) + "\",\"city\":\"6\",\"name\":\"" + names[i] + "\"}";
            ((Map<String, Object>) areas.get(server)).put("" + (11 + i), new Gson().fromJson(area, Class.forName("backendstub.Model$Area")));
        }
    }

    /** Long-presses the filter button and ends the drag outside the container, so no drop comes. */
    private static void dragEndsWithoutADrop(Activity screen, int container) {
        // The long press must start a drag that hides the button. DRAG_STARTED, then DRAG_ENDED
        // with a false result, sent to the container must bring the button back.
        View fab = screen.findViewById(R.id.fab_sort);
        assertTrue(fab.performLongClick());
        assertEquals(View.INVISIBLE, fab.getVisibility());
        for (int action : new int[]{DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_ENDED}) {
            screen.findViewById(container).dispatchDragEvent(DragEvent.obtain(action, 0, 0, 0, 0, 0, fab, null, null, null, null, false));
        }
        assertEquals(View.VISIBLE, fab.getVisibility());
    }

    /** Drags the slider's thumb from one hour to another, as a finger would. */
    private static void drag(RangeSeekBar<Integer> slider, int from, int to) throws Exception {
        // The private padding field marks where the track starts, so hour h sits at x = padding +
        // width * h / 24. Example: with padding 20 and a 480 px track, hour 20 is at x = 420. The
        // down event is at from; the move and up events are at to, half way down the slider.
        Field padding = RangeSeekBar.class.getDeclaredField("padding");
        padding.setAccessible(true);
        float start = padding.getFloat(slider), width = slider.getWidth() - 2 * start;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            float x = start + width * (i == 0 ? from : to) / 24f;
            slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], x, slider.getHeight() / 2f, 0));
        }
    }
}
