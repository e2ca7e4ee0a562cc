/*
 * Drives the checkout screen that turns a selected subscription plan into a payment, reading the
 * plan from the static SubscriptionAdapter.checkoutPlanBean and showing its payable amount and
 * wallet balance. Coupon and wallet toggles each call the server, which returns a recalculated
 * total that replaces the amount text. The Next button reads that amount text back, strips its
 * "/-" suffix and uses the shared AppConstants.merchant_list map to pick the gateway: the Mobikwik
 * SDK for ids 1, 2, 3 and 5, Paytm for id 4, or a server-side zero-payment call when the amount is
 * "0.0". Each outcome sets AppConstants.isTransactionSuccessful before handing over to
 * ConfirmedSubscriptionActivity.
 */
package com.daltenex.variopass;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobikwik.sdk.MobikwikSDK;
import com.mobikwik.sdk.lib.MKTransactionResponse;
import com.mobikwik.sdk.lib.Transaction;
import com.mobikwik.sdk.lib.TransactionConfiguration;
import com.mobikwik.sdk.lib.User;
import com.mobikwik.sdk.lib.payinstrument.PaymentInstrumentType;
import com.paytm.pgsdk.PaytmMerchant;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.daltenex.variopass.adapter.PaymentOptionsAdapter;
import com.daltenex.variopass.adapter.SubscriptionAdapter;
import com.daltenex.variopass.bean.CheckoutPlanBean;
import com.daltenex.variopass.bean.CommonSuccMsgBean;
import com.daltenex.variopass.bean.CouponBean;
import com.daltenex.variopass.bean.PaymentOptionsBean;
import com.daltenex.variopass.bean.WalletStatusBean;
import com.daltenex.variopass.utils.AppConstants;
import com.daltenex.variopass.utils.CustomProgressBar;
import com.daltenex.variopass.utils.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Holds no payment state of its own beyond the displayed total; txt_total_amt's text is the single
 * source the Next button and the Paytm order read the amount from, so any code that changes the
 * total must keep the "<number>/-" format.
 */
public class PaymentOptionsActivity extends AppCompatActivity
{
    LinearLayout linr_parent;
    /**
     * Static, so it points at the list view of whichever instance last ran onCreate and can be
     * reached from other classes without an activity reference.
     */
    public static RecyclerView recyclerView;
    TextView txt_coupon_alert_msg, txt_coupon_code_hd, txt_total_amt_hd, txt_payment_options_hd, txt_total_amt, txt_Vario_Bal;
    Button btn_next;
    ImageView img_dropdown_blue;
    EditText edt_coupon_code;
    Toolbar toolbar_actionbar;
    /**
     * coupon holds the code last submitted; app_status is "1" to apply it and "0" to remove it,
     * chosen from the arrow button's tag just before sendCoupon runs.
     */
    String coupon = "", app_status = "";
    User user = null;
    Transaction transaction = null;
    /**
     * Stays null when the plan has no payment options, in which case no adapter is attached and
     * the list stays empty.
     */
    ArrayList<PaymentOptionsBean> payment_option_list = null;
    /**
     * Read once from the static field in SubscriptionAdapter; it must be set before this activity
     * starts, since onCreate dereferences it straight away.
     */
    CheckoutPlanBean checkoutPlanBean = null;
    CheckBox checkboxUseWalletBalance;
    CardView cardview_vario_wallet;

