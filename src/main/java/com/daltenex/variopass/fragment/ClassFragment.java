/*
 * Fills the class-details tab from static fields on AllClassDetailsActivity. These give the
 * description, instructor name and photo, average rating and rating count, plus optional
 * what-to-bring and other-timings lists. The fields must be set before onCreateView runs, because
 * the fragment takes no arguments and reads them only there. Tapping the rating count opens the
 * reviews screen. Tapping "Rate this Class" checks attendance and any earlier rating, then opens
 * the rating screen, asks for confirmation through createAlertDialogTwoButton, or shows the
 * not-attended alert.
 */
package com.daltenex.variopass.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.daltenex.variopass.AllClassDetailsActivity;
import com.daltenex.variopass.MyApplication;
import com.daltenex.variopass.R;
import com.daltenex.variopass.RateClassActivity;
import com.daltenex.variopass.RateReviewActivity;
import com.daltenex.variopass.adapter.OtherTimingsAdapter;
import com.daltenex.variopass.adapter.WhatToBringAdapter;
import com.daltenex.variopass.utils.RoundedTransformation;
import com.daltenex.variopass.utils.Utilities;
import com.squareup.picasso.Picasso;

public class ClassFragment extends Fragment{

    TextView txt_about_class, txt_about_class_hd,  txt_class_rating_hd, txt_rate_class, txt_no_ratings, txt_other_timing_hd, txt_about_instructor_hd,txt_instructor_name,
            txt_what_bring_hd;
    ImageView img_instructor;
    RatingBar ratingbar;
    /**
     * recycle_view lists the other timings vertically; recyclerView shows the what-to-bring items
     * horizontally.
     */
    RecyclerView recycle_view,recyclerView;
    LinearLayout linr_other_timings,linr_parent;

    View rootView = null;
    CardView cardview_what_bring_hd;


    /**
     * Takes no arguments; everything shown comes from AllClassDetailsActivity's static fields.
     */
    public static ClassFragment newInstance() {
        return new ClassFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_class, container, false);

        MyApplication.getInstance().trackScreenView("Class Details Fragment");

        linr_other_timings   = (LinearLayout) rootView.findViewById(R.id.linr_other_timings);
        linr_parent = (LinearLayout) rootView.findViewById(R.id.linr_parent);

        ratingbar             = (RatingBar) rootView.findViewById(R.id.ratingbar);
        txt_about_class       = (TextView) rootView.findViewById(R.id.txt_about_class);
        txt_about_class_hd    = (TextView) rootView.findViewById(R.id.txt_about_class_hd);
        txt_class_rating_hd   = (TextView) rootView.findViewById(R.id.txt_class_rating_hd);
        txt_rate_class        = (TextView) rootView.findViewById(R.id.txt_rate_class);
        txt_no_ratings        = (TextView) rootView.findViewById(R.id.txt_no_ratings);
        txt_other_timing_hd   = (TextView) rootView.findViewById(R.id.txt_other_timing_hd);
        txt_about_instructor_hd = (TextView) rootView.findViewById(R.id.txt_about_instructor_hd);
        img_instructor          = (ImageView) rootView.findViewById(R.id.img_instructor);
        txt_instructor_name     = (TextView) rootView.findViewById(R.id.txt_instructor_name);
        txt_what_bring_hd       = (TextView) rootView.findViewById(R.id.txt_what_bring_hd);
        recycle_view            = (RecyclerView) rootView.findViewById(R.id.recycle_view);
        recyclerView            = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        cardview_what_bring_hd  = (CardView) rootView.findViewById(R.id.cardview_what_bring_hd);

        // Any non-null list shows the card, even an empty one; only null hides it.
        if (AllClassDetailsActivity.whaToBringBeanList != null){
            cardview_what_bring_hd.setVisibility(View.VISIBLE);
            WhatToBringAdapter whatToBringAdapter = new WhatToBringAdapter(getActivity(), AllClassDetailsActivity.whaToBringBeanList);
            recyclerView.setAdapter(whatToBringAdapter);

        }else{
            cardview_what_bring_hd.setVisibility(View.GONE);

        }

       // When checkNullity returns an empty string the text is cleared; otherwise the raw field is
       // shown.
       if (Utilities.getInstance().checkNullity(AllClassDetailsActivity.str_about_class).equals("")){
            txt_about_class.setText("");
        }else{
            txt_about_class.setText(AllClassDetailsActivity.str_about_class);
        }

        if (Utilities.getInstance().checkNullity(AllClassDetailsActivity.str_instructor).equals("")){

            txt_instructor_name.setText("");
        } else {
            txt_instructor_name.setText(AllClassDetailsActivity.str_instructor);
        }

        // Uses the bundled default image when no photo string is given.
        if (Utilities.getInstance().checkNullity(AllClassDetailsActivity.str_ins_photo).equals("")) {
            img_instructor.setImageResource(R.drawable.default_image);

        } else {
            // Strips backslashes and encodes spaces before loading, e.g. "img\/a b.jpg" becomes
            // "img/a%20b.jpg". The image is cropped to 250 by 250, rounded, and replaced by the
            // default image if loading fails.
            Picasso.with(getActivity()).load(AllClassDetailsActivity.str_ins_photo.replace("\\","").replaceAll(" ", "%20")).transform
                    (new RoundedTransformation(200, 0)).resize(250, 250).centerCrop().error(R.drawable.default_image).into(img_instructor);
        }

