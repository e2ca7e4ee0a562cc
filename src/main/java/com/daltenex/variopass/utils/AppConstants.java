/*
 * Holds process-wide shared data for the app: the server host and directory strings, the script
 * file names for server requests, user-facing message texts, and mutable static fields for the
 * current user's profile, filter choices and loaded lists. The mutable fields have no
 * synchronization and no reset logic here, so a reader sees whatever value was stored last. The
 * list and map fields start as null until other code assigns them.
 */
package com.daltenex.variopass.utils;

import com.daltenex.variopass.bean.AllClassesBean;
import com.daltenex.variopass.bean.CategoryBean;
import com.daltenex.variopass.bean.CityBean;
import com.daltenex.variopass.bean.DateBean;
import com.daltenex.variopass.bean.LocationsBean;
import com.daltenex.variopass.bean.SelectionsDetailsBean;
import com.daltenex.variopass.bean.SubscriptionHeadBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Every member is static, so the default public constructor creates instances that carry no state
 * of their own, and all access goes through the class name.
 */
public class AppConstants {

    public static final String IP = "www.gymbook.example";
    public static final String PORT = "";
    public static final String DIR = "app/mobile";
    public static final String DIR_PAYTM = "PaytmKit";

    /**
     * Starts as null because it has no initializer, unlike the String fields below that start as
     * empty strings.
     */
    public static List<DateBean> items;

    public static boolean isMapClicked=false;
    /**
     * Kept as a String rather than a boolean, so checks against it must compare text with equals,
     * starting from "0".
     */
    public static String isTabClicked = "0";
    public static boolean isSwipedUp = false;
    public static boolean PLAY_SERVICES_UPTO_DATE = true;
    public static boolean isTimeSet=false;
    public static boolean isClassAtGymClicked =false;
    public static boolean isFbLogin=false;
    /**
     * Each of these is initialized to an empty string instead of null, so reading one before login
     * fills it gives "" and concatenation or equals calls on it do not throw.
     */
    public static String USERNAME="",PASSWORD="",FIRSTNAME="",LASTNAME="",GENDER="",STATUS="",DOB="",FB_PROFILE_PIC="";
    /**
     * The selected city's display name and its id are separate fields with matching defaults, so
     * code that switches city has to update both to keep them describing the same city.
     */
    public static String SELECTED_CITY_NAME = "Mumbai";
    public static String SELECTED_CITY = "6";
    public static String SELECTED_CATEGORY="",SELECTED_CATEGORY_NAME="",SELECTED_AREA="",SELECTED_TIME1="",SELECTED_TIME2="",SELECTED_GENDER="",REFERENCE_CODE="",WALLET_BALANCE="";
    /**
     * This is evaluated once, when the class is initialized, using the device's default time zone
     * and a four-digit year, two-digit month, two-digit day pattern joined by hyphens. It keeps
     * that day until reassigned, so a process still running after midnight still holds the earlier
     * date.
     */
    public static String SELECTED_DATE= new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    public static String SELECTED_INTENSITY="";
    public static String WEEK_NO="";
    public static String RESERVE_STATUS="";
    public static String CLASS_ID="";
    public static String SELECTION_CATEGORY_ID="";
    public static String SELECTION_CATEGORY_NAME="";
    public static String RESERVE_ID="";
    public static String SCHD_ID="";
    public static String VENUE_ID="";
    public static String VENUE_NAME="";
    public static String BUSINESS_ID="";

    public static String fabClickedIs="";

    /**
     * These page addresses are not final, unlike the script names further down, so any code can
     * replace them at runtime.
     */
    public static String URL_TERMS_OF_USE="https://www.gymbook.example/help.php?page_id=17";
    public static String URL_ABOUT_US="https://www.gymbook.example/help.php?page_id=286";
    public static String URL_PLAY_STORE="https://play.google.com/store/apps/details?id=com.daltenex.variopass&hl=en";
    public static String URL_FACEBOOK_LIKE="https://www.facebook.com/GymBookApp/";
    public static String URL_LEGAL_INFO="https://www.gymbook.example/help.php?page_id=15";

    /**
     * Each of these caches stays null until a load assigns it, so every reader has to handle null
     * as well as an empty list.
     */
    public static ArrayList<LocationsBean> locationsBeans = null;
    public static ArrayList<AllClassesBean> allClassesBeans = null;
    public static HashMap<String,String> errorMsgBeans=null;
    public static ArrayList<AllClassesBean> selectionAllClassBeans = null;
    public static ArrayList<SelectionsDetailsBean> selectionsDetailsBeans = null;
    public static ArrayList<AllClassesBean> communitiesBeans = null;
    public static ArrayList<CategoryBean> categoryBeans=null;
    public static ArrayList<CityBean> cityBeans = null;

    public static String profile_pic_url="";
    public static String citySelectionFrom="";
    public static String isComingFrom="";
    public static boolean isCommunityUser=false;