    /**
     * Request code passed to startActivityForResult for the Mobikwik SDK; onActivityResult ignores
     * results that carry any other code.
     */
    public final int REQ_CODE = 1;
    Call<CommonSuccMsgBean> call = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_choose_payment_gateway);

        // The plan is taken from a static field, not from the launching Intent, so it reflects
        // whatever the subscription screen stored last.
        checkoutPlanBean = SubscriptionAdapter.checkoutPlanBean;
        // The Mobikwik User is built from the plan's email and phone once here and reused for
        // every Transaction created by the Next button.
        user = new User(checkoutPlanBean.getEmail_id(), checkoutPlanBean.getPhone_num());

        toolbar_actionbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar_actionbar);
        ((TextView) toolbar_actionbar.findViewById(R.id.txt_title)).setText("CHECKOUT");
        ImageButton btn_back = (ImageButton) toolbar_actionbar.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clearing the shared merchant map drops the gateway chosen on this screen, so a
                // later visit starts with no option selected and Next asks for one.
                if (AppConstants.merchant_list != null && AppConstants.merchant_list.size()>0)
                    AppConstants.merchant_list.clear();

                // Goes back to the subscription screen explicitly instead of relying on the back
                // stack.
                Utilities.getInstance().finishAndStartIntent(PaymentOptionsActivity.this, SubscriptionActivity.class);
            }
        });

        linr_parent = (LinearLayout) findViewById(R.id.linr_parent);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        txt_coupon_alert_msg = (TextView) findViewById(R.id.txt_coupon_alert_msg);
        txt_coupon_code_hd = (TextView) findViewById(R.id.txt_coupon_code_hd);
        txt_total_amt_hd = (TextView) findViewById(R.id.txt_total_amt_hd);
        txt_payment_options_hd = (TextView) findViewById(R.id.txt_payment_options_hd);
        txt_total_amt = (TextView) findViewById(R.id.txt_total_amt);
        btn_next = (Button) findViewById(R.id.btn_next);
        img_dropdown_blue = (ImageView) findViewById(R.id.img_dropdown_blue);
        edt_coupon_code = (EditText) findViewById(R.id.edt_coupon_code);

        checkboxUseWalletBalance = (CheckBox) findViewById(R.id.checkboxUseWalletBalance);
        cardview_vario_wallet = (CardView) findViewById(R.id.cardview_vario_wallet);
        txt_Vario_Bal = (TextView) findViewById(R.id.txt_Vario_Bal);

        img_dropdown_blue.setImageResource(R.mipmap.go);
        // The tag, not the icon, is what the click handler reads: "go" means the next click
        // applies the code, "cancel" means it removes it.
        img_dropdown_blue.setTag("go");

        // Only the ACTION_DOWN of Enter triggers the button, so a single key press is not handled
        // twice for its down and up events; returning true keeps Enter from reaching the text
        // field.
        edt_coupon_code.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER))
                {
                    // Enter applies or cancels the coupon
                    img_dropdown_blue.performClick();
                    return true;
                }

                return false;
            }
        });

        checkboxUseWalletBalance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Each check or uncheck sends 1 or 0 to the server at once; the response, not the
                // checkbox, decides the total shown.
                if (isChecked)
                    callWebServiceUseWalletBalance(PaymentOptionsActivity.this, 1);
                else
                    callWebServiceUseWalletBalance(PaymentOptionsActivity.this, 0);
            }
        });

        img_dropdown_blue.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The field's text is copied into the coupon field here, so sendCoupon sends what
                // was typed at the moment of the click, even when removing.
                coupon = edt_coupon_code.getText().toString();
                MyApplication.getInstance().trackEvent("Coupon Code", "Apply Or Cancel Coupon", "Coupon");

                Utilities.getInstance().hideSoftKeyboard(PaymentOptionsActivity.this);
                // An empty code stops here with a toast, so removing a coupon also needs the code
                // still present in the field.
                if (Utilities.getInstance().checkNullity(coupon).equals(""))
                    Utilities.getInstance().showToast(PaymentOptionsActivity.this, "Please enter your coupon code.");
                else
                {
                    if (Utilities.getInstance().checkInternetConnection(PaymentOptionsActivity.this))
                    {
                        // The tag chooses the action: "go" becomes app_status "1" (apply),
                        // "cancel" becomes "0" (remove); sendCoupon flips the tag only after the
                        // server confirms.
                        if (img_dropdown_blue.getTag().equals("go"))
                            app_status = "1";
                        else if (img_dropdown_blue.getTag().equals("cancel"))
                            app_status = "0";
                        sendCoupon(PaymentOptionsActivity.this);
                    } else
                        Utilities.getInstance().showToast(PaymentOptionsActivity.this, "Please check your internet connection and then try again. ");
                }
            }
        });

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);

        // Copies the plan's options into a fresh list element by element, so payment_option_list
        // is a separate list object from the one the plan holds.
        if (checkoutPlanBean.getPayment_option() != null)
        {
            payment_option_list = new ArrayList<>();
            if (payment_option_list.size() > 0)
                payment_option_list.clear();

            for (int i = 0; i < checkoutPlanBean.getPayment_option().size(); i++)
                payment_option_list.add(checkoutPlanBean.getPayment_option().get(i));
        }

        // Shows the amount left after the wallet balance; an empty value is shown as "0.0/-",
        // which later routes Next to the zero-payment call. For example "250" becomes Float 250.0
        // and is shown as "250.0/-".
        if (Utilities.getInstance().checkNullity(checkoutPlanBean.getAfter_vario_bal_total_amount()).equals(""))
            txt_total_amt.setText("0.0" + "/-");
        else
            txt_total_amt.setText(Float.valueOf(checkoutPlanBean.getAfter_vario_bal_total_amount()) + "/-");

        // Same formatting as the total: Float.valueOf gives at least one decimal place, so "100"
        // is shown as "100.0/-".
        if (Utilities.getInstance().checkNullity(checkoutPlanBean.getVario_bal()).equals(""))
            txt_Vario_Bal.setText("0.0" + "/-");
        else
            txt_Vario_Bal.setText(Float.valueOf(checkoutPlanBean.getVario_bal()) + "/-");

        // The list is sized by hand because it sits inside the screen's own layout; the listener
        // waits until the first layout pass so that getWidth returns a real value instead of 0.
        if (payment_option_list != null && payment_option_list.size() > 0)
        {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @Override
                public void onGlobalLayout()
                {
                    // Removing the listener first makes the resize run once; otherwise setting new
                    // layout params would start another layout pass and call this again.
                    recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    int wdth = recyclerView.getWidth();
                    // Height is a fixed 110 pixels per option with no density scaling, e.g. 3
                    // options give 330 px; the new params are LinearLayout params, so the list's
                    // parent is expected to be a LinearLayout.
                    recyclerView.setLayoutParams(new LinearLayout.LayoutParams(wdth, payment_option_list.size() * 110));
                }
            });

            // The adapter gets this activity and the copied list.
            PaymentOptionsAdapter paymentOptionsAdapter = new PaymentOptionsAdapter(this, payment_option_list);
            recyclerView.setAdapter(paymentOptionsAdapter);
        }

        btn_next.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                MyApplication.getInstance().trackEvent("Transaction", "Payment Transaction", "Payment");
                // With no entry in the shared merchant map, only a zero total may proceed;
                // otherwise the user is asked to pick an option.
                if (AppConstants.merchant_list != null && AppConstants.merchant_list.size() > 0)
                {
                    if (AppConstants.merchant_list.size()>0)
                    {
                        // The "id" entry picks the gateway: 1 credit card, 2 debit card, 3 net
                        // banking and 5 Mobikwik wallet all go through the Mobikwik SDK, while 4
                        // goes through Paytm. An id outside these values makes the click do
                        // nothing.
                        if (AppConstants.merchant_list.get("id").equals("1"))
                        {
                            // The amount is read back from the label by cutting its last two
                            // characters, the "/-" suffix: "499.0/-" gives "499.0". Only the exact
                            // text "0.0" counts as free, which is how a zero Float is printed.
                            if ( !(txt_total_amt.getText().toString().substring(0, txt_total_amt.length()-2).equals("0.0")) )
                            {
                                // The amount string passed to Mobikwik is that trimmed label text,
                                // and the plan's order id becomes the transaction's order id.
                                transaction = Transaction.Factory.newTransaction(user, checkoutPlanBean.getOrder_id(), txt_total_amt.getText().toString().substring(0, txt_total_amt.length()-2), PaymentInstrumentType.CREDIT_CARD);
                                callPayment(transaction);
                            }
                            else
                            {
                                CallZeroPaymentWebservice(PaymentOptionsActivity.this);
                            }

                        } else if (AppConstants.merchant_list.get("id").equals("2"))
                        {
                            if ( !(txt_total_amt.getText().toString().substring(0, txt_total_amt.length()-2).equals("0.0")) )
                            {
                                transaction = Transaction.Factory.newTransaction(user, checkoutPlanBean.getOrder_id(), txt_total_amt.getText().toString().substring(0, txt_total_amt.length()-2), PaymentInstrumentType.DEBIT_CARD);
                                callPayment(transaction);
                            }
                            else
                            {
                                CallZeroPaymentWebservice(PaymentOptionsActivity.this);
                            }

                        } else if (AppConstants.merchant_list.get("id").equals("3"))
                        {
                            if ( !(txt_total_amt.getText().toString().substring(0, txt_total_amt.length()-2).equals("0.0")) )
                            {
                                transaction = Transaction.Factory.newTransaction(user, checkoutPlanBean.getOrder_id(), txt_total_amt.getText().toString().substring(0, txt_total_amt.length()-2), PaymentInstrumentType.NETBANKING);
                                callPayment(transaction);
                            }
                            else
                            {
                                CallZeroPaymentWebservice(PaymentOptionsActivity.this);
                            }

                        } else if (AppConstants.merchant_list.get("id").equals("4"))
                        {
                            // Paytm builds its own order from the plan and the label, so it needs
                            // nothing more from this branch than the zero-amount check.
                            if ( !(txt_total_amt.getText().toString().substring(0, txt_total_amt.length()-2).equals("0.0")) )
                                onStartTransaction(v);
                            else
                            {
                                CallZeroPaymentWebservice(PaymentOptionsActivity.this);
                            }

                        } else if (AppConstants.merchant_list.get("id").equals("5"))
                        {
                            if ( !(txt_total_amt.getText().toString().substring(0, txt_total_amt.length()-2).equals("0.0")) )
                            {
                                transaction = Transaction.Factory.newTransaction(user, checkoutPlanBean.getOrder_id(), txt_total_amt.getText().toString().substring(0, txt_total_amt.length()-2), PaymentInstrumentType.MK_WALLET);
                                callPayment(transaction);
                            }
                            else
                            {
                                CallZeroPaymentWebservice(PaymentOptionsActivity.this);
                            }
                        }
                    }
                } else
                {
                    // Covers a plan fully paid by wallet balance or coupon: with a "0.0" total no
                    // gateway is needed, so a missing selection is not an error.
                    if ( (txt_total_amt.getText().toString().substring(0, txt_total_amt.length()-2).equals("0.0")) )
                    {
                        CallZeroPaymentWebservice(PaymentOptionsActivity.this);
                    } else
                    {
                        Utilities.getInstance().showToast(PaymentOptionsActivity.this, "Please select any one of the above payment options. ");
                    }
                }
            }
        });
    }

    /**
     * Tells the server the order needs no gateway payment; a response with succ "1" counts as a
     * successful transaction and moves to the confirmation screen, while other responses stay here
     * with a toast.
     */
    private void CallZeroPaymentWebservice(final Context context)
    {
        try
        {
            final ProgressDialog pLoading = new ProgressDialog(this);
            pLoading.show();
            pLoading.setTitle("Loading...");

            // The user id comes from the stored user-details preferences, defaulting to an empty
            // string when none is saved, and is sent with the plan's order id.
            Call<CommonSuccMsgBean> call = Utilities.getInstance().initializeWebServiceCall(context).CallZeroPaymentWebservice(Utilities.getInstance().getPreferences(context, context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_user_id), ""), checkoutPlanBean.getOrder_id());
            call.enqueue(new Callback<CommonSuccMsgBean>()
            {
                @Override
                public void onResponse(Response<CommonSuccMsgBean> response, Retrofit retrofit)
                {
                    CommonSuccMsgBean succMsgBean = response.body();

                    // A null body, such as from a response the converter could not parse, is
                    // treated as a general web-service failure.
                    if (succMsgBean == null)
                    {
                        Utilities.getInstance().showToast(PaymentOptionsActivity.this, getResources().getString(R.string.str_toast_webservice_failure));
                    } else if ("1".equals(succMsgBean.getSucc()))
                    {
                        // The shared flag is set before the confirmation screen starts, so that
                        // screen can read the outcome.
                        AppConstants.isTransactionSuccessful = true;
                        Utilities.getInstance().finishAndStartIntent(PaymentOptionsActivity.this, ConfirmedSubscriptionActivity.class);
                    } else
                    {
                        Utilities.getInstance().showToast(PaymentOptionsActivity.this, succMsgBean.getMsg());
                    }
                    pLoading.dismiss();
                }

                @Override
                public void onFailure(Throwable t)
                {
                    pLoading.dismiss();
                    Toast.makeText(context, t.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                }
            });

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Sends the wallet checkbox state, 1 to use the balance and 0 not to, and on success replaces
     * the shown total with the server's recalculated after-balance amount.
     */
    private void callWebServiceUseWalletBalance(final Context context, int WalletStatus) {
        final ProgressDialog progressDialog = CustomProgressBar.progressDialog(context);
        progressDialog.show();
        try{
            // WalletStatus is sent as given; the caller passes only 0 or 1.
            Call<WalletStatusBean> call = Utilities.getInstance().initializeWebServiceCall(context).sendWalletStatus(Utilities.getInstance().getPreferences(context, context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_user_id), ""), WalletStatus);
            call.enqueue(new Callback<WalletStatusBean>() {
                @Override
                public void onResponse(Response<WalletStatusBean> response, Retrofit retrofit)
                {
                    // Both a missing response and a missing body fall through to the generic
                    // failure toast; the dialog is dismissed on every path of this callback.
                    if (response != null && response.body() != null)
                    {
                        WalletStatusBean walletStatusBean = response.body();
                        if (Utilities.getInstance().checkNullity(walletStatusBean.getSucc()).equals(""))
                        {
                            Utilities.getInstance().showToast(context, context.getResources().getString(R.string.str_toast_webservice_failure));
                        }
                        else if (walletStatusBean.getSucc().equals("1"))
                        {
                            // Only the total is taken from this response; an empty value resets it
                            // to "0.0/-", which makes Next use the zero-payment call.
                            if (Utilities.getInstance().checkNullity(walletStatusBean.getAfter_vario_bal_total_amount()).equals(""))
                                txt_total_amt.setText("0.0" + "/-");
                            else
                                txt_total_amt.setText(Float.valueOf(walletStatusBean.getAfter_vario_bal_total_amount()) + "/-");

                            // The balance line is redrawn from the plan loaded in onCreate, not
                            // from this response, so it shows the same value as before.
                            if (Utilities.getInstance().checkNullity(checkoutPlanBean.getVario_bal()).equals(""))
                                txt_Vario_Bal.setText("0.0" + "/-");
                            else
                                txt_Vario_Bal.setText(Float.valueOf(checkoutPlanBean.getVario_bal()) + "/-");

                        }
                        else if (walletStatusBean.getSucc().equals("0"))
                        {
                            Utilities.getInstance().showToast(context, walletStatusBean.getMsg());
                        }
                    }
                    else
                    {
                        Utilities.getInstance().showToast(context, context.getResources().getString(R.string.str_toast_webservice_failure));
                    }
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Throwable t)
                {
                    Utilities.getInstance().showToast(context, context.getResources().getString(R.string.str_toast_webservice_failure));
                    progressDialog.dismiss();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Applies or removes the coupon per app_status and also sends the wallet checkbox state, so
     * the server can return one total that accounts for both.
     */
    public void sendCoupon(final Context context)
    {
        final ProgressDialog progressDialog = CustomProgressBar.progressDialog(context);
        progressDialog.show();
        try
        {
            // The wallet flag is read at send time from the checkbox, mirroring the 0/1 values
            // callWebServiceUseWalletBalance sends.
            int status;
            if(checkboxUseWalletBalance.isChecked()){
                status = 1;
            }else{
                status = 0;
            }
            // Sends the stored user id, the coupon text, app_status ("1" apply, "0" remove) and
            // the wallet flag.
            Call<CouponBean> call = Utilities.getInstance().initializeWebServiceCall(context).sendCoupon(Utilities.getInstance().getPreferences(context, context.getResources().getString(R.string.str_pref_main_user_details), context.getResources().getString(R.string.str_pref_user_id), ""), coupon, app_status, status);
            call.enqueue(new Callback<CouponBean>()
            {
                @Override
                public void onResponse(Response<CouponBean> response, Retrofit retrofit)
                {
                    if (response != null && response.body() != null)
                    {
                        CouponBean couponBean = response.body();
                        if (Utilities.getInstance().checkNullity(couponBean.getSucc()).equals(""))
                        {
                            Utilities.getInstance().showToast(context, context.getResources().getString(R.string.str_toast_webservice_failure));
                        }
                        else if (couponBean.getSucc().equals("1"))
                        {
                            // A success without a discount amount changes nothing on screen: the
                            // message, tag and total all stay as they were.
                            if (!Utilities.getInstance().checkNullity(couponBean.getDisc_amt()).equals(""))
                            {
                                // On apply, the button flips to "cancel" so the next click removes
                                // the coupon, and the total is replaced by the server's discounted
                                // after-balance amount.
                                if (app_status.equals("1"))
                                {
                                    txt_coupon_alert_msg.setTextColor(context.getResources().getColor(R.color.blue));
                                    txt_coupon_alert_msg.setVisibility(View.VISIBLE);
                                    txt_coupon_alert_msg.setText("Great! You got discount of Rs." + couponBean.getDisc_amt() + "/- !");
                                    img_dropdown_blue.setTag("cancel");
                                    img_dropdown_blue.setImageResource(R.mipmap.close_subscription);
                                    // Float.valueOf throws if this field is missing or not
                                    // numeric.
                                    txt_total_amt.setText(Float.valueOf(couponBean.getAfter_vario_bal_total_amount()) + "/-");
                                }
                                else if (app_status.equals("0"))
                                {
                                    txt_coupon_alert_msg.setTextColor(context.getResources().getColor(R.color.blue));
                                    txt_coupon_alert_msg.setVisibility(View.VISIBLE);
                                    txt_coupon_alert_msg.setText("Your discount has been successfully removed.");
                                    img_dropdown_blue.setTag("go");
                                    img_dropdown_blue.setImageResource(R.mipmap.go);
                                    txt_total_amt.setText(Float.valueOf(couponBean.getAfter_vario_bal_total_amount()) + "/-");
                                }
                            }
                        }
                        else if (couponBean.getSucc().equals("0"))
                        {
                            // A rejected code shows the server's description in orange and resets
                            // the button to "go", so the next click tries to apply again.
                            txt_coupon_alert_msg.setVisibility(View.VISIBLE);
                            txt_coupon_alert_msg.setTextColor(context.getResources().getColor(R.color.orange));
                            txt_coupon_alert_msg.setText(couponBean.getDesc());
                            img_dropdown_blue.setTag("go");
                            img_dropdown_blue.setImageResource(R.mipmap.go);
                        }
                    }
                    else
                    {
                        Utilities.getInstance().showToast(context, context.getResources().getString(R.string.str_toast_webservice_failure));
                    }
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Throwable t)
                {
                    Utilities.getInstance().showToast(context, context.getResources().getString(R.string.str_toast_webservice_failure));
                    progressDialog.dismiss();
                }
            });
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Starts a Paytm transaction on the production service, sending order, customer and amount
     * details from the plan and the merchant settings from the shared map.
     */
    public void onStartTransaction(View view)
    {
        // The production service sends real payments, not test ones.
        PaytmPGService Service = PaytmPGService.getProductionService();

        Map<String, String> paramMap = new HashMap<>();

        if(Utilities.getInstance().checkNullity(checkoutPlanBean.getOrder_id()).equals(""))
            paramMap.put( "ORDER_ID" , "" );
        else
            paramMap.put( "ORDER_ID" , checkoutPlanBean.getOrder_id() );

        if(Utilities.getInstance().checkNullity(checkoutPlanBean.getCust_id()).equals(""))
            paramMap.put( "CUST_ID" , "" );
        else
            paramMap.put( "CUST_ID" , checkoutPlanBean.getCust_id() );

        if(Utilities.getInstance().checkNullity(checkoutPlanBean.getEmail_id()).equals(""))
            paramMap.put( "EMAIL" , "" );
        else
            paramMap.put( "EMAIL" , checkoutPlanBean.getEmail_id() );

        if(Utilities.getInstance().checkNullity(checkoutPlanBean.getPhone_num()).equals(""))
            paramMap.put( "MOBILE_NO" , "" );
        else
            paramMap.put( "MOBILE_NO" , checkoutPlanBean.getPhone_num() );

        // The emptiness check is on the plan's total, but the amount sent is the label's text
        // without "/-", so any coupon or wallet change made on this screen is what Paytm charges.
        if(Utilities.getInstance().checkNullity(checkoutPlanBean.getPlans_total_amount()).equals(""))
            paramMap.put( "TXN_AMOUNT" , "" );
        else
            paramMap.put( "TXN_AMOUNT" , txt_total_amt.getText().toString().substring(0, txt_total_amt.length()-2) );

        // The merchant id, channel, industry type and website all come from the shared merchant
        // map, which must hold these keys for the Paytm option.
        for (int i = 0; i < checkoutPlanBean.getPayment_option().size(); i ++)
        {
            paramMap.put( "MID" , AppConstants.merchant_list.get("MID"));
            paramMap.put( "CHANNEL_ID" , AppConstants.merchant_list.get("Channel_ID") );
            paramMap.put( "INDUSTRY_TYPE_ID", AppConstants.merchant_list.get("Industry_type_ID") );
            paramMap.put( "WEBSITE" , AppConstants.merchant_list.get("WEBSITE"));
        }

        // The THEME entry is set to "merchant" for every order.
        paramMap.put( "THEME" , "merchant");

        PaytmOrder Order = new PaytmOrder(paramMap);

        // The two server URLs are where the Paytm library asks for the order checksum to be
        // generated and then verified.
        PaytmMerchant Merchant = new PaytmMerchant(
                "https://www.checkout-host.example/Paytm_App/generateChecksum.php",
                "https://www.checkout-host.example/Paytm_App/verifyChecksum.php");

        // No client certificate is passed, hence the null third argument.
        Service.initialize(Order,Merchant, null);
        // The outcome arrives through this callback, not through onActivityResult.
        Service.startPaymentTransaction(this, true, true,
                new PaytmPaymentTransactionCallback()
                {
                    @Override
                    public void someUIErrorOccurred(String inErrorMessage)
                    {

                    }

                    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
                    @Override
                    public void onTransactionSuccess(Bundle inResponse)
                    {
                        // Paytm success sets the shared flag to true before opening the
                        // confirmation screen.
                        AppConstants.isTransactionSuccessful = true;
                        Utilities.getInstance().finishAndStartIntent(PaymentOptionsActivity.this, ConfirmedSubscriptionActivity.class);
                    }

                    @Override
                    public void onTransactionFailure(String inErrorMessage, Bundle inResponse)
                    {
                        // A failure also opens the confirmation screen, with the flag false, so
                        // that screen has to read the flag to know which result to show.
                        AppConstants.isTransactionSuccessful = false;
                        Utilities.getInstance().finishAndStartIntent(PaymentOptionsActivity.this, ConfirmedSubscriptionActivity.class);
                    }

                    @Override
                    public void networkNotAvailable()
                    {
                        Utilities.getInstance().showToast(PaymentOptionsActivity.this, "Please check your Internet Connection And try again!");
                    }

                    @Override
                    public void clientAuthenticationFailed(String inErrorMessage)
                    {
                        Utilities.getInstance().showToast(PaymentOptionsActivity.this, inErrorMessage);
                    }

                    @Override
                    public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
                        Utilities.getInstance().showToast(PaymentOptionsActivity.this, inErrorMessage);
                    }
                    @Override
                    public void onBackPressedCancelTransaction()
                    {       }
                });
    }

    private void postResponse(final Context context, HashMap<String, String> hashMap)
    {
        try
        {
            final ProgressDialog pLoading = new ProgressDialog(this);
            pLoading.show();
            pLoading.setTitle("Loading...");

            Call<CommonSuccMsgBean> call = Utilities.getInstance().initializeWebServiceCall(context).postResponse(hashMap);
            call.enqueue(new Callback<CommonSuccMsgBean>()
            {
                @Override
                public void onResponse(Response<CommonSuccMsgBean> response, Retrofit retrofit)
                {
                    System.out.println("succedded");
                    CommonSuccMsgBean bean = response.body();
                    pLoading.dismiss();
                }

                @Override
                public void onFailure(Throwable t)
                {pLoading.dismiss();
                    Toast.makeText(context, t.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                }
            });
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Launches the Mobikwik SDK activity with the given transaction; the result comes back through
     * onActivityResult under REQ_CODE.
     */
    private void callPayment(Transaction newTransaction)
    {
        TransactionConfiguration configuration = new TransactionConfiguration();
        // Allows debiting the user's Mobikwik wallet for this transaction.
        configuration.setDebitWallet(true);
        configuration.setChecksumUrl("https://www.checkout-host.example/mobikwik_mob/sdkchecksum.php");
        configuration.setPgResponseUrl("https://www.checkout-host.example/mobikwik_mob/sdkresponse.php");
        // The merchant name, Mobikwik id and mode come from the WEBSITE, MID and Channel_ID
        // entries of the shared map, the same keys the Paytm order uses.
        configuration.setMerchantName(AppConstants.merchant_list.get("WEBSITE"));
        configuration.setMbkId(AppConstants.merchant_list.get("MID"));
        configuration.setMode(AppConstants.merchant_list.get("Channel_ID"));

        Intent mobikwikIntent = new Intent(this,
                MobikwikSDK.class);
        mobikwikIntent.putExtra("MK_EXT_TXN_CONFIG", configuration);
        mobikwikIntent.putExtra("MK_EXT_TXN", newTransaction);
        // Both the configuration and the transaction are passed as Intent extras, under the key
        // names the SDK reads.
        startActivityForResult(mobikwikIntent, REQ_CODE);
    }

    /**
     * Handles the Mobikwik SDK's result only; both success and failure finish this screen and open
     * the confirmation screen with the outcome flag set.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other requests, and a missing data Intent, leave the screen open with
        // nothing changed.
        if (requestCode == REQ_CODE)
        {
            // Data without the MK_EXT_TXN_RESP extra would give a null response and fail on the
            // statusMessage access below.
            if (data != null)
            {
                MKTransactionResponse response = (MKTransactionResponse) data.getSerializableExtra("MK_EXT_TXN_RESP");
                System.out.println("CheckoutActivity.onActivityResult() msg:  " + response.statusMessage);
                System.out.println("CheckoutActivity.onActivityResult() code:  " + response.statusCode);

                // A status code of "0" is taken as a successful payment; any other code counts as
                // a failure.
                if(response.statusCode.equals("0"))
                {
                    AppConstants.isTransactionSuccessful = true;
                    Utilities.getInstance().finishAndStartIntent(PaymentOptionsActivity.this, ConfirmedSubscriptionActivity.class);
                }
                else
                {
                    AppConstants.isTransactionSuccessful = false;
                    Utilities.getInstance().finishAndStartIntent(PaymentOptionsActivity.this, ConfirmedSubscriptionActivity.class);
                }
            }
        }
    }

    /**
     * Records a screen view each time the activity comes to the foreground, including when
     * returning from a payment screen.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        MyApplication.getInstance().trackScreenView("Payment Options Screen");
    }

    /**
     * Mirrors the toolbar back button: the selected gateway is cleared from the shared map and the
     * subscription screen is started again, after the default back handling has begun finishing
     * this activity.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

        // Without this clear, a gateway chosen here would stay in the shared map and be used by
        // Next on the next visit.
        if (AppConstants.merchant_list != null && AppConstants.merchant_list.size()>0)
            AppConstants.merchant_list.clear();

        Utilities.getInstance().finishAndStartIntent(PaymentOptionsActivity.this, SubscriptionActivity.class);
    }
}
