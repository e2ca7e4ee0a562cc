package com.daltenex.variopass;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.daltenex.variopass.adapter.SubscriptionAdapter;
import com.daltenex.variopass.bean.CheckoutPlanBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class ScreensTest extends AppTestCase {
    /** Every activity of the manifest opens (created, started, resumed), with what its callers hand it. */
    @Test
    public void everyScreenOpens() throws Exception {
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("com.daltenex.variopass", PackageManager.GET_ACTIVITIES).activities;
        List<String> opened = new ArrayList<>();
        List<String> failed = new ArrayList<>();
        // PaymentOptionsActivity takes the order that the plans screen's checkout answered.
        SubscriptionAdapter.checkoutPlanBean = new Gson().fromJson("{\"succ\":\"1\",\"order_id\":\"1\","
                + "\"email_id\":\"asha@example.com\",\"phone_num\":\"9876543210\",\"plans_total_amount\":\"499\",\"vario_bal\":\"0\","
                + "\"payment_option\":[]}", CheckoutPlanBean.class);
        for (ActivityInfo info : activities) {
            if (!info.name.startsWith("com.daltenex.variopass")) {
                continue;
            }
            Class<? extends Activity> screen = Class.forName(info.name).asSubclass(Activity.class);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
            // EditProfileActivity is opened by ProfileActivity with the profile's fields.
            intent.putExtra("first_name", "Asha").putExtra("last_name", "Mehta").putExtra("phone", "9876543210")
                    .putExtra("gender", "2").putExtra("dob", "1990-05-17");
            try {
                Activity activity = open(screen, intent);
                settle(100);
                assertFalse(info.name, activity.isDestroyed());
                opened.add(info.name);
            } catch (Throwable failure) {
                failure.printStackTrace();
                failed.add(info.name + ": " + failure);
            }
        }
        assertEquals(new ArrayList<String>(), failed);
        assertEquals(28, opened.size());
    }
}
