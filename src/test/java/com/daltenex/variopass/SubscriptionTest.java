/*
 * Robolectric tests for buying a plan and viewing a bought one. The plans screen keeps its list in
 * the static SubscriptionActivity.recycle_view: each module row holds a nested list of plans, each
 * plan may show recurring options, and the last row holds the checkout button. Checkout leads to
 * PaymentOptionsActivity, where credit, coupons and payment options change the total before the
 * confirmed or failed screen. The helpers mirror a user's taps, and tap waits until any loading
 * dialog is gone, so each step sees the server's answer. Credit, bought plans and server answers
 * are set up through the AppTestCase helpers giveCredit, givePlan and whileServerAnswers.
 */
package com.daltenex.variopass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daltenex.variopass.adapter.SubscriptionAdapter;
import com.daltenex.variopass.bean.PaymentOptionsBean;
import com.daltenex.variopass.bean.SubscriptionHeadBean;
import com.daltenex.variopass.utils.AppConstants;
import com.mobikwik.sdk.MobikwikSDK;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/** Jobs 24 and 25: buying a plan (checkout, coupon, credit, payment) and a bought plan's details. */
public class SubscriptionTest extends AppTestCase {

    /** The Mobikwik stand-in answers unpaid; only this test code sets it to paid. */
    static class PaidMobikwik extends MobikwikSDK {
        /**
         * Sets the status the Mobikwik SDK screen reports: "0" for paid, null for unpaid; callers
         * must set it back to unpaid, as paidMobikwikAnswerShowsTheSuccess does in its finally
         * block.
         */
        static void paid(boolean paid) {
            setStatusCode(paid ? "0" : null);
        }
    }

    @Test
    public void userBuysAPlanWithHerCreditAndSeesItBought() throws Exception {
        // Credit of 1100 against the 1099 plan at module 1, plan 0.
        giveCredit("1", "1100");
        SubscriptionActivity plans = plans("1", "asha@example.com");
        assertTrue(textsOn(plans).contains("Your Vario Credit is: 1100.0/-"));
        tap(planRow(1, 0));
        Activity pay = checkout(plans);
        assertEquals(PaymentOptionsActivity.class, pay.getClass());
        assertEquals("1099.0/-", text(pay, R.id.txt_total_amt));
        assertTrue(textsOn(pay).contains("Paytm"));

        // The credit covers the whole 1099, so the total drops to 0.0 and next settles without a
        // gateway.
        tap(pay.findViewById(R.id.checkboxUseWalletBalance));
        assertEquals("0.0/-", text(pay, R.id.txt_total_amt));
        tap(pay.findViewById(R.id.btn_next));
        Activity done = follow(pay);
        assertEquals(ConfirmedSubscriptionActivity.class, done.getClass());
        assertEquals("CONGRATULATIONS!", text(done, R.id.txt_congrats_hd));

        tap(done.findViewById(R.id.btn_start_browse));
        assertEquals(HomeActivity.class, follow(done).getClass());
        plans = plans("1", "asha@example.com");
        // 1100 − 1099 leaves 1.0 of credit, and the bought plan now shows its details link.
        assertTrue(textsOn(plans).contains("Your Vario Credit is: 1.0/-"));
        assertEquals(View.VISIBLE, planRow(1, 0).findViewById(R.id.txt_view_details).getVisibility());
    }

    @Test
    public void emptyCreditShowsAsNone() throws Exception {
        // A server answer with an empty vario_wallet must still show the credit as 0.0.
        whileServerAnswers(200, "{\"succ\":\"1\",\"desc\":\"\",\"vario_wallet\":\"\",\"plan_details\":[]}",
                () -> assertTrue(textsOn(plans("1", "asha@example.com")).contains("Your Vario Credit is: 0.0/-")));
    }

    @Test
    public void boughtPlanOpensItsDetails() throws Exception {
        givePlan("1", "12", "1");
        SubscriptionActivity plans = plans("1", "asha@example.com");
        // The bought plan sits at module 0, plan 1, and its details link opens the details screen.
        tap(planRow(0, 1).findViewById(R.id.txt_view_details));
        final Activity details = follow(plans);
        assertEquals(MySubscriptionDetailsActivity.class, details.getClass());
        // The details load asynchronously; the subscription number appearing with its SUB prefix
        // marks the end of loading.
        waitUntil(() -> text(details, R.id.txt_subscription_number).startsWith("SUB"));
        assertEquals("Unlimited Monthly", text(details, R.id.txt_subscription_plan));
        assertTrue(text(details, R.id.txt_subscription_validity).contains("renews every month"));
        assertTrue(text(details, R.id.txt_subscription_renew_dt).length() > 0);
    }

