/*
 * Shows a vertical list of locations fetched from a web service, filtered by search values kept in
 * static fields of AppConstants. onCreateView builds the RecyclerView and stores it in a static
 * field. setUserVisibleHint starts getLocations when the page becomes visible and a connection is
 * available. getLocations sets the time window, resets the shared AppConstants.locationsBeans list
 * and enqueues an asynchronous Retrofit call. Its callback refills that list and installs a new
 * LocationsAdapter on the stored RecyclerView, so onCreateView must have run before a response
 * arrives.
 */
package com.daltenex.variopass.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltenex.variopass.MyApplication;
import com.daltenex.variopass.R;
import com.daltenex.variopass.adapter.LocationsAdapter;
import com.daltenex.variopass.bean.LocationsBean;
import com.daltenex.variopass.utils.AppConstants;
import com.daltenex.variopass.utils.CustomProgressBar;
import com.daltenex.variopass.utils.Utilities;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class LocationsFragment extends Fragment {
    /**
     * Gates the fetch in setUserVisibleHint; a fetch runs on each visible hint while this is
     * false.
     */
    boolean isLocationsLoaded = false;
    /**
     * Static, so it holds the view from the most recently created instance, and the callback
     * writes to whichever view that is.
     */
    public static RecyclerView recycle_view = null;
    /**
     * Replaced by a new adapter on each response or failure rather than updated in place.
     */
    public static LocationsAdapter locationsAdapter;

    public static LocationsFragment newInstance() {
        return new LocationsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_allclasses, container, false);

        // Screen views are recorded both here and in onResume.
        MyApplication.getInstance().trackScreenView("Gyms");

        recycle_view = (RecyclerView) rootView.findViewById(R.id.recycle_view);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);

        // Tells the RecyclerView that its own size does not change with the adapter's contents, so
        // content updates skip a full relayout.
        recycle_view.setHasFixedSize(true);
        recycle_view.setLayoutManager(llm);

        return rootView;
    }

    /**
     * Loads the locations when the fragment becomes visible to the user.
     *
     * @param isVisibleToUser If true Fragment is visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Both conditions are needed: the hint also arrives with false when the page is swiped
        // away, and that must not fetch.
        if (isVisibleToUser && !isLocationsLoaded) {

            if (Utilities.getInstance().checkInternetConnection(getActivity())) {
                getLocations(getActivity());
            } else {
                Utilities.getInstance().showToast(getActivity(), getActivity().getResources().getString(R.string.str_toast_internet_failure));
            }
        }
    }

    public void getLocations(final Context context) {
        // Shown before the call and dismissed in the onResponse and onFailure paths.
        final ProgressDialog progressDialog = CustomProgressBar.progressDialog(context);
        progressDialog.show();

        try {
            // When no time was chosen, the window depends on the selected date. For example, with
            // today selected at 14:05, the request asks for 14:05 to 23:59. For any other date,
            // both bounds are set to empty strings.
            if (!AppConstants.isTimeSet) {

                String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                if (AppConstants.SELECTED_DATE.equals(currentDate)) {
                    String currentTime = new SimpleDateFormat("HH:mm").format(new Date());

                    AppConstants.SELECTED_TIME1 = currentTime;
                    AppConstants.SELECTED_TIME2 = "23:59";

                } else {
                    AppConstants.SELECTED_TIME1 = "";
                    AppConstants.SELECTED_TIME2 = "";
                }
            }

            // A fresh list replaces the shared one before the request is sent.
            AppConstants.locationsBeans = new ArrayList<>();

            Call<LocationsBean[]> call = Utilities.getInstance().initializeWebServiceCall(context).
                    getLocations(AppConstants.SELECTED_CITY,
                            AppConstants.SELECTED_DATE,
                            AppConstants.SELECTED_AREA,
                            AppConstants.SELECTED_GENDER,
                            AppConstants.SELECTED_INTENSITY,
                            AppConstants.SELECTED_TIME1,
                            AppConstants.SELECTED_TIME2);

            call.enqueue(new Callback<LocationsBean[]>() {

                @Override
                public void onResponse(Response<LocationsBean[]> response, Retrofit retrofit) {
                    LocationsBean[] locationsBean = response.body();

                    // Clears whatever list AppConstants holds when the response arrives, so
                    // results never append to older entries.
                    if (AppConstants.locationsBeans.size() > 0) {
                        AppConstants.locationsBeans.clear();
                    }

                    if (locationsBean != null) {

                        if (locationsBean.length > 0) {

                            for (int i = 0; i < locationsBean.length; i++) {
                                // Only entries with succ "1" go into the list. Entries with "0"
                                // install an adapter over the entries collected so far and show a
                                // toast, and the loop then continues.
                                if (locationsBean[i].getSucc().equals("1")) {

                                    // Strips just one leading space, so " Iron Gym" becomes "Iron
                                    // Gym" but "  Iron Gym" keeps one space.
                                    if (locationsBean[i].getBusinessName().startsWith(" ")) {
                                        locationsBean[i].setBusinessName(locationsBean[i].getBusinessName().substring(1, locationsBean[i].getBusinessName().length()));
                                    }

                                    AppConstants.locationsBeans.add(locationsBean[i]);
                                } else if (locationsBean[i].getSucc().equals("0")) {
                                    locationsAdapter = new LocationsAdapter(context, AppConstants.locationsBeans);
                                    if (locationsAdapter != null) {
                                        locationsAdapter.notifyDataSetChanged();
                                    }
                                    recycle_view.setAdapter(locationsAdapter);
                                    Utilities.getInstance().showToast(context, "No classes found. ");
                                }
                            }
                        } else {
                            Utilities.getInstance().showToast(context, "No classes found. ");
                            //locations not found
                        }

                        // Any non-null body ends here with an adapter over the collected list,
                        // even when it is empty.
                        locationsAdapter = new LocationsAdapter(context, AppConstants.locationsBeans);
                        recycle_view.setAdapter(locationsAdapter);

                        progressDialog.dismiss();
                    } else {
                        Utilities.getInstance().showToast(context, context.getResources().getString(R.string.str_toast_webservice_failure));
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // On a network failure, the list is emptied and an empty adapter replaces any
                    // earlier results.
                    if (AppConstants.locationsBeans != null) {
                        if (AppConstants.locationsBeans.size() > 0) {
                            AppConstants.locationsBeans.clear();
                        }
                        locationsAdapter = new LocationsAdapter(context, AppConstants.locationsBeans);
                        recycle_view.setAdapter(locationsAdapter);
                    }
                    progressDialog.dismiss();
                    Utilities.getInstance().showToast(context, "Sorry, something went wrong. Please try after sometime. ");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getInstance().trackScreenView("Gyms");
    }
}
