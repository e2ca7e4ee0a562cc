/*
 * Shows a list of classes fetched from a web service in a RecyclerView, and loads it only once the
 * page is visible to the user and has its views. getCommunities builds the request from the filter
 * values in AppConstants and sends it asynchronously. When the response arrives, one of two paths
 * runs. If a stored user latitude and longitude are both non-zero, setClassesByDistance filters
 * the classes and sorts them by distance. Otherwise the classes are filtered in the time branch
 * and kept in server order. Both paths refill the shared AppConstants.communitiesBeans list that
 * the adapter wraps, so the static fields set in onCreateView must exist before either static
 * method runs.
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
import android.widget.TextView;

import com.daltenex.variopass.MyApplication;
import com.daltenex.variopass.R;
import com.daltenex.variopass.adapter.AllClassesAdapter;
import com.daltenex.variopass.bean.AllClassesBean;
import com.daltenex.variopass.bean.AllClassesMainBean;
import com.daltenex.variopass.bean.ErrorMsgBean;
import com.daltenex.variopass.bean.ScheduledClassBean;
import com.daltenex.variopass.utils.AppConstants;
import com.daltenex.variopass.utils.CustomProgressBar;
import com.daltenex.variopass.utils.Utilities;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class CommunitiesFragment extends Fragment {

    /**
     * These views, the adapter and the responses are static so that the static getCommunities and
     * setClassesByDistance can reach them; onCreateView assigns the views and the adapter.
     */
    public static TextView txt;
    public static RecyclerView recycle_view = null;
    /**
     * Holds the last web service response for setClassesByDistance; onResponse sets it and
     * communitiesBeansByTime from the same response.body() call.
     */
    public static AllClassesMainBean communitiesBeans = null;
    public static AllClassesAdapter communitiesAdapter = null;
    public static AllClassesMainBean communitiesBeansByTime;
    boolean isCommunitiesLoaded = false;


    public static CommunitiesFragment newInstance() {
        return new CommunitiesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_allclasses, container,
                false);
        MyApplication.getInstance().trackScreenView("Communities");
        txt = (TextView) rootView.findViewById(R.id.txt);

        recycle_view = (RecyclerView) rootView.findViewById(R.id.recycle_view);
        recycle_view.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_view.setLayoutManager(llm);

        // Each view creation gives the shared list a fresh empty instance and builds the adapter
        // on it. Later loads fill this same list and call notifyDataSetChanged rather than giving
        // the adapter a new list.
        AppConstants.communitiesBeans = new ArrayList<>();
        communitiesAdapter = new AllClassesAdapter(getActivity(),AppConstants.communitiesBeans);
        recycle_view.setAdapter(communitiesAdapter);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A page that was marked visible before it had its views loads now.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Loading waits until the page is actually shown and has its views, rather than running
        // when the fragment is created.
        if (isVisibleToUser && !isCommunitiesLoaded && getView() != null) {
            if (Utilities.getInstance().checkInternetConnection(getActivity())) {
                getCommunities(getActivity());
            } else {
                Utilities.getInstance().showToast(getActivity(), getActivity().getResources().getString(R.string.str_toast_internet_failure));
            }
        }
    }

    /**
     * Shows a progress dialog and enqueues the class request, then dismisses the dialog in both
     * the response and failure callbacks. An exception thrown while building the request is only
     * printed.
     */
    public static void getCommunities(final Context context) {
        final ProgressDialog progressDialog = CustomProgressBar.progressDialog(context);
        progressDialog.show();

        try {
            // When AppConstants.isTimeSet is false, the time window comes from the selected date.
            // For today's date, in yyyy-MM-dd form, it runs from the current time to 23:59; at
            // 14:30 that is 14:30 to 23:59. For any other date both bounds are empty strings.
            if (!AppConstants.isTimeSet) {

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String current_date = sdf.format(new Date());
                if (AppConstants.SELECTED_DATE.equals(current_date)) {
                    sdf = new SimpleDateFormat("HH:mm");
                    String current_time = sdf.format(new Date());
                    AppConstants.SELECTED_TIME1 = current_time;
                    AppConstants.SELECTED_TIME2 = "23:59";
                } else {
                    AppConstants.SELECTED_TIME1 = "";
                    AppConstants.SELECTED_TIME2 = "";
                }
            }
            // The arguments are positional and must match the getAllClasses parameter order. The
            // user id is read from preferences with an empty default, and the remaining literals
            // are passed as they stand.
            Call<AllClassesMainBean> call = Utilities.getInstance().initializeWebServiceCall(context).getAllClasses("",
                    AppConstants.SELECTED_CITY, AppConstants.SELECTED_AREA, AppConstants.SELECTED_GENDER,
                    AppConstants.SELECTED_INTENSITY, AppConstants.SELECTED_TIME1, AppConstants.SELECTED_TIME2,
                    AppConstants.SELECTED_DATE, Utilities.getInstance().getPreferences(context, context.getResources().getString(R.string.str_pref_main_user_details),
                            context.getResources().getString(R.string.str_pref_user_id), ""),
                    "", "3", "");


            call.enqueue(new Callback<AllClassesMainBean>() {
                @Override
                public void onResponse(Response<AllClassesMainBean> response, Retrofit retrofit) {
                    communitiesBeans = response.body();
                    communitiesBeansByTime = response.body();

                    // Empties the previous results before either path adds to the list, so a
                    // reload does not append a second copy of the classes.
                    if (AppConstants.communitiesBeans.size()>0){
                        AppConstants.communitiesBeans.clear();
                    }

                    // Each stored coordinate defaults to 0 when absent, and both must be non-zero
                    // to take the distance path. Otherwise fabClickedIs records "time" and the
                    // classes stay in the order the server sent them.
                    if(Utilities.getInstance().getPreferencesLatLong(context,context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_latitude), 0) != 0.0 &&
                            Utilities.getInstance().getPreferencesLatLong(context,context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_longitude), 0) != 0.0) {
                        AppConstants.fabClickedIs ="proximity";

                        setClassesByDistance(context);
                    }
                    else{

                        AppConstants.fabClickedIs ="time";
                        if(communitiesBeansByTime != null) {
                            if (AppConstants.communitiesBeans.size()>0){
                                AppConstants.communitiesBeans.clear();
                            }
                            // A succ of "1" shows the list, while "2" and "0" hide it and show the
                            // server message in txt. Any other value leaves the visibility as it
                            // was.
                            if (communitiesBeansByTime.getSucc().equals("1")) {
                                txt.setVisibility(View.GONE);
                                recycle_view.setVisibility(View.VISIBLE);

                                for (int i = 0; i < communitiesBeansByTime.getData().size(); i++) {

                                    // Removes exactly one leading space, so "  Yoga" (two spaces)
                                    // becomes " Yoga".
                                    if(communitiesBeansByTime.getData().get(i).getClass_name().startsWith(" ")){
                                        communitiesBeansByTime.getData().get(i).setClass_name(communitiesBeansByTime.getData().get(i).getClass_name().substring(1,
                                                communitiesBeansByTime.getData().get(i).getClass_name().length()));
                                    }

                                    // Drops reserved schedules, and removes the whole class once
                                    // its only remaining schedule is reserved. With schedules
                                    // [reserved, reserved], the first is removed, then the second
                                    // is found alone and the class is dropped. With [reserved,
                                    // open], the class stays with its one open schedule.
                                    if (communitiesBeansByTime.getData().get(i).getSchd().size() > 0) {
                                        for (int j = 0; j < communitiesBeansByTime.getData().get(i).getSchd().size(); j++) {
                                            if (communitiesBeansByTime.getData().get(i).getSchd().size() == 1 && communitiesBeansByTime.getData().get(i).getSchd().get(j).getIs_reserved().equals("1")) {
                                                communitiesBeansByTime.getData().remove(i);
                                                // the next class has moved into this index
                                                i--;
                                                break;
                                            } else if (communitiesBeansByTime.getData().get(i).getSchd().size() > 1 && communitiesBeansByTime.getData().get(i).getSchd().get(j).getIs_reserved().equals("1")) {
                                                communitiesBeansByTime.getData().get(i).getSchd().remove(j);
                                                // After a removal the later schedules shift left, so
                                                // stepping j back re-checks the same index.
                                                j--;
                                            }
                                        }
                                    }
                                }

                                // The adapter list receives the filtered classes, and the adapter
                                // redraws after notifyDataSetChanged.
                                for (int i = 0; i < communitiesBeansByTime.getData().size(); i++) {
                                    AppConstants.communitiesBeans.add(communitiesBeansByTime.getData().get(i));
                                }

                                // Stores each server error message's content in
                                // AppConstants.errorMsgBeans under its message id.
                                for(int i=0;i<communitiesBeansByTime.getErr_msg().size();i++){
                                    AppConstants.errorMsgBeans.put(communitiesBeansByTime.getErr_msg().get(i).getMsg_id(),communitiesBeansByTime.getErr_msg().get(i).getMsg_con());
                                }

                            }
                            else if (communitiesBeansByTime.getSucc().equals("2")){
                                txt.setVisibility(View.VISIBLE);
                                recycle_view.setVisibility(View.GONE);
                                txt.setText(communitiesBeansByTime.getMsg());
                            }
                            else if(communitiesBeansByTime.getSucc().equals("0")){
                                txt.setVisibility(View.VISIBLE);
                                recycle_view.setVisibility(View.GONE);
                                txt.setText(communitiesBeansByTime.getMsg());
                            }

                        }
                        else{
                            // Reached when the response has no body; the list stays empty after
                            // the earlier clear.
                            Utilities.getInstance().showToast(context,"No classes found. ");
                        }
                    }

                    // Runs after either path, so the adapter redraws from the refilled list before
                    // the dialog closes.
                    if (communitiesAdapter != null) {
                        communitiesAdapter.notifyDataSetChanged();
                    }
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Throwable t) {
                    // On a network failure the list is emptied and a new adapter over the same
                    // list is attached, so the screen shows no classes. fabClickedIs is set to
                    // "proximity" here.
                    AppConstants.fabClickedIs ="proximity";
                    if( AppConstants.communitiesBeans != null) {
                        if (AppConstants.communitiesBeans.size() > 0) {
                            AppConstants.communitiesBeans.clear();
                        }
                        communitiesAdapter = new AllClassesAdapter(context, AppConstants.communitiesBeans);
                        if(communitiesAdapter!=null) {
                            communitiesAdapter.notifyDataSetChanged();
                        }
                        recycle_view.setAdapter(communitiesAdapter);
                    }
                    Utilities.getInstance().showToast(context,"Sorry, something went wrong. Please try after sometime. ");
                    progressDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getInstance().trackScreenView("Communities");
    }

    /**
     * Sets each class's distance from the stored user coordinates, removes reserved schedules,
     * adds the classes that have a distance to the shared list and sorts that list nearest first.
     * It needs communitiesBeans, txt, recycle_view and the shared list to be set already;
     * getCommunities calls it after clearing that list.
     */
    public static void setClassesByDistance(Context context){

        if(communitiesBeans != null) {
            if (communitiesBeans.getSucc().equals("1")) {
                txt.setVisibility(View.GONE);
                recycle_view.setVisibility(View.VISIBLE);

                for (int i = 0; i < communitiesBeans.getData().size(); i++) {

                    // A class with a blank latitude or longitude gets distance 0.0, so it sorts
                    // ahead of every located class. If either value contains a comma, no distance
                    // is set here, and the class is shown only if getDistance already returns a
                    // non-null value.
                    if (Utilities.getInstance().checkNullity(communitiesBeans.getData().get(i).getLat()).equals("") ||
                            Utilities.getInstance().checkNullity(communitiesBeans.getData().get(i).getLng()).equals("")) {
                        communitiesBeans.getData().get(i).setDistance(0.0);
                    } else {
                        if (!communitiesBeans.getData().get(i).getLat().contains(",") &&
                                !communitiesBeans.getData().get(i).getLng().contains(",")) {

                            // Both coordinates are parsed with Double.valueOf, which throws
                            // NumberFormatException for text that is not a number.
                            double distance = Utilities.getInstance().distance(Utilities.getInstance().getPreferencesLatLong(context,context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_latitude), 0),
                                    Utilities.getInstance().getPreferencesLatLong(context,context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_longitude), 0),
                                    Double.valueOf(communitiesBeans.getData().get(i).getLat()),
                                    Double.valueOf(communitiesBeans.getData().get(i).getLng()));
                            communitiesBeans.getData().get(i).setDistance(distance);
                        }
                    }

                    // Uses the same reserved-schedule rule as the time path. A class left with a
                    // single reserved schedule is removed, and i steps back because the next class
                    // shifts into its index.
                    if (communitiesBeans.getData().get(i).getSchd().size() > 0) {
                        for (int j = 0; j < communitiesBeans.getData().get(i).getSchd().size(); j++) {
                            if (communitiesBeans.getData().get(i).getSchd().size() == 1 && communitiesBeans.getData().get(i).getSchd().get(j).getIs_reserved().equals("1")) {
                                communitiesBeans.getData().remove(i);
                                // the next class has moved into this index
                                i--;
                                break;
                            } else if (communitiesBeans.getData().get(i).getSchd().size() > 1 && communitiesBeans.getData().get(i).getSchd().get(j).getIs_reserved().equals("1")) {
                                communitiesBeans.getData().get(i).getSchd().remove(j);
                                j--;
                            }
                        }
                    }
                }

                // Only classes with a non-null distance are added, which keeps the comparator
                // below from calling compareTo on null.
                for (int i = 0; i < communitiesBeans.getData().size(); i++) {
                    if (communitiesBeans.getData().get(i).getDistance() != null) {
                        AppConstants.communitiesBeans.add(communitiesBeans.getData().get(i));
                    }
                }

                // Stores each server error message's content in AppConstants.errorMsgBeans under
                // its message id, as the time path does.
                for(int i=0;i<communitiesBeans.getErr_msg().size();i++){
                    AppConstants.errorMsgBeans.put(communitiesBeans.getErr_msg().get(i).getMsg_id(),communitiesBeans.getErr_msg().get(i).getMsg_con());
                }

            }
            else if(communitiesBeans.getSucc().equals("0")){
                txt.setVisibility(View.VISIBLE);
                recycle_view.setVisibility(View.GONE);
                txt.setText(communitiesBeans.getMsg());
            }
            else if(communitiesBeans.getSucc().equals("2")){
                txt.setVisibility(View.VISIBLE);
                recycle_view.setVisibility(View.GONE);
                txt.setText(communitiesBeans.getMsg());
            }

            // Sorts by the boxed distance values in ascending order, so distances 3.2, 0.0 and 1.5
            // become 0.0, 1.5 and 3.2. The sort runs for every succ value, including when nothing
            // was added.
            Collections.sort(AppConstants.communitiesBeans, new Comparator<AllClassesBean>() {
                @Override
                public int compare(final AllClassesBean a, AllClassesBean b) {
                    return a.getDistance().compareTo(b.getDistance());
                }
            });


        } else{
            Utilities.getInstance().showToast(context,"No classes found. ");
        }

        // The sorted order becomes visible only after this notification.
        if (communitiesAdapter != null) {
            communitiesAdapter.notifyDataSetChanged();
        }

    }
}
