/*
 * Shows a floating menu dialog over the class, location and community lists. From it the user can
 * open the filter screen, switch between list and map display, or re-sort the shown list by time,
 * distance or name. Nearly all state is shared through static fields. AppConstants holds the
 * current tab, the map mode, the chosen sort and the lists, while the host activities and list
 * fragments expose their sort button, adapters and RecyclerViews statically. Each action changes
 * the shared list in place or calls the map callback, then dismisses the dialog, and dismissing
 * makes the host's sort button visible again.
 */
package com.daltenex.variopass.dialogfragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daltenex.variopass.FilterActivity;
import com.daltenex.variopass.HomeActivity;
import com.daltenex.variopass.MyApplication;
import com.daltenex.variopass.R;
import com.daltenex.variopass.SelectedMainCategoryActivity;
import com.daltenex.variopass.adapter.AllClassesAdapter;
import com.daltenex.variopass.adapter.LocationsAdapter;
import com.daltenex.variopass.bean.AllClassesBean;
import com.daltenex.variopass.bean.AllClassesMainBean;
import com.daltenex.variopass.bean.LocationsBean;
import com.daltenex.variopass.fragment.AllClassesFragment;
import com.daltenex.variopass.fragment.CommunitiesFragment;
import com.daltenex.variopass.fragment.LocationsFragment;
import com.daltenex.variopass.intrfc.MapInterface_RecyclerView;
import com.daltenex.variopass.utils.AppConstants;
import com.daltenex.variopass.utils.Utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * It is the dialog fragment to show Menu (Filter,Sort
 * Proximity etc) which appear at time of click event
 * of fixed floating button(at bottom right).
 */
