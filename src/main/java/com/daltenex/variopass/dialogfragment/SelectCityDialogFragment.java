/*
 * Shows a slide-in dialog that lists the active cities fetched from the web service and writes the
 * chosen city into shared AppConstants fields. onCreateView wires the views and, when online,
 * calls getCity. Its asynchronous callback fills AppConstants.cityBeans and the name list in the
 * same order. A tap on a name looks that name up in AppConstants.cityBeans and stores its id and
 * name. It then updates whichever screen AppConstants.citySelectionFrom names before dismissing.
 * Callers must set citySelectionFrom, and for the home screen isTabClicked, before showing the
 * dialog, because the item handler reads them.
 */
package com.daltenex.variopass.dialogfragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daltenex.variopass.HomeActivity;
import com.daltenex.variopass.MainMenuActivity;
import com.daltenex.variopass.MenuBeforeLoginActivity;
import com.daltenex.variopass.MyApplication;
import com.daltenex.variopass.R;
import com.daltenex.variopass.SubscriptionActivity;
import com.daltenex.variopass.adapter.SubscriptionAdapter;
import com.daltenex.variopass.bean.CityBean;
import com.daltenex.variopass.fragment.AllClassesFragment;
import com.daltenex.variopass.fragment.CommunitiesFragment;
import com.daltenex.variopass.fragment.LocationsFragment;
import com.daltenex.variopass.fragment.SelectionsFragment;
import com.daltenex.variopass.utils.AppConstants;
import com.daltenex.variopass.utils.CustomProgressBar;
import com.daltenex.variopass.utils.Utilities;

