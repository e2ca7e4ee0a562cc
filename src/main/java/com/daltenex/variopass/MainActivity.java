package com.daltenex.variopass;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import com.daltenex.variopass.utils.AppConstants;
import com.daltenex.variopass.utils.Utilities;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * The launcher. It has no layout: it stores the last known location, checks Play Services,
 * restores the saved filters, then loads cities and logs in again with the stored credentials;
 * that call finishes this screen and opens Home or the mobile screen.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without the permission or a known location nothing is stored, and the lists keep the
        // time order.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    Utilities.getInstance().savePreferencesLatLong(this, getString(R.string.str_pref_main_user_details), getString(R.string.str_pref_latitude), (float) location.getLatitude());
                    Utilities.getInstance().savePreferencesLatLong(this, getString(R.string.str_pref_main_user_details), getString(R.string.str_pref_longitude), (float) location.getLongitude());
                    break;
                }
            }
        }

        AppConstants.PLAY_SERVICES_UPTO_DATE = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;
        Utilities.getInstance().getFilteredData(this);

        if (Utilities.getInstance().checkInternetConnection(this)) {
            Utilities.getInstance().callLoginWebservice(this, "getCity");
        } else {
            Utilities.getInstance().showToast(this, getResources().getString(R.string.str_toast_internet_failure));
            finish();
        }
    }
}
