/*
 * Shows the classes of one selected category. onCreate builds a horizontal date strip and a
 * vertical class list, then getSelectionCategoryClasses sends a Retrofit request built from the
 * filter values held in AppConstants. The response takes one of two paths: when a location is
 * stored, setClassesByDistance computes a distance for each class and sorts by it; otherwise the
 * classes keep the server's order. Both paths drop reserved schedules and copy the classes into
 * AppConstants.selectionAllClassBeans, the list the static adapter draws, so onCreate must set the
 * static views and that list before any load. A floating button can be dragged around the screen,
 * and a tap on it opens a dialog that switches between the list and a map fragment.
 */
package com.daltenex.variopass;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltenex.variopass.adapter.AllClassesAdapter;
import com.daltenex.variopass.adapter.DateAdapter;
import com.daltenex.variopass.bean.AllClassesBean;
import com.daltenex.variopass.bean.AllClassesMainBean;
import com.daltenex.variopass.bean.DateBean;
import com.daltenex.variopass.dialogfragment.FloatActionFragment;
import com.daltenex.variopass.fragment.MapsFragment;
import com.daltenex.variopass.intrfc.MapInterface_RecyclerView;
import com.daltenex.variopass.utils.AppConstants;
import com.daltenex.variopass.utils.CustomProgressBar;
import com.daltenex.variopass.utils.Utilities;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class SelectedMainCategoryActivity extends AppCompatActivity {

	Toolbar toolbar_actionbar;
	TextView txt_title;

	/**
	 * Static so that the static loader and setClassesByDistance can reach the views; each onCreate
	 * replaces them with the newest screen's views.
	 */
	public static FloatingActionButton fab_sort;
	public static RecyclerView recycle_view;
	public static TextView txt;
	/**
	 * Response used by the distance path; setClassesByDistance edits its data in place, removing
	 * classes and schedules and setting distances.
	 */
	public static AllClassesMainBean selectionAllClassesBeans;
	/**
	 * Response used by the time path, which trims names and drops reserved schedules in place
	 * before copying.
	 */
	public static AllClassesMainBean selectionAllClassesBeanByTime;
	/**
	 * Draws AppConstants.selectionAllClassBeans and is notified after each load fills that list.
	 */
	public static AllClassesAdapter selectionAllClassesAdapter = null;
	public FragmentManager manager;

	/**
	 * Last drag point inside reltv, in pixels, updated on every drag location event and used as
	 * the button's top-left margin on drop.
	 */
	int x_cord = 0;
	int y_cord = 0;
	/**
	 * Screen size in pixels, set in onCreate, which the drop handler clamps the button against.
	 */
	int maxX = 0;
	int maxY = 0;
	/**
	 * Holds the map fragment and is shown in place of linr_list when the map is chosen.
	 */
	FrameLayout sample_content_fragment;
	RelativeLayout reltv;
	LinearLayout linr_list, linr_parent;

	RecyclerView recyclerView;
	DateAdapter dateAdapter = null;
	ArrayList<DateBean> dateBeanArrayList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_selected_maincategory);
		MyApplication.getInstance().trackScreenView(
				"Selections-Classes Screen");

		toolbar_actionbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
		setSupportActionBar(toolbar_actionbar);

		txt_title = (TextView) toolbar_actionbar.findViewById(R.id.txt_title);
		txt_title.setText(AppConstants.SELECTION_CATEGORY_NAME);

		ImageButton btn_back = (ImageButton) toolbar_actionbar.findViewById(R
				.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppConstants.isMapClicked = false;
				Utilities.getInstance().backPressed(SelectedMainCategoryActivity.this);
			}
		});

		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		linr_parent = (LinearLayout) findViewById(R.id.linr_parent);

		fab_sort = (FloatingActionButton) findViewById(R.id.fab_sort);

		recycle_view = (RecyclerView) findViewById(R.id.recycle_view);

		txt = (TextView) findViewById(R.id.txt);
		reltv = (RelativeLayout) findViewById(R.id.reltv);
		linr_list = (LinearLayout) findViewById(R.id.linr_list);
		sample_content_fragment = (FrameLayout) findViewById(R.id.sample_content_fragment);

		if (!AppConstants.isTimeSet && AppConstants.SELECTED_CATEGORY.equals(
				"") && AppConstants.SELECTED_AREA.equals("")
				&& AppConstants.SELECTED_TIME1.equals("") && AppConstants
				.SELECTED_TIME2.equals("") && AppConstants.SELECTED_GENDER
				.equals("") && AppConstants.SELECTED_INTENSITY.equals("")) {
		}
		// Dates scroll sideways in recyclerView, while the classes scroll down in recycle_view.
		LinearLayoutManager llm = new LinearLayoutManager(this);
		llm.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(llm);


		LinearLayoutManager llm1 = new LinearLayoutManager(this);
		llm1.setOrientation(LinearLayoutManager.VERTICAL);
		recycle_view.setLayoutManager(llm1);

		maxX = getResources().getDisplayMetrics().widthPixels;
		maxY = getResources().getDisplayMetrics().heightPixels;

		dateAdapter = new DateAdapter(this);
		recyclerView.setAdapter(dateAdapter);

		// A fresh shared list for each screen, handed to the adapter; the loaders clear and refill
		// this same list and then notify the adapter.
		AppConstants.selectionAllClassBeans = new ArrayList<AllClassesBean>();
		selectionAllClassesAdapter = new AllClassesAdapter(this,
				AppConstants.selectionAllClassBeans);
		recycle_view.setAdapter(selectionAllClassesAdapter);

		// Without a connection only a toast is shown, and the list stays empty until a later load.
		if (Utilities.getInstance().checkInternetConnection(this)) {
			getSelectionCategoryClasses(this);
		} else {
			Utilities.getInstance().showToast(this,
					getResources().getString(R.string.str_toast_internet_failure));
		}

		// The button itself is the drag's local state and shadow. It is hidden while dragging, and
		// the drop handler or the end of the drag shows it again.
		fab_sort.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {

				// An empty clip; the drop handler reads only the drag coordinates, not the clip.
				ClipData data = ClipData.newPlainText("", "");
				View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
						fab_sort);
				fab_sort.startDrag(data, shadowBuilder, fab_sort, 0);
				fab_sort.setVisibility(View.INVISIBLE);
				return true;
			}
		});

		fab_sort.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The button is hidden before the dialog opens.
				fab_sort.setVisibility(View.INVISIBLE);
				FragmentManager fm = getSupportFragmentManager();
				FloatActionFragment dialogFragment = new FloatActionFragment();
				dialogFragment
						.Set_MapInterface_RecyclerView(new MapInterface_RecyclerView() {

							@Override
							public void MapViewRecyclerChane_Position(
									int mposition) {

							}

							@Override
							public void MapViewRecycler_Visibility(
									boolean mvisibility) {

								// True swaps the list for the map fragment. False returns to the
								// list, clears the map flag and reloads the list for the day chosen on the map.
								if (mvisibility) {
									ManageVisibillity_Map();
									call_Class_Map();
								} else {
									AppConstants.isMapClicked = false;
									ManageVisibillity_Pager();
									getSelectionCategoryClasses(SelectedMainCategoryActivity.this);
								}

							}
						});
				dialogFragment.show(fm, "Sort Fragment");

			}
		});

		// Returning true, above all for ACTION_DRAG_STARTED, keeps reltv receiving the rest of
		// this drag's events, including the drop.
		reltv.setOnDragListener(new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				switch (event.getAction()) {

					case DragEvent.ACTION_DROP:
						// keep the button inside the screen bounds
						if ((x_cord + fab_sort.getWidth()) > maxX) {
							x_cord = maxX - fab_sort.getWidth();
						} else if (x_cord < 0) {
							x_cord = 0;
						}
						if ((y_cord + fab_sort.getHeight()) > maxY) {
							y_cord = maxY - fab_sort.getHeight();
						} else if (y_cord < 0) {
							y_cord = 0;
						}

						// Example: with maxX 1080 and a 150 px wide button, a drop at x 1000 gives
						// x_cord 930, so the right edge meets the screen edge; the new margins
						// then put the button's top-left corner at the clamped point.
						ViewGroup.MarginLayoutParams marginParams = new ViewGroup
								.MarginLayoutParams(fab_sort.getLayoutParams());
						marginParams.setMargins(x_cord, y_cord, 0, 0);
						RelativeLayout.LayoutParams layoutParams =
								new RelativeLayout.LayoutParams(marginParams);
						fab_sort.setLayoutParams(layoutParams);

						fab_sort.setVisibility(View.VISIBLE);
						break;
					case DragEvent.ACTION_DRAG_ENTERED:
						break;

					// Also reached when the drop lands outside reltv, so the button shows again
					// even when no drop reached this handler.
					case DragEvent.ACTION_DRAG_ENDED:
						fab_sort.setVisibility(View.VISIBLE);
						break;
					case DragEvent.ACTION_DRAG_LOCATION:

						// Coordinates are relative to reltv; the last pair seen before the drop is
						// where the button goes.
						x_cord = (int) event.getX();
						y_cord = (int) event.getY();
						break;

					case DragEvent.ACTION_DRAG_STARTED:
						// do nothing
						break;
					case DragEvent.ACTION_DRAG_EXITED:
						break;
					default:
						break;
				}
				return true;
			}
		});
	}

	/**
	 * This is static and uses the static views, so onCreate must have set recycle_view, txt and
	 * the shared list first. The progress dialog is dismissed in both onResponse and onFailure,
	 * unless the screen is already destroyed.
	 */
	public static void getSelectionCategoryClasses(final Context context) {

		// The dialog is shown before the request is built and is dismissed by whichever callback
		// runs.
		final ProgressDialog progressDialog = CustomProgressBar
				.progressDialog(context);
		progressDialog.show();

		try {

			// When isTimeSet is false the window depends on the day: for today at 14:05 it becomes
			// 14:05 to 23:59, and for any other day both bounds are cleared. These writes change
			// the shared filter values for later requests too.
			if (!AppConstants.isTimeSet) {
				if (AppConstants.SELECTED_DATE.equals((new SimpleDateFormat
						("yyyy-MM-dd")).format(new Date()))) {
					AppConstants.SELECTED_TIME1 = (new SimpleDateFormat
							("HH:mm")).format(new Date());
					AppConstants.SELECTED_TIME2 = "23:59";
				} else {
					AppConstants.SELECTED_TIME1 = "";
					AppConstants.SELECTED_TIME2 = "";
				}
			}

			// Every filter comes from AppConstants, and the user id is read from the USER_DETAILS
			// preferences with an empty default.
			Call<AllClassesMainBean> call = Utilities.getInstance()
					.initializeWebServiceCall(context).getAllClasses("",
							AppConstants.SELECTED_CITY,
							AppConstants.SELECTED_AREA,
							AppConstants.SELECTED_GENDER, AppConstants
									.SELECTED_INTENSITY, AppConstants
									.SELECTED_TIME1, AppConstants
									.SELECTED_TIME2,
							AppConstants.SELECTED_DATE,
							Utilities.getInstance().getPreferences(context,
									"USER_DETAILS", "USER_ID", ""),
							"", "1,2",
							AppConstants.SELECTION_CATEGORY_ID);

			// The callbacks run after the request returns, so they reach the screen only through
			// the static fields and the passed context, which is cast to Activity and so must be
			// one.
			call.enqueue(new Callback<AllClassesMainBean>() {
				@Override
				public void onResponse(Response<AllClassesMainBean> response, Retrofit
						retrofit) {
					selectionAllClassesBeans = response.body();
					selectionAllClassesBeanByTime = response.body();

					// Cleared first, so a reload replaces the shown classes instead of appending
					// to them.
					if (AppConstants.selectionAllClassBeans.size() > 0) {
						AppConstants.selectionAllClassBeans.clear();
					}

					// The proximity path runs only when both stored latitude and longitude differ
					// from the 0.0 default; a stored 0.0 in either one counts as no location, and
					// the time path runs instead.
					if ((Utilities.getInstance().getPreferencesLatLong(
							context,
							context.getResources().getString(R.string
									.str_pref_main_user_details),
							context.getResources().getString(R.string
									.str_pref_latitude),
							0.0f) != 0.0) && (Utilities.getInstance()
							.getPreferencesLatLong(context,
									context.getResources().getString(R.string
											.str_pref_main_user_details),
									context.getResources().getString(R
											.string.str_pref_longitude),
									0.0f) != 0.0)) {
						AppConstants.fabClickedIs = "proximity";
						setClassesByDistance(context);
					} else {

						if (selectionAllClassesBeanByTime != null) {

							if (AppConstants.selectionAllClassBeans.size() > 0) {
								AppConstants.selectionAllClassBeans.clear();
							}

							AppConstants.fabClickedIs = "time";

							// succ "1" fills the list, while "0" and "2" show the server message
							// instead of the list; any other value leaves the views as they were,
							// with the list already cleared.
							if (selectionAllClassesBeanByTime.getSucc().equals
									("1")) {
								recycle_view.setVisibility(View.VISIBLE);
								txt.setVisibility(View.GONE);

								for (int i = 0; i < selectionAllClassesBeanByTime
										.getData().size(); i++) {

									if (selectionAllClassesBeanByTime.getData
											().get(i).getClass_name().startsWith
											(" ")) {
										// The leading spaces are cut off, so " Yoga" and
										// "  Yoga" both become "Yoga".
										selectionAllClassesBeanByTime.getData
												().get(i).setClass_name
												(selectionAllClassesBeanByTime
														.getData().get(i)
														.getClass_name()
														.replaceFirst("^ +", ""));
									}

									// drop reserved schedules, and classes whose only schedule is reserved
									if (selectionAllClassesBeanByTime.getData
											().get(i).getSchd().size() > 0) {
										// Traced on a class with two reserved schedules: at j 0
										// the size is 2, so the first is removed and j steps back
										// to 0; now the size is 1 and that schedule is reserved,
										// so the whole class goes. With one free and one reserved
										// schedule, only the reserved one is removed.
										for (int j = 0; j <
												selectionAllClassesBeanByTime
														.getData().get(i)
														.getSchd().size(); j++) {
											if (selectionAllClassesBeanByTime
													.getData().get(i)
													.getSchd().size() == 1
													&& selectionAllClassesBeanByTime
													.getData().get(i).getSchd
															().get(j)
													.getIs_reserved()
													.equals("1")) {
												// i-- before break lets the outer loop's i++ land on
												// the same index, which now holds the next class.
												selectionAllClassesBeanByTime
														.getData().remove(i);
												i--;
												break;
											}
											else if (selectionAllClassesBeanByTime
													.getData().get(i)
													.getSchd().size() > 1
													&& selectionAllClassesBeanByTime
													.getData().get(i).getSchd
															().get(j)
													.getIs_reserved()
													.equals("1")) {
												selectionAllClassesBeanByTime
														.getData().get(i)
														.getSchd()
														.remove(j);
												// j-- keeps the loop on the index that the next
												// schedule slid into.
												j--;
											}
										}
									}
								}

								// Kept classes are copied in server order, with no sorting on this
								// path.
								for (int i = 0; i < selectionAllClassesBeanByTime
										.getData().size(); i++) {
									AppConstants.selectionAllClassBeans
											.add(selectionAllClassesBeanByTime.getData()
											.get(i));
								}
								// Server message texts are stored in the shared errorMsgBeans
								// under their message ids.
								for (int i = 0; i < selectionAllClassesBeanByTime
										.getErr_msg().size(); i++) {
									AppConstants.errorMsgBeans.put
											(selectionAllClassesBeanByTime.getErr_msg()
											.get(i).getMsg_id(),
											selectionAllClassesBeanByTime.getErr_msg()
													.get(i).getMsg_con());
								}

							} else if (selectionAllClassesBeanByTime.getSucc()
									.equals("0")) {
								recycle_view.setVisibility(View.GONE);
								txt.setVisibility(View.VISIBLE);
								txt.setText(selectionAllClassesBeanByTime.getMsg());
							} else if (selectionAllClassesBeanByTime.getSucc().equals
									("2")) {
								recycle_view.setVisibility(View.GONE);
								txt.setVisibility(View.VISIBLE);
								txt.setText(selectionAllClassesBeanByTime.getMsg());
							}

						} else {
							Utilities.getInstance().showToast(context, "No classes found. ");
						}

						// Notified here only for the time path; setClassesByDistance notifies the
						// adapter itself.
						if (selectionAllClassesAdapter != null) {
							selectionAllClassesAdapter.notifyDataSetChanged();
						}

					}
					// The window of a screen already destroyed is gone, and dismissing it throws.
					if (!((Activity) context).isDestroyed()) {
						progressDialog.dismiss();
					}
				}

				@Override
				public void onFailure(Throwable t) {
					// On failure the list is emptied, a new adapter over the same shared list
					// replaces the old one on recycle_view, and a toast is shown.
					AppConstants.fabClickedIs = "proximity";
					if (AppConstants.selectionAllClassBeans != null) {
						if (AppConstants.selectionAllClassBeans.size() > 0) {
							AppConstants.selectionAllClassBeans.clear();
						}
						selectionAllClassesAdapter = new AllClassesAdapter(context,
								AppConstants.selectionAllClassBeans);
						if (selectionAllClassesAdapter != null) {
							selectionAllClassesAdapter.notifyDataSetChanged();
						}
						recycle_view.setAdapter(selectionAllClassesAdapter);
					}
					Utilities.getInstance().showToast(context,
							"Sorry, something went wrong. Please try " +
									"after sometime. ");
					if (!((Activity) context).isDestroyed()) {
						progressDialog.dismiss();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private List<DateBean> createDateList() {

		dateBeanArrayList = new ArrayList<>();
		Calendar cal = Calendar.getInstance();

		for (int i = 0; i < 21; i++) {

			dateBeanArrayList.add(new DateBean(cal.getTime()));
			cal.add(Calendar.DAY_OF_WEEK, 1);
			//Iterate date after number of days and add to list
		}
		return dateBeanArrayList;
	}


	@Override
	public void onBackPressed() {
		// super runs first, then the map flag is cleared and Utilities handles leaving without
		// animation, while the toolbar button calls backPressed instead.
		super.onBackPressed();
		AppConstants.isMapClicked = false;
		Utilities.getInstance().backPressedWithoutAnimation(SelectedMainCategoryActivity.this);
	}

	public void call_Class_Map() {
		manager = getSupportFragmentManager();

		MapsFragment mapsFragment = new MapsFragment();

		FragmentTransaction transaction = manager
				.beginTransaction();
		// replace swaps out any map already in the container, and with no addToBackStack the back
		// key does not remove the map by itself.
		transaction.replace(R.id.sample_content_fragment, mapsFragment);
		transaction.commit();
	}


	/**
	 * Only one of the list area and the map container is visible at a time, and
	 * ManageVisibillity_Pager reverses this.
	 */
	private void ManageVisibillity_Map() {
		linr_list.setVisibility(View.GONE);
		sample_content_fragment.setVisibility(View.VISIBLE);

	}

	private void ManageVisibillity_Pager() {
		linr_list.setVisibility(View.VISIBLE);
		sample_content_fragment.setVisibility(View.GONE);


	}

	/**
	 * Expects the caller to have cleared AppConstants.selectionAllClassBeans, as onResponse does,
	 * because it only adds to it. A null response changes nothing and notifies nothing.
	 */
	public static void setClassesByDistance(Context context) {

		if (selectionAllClassesBeans != null) {

			if (selectionAllClassesBeans.getSucc().equals("1")) {
				recycle_view.setVisibility(View.VISIBLE);
				txt.setVisibility(View.GONE);

				for (int i = 0; i < selectionAllClassesBeans.getData().size(); i++) {

					// When either coordinate comes back empty from checkNullity, the class gets
					// distance 0.0, so it sorts ahead of every class with a positive distance.
					if (!Utilities.getInstance().checkNullity(selectionAllClassesBeans.getData
							().get(i).getLat()).equals("") && !Utilities.getInstance()
							.checkNullity(selectionAllClassesBeans.getData().get(i).getLng()).equals("")) {

						// A coordinate containing a comma is not passed to Double.valueOf, and no
						// distance is set for that class here.
						if (!selectionAllClassesBeans.getData().get(i).getLat().contains(",") &&
								!selectionAllClassesBeans.getData().get(i).getLng().contains(",")) {

							// The arguments run user latitude, user longitude from preferences,
							// then the class's latitude and longitude parsed from its strings.
							double dist = Utilities.getInstance().distance
									(
											Utilities.getInstance().getPreferencesLatLong(context,
													context.getResources()
															.getString(R.string.str_pref_main_user_details),
													context.getResources()
															.getString(R.string.str_pref_latitude),
													0.0f),
											Utilities.getInstance().getPreferencesLatLong(context,
													context.getResources()
															.getString(R.string
																	.str_pref_main_user_details),
													context.getResources()
															.getString(R.string.str_pref_longitude),
													0.0f),
											Double.valueOf(selectionAllClassesBeans.getData().get(i)
													.getLat()),
											Double.valueOf(selectionAllClassesBeans.getData().get(i)
													.getLng()));
							selectionAllClassesBeans.getData().get(i).setDistance(dist);
						}
					} else {
						selectionAllClassesBeans.getData().get(i).setDistance(0.0);
					}
					// drop reserved schedules, and classes whose only schedule is reserved
					if (selectionAllClassesBeans.getData().get(i).getSchd().size() > 0) {
						for (int j = 0; j < selectionAllClassesBeans.getData().get(i)
								.getSchd().size(); j++) {
							if (selectionAllClassesBeans.getData().get(i).getSchd().size() == 1
									&& selectionAllClassesBeans.getData().get(i).getSchd().get(j)
									.getIs_reserved().equals("1")) {
								selectionAllClassesBeans.getData().remove(i);
								i--;
								break;
							}
							else if (selectionAllClassesBeans.getData().get(i).getSchd().size() > 1
									&& selectionAllClassesBeans.getData().get(i).getSchd().get(j)
									.getIs_reserved().equals("1")) {
								selectionAllClassesBeans.getData().get(i).getSchd().remove(j);
								j--;
							}
						}
					}
				}

				// Only classes that got a distance are added to the shared list.
				for (int i = 0; i < selectionAllClassesBeans.getData().size(); i++) {
					if (selectionAllClassesBeans.getData().get(i).getDistance() != null) {
						AppConstants.selectionAllClassBeans.add(selectionAllClassesBeans.getData()
								.get(i));
					}
				}
				for (int i = 0; i < selectionAllClassesBeans.getErr_msg().size(); i++) {
					AppConstants.errorMsgBeans.put(selectionAllClassesBeans.getErr_msg()
							.get(i).getMsg_id(), selectionAllClassesBeans.getErr_msg()
							.get(i).getMsg_con());
				}

			} else if (selectionAllClassesBeans.getSucc().equals("0")) {
				recycle_view.setVisibility(View.GONE);
				txt.setVisibility(View.VISIBLE);
				txt.setText(selectionAllClassesBeans.getMsg());
			} else if (selectionAllClassesBeans.getSucc().equals("2")) {
				recycle_view.setVisibility(View.GONE);
				txt.setVisibility(View.VISIBLE);
				txt.setText(selectionAllClassesBeans.getMsg());
			}

			// Sorts ascending by distance once the list is filled; this also runs for succ "0" or
			// "2", when the list is empty. compareTo is called on each entry's boxed distance,
			// which the copy loop's null check guarantees for the entries it added.
			Collections.sort(AppConstants.selectionAllClassBeans,
					new Comparator<AllClassesBean>() {
						@Override
						public int compare(AllClassesBean s1, AllClassesBean s2) {
							return s1
									.getDistance().
											compareTo(s2.getDistance());
						}
					}
			);

			if (selectionAllClassesAdapter != null) {
				selectionAllClassesAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// refreshPage stays set, so that Home behind this screen refreshes itself too.
		if (AppConstants.refreshPage) {
			// onResume also runs right after onCreate, so when the flag is set at start a second
			// request can follow the one onCreate sent.
			getSelectionCategoryClasses(this);
		}
		MyApplication.getInstance().trackScreenView(
				"Selections-Classes Screen");
	}
}