    @Test
    public void checkoutTotalCountsAPlanAndOneRecurringOption() throws Exception {
        givePlan("1", "12", "0");
        plans("1", "asha@example.com");
        // Trace: plan (1,1) alone adds nothing until one of its recurring options is chosen;
        // option 0 makes 1999, option 1 replaces it (still 1999), tapping option 1 again clears it
        // (0.0), and plan (1,0) then gives 1099.
        assertEquals("0.0/- CHECKOUT", checkoutButton().getText().toString());
        tap(planRow(1, 1));
        assertEquals("0.0/- CHECKOUT", checkoutButton().getText().toString());
        tap(option(planRow(1, 1), 0));
        assertEquals("1999.0/- CHECKOUT", checkoutButton().getText().toString());
        tap(option(planRow(1, 1), 1));
        assertEquals("1999.0/- CHECKOUT", checkoutButton().getText().toString());
        tap(option(planRow(1, 1), 1));
        assertEquals("0.0/- CHECKOUT", checkoutButton().getText().toString());
        tap(planRow(1, 0));
        assertEquals("1099.0/- CHECKOUT", checkoutButton().getText().toString());
        // a module with a bought plan takes no choice
        tap(planRow(0, 0));
        assertEquals("1099.0/- CHECKOUT", checkoutButton().getText().toString());
        // Tapping plan (1,0) again deselects it, so checkout has nothing to buy and shows the
        // toast.
        tap(planRow(1, 0));
        tap(checkoutButton());
        assertEquals("Please select the package you want to buy. ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingBuyFlagModuleDetailsAndOptionNameAreShownAsNone() throws Exception {
        givePlan("1", "12", "1");
        SubscriptionActivity plans = plans("1", "asha@example.com");
        AppConstants.subscriptionHeadBeanList.get(0).getModule_details().get(0).setIs_buy(null); // beside a bought plan
        AppConstants.subscriptionHeadBeanList.add(new SubscriptionHeadBean()); // a module without details
        // The list is rebound so that the null buy flag and the module with no details are drawn.
        SubscriptionActivity.recycle_view.getAdapter().notifyDataSetChanged();
        assertEquals(View.VISIBLE, planRow(0, 1).findViewById(R.id.txt_view_details).getVisibility());
        assertEquals("0.0/- CHECKOUT", checkoutButton().getText().toString());
        tap(planRow(1, 0));
        assertEquals("1099.0/- CHECKOUT", checkoutButton().getText().toString());
        Activity pay = checkout(plans);

        // The first option's name is set to null by reflection, then option 3 is chosen;
        // merchant_list must record option 3's id.
        List<PaymentOptionsBean> options = SubscriptionAdapter.checkoutPlanBean.getPayment_option();
        Field name = PaymentOptionsBean.class.getDeclaredField("name");
        name.setAccessible(true);
        name.set(options.get(0), null);
        choose(pay, 3);
        assertEquals(options.get(3).getID(), AppConstants.merchant_list.get("id"));
    }

    @Test
    public void guestCheckoutGetsTheServersMessage() throws Exception {
        // Empty id and email act as a guest; checkout shows the server's message and leaves the
        // plans screen open.
        SubscriptionActivity plans = plans("", "");
        tap(planRow(0, 0));
        tap(checkoutButton());
        assertEquals("Please login to buy a subscription", ShadowToast.getTextOfLatestToast());
        assertFalse(plans.isFinishing());
    }

    @Test
    public void couponIsAppliedRemovedOrRefused() throws Exception {
        // Plan (1,1) with recurring option 0, for a total of 1999.
        Activity pay = checkoutOf("1", "asha@example.com", 1, 1, 0);
        assertEquals("1999.0/-", text(pay, R.id.txt_total_amt));
        // An unknown code leaves the total at 1999; FIT20 takes 300 off (1699), and entering it a
        // second time removes the discount (1999).
        coupon(pay, "NOPE");
        assertEquals("Invalid coupon code.", text(pay, R.id.txt_coupon_alert_msg));
        assertEquals("1999.0/-", text(pay, R.id.txt_total_amt));
        coupon(pay, "FIT20");
        assertEquals("Great! You got discount of Rs.300/- !", text(pay, R.id.txt_coupon_alert_msg));
        assertEquals("1699.0/-", text(pay, R.id.txt_total_amt));
        coupon(pay, "FIT20");
        assertEquals("Your discount has been successfully removed.", text(pay, R.id.txt_coupon_alert_msg));
        assertEquals("1999.0/-", text(pay, R.id.txt_total_amt));
    }

    @Test
    public void creditIsUsedAndReleased() throws Exception {
        giveCredit("1", "500");
        Activity pay = checkoutOf("1", "asha@example.com", 1, 1, 0);
        // 500 of credit gives 1999 − 500 = 1499, and unticking restores 1999.
        tap(pay.findViewById(R.id.checkboxUseWalletBalance));
        assertEquals("1499.0/-", text(pay, R.id.txt_total_amt));
        tap(pay.findViewById(R.id.checkboxUseWalletBalance));
        assertEquals("1999.0/-", text(pay, R.id.txt_total_amt));
        tap(pay.findViewById(R.id.btn_next));
        // Without credit applied and with no option chosen, next only shows the toast.
        assertEquals("Please select any one of the above payment options. ", ShadowToast.getTextOfLatestToast());

        // User "2" has no credit, so ticking the box shows a toast and the 1099 total stays.
        pay = checkoutOf("2", "rohan@example.com", 1, 0, -1);
        tap(pay.findViewById(R.id.checkboxUseWalletBalance));
        assertEquals("You have no credit to use.", ShadowToast.getTextOfLatestToast());
        assertEquals("1099.0/-", text(pay, R.id.txt_total_amt));
    }

    @Test
    public void zeroPayableSettlesOnTheServerWithCouponAndCredit() throws Exception {
        giveCredit("1", "1000");
        Activity pay = checkoutOf("1", "asha@example.com", 1, 0, -1);
        tap(pay.findViewById(R.id.checkboxUseWalletBalance));
        coupon(pay, "FIT20");
        // Trace: 1099 − 219.8 = 879.2 remains, the 1000 credit covers it so the total is 0.0, and
        // 1000 − 879.2 = 120.8 of credit is left afterwards.
        assertEquals("Great! You got discount of Rs.219.8/- !", text(pay, R.id.txt_coupon_alert_msg));
        assertEquals("0.0/-", text(pay, R.id.txt_total_amt));
        choose(pay, 3);
        tap(pay.findViewById(R.id.btn_next));
        assertEquals("CONGRATULATIONS!", text(follow(pay), R.id.txt_congrats_hd));
        SubscriptionActivity plans = plans("1", "asha@example.com");
        assertTrue(textsOn(plans).contains("Your Vario Credit is: 120.8/-"));
    }

    @Test
    public void unpaidGatewaysShowTheFailureAndTryAgainLeadsBackToThePlans() throws Exception {
        Activity pay = checkoutOf("1", "asha@example.com", 1, 0, -1);
        choose(pay, 3);
        tap(pay.findViewById(R.id.btn_next));
        // The unpaid gateway answer leads to the failed screen, whose button reads TRY AGAIN and
        // leads back to the plans.
        Activity failed = follow(pay);
        assertEquals("OOPS!", text(failed, R.id.txt_congrats_hd));
        assertEquals("TRY AGAIN", text(failed, R.id.btn_start_browse));
        tap(failed.findViewById(R.id.btn_start_browse));
        Activity plans = follow(failed);
        assertEquals(SubscriptionActivity.class, plans.getClass());
        waitUntil(() -> SubscriptionActivity.recycle_view.getAdapter() != null);
        // The failed purchase left the plan unbought, so it shows no details link.
        assertEquals(View.GONE, planRow(1, 0).findViewById(R.id.txt_view_details).getVisibility());
        tap(planRow(1, 0));
        pay = checkout(plans);
        tap(pay.findViewById(R.id.btn_next));   // no option chosen on the second try
        assertEquals("Please select any one of the above payment options. ", ShadowToast.getTextOfLatestToast());
        // On the second try, with no option chosen, next only shows the toast; Mobikwik option 0
        // then reaches the same OOPS screen.
        assertEquals("OOPS!", text(mobikwik(pay, 0), R.id.txt_congrats_hd));

        // Credit of 1099 covers the whole plan, so next settles without any option chosen.
        giveCredit("1", "1099");   // a try that credit covers needs no option
        pay = checkoutOf("1", "asha@example.com", 1, 0, -1);
        tap(pay.findViewById(R.id.checkboxUseWalletBalance));
        assertEquals("0.0/-", text(pay, R.id.txt_total_amt));
        tap(pay.findViewById(R.id.btn_next));
        assertEquals("CONGRATULATIONS!", text(follow(pay), R.id.txt_congrats_hd));
    }

    @Test
    public void emptyAmountLeftSettlesWithoutAGatewayAndAFailedSettlingStaysToTryAgain() throws Exception {
        Activity pay = checkoutOf("1", "asha@example.com", 1, 0, -1);
        choose(pay, 3);
        // The server answers with an empty after_vario_bal_total_amount, which the screen shows as
        // 0.0 and settles without a gateway.
        whileServerAnswers(200, "{\"succ\":\"1\",\"after_vario_bal_total_amount\":\"\"}", () -> {
            tap(pay.findViewById(R.id.checkboxUseWalletBalance));
            assertEquals("0.0/-", text(pay, R.id.txt_total_amt));
            tap(pay.findViewById(R.id.btn_next));
            assertEquals("CONGRATULATIONS!", text(follow(pay), R.id.txt_congrats_hd));
        });

        giveCredit("1", "1099");
        Activity again = checkoutOf("1", "asha@example.com", 1, 0, -1);
        tap(again.findViewById(R.id.checkboxUseWalletBalance));
        // A 500 answer while settling shows the failure toast, and the payment screen stays open
        // for another try.
        whileServerAnswers(500, "", () -> tap(again.findViewById(R.id.btn_next)));
        assertEquals(again.getString(R.string.str_toast_webservice_failure), ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
    }

    @Test
    public void paidMobikwikAnswerShowsTheSuccess() throws Exception {
        Activity pay = checkoutOf("1", "asha@example.com", 1, 0, -1);
        // The SDK reports paid only inside the try, and finally restores unpaid even if an
        // assertion fails.
        PaidMobikwik.paid(true);
        try {
            Activity done = mobikwik(pay, 4);
            assertEquals("CONGRATULATIONS!", text(done, R.id.txt_congrats_hd));
            assertEquals("START BROWSING", text(done, R.id.btn_start_browse));
        } finally {
            PaidMobikwik.paid(false);
        }
    }

    // ---- helpers: the screens as a user sees them

    /** The plan at the position of the module's list. */
    private static View planRow(int module, int plan) {
        // The list's first row is not a module, so module n sits at position n + 1.
        RecyclerView plans = itemAt(SubscriptionActivity.recycle_view, module + 1).findViewById(R.id.recyclerView);
        return itemAt(plans, plan).findViewById(R.id.reltv_subscription_varied_plan_hd);
    }

    private static View option(View planRow, int option) {
        // The options list is a sibling of the plan's header view, so it is found through the
        // header's parent.
        RecyclerView options = ((View) planRow.getParent()).findViewById(R.id.recyclerView);
        return itemAt(options, option).findViewById(R.id.reltv_subscription_renewal);
    }

    private static TextView checkoutButton() {
        RecyclerView list = SubscriptionActivity.recycle_view;
        // The checkout button sits in the list's last row.
        return itemAt(list, list.getAdapter().getItemCount() - 1).findViewById(R.id.btn_checkout);
    }

    /** Chooses the plan (and its recurring option, unless -1) and checks out. */
    private Activity checkoutOf(String userId, String email, int module, int plan, int option) throws Exception {
        SubscriptionActivity plans = plans(userId, email);
        tap(planRow(module, plan));
        // An option of -1 chooses the plan without any recurring option.
        if (option >= 0) {
            tap(option(planRow(module, plan), option));
        }
        return checkout(plans);
    }

    private static Activity checkout(Activity plans) throws Exception {
        tap(checkoutButton());
        // follow returns the screen the checkout tap led to, the payment screen when checkout
        // succeeds.
        return follow(plans);
    }

    private static void choose(Activity pay, int option) throws Exception {
        tap(itemAt(PaymentOptionsActivity.recyclerView, option).findViewById(R.id.reltv_payment_options));
        itemAt(PaymentOptionsActivity.recyclerView, option);
    }

    private static void coupon(Activity pay, String code) throws Exception {
        ((TextView) pay.findViewById(R.id.edt_coupon_code)).setText(code);
        // The dropdown button applies the code; tapping it with the code already applied removes
        // the discount.
        tap(pay.findViewById(R.id.img_dropdown_blue));
    }

    /** Pays through the Mobikwik option at the position: the SDK screen runs and hands its result back. */
    private static Activity mobikwik(Activity pay, int option) throws Exception {
        choose(pay, option);
        tap(pay.findViewById(R.id.btn_next));
        // The payment screen starts the SDK activity; it is opened with that intent, and its
        // result code and intent are handed back to the payment screen as an activity result.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ShadowActivity sdk = shadowOf(open(MobikwikSDK.class, request));
        shadowOf(pay).receiveResult(request, sdk.getResultCode(), sdk.getResultIntent());
        return follow(pay);
    }

    /** Taps the view and lets the app run until its loading dialog, if any, is gone. */
    private static void tap(View view) throws Exception {
        // Settles briefly and then waits for the loading dialog to close, so the next check sees
        // the server's answer.
        view.performClick();
        settle(50);
        waitUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }
}
