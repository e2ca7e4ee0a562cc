/*
 * Lets the user choose filters for a class listing (areas of the selected city, a class level, a
 * gender option and an hour range) and keeps them in four SharedPreferences files: "area_status",
 * "Intensity_status", "Gender_status" and "time_status". onCreate takes a snapshot of those prefs,
 * builds the hour slider from the saved or default range, and fetches the city's areas over
 * Retrofit into a list. Apply writes the time and gender prefs, copies all four prefs into
 * AppConstants fields, sets refreshPage and isTimeSet, and leaves. Leaving by back instead writes
 * the snapshot back over the prefs, unless Reset all has already cleared everything, in which case
 * the cleared state is kept.
 */
package com.daltenex.variopass;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.daltenex.variopass.adapter.SetIntensityAdapter;
import com.daltenex.variopass.adapter.SetLocationAdapter;
import com.daltenex.variopass.bean.IntensityBean;
import com.daltenex.variopass.bean.LocationList;
import com.daltenex.variopass.intrfc.RetrofitInterface;
import com.daltenex.variopass.utils.AppConstants;
import com.daltenex.variopass.utils.CustomProgressBar;
import com.daltenex.variopass.utils.Utilities;
import com.yahoo.mobile.client.android.util.rangeseekbar.RangeSeekBar;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;

import retrofit.Call;
import retrofit.GsonConverterFactory;
import retrofit.Response;
import retrofit.Retrofit;

public class FilterActivity extends AppCompatActivity {

    LinearLayout linr_parent_filter, linearseekbar;
    ScrollView scrollView_filter;
    ListView listview_filter_locations, lst_class_level;
    Toolbar toolbar_actionbar;
    TextView txt_locations, txt_start_time, txt_class_gender, txt_class_level, txt_time_range, txt_title, txt_reset_all_filters;
    SeekBar seekBar;
    RadioGroup radioGenderClass;
    RadioButton RBTNAllClasses, RBTNMaleOnly, RBTNFemaleOnly;
    RangeSeekBar<Integer> rangeSeekBar;
    Button btn_apply_filter;
    SetLocationAdapter adapter;
    ProgressDialog progressDialog;
    /**
     * Raw array from the areas response. It is null when the response has no body.
     */
    LocationList obj_location_list[];
    SetIntensityAdapter adap;
    CardView cardview_class_level;
    /**
     * Snapshot of the area and level sets as they were on opening. Each is null when nothing was
     * stored. They are written back when the user leaves without applying.
     */
    HashSet<String> localLocations, localIntensity;
    boolean filtersReset = false;         /* Set when all filters were reset, so the back press does not restore the previous values*/
    /**
     * minimumtime and maximumtime hold the 12-hour labels shown under the slider, such as "02:00
     * PM". selctedButtonLocal is the gender code saved on opening. selectedGenderFilter is the
     * code picked at apply time.
     */
    String localStartTime, localEndTime, minimumtime = "", maximumtime = "", selectedGenderFilter = "", selctedButtonLocal = "";
    /**
     * Areas from the last successful response. Reset all reuses this list to rebuild the area
     * adapter.
     */
    ArrayList<LocationList> items = null;
    ArrayList<IntensityBean> classLevelList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Preferences are read before anything on this screen writes them, so the fields below
        // hold the state from before the screen opened.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_filter);
        MyApplication.getInstance().trackScreenView("Filters ");

