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
import com.daltenex.variopass.adapter.PastClassesAdapter;
import com.daltenex.variopass.bean.MyClassesBean;
import com.daltenex.variopass.utils.CustomProgressBar;
import com.daltenex.variopass.utils.Utilities;

import java.util.ArrayList;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * purpose : Fragment of Past Classes In Classes Part Of the App
 */
public class PastClassesFragment extends Fragment {

    RecyclerView recycle_view = null;
    ArrayList<MyClassesBean> myClassesBeanArrayList;
    /**
     * Gates the request in setUserVisibleHint; while it stays false, a new request is sent every
     * time the page becomes visible.
     */
    boolean isPastClassesLoaded = false;
    TextView txt;

    /**
     * purpose : new instance of the past classes fragment
     */
    public static PastClassesFragment newInstance() {

        return new PastClassesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //get rootview for this fragment
        View rootView = inflater.inflate(R.layout.fragment_allclasses, container, false);

        // track an analytic view for Past Classes
        MyApplication.getInstance().trackScreenView("Past Classes");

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

    /**
     * purpose : get past classes with webservice call via getMyPastClasses when the fragment
     * becomes visible
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Loads only when the page is actually shown to the user, not when the fragment is
        // created, so each tab fetches its own data on first display.
        if (isVisibleToUser && !isPastClassesLoaded) {

            //if there is an internet failer show toast else call getMyPastClasses WebService method
            if (Utilities.getInstance().checkInternetConnection(getActivity())) {

                getMyPastClasses(getActivity());
            } else {

                //show toast for internet failure
                Utilities.getInstance().showToast(getActivity(), getActivity().getResources().getString(R.string.str_toast_internet_failure));

            }

        }
    }

    /**
     * Fetches the user's classes and lists only those with status "0". The dialog is dismissed in
     * both callbacks. An empty or null body only shows a toast and keeps whatever adapter was set
     * before.
     */
    public void getMyPastClasses(final Context context) {

        //returns progressdialog for showing process
        final ProgressDialog progressDialog = CustomProgressBar.progressDialog(context);
        progressDialog.show();

        // The stored user id falls back to "-1" when none is saved, so the request is still sent
        // without a saved id.
        try {

            // Create Standard Retrofit Json request call for my past classes with user id and status 0
            Call<MyClassesBean[]> call = Utilities.getInstance().initializeWebServiceCall(context).getPastClasses(Utilities.getInstance().getPreferences(context,
                    context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_user_id), "-1"), "0");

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

                        //if there is Past Classes
                        if (myClassesBeans.length > 0) {

                            //collect past classes to show in view
                            for (int i = 0; i < myClassesBeans.length; i++) {

                                // Each element carries its own succ flag, and visibility follows
                                // the last element whose flag is "1" or "0". For example, flags 1,
                                // 1, 0 add two rows but still end with the list hidden and the
                                // message shown.
                                if (myClassesBeans[i].getSucc().equals("1")) {

                                    recycle_view.setVisibility(View.VISIBLE);
                                    txt.setVisibility(View.GONE);

                                    // Only status "0" rows are listed, matching the status sent in
                                    // the request.
                                    if (myClassesBeans[i].getStatus().equals("0")) {

                                        myClassesBeanArrayList.add(myClassesBeans[i]);
                                    }
                                } else if (myClassesBeans[i].getSucc().equals("0")) {
                                    recycle_view.setVisibility(View.GONE);
                                    txt.setVisibility(View.VISIBLE);
                                    txt.setText("Seems like you haven't attended any class in past few weeks. ");
                                }
                            }

                            // The adapter is rebuilt on every response rather than notified,
                            // because the list object is new each time.
                            PastClassesAdapter pastClassesAdapter = new PastClassesAdapter(context, myClassesBeanArrayList);
                            recycle_view.setAdapter(pastClassesAdapter);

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

    @Override
    public void onResume() {
        // Logs the screen on every resume, in addition to the log in onCreateView.
        super.onResume();

        // track an analytic view for Past Classes
        MyApplication.getInstance().trackScreenView("Past Classes");
    }
}
