/*
 * Shows the signed-in user's profile, fetched from the web service, and offers edit,
 * change-password and logout actions. onCreate binds the views, starts callWebservice when online
 * and wires the buttons. The response callback fills the text views and the gender and dob fields,
 * which the edit button later passes to EditProfileActivity along with the displayed name and
 * phone. The response also stores the phone and photo URL in AppConstants statics. onResume
 * refetches the profile once each time AppConstants.hasChangedPhoto is set, and the logout card
 * clears the stored user details and sets AppConstants.refreshPage before leaving.
 */
package com.daltenex.variopass;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltenex.variopass.bean.ProfileBean;
import com.daltenex.variopass.utils.AppConstants;
import com.daltenex.variopass.utils.CircleImageView;
import com.daltenex.variopass.utils.CustomProgressBar;
import com.daltenex.variopass.utils.Utilities;
import com.squareup.picasso.Picasso;

import retrofit.Call;
import retrofit.Response;
import retrofit.Retrofit;

public class ProfileActivity extends AppCompatActivity {
    CircleImageView img_profile_pic;
    TextView txt_name, txt_email, txt_phone, txt_logout, txt_chng_pswd;
    Toolbar toolbar_actionbar;
    CardView cardview_chng_pswd, cardview_logout;
    /**
     * Filled only by a successful profile response; until then both stay null, and the edit button
     * passes them on as they are.
     */
    String gender,dob;
    /**
     * Spinner over the profile image; it is shown in onCreate and hidden by the Picasso callbacks
     * or by a null response body.
     */
    ProgressBar progress_img;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MultiDex.install(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_profile);
        toolbar_actionbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar_actionbar);
        TextView txt_title = (TextView) toolbar_actionbar.findViewById(R.id.txt_title);
        ImageButton btn_back = (ImageButton) toolbar_actionbar.findViewById(R.id.btn_back);
        Button btn_edit = (Button) toolbar_actionbar.findViewById(R.id.btn_edit);
        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileActivity.this, EditProfileActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // The name is rebuilt from the displayed text, which the response handler
                // upper-cases, so the edit screen receives upper-case parts.
                String nm = txt_name.getText().toString();
                String first_name = "", last_name = "";

                // Splitting on single spaces: "JOHN SMITH" gives first JOHN and last SMITH. "JOHN
                // " (empty last name) drops the trailing empty part and gives just JOHN. "MARY ANN
                // LEE" has three parts, so only MARY is kept and last_name stays empty.
                String[] nameParts = nm.split(" ");
                if (nameParts.length != 0) {
                    if (Utilities.getInstance().isValidEdittextString(nameParts[0]))
                        first_name = nameParts[0];
                }
                // A last name is taken only when there are exactly two parts.
                if (nameParts.length == 2) {
                    if (Utilities.getInstance().isValidEdittextString(nameParts[1]))
                        last_name = nameParts[1];
                }
                intent.putExtra("first_name", first_name);
                intent.putExtra("last_name", last_name);
                intent.putExtra("phone", txt_phone.getText().toString());
                intent.putExtra("gender",gender);
                intent.putExtra("dob", dob);
                startActivity(intent);
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.getInstance().backPressed(ProfileActivity.this);
            }
        });

        img_profile_pic = (CircleImageView) findViewById(R.id.img_profile_pic);
        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_email = (TextView) findViewById(R.id.txt_email);
        txt_phone = (TextView) findViewById(R.id.txt_phone);
        txt_chng_pswd = (TextView) findViewById(R.id.txt_chng_pswd);
        txt_logout = (TextView) findViewById(R.id.txt_logout);
        cardview_logout = (CardView) findViewById(R.id.cardview_logout);
        cardview_chng_pswd = (CardView) findViewById(R.id.cardview_chng_pswd);
        progress_img = (ProgressBar) findViewById(R.id.progress_img);
        // Made visible before the request so the image area shows loading until Picasso reports
        // back.
        progress_img.setVisibility(View.VISIBLE);
        // Without a connection nothing is fetched and the views keep their layout defaults.
        if (Utilities.getInstance().checkInternetConnection(this))
            callWebservice(this);
        else
            Utilities.getInstance().showToast(this, getResources().getString(R.string.str_toast_internet_failure));


        // Status "fb" hides the change-password card and an empty status shows it; any other value
        // leaves the card as the layout defines it. Both reads use the same key and default, so
        // both branches test the same stored value.
        if (Utilities.getInstance().getPreferences(this, getResources().getString(R.string.str_pref_main_user_details), getResources().getString(R.string.str_pref_status), "").equals("fb")) {
            cardview_chng_pswd.setVisibility(View.GONE);
        } else if (Utilities.getInstance().getPreferences(this, getResources().getString(R.string.str_pref_main_user_details), getResources().getString(R.string.str_pref_status), "").equals("")) {
            cardview_chng_pswd.setVisibility(View.VISIBLE);
        }
        cardview_chng_pswd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.getInstance().startIntent(ProfileActivity.this, ChangePasswordActivity.class);
            }
        });

        cardview_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every key in the user-details preferences file, not just the status and
                // id. commit writes synchronously, so the data is gone before the screen closes.
                SharedPreferences.Editor editor = getSharedPreferences(getResources().getString(R.string.str_pref_main_user_details), Context.MODE_PRIVATE).edit();
                editor.clear();
                editor.commit();
                // A static flag left set for other screens to read after this one is closed
                // through backPressed.
                AppConstants.refreshPage = true;
                Utilities.getInstance().backPressed(ProfileActivity.this);
            }
        });
    }

    /**
     * Requests the profile for the stored user id, or "-1" when none is stored, and shows a
     * progress dialog until a callback dismisses it. The call is enqueued, so this method returns
     * at once and the views are filled later in onResponse.
     */
    public void callWebservice(final Context context) {
        final ProgressDialog progressDialog = CustomProgressBar.progressDialog(context);
        progressDialog.show();
        try {
            final Call<ProfileBean> profileBeanCall = Utilities.getInstance().initializeWebServiceCall(context).getProfile(Utilities.getInstance().getPreferences(context, context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_user_id), "-1"), "pro");
            profileBeanCall.enqueue(new retrofit.Callback<ProfileBean>() {
                @Override
                public void onResponse(Response<ProfileBean> response, Retrofit retrofit) {
                    if (response.body() != null) {
                        final ProfileBean profileBean = response.body();
                        // Only succ "1" fills the views; "0" just closes the dialog and leaves the
                        // earlier content in place.
                        if (response.body().getSucc().equals("1")) {
                            if (Utilities.getInstance().checkNullity(response.body().getFirst_name()).equals("")) {
                                txt_name.setText("");
                            } else {
                                // The last name is appended only when a first name exists; an
                                // empty last name leaves a trailing space, e.g. "JOHN ".
                                txt_name.setText(response.body().getFirst_name().toUpperCase() + " " + Utilities.getInstance().checkNullity(response.body().getLast_name()).toUpperCase());
                            }
                            if (Utilities.getInstance().checkNullity(response.body().getEmail_id()).equals(""))
                                txt_email.setText("");
                            else
                                txt_email.setText(response.body().getEmail_id());

                            if (Utilities.getInstance().checkNullity(response.body().getGender()).equals("")) {
                                // An empty gender is passed on as "0" rather than left empty.
                                gender = "0";
                            } else {
                                gender = response.body().getGender();
                            }

                            if (Utilities.getInstance().checkNullity(response.body().getDob()).equals("")) {
                                dob = "";
                            } else {
                                dob = response.body().getDob();
                            }
                            if (Utilities.getInstance().checkNullity(response.body().getPhone()).equals("")) {
                                // The phone is also kept in AppConstants.mob_no, which is reset to
                                // empty when the response has none, so an older number does not
                                // linger there.
                                AppConstants.mob_no="";
                                txt_phone.setText("");
                            }
                            else{
                                AppConstants.mob_no=response.body().getPhone();
                                txt_phone.setText(response.body().getPhone());}

                            // With no photo URL the default image is shown and profile_pic_url
                            // keeps whatever value it had.
                            if (Utilities.getInstance().checkNullity(response.body().getPhoto()).equals("")) {
                                img_profile_pic.setImageResource(R.drawable.default_image);
                            } else {
                                AppConstants.profile_pic_url = response.body().getPhoto();
                                // Backslashes are stripped and spaces encoded, so \/pics\/a b.jpg
                                // becomes /pics/a%20b.jpg. The image is scaled to 250 by 250 and
                                // cropped, with the default image shown on error.
                                Picasso.with(context).load(response.body().getPhoto().replace("\\", "").replaceAll(" ", "%20")).resize(250, 250).centerCrop().centerCrop().error(R.drawable.default_image).into(img_profile_pic, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {
                                        // Both outcomes hide the spinner; on error the error
                                        // drawable is already in place.
                                        progress_img.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onError() {
                                        progress_img.setVisibility(View.GONE);
                                    }
                                });
                            }
                            progressDialog.dismiss();
                        } else if (response.body().getSucc().equals("0")) {
                            progressDialog.dismiss();
                        }

                    } else {
                        // A null body, as from an unsuccessful HTTP status, clears both the dialog
                        // and the image spinner before the failure toast.
                        progressDialog.dismiss();
                        progress_img.setVisibility(View.GONE);
                        Utilities.getInstance().showToast(context, context.getResources().getString(R.string.str_toast_webservice_failure));
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // Network or conversion errors show the exception's own message rather than
                    // the generic failure string.
                    Utilities.getInstance().showToast(context, t.getLocalizedMessage());
                    progressDialog.dismiss();
                }
            });
        } catch (Exception e) {
            // Only errors thrown while building or enqueuing the call land here; they are logged.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Utilities.getInstance().backPressedWithoutAnimation(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.getInstance().trackScreenView("Profile Screen");
        // The flag is cleared before refetching, so each photo change triggers one reload. When
        // offline the flag is still consumed and only a toast appears.
        if (AppConstants.hasChangedPhoto) {
            AppConstants.hasChangedPhoto = false;
            if (Utilities.getInstance().checkInternetConnection(this))
                callWebservice(this);
            else
                Utilities.getInstance().showToast(this, getResources().getString(R.string.str_toast_internet_failure));
        }
    }
}
