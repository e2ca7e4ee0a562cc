/*
 * Loads the classes that match the chosen filters and shows them, nearest first when a location is
 * stored, and otherwise in the order received. getAllClasses builds the request from the
 * AppConstants filters and the stored user id. Its callback drops reserved schedules and fully
 * reserved classes, copies the rest into AppConstants.allClassesBeans and records error messages.
 * The list view, message view, adapter and last response are static, so the static loaders can
 * reach them, and onCreateView must run before any load.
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

public class AllClassesFragment extends Fragment {

    /**
     * Shows the server message in place of the list when succ is "0" or "2".
     */
    public static TextView txt;
    public static RecyclerView recycle_view = null;
    /**
     * Last response body, read by setClassesByDistance. It stays null until a response arrives.
     */
    public static AllClassesMainBean allClassesBeans = null;
    public static AllClassesAdapter allClassesAdapter = null;
    /**
     * The same response read on the time-order path.
     */
    public static AllClassesMainBean allClassesBeanByTime;
    /**
     * Starts false and is checked before each load in setUserVisibleHint.
     */
    boolean isAllClassesLoaded = false;

    public static AllClassesFragment newInstance() {
        return new AllClassesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_allclasses, container,
                false);
        MyApplication.getInstance().trackScreenView("All Classes");
        txt = (TextView) rootView.findViewById(R.id.txt);

        recycle_view = (RecyclerView) rootView.findViewById(R.id.recycle_view);
        recycle_view.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_view.setLayoutManager(llm);

        // A fresh shared list is bound to the adapter. The loaders clear and refill this same
        // list, so notifyDataSetChanged shows new rows; assigning a new list elsewhere would leave
        // the adapter on the old one.
        AppConstants.allClassesBeans = new ArrayList<>();
        allClassesAdapter = new AllClassesAdapter(getActivity(),AppConstants.allClassesBeans);
        recycle_view.setAdapter(allClassesAdapter);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A page that was marked visible before it had its views loads now.
        if (getUserVisibleHint()) {
            // getView() is set by now, so the hint check below can start the load.
            setUserVisibleHint(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // getView() is null until onCreateView returns, and the loaders write into the static
        // views that onCreateView sets.
        if (isVisibleToUser && !isAllClassesLoaded && getView() != null) {
            if (Utilities.getInstance().checkInternetConnection(getActivity())) {
                getAllClasses(getActivity());
            } else {
                Utilities.getInstance().showToast(getActivity(), getActivity().getResources().getString(R.string.str_toast_internet_failure));
            }
        }
    }

    /**
     * Shows a progress dialog, sends the request and returns at once. The dialog is dismissed in
     * onResponse or onFailure. Exceptions thrown while building the call are printed.
     */
    public static void getAllClasses(final Context context) {
        final ProgressDialog progressDialog = CustomProgressBar.progressDialog(context);
        progressDialog.show();

        try {
            // Unless a time was picked, the window runs from now to the end of the day for today,
            // and is empty for any other date. For example, at 14:05 with today selected, TIME1 is
            // "14:05" and TIME2 is "23:59".
            if (!AppConstants.isTimeSet) {

                // Both formats use the device's default time zone, so "today" and "now" follow the
                // phone's clock.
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
            // Arguments go in this order: category, city, area, gender, intensity, the two times,
            // date and stored user id ("" when none is stored), then the three fixed values.
            Call<AllClassesMainBean> call = Utilities.getInstance().initializeWebServiceCall(context).getAllClasses(AppConstants.SELECTED_CATEGORY,
                    AppConstants.SELECTED_CITY, AppConstants.SELECTED_AREA, AppConstants.SELECTED_GENDER,
                    AppConstants.SELECTED_INTENSITY, AppConstants.SELECTED_TIME1, AppConstants.SELECTED_TIME2,
                    AppConstants.SELECTED_DATE, Utilities.getInstance().getPreferences(context, context.getResources().getString(R.string.str_pref_main_user_details),
                            context.getResources().getString(R.string.str_pref_user_id), ""),
                    "", "1,2", "");

            call.enqueue(new Callback<AllClassesMainBean>() {
                @Override
                public void onResponse(Response<AllClassesMainBean> response, Retrofit retrofit) {
                    allClassesBeans = response.body();
                    allClassesBeanByTime = response.body();

                    // The list is cleared before either path refills it, so a new response
                    // replaces rows instead of adding to them.
                    if (AppConstants.allClassesBeans.size()>0){
                        AppConstants.allClassesBeans.clear();
                    }

                    // Coordinates are saved as floats with 0 as the default when missing. Both
                    // must be non-zero for distance order, so a stored latitude of exactly 0.0
                    // counts as no location.
                    if(Utilities.getInstance().getPreferencesLatLong(context,context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_latitude), 0) != 0.0 &&
                            Utilities.getInstance().getPreferencesLatLong(context,context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_longitude), 0) != 0.0) {
                        // Records which order was applied; the time path below sets "time".
                        AppConstants.fabClickedIs ="proximity";

                        setClassesByDistance(context);
                    }
                    else{

                        AppConstants.fabClickedIs ="time";
                        // A null body shows only the toast, and the list stays empty.
                        if(allClassesBeanByTime != null) {
                            if (AppConstants.allClassesBeans.size()>0){
                                AppConstants.allClassesBeans.clear();
                            }
                            // Only "1" fills the list; "2" and "0" show the message, and any other
                            // code changes neither view.
                            if (allClassesBeanByTime.getSucc().equals("1")) {
                                txt.setVisibility(View.GONE);
                                recycle_view.setVisibility(View.VISIBLE);

                                for (int i = 0; i < allClassesBeanByTime.getData().size(); i++) {

                                    // Only one leading space is cut, so " Yoga" becomes "Yoga" and
                                    // "  Yoga" becomes " Yoga".
                                    if(allClassesBeanByTime.getData().get(i).getClass_name().startsWith(" ")){
                                        allClassesBeanByTime.getData().get(i).setClass_name(allClassesBeanByTime.getData().get(i).getClass_name().substring(1,
                                                allClassesBeanByTime.getData().get(i).getClass_name().length()));
                                    }

                                    // Reserved schedules are removed, and a class is removed once
                                    // its last schedule is reserved. For schedules [reserved,
                                    // reserved], j=0 removes the first, leaving one reserved
                                    // schedule, which then removes the class.
                                    if (allClassesBeanByTime.getData().get(i).getSchd().size() > 0) {
                                        for (int j = 0; j < allClassesBeanByTime.getData().get(i).getSchd().size(); j++) {
                                            if (allClassesBeanByTime.getData().get(i).getSchd().size() == 1 && allClassesBeanByTime.getData().get(i).getSchd().get(j).getIs_reserved().equals("1")) {
                                                // i is stepped back so the class that moves into
                                                // this slot is checked, and break ends the scan of
                                                // the class just removed.
                                                allClassesBeanByTime.getData().remove(i);
                                                i--;
                                                break;
                                            } else if (allClassesBeanByTime.getData().get(i).getSchd().size() > 1 && allClassesBeanByTime.getData().get(i).getSchd().get(j).getIs_reserved().equals("1")) {
                                                allClassesBeanByTime.getData().get(i).getSchd().remove(j);
                                                // Stepping j back keeps the next schedule, now at
                                                // index j, from being skipped.
                                                j--;
                                            }
                                        }
                                    }
                                }

                                for (int i = 0; i < allClassesBeanByTime.getData().size(); i++) {
                                    AppConstants.allClassesBeans.add(allClassesBeanByTime.getData().get(i));
                                }

                                // Each entry is stored under its msg_id, so a repeated id keeps
                                // the last text received.
                                for(int i=0;i<allClassesBeanByTime.getErr_msg().size();i++){
                                    AppConstants.errorMsgBeans.put(allClassesBeanByTime.getErr_msg().get(i).getMsg_id(),allClassesBeanByTime.getErr_msg().get(i).getMsg_con());
                                }

                            }
                            else if (allClassesBeanByTime.getSucc().equals("2")){
                                txt.setVisibility(View.VISIBLE);
                                recycle_view.setVisibility(View.GONE);
                                txt.setText(allClassesBeanByTime.getMsg());
                            }
                            else if(allClassesBeanByTime.getSucc().equals("0")){
                                txt.setVisibility(View.VISIBLE);
                                recycle_view.setVisibility(View.GONE);
                                txt.setText(allClassesBeanByTime.getMsg());
                            }

                        }
                        else{
                            Utilities.getInstance().showToast(context,"No classes found. ");
                        }
                    }

                    if (allClassesAdapter != null) {
                        allClassesAdapter.notifyDataSetChanged();
                    }
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Throwable t) {
                    // On a network or parsing failure the list is emptied, a new adapter is bound
                    // to the same shared list, and a toast is shown.
                    AppConstants.fabClickedIs ="proximity";
                    if( AppConstants.allClassesBeans != null) {
                        if (AppConstants.allClassesBeans.size() > 0) {
                            AppConstants.allClassesBeans.clear();
                        }
                        allClassesAdapter = new AllClassesAdapter(context, AppConstants.allClassesBeans);
                        if(allClassesAdapter!=null) {
                            allClassesAdapter.notifyDataSetChanged();
                        }
                        recycle_view.setAdapter(allClassesAdapter);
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
        MyApplication.getInstance().trackScreenView("All Classes");
    }

    /**
     * Works on the last response in allClassesBeans. Gives each class a distance from the stored
     * location and applies the same reserved-schedule filtering as the time path. Then it copies
     * classes that have a distance into the shared list and sorts that list nearest first.
     */
    public static void setClassesByDistance(Context context){

        if(allClassesBeans != null) {
            if (allClassesBeans.getSucc().equals("1")) {
                txt.setVisibility(View.GONE);
                recycle_view.setVisibility(View.VISIBLE);

                for (int i = 0; i < allClassesBeans.getData().size(); i++) {

                    // A class missing either coordinate gets 0.0, so it sorts ahead of every
                    // measured class.
                    if (Utilities.getInstance().checkNullity(allClassesBeans.getData().get(i).getLat()).equals("") ||
                            Utilities.getInstance().checkNullity(allClassesBeans.getData().get(i).getLng()).equals("")) {
                        allClassesBeans.getData().get(i).setDistance(0.0);
                    } else {
                        // Coordinates containing a comma are not parsed, and the class keeps
                        // whatever distance it already had.
                        if (!allClassesBeans.getData().get(i).getLat().contains(",") &&
                                !allClassesBeans.getData().get(i).getLng().contains(",")) {

                            // Measured from the stored user position, read back as floats, to the
                            // class's parsed latitude and longitude.
                            double distance = Utilities.getInstance().distance(Utilities.getInstance().getPreferencesLatLong(context,context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_latitude), 0),
                                    Utilities.getInstance().getPreferencesLatLong(context,context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_longitude), 0),
                                    Double.valueOf(allClassesBeans.getData().get(i).getLat()),
                                    Double.valueOf(allClassesBeans.getData().get(i).getLng()));
                            allClassesBeans.getData().get(i).setDistance(distance);
                        }
                    }

                    if (allClassesBeans.getData().get(i).getSchd().size() > 0) {
                        for (int j = 0; j < allClassesBeans.getData().get(i).getSchd().size(); j++) {
                            if (allClassesBeans.getData().get(i).getSchd().size() == 1 && allClassesBeans.getData().get(i).getSchd().get(j).getIs_reserved().equals("1")) {
                                allClassesBeans.getData().remove(i);
                                i--;
                                break;
                            } else if (allClassesBeans.getData().get(i).getSchd().size() > 1 && allClassesBeans.getData().get(i).getSchd().get(j).getIs_reserved().equals("1")) {
                                allClassesBeans.getData().get(i).getSchd().remove(j);
                                j--;
                            }
                        }
                    }
                }

                // Only classes with a non-null distance are listed.
                for (int i = 0; i < allClassesBeans.getData().size(); i++) {
                    if (allClassesBeans.getData().get(i).getDistance() != null) {
                        AppConstants.allClassesBeans.add(allClassesBeans.getData().get(i));
                    }
                }

                for(int i=0;i<allClassesBeans.getErr_msg().size();i++){
                    AppConstants.errorMsgBeans.put(allClassesBeans.getErr_msg().get(i).getMsg_id(),allClassesBeans.getErr_msg().get(i).getMsg_con());
                }

            }
            else if(allClassesBeans.getSucc().equals("0")){
                txt.setVisibility(View.VISIBLE);
                recycle_view.setVisibility(View.GONE);
                txt.setText(allClassesBeans.getMsg());
            }
            else if(allClassesBeans.getSucc().equals("2")){
                txt.setVisibility(View.VISIBLE);
                recycle_view.setVisibility(View.GONE);
                txt.setText(allClassesBeans.getMsg());
            }

            // Sorted ascending and stably, so distances 2.5, 0.0 and 1.2 become 0.0, 1.2 and 2.5,
            // and ties keep response order. This also runs for succ "0" or "2", when the list is
            // empty.
            Collections.sort(AppConstants.allClassesBeans, new Comparator<AllClassesBean>() {
                @Override
                public int compare(final AllClassesBean a, AllClassesBean b) {
                    return a.getDistance().compareTo(b.getDistance());
                }
            });

        } else{
            // A null response leaves the list empty and shows a toast.
            Utilities.getInstance().showToast(context,"No classes found. ");
        }

        if (allClassesAdapter != null) {
            allClassesAdapter.notifyDataSetChanged();
        }

    }
}