        toolbar_actionbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar_actionbar);
        txt_title = (TextView) toolbar_actionbar.findViewById(R.id.txt_title);
        txt_reset_all_filters = (TextView)findViewById(R.id.txt_reset_all_filters);

        //Underlined the reset all filters
        Utilities.getInstance().underLineText("Reset all",txt_reset_all_filters);

        ImageButton btn_back = (ImageButton) toolbar_actionbar.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This handler writes the snapshot values over all four pref files, then leaves
                // the screen.
                SharedPreferences sharedPreferences = getSharedPreferences("Gender_status", Context.MODE_PRIVATE);
                // commit writes synchronously, so the restored values are stored before the screen
                // closes. The toolbar back does not check filtersReset.
                SharedPreferences.Editor editor = sharedPreferences.edit();      /*Restore the gender selected before opening this screen*/
                editor.putString("selected Gender", selctedButtonLocal);
                editor.commit();

                SharedPreferences prefs = getSharedPreferences("time_status", Context.MODE_PRIVATE);       /*Restore the previous time range*/
                SharedPreferences.Editor edit = prefs.edit();
                edit.putString("Time_start", localStartTime);      /*Set start time & end time*/
                edit.putString("Time_end", localEndTime);
                edit.commit();


                SharedPreferences sharedPreferencesintensity = getSharedPreferences("Intensity_status", Context.MODE_PRIVATE);     /*if previously seleceted then restore it when back button clicked*/
                SharedPreferences.Editor editor_intensity = sharedPreferencesintensity.edit();
                editor_intensity.putStringSet("sleceted Intensity", localIntensity);
                editor_intensity.commit();


                SharedPreferences sharedPreferencesLocations = getSharedPreferences("area_status", Context.MODE_PRIVATE);    /*If previously selected then restore it when back button clicked*/
                SharedPreferences.Editor editor_Locations = sharedPreferencesLocations.edit();
                editor_Locations.putStringSet("sleceted Areas", localLocations);
                editor_Locations.commit();

                Utilities.getInstance().backPressed(FilterActivity.this);
            }
        });

        // These sets and the start, end and gender values read next form the snapshot that both
        // back paths restore.
        localLocations = StorePrefsLocally("area_status", "sleceted Areas");
        localIntensity = StorePrefsLocally("Intensity_status", "sleceted Intensity");

        SharedPreferences sharedPrefs = getSharedPreferences("time_status", Context.MODE_PRIVATE);
        // With no saved start, the current hour is used. At 14:37 the hour is "14", so the value
        // is "14:00". With no saved end, "24:00" stands for the end of the day.
        localStartTime = sharedPrefs.getString("Time_start", (new SimpleDateFormat("HH:mm").format(new Date())).substring(0,2)+":00");
        localEndTime =  sharedPrefs.getString("Time_end", "24:00");
        selctedButtonLocal = getSharedPreferences("Gender_status", Context.MODE_PRIVATE).getString("selected Gender", "");

        txt_reset_all_filters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The title is empty. Only the Yes button changes anything: it clears every filter
                // and leaves the screen.
                createAlertDialogTwoButton(FilterActivity.this,"Yes","No","","By doing this all filters will reset. Are you sure you want to continue? ");
            }
        });

        // This must run before the slider code below, which uses txt_time_range and linearseekbar.
        initialize();

        // The request runs asynchronously. The area list is filled later, in the callback.
        callLocationWebService(FilterActivity.this);   /*Call the service to retrieve the locations of the selected city*/
    /*Time range adding*/

        rangeSeekBar = new RangeSeekBar(this);
        // The slider counts whole hours from 0 to 24, so 24 is the end of the day.
        rangeSeekBar.setRangeValues(0, 24);



        SharedPreferences sharedPreferences = getSharedPreferences("time_status",
                Context.MODE_PRIVATE /* MODE */);
        // isTimeSet is true after an apply and false after a reset. It decides whether the slider
        // starts from the saved range or from a default.
        if (AppConstants.isTimeSet){
           String str_start_time = sharedPreferences.getString("Time_start", (new SimpleDateFormat("HH:mm").format(new Date())).substring(0,2)+":00");
           String str_end_time = sharedPreferences.getString("Time_end","24:00");
            // Both times are "HH:mm" text, so the first two characters give the hour: "09:00"
            // gives 9.
            rangeSeekBar.setSelectedMinValue(Integer.parseInt(str_start_time.substring(0, 2)));
            // Apply saves the right end as "00:00", because the "12:00 AM" label converts back to
            // it. Here that value is mapped to 24 so the handle sits at the far right.
            if (str_end_time.equals("00:00"))
                rangeSeekBar.setSelectedMaxValue(Integer.parseInt("24"));
            else
                rangeSeekBar.setSelectedMaxValue(Integer.parseInt(str_end_time.substring(0, 2)));
            try {
                minimumtime = get12HourFormat(str_start_time);
                maximumtime = get12HourFormat(str_end_time);
                // The label is built from the same strings that placed the handles. "09:00" and
                // "00:00" show as "09:00 AM to 12:00 AM".
                txt_time_range.setText(minimumtime + " to " + maximumtime);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Moving the slider only updates minimumtime, maximumtime and the label. Nothing
            // reaches the prefs until apply.
            rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar<?> rangeSeekBar, Integer minmum, Integer max) {
                    try {
                        // A value of 9 becomes "9:00". The HH pattern accepts a single digit, so
                        // this gives "09:00 AM".
                        minimumtime = get12HourFormat(minmum + ":00");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    try {
                        maximumtime = get12HourFormat(max + ":00");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    txt_time_range.setText(minimumtime + " to " + maximumtime);
                }
            });
            // The slider is made in code, not in the layout, so it has to be attached to this
            // container.
            linearseekbar.addView(rangeSeekBar);
        }
        else{
            String startTime = "00:00";
            // SELECTED_DATE is compared as "yyyy-MM-dd" text. Only on today's date does the range
            // start at the current hour. Any other day starts at "00:00".
            if (AppConstants.SELECTED_DATE.equals(new SimpleDateFormat("yyyy-MM-dd").format(new Date())))
                startTime = (new SimpleDateFormat("HH:mm").format(new Date())).substring(0,2)+":00";
            String strendtime = "24:00";
            rangeSeekBar.setSelectedMinValue(Integer.parseInt(startTime.substring(0, 2)));
            rangeSeekBar.setSelectedMaxValue(Integer.parseInt(strendtime.substring(0, 2)));


            try {
                minimumtime = get12HourFormat(startTime);
                maximumtime = get12HourFormat(strendtime);
                txt_time_range.setText(minimumtime+" to "+maximumtime);
            } catch (ParseException e) {
                e.printStackTrace();
            }


            // Same behaviour as the listener in the saved-range branch.
            rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar<?> rangeSeekBar, Integer minmum, Integer max) {
                    try {
                        minimumtime = get12HourFormat(minmum + ":00");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    try {
                        maximumtime = get12HourFormat(max + ":00");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    txt_time_range.setText(minimumtime + " to " + maximumtime);
                }
            });
            linearseekbar.addView(rangeSeekBar);
        }




        ////Gender calss .............. Based on conditions sets them the state of Gender Class
        String selctedButton = getSharedPreferences("Gender_status", Context.MODE_PRIVATE).getString("selected Gender","");
        // Codes match the apply switch: "1" is male only, "2" female only, "3" all classes. An
        // empty or unknown code leaves every button unchecked.
        if (selctedButton.equals("1")){
            RBTNMaleOnly.setChecked(true);
        }
        else if (selctedButton.equals("2")){
            RBTNFemaleOnly.setChecked(true);
        }
        else if (selctedButton.equals("3")){
            RBTNAllClasses.setChecked(true);
        }



        ///// Initally set the values......
        adap = new SetIntensityAdapter(FilterActivity.this, createList());
        // createList always builds every level unchecked, whatever is stored.
        lst_class_level.setAdapter(adap);


        btn_apply_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The time is written first, so the time prefs read further down already hold the
                // slider's new range.
                putTimeInSharedPrefs();     ///////////Selected Time Set in shared preferences......
                // With no button checked, the id matches no case. selectedGenderFilter then keeps
                // its earlier value, "" unless set before.
                int selected = radioGenderClass.getCheckedRadioButtonId();
                switch (selected) {
                    case R.id.RBTNAllClasses:
                        selectedGenderFilter="3";
                        break;
                    case R.id.RBTNMaleOnly:
                        selectedGenderFilter = "1";
                        break;
                    case R.id.RBTNFemaleOnly:
                        selectedGenderFilter = "2";
                        break;
                }
                SharedPreferences sharedPreferences = getSharedPreferences("Gender_status",Context.MODE_PRIVATE);
                SharedPreferences.Editor editor =sharedPreferences.edit();
                editor.putString("selected Gender",selectedGenderFilter);
                // commit is synchronous, so the read just below sees the value written here.
                editor.commit();



                if(Utilities.getInstance().checkNullity(sharedPreferences.getString("selected Gender",""))
                        .equals("")){
                    AppConstants.SELECTED_GENDER = "";
                }else {
                    AppConstants.SELECTED_GENDER = sharedPreferences.getString("selected Gender","");
                }

                /*//////Applied filters except categories.......*/
               if (getSharedPreferences("area_status",Context.MODE_PRIVATE).getStringSet("sleceted Areas",null) != null && (getSharedPreferences("area_status",Context.MODE_PRIVATE).getStringSet("sleceted Areas",null).size() > 0) )
               {
                   // getFilterApplied needs a stored, non-empty set. The check above guarantees
                   // that before the call.
                   AppConstants.SELECTED_AREA = getFilterApplied("area_status","sleceted Areas");
               } else {
                   AppConstants.SELECTED_AREA = "";
               }

                if (getSharedPreferences("Intensity_status",Context.MODE_PRIVATE).getStringSet("sleceted Intensity",null) != null && (getSharedPreferences("Intensity_status",Context.MODE_PRIVATE).getStringSet("sleceted Intensity",null).size() > 0))
                {
                    // The same guard applies to the level set before it is joined.
                    AppConstants.SELECTED_INTENSITY =getFilterApplied("Intensity_status", "sleceted Intensity");
                } else {
                    AppConstants.SELECTED_INTENSITY = "";
                }


               // The start text is copied as saved, for example "14:00". An empty value clears the
               // filter.
               if(Utilities.getInstance().checkNullity(getSharedPreferences("time_status",Context.MODE_PRIVATE ).getString("Time_start","")).equals("")){
                    AppConstants.SELECTED_TIME1 = "";
                }else {
               AppConstants.SELECTED_TIME1 = getSharedPreferences("time_status",Context.MODE_PRIVATE ).getString("Time_start","");
               }

               // The end has three outcomes. Empty clears the filter. "24:00" or "00:00" both mean
               // the end of the day. Any other value is copied unchanged.
               if(Utilities.getInstance().checkNullity(getSharedPreferences("time_status",Context.MODE_PRIVATE ).getString("Time_end","")).equals("")){
                AppConstants.SELECTED_TIME2 = "";
               }else if (Utilities.getInstance().checkNullity(getSharedPreferences("time_status",Context.MODE_PRIVATE ).getString("Time_end","")).equals("24:00")
                       || getSharedPreferences("time_status",Context.MODE_PRIVATE ).getString("Time_end","").equals("00:00")){
                   // The slider's right end is saved as "00:00" (12:00 AM), the end of the day.
                   AppConstants.SELECTED_TIME2 = "23:59";
               }else {
                   AppConstants.SELECTED_TIME2 = getSharedPreferences("time_status",Context.MODE_PRIVATE ).getString("Time_end","");
               }


                // Next time this screen opens, the slider is rebuilt from the saved range rather
                // than from the default.
                AppConstants.isTimeSet = true;

                // refreshPage tells the previous screen to reload with the new AppConstants
                // values.
                AppConstants.refreshPage = true;
                Utilities.getInstance().backPressed(FilterActivity.this);

            }
        });
        // A touch on the scroll view lets the parent intercept again, so the whole form scrolls.
        // Returning false leaves normal handling in place.
        scrollView_filter.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                listview_filter_locations.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });
        // A touch on the area list asks its parent not to intercept, so the list scrolls itself
        // inside the scroll view.
        listview_filter_locations.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