    /**
     * Script names are bare file names with no leading slash or host, so they only form a request
     * path when placed after the host and directory values above.
     */
    public static final String LOGIN = "login_web.php";
    public static final String SIGNUP = "sign_up_web.php";
    public static final String PROFILE = "profile_web.php";
    public static final String SIGNUP_FB = "sign_up_fb.php";
    public static final String GET_CITY = "get_city.php";
    public static final String GET_CATEGORIES = "get_category.php";
    public static final String GET_SELECTIONS = "selection.php";
    public static final String CHECK_MOBILE = "check_mobile.php";
    public static final String REGISTER_GCM_ID = "gcm_id_register.php";

    public static final String GET_ALL_CLASSES = "get_class.php";
    public static final String GET_LOCATIONS = "business_list.php";
    public static final String GET_ALLCLASS_DETAILS = "class_full_det.php";
    public static final String GET_COMMUNITIES = "get_community.php";
    public static final String MY_CLASSES = "my_class.php";
    public static final String REVIEW_CLASS = "review_class.php";
    public static final String RESERVE_CLASS = "res_class.php";
    public static final String CANCEL_CLASS = "can_class.php";
    public static final String GET_AREA = "get_area.php";
    public static final String GET_SUBSCRIPTION = "get_subscription_1.php";
    public static final String GET_MY_SUBSCRIPTION_DETAILS = "get_user_plan.php";
    public static final String CHANGE_PASSWORD = "change_pass.php";
    public static final String FORGOT_PASSWORD = "forgot.php";
    public static final String PROVIDE_MOBILE = "sign_up_mob.php";
    public static final String CONFIRM_OTP = "otp.php";
    public static final String GET_INBOX = "get_inbox.php";
    public static final String GET_FAQ = "faq.php";
    public static final String GET_REFER_EARN_DETAILS = "get_refer_details.php";
    public static final String GIVE_REFERAL_AMOUNT = "zoho_add_pay.php";
    public static final String GET_ALL_REVIEWS = "get_review_all_class.php";
    public static final String CONTACT_US = "contact_us.php";
    public static final String GET_VIEW_LOCATIONS = "business_venue_class.php";
    public static final String POST_PLAN_DETAILS = "temp_plan_add.php";

    public static final String SEND_COUPON = "temp_coupon.php";
    public static final String SEND_WALLET_STATUS = "temp_wallet.php";
    public static final String ZERO_PAYMENT = "zero_payment.php";

    public static final String POST_PAYTM_RESPONSE = "pgResponse_app.php";

    /**
     * Every message string from here to the password-mismatch text ends with a trailing space, so
     * texts placed one after another stay separated without adding a space.
     */
    public static final String INTERNET_FAILURE="Please check your internet connection and then try again. ";
    public static final String WEBSERVICE_FAILURE="Sorry, something went wrong. Please try after sometime. ";
    public static final String NO_SELECTIONS="No selections found. ";
    public static final String NO_CLASSES="No classes found. ";
    public static final String INVALID_MOBILE="Please enter valid mobile number. ";
    public static final String INVALID_EMAIL="Please enter valid email id. ";
    public static final String INVALID_OTP="Please enter valid otp. ";
    public static final String INVALID_PASSWORD="Please enter valid password. ";
    public static final String INVALID_FIRSTNAME="Please enter valid firstname. ";
    public static final String INVALID_LASTNAME="Please enter valid lastname. ";
    public static final String INVALID_NAME="Please enter valid name. ";
    public static final String INVALID_NEW_PASSWORD="Please enter new password. ";
    public static final String INVALID_OLD_PASSWORD="Please enter old password. ";
    public static final String INVALID_RATINGS="Please rate the class. ";
    public static final String INVALID_CNFM_PASSWORD="Please retype your password. ";
    public static final String INVALID_GENDER="Please select your gender. ";
    public static final String MISMATCH_PASSWORD="Your passwords do not match. ";


    /**
     * These two are final keys rather than display text, and any code that uses one of them to
     * match a value has to use the exact same string.
     */
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";

    public static boolean isFirstTimeHomeCalled=false;

    public static boolean refreshPage = false;

    public static boolean hasChangedPhoto=false;

    public static String isOver = "";

    /**
     * Like the caches above, this list is null until assigned, so callers must check for null
     * before iterating.
     */
    public static ArrayList<SubscriptionHeadBean> subscriptionHeadBeanList=null;

    /**
     * Starts false, so nothing counts as successful until some code explicitly sets it true.
     */
    public static boolean isTransactionSuccessful = false;

    public static String PLAN_ID="";

    /**
     * A String-to-String map that stays null until something creates it, so a lookup before then
     * throws a NullPointerException rather than returning null.
     */
    public static HashMap<String, String> merchant_list = null;

    public static String mob_no = "";

}
