/*
 * Shows the classes returned by a web service as a horizontal row of cards under a map with one
 * pin per class, and keeps the highlighted pin and the visible card in step. onCreateView builds
 * the list and map, picks the class type and category filter from the clicked tab, and calls
 * getAllClasses. Its callback fills the shared list either straight from the response or, when a
 * saved user location exists, through setClassesByDistance, which drops reserved slots and sorts
 * by distance. setMap then adds a marker per card keyed by its list index, and the marker click
 * and card scroll listeners move the selection both ways through selected_Marker. All of this
 * state lives in static fields, so the static methods run without a fragment instance but need
 * onCreateView to have made the list and adapter first.
 */
package com.daltenex.variopass.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.daltenex.variopass.HomeActivity;
import com.daltenex.variopass.MyApplication;
import com.daltenex.variopass.R;
import com.daltenex.variopass.adapter.AllClassesAdapter;
import com.daltenex.variopass.bean.AllClassesBean;
import com.daltenex.variopass.bean.AllClassesMainBean;
import com.daltenex.variopass.utils.AppConstants;
import com.daltenex.variopass.utils.CustomProgressBar;
import com.daltenex.variopass.utils.Utilities;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.TreeMap;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class MapsFragment extends Fragment {

    SupportMapFragment map_container;
    /**
     * Shared by the static methods and read from the map fragment; it can still be null after
     * initilizeMap, in which case onResume reads it again, and the load code checks it before
     * drawing.
     */
    static GoogleMap googleMap;
    static RecyclerView recyclerView_map;
    static LinearLayoutManager llm;
    RelativeLayout reltv_parent;
    /**
     * Height of the home screen's view pager, read once in onCreateView.
     */
    int hght_vwpgr = 0;

    /**
     * Maps a card's index in allClassesBeanArrayList to its marker, so a position from the list or
     * from a marker's snippet finds the same marker.
     */
    static TreeMap<Integer, Marker> hsMarkers = null;
    /**
     * Last parsed response; setClassesByDistance reads and edits its data in place.
     */
    static AllClassesMainBean allClassesBeans = null;
    /**
     * Backing list of the adapter, so clearing and refilling it and then notifying the adapter
     * updates the cards; index i here is card i and marker key i.
     */
    static ArrayList<AllClassesBean> allClassesBeanArrayList = null;
    static AllClassesAdapter allClassesAdapter;
    /**
     * Index of the card whose marker wears the selected pin; reset to 0 on each load so the first
     * card starts selected.
     */
    static int selected_Marker;
    /**
     * Class type filter sent to the service, set per tab in onCreateView.
     */
    static String class_type = "";
    /**
     * Set by a marker click so the next idle scroll state in the plain path uses the first fully
     * visible card.
     */
    static boolean isMarkerClicked = false;
    static double latitude = 0.0;
    static double longitude = 0.0;
    /**
     * Category id sent to the service; only tab "0" fills it.
     */
    static String selection_cat = "";
    /**
     * Screen width in pixels, read on each load.
     */
    static int maxX = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_mapview, container, false);

        MyApplication.getInstance().trackScreenView("Maps Screen");

        recyclerView_map = (RecyclerView) rootView.findViewById(R.id.recyclerView_map);

        reltv_parent = (RelativeLayout) rootView.findViewById(R.id.reltv_parent);
        // Horizontal, so the cards sit in one row under the map.
        llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        selected_Marker = 0;

        recyclerView_map.setLayoutManager(llm);
        allClassesBeanArrayList = new ArrayList<>();
        // The adapter gets this very list, so later loads refill it rather than replace it.
        allClassesAdapter = new AllClassesAdapter(getActivity(), allClassesBeanArrayList);
        recyclerView_map.setAdapter(allClassesAdapter);

        try {

            initilizeMap();

            hght_vwpgr = HomeActivity.viewPager.getHeight();

            // Without a connection no request is made and only a toast is shown, leaving the list
            // empty.
            if(Utilities.getInstance().checkInternetConnection(getActivity())) {
                // Tab "0" asks for class types 1 and 2 with the stored selection category, "1" for
                // type 2 only, "2" for types 1 and 2 with the categories bar shown, and "3" for
                // type 3 only; any other value keeps class_type and selection_cat from the last
                // time.
                if (AppConstants.isTabClicked.equals("0")) {
                    HomeActivity.reltv_categories.setVisibility(View.GONE);
                    class_type = "1,2";
                    selection_cat = AppConstants.SELECTION_CATEGORY_ID;
                } else if (AppConstants.isTabClicked.equals("1")) {
                    HomeActivity.reltv_categories.setVisibility(View.GONE);
                    class_type = "2";
                    selection_cat = "";
                } else if (AppConstants.isTabClicked.equals("2")) {
                    HomeActivity.reltv_categories.setVisibility(View.VISIBLE);
                    class_type = "1,2";
                    selection_cat = "";
                } else if (AppConstants.isTabClicked.equals("3")) {
                    HomeActivity.reltv_categories.setVisibility(View.GONE);
                    class_type = "3";
                    selection_cat = "";
                }

                getAllClasses(getActivity());
            } else {
                Utilities.getInstance().showToast(getActivity(),
                        getActivity().getResources().getString(R.string.str_toast_internet_failure));
            }

        } catch (Exception e) {
            // Any failure while setting up is logged and the view is still returned.
            e.printStackTrace();
        }

        return rootView;
    }

    /**
     * Loads classes for the current filters and fills the cards and markers once the response
     * arrives. Static, so it can be rerun with just a context; that context must be an Activity
     * for the info windows in setMap.
     */
    public static void getAllClasses(final Context context) {

        final ProgressDialog progressDialog = CustomProgressBar.progressDialog(context);

        progressDialog.show();

        try {

            // A fresh map is made before the request, so keys from an earlier load never mix with
            // the new ones, and the first card's marker starts selected again.
            hsMarkers = new TreeMap<Integer, Marker>();
            selected_Marker = 0;

            // Unless a time is already set, the window runs from now to 23:59 when the selected
            // date is today, e.g. "14:05" to "23:59" at 2:05 pm, and is sent empty for any other
            // date; SELECTED_DATE must be in yyyy-MM-dd form for the match.
            if (!AppConstants.isTimeSet) {

                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String str_date = dateFormat.format(new Date());
                if (AppConstants.SELECTED_DATE.equals(str_date)) {

                    String current_time = new SimpleDateFormat("HH:mm").format(new Date());

                    AppConstants.SELECTED_TIME1 = current_time;
                    AppConstants.SELECTED_TIME2 = "23:59";
                } else {
                    AppConstants.SELECTED_TIME1 = "";
                    AppConstants.SELECTED_TIME2 = "";
                }
            }

            maxX = context.getResources().getDisplayMetrics().widthPixels;

            // The category is sent empty for tabs "0" and "3", which filter through selection_cat
            // or class_type instead.
            Call<AllClassesMainBean> call = Utilities.getInstance().initializeWebServiceCall(context).getAllClasses(
                    AppConstants.isTabClicked.equals("0") || AppConstants.isTabClicked.equals("3") ? "" : AppConstants.SELECTED_CATEGORY,
                    AppConstants.SELECTED_CITY,
                    AppConstants.SELECTED_AREA,
                    AppConstants.SELECTED_GENDER,
                    AppConstants.SELECTED_INTENSITY,
                    AppConstants.SELECTED_TIME1,
                    AppConstants.SELECTED_TIME2,
                    AppConstants.SELECTED_DATE,
                    Utilities.getInstance().getPreferences(context, "USER_DETAILS", "USER_ID", ""),
                    "",
                    class_type,
                    selection_cat);

            // Both callbacks dismiss the progress dialog shown above.
            call.enqueue(new Callback<AllClassesMainBean>() {
                @Override
                public void onResponse(Response<AllClassesMainBean> response, Retrofit retrofit) {

                    allClassesBeans = response.body();

                    // The list, the marker map and the map pins are all cleared before refilling,
                    // so card i and marker i always come from the same load.
                    if (allClassesBeanArrayList.size() > 0) {
                        allClassesBeanArrayList.clear();
                    }

                    if (hsMarkers.size() > 0)
                        hsMarkers.clear();

                    if (googleMap != null)
                        googleMap.clear();

                    // Both stored coordinates must be non-zero for the distance path; a saved
                    // latitude or longitude of exactly 0 counts as no location, and the response
                    // is then shown in server order.
                    if (Utilities.getInstance().getPreferencesLatLong(context, context.getResources().getString(R.string.str_pref_main_user_details),
                            context.getResources().getString(R.string.str_pref_latitude), 0) != 0 &&
                            Utilities.getInstance().getPreferencesLatLong(context, context.getResources().getString(R.string.str_pref_main_user_details),
                                    context.getResources().getString(R.string.str_pref_longitude), 0) != 0 ) {

                        setClassesByDistance(context);

                    } else {

                        if (allClassesBeans != null) {
                            if (allClassesBeans.getSucc().equals("1")) {

                                // Unlike the distance path, reserved schedules are kept here and
                                // the order stays as received.
                                for (int i = 0; i < allClassesBeans.getData().size(); i++) {

                                    // A coordinate with a comma can't be placed on the map,
                                    // so the class gets neither card nor marker and the two
                                    // stay in step.
                                    if (!Utilities.getInstance().checkNullity(allClassesBeans.getData().get(i).getLat()).equals("") &&
                                            !Utilities.getInstance().checkNullity(allClassesBeans.getData().get(i).getLng()).equals("") &&
                                            !allClassesBeans.getData().get(i).getLat().contains(",") &&
                                            !allClassesBeans.getData().get(i).getLng().contains(",")) {

                                        // When a name starts with a space, that space is
                                        // dropped.
                                        if (allClassesBeans.getData().get(i).getClass_name().startsWith(" ")) {
                                            // Only one leading space goes, e.g. " Yoga" becomes
                                            // "Yoga" while a name with two leading spaces keeps
                                            // one.
                                            allClassesBeans.getData().get(i).setClass_name(allClassesBeans.getData().get(i).getClass_name().substring(1, allClassesBeans.getData().get(i).getClass_name().length()));
                                        }

                                        allClassesBeanArrayList.add(allClassesBeans.getData().get(i));
                                    }
                                }

                                // Each server error text is stored under its id; a repeated id
                                // keeps the last text.
                                for (int i = 0; i < allClassesBeans.getErr_msg().size(); i++) {
                                    AppConstants.errorMsgBeans.put(allClassesBeans.getErr_msg().get(i).getMsg_id(), allClassesBeans.getErr_msg().get(i).getMsg_con());
                                }

                            } else if (allClassesBeans.getSucc().equals("0")) {
                                Utilities.getInstance().showToast(context, allClassesBeans.getMsg());
                            } else if (allClassesBeans.getSucc().equals("2")) {
                                Utilities.getInstance().showToast(context, allClassesBeans.getMsg());
                            }
                        } else {
                            Utilities.getInstance().showToast(context, "No classes found. ");
                        }

                        if (allClassesAdapter != null)
                            allClassesAdapter.notifyDataSetChanged();

                        try {
                            // Markers are drawn only when there is a map and at least one card;
                            // errors while drawing are swallowed, so the cards still show.
                            if (googleMap != null && allClassesBeanArrayList.size() > 0)
                                setMap(context);
                        } catch (Exception e) {

                        }

                        // Set after every load, replacing the previous listener, so the
                        // snap-and-select rules below act on the current marker map.
                        recyclerView_map.setOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);

                            }

                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);

                                synchronized (this) {

                                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                                        int positionView = 0;

                                        // After a marker click the smooth scroll ends with the
                                        // target card fully shown, so the first completely visible
                                        // position picks it rather than a partly visible card
                                        // before it; a finger scroll takes the first visible one.
                                        if (isMarkerClicked) {
                                            positionView = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();

                                            isMarkerClicked = false;
                                        } else {
                                            positionView = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                                        }

                                        llm.scrollToPosition(positionView);

                                        // The old selected marker goes back to the plain pin, the
                                        // card's marker gets the selected pin and its info window,
                                        // and the camera centres on it at zoom 14.
                                        if (hsMarkers.size() > 0) {
                                            Marker prev_marker = hsMarkers.get(selected_Marker);
                                            prev_marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.map_pin_unselected));

                                            Marker newMarker = hsMarkers.get(positionView);
                                            newMarker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.map_pin_selected));
                                            newMarker.showInfoWindow();
                                            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(newMarker.getPosition(), 14));

                                            selected_Marker = positionView;
                                        }
                                    }
                                }
                            }
                        });
                    }

                    progressDialog.dismiss();
                }

                // Shows a generic toast and closes the dialog; the list is not cleared here, so
                // cards from the previous load stay.
                @Override
                public void onFailure(Throwable t) {

                    if (allClassesBeanArrayList != null) {
                        allClassesAdapter = new AllClassesAdapter(context, allClassesBeanArrayList);
                        if (allClassesAdapter != null)
                            allClassesAdapter.notifyDataSetChanged();
                    }

                    Utilities.getInstance().showToast(context, "Sorry, something went wrong. Please try after sometime. ");
                    progressDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses a map fragment already held by the child fragment manager and adds a new one only
     * when none exists; googleMap is read right after the commit.
     */
    public void initilizeMap() {

        FragmentManager fm = getChildFragmentManager();
        map_container = (SupportMapFragment) fm.findFragmentById(R.id.map_container);
        if (map_container == null) {
            map_container = SupportMapFragment.newInstance();
            fm.beginTransaction().replace(R.id.map_container, map_container).commit();
            googleMap = map_container.getMap();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        MyApplication.getInstance().trackScreenView("Maps Screen");
        // If the map was not available at creation time it is fetched here, and a normal map is
        // switched to terrain.
        if (googleMap == null) {
            googleMap = map_container.getMap();

            if (googleMap.getMapType() == GoogleMap.MAP_TYPE_NORMAL)
                googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        }
    }

    /**
     * Adds one marker per card, titled with the class name and carrying the card index as its
     * snippet, and hooks up the info window and click handling. The card at selected_Marker gets
     * the selected pin, opens its info window and moves the camera to it at zoom 12; the others
     * get the plain pin.
     */
    public static void setMap(final Context context) {

        if (googleMap != null)
            googleMap.setMyLocationEnabled(true);

        for (int i = 0; i < allClassesBeanArrayList.size(); i++) {

            // Cards with an empty coordinate get no marker and no key in hsMarkers.
            if (!Utilities.getInstance().checkNullity(allClassesBeanArrayList.get(i).getLng()).equals("")
                    && !Utilities.getInstance().checkNullity(allClassesBeanArrayList.get(i).getLat()).equals("")
                    && googleMap != null) {
                googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);

                // getInfoWindow returns null, so the map keeps its default frame and only the
                // contents come from the inflated layout showing the marker's title; the cast
                // needs the context to be an Activity.
                googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {


                    @Override
                    public View getInfoWindow(Marker marker) {

                        return null;
                    }

                    @Override
                    public View getInfoContents(Marker marker) {

                        View v = ((Activity) context).getLayoutInflater().inflate(R.layout.info_window_layout, null);

                        TextView txt_class_name = (TextView) v.findViewById(R.id.txt_class_name);

                        txt_class_name.setText(marker.getTitle());

                        // Returning the view containing InfoWindow contents
                        return v;
                    }
                });

                // Parsed as doubles; the comma check during loading keeps comma-containing strings
                // out of this call.
                LatLng location = new LatLng(Double.parseDouble(allClassesBeanArrayList.get(i).getLat()), Double.parseDouble(allClassesBeanArrayList.get(i).getLng()));

                Marker mapmarker;
                if (selected_Marker == i) {
                    final MarkerOptions marker = new MarkerOptions()
                            .position(location)
                            .title(allClassesBeanArrayList.get(i).getClass_name())
                            .snippet(String.valueOf(i))
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_pin_selected));

                    mapmarker = googleMap.addMarker(marker);

                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 12));

                    mapmarker.showInfoWindow();
                } else {
                    final MarkerOptions marker = new MarkerOptions()
                            .position(location)
                            .title(allClassesBeanArrayList.get(i).getClass_name())
                            .snippet(String.valueOf(i))
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_pin_unselected));

                    mapmarker = googleMap.addMarker(marker);
                }

                // Key i matches both the card position and the snippet, so a click or a scroll
                // finds the marker by the same number; e.g. the third card is key 2 with snippet
                // "2".
                hsMarkers.put(i, mapmarker);

                // The same listener is set on each pass; on click it returns the old selected
                // marker to the plain pin, selects the clicked one, flags isMarkerClicked and
                // scrolls the row to the card whose index is in the snippet.
                googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {

                        Marker prev_marker = hsMarkers.get(selected_Marker);
                        prev_marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.map_pin_unselected));

                        int position = Integer.parseInt(marker.getSnippet());

                        isMarkerClicked = true;

                        String title = marker.getTitle();
                        LatLng location = marker.getPosition();

                        marker.setTitle(title);
                        marker.setPosition(location);
                        marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.map_pin_selected));
                        marker.showInfoWindow();

                        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(location, 14));

                        recyclerView_map.smoothScrollToPosition(position);

                        selected_Marker = position;

                        // Returning false lets the map also run its default click handling, which
                        // centres on the marker and shows its info window.
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Builds the card list for a known user location: gives each class with usable coordinates its
     * distance from the saved position, removes reserved schedules, keeps only classes that got a
     * distance and sorts them nearest first. It then redraws the cards and markers and installs
     * the scroll listener, like the plain path in getAllClasses.
     */
    public static void setClassesByDistance(final Context context) {

        if (allClassesBeans != null) {
            if (allClassesBeans.getSucc().equals("1")) {
                for (int i = 0; i < allClassesBeans.getData().size(); i++) {

                    if (!Utilities.getInstance().checkNullity(allClassesBeans.getData().get(i).getLat()).equals("")
                            && !Utilities.getInstance().checkNullity(allClassesBeans.getData().get(i).getLng()).equals("")
                            && !allClassesBeans.getData().get(i).getLat().contains(",")
                            && !allClassesBeans.getData().get(i).getLng().contains(",")) {

                        // Classes that fail the coordinate check get no distance here and are left
                        // out by the loop further down.
                        double dist = Utilities.getInstance().distance(Utilities.getInstance().getPreferencesLatLong(context, context.getResources().getString(R.string.str_pref_main_user_details),
                                context.getResources().getString(R.string.str_pref_latitude), 0), Utilities.getInstance().getPreferencesLatLong(context, context.getResources().getString(R.string.str_pref_main_user_details),
                                context.getResources().getString(R.string.str_pref_longitude), 0)
                                , Double.valueOf(allClassesBeans.getData().get(i).getLat())
                                , Double.valueOf(allClassesBeans.getData().get(i).getLng()));

                        allClassesBeans.getData().get(i).setDistance(dist);
                    }
                    // Reserved slots are removed, and a class whose only slot is reserved is
                    // removed whole: e.g. [free, reserved] ends as [free], while [reserved,
                    // reserved] loses the first slot, j goes back to 0, and the lone reserved slot
                    // left then removes the class.
                    if (allClassesBeans.getData().get(i).getSchd().size() > 0) {

                        for (int j = 0; j < allClassesBeans.getData().get(i).getSchd().size(); j++) {

                            if (allClassesBeans.getData().get(i).getSchd().size() == 1 && allClassesBeans.getData().get(i).getSchd().get(j).getIs_reserved().equals("1")) {
                                allClassesBeans.getData().remove(i);
                                // the next class now sits at index i
                                i--;
                                break;
                            } else if ((allClassesBeans.getData().get(i).getSchd().size() > 1) && allClassesBeans.getData().get(i).getSchd().get(j).getIs_reserved().equals("1")) {
                                allClassesBeans.getData().get(i).getSchd().remove(j);
                                // Steps back so the slot that moved into index j is checked too.
                                j--;
                            }
                        }
                    }
                }

                // Only classes whose distance is set become cards, which the sort below needs.
                for (int i = 0; i < allClassesBeans.getData().size(); i++) {
                    if (allClassesBeans.getData().get(i).getDistance() != null) {
                        allClassesBeanArrayList.add(allClassesBeans.getData().get(i));
                    }
                }

                for (int i = 0; i < allClassesBeans.getErr_msg().size(); i++) {
                    AppConstants.errorMsgBeans.put(allClassesBeans.getErr_msg().get(i).getMsg_id(), allClassesBeans.getErr_msg().get(i).getMsg_con());
                }

            } else if (allClassesBeans.getSucc().equals("0")) {
                Utilities.getInstance().showToast(context, allClassesBeans.getMsg());
            } else if (allClassesBeans.getSucc().equals("2")) {
                Utilities.getInstance().showToast(context, allClassesBeans.getMsg());
            }

            // Sorted nearest first; with a code other than "1" the list is empty and the sort has
            // nothing to order.
            Collections.sort(allClassesBeanArrayList, new Comparator<AllClassesBean>() {

                @Override
                public int compare(AllClassesBean s1, AllClassesBean s2) {
                    return s1.getDistance().compareTo(s2.getDistance());
                }
            });

        } else {
            Utilities.getInstance().showToast(context, "No classes found. ");
        }

        if (allClassesAdapter != null)
            allClassesAdapter.notifyDataSetChanged();

        // As in the plain path, drawing errors are swallowed so the cards still show.
        try {
            if (googleMap != null && allClassesBeanArrayList.size() > 0)
                setMap(context);
        } catch (Exception e) {

        }

        // Same as the plain-path listener except that it always takes the first visible card and
        // only resets isMarkerClicked.
        recyclerView_map.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                synchronized (this) {

                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                        if (isMarkerClicked) {
                            isMarkerClicked = false;
                        }

                        int positionView = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                        llm.scrollToPosition(positionView);

                        if (hsMarkers.size() > 0) {
                            Marker prev_marker = hsMarkers.get(selected_Marker);
                            prev_marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.map_pin_unselected));

                            Marker newMarker = hsMarkers.get(positionView);
                            newMarker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.map_pin_selected));
                            newMarker.showInfoWindow();
                            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(newMarker.getPosition(), 14));

                            selected_Marker = positionView;
                        }
                    }
                }
            }
        });

    }
}