/*********************Get all locally stored values*************************************************/
    private HashSet<String> StorePrefsLocally(String PrefName, String Key) {

        SharedPreferences prefs = getSharedPreferences(PrefName, Context.MODE_PRIVATE);
        // Returns null when the key was never stored or has been removed. Callers and the restore
        // code both accept null.
        return (HashSet<String>) prefs.getStringSet(Key, null);

    }


    private String get12HourFormat(String time)throws ParseException
    {
        // The slider's 24 is written as "24:00". It becomes "00:00" so it parses as midnight and
        // shows as "12:00 AM".
        if (time.equals("24:00"))
            time = "00:00";
        final String dateFormat = "HH:mm";
        final String dateFormatReq = "hh:mm a";

        SimpleDateFormat sdf = null;
        SimpleDateFormat sdfReq = null;

        sdf = new SimpleDateFormat(dateFormat);
        sdfReq = new SimpleDateFormat(dateFormatReq);

        // "14:00" parses to 14:00 and formats as "02:00 PM". "9:00" gives "09:00 AM".
        Date d = sdf.parse(time);
        return (sdfReq.format(d));

    }


    private void resetTime() throws ParseException {

        SharedPreferences prefs = getSharedPreferences("time_status", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The current hour on the hour: at 08:15 this is "08:00".
        String startTime = (new SimpleDateFormat("HH:mm").format(new Date())).substring(0,2)+":00";
        String  endTime = "24:00";
        editor.putString("Time_start", startTime);
        editor.putString("Time_end",endTime);
        // These values match the defaults used in onCreate, so a later open with isTimeSet false
        // shows the same range.
        editor.commit();



    }
    /**
     * minimumtime and maximumtime hold the range shown on the slider, set in onCreate and on every
     * move. Should parsing fail, the defaults are kept: the current hour (14:37 gives "14:00") and
     * "24:00".
     */
    private void putTimeInSharedPrefs(){
        String startTime = (new SimpleDateFormat("HH:mm").format(new Date())).substring(0,2)+":00";
        try {
            startTime = get24HourFormat(minimumtime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String  endTime = "24:00";
        try {
            // "12:00 AM", the label for the slider's right end, comes back as "00:00". onCreate
            // and apply both read that as the end of the day.
            endTime = get24HourFormat(maximumtime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SharedPreferences sharedPreferences = getSharedPreferences("time_status",
                Context.MODE_PRIVATE /* MODE */);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("Time_start",startTime);
        editor.putString("Time_end",endTime);
        editor.commit();

    }

    /**
     * Turns a label from get12HourFormat back into 24-hour text for the prefs, e.g. "02:00 PM"
     * gives "14:00" and "12:00 AM" gives "00:00". An empty string throws ParseException.
     */
    private String get24HourFormat(String time)throws ParseException
    {
        final String dateFormat = "hh:mm a";
        final String dateFormatReq = "HH:mm";

        SimpleDateFormat sdf = null;
        SimpleDateFormat sdfReq = null;

        sdf = new SimpleDateFormat(dateFormat);
        sdfReq = new SimpleDateFormat(dateFormatReq);

        // Parsing and formatting use only hour, minute and AM/PM, so the date part of d plays no
        // role.
        Date d = sdf.parse(time);
        return (sdfReq.format(d));

    }
    /**
     * Writes null for the key. A null value makes SharedPreferences remove the key, so later reads
     * return their default and the apply checks see no set.
     */
    private void getAndResetPrefs(String PrefName, String Key){
        SharedPreferences prefs = getSharedPreferences(PrefName, Context.MODE_PRIVATE);
        HashSet<String> update = (HashSet<String>) prefs.getStringSet(Key, null);
        if (update != null) {
            update = null;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putStringSet(Key, update);
        editor.commit();
    }

/*********************Set Class Intensity*************************************************************************************************************************************/
    private ArrayList<IntensityBean> createList() {

        // Builds a new list on each call and keeps it in classLevelList. Each level has a fixed id
        // from "1" to "4" and starts unchecked.
        classLevelList = new ArrayList<IntensityBean>();
        classLevelList.add(new IntensityBean("Intermediate","1",false));
        classLevelList.add(new IntensityBean("Pro","2",false));
        classLevelList.add(new IntensityBean("Beginner","3",false));
        classLevelList.add(new IntensityBean("All levels","4",false));

        return classLevelList;
    }

    private void initialize() {
        // Binds all the views that onCreate and the listeners use. It must run before any of them
        // is touched.
        txt_locations = (TextView) findViewById(R.id.txt_locations);
        txt_start_time = (TextView) findViewById(R.id.txt_start_time);
        txt_class_gender = (TextView) findViewById(R.id.txt_class_gender);
        txt_class_level = (TextView) findViewById(R.id.txt_class_level);
        linr_parent_filter = (LinearLayout) findViewById(R.id.linr_parent_filter);
        scrollView_filter = (ScrollView) findViewById(R.id.scrollView_filter);
        listview_filter_locations = (ListView) findViewById(R.id.listview_filter_locations);
        linearseekbar = (LinearLayout)findViewById(R.id.linearseekbar) ;
        txt_time_range = (TextView) findViewById(R.id.txt_time_range);
        seekBar = (SeekBar) findViewById(R.id.seekBar);

        radioGenderClass = (RadioGroup) findViewById(R.id.radioGenderClass);
        RBTNAllClasses = (RadioButton) findViewById(R.id.RBTNAllClasses);
        RBTNMaleOnly = (RadioButton) findViewById(R.id.RBTNMaleOnly);
        RBTNFemaleOnly = (RadioButton) findViewById(R.id.RBTNFemaleOnly);
        lst_class_level = (ListView) findViewById(R.id.lst_class_level);
        btn_apply_filter = (Button) findViewById(R.id.btn_apply_filter);
    }
/********************* WebService call to get the locations via City name **********************************************************************************************************/
    public void callLocationWebService(final Context context) {
        // Without a connection no request is made, and only a toast is shown.
        if (Utilities.getInstance().checkInternetConnection(context)) {
            try {
                // The dialog is shown inside try, so a failure to show it does not stop the
                // request.
                progressDialog = CustomProgressBar.progressDialog(context);
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The base address comes from the "variopass.base_url" system property, with a fixed
            // fallback when the property is unset.
            Retrofit retrofit = new Retrofit.Builder().baseUrl(System.getProperty("variopass.base_url", "https://www.classbooking.example"))
                    .addConverterFactory(GsonConverterFactory.create()).build();

            RetrofitInterface restInterface = retrofit.create(RetrofitInterface.class);

            // The areas are requested for the city in AppConstants.SELECTED_CITY.
            Call<LocationList[]> call = restInterface.getFilter_Location(AppConstants.SELECTED_CITY);

            call.enqueue(new retrofit.Callback<LocationList[]>() {
                @Override
                public void onResponse(Response<LocationList[]> response, Retrofit retrofit) {
                    // The progress dialog is dismissed on both the response path and the failure
                    // path, unless the screen is already destroyed (its window is gone).
                    if (!isDestroyed())
                        progressDialog.dismiss();
                    // The body is the parsed JSON array of areas, or null when the call returned
                    // an error status.
                    obj_location_list= response.body();
                    items = new ArrayList<>();
                    // An error status comes with no body, and the empty list asks to try again.
                    for (int i = 0;obj_location_list != null && i<obj_location_list.length;i++){
                        items.add(obj_location_list[i]);
                    }
                    // An empty or missing list leaves the area list unset and asks the user to try
                    // again.
                    if (items.size() > 0) {

                        // Only the first element's succ flag is checked. When it is "1", the whole
                        // list goes to the adapter.
                        if (items.get(0).getSucc().equals("1")) {
                            adapter = new SetLocationAdapter(FilterActivity.this, items);
                            listview_filter_locations.setAdapter(adapter);
                        } else {
                            Toast.makeText(FilterActivity.this, "Please Try again!", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(FilterActivity.this, "Please Try again!", Toast.LENGTH_LONG).show();
                    }
                }
                @Override
                public void onFailure(Throwable t) {
                    // A failed call, such as a network error, also closes the dialog. Then a
                    // generic message is shown.
                    if (!isDestroyed())
                        progressDialog.dismiss();
                    Toast.makeText(context, "Something Went Wrong, Please Try again!", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            // The failure text comes from string resources rather than a literal.
            Toast.makeText(context,getResources().getString(R.string.str_toast_internet_failure), Toast.LENGTH_LONG).show();
        }
    }


  /*********************Override the Back Pressed **********************************************************************************************************************/
    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first and finishes the activity. The commits below still run in
        // this same call.
        super.onBackPressed();
        // When a reset has just happened, nothing is restored, so the cleared prefs stay as they
        // are.
        if (!filtersReset)
        {
            SharedPreferences sharedPreferences = getSharedPreferences("Gender_status", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();      /*Restore the gender selected before opening this screen*/
            editor.putString("selected Gender", selctedButtonLocal);
            editor.commit();

            SharedPreferences prefs = getSharedPreferences("time_status", Context.MODE_PRIVATE);       /*Restore the previous time range*/
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString("Time_start", localStartTime);      /*Set start time & end time*/
            edit.putString("Time_end", localEndTime);
            edit.commit();


            SharedPreferences sharedPreferencesintensity = getSharedPreferences("Intensity_status", Context.MODE_PRIVATE);     /*if previously seleceted then restore it when back is pressed*/
            SharedPreferences.Editor editor_intensity = sharedPreferencesintensity.edit();
            editor_intensity.putStringSet("sleceted Intensity", localIntensity);
            editor_intensity.commit();


            SharedPreferences sharedPreferencesLocations = getSharedPreferences("area_status", Context.MODE_PRIVATE);    /*If previously selected then restore it when back is pressed*/
            SharedPreferences.Editor editor_Locations = sharedPreferencesLocations.edit();
            editor_Locations.putStringSet("sleceted Areas", localLocations);
            editor_Locations.commit();
        }
        Utilities.getInstance().backPressedWithoutAnimation(this);

    }


    /**
     * Joins the stored set into comma-separated text. For {"A","B"} the loop builds ",A" and then
     * ",A,B", and the leading comma is cut to give "A,B". The order follows the set's iteration
     * order. The caller must make sure the set exists and is not empty, since a null set fails on
     * iterator() and an empty one fails in substring.
     */
    public String getFilterApplied(String mainkey, String key) {

        String filtered_string ="";
        // The stored set is read fresh from preferences on each call.
        Iterator i = getSharedPreferences(mainkey,Context.MODE_PRIVATE).getStringSet(key,null).iterator();
        while(i.hasNext()) {
            filtered_string = filtered_string + "," + (String)i.next();
            System.out.println("filter:"+filtered_string);
        }
        // Every element is added with a comma in front, so only this leading one needs to be cut.
        if (filtered_string.startsWith(","))
        {
            filtered_string = filtered_string.substring(1, filtered_string.length());
        }
        if (filtered_string.substring(filtered_string.length() - 1).equals(","))
        {
            filtered_string.substring(0, filtered_string.length() - 1);
        }
        return filtered_string;

    }

    /****************method to create popup(custom-popup) for button click****************/
    /**
     * Method to create the dialog for showing alert with two buttons
     */
    public void createAlertDialogTwoButton(final Context context,String btn_string1, String btn_string2, String title, String msg) {
        // A plain Dialog with a custom layout and no title bar. The caller supplies the button
        // texts and the message.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert_dialog_two);

        TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
        txt_title.setText(title);

        TextView txt_msg = (TextView) dialog.findViewById(R.id.txt_msg);
        txt_msg.setText(msg);
        final Button btn_yes = (Button) dialog.findViewById(R.id.btn_yes);
        btn_yes.setText(btn_string1);
        final Button btn_no = (Button) dialog.findViewById(R.id.btn_no);
        btn_no.setText(btn_string2);

        dialog.show();
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Set first, so the onBackPressed at the end of this handler skips the restore.
                filtersReset = true;

                /*###################### Set Time,gender ,intensity, locations all for retrieving back to Homepage Page #################################*/

                AppConstants.isTimeSet = false;
                AppConstants.refreshPage = true;
                // Reset also clears the category, which apply never touches.
                AppConstants.SELECTED_CATEGORY = "";
                AppConstants.SELECTED_AREA = "";
                AppConstants.SELECTED_TIME1 = "";
                AppConstants.SELECTED_TIME2 = "";
                AppConstants.SELECTED_GENDER = "";
                AppConstants.SELECTED_INTENSITY = "";

                // The snapshot is set to the reset state: no areas, no levels, the current hour to
                // the end of the day, and no gender.
                localLocations = null;
                localIntensity = null;
                localStartTime = (new SimpleDateFormat("HH:mm").format(new Date())).substring(0,2)+":00";
                localEndTime = "24:00";
                selctedButtonLocal = "";



                // Removes the stored area set. The adapter is then rebuilt from the already
                // fetched items, so no area shows as selected.
                getAndResetPrefs("area_status","sleceted Areas");
                adapter = null;
                adapter = new SetLocationAdapter(FilterActivity.this, items);
                adapter.notifyDataSetChanged();
                listview_filter_locations.setAdapter(adapter);


                // The level set is removed the same way, and a fresh unchecked list is built.
                getAndResetPrefs("Intensity_status","sleceted Intensity");
                adap = null;
                adap = new SetIntensityAdapter(FilterActivity.this, createList());
                adap.notifyDataSetChanged();
                lst_class_level.setAdapter(adap);

                try {
                    // Writes the current hour and "24:00" to the time prefs.
                    resetTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                SharedPreferences prefs = getSharedPreferences("Gender_status", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("selected Gender","");
                editor.commit();
                // Both the stored gender code and the radio group are cleared, so apply would find
                // no button checked.
                radioGenderClass.clearCheck();

                // The maximum is set before the minimum, so the slider shows the reset range: the
                // current hour to 24.
                rangeSeekBar.setSelectedMaxValue(24);
                rangeSeekBar.setSelectedMinValue(Integer.parseInt((new SimpleDateFormat("HH:mm").format(new Date())).substring(0, 2)));
                try {
                    // Shows the reset range. At 14:37 the label is "02:00 PM to 12:00 AM".
                    txt_time_range.setText(get12HourFormat((new SimpleDateFormat("HH:mm").format(new Date())).substring(0,2)+":00") + " to " + get12HourFormat("24:00"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Utilities.getInstance().showToast(FilterActivity.this, "All filters are resetted successfully. ");
                // This leaves the screen. Because filtersReset is true, nothing is restored on the way
                // out.
                onBackPressed();
            }
        });

        // No only closes the dialog and changes nothing.
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen view is reported again each time the screen comes back to the front.
        MyApplication.getInstance().trackScreenView("Filters ");
    }
}
