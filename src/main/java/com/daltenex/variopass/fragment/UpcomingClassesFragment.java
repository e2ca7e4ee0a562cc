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
import com.daltenex.variopass.adapter.UpcomingClassesAdapter;
import com.daltenex.variopass.bean.MyClassesBean;
import com.daltenex.variopass.utils.CustomProgressBar;
import com.daltenex.variopass.utils.Utilities;

import java.util.ArrayList;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * purpose : Fragment of Upcoming Classes In Classes Part Of the App
 */
public class UpcomingClassesFragment extends Fragment {

    RecyclerView recycle_view = null;
    ArrayList<MyClassesBean> myClassesBeanArrayList;
    /**
     * Gates the request in setUserVisibleHint; while it stays false, every show of the page sends
     * a new request.
     */
    boolean isUpcomingClassesLoaded = false;
    TextView txt;

    /**
     * purpose : new instance of the upcoming classes fragment
     */
    public static UpcomingClassesFragment newInstance() {

        return new UpcomingClassesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //get rootview for this fragment
        View rootView = inflater.inflate(R.layout.fragment_allclasses, container, false);

        // track an analytic view for Upcoming Classes
        MyApplication.getInstance().trackScreenView("UpComing Classes");

        //get view from xml

        recycle_view = (RecyclerView) rootView.findViewById(R.id.recycle_view);
        txt = (TextView) rootView.findViewById(R.id.txt);

        //make linearlayout manager reference with getting activity

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());

        //set orientation of linear layout manager
        llm.setOrientation(LinearLayoutManager.VERTICAL);

        //set linearlayoutmanager for recycle_view
        recycle_view.setLayoutManager(llm);

        return rootView;
    }

    @Override
    public void onResume() {
        // Logs the screen on every resume, in addition to the log in onCreateView.
        super.onResume();

        // track an analytic view for Upcoming Classes
        MyApplication.getInstance().trackScreenView("UpComing Classes");
    }

    /**
     * purpose : get upcoming classes with webservice call via getMyUpcomingClasses when the fragment
     * becomes visible
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Loads only when the page is shown to the user, not when the fragment is created.
        if (isVisibleToUser && !isUpcomingClassesLoaded) {

            //if there is an internet failer show toast else call getMyUpcomingClasses WebService method
            if (Utilities.getInstance().checkInternetConnection(getActivity())) {

                getMyUpcomingClasses(getActivity());
            } else {

                //show toast for internet failure
                Utilities.getInstance().showToast(getActivity(), getActivity().getResources().getString(R.string.str_toast_internet_failure));

            }

        }
    }

    /**
     * Fetches the user's classes and lists only those with status "1". The stored user id falls
     * back to "-1" when none is saved. The dialog is dismissed in both callbacks.
     */
    public void getMyUpcomingClasses(final Context context) {

        //returns progressdialog for showing process
        final ProgressDialog progressDialog = CustomProgressBar.progressDialog(context);
        progressDialog.show();

        try {

            // Create Standard Retrofit Json request call for my upcoming classes with user id and status 1
            Call<MyClassesBean[]> call = Utilities.getInstance().initializeWebServiceCall(context).getUpcomingClasses(Utilities.getInstance().getPreferences(context,
                    context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_user_id), "-1"), "1");

            //Enqueue the retrofit call and override onResponse

            call.enqueue(new Callback<MyClassesBean[]>() {
                @Override
                public void onResponse(Response<MyClassesBean[]> response, Retrofit retrofit) {

                    //get data in MyClassesBean of array
                    MyClassesBean[] myClassesBeans;
                    myClassesBeans = response.body();
                    // A new list for every response, so rows from an earlier load are not kept.
                    myClassesBeanArrayList = new ArrayList<>();

                    //if Response is true ie null check
                    if (myClassesBeans != null) {

                        //if there is Upcoming Classes
                        if (myClassesBeans.length > 0) {

                            //collect upcoming classes to show in view
                            for (int i = 0; i < myClassesBeans.length; i++) {

                                // Each element carries its own succ flag, and visibility follows
                                // the last element whose flag is "1" or "0". For example, flags 1,
                                // 0 add one row but end with the list hidden and the message
                                // shown.
                                if (myClassesBeans[i].getSucc().equals("1")) {

                                    recycle_view.setVisibility(View.VISIBLE);
                                    txt.setVisibility(View.GONE);

                                    // Only status "1" rows are listed, matching the status sent in
                                    // the request.
                                    if (myClassesBeans[i].getStatus().equals("1")) {

                                        myClassesBeanArrayList.add(myClassesBeans[i]);
                                    }
                                } else if (myClassesBeans[i].getSucc().equals("0")) {
                                    recycle_view.setVisibility(View.GONE);
                                    txt.setVisibility(View.VISIBLE);
                                    txt.setText("You haven't reserved any class.");
                                }
                            }

                            // The adapter is rebuilt on every response rather than notified,
                            // because the list object is new each time. An empty array skips this
                            // step and keeps the previous adapter.
                            UpcomingClassesAdapter upcomingClassesAdapter = new UpcomingClassesAdapter(context, myClassesBeanArrayList);
                            recycle_view.setAdapter(upcomingClassesAdapter);
                        } else {

                            Utilities.getInstance().showToast(context, "No classes found. ");
                        }

                    } else {

                        Utilities.getInstance().showToast(context, "No classes found. ");
                    }
                    // Reached on every onResponse path, including empty and null bodies.
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Throwable t) {

                    // Network and conversion failures end here. No rows are changed, so any list
                    // shown earlier stays on screen.
                    progressDialog.dismiss();
                    Utilities.getInstance().showToast(context, "Sorry, something went wrong. Please try after sometime. ");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