        // "-1" shows zero stars; any other value must parse as a float, e.g. "3.5" fills three and
        // a half stars.
        if (AllClassDetailsActivity.str_rating.equals("-1")) {
            ratingbar.setRating(0);
        } else {
            ratingbar.setRating(Float.valueOf(AllClassDetailsActivity.str_rating));
        }

        // "-1" and "0" both give a disabled "(No ratings)" label, and a disabled view does not
        // deliver the click set below. Any other count, e.g. "12", becomes an enabled, underlined
        // "(12 ratings)".
        if (AllClassDetailsActivity.str_no_ratings.equals("-1")) {
            txt_no_ratings.setEnabled(false);

            txt_no_ratings.setText("(No ratings)");

        } else if (AllClassDetailsActivity.str_no_ratings.equals("0")) {
            txt_no_ratings.setEnabled(false);

            txt_no_ratings.setText("(No ratings)");

        } else {
            txt_no_ratings.setEnabled(true);

            Utilities.getInstance().underLineText("(" + AllClassDetailsActivity.str_no_ratings + " ratings)", txt_no_ratings);
        }


        // ************************** Initialize Other Timing Recycleview ************************** //


        if (AllClassDetailsActivity.otherTimingList != null){

            // As with the what-to-bring card, only a null list hides the section; an empty list
            // still shows it.
            linr_other_timings.setVisibility(View.VISIBLE);
            OtherTimingsAdapter otherTimingsAdapter = new OtherTimingsAdapter(getActivity(), AllClassDetailsActivity.otherTimingList);
            recycle_view.setAdapter(otherTimingsAdapter);
        }else {
            linr_other_timings.setVisibility(View.GONE);
        }

        // Stops the parent and grandparent from intercepting touches, so this nested list can
        // scroll inside its outer container. Returning false still lets the RecyclerView handle
        // the event. It relies on the list having at least two ancestors.
        recycle_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                v.getParent().getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        // Both layout managers are attached before the view is returned, so they are in place by
        // the first layout pass even though the adapters were set earlier.
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_view.setLayoutManager(llm);

        // ************************** Initialize What to Bring Recycleview ************************** //

        LinearLayoutManager llm1 = new LinearLayoutManager(getActivity());
        llm1.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(llm1);

        /**
         * When user clicked on Rate Class, Redirect to the Rate Class Activity
         */

        Utilities.getInstance().underLineText("Rate this Class", txt_rate_class);

        // Fires only while the label is enabled, that is, when the rating count was neither "-1"
        // nor "0".
        txt_no_ratings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Utilities.getInstance().startIntent(getActivity(), RateReviewActivity.class);
            }
        });

        txt_rate_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // isAttend "1" with str_is_rated "1" asks before re-rating, while "0" opens the
                // rating screen directly. isAttend "0" shows the not-attended alert; any other
                // combination does nothing.
                if (AllClassDetailsActivity.isAttend.equals("1")) {

                    if (AllClassDetailsActivity.str_is_rated.equals("1")) {
                        createAlertDialogTwoButton(getActivity(), "YES", "NO", "", "Seems like you have already rated this class before, Are you sure you want to update your ratings and review for this class?");
                    } else if (AllClassDetailsActivity.str_is_rated.equals("0")) {
                        Utilities.getInstance().startIntent(getActivity(), RateClassActivity.class);
                    }
                } else if (AllClassDetailsActivity.isAttend.equals("0")) {


                    AllClassDetailsActivity.createAlertNotAttended(getActivity(), "OK", "", "U-Oh! Our records indicate that you are yet to attend the class for which you are seeking to submit a review!  If you have a question about the class, you are requested to get in touch with the gym/studio through our app.");

                }

            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Records the screen view on every resume, in addition to the call in onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getInstance().trackScreenView("Class Details Fragment");
    }

    /**
     * Builds a custom two-button dialog in which the first button closes it and opens the rating
     * screen and the second only closes it. Listeners are attached after show(), which works
     * because taps are delivered on the main thread only after this method returns.
     */
    public void createAlertDialogTwoButton(final Context context, String btn_string1, String btn_string2, String title, String msg) {

        final Dialog dialog = new Dialog(context);
        // The title bar must be removed before setContentView, as Dialog requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert_dialog_two);

        TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
        txt_title.setText(title);

        TextView txt_msg = (TextView) dialog.findViewById(R.id.txt_msg);
        txt_msg.setText(msg);

        Button btn_yes = (Button) dialog.findViewById(R.id.btn_yes);
        btn_yes.setText(btn_string1);

        Button btn_no = (Button) dialog.findViewById(R.id.btn_no);
        btn_no.setText(btn_string2);

        dialog.show();

        btn_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissed before the activity starts, so the dialog is not left showing when the
                // user returns to this screen.
                dialog.dismiss();
                Utilities.getInstance().startIntent(context, RateClassActivity.class);
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
    }

}
