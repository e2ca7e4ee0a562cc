/*
 * Two checks that cover the whole app rather than one flow. everyScreenOpens reads every activity
 * of the app's package from the manifest, opens each one with the extras its callers pass, and
 * reports all the failures together. recycledRowWithoutAPictureKeepsTheDefaultImage binds each
 * picture-loading list adapter to a row with an image file and then, before that load can finish,
 * to a row without one. After the loads settle, every image must still show the default drawable.
 * rows builds the two rows for each bean: one with a small PNG from the temporary folder and one
 * that is empty.
 */
package com.daltenex.variopass;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daltenex.variopass.adapter.FacilityAdapter;
import com.daltenex.variopass.adapter.InboxAdapter;
import com.daltenex.variopass.adapter.LocationsAdapter;
import com.daltenex.variopass.adapter.PastClassesAdapter;
import com.daltenex.variopass.adapter.RateReviewAdapter;
import com.daltenex.variopass.adapter.SelectionsAdapter;
import com.daltenex.variopass.adapter.SubscriptionAdapter;
import com.daltenex.variopass.adapter.UpcomingClassesAdapter;
import com.daltenex.variopass.adapter.WhatToBringAdapter;
import com.daltenex.variopass.bean.CheckoutPlanBean;
import com.daltenex.variopass.bean.FacilityDataBean;
import com.daltenex.variopass.bean.InboxBean;
import com.daltenex.variopass.bean.LocationsBean;
import com.daltenex.variopass.bean.MyClassesBean;
import com.daltenex.variopass.bean.RateReviewBean;
import com.daltenex.variopass.bean.SelectionsDetailsBean;
import com.daltenex.variopass.bean.WhatToBringDataBean;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

public class ScreensTest extends AppTestCase {
    /** Every activity of the manifest opens (created, started, resumed), with what its callers hand it. */
    @Test
    public void everyScreenOpens() throws Exception {
        // The activities come from the manifest through the package manager, so a screen added
        // there is covered without changing the test.
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("com.daltenex.variopass", PackageManager.GET_ACTIVITIES).activities;
        List<String> opened = new ArrayList<>();
        List<String> failed = new ArrayList<>();
        // PaymentOptionsActivity takes the order that the plans screen's checkout answered.
        SubscriptionAdapter.checkoutPlanBean = new Gson().fromJson("{\"succ\":\"1\",\"order_id\":\"1\","
                + "\"email_id\":\"asha@example.com\",\"phone_num\":\"9876543210\",\"plans_total_amount\":\"499\",\"vario_bal\":\"0\","
                + "\"payment_option\":[]}", CheckoutPlanBean.class);
        for (ActivityInfo info : activities) {
            // Activities declared by libraries in the manifest are skipped; only the app's own
            // package is opened.
            if (!info.name.startsWith("com.daltenex.variopass")) {
                continue;
            }
            Class<? extends Activity> screen = Class.forName(info.name).asSubclass(Activity.class);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
            // EditProfileActivity is opened by ProfileActivity with the profile's fields.
            intent.putExtra("first_name", "Asha").putExtra("last_name", "Mehta").putExtra("phone", "9876543210")
                    .putExtra("gender", "2").putExtra("dob", "1990-05-17");
            // Throwable is caught so that one broken screen does not stop the loop; all names are
            // collected and compared with an empty list, so the report names every failure.
            try {
                Activity activity = open(screen, intent);
                settle(100);
                // After 100 ms of settling the activity must not have destroyed itself, for
                // example by finishing at once.
                assertFalse(info.name, activity.isDestroyed());
                opened.add(info.name);
            } catch (Throwable failure) {
                failure.printStackTrace();
                failed.add(info.name + ": " + failure);
            }
        }
        assertEquals(new ArrayList<String>(), failed);
        // The exact count of 28 also fails if a screen is added to or removed from the manifest.
        assertEquals(28, opened.size());
    }

    /**
     * JUnit creates the folder for each test and deletes it afterwards, so the picture files do
     * not outlive the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A row still loading its picture, recycled for an item without one, keeps the default image. */
    @Test
    public void recycledRowWithoutAPictureKeepsTheDefaultImage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // One list is shared by the upcoming and past adapters, which both bind MyClassesBean.
        List<MyClassesBean> mine = rows(MyClassesBean.class, "photo");
        RecyclerView.Adapter[] adapters = {
                new FacilityAdapter(app, rows(FacilityDataBean.class, "facility_image")),
                new WhatToBringAdapter(app, rows(WhatToBringDataBean.class, "what_image")),
                new InboxAdapter(app, rows(InboxBean.class, "profile_photo")),
                new LocationsAdapter(app, rows(LocationsBean.class, "profile_photo")),
                new SelectionsAdapter(app, rows(SelectionsDetailsBean.class, "cat_pic")),
                new UpcomingClassesAdapter(app, mine),
                new PastClassesAdapter(app, mine),
                new RateReviewAdapter(app, rows(RateReviewBean.class, "photo"))};
        // The image view ids run parallel to adapters: entry i is the picture view of adapter i's
        // row.
        int[] images = {R.id.img_facility, R.id.img_facility, R.id.img_inbox, R.id.img_class, R.id.img_selections,
                R.id.img_class, R.id.img_class, R.id.Userprofilepic};
        List<ImageView> shown = new ArrayList<>();
        for (int i = 0; i < adapters.length; i++) {
            // View type 0 with a plain FrameLayout parent; the row is then given a fixed 300 by
            // 300 size before binding.
            RecyclerView.ViewHolder row = adapters[i].onCreateViewHolder(new FrameLayout(app), 0);
            row.itemView.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            row.itemView.layout(0, 0, 300, 300);
            // Binding position 0 starts loading the PNG; binding position 1 at once rebinds the
            // row to the item with no picture.
            adapters[i].onBindViewHolder(row, 0); // starts loading the picture
            adapters[i].onBindViewHolder(row, 1); // recycled while it loads
            shown.add((ImageView) row.itemView.findViewById(images[i]));
        }
        // Forty rounds of 50 ms, 2 s in all, give the first load time to finish and possibly
        // overwrite the image.
        for (int i = 0; i < 40; i++) {
            settle(50);
        }
        for (ImageView image : shown) {
            // The drawable must be the one created from R.drawable.default_image, not the loaded
            // PNG.
            assertEquals(R.drawable.default_image, shadowOf(image.getDrawable()).getCreatedFromResId());
        }
    }

    /** A row whose picture is a file of the temporary folder, then one without a picture. */
    private <T> List<T> rows(Class<T> bean, String field) throws Exception {
        // The file is named after the bean class, for example FacilityDataBean.png, so each
        // adapter gets its own file.
        File picture = folder.newFile(bean.getSimpleName() + ".png");
        // An 8 by 8 RGB image, written as PNG.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
        // Gson fills only the named field with the file's URI, and the "{}" row leaves every field
        // null; the ArrayList copy gives the adapters a list that can be changed.
        return new ArrayList<>(Arrays.asList(new Gson().fromJson("{\"" + field + "\":\"" + Uri.fromFile(picture) + "\"}", bean),
                new Gson().fromJson("{}", bean)));
    }
}
