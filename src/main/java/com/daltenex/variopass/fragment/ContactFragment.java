/*
 * Sends a contact message to the web service and shows the server's reply as a toast. The send
 * button checks that the message is valid and copies the subject and message into the sub and msg
 * fields. After checking connectivity, it calls callWebservice, which reads those fields together
 * with the username and user id stored in preferences. The progress dialog is dismissed in both
 * the response and failure callbacks.
 */
package com.daltenex.variopass.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.daltenex.variopass.MyApplication;
import com.daltenex.variopass.R;
import com.daltenex.variopass.bean.CommonSuccMsgBean;
import com.daltenex.variopass.utils.CustomProgressBar;
import com.daltenex.variopass.utils.Utilities;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class ContactFragment extends Fragment{
	EditText edt_sub,edt_msg;
	Button btn_send;
	LinearLayout linr_parent;
	/**
	 * These are refreshed from the inputs on each valid click just before callWebservice reads
	 * them, so they always hold the last text sent.
	 */
	String sub = "", msg = "";
	public static ContactFragment newInstance() {
	        return new ContactFragment();
	    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_contact_us, container,
				false);

        MyApplication.getInstance().trackScreenView("Contact Us");

		edt_sub = (EditText)rootView.findViewById(R.id.edt_sub);
		edt_msg = (EditText)rootView.findViewById(R.id.edt_msg);
		btn_send = (Button)rootView.findViewById(R.id.btn_send);
		linr_parent = (LinearLayout)rootView.findViewById(R.id.linr_parent);


		btn_send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the message text is validated; the subject is sent as typed, including when
				// it is empty.
				if (Utilities.getInstance().isValidEdittextString(edt_msg.getText().toString())) {
					msg = edt_msg.getText().toString();
					sub = edt_sub.getText().toString();
					if (Utilities.getInstance().checkInternetConnection(getActivity())) {
						callWebservice();
					}
					else{
							Utilities.getInstance().showToast(getActivity(), getActivity().getResources().getString(R.string.str_toast_internet_failure));
					}
				}
				else{
						Utilities.getInstance().showToast(getActivity(), getResources().getString(R.string.str_toast_invalid_message));
				}
			}
		});
		return rootView;
	}
	public void callWebservice() {
		// The reply can come after the fragment has left its activity, so it uses this context.
		final Context context = getActivity();
		final ProgressDialog progressDialog = CustomProgressBar.progressDialog(context);
		progressDialog.show();
		try {
				// The username and user id come from the user details preferences and default to
				// "-1" when absent.
				Call<CommonSuccMsgBean> call = Utilities.getInstance().initializeWebServiceCall(getActivity()).contactUs(Utilities.getInstance().getPreferences(getActivity(), getActivity().getResources().getString(R.string.str_pref_main_user_details),
						getActivity().getResources().getString(R.string.str_pref_username),"-1"), sub,msg, Utilities.getInstance().getPreferences(getActivity(), getActivity().getResources().getString(R.string.str_pref_main_user_details),
						getActivity().getResources().getString(R.string.str_pref_user_id),"-1"));

				call.enqueue(new Callback<CommonSuccMsgBean>() {
					@Override
					public void onResponse(Response<CommonSuccMsgBean> response,
							Retrofit retrofit) {
						if (response.body() != null) {
							// The server message is toasted whatever succ is. A missing body shows
							// the generic web service failure text.
							if (response.body().getSucc().equals("1")) {
								Utilities.getInstance().showToast(context, response.body().getMsg());
							} else {
								Utilities.getInstance().showToast(context, response.body().getMsg());
							}
						} else {
							Utilities.getInstance().showToast(context, context.getResources().getString(R.string.str_toast_webservice_failure));
						}
						progressDialog.dismiss();
					}
					
					@Override
				    public void onFailure(Throwable t) {
						progressDialog.dismiss();
						// On failure the toast shows the exception's localized message rather than
						// a fixed string.
						Toast.makeText(context, t.getLocalizedMessage(), Toast.LENGTH_LONG).show();
				    }
				});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getInstance().trackScreenView("Contact Us");
    }
}
