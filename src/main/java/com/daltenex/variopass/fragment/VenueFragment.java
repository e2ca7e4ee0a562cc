/*
 * Shows venue details for a class by copying static fields of AllClassDetailsActivity into the
 * views whenever the page becomes visible. onCreateView binds the views, wires the directions and
 * call buttons, and gives the facilities list a horizontal layout. setUserVisibleHint does the
 * filling, and onViewCreated replays it when the page was marked visible before its views existed.
 * The phone field carries the number from that fill step to the call button's click handler.
 */
package com.daltenex.variopass.fragment;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltenex.variopass.AllClassDetailsActivity;
import com.daltenex.variopass.MyApplication;
import com.daltenex.variopass.R;
import com.daltenex.variopass.adapter.FacilityAdapter;
import com.daltenex.variopass.utils.RoundedTransformation;
import com.daltenex.variopass.utils.Utilities;
import com.squareup.picasso.Picasso;

public class VenueFragment extends Fragment {

  LinearLayout linr_parent;
  ImageView img_logo;
  TextView txt_class_name, txt_address, txt_facilities_hd;
  CardView cardview_facilities;
  RecyclerView recyclerView;
  Button btn_get_directions, btn_call;

  /**
   * Stays empty until a visible fill finds a venue number; the call button dials whatever is
   * stored here when clicked.
   */
  String phone = "";

  public static VenueFragment newInstance() {

    return new VenueFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View rootView = inflater.inflate(R.layout.fragment_venue, container, false);

    // Track an analytic view for Venue Details
    MyApplication.getInstance().trackScreenView("Venue Details");

    linr_parent = (LinearLayout) rootView.findViewById(R.id.linr_parent);
    img_logo = (ImageView) rootView.findViewById(R.id.img_logo);
    txt_class_name = (TextView) rootView.findViewById(R.id.txt_class_name);
    txt_address = (TextView) rootView.findViewById(R.id.txt_address);
    cardview_facilities = (CardView) rootView.findViewById(R.id.cardview_facilities);
    txt_facilities_hd = (TextView) rootView.findViewById(R.id.txt_facilities_hd);
    recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
    btn_get_directions = (Button) rootView.findViewById(R.id.btn_get_directions);
    btn_call = (Button) rootView.findViewById(R.id.btn_call);

    btn_get_directions.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        MyApplication.getInstance().trackEvent("Directions", "Get Route", "Get Route To The Class");

        // The destination comes from the activity's static coordinates, e.g. lat 12.9 and lng 77.6
        // give daddr=12.9,77.6.
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
            Uri.parse("http://maps.google.com/maps?f=d&daddr=" + AllClassDetailsActivity.lat + "," + AllClassDetailsActivity.lng));
        // Sends the intent straight to the Google Maps app's activity instead of letting the
        // system choose a handler.
        intent.setComponent(new ComponentName("com.google.android.apps.maps",
            "com.google.android.maps.MapsActivity"));
        getActivity().startActivity(intent);
      }
    });
    btn_call.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        MyApplication.getInstance().trackEvent("Call", "Call", "Call Venue");

        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + phone));
        // The call starts only if CALL_PHONE is already granted; otherwise the click does nothing,
        // and no permission is requested here.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
          getActivity().startActivity(callIntent);
        }
      }
    });

    LinearLayoutManager llm = new LinearLayoutManager(getActivity());
    // Horizontal, so facility items scroll sideways inside their card.
    llm.setOrientation(LinearLayoutManager.HORIZONTAL);
    recyclerView.setLayoutManager(llm);

    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // A page that was marked visible before it had its views is filled now.
    if (getUserVisibleHint()) {
      setUserVisibleHint(true);
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);

    // Values are applied on every show that finds the views, so the page follows whichever class
    // the activity currently holds.
    if (isVisibleToUser && getView() != null) {
      // Each branch writes a value, even an empty one, so text from an earlier class does not stay
      // on screen.
      if (Utilities.getInstance().checkNullity(AllClassDetailsActivity.str_class_name).equals("")) {
        txt_class_name.setText("");
      } else {
        txt_class_name.setText(AllClassDetailsActivity.str_class_name);
      }
      // The button is hidden and phone is reset together, so an earlier venue's number is never
      // dialed.
      if (Utilities.getInstance().checkNullity(AllClassDetailsActivity.str_venue_mobile).equals("")) {
        btn_call.setVisibility(View.GONE);
        phone = "";
      } else {
        btn_call.setVisibility(View.VISIBLE);
        phone = AllClassDetailsActivity.str_venue_mobile;
      }

      if (Utilities.getInstance().checkNullity(AllClassDetailsActivity.str_address).equals("")) {
        txt_address.setText("");
      } else {
        txt_address.setText(AllClassDetailsActivity.str_address);
      }

      // The card shows whenever the list exists, even when it is empty, and each show builds a
      // fresh adapter.
      if (AllClassDetailsActivity.facilityDataBeans != null) {
        cardview_facilities.setVisibility(View.VISIBLE);
        FacilityAdapter facilityAdapter = new FacilityAdapter(getActivity(), AllClassDetailsActivity.facilityDataBeans);
        recyclerView.setAdapter(facilityAdapter);
      } else {
        cardview_facilities.setVisibility(View.GONE);
      }

      if (Utilities.getInstance().checkNullity(AllClassDetailsActivity.str_venue_logo).equals("")) {
        img_logo.setImageResource(R.drawable.default_image);
      } else {

        // Backslashes are removed and spaces become %20 in the logo URL, e.g. "a\/b c.png" becomes
        // "a/b%20c.png". The image is then resized to 250 by 250, centre-cropped and rounded, with
        // the default image used if loading fails.
        Picasso.with(getActivity())
                .load(AllClassDetailsActivity.str_venue_logo.replace("\\", "").replaceAll(" ", "%20"))
            .transform(new RoundedTransformation(200, 0))
            .resize(250, 250)
            .centerCrop()
            .error(R.drawable.default_image)
            .into(img_logo);
      }

    }
  }

  @Override
  public void onResume() {
    super.onResume();

    // The screen view is logged again on each resume, as well as when the view is created.
    MyApplication.getInstance().trackScreenView("Venue Details");
  }
}
