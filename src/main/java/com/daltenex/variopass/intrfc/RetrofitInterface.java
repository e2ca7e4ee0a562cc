/*
 * Declares the app's HTTP endpoints for Retrofit, which generates an implementation that turns
 * each method into a request against the configured base URL. Paths are absolute and point at
 * server scripts. @Query arguments go into the URL, @Field arguments into a form-encoded body
 * (hence @FormUrlEncoded on those methods), and @Body objects are serialized by the converter.
 * Every method returns an unexecuted Call whose response is parsed into the named bean or bean
 * array; callers run it with execute() or enqueue().
 */
package com.daltenex.variopass.intrfc;

import com.daltenex.variopass.bean.AllClassesMainBean;
import com.daltenex.variopass.bean.CategoryBean;
import com.daltenex.variopass.bean.CheckoutPlanBean;
import com.daltenex.variopass.bean.CityBean;
import com.daltenex.variopass.bean.ClassDetailsHomeParser;
import com.daltenex.variopass.bean.CommonSuccMsgBean;
import com.daltenex.variopass.bean.CommunitiesBean;
import com.daltenex.variopass.bean.CouponBean;
import com.daltenex.variopass.bean.FAQBean;
import com.daltenex.variopass.bean.InboxBean;
import com.daltenex.variopass.bean.LocationDetails;
import com.daltenex.variopass.bean.LocationList;
import com.daltenex.variopass.bean.LocationsBean;
import com.daltenex.variopass.bean.LoginBean;
import com.daltenex.variopass.bean.MyClassesBean;
import com.daltenex.variopass.bean.MySubscriptionDetailBean;
import com.daltenex.variopass.bean.PostPlanBean;
import com.daltenex.variopass.bean.ProfileBean;
import com.daltenex.variopass.bean.RateReviewBean;
import com.daltenex.variopass.bean.ReferAndEarnBean;
import com.daltenex.variopass.bean.SelectionsBean;
import com.daltenex.variopass.bean.SubscriptionBean;
import com.daltenex.variopass.bean.WalletStatusBean;

