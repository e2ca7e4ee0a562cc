/*
 * Drives the account screens under Robolectric against the backend AppTestCase starts for each
 * test. The tests tap views, type into fields and assert on toasts, stored preferences and the
 * activity the app starts next. next() takes the oldest unread start, checks its class and opens
 * it with that intent, so expected screen changes must be consumed in order. submit checks
 * validation toasts shown during the tap, while server answers arrive from background threads and
 * are awaited with waitForToast. The Facebook tests replace the SDK's executor so its queued work
 * is collected or dropped instead of run.
 */
package com.daltenex.variopass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import com.daltenex.variopass.utils.AppConstants;
import com.daltenex.variopass.utils.Utilities;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/** Jobs 12-18: sign up, Facebook, log in, forgot password, mobile and OTP, menus, profile. */
public class AccountTest extends AppTestCase {

    @Before
    public void loginFromHome() {
        // JUnit runs the superclass's @Before first, so AppConstants is reset before this value is
        // set and the value is not wiped.
        AppConstants.citySelectionFrom = "home";
    }

    /**
     * Each submit expects the toast for the first empty or invalid field in form order, so the
     * fields are filled one at a time.
     */
    @Test
    public void signUpChecksEachFieldAndTheServerThenOpensTheMobileScreen() throws Exception {
        SignUpActivity signUp = open(SignUpActivity.class, null);
        submit(signUp, R.id.btn_submit, "Please enter valid firstname. ");
        type(signUp, R.id.edt_firstname, "Asha");
        submit(signUp, R.id.btn_submit, "Please enter valid lastname. ");
        // The address has no dot after the @, so the email check is the next failure.
        type(signUp, R.id.edt_lastname, "Mehta", R.id.edt_email, "asha@example");
        submit(signUp, R.id.btn_submit, "Please enter valid email id. ");
        type(signUp, R.id.edt_email, "asha@example.com");
        submit(signUp, R.id.btn_submit, "Please enter valid password. ");
        type(signUp, R.id.edt_password, "asha1234");
        submit(signUp, R.id.btn_submit, "Please select your gender. ");
        tap(signUp, R.id.radioFemale);
        // With every field valid the request reaches the backend, whose data already has this
        // email, so its toast arrives asynchronously.
        tap(signUp, R.id.btn_submit);
        waitForToast("Email already registered");
        // New name and email let the same form pass the server.
        type(signUp, R.id.edt_firstname, "Kavya", R.id.edt_lastname, "Iyer", R.id.edt_email, "kavya@example.com");
        tap(signUp, R.id.btn_submit);
        Activity mobile = next(MobileNoActivity.class);
        // The stored id comes from the server's sign-up answer, and the check only requires it
        // above 4.
        assertTrue(Integer.parseInt(stored(R.string.str_pref_user_id)) > 4);
        // Status "0" is the unverified state; the referral field shows for it, as the status-0
        // login in another test confirms.
        assertEquals("0", stored(R.string.str_pref_user_status));
        assertTrue(mobile.findViewById(R.id.edt_Referral).isShown());
    }