public class FloatActionFragment extends DialogFragment {
    CoordinatorLayout coord_dialogfragment;
    /**
     * Rows that each hold one option's button and label, so hiding a row removes that whole option
     * from the menu; reltv_parent is the layout whose touch listener closes the menu.
     */
    RelativeLayout reltv_filter,reltv_sort_time,reltv_sort_proximity,reltv_sort_alphabetically,reltv_listview,reltv_mapview,reltv_parent;
    /**
     * Labels of the options; setDefaultColor turns exactly one of them blue to mark the active
     * sort.
     */
    TextView txt_filter, txt_sort_proximity, txt_sort_time, txt_listview, txt_sort_alphabetically, txt_mapview;
    FloatingActionButton fab_filter, fab_sort_proximity, fab_sort_time, fab_sort_alphabetically, fab_listview, fab_mapview;
    /**
     * Callback into the host that switches between list and map. It stays null until
     * Set_MapInterface_RecyclerView is called, and both the list and map buttons use it.
     */
    MapInterface_RecyclerView obj_MapInterface_RecyclerView;
    double latitude = 0.0, longitude = 0.0;

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (AppConstants.isTabClicked.equals("0")){
            SelectedMainCategoryActivity.fab_sort.setVisibility(View.VISIBLE);
        }else {
            HomeActivity.fab_sort.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (AppConstants.isTabClicked.equals("0")){
            SelectedMainCategoryActivity.fab_sort.setVisibility(View.VISIBLE);
        }else {
            HomeActivity.fab_sort.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // windowAnimations is set on the live window attributes, so the DialogSlideAnim style
        // governs how the menu enters and leaves.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogSlideAnim;
        Drawable d = new ColorDrawable(Color.BLACK);
        // setAlpha takes 0 to 255, so 20 gives black at about 8% opacity (20 / 255 ≈ 0.078). The
        // result is a faint dim behind the menu in place of the default dialog background.
        d.setAlpha(20);
        getDialog().getWindow().setBackgroundDrawable(d);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be removed before the dialog's content is set, because Android
        // rejects requestWindowFeature once content has been added; that is why this runs before
        // anything else here.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.dialogfragment_floatbtns, container, false);
        // The same screen view is also tracked in onResume.
        MyApplication.getInstance().trackScreenView("Sort Button");

        coord_dialogfragment = (CoordinatorLayout)rootView.findViewById(R.id.coord_dialogfragment);
        reltv_filter = (RelativeLayout) rootView.findViewById(R.id.reltv_filter);
        reltv_sort_time = (RelativeLayout) rootView.findViewById(R.id.reltv_sort_time);
        reltv_sort_proximity = (RelativeLayout) rootView.findViewById(R.id.reltv_sort_proximity);
        reltv_sort_alphabetically = (RelativeLayout) rootView.findViewById(R.id.reltv_sort_alphabetically);
        reltv_listview = (RelativeLayout) rootView.findViewById(R.id.reltv_listview);
        reltv_mapview = (RelativeLayout) rootView.findViewById(R.id.reltv_mapview);

        txt_filter = (TextView) rootView.findViewById(R.id.txt_filter);
        txt_sort_proximity = (TextView) rootView.findViewById(R.id.txt_sort_proximity);
        txt_sort_time = (TextView) rootView.findViewById(R.id.txt_sort_time);
        txt_listview = (TextView) rootView.findViewById(R.id.txt_listview);
        txt_sort_alphabetically = (TextView) rootView.findViewById(R.id.txt_sort_alphabetically);
        txt_mapview = (TextView) rootView.findViewById(R.id.txt_mapview);

        fab_filter = (FloatingActionButton) rootView.findViewById(R.id.fab_filter);
        fab_sort_proximity = (FloatingActionButton) rootView.findViewById(R.id.fab_sort_proximity);
        fab_sort_time = (FloatingActionButton) rootView.findViewById(R.id.fab_sort_time);
        fab_sort_alphabetically = (FloatingActionButton) rootView.findViewById(R.id.fab_sort_alphabetically);
        fab_listview = (FloatingActionButton) rootView.findViewById(R.id.fab_listview);
        fab_mapview = (FloatingActionButton) rootView.findViewById(R.id.fab_mapview);

        // The filter button shows the applied icon when any filter is active: a time range is set,
        // or an area, gender or intensity is non-empty. Only when all four are cleared does it
        // show the plain icon. The same check runs again in onResume.
        if (AppConstants.isTimeSet || !AppConstants.SELECTED_AREA.equals("") || !AppConstants.SELECTED_GENDER.equals("") || !AppConstants.SELECTED_INTENSITY.equals("")) {
            fab_filter.setImageResource(R.mipmap.filter_selected_applied);
        }else {
            fab_filter.setImageResource(R.mipmap.filter_selected);
        }
        reltv_parent = (RelativeLayout) rootView.findViewById(R.id.reltv_parent);

        /**
         * Highlights the text of the currently selected
         * sort option.
         */

        if (AppConstants.fabClickedIs.equals("proximity")) {
            // If fabClickedIs holds none of the three values checked here, every label keeps the
            // colour the layout gives it.
            setDefaultColor(txt_sort_proximity);
        }else if (AppConstants.fabClickedIs.equals("time")){
            setDefaultColor(txt_sort_time);
        }else if (AppConstants.fabClickedIs.equals("alpha")){
            setDefaultColor(txt_sort_alphabetically);
        }
        // Any touch that reaches reltv_parent closes the menu on the first touch event it
        // receives. Returning false means the listener does not consume the event.
        reltv_parent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (AppConstants.isTabClicked.equals("0")){
                    SelectedMainCategoryActivity.fab_sort.setVisibility(View.VISIBLE);
                }else {
                    HomeActivity.fab_sort.setVisibility(View.VISIBLE);
                }
                getDialog().dismiss();
                return false;
            }
        });
        /**
         * Handle visibility of menu on the basics
         * of Map Clicked or List Clicked and tab
         * currently shown up (at top).
         */
        if (AppConstants.isTabClicked.equals("0")) {
            // Tab "0" in map mode leaves only the list switch, plus the filter, which is never
            // hidden. In list mode every option except the list switch is shown.
            if (AppConstants.isMapClicked) {
                reltv_sort_alphabetically.setVisibility(View.GONE);
                reltv_mapview.setVisibility( View.GONE);
                reltv_sort_time.setVisibility(View.GONE);
                reltv_sort_proximity.setVisibility(View.GONE);
                reltv_listview.setVisibility(View.VISIBLE);
            } else {
                reltv_sort_alphabetically.setVisibility(View.VISIBLE);
                reltv_mapview.setVisibility(View.VISIBLE);
                reltv_sort_time.setVisibility(View.VISIBLE);
                reltv_listview.setVisibility(View.GONE);
                reltv_sort_proximity.setVisibility(View.VISIBLE);
            }
        }else if (AppConstants.isTabClicked.equals("1")) {
            // Tab "1" never offers time or proximity sorting in either mode; only name sorting and
            // the map switch change with the map flag.
            if (AppConstants.isMapClicked) {
                reltv_sort_alphabetically.setVisibility(View.GONE);
                reltv_mapview.setVisibility(View.GONE);
                reltv_listview.setVisibility(View.VISIBLE);
            }else {
                reltv_sort_alphabetically.setVisibility(View.VISIBLE);
                reltv_mapview.setVisibility(View.VISIBLE);
                reltv_listview.setVisibility(View.GONE);
            }
            reltv_sort_proximity.setVisibility(View.GONE);
            reltv_sort_time.setVisibility(View.GONE);
        } else if (AppConstants.isTabClicked.equals("2")) {
            // Tabs "2" and "3" follow the same rules as tab "0". A tab value outside "0" to "3"
            // leaves every row as the layout defines it.
            if (AppConstants.isMapClicked) {
                reltv_sort_alphabetically.setVisibility(View.GONE);
                reltv_mapview.setVisibility(View.GONE);
                reltv_sort_time.setVisibility(View.GONE);
                reltv_sort_proximity.setVisibility(View.GONE);
                reltv_listview.setVisibility(View.VISIBLE);
            }else {
                reltv_sort_alphabetically.setVisibility(View.VISIBLE);
                reltv_mapview.setVisibility(View.VISIBLE);
                reltv_sort_time.setVisibility(View.VISIBLE);
                reltv_sort_proximity.setVisibility(View.VISIBLE);
                reltv_listview.setVisibility(View.GONE);
            }
        } else if (AppConstants.isTabClicked.equals("3")) {
            if (AppConstants.isMapClicked) {
                reltv_sort_alphabetically.setVisibility(View.GONE);
                reltv_mapview.setVisibility( View.GONE);
                reltv_sort_time.setVisibility(View.GONE);
                reltv_sort_proximity.setVisibility(View.GONE);
                reltv_listview.setVisibility(View.VISIBLE);
            } else {
                reltv_sort_alphabetically.setVisibility(View.VISIBLE);
                reltv_mapview.setVisibility(View.VISIBLE);
                reltv_sort_time.setVisibility(View.VISIBLE);
                reltv_sort_proximity.setVisibility(View.VISIBLE);
                reltv_listview.setVisibility(View.GONE);
            }
        }
        fab_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sort button is restored before the filter screen starts; the menu is then
                // dismissed.
                if (AppConstants.isTabClicked.equals("0")){
                    SelectedMainCategoryActivity.fab_sort.setVisibility(View.VISIBLE);
                }else {
                    HomeActivity.fab_sort.setVisibility(View.VISIBLE);
                }
                Utilities.getInstance().startIntent(getActivity(), FilterActivity.class);
                getDialog().dismiss();
            }
        });

        /**
         * Switches back to the list view.
         */
        fab_listview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppConstants.isTabClicked.equals("0")){
                    SelectedMainCategoryActivity.fab_sort.setVisibility(View.VISIBLE);
                }else {
                    HomeActivity.fab_sort.setVisibility(View.VISIBLE);
                }
                // isMapClicked is cleared before the callback, so the next time the menu opens it
                // shows the map and sort rows again. The callback must have been set through
                // Set_MapInterface_RecyclerView; it is told false here.
                AppConstants.isMapClicked = false;
                obj_MapInterface_RecyclerView.MapViewRecycler_Visibility(false);
                getDialog().dismiss();
            }
        });

        /**
         * Switches to the map view if play services
         * are up to date.
         */
        fab_mapview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Map mode is entered only when play services are flagged as current. Otherwise a
                // toast explains why and isMapClicked keeps its value. The dialog closes in both
                // cases, and onDismiss still restores the sort button.
                if (AppConstants.PLAY_SERVICES_UPTO_DATE) {
                    AppConstants.isMapClicked = true;
                    if (AppConstants.isTabClicked.equals("0")){
                        SelectedMainCategoryActivity.fab_sort.setVisibility(View.VISIBLE);
                    }else {
                        HomeActivity.fab_sort.setVisibility(View.VISIBLE);
                    }
                    obj_MapInterface_RecyclerView.MapViewRecycler_Visibility(true);
                }else {
                    Toast.makeText(getActivity(), "You need to update the play services for maps to work", Toast.LENGTH_LONG).show();
                }
                getDialog().dismiss();
            }
        });

        /**
         * Shows the sorted list according to proximity.
         * It calculates distance between two specified geo point;
         * without a stored user location it falls back to time.
         */
        fab_sort_proximity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppConstants.isTabClicked.equals("0")){
                    SelectedMainCategoryActivity.fab_sort.setVisibility(View.VISIBLE);
                }else {
                    HomeActivity.fab_sort.setVisibility(View.VISIBLE);
                }
                // A stored coordinate of exactly 0.0, the default read when nothing is saved,
                // counts as no location. Both latitude and longitude must be non-zero for distance
                // sorting; otherwise the list is sorted by time. Tab "1" has no proximity option,
                // so for it this handler only closes the menu.
                if (Utilities.getInstance().getPreferencesLatLong(getActivity(),getActivity().getResources().getString(R.string.str_pref_main_user_details),getActivity().getResources().getString(R.string.str_pref_latitude),0.0F)!=0.0 && Utilities.getInstance().getPreferencesLatLong(getActivity(),getActivity().getResources().getString(R.string.str_pref_main_user_details),getActivity().getResources().getString(R.string.str_pref_longitude),0.0F)!=0.0 ) {
                    if (AppConstants.isTabClicked.equals("0")) {
                        // Each tab pairs its raw response bean with the shared list its adapter
                        // shows. sortByDistance filters the response into that list and sorts it
                        // there.
                        sortByDistance(getActivity(),SelectedMainCategoryActivity.selectionAllClassesBeans,AppConstants.selectionAllClassBeans,SelectedMainCategoryActivity.selectionAllClassesAdapter,SelectedMainCategoryActivity.recycle_view);
                    } else if (AppConstants.isTabClicked.equals("2")) {
                        sortByDistance(getActivity(),AllClassesFragment.allClassesBeans,AppConstants.allClassesBeans,AllClassesFragment.allClassesAdapter,AllClassesFragment.recycle_view);
                    } else if (AppConstants.isTabClicked.equals("3")) {
                        sortByDistance(getActivity(),CommunitiesFragment.communitiesBeans,AppConstants.communitiesBeans,CommunitiesFragment.communitiesAdapter,CommunitiesFragment.recycle_view);
                    }
                }else {
                    if (AppConstants.isTabClicked.equals("0")) {
                        // The fallback passes the same beans sortByTime gets from the time option,
                        // so the list and highlight end up as if time had been chosen.
                        sortByTime(SelectedMainCategoryActivity.selectionAllClassesBeanByTime,AppConstants.selectionAllClassBeans,SelectedMainCategoryActivity.selectionAllClassesAdapter,SelectedMainCategoryActivity.recycle_view);
                    }else if (AppConstants.isTabClicked.equals("2")) {
                        sortByTime(AllClassesFragment.allClassesBeanByTime,AppConstants.allClassesBeans,AllClassesFragment.allClassesAdapter,AllClassesFragment.recycle_view);
                    }else if (AppConstants.isTabClicked.equals("3")) {
                        sortByTime(CommunitiesFragment.communitiesBeansByTime,AppConstants.communitiesBeans,CommunitiesFragment.communitiesAdapter,CommunitiesFragment.recycle_view);
                    }
                }
                getDialog().dismiss();
            }
        });

        /**
         * Shows the sorted list according to time.
         */
        fab_sort_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppConstants.isTabClicked.equals("0")){
                    SelectedMainCategoryActivity.fab_sort.setVisibility(View.VISIBLE);
                }else {
                    HomeActivity.fab_sort.setVisibility(View.VISIBLE);
                }
                // The choice is logged before any list work, so it is recorded even when no tab
                // branch matches.
                MyApplication.getInstance().trackEvent("Sort", "Sort By", "Sort By Time");
                if (AppConstants.isTabClicked.equals("0")) {
                    sortByTime(SelectedMainCategoryActivity.selectionAllClassesBeanByTime,AppConstants.selectionAllClassBeans,SelectedMainCategoryActivity.selectionAllClassesAdapter,SelectedMainCategoryActivity.recycle_view);
                } else if (AppConstants.isTabClicked.equals("2")) {
                    sortByTime(AllClassesFragment.allClassesBeanByTime,AppConstants.allClassesBeans,AllClassesFragment.allClassesAdapter,AllClassesFragment.recycle_view);
                } else if (AppConstants.isTabClicked.equals("3")) {
                    sortByTime(CommunitiesFragment.communitiesBeansByTime,AppConstants.communitiesBeans,CommunitiesFragment.communitiesAdapter,CommunitiesFragment.recycle_view);
                }
                getDialog().dismiss();
            }
        });

        /**
         * Shows the sorted list according to alphabetic function of class_name.
         */
        fab_sort_alphabetically.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppConstants.isTabClicked.equals("0")){
                    SelectedMainCategoryActivity.fab_sort.setVisibility(View.VISIBLE);
                }else {
                    HomeActivity.fab_sort.setVisibility(View.VISIBLE);
                }
                MyApplication.getInstance().trackEvent("Sort", "Sort By", "Sort Alphabetically");
                // The choice is saved before the highlight, so the label stays highlighted when
                // the menu reopens through the check near the top of onCreateView.
                AppConstants.fabClickedIs = "alpha";
                setDefaultColor(txt_sort_alphabetically);
                if (AppConstants.isTabClicked.equals("0")){
                    /**
                     * Sorts the list on the basics of alphabetical function.
                     */
                    if (AppConstants.selectionAllClassBeans!=null && AppConstants.selectionAllClassBeans.size()>0) {
                        // The shared list is sorted in place, ignoring case: "boxing", "Aerobics",
                        // "Yoga" becomes "Aerobics", "boxing", "Yoga". A null or empty list is
                        // left as it is and no adapter is set.
                        Collections.sort(AppConstants.selectionAllClassBeans, new Comparator<AllClassesBean>() {
                            public int compare(AllClassesBean s1, AllClassesBean s2) {
                                return s1.getClass_name().compareToIgnoreCase(s2.getClass_name());
                            }
                        });
                        // A new adapter over the sorted list is attached to the RecyclerView; the
                        // existing one is not notified.
                        SelectedMainCategoryActivity.recycle_view.setAdapter(new AllClassesAdapter(getActivity(), AppConstants.selectionAllClassBeans));
                    }
                }else if (AppConstants.isTabClicked.equals("1")){
                    if (AppConstants.locationsBeans!=null && AppConstants.locationsBeans.size()>0) {
                        // Location entries are ordered by business name, while the class tabs use
                        // class name.
                        Collections.sort(AppConstants.locationsBeans, new Comparator<LocationsBean>() {
                            public int compare(LocationsBean s1, LocationsBean s2) {
                                return s1.getBusinessName().compareToIgnoreCase(s2.getBusinessName());
                            }
                        });
                        LocationsFragment.recycle_view.setAdapter(new LocationsAdapter(getActivity(), AppConstants.locationsBeans));
                    }
                }else if (AppConstants.isTabClicked.equals("2")){
                    /**
                     * Sorts the list on the basics of alphabetical function.
                     */
                    if (AppConstants.allClassesBeans!=null && AppConstants.allClassesBeans.size()>0) {
                        Collections.sort(AppConstants.allClassesBeans, new Comparator<AllClassesBean>() {
                            public int compare(AllClassesBean s1, AllClassesBean s2) {
                                return s1.getClass_name().compareToIgnoreCase(s2.getClass_name());
                            }
                        });
                        AllClassesFragment.recycle_view.setAdapter(new AllClassesAdapter(getActivity(), AppConstants.allClassesBeans));
                    }
                }else if (AppConstants.isTabClicked.equals("3")){
                    if (AppConstants.communitiesBeans!=null && AppConstants.communitiesBeans.size()>0) {
                        /**
                         * Sorts the list on the basics of alphabetical function.
                         */
                        Collections.sort(AppConstants.communitiesBeans, new Comparator<AllClassesBean>() {
                            public int compare(AllClassesBean s1, AllClassesBean s2) {
                                return s1.getClass_name().compareToIgnoreCase(s2.getClass_name());
                            }
                        });
                        // Tab "3" uses the same bean type, comparator and adapter type as tabs "0"
                        // and "2", only over the communities list.
                        CommunitiesFragment.recycle_view.setAdapter(new AllClassesAdapter(getActivity(), AppConstants.communitiesBeans));
                    }
                }
                getDialog().dismiss();
            }
        });
        return rootView;
    }

    /**
     * To fill the list in time order, leaving out classes
     * whose only schedule is reserved.
     *
     * @param allClassesBean             the model class.
     * @param allClassesBeanArrayList    the array list for data.
     * @param allClassesAdapter          the adapter class.
     * @param recyclerView               the recyclerView UI.
     */
    public void sortByTime(AllClassesMainBean allClassesBean, ArrayList<AllClassesBean> allClassesBeanArrayList,AllClassesAdapter allClassesAdapter,RecyclerView recyclerView){
        // The sort choice and highlight are set first, so they change even when the response is
        // missing and nothing is listed.
        AppConstants.fabClickedIs = "time";
        setDefaultColor(txt_sort_time);
        // A null response leaves the shared list untouched and only shows a toast. The list is
        // cleared only when a response exists.
        if (allClassesBean!=null){
            if (allClassesBeanArrayList.size()>0){
                // The list is cleared before rebuilding so no class appears twice. No sort is
                // applied afterwards, so the list takes the order of the response's data.
                allClassesBeanArrayList.clear();
            }
            // succ "1" fills the list; "0" shows a toast and leaves it empty. Any other value
            // leaves it empty without a message.
            if (allClassesBean.getSucc().equals("1")) {
                for (int i = 0; i < allClassesBean.getData().size(); i++) {
                    if (allClassesBean.getData().get(i).getClass_name().startsWith(" ")) {
                        // A name starting with a space loses that space, e.g. " Yoga" becomes
                        // "Yoga".
                        allClassesBean.getData().get(i).setClass_name(allClassesBean.getData().get(i).getClass_name().substring(1,allClassesBean.getData().get(i).getClass_name().length()));
                    }
                    // Classes with no schedule are never added, and a class whose only schedule is
                    // reserved is skipped. Any other class is added once.
                    if (allClassesBean.getData().get(i).getSchd().size() > 0) {
                        for (int j = 0;j<allClassesBean.getData().get(i).getSchd().size();j++){
                            // With a single reserved schedule the class is skipped; with a single
                            // open one it is added. With two or more schedules the else branch
                            // runs at j = 0 whatever they hold, so the class is added.
                            if (allClassesBean.getData().get(i).getSchd().size()==1 && allClassesBean.getData().get(i).getSchd().get(j).getIs_reserved().equals("1")){
                            }else {
                                allClassesBeanArrayList.add(allClassesBean.getData().get(i));
                                // The break stops a class from being added once for each schedule
                                // it has.
                                break;
                            }
                        }
                    }
                }
            }else if (allClassesBean.getSucc().equals("0")){
                Utilities.getInstance().showToast(getActivity(),"No classes found. ");
            }
        }else {
            Utilities.getInstance().showToast(getActivity(),"No classes found. ");
        }
        // A null adapter means the shared list changes without a refresh here.
        if (allClassesAdapter!=null)
            allClassesAdapter.notifyDataSetChanged();
    }

    /**
     * To sort the list according to distance from the user location
     *
     * @param context                    the context specifying the parent context.
     * @param allClassesBeans            the array list for data.
     * @param allClassesBeanArrayList    the array list for data.
     * @param allClassesAdapter          the adapter class.
     * @param recyclerView               the recyclerView UI.
     */
    public void sortByDistance(final Context context,AllClassesMainBean allClassesBeans,ArrayList<AllClassesBean> allClassesBeanArrayList,AllClassesAdapter allClassesAdapter,RecyclerView recyclerView){
        // As in sortByTime, the choice and highlight are recorded before the response is checked.
        AppConstants.fabClickedIs = "proximity";
        setDefaultColor(txt_sort_proximity);
        /**
         * First checks if main json object is not null
         * then iterates through sub array and get json
         * object of that particular index to get data.
         */
        if (allClassesBeans!=null){
            // The shown list is rebuilt from the response, as in sortByTime.
            allClassesBeanArrayList.clear();
            // Unlike sortByTime, this edits the response data in place. Fully reserved classes and
            // reserved schedules are removed, so later reads of the same response see the pruned
            // data.
            if (allClassesBeans.getSucc().equals("1")) {
                for (int i = 0; i < allClassesBeans.getData().size(); i++) {
                    // A distance is computed only when both coordinates are non-empty after
                    // checkNullity and neither contains a comma; Double.valueOf then parses them.
                    // A class with an empty coordinate gets 0.0. A class with a comma in a
                    // coordinate keeps the distance it already had.
                    if (!Utilities.getInstance().checkNullity(allClassesBeans.getData().get(i).getLat()).equals("") && !Utilities.getInstance().checkNullity(allClassesBeans.getData().get(i).getLng()).equals("")) {
                        if (!allClassesBeans.getData().get(i).getLat().contains(",") && !allClassesBeans.getData().get(i).getLng().contains(",")) {
                            // The user's coordinates are read from the same preference keys for
                            // every class. When called from the proximity handler they have
                            // already passed its non-zero check.
                            double dist = Utilities.getInstance().distance(Utilities.getInstance().getPreferencesLatLong(context, context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_latitude), 0.0F), Utilities.getInstance().getPreferencesLatLong(context,context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_longitude), 0.0F), Double.valueOf(allClassesBeans.getData().get(i).getLat()), Double.valueOf(allClassesBeans.getData().get(i).getLng()));
                            allClassesBeans.getData().get(i).setDistance(dist);
                        }
                    }else {
                        allClassesBeans.getData().get(i).setDistance(0.0);
                    }
                    if (allClassesBeans.getData().get(i).getSchd().size()>0){
                        for (int j=0;j<allClassesBeans.getData().get(i).getSchd().size();j++){
                            // A class whose only schedule is reserved is removed from the
                            // response. For a class with several schedules, each reserved one the
                            // loop reaches is removed from its schedule list.
                            if (allClassesBeans.getData().get(i).getSchd().size()==1 && allClassesBeans.getData().get(i).getSchd().get(j).getIs_reserved().equals("1")){
                                allClassesBeans.getData().remove(i);
                                // The next class has moved to index i; check it in the next round
                                i--;
                                break;
                            }else if (allClassesBeans.getData().get(i).getSchd().size()>1 && allClassesBeans.getData().get(i).getSchd().get(j).getIs_reserved().equals("1")){
                                allClassesBeans.getData().get(i).getSchd().remove(j);
                            }
                        }
                    }
                }

                // Only classes that have a distance are copied into the list the adapter shows.
                for (int i = 0; i < allClassesBeans.getData().size(); i++) {
                    // A distance can still be null only when a coordinate held a comma and no
                    // distance was set before; such classes are left out of the shown list.
                    if (allClassesBeans.getData().get(i).getDistance() != null) {
                        allClassesBeanArrayList.add(allClassesBeans.getData().get(i));
                    }
                }

                /**
                 * Stores the error messages of the response by id.
                 */
                for (int i = 0; i < allClassesBeans.getErr_msg().size(); i++) {
                    AppConstants.errorMsgBeans.put(allClassesBeans.getErr_msg().get(i).getMsg_id(), allClassesBeans.getErr_msg().get(i).getMsg_con());
                }

            }else if (allClassesBeans.getSucc().equals("0")){
                Utilities.getInstance().showToast(context,"No classes found. ");
            }
            // The list is sorted ascending by distance, so classes with no coordinates (0.0) come
            // first: 3.2, 0.0 and 1.5 become 0.0, 1.5, 3.2. When succ is not "1" the list was just
            // cleared, so there is nothing to sort.
            Collections.sort(allClassesBeanArrayList, new Comparator<AllClassesBean>() {
                public int compare(AllClassesBean s1, AllClassesBean s2) {
                    return s1.getDistance().compareTo(s2.getDistance());
                }
            });
        }else {
            Utilities.getInstance().showToast(context,"No classes found. ");
        }
        // The adapter passed in is notified only if it exists, as in sortByTime.
        if (allClassesAdapter!=null)
            allClassesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen view and the filter icon check repeat on each resume, so the icon follows the
        // shared filter fields whenever the fragment comes back to the foreground.
        MyApplication.getInstance().trackScreenView("Sort Button");

        if (AppConstants.isTimeSet || !AppConstants.SELECTED_AREA.equals("") || !AppConstants.SELECTED_GENDER.equals("") || !AppConstants.SELECTED_INTENSITY.equals("")) {
            fab_filter.setImageResource(R.mipmap.filter_selected_applied);
        }else {
            fab_filter.setImageResource(R.mipmap.filter_selected);
        }
    }

    /**
     * Sets the callback used to switch between map and list view.
     *
     * @param m_MapInterface_RecyclerView    the interface class type.
     */
    public void Set_MapInterface_RecyclerView(MapInterface_RecyclerView m_MapInterface_RecyclerView) {
        // The host must call this before the list or map buttons are tapped, because both of their
        // handlers call the stored callback directly.
        obj_MapInterface_RecyclerView = m_MapInterface_RecyclerView;
    }

    /**
     * Sets all menu texts to white and highlights
     * the given one in blue.
     *
     * @param txt    the text view UI.
     */
    public void setDefaultColor(TextView txt){
        // All six labels are first reset to white, and the chosen one is turned blue last, so
        // exactly one label is highlighted. The fragment must be attached, since the colours are
        // read through getActivity().
        txt_sort_proximity.setTextColor(getActivity().getResources().getColor(R.color.white));
        txt_sort_alphabetically.setTextColor(getActivity().getResources().getColor(R.color.white));
        txt_filter.setTextColor(getActivity().getResources().getColor(R.color.white));
        txt_listview.setTextColor(getActivity().getResources().getColor(R.color.white));
        txt_mapview.setTextColor(getActivity().getResources().getColor(R.color.white));
        txt_sort_time.setTextColor(getActivity().getResources().getColor(R.color.white));
        txt_sort_proximity.setTextColor(getActivity().getResources().getColor(R.color.white));
        txt.setTextColor(getActivity().getResources().getColor(R.color.blue));

    }
}
