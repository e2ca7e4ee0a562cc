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
import com.daltenex.variopass.adapter.SelectionsAdapter;
import com.daltenex.variopass.bean.SelectionsBean;
import com.daltenex.variopass.utils.AppConstants;
import com.daltenex.variopass.utils.CustomProgressBar;
import com.daltenex.variopass.utils.Utilities;

import java.util.ArrayList;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * purpose : Fragment of Selections Part
 */
public class SelectionsFragment extends Fragment {

    RecyclerView recycle_view = null;
    // Static, so getSelections on another instance (the city dialog's) redraws the shown list.
    static SelectionsAdapter selectionsAdapter = null;
    /**
     * Gates the request in setUserVisibleHint; while it stays false, every show of the page sends
     * a new request.
     */
    boolean isSelectionsLoaded = false;

    /**
     * purpose : new instance of the selections fragment
     */
    public static SelectionsFragment newInstance() {

        return new SelectionsFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //get rootview for this fragment
        View rootView = inflater.inflate(R.layout.fragment_allclasses, container, false);

        // track an analytic view for Selections
        MyApplication.getInstance().trackScreenView("SELECTIONS");

        //get view from xml

        recycle_view = (RecyclerView) rootView.findViewById(R.id.recycle_view);

        //make linearlayout manager reference with getting activity
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());

        //set orientation of linear layout manager
        llm.setOrientation(LinearLayoutManager.VERTICAL);

        //set linearlayoutmanager for recycle_view
        recycle_view.setLayoutManager(llm);

        // Replaces the shared static list each time the view is created. The adapter below holds
        // this same list object, so responses must fill it in place. Assigning a new list to the
        // field would leave the adapter showing the old one.
        AppConstants.selectionsDetailsBeans = new ArrayList<>();

        //send data to adapter to show in view

        selectionsAdapter = new SelectionsAdapter(getActivity(), AppConstants.selectionsDetailsBeans);

        recycle_view.setAdapter(selectionsAdapter);

        return rootView;
    }

    /**
     * purpose : get selections with webservice call via getSelections when the fragment
     * becomes visible
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Loads only when the page is shown to the user, not when the fragment is created.
        if (isVisibleToUser && !isSelectionsLoaded) {

            //if there is an internet failer show toast else call getSelections WebService method
            if (Utilities.getInstance().checkInternetConnection(getActivity())) {

                getSelections(getActivity());
            } else {

                //show toast for internet failure
                Utilities.getInstance().showToast(getActivity(), getActivity().getResources().getString(R.string.str_toast_internet_failure));

            }

        }
    }

    /**
     * Loads selections for AppConstants.SELECTED_CITY into the shared list and refreshes the
     * adapter. A body whose succ is neither "1" nor "0" leaves the list empty and shows no toast.
     */
    public void getSelections(final Context context) {

        //returns progressdialog for showing process
        final ProgressDialog progressDialog = CustomProgressBar.progressDialog(context);
        progressDialog.show();

        try {

            // Create Standard Retrofit Json request call for selections of the selected city
            Call<SelectionsBean> call = Utilities.getInstance().initializeWebServiceCall(context).getSelections(AppConstants.SELECTED_CITY);

            //Enqueue the retrofit call and override onResponse

            call.enqueue(new Callback<SelectionsBean>() {
                @Override
                public void onResponse(Response<SelectionsBean> response, Retrofit retrofit) {

                    // get SelectionsBean
                    SelectionsBean selectionsBeans = response.body();

                    //check singleton selection details beans arraylist contains any data
                    if (AppConstants.selectionsDetailsBeans != null && AppConstants.selectionsDetailsBeans.size() > 0) {

                        //if size more than 0 clear the data
                        AppConstants.selectionsDetailsBeans.clear();
                    }

                    // The list is already cleared before this check, so a null body also leaves it
                    // empty.
                    if (response.body() != null) {

                        //if response is true ie not null and success is 1
                        if (selectionsBeans.getSucc().equals("1")) {

                            //if there is any selections revieve
                            if (selectionsBeans.getData().size() > 0) {

                                //add the received selections to the list shown by the adapter
                                for (int i = 0; i < selectionsBeans.getData().size(); i++) {

                                    // getData() is read without a null check, so a succ "1"
                                    // response is expected to carry a data list. Entries are
                                    // copied one by one into the existing list so that the
                                    // adapter's reference stays valid.
                                    AppConstants.selectionsDetailsBeans.add(selectionsBeans.getData().get(i));
                                }
                            } else {

                                Utilities.getInstance().showToast(context, "No selections found. ");
                            }
                            //if success is 0
                        } else if (selectionsBeans.getSucc().equals("0")) {

                            Utilities.getInstance().showToast(context, "No selections found. ");
                        }

                        // Guards a response that arrives before onCreateView has created the
                        // adapter.
                        if (selectionsAdapter != null) {
                            selectionsAdapter.notifyDataSetChanged();
                        }

                    } else {

                        Utilities.getInstance().showToast(context, context.getResources().getString(R.string.str_toast_webservice_failure));
                    }
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Throwable t) {

                    //clear if arraylist for selections contains data
                    if (AppConstants.selectionsDetailsBeans != null) {

                        //if there is data clear data
                        if (AppConstants.selectionsDetailsBeans.size() > 0) {
                            // Empties the list on failure so that selections from an earlier load
                            // do not stay on screen under an error toast.
                            AppConstants.selectionsDetailsBeans.clear();
                        }
                        if (selectionsAdapter != null) {
                            selectionsAdapter.notifyDataSetChanged();
                        }
                    }
                    progressDialog.dismiss();
                    Utilities.getInstance().showToast(context, context.getResources().getString(R.string.str_toast_webservice_failure));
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

        // track an analytic view for Selections
        MyApplication.getInstance().trackScreenView("SELECTIONS");
    }
}