import java.util.HashMap;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface RetrofitInterface {

	/**
	 * Takes no parameters; the response is a JSON array mapped to CityBean[].
	 */
	@GET("/app/mobile/get_city.php")
	public Call<CityBean[]> getCity();

	@FormUrlEncoded
	@POST("/app/mobile/login_web.php")
	public Call<LoginBean> performLogin(@Field("email") String email, @Field("pass") String pass,
										@Field("st") String st, @Field("city") String city);

	@GET("/app/mobile/business_list.php")
	public Call<LocationsBean[]> getLocations(@Query("city") String city, @Query("tod_date") String date, @Query("area") String area, @Query("gender") String gender,
	                                          @Query("int_level") String int_level, @Query("time1") String time1, @Query("time2") String time2);

	/**
	 * Fetches the inbox messages for one user as an array.
	 */
	@GET("/app/mobile/get_inbox.php")
	public Call<InboxBean[]> getInBox(@Query("user_id") String user_id);

	/**
	 * Takes no parameters and returns the category list as an array.
	 */
	@GET("/app/mobile/get_category.php")
	public Call<CategoryBean[]> getCategories();

	/**
	 * The widest class search, with twelve query parameters. Arguments are positional, so callers
	 * must keep this exact order; every one is a String.
	 */
	@GET("/app/mobile/get_class.php")
	public Call<AllClassesMainBean> getAllClasses(@Query("cat") String cat, @Query("city") String city, @Query("area") String area, @Query("gender") String gender,
	                                              @Query("int_level") String int_level, @Query("time1") String time1, @Query("time2") String time2, @Query("tod_date") String tod_date, @Query("user_id") String user_id, @Query("venue_id") String venue_id,
	                                              @Query("class_type") String class_type, @Query("selection_cat") String selection);

	/**
	 * Returns a single SelectionsBean for the given city rather than an array.
	 */
	@GET("/app/mobile/selection.php")
	public Call<SelectionsBean> getSelections(@Query("city") String city);

	/**
	 * Details for one business, narrowed by the same date, area, gender, level and time filters
	 * used by getLocations.
	 */
	@GET("/app/mobile/business_venue_class.php")
	public Call<LocationDetails> getViewLocations(@Query("business_id") String business_id, @Query("date") String date, @Query("city") String city, @Query("area") String area, @Query("gender") String gender,
	                                              @Query("int_level") String int_level, @Query("time1") String time1, @Query("time2") String time2);

	/**
	 * Subscription data for a user within a city, parsed into one SubscriptionBean.
	 */
	@GET("/app/mobile/get_subscription_1.php")
	public Call<SubscriptionBean> getSubscription(@Query("user_id") String user_id, @Query("city") String city);

	//*****************************************FACEBOOK LOGIN (POST)
	@FormUrlEncoded
	@POST("/app/mobile/sign_up_fb.php")
	public Call<CommonSuccMsgBean> signUpWithFb(@Field("email") String email, @Field("fbid") String fbid,
	                                            @Field("first_name") String first_name, @Field("last_name") String last_name,
	                                            @Field("gender") String gender, @Field("dob") String dob,
	                                            @Field("image") String image);

	/**
	 * Sends user, amount, pid, process and reward id as query parameters and returns the common
	 * success/message bean.
	 */
	@GET("/app/mobile/zoho_add_pay.php")
	public Call<CommonSuccMsgBean> giveReferalAmount(@Query("user_id") String user_id, @Query("amt") String amt,
	                                            @Query("pid") String pid,
	                                            @Query("process") String process, @Query("reward_id") String reward_id);

	/**
	 * Shares its endpoint with getPastClasses; only the my_class_type value the caller passes
	 * decides which list the server returns.
	 */
	@GET("/app/mobile/my_class.php")
	public Call<MyClassesBean[]> getUpcomingClasses(@Query("user_id") String user_id, @Query("my_class_type") String my_class_type);

	/**
	 * Same request shape as getUpcomingClasses; the result depends entirely on the my_class_type
	 * argument.
	 */
	@GET("/app/mobile/my_class.php")
	public Call<MyClassesBean[]> getPastClasses(@Query("user_id") String user_id, @Query("my_class_type") String my_class_type);

	//*****************************************SIGNING UP (POST)
	@FormUrlEncoded
	@POST("/app/mobile/sign_up_web.php")
	public Call<CommonSuccMsgBean> signUp(@Field("fn") String fn, @Field("ln") String ln,
	                                      @Field("em") String em, @Field("pass") String pass, @Field("gender") String gender, @Field("mob_reg_id") String mob_reg_id);

	//*****************************************GET PROFILE (GET)
	@GET("/app/mobile/profile_web.php")
	public Call<ProfileBean> getProfile(@Query("id") String user_id, @Query("ser") String token);

	//*****************************************UPDATE PROFILE (POST)
	@FormUrlEncoded
	@POST("/app/mobile/profile_web.php")
	public Call<ProfileBean> updateProfile(@Query("id") String user_id,
	                                       @Query("ser") String token,
	                                       @Query("fn") String fn,
	                                       @Query("ln") String ln,
	                                       @Query("ph") String ph,
	                                       @Field("image") String encode_img,
	                                       @Query("gender") String gender,
	                                       @Query("dob") String dob);

	//*****************************************CHECK MOBILE (GET)
	@GET("/app/mobile/check_mobile.php")
	public Call<CommonSuccMsgBean> checkMobileNo(@Query("phone_no") String phone_no, @Query("user_id") String user_id);

	//*****************************************CHANGE PASSWORD (POST)
	@FormUrlEncoded
	@POST("/app/mobile/change_pass.php")
	public Call<CommonSuccMsgBean> changePassword(@Field("old_password") String old_password, @Field("new_password") String new_password,
	                                              @Field("conf_password") String conf_password, @Field("user_id") String user_id);

	//*****************************************RATINGS AND REVIEWS (GET)
	@GET("/app/mobile/get_review_all_class.php")
	public Call<RateReviewBean[]> getUserRatings(@Query("class_id") String class_id);

	/**************************************RATING A CLASS (GET)*/
	@GET("/app/mobile/review_class.php")
	public Call<CommonSuccMsgBean>
	rateClass(@Query("review_com") String review_com,
			  @Query("rating") String rating,
			  @Query("name_commentor") String name_commentor,
			  @Query("class_id") String class_id,
			  @Query("anony") int anony);

	/***************************************SEND TOKEN TO SERVER (GET)*/
	@GET("/app/mobile/gcm_id_register.php")
	public Call<CommonSuccMsgBean> sendTokenTOServer(@Query("user_id") String user_id,
	                                                 @Query("reg_id") String reg_id);


	/*************************************CANCEL RESERVATION (GET)*/
	@GET("/app/mobile/can_class.php")
	public Call<CommonSuccMsgBean>
	cancelClass(@Query("res_id") String res_id,
	            @Query("class_id") String class_id,
	            @Query("schd_id") String schd_id,
	            @Query("week_no") String week_no,
	            @Query("user_id") String user_id);

	/*************************************RESERVE A CLASS (GET)*/
	@GET("/app/mobile/res_class.php")
	public Call<CommonSuccMsgBean>
	reserveClass(@Query("class_id") String class_id,
	             @Query("schd_id") String schd_id,
	             @Query("week_no") String week_no,
	             @Query("user_id") String user_id);

	/*************************************CLASS FULL DETAILS (GET)*/
	@GET("/app/mobile/class_full_det.php")
	public Call<ClassDetailsHomeParser>
	getAllClassDetails(@Query("schd_id") String schd_id,
	                   @Query("class_id") String class_id,
	                   @Query("week_no") String week_no,
	                   @Query("user_id") String user_id);

	/*************************************FAQ (GET)*/
	@GET("/app/mobile/faq.php")
	public Call<FAQBean> getFAQ();

	/*************************************CONTACT US (GET)*/
	@GET("/app/mobile/contact_us.php")
	public Call<CommonSuccMsgBean>
	contactUs(@Query("email_id") String email_id,
	          @Query("sub") String sub,
	          @Query("msg") String msg,
	          @Query("user_id") String user_id);


	//*****************************************OTP_CONFIRM (GET)
	@GET("/app/mobile/otp.php")
	public Call<CommonSuccMsgBean>
	confirmOTP(@Query("otp") String otp, @Query("mob_no") String mob_no, @Query("user_id") String user_id);

	/**
	 * Submits a phone number for the user, plus a referral code, and returns the common
	 * success/message bean.
	 */
	@GET("/app/mobile/sign_up_mob.php")
	public Call<CommonSuccMsgBean>
	provideMobileNo(@Query("phone_no") String phone_no, @Query("user_id") String user_id, @Query("ref_code") String ref_code);

	/**
	 * Referral details for one user, parsed into ReferAndEarnBean.
	 */
	@GET("/app/mobile/get_refer_details.php")
	public Call<ReferAndEarnBean> getReferEarnDetails
			(@Query("user_id") String user_id);


	//*****************************************FORGOT_PASSWORD (GET)
	@GET("/app/mobile/forgot.php")
	public Call<CommonSuccMsgBean>
	forgotPassword
			(@Query("email_id") String email_id);

	//*****************************************GET SUBSCRIPTION DETAILS FOR SINGLE SUBSCRIPTION (GET)
	@GET("/app/mobile/get_user_plan.php")
	public Call<MySubscriptionDetailBean> getMySubscriptionDetails
	(@Query("user_id") String user_id,
	 @Query("plan_id") String pid);

	@POST("/app/mobile/temp_plan_add.php")
	public Call<CheckoutPlanBean> postPlanDetails
			(@Body PostPlanBean planBean);

	/**
	 * Takes the user id and an order id and returns the common success/message bean.
	 */
	@GET("/app/mobile/zero_payment.php")
	public Call<CommonSuccMsgBean> CallZeroPaymentWebservice
			(@Query("user_id") String user_id,
			 @Query("order_id") String order_id);

	/**
	 * Areas for a city, returned as an array of LocationList entries.
	 */
	@GET("/app/mobile/get_area.php")
	public Call<LocationList[]> getFilter_Location(@Query("city") String city);

	/**
	 * Community entries for a date and user, returned as an array.
	 */
	@GET("/app/mobile/get_community.php")
	public Call<CommunitiesBean[]> getCommunities(@Query("tod_date") String tod_date,@Query("user_id") String user_id);

	/**
	 * The map is serialized by the converter as the request body. This path sits outside
	 * /app/mobile, on the same base URL.
	 */
	@POST("/PaytmKit/pgResponse_app.php")
	public Call<CommonSuccMsgBean> postResponse(@Body HashMap<String, String> params);


	/**
	 * Coupon request; vario_wallet_status is an int and is rendered as its decimal text in the
	 * query string.
	 */
	@GET("/app/mobile/temp_coupon.php")
	public Call<CouponBean> sendCoupon(@Query("user_id") String user_id,
                                       @Query("coupon_name") String coupon_name,
                                       @Query("app_status") String app_status,
                                       @Query("vario_wallet_status") int vario_wallet_status);

	/**
	 * Sends only the user id and the int wallet status flag; the reply is parsed into
	 * WalletStatusBean.
	 */
	@GET("/app/mobile/temp_wallet.php")
	public Call<WalletStatusBean> sendWalletStatus(@Query("user_id") String user_id,
                                                   @Query("vario_wallet_status") int vario_wallet_status);

}
