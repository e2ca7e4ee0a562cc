/*
 * Loads the FAQ list from the web service each time the view is created, provided the device is
 * online, and shows it in a RecyclerView. getFAQs runs asynchronously. A succ of "1" attaches a
 * new FAQAdapter built on the returned FAQ items, and "0" toasts the server message. A missing
 * body or a failed call toasts a generic failure text, and every outcome dismisses the progress
 * dialog.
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
import com.daltenex.variopass.adapter.FAQAdapter;
import com.daltenex.variopass.bean.FAQBean;
import com.daltenex.variopass.bean.FAQDataBean;
import com.daltenex.variopass.utils.CustomProgressBar;
import com.daltenex.variopass.utils.Utilities;

import java.util.ArrayList;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class HelpFragment extends Fragment {
	FAQBean faqBeans;
	RecyclerView recycle_view = null;
	ArrayList<FAQDataBean> faqDataBeanArrayList;
	
	public static HelpFragment newInstance() {
		return new HelpFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Uses the all-classes layout only for its recycle_view; onCreateView looks up no other
		// view in it.
		View rootView = inflater.inflate(R.layout.fragment_allclasses, container,
				false);

        MyApplication.getInstance().trackScreenView("FAQ");

		recycle_view = (RecyclerView) rootView.findViewById(R.id.recycle_view);
		LinearLayoutManager llm = new LinearLayoutManager(getActivity());
		llm.setOrientation(LinearLayoutManager.VERTICAL);
		recycle_view.setLayoutManager(llm);

		// The request starts here on every view creation, so returning to this page fetches the
		// FAQs again.
		if(Utilities.getInstance().checkInternetConnection(getActivity())){
			getFAQs(getActivity());
		}
		else{
			Utilities.getInstance().showToast(getActivity(), getActivity().getResources().getString(R.string.str_toast_internet_failure));

		}

		return rootView;
	}

	public void getFAQs(final Context context){
		final ProgressDialog progressDialog = CustomProgressBar.progressDialog(context);
		progressDialog.show();
		try {
			Call<FAQBean> call = Utilities.getInstance().initializeWebServiceCall(context).getFAQ();
			call.enqueue(new Callback<FAQBean>() {
				@Override
				public void onResponse(Response<FAQBean> response, Retrofit retrofit) {
					FAQBean bean = response.body();
					if(bean !=null){
						if (response.body().getSucc().equals("1")) {
							System.out.println(response.body().getFaqDataBeans().size());
							FAQAdapter faqAdapter = new FAQAdapter(context, response.body().getFaqDataBeans());
							// recycle_view is the field assigned in onCreateView, and a new
							// adapter replaces the previous one on each successful response.
							recycle_view.setAdapter(faqAdapter);
						}
						else if(response.body().getSucc().equals("0")){
							Utilities.getInstance().showToast(context, response.body().getMsg());
						}
					}
					else{
						Utilities.getInstance().showToast(context, context.getResources().getString(R.string.str_toast_webservice_failure));
					}
					// Dismissed after every response branch, including a succ value other than "1"
					// or "0", which shows nothing else.
					progressDialog.dismiss();
				}

				@Override
				public void onFailure(Throwable t) {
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
        super.onResume();
        MyApplication.getInstance().trackScreenView("FAQ");
    }
}