    @Test
    public void facebookButtonsGoThroughTheSdkUpToFacebooksServers() throws Exception {
        List<Runnable> queued = new ArrayList<>();
        // Collecting the runnables lets the test count what the SDK queues.
        FacebookSdk.setExecutor(queued::add);   // what the SDK queues would ask graph.facebook.com: it never runs
        // createTokenResult is not public in the SDK, so it is reached by reflection to build the
        // result FacebookActivity would return.
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result").getDeclaredMethod("createTokenResult",
                Class.forName("com.facebook.login.LoginClient$Request"), AccessToken.class);
        tokenResult.setAccessible(true);
        // Both screens are run through the same login flow with their own Facebook button.
        for (Class<? extends Activity> cls : Arrays.asList(SignUpActivity.class, LoginActivity.class)) {
            Activity screen = open(cls, null);
            assertEquals("1000000000000000", FacebookSdk.getApplicationId());
            tap(screen, R.id.reltv_cnct_fb);
            // The shadow records the started-for-result intent instead of launching
            // FacebookActivity.
            ShadowActivity.IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
            assertEquals(FacebookActivity.class.getName(), login.intent.getComponent().getClassName());

            // FacebookActivity answers with a token: the screen hands it to the SDK, whose callback asks for /me
            AccessToken token = new AccessToken("token", FacebookSdk.getApplicationId(), "10203040",
                    Arrays.asList("email", "public_profile"), null, AccessTokenSource.WEB_VIEW, null, null);
            // The login intent's own request extra is passed back so the result matches the
            // pending login.
            Parcelable result = (Parcelable) tokenResult.invoke(null, login.intent.getParcelableExtra("request"), token);
            int before = queued.size();
            // The extra key is the one the SDK reads from the returned intent.
            shadowOf(screen).receiveResult(login.intent, Activity.RESULT_OK,
                    new Intent().putExtra("com.facebook.LoginFragment:Result", result));
            // Lets the SDK's callback run on the main looper and queue its request.
            settle(50);
            assertEquals(token, AccessToken.getCurrentAccessToken());
            // At least one runnable was queued after the result was delivered.
            assertTrue(queued.size() > before);
            // Clears the current token so the second screen starts logged out.
            LoginManager.getInstance().logOut();
        }
    }

    @Test
    public void facebookTrackerStopsWhenTheButtonIsTappedAgainAndWhenTheScreenGoes() throws Exception {
        // Dropping every runnable keeps the SDK's background work from running at all.
        FacebookSdk.setExecutor(runnable -> { });
        for (Class<? extends Activity> cls : Arrays.asList(SignUpActivity.class, LoginActivity.class)) {
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls).setup();
            tap(screen.get(), R.id.reltv_cnct_fb);
            // The private tracker field is read after each tap; the second tap must replace it and
            // stop the first.
            AccessTokenTracker first = tracker(screen.get());
            tap(screen.get(), R.id.reltv_cnct_fb);
            AccessTokenTracker second = tracker(screen.get());
            assertFalse(first.isTracking());
            assertTrue(second.isTracking());
            // Destroying the screen must also stop the tracker that is still active.
            screen.pause().stop().destroy();
            assertFalse(second.isTracking());
        }
    }

    @Test
    public void facebookProfileSignsUpAndTheMobileScreenSendsTheNumber() throws Exception {
        storeUser("", "", "");   // nothing stored, as after a logout
        AppConstants.USERNAME = "tara@example.com";   // what the /me callback sets before it calls sign_up_fb
        AppConstants.PASSWORD = "10203040";
        AppConstants.STATUS = "fb";
        SignUpActivity signUp = open(SignUpActivity.class, null);
        // Calls the screen's web-service entry with the fb action directly, skipping the Facebook
        // callback.
        signUp.callWebservice(signUp, "call_signup_fb");
        MobileNoActivity mobile = next(MobileNoActivity.class);
        assertEquals("fb", stored(R.string.str_pref_status));
        // A ten-digit number passes the local check, and the backend's answer opens the OTP
        // screen.
        type(mobile, R.id.edt_mobile, "9000000004");
        tap(mobile, R.id.btn_submit);
        next(OTPActivity.class);
    }

    @Test
    public void loginReturnsWhereItCameFromOrAsksForTheMobileAndShowsMessages() throws Exception {
        storeUser("", "", "");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        tap(home.get(), R.id.txt_alrdy_hv_acnt);
        // Pausing Home mirrors the system pausing it under LoginActivity; resuming it later is
        // what triggers its refresh.
        home.pause();
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.edt_username, "asha@example.com", R.id.edt_password, "asha1234");
        tap(login, R.id.btn_signin);
        // From Home, a successful login finishes the login screen instead of starting another.
        waitUntil(login::isFinishing);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());   // back to the one Home
        assertFalse(home.get().isFinishing());
        assertEquals("1", stored(R.string.str_pref_user_id));
        home.resume();   // Home refreshes itself once, as the login asked
        // Home refreshes by finishing itself and starting a new Home, which must no longer offer
        // sign up.
        assertTrue(home.get().isFinishing());
        assertFalse(textsOn(next(HomeActivity.class)).contains("SIGN UP"));

        // With this origin, a login continues to the class details screen.
        AppConstants.citySelectionFrom = "allclassdetails";
        logIn("rohan@example.com", "rohan1234");
        next(AllClassDetailsActivity.class);
        assertEquals("2", stored(R.string.str_pref_user_id));
        logIn("meera@example.com", "meera1234");   // status 1, mobile not verified: check_mobile, no referral
        MobileNoActivity mobile = next(MobileNoActivity.class);
        assertFalse(mobile.findViewById(R.id.edt_Referral).isShown());
        // A number containing a letter fails validation before any request is sent.
        type(mobile, R.id.edt_mobile, "98a");
        submit(mobile, R.id.btn_submit, "Please enter valid mobile number.");
        type(mobile, R.id.edt_mobile, "9822222222");
        tap(mobile, R.id.btn_submit);
        next(OTPActivity.class);
        // The backend has issued an OTP for user 4 once the number was sent.
        assertFalse(backend.otpFor("4").isEmpty());
        logIn("neel@example.com", "neel1234");      // status 0
        assertTrue(next(MobileNoActivity.class).findViewById(R.id.edt_Referral).isShown());

        // A wrong password passes local checks and is rejected by the server, asynchronously.
        logIn("asha@example.com", "wrong");
        waitForToast("Invalid email or password");
        // An empty email fails locally; the returned screen is reused for the next attempt.
        login = logIn("", "x");
        assertEquals("Please enter valid email.", ShadowToast.getTextOfLatestToast());
        // An address without @ fails the same check.
        type(login, R.id.edt_username, "asha.example.com");
        submit(login, R.id.btn_signin, "Please enter valid email.");
    }

    @Test
    public void loginErrorStatusAndProfileWithoutLastNameShowNoCrash() throws Exception {
        storeUser("1", "asha@example.com", "asha1234");
        // Every request gets HTTP 500 with no body while these steps run.
        whileServerAnswers(500, "", () -> {
            logIn("asha@example.com", "asha1234");
            // The app answers the failure with its generic toast.
            waitForToast(RuntimeEnvironment.getApplication().getString(R.string.str_toast_webservice_failure));
        });
        // A success answer that has no last name or other profile keys.
        whileServerAnswers(200, "{\"succ\":\"1\",\"first_name\":\"Asha\",\"email_id\":\"asha@example.com\"}", () -> {
            ProfileActivity profile = open(ProfileActivity.class, null);
            waitUntil(() -> textsOn(profile).contains("asha@example.com"));
            // The name is upper-cased; trim absorbs the space left where the last name would
            // follow.
            assertEquals("ASHA", text(profile, R.id.txt_name).trim());
        });
    }

    @Test
    public void forgotPasswordMailsAKnownEmailOnly() throws Exception {
        tap(open(LoginActivity.class, null), R.id.txt_forgot_pswd);
        ForgotPasswordActivity forgot = next(ForgotPasswordActivity.class);
        type(forgot, R.id.edt_email, "nobody@example.com");
        // An unknown email is rejected by the server, shown as a toast.
        tap(forgot, R.id.btn_send_link);
        waitForToast("Email id not registered");
        type(forgot, R.id.edt_email, "asha@example.com");
        tap(forgot, R.id.btn_send_link);
        waitForToast("A temporary password has been sent to your email id.");
        // Success finishes the screen.
        assertTrue(forgot.isFinishing());
        // The backend recorded a mail to this address that contains the temporary password text.
        assertTrue(backend.lastMailTo("asha@example.com").contains("temporary password"));
    }

    @Test
    public void newUserVerifiesMobileWithReferralAndLandsOnHome() throws Exception {
        storeUser("3", "neel@example.com", "neel1234");
        // The later status check reads through the string resources, so these literal names must
        // be the same file and key.
        Utilities.getInstance().savePreferences(RuntimeEnvironment.getApplication(), "USER_DETAILS", "USER_STATUS", "0");
        MobileNoActivity mobile = open(MobileNoActivity.class, null);
        type(mobile, R.id.edt_mobile, "9000000003", R.id.edt_Referral, "NOSUCH");
        tap(mobile, R.id.btn_submit);
        // The screen stays on the mobile step because the server rejects the code.
        waitForToast("Invalid referral code");
        type(mobile, R.id.edt_Referral, "ASHA500");
        tap(mobile, R.id.btn_submit);
        OTPActivity otp = next(OTPActivity.class);
        // Resend asks the backend for a new code and reports success in a toast.
        tap(otp, R.id.txt_resend);
        waitForToast("Your otp has been successfully sent. ");
        submit(otp, R.id.btn_cnfm, "Please enter valid otp. ");   // an empty box sends nothing
        // After waiting, the latest toast is still the validation one, so no request was answered.
        settle(300);
        assertEquals("Please enter valid otp. ", ShadowToast.getTextOfLatestToast());
        // A wrong code reaches the server and gets its toast.
        type(otp, R.id.edt_otp, "0000");
        tap(otp, R.id.btn_cnfm);
        waitForToast("Invalid OTP");
        type(otp, R.id.edt_otp, "");
        submit(otp, R.id.btn_cnfm, "Please enter valid otp. ");   // nor after a code was tried
        // Status stays "0" until a code is confirmed.
        assertEquals("0", stored(R.string.str_pref_user_status));
        // confirm types the code the backend issued for user 3 and returns the dialog, whose OK
        // leads to Home.
        tap(confirm(otp, backend.otpFor("3")).getDialog().findViewById(R.id.btn_confirm_ok));
        next(HomeActivity.class);
        assertEquals("1", stored(R.string.str_pref_user_status));
        // plans() stores each user in turn, so each screen shows that user's credit: 250 for the
        // referrer and 500 for the new user.
        assertTrue(textsOn(plans("1", "asha@example.com")).contains("Your Vario Credit is: 250.0/-"));
        assertTrue(textsOn(plans("3", "neel@example.com")).contains("Your Vario Credit is: 500.0/-"));

        ActivityController<ProfileActivity> profileScreen = Robolectric.buildActivity(ProfileActivity.class).setup();
        waitUntil(() -> textsOn(profileScreen.get()).contains("NEEL SHAH"));
        tap(profileScreen.get(), R.id.btn_edit);
        EditProfileActivity edit = next(EditProfileActivity.class);   // an email sign-up has no birth date
        type(edit, R.id.edt_lastname, "Kapoor");
        tap(edit, R.id.btn_save);
        waitUntil(edit::isFinishing);
        // Pausing and resuming makes the profile reload, so the new last name shows.
        profileScreen.pause().resume();
        waitUntil(() -> textsOn(profileScreen.get()).contains("NEEL KAPOOR"));

        storeUser("", "", "");   // a second friend joins with the code: she gets her credit, the referrer no more
        SignUpActivity signUp = open(SignUpActivity.class, null);
        type(signUp, R.id.edt_firstname, "Kavya", R.id.edt_lastname, "Iyer", R.id.edt_email, "kavya@example.com",
                R.id.edt_password, "kavya1234");
        tap(signUp, R.id.radioFemale);
        tap(signUp, R.id.btn_submit);
        mobile = next(MobileNoActivity.class);
        type(mobile, R.id.edt_mobile, "9000000005", R.id.edt_Referral, "ASHA500");
        tap(mobile, R.id.btn_submit);
        otp = next(OTPActivity.class);
        // The new sign-up's id is read from preferences to look up its OTP.
        String kavya = stored(R.string.str_pref_user_id);
        tap(confirm(otp, backend.otpFor(kavya)).getDialog().findViewById(R.id.btn_confirm_ok));
        next(HomeActivity.class);
        assertTrue(textsOn(plans(kavya, "kavya@example.com")).contains("Your Vario Credit is: 500.0/-"));
        assertTrue(textsOn(plans("1", "asha@example.com")).contains("Your Vario Credit is: 250.0/-"));
    }

    @Test
    public void menusOpenTheirScreensForUserAndGuest() throws Exception {
        storeUser("1", "asha@example.com", "asha1234");
        tap(open(HomeActivity.class, null), R.id.btn_menu);
        MainMenuActivity menu = next(MainMenuActivity.class);
        // cards and screens are parallel arrays; the screen at index i is expected from the card
        // at index i.
        int[] cards = {R.id.cardview_my_profile, R.id.cardview_my_classes, R.id.cardview_my_subscription,
                R.id.cardview_my_refer_earn, R.id.cardview_my_inbox, R.id.cardview_help, R.id.cardview_about_us};
        Class<?>[] screens = {ProfileActivity.class, MyClassesActivity.class, SubscriptionActivity.class,
                ReferAndEarnActivity.class, InboxActivity.class, HelpActivity.class, AboutUsActivity.class};
        for (int i = 0; i < cards.length; i++) {
            // A fresh menu per card keeps each start on that menu's own shadow.
            assertEquals(screens[i], opensFrom(open(MainMenuActivity.class, null), cards[i]));
        }
        // Browse classes closes the menu instead of starting a screen.
        tap(menu, R.id.cardview_browse_classes);
        assertTrue(menu.isFinishing());
        menu = open(MainMenuActivity.class, null);
        tap(menu, R.id.txt_chng_city);
        // Settling lets the fragment transaction for the city picker commit before the lookup.
        settle(50);
        assertNotNull(menu.getSupportFragmentManager().findFragmentByTag("City Fragment"));

        storeUser("", "", "");
        // For a guest the floating button opens the pre-login menu.
        tap(open(HomeActivity.class, null), R.id.fab);
        next(MenuBeforeLoginActivity.class);
        assertEquals(SignUpActivity.class, opensFrom(open(MenuBeforeLoginActivity.class, null), R.id.btn_signup));
        assertEquals(LoginActivity.class, opensFrom(open(MenuBeforeLoginActivity.class, null), R.id.txt_alrdy_hv_acnt));
        assertEquals(HelpActivity.class, opensFrom(open(MenuBeforeLoginActivity.class, null), R.id.cardview_help));
    }

    @Test
    public void profileIsEditedAndPhoneVerifiedThenLogOutLeavesAGuestHome() throws Exception {
        storeUser("1", "asha@example.com", "asha1234");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        tap(home.get(), R.id.btn_menu);
        // Pausing Home lets its later resume act as returning to it.
        home.pause();
        tap(next(MainMenuActivity.class), R.id.cardview_my_profile);
        // The profile is built from the intent the menu started, so it gets the same extras.
        ActivityController<ProfileActivity> profileScreen = Robolectric.buildActivity(ProfileActivity.class, nextIntent()).setup();
        ProfileActivity profile = profileScreen.get();
        waitUntil(() -> textsOn(profile).contains("ASHA MEHTA"));
        assertTrue(textsOn(profile).containsAll(Arrays.asList("asha@example.com", "9876543210")));

        tap(profile, R.id.btn_edit);
        EditProfileActivity edit = next(EditProfileActivity.class);
        // The stored birth date is shown in dd-MM-yyyy form.
        assertEquals("15-04-1992", ((EditText) edit.findViewById(R.id.edt_dob)).getText().toString());
        type(edit, R.id.edt_name, "Ashwini");
        tap(edit, R.id.radioMale);
        tap(edit, R.id.edt_dob);
        settle(50);
        DatePickerDialog picker = (DatePickerDialog) edit.getFragmentManager().findFragmentByTag("Birth Date");
        // Months are zero-based, so 2 selects March and the saved date becomes 1990-03-05.
        picker.onDayOfMonthSelected(1990, 2, 5);
        tap(picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok));
        tap(edit, R.id.txt_chng_photo);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.reltv_gallery));
        // The gallery option starts a pick; its intent is kept so the result can be returned
        // against it.
        Intent pick = nextIntent();
        File image = File.createTempFile("chosen", ".jpg");
        image.deleteOnExit();
        // A real 64×48 JPEG is written so the path the cursor gives points to a decodable image.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", image);
        Uri chosen = Uri.parse("content://gallery/images/7");
        shadowOf(edit.getContentResolver()).setCursor(chosen, new BaseCursor() {   // the gallery's row: DATA = the path
            @Override public int getColumnIndexOrThrow(String column) { return 0; }

            @Override public boolean moveToFirst() { return true; }

            @Override public String getString(int column) { return image.getPath(); }

            @Override public void close() { }
        });
        // Returns the content URI for which the cursor above is registered.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(chosen));
        type(edit, R.id.edt_phone, "9000000001");
        tap(edit, R.id.btn_save);
        // Saving with a changed phone leads to OTP verification.
        OTPActivity otp = next(OTPActivity.class);
        tap(confirm(otp, backend.otpFor("1")).getDialog().findViewById(R.id.btn_confirm_ok));
        // After an edit, confirming the code finishes the OTP screen and starts no other screen.
        assertTrue(otp.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        profileScreen.pause().resume();
        waitUntil(() -> textsOn(profile).containsAll(Arrays.asList("ASHWINI MEHTA", "9000000001")));
        // Gender "1" is the value stored after selecting male.
        assertEquals("1", profile.gender);
        assertEquals("1990-03-05", profile.dob);
        // The uploaded photo's URL ends in the user's id.
        assertTrue(AppConstants.profile_pic_url.endsWith("/images/users/1.jpg"));

        tap(profile, R.id.cardview_logout);
        assertTrue(profile.isFinishing());
        // Logout empties the stored user id.
        assertEquals("", stored(R.string.str_pref_user_id));
        home.resume();
        // The resumed Home restarts itself as a guest and offers sign up again.
        assertTrue(textsOn(next(HomeActivity.class)).contains("SIGN UP"));
    }

    @Test
    public void otpBackAfterAPhoneChangeReopensTheEditScreen() throws Exception {
        // With this origin, back from OTP starts the edit screen.
        AppConstants.isComingFrom = "editprofile";
        tap(open(OTPActivity.class, null), R.id.btn_back);
        next(EditProfileActivity.class);   // started without the extras the edit screen reads
    }

    @Test
    public void changePasswordChecksEachFieldThenTheServer() throws Exception {
        storeUser("1", "asha@example.com", "asha1234");
        tap(open(ProfileActivity.class, null), R.id.cardview_chng_pswd);
        ChangePasswordActivity change = next(ChangePasswordActivity.class);
        submit(change, R.id.btn_submit, "Please enter old password. ");
        type(change, R.id.edt_old_pswd, "wrong1");
        submit(change, R.id.btn_submit, "Please enter new password. ");
        type(change, R.id.edt_new_pswd, "newpass1");
        submit(change, R.id.btn_submit, "Please retype your password. ");
        type(change, R.id.edt_retype_new_pswd, "newpass2");
        submit(change, R.id.btn_submit, "Your passwords do not match. ");
        type(change, R.id.edt_retype_new_pswd, "newpass1");
        tap(change, R.id.btn_submit);
        // The local checks pass, and the server rejects the old password.
        waitForToast("Your old password is incorrect.");
        type(change, R.id.edt_old_pswd, "asha1234");
        tap(change, R.id.btn_submit);
        waitForToast("Your password has been changed.");
        assertTrue(change.isFinishing());
        // The new password replaces the stored one.
        assertEquals("newpass1", stored(R.string.str_pref_pass));
    }

    // ---------------------------------------------------------------- helpers

    private static void tap(View view) {
        view.performClick();
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Types into the fields: id, text, id, text... */
    private static void type(Activity activity, Object... fieldsAndTexts) {
        // Reads the arguments in pairs; an odd count throws at the missing text, and a non-Integer
        // id or non-String text throws ClassCastException.
        for (int i = 0; i < fieldsAndTexts.length; i += 2) {
            ((EditText) activity.findViewById((Integer) fieldsAndTexts[i])).setText((String) fieldsAndTexts[i + 1]);
        }
    }

    /**
     * Only for checks made during the tap, because the toast is read right after it returns.
     */
    private static void submit(Activity activity, int button, String toast) {
        tap(activity, button);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static void waitForToast(String text) throws Exception {
        // Polls through waitUntil, so it fails after 10 s; an earlier toast with the same text
        // already satisfies it.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static LoginActivity logIn(String email, String password) {
        // Opens a new login screen on each call, and earlier screens stay alive.
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.edt_username, email, R.id.edt_password, password);
        tap(login, R.id.btn_signin);
        return login;
    }

    /** Sends the code and returns the confirmation dialog the OTP screen shows. */
    private static DialogFragment confirm(OTPActivity otp, String code) throws Exception {
        type(otp, R.id.edt_otp, code);
        tap(otp, R.id.btn_cnfm);
        // The fragment appears after the server answers; the extra settle lets its dialog be
        // created before it is returned.
        waitUntil(() -> otp.getSupportFragmentManager().findFragmentByTag("Confirmation Fragment") != null);
        settle(50);
        return (DialogFragment) otp.getSupportFragmentManager().findFragmentByTag("Confirmation Fragment");
    }

    private static AccessTokenTracker tracker(Activity screen) throws Exception {
        // getDeclaredField searches only the screen's own class, not its superclasses.
        java.lang.reflect.Field field = screen.getClass().getDeclaredField("accessTokenTracker");
        field.setAccessible(true);
        return (AccessTokenTracker) field.get(screen);
    }

    private static Class<?> opensFrom(Activity menu, int card) throws Exception {
        tap(menu, card);
        // Reads the menu's own shadow, so only starts made by this menu are seen, unlike
        // nextIntent.
        return Class.forName(shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    private static Intent nextIntent() throws Exception {
        Intent[] started = new Intent[1];
        // The array lets the lambda keep the intent it found; each started intent is handed out
        // once, so a second call waits for a newer start.
        waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Waits for the app to start the activity and opens it. */
    private static <T extends Activity> T next(Class<T> cls) throws Exception {
        Intent started = nextIntent();
        // A start of another class fails here; the started intent is reused so its extras reach
        // the new activity.
        assertEquals(cls.getName(), started.getComponent().getClassName());
        return open(cls, started);
    }
}