import java.util.ArrayList;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class SelectCityDialogFragment extends DialogFragment {

	ListView list_city;
	/**
	 * Names of the cities kept from the last getCity response, in the same order as
	 * AppConstants.cityBeans; null until getCity runs.
	 */
	ArrayList<String> arrayList_city = null;
	Button btn_cncl;
	TextView txt_select_city_hd;
	LinearLayout linr_parent;

	/**
	 * Runs once the dialog window exists, so its animation and background can be changed here; an
	 * alpha of 15 out of 255 gives an almost transparent black backdrop.
	 */
	@Override
	public void onStart() {
		super.onStart();
		final WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		params.windowAnimations = R.style.DialogSlideAnim;
		getDialog().getWindow().setAttributes(params);
		final Drawable d = new ColorDrawable(Color.BLACK);
		d.setAlpha(15);
		getDialog().getWindow().setBackgroundDrawable(d);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The no-title feature must be requested before the dialog's content is installed, which
		// DialogFragment does after onCreateView returns.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View rootView = inflater.inflate(R.layout.dialogfragment_city, container, false);

		MyApplication.getInstance().trackScreenView("Select City Screen");

		list_city = (ListView) rootView.findViewById(R.id.list_city);
		linr_parent = (LinearLayout) rootView.findViewById(R.id.linr_parent);

		txt_select_city_hd = (TextView) rootView.findViewById(R.id.txt_select_city_hd);

		// A tap on the root layout closes the dialog; taps on list rows are handled by the item
		// listener below.
		linr_parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDialog().dismiss();
			}
		});

		// Without a connection nothing is fetched, so the list stays empty and the shared city
		// cache is left as it was.
		if (Utilities.getInstance().checkInternetConnection(getActivity())) {
			getCity(getActivity());

		} else {
			Utilities.getInstance().showToast(getActivity(), "Please check your internet connection and then try again. ");
		}

		list_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				MyApplication.getInstance().trackEvent("City", "Select Or Change City", "City Selection");

				// Compares the tapped name with each cached bean's name and stops at the first
				// match, so if two cities share a name the earlier entry in the response wins.
				for (int i = 0; i < AppConstants.cityBeans.size(); i++) {

					if (list_city.getItemAtPosition(position).equals(AppConstants.cityBeans.get(i).getCity_name())) {

						AppConstants.SELECTED_CITY = AppConstants.cityBeans.get(i).getCity_id();
						AppConstants.SELECTED_CITY_NAME = AppConstants.cityBeans.get(i).getCity_name();

						// Only the four tags checked here are handled; any other tag stores the
						// city id and name but leaves the dialog open.
						if (AppConstants.citySelectionFrom.equals("home")) {

							AppConstants.isMapClicked = false;

							HomeActivity.txt_select_city.setText(Html.fromHtml("<u>In "+AppConstants.SELECTED_CITY_NAME+"</u>"));
							// isTabClicked holds the home tab index as a string, e.g. "2" reloads
							// the all-classes list; a value outside "0" to "3" leaves the dialog
							// open.
							if (AppConstants.isTabClicked.equals("0")) {
								new SelectionsFragment().getSelections(getActivity());
								getDialog().dismiss();

							} else if (AppConstants.isTabClicked.equals("1")) {
								new LocationsFragment().getLocations(getActivity());
								getDialog().dismiss();

							} else if (AppConstants.isTabClicked.equals("2")) {
								new AllClassesFragment().getAllClasses(getActivity());
								getDialog().dismiss();

							} else if (AppConstants.isTabClicked.equals("3")) {
								new CommunitiesFragment().getCommunities(getActivity());
								getDialog().dismiss();
							}

						} else if (AppConstants.citySelectionFrom.equals("mainmenu")) {

							// Raises the shared refreshPage flag and rewrites the menu's static
							// city label at once.
							AppConstants.refreshPage = true;
							MainMenuActivity.txt_city.setText("In " + AppConstants.SELECTED_CITY_NAME);
							getDialog().dismiss();

						} else if (AppConstants.citySelectionFrom.equals("menubefore")) {

							AppConstants.refreshPage = true;

							MenuBeforeLoginActivity.txt_city.setText("In " + AppConstants.SELECTED_CITY_NAME);
							getDialog().dismiss();

						} else if(AppConstants.citySelectionFrom.equals("subscription_change_city")){
							AppConstants.refreshPage = true;
							// Rewrites the static header label held by the adapter, then refetches
							// subscription details after SELECTED_CITY has already been changed
							// above.
							SubscriptionAdapter.HeaderViewHolder.txt_city.setText("In "+AppConstants.SELECTED_CITY_NAME);

							SubscriptionActivity.getSubscriptionDetails(getActivity());

							getDialog().dismiss();
						}

						// Stops after the first match; when no name matches, all shared fields
						// stay unchanged.
						break;
					}
				}
			}
		});

		btn_cncl = (Button) rootView.findViewById(R.id.btn_cncl);
		btn_cncl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				btn_cncl.setBackgroundColor(getResources().getColor(R.color.blue));
				btn_cncl.setTextColor(getResources().getColor(R.color.white));
				getDialog().dismiss();
			}
		});

		return rootView;
	}

	/**
	 * Shows a progress dialog, then enqueues the city request. The request finishes after this
	 * method returns, so the dialog is dismissed in both onResponse and onFailure.
	 */
	public void getCity(final Context context) {
		final ProgressDialog progressDialog = CustomProgressBar.progressDialog(context);
		progressDialog.show();
		try {

			// Replaced before each request so that a repeated call does not append names to an
			// older list.
			arrayList_city = new ArrayList<>();


			Call<CityBean[]> cityBeanCall = Utilities.getInstance().initializeWebServiceCall(context).getCity();
			cityBeanCall.enqueue(new Callback<CityBean[]>() {
				@Override
				public void onResponse(Response<CityBean[]> response, Retrofit retrofit) {

					CityBean[] cityBean = response.body();
					// The shared city cache is replaced on every response, so a body with no
					// active entries leaves it empty.
					AppConstants.cityBeans = new ArrayList<>();
					if (cityBean != null) {

						for (int i = 0; i < cityBean.length; i++) {

							// Keeps only entries whose succ and city_status are both "1"; adding
							// to both lists in the same step keeps their indices aligned.
							if (cityBean[i].getSucc().equals("1") && cityBean[i].getCity_status().equals("1")) {
								AppConstants.cityBeans.add(cityBean[i]);

								arrayList_city.add(cityBean[i].getCity_name());
							}
						}
						// The response may arrive after the dialog is dismissed, so the adapter is
						// attached only while it is still visible.
						if (SelectCityDialogFragment.this.isVisible()) {
							ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(),
									R.layout.custom_spinner_selectcity, arrayList_city);
							list_city.setAdapter(arrayAdapter);
						}

					} else {
						// A null body sets a fixed default city id and name and shows no list.
						AppConstants.SELECTED_CITY = "6";
						AppConstants.SELECTED_CITY_NAME = "Mumbai";
					}

					progressDialog.dismiss();
				}

				@Override
				public void onFailure(Throwable t) {


					// On failure the same default city id and name are set, and the user is told
					// to retry.
					AppConstants.SELECTED_CITY = "6";
					AppConstants.SELECTED_CITY_NAME = "Mumbai";
					Utilities.getInstance().showToast(context, "Sorry, something went wrong. Please try after sometime. ");
					progressDialog.dismiss();
				}
			});

		} catch (Exception e) {
			// Catches only errors thrown while building and enqueuing the call; a failed request
			// reaches onFailure instead.
			e.printStackTrace();
		}
	}

	/**
	 * Records the screen view on every resume, in addition to the call made in onCreateView.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MyApplication.getInstance().trackScreenView("Select City Screen");
	}
}
