/*
 * Shows a title-less dialog that slides in over a faint black backdrop and cannot be cancelled by
 * back or an outside touch. OK is its only way out. The screen view is logged when the view is
 * built and again on each resume.
 */
package com.daltenex.variopass.dialogfragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.daltenex.variopass.HomeActivity;
import com.daltenex.variopass.MyApplication;
import com.daltenex.variopass.R;
import com.daltenex.variopass.utils.AppConstants;
import com.daltenex.variopass.utils.Utilities;

/**
 * Shown by OTPActivity once the mobile number is confirmed. OK returns to the profile when the
 * number was changed there, and otherwise opens Home.
 */
public class ConfirmationFragment extends DialogFragment {

	Button btn_confirm_ok;

	@Override
	public void onStart() {
		super.onStart();
		// The window is styled in onStart because the dialog and its window exist by then.
		final WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		params.windowAnimations = R.style.DialogSlideAnim;
		getDialog().getWindow().setAttributes(params);
		final Drawable d = new ColorDrawable(Color.BLACK);
		// An alpha of 15 out of 255 makes the black backdrop about 6% opaque.
		d.setAlpha(15);
		getDialog().getWindow().setBackgroundDrawable(d);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Requested here, before the layout is set, because a window feature cannot be added once
		// content is in place.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		View rootView = inflater.inflate(R.layout.dialogfragment_confirmation, container, false);

		MyApplication.getInstance().trackScreenView("Confirmation Screen");

		btn_confirm_ok = (Button) rootView.findViewById(R.id.btn_confirm_ok);
		btn_confirm_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The activity is taken before dismiss, while the fragment is still attached, and
				// is then used for finishing or starting Home.
				Activity activity = getActivity();
				getDialog().dismiss();
				// AppConstants.isComingFrom must be set, since equals is called on it. Only the
				// exact value "editprofile" finishes the activity.
				if (AppConstants.isComingFrom.equals("editprofile")) {
					activity.finish();
				} else {
					Utilities.getInstance().finishAndStartIntent(activity, HomeActivity.class);
				}
			}
		});

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		MyApplication.getInstance().trackScreenView("Confirmation Screen");
	}
}
