/*
 * Lets the user edit first name, last name, phone, gender, birth date and profile photo, then
 * sends them to the server through the updateProfile web call. onCreate fills the form from the
 * launching intent's extras and loads the current photo from AppConstants.profile_pic_url with
 * Picasso. Photo changes go through startDialog and then onActivityResult, which shows a 200-pixel
 * circular preview and stores the upload text in strphoto. Dates go through showDatePickerDialogue
 * and then onDateSet. Save validates the fields and calls callWebservice, which reads the shared
 * fields set by the listeners; on success it either goes back or opens OTPActivity when the phone
 * number changed.
 */
package com.daltenex.variopass;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.daltenex.variopass.bean.ProfileBean;
import com.daltenex.variopass.utils.AppConstants;
import com.daltenex.variopass.utils.Base64;
import com.daltenex.variopass.utils.CircleImageView;
import com.daltenex.variopass.utils.CustomProgressBar;
import com.daltenex.variopass.utils.Utilities;
import com.squareup.picasso.Picasso;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit.Call;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Implements the picker's listener so the DatePickerDialog built in showDatePickerDialogue reports
 * the chosen date back to onDateSet on this activity.
 */
public class EditProfileActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

	Toolbar toolbar_actionbar;
	TextView txt_title, txt_remv_photo, txt_chng_photo;
	/**
	 * Request codes passed to startActivityForResult by startDialog and matched in
	 * onActivityResult to tell a camera result from a gallery pick.
	 */
	protected static final int CAMERA_REQUEST = 0;
	protected static final int GALLERY_PICTURE = 1;
	EditText edt_name, edt_phone, edt_dob, edt_lastname;
	RadioGroup radiogroup_gender;
	RadioButton radioFemale, radioMale;

	/**
	 * Static, so it can be reached by class name; onCreate assigns it again each time the activity
	 * is created.
	 */
	public static CircleImageView img_profile_pic;
	Button btn_save, btn_cancel;
	ProgressBar progress_img;

	String name = "", phone = "", image = "", selectedImagePath = "";
	/**
	 * Photo payload for the update call. It is empty until the user acts, "remove" after Remove
	 * Photo, or Base64 JPEG text after a camera or gallery pick. Whichever was set last is sent.
	 */
	String strphoto = "";
	LinearLayout linr_parent;

	Calendar calendarCurrent;

	boolean isDataSet = false;
	private GoogleApiClient client;
	boolean datePickerDialog_visible = false;

	String first_name = "", last_name = "";
	String[] nm = null;

	/**
	 * gender is "1" for male, "2" for female, empty when unknown. dob holds the displayed
	 * day-first text, not the server format.
	 */
	String gender = "", dob = "";

	boolean isdateset = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Installs the secondary dex files before super.onCreate so classes in them can be loaded
		// during setup.
		MultiDex.install(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_edt_profile);

		toolbar_actionbar = (Toolbar)findViewById(R.id.toolbar_actionbar);
		setSupportActionBar(toolbar_actionbar);

		txt_title = (TextView)toolbar_actionbar.findViewById(R.id.txt_title);
		txt_title.setText("EDIT PROFILE");

		ImageButton btn_back = (ImageButton)toolbar_actionbar.findViewById(R.id.btn_back);
		linr_parent = (LinearLayout)findViewById(R.id.linr_parent);

		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Utilities.getInstance().backPressed(EditProfileActivity.this);
			}
		});

		txt_chng_photo = (TextView)findViewById(R.id.txt_chng_photo);
		txt_remv_photo = (TextView)findViewById(R.id.txt_remv_photo);

		btn_cancel = (Button)findViewById(R.id.btn_cancel);
		img_profile_pic = (CircleImageView)findViewById(R.id.img_profile_pic);

		btn_save = (Button)findViewById(R.id.btn_save);

		edt_name = (EditText)findViewById(R.id.edt_name);
		edt_lastname = (EditText)findViewById(R.id.edt_lastname);
		edt_phone = (EditText)findViewById(R.id.edt_phone);
		progress_img = (ProgressBar)findViewById(R.id.progress_img);

		radiogroup_gender = (RadioGroup)findViewById(R.id.radiogroup_gender);
		radioMale = (RadioButton)findViewById(R.id.radioMale);
		radioFemale = (RadioButton)findViewById(R.id.radioFemale);

		edt_dob = (EditText)findViewById(R.id.edt_dob);

		// The spinner stays visible until the no-URL branch or a Picasso callback hides it.
		progress_img.setVisibility(View.VISIBLE);

		Intent intent = getIntent();

		edt_name.setText(intent.getStringExtra("first_name"));
		edt_lastname.setText(intent.getStringExtra("last_name"));
		edt_phone.setText(intent.getStringExtra("phone"));

		// Values other than "1" and "2", or no gender extra (OTPActivity's back passes no extras),
		// leave both buttons unchecked and gender empty.
		if("1".equals(intent.getStringExtra("gender"))){
			radioMale.setChecked(true);
			gender = "1";
		}else if("2".equals(intent.getStringExtra("gender"))){
			radioFemale.setChecked(true);
			gender = "2";
		}

		try {
			// The dob extra must be yyyy-MM-dd and is shown as dd-MM-yyyy. An unparsable or missing
			// value leaves the field and dob empty.
			dob = getDDMMYYYFormat(Utilities.getInstance().checkNullity(intent.getStringExtra("dob")));
			edt_dob.setText(dob);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// With no stored URL the default image is shown at once and no request is made.
		if (Utilities.getInstance().checkNullity(AppConstants.profile_pic_url).equals("")) {
			img_profile_pic.setImageResource(R.drawable.default_image);
			progress_img.setVisibility(View.GONE);
		} else {
			// Backslashes are stripped and spaces encoded before loading, so "a\/b c.jpg" becomes
			// "a/b%20c.jpg". The image is resized and cropped to 250 by 250, and any load error
			// falls back to the default image.
			Picasso.with(EditProfileActivity.this)
					.load(AppConstants.profile_pic_url.replace("\\", "").replaceAll(" ", "%20"))
					.resize(250, 250)
					.centerCrop()
					.centerCrop()
					.error(R.drawable.default_image)
					.into(img_profile_pic, new com.squareup.picasso.Callback() {
						@Override
						public void onSuccess() {
							progress_img.setVisibility(View.GONE);
						}

						@Override
						public void onError() {
							img_profile_pic.setImageResource(R.drawable.default_image);
							progress_img.setVisibility(View.GONE);
						}
					});
		}

		txt_chng_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					startDialog(EditProfileActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		txt_remv_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				img_profile_pic.setImageResource(R.drawable.default_image);
				// Only the preview and the payload change here; the server is told about the
				// removal by the next save.
				strphoto = "remove";
			}
		});

		edt_dob.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showDatePickerDialogue(EditProfileActivity.this);
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Cancel takes the filled blue style and Save the outlined one, the reverse of
				// what Save's handler sets, just before the activity closes.
				btn_cancel.setBackgroundColor(getResources().getColor(R.color.blue));
				btn_save.setBackgroundResource(R.drawable.blue_rect);
				btn_save.setTextColor(getResources().getColor(R.color.blue));
				btn_cancel.setTextColor(getResources().getColor(R.color.white));

				finish();
			}
		});



		// Keeps gender in step with the checked button so callWebservice sends the latest choice.
		radiogroup_gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				switch(checkedId){
					case R.id.radioMale:
						gender = "1";
						break;

					case R.id.radioFemale:
						gender = "2";
						break;
				}
			}
		});

		btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				btn_save.setTextColor(getResources().getColor(R.color.white));
				btn_cancel.setTextColor(getResources().getColor(R.color.blue));
				btn_cancel.setBackgroundResource(R.drawable.blue_rect);
				btn_save.setBackgroundColor(getResources().getColor(R.color.blue));

				name = edt_name.getText().toString();
				phone = edt_phone.getText().toString();
				last_name = edt_lastname.getText().toString();

				// Checks run in order: name, then phone, then connectivity. Only the first failure
				// shows a toast, and the web call starts only when all three pass.
				if (!Utilities.getInstance().isValidEdittextString(name)) {
					Utilities.getInstance().showToast(EditProfileActivity.this, "Please enter valid name. ");
				} else if (!Utilities.getInstance().isValidEdittextString(phone)) {
					Utilities.getInstance().showToast(EditProfileActivity.this, "Please enter valid mobile number. ");
				} else {

					if (Utilities.getInstance().checkInternetConnection(EditProfileActivity.this)) {

						callWebservice();

					} else {
						Utilities.getInstance().showToast(EditProfileActivity.this, getResources().getString(R.string.str_toast_internet_failure));
					}
				}
			}
		});

		edt_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				// Losing focus with an invalid name shows an inline error; regaining focus clears
				// it.
				if(!hasFocus){

					if (!Utilities.getInstance().isValidEdittextString(edt_name.getText().toString())) {
						edt_name.setError("Please enter valid name. ");
					}
				}else{
					System.out.println(hasFocus);
					edt_name.setError(null);
				}
			}
		});

		edt_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if(!hasFocus){

					// The phone error is set only when the number fails validateMobileNo and the
					// name passes isValidEdittextString.
					if (!Utilities.getInstance().validateMobileNo(edt_phone.getText().toString())
							&& Utilities.getInstance().isValidEdittextString(edt_name.getText().toString())) {
						edt_phone.setError("Please enter valid mobile number. ");
					}
				}else{

					edt_phone.setError(null);
				}
			}
		});

		client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
	}


	/**
	 * Converts the server's yyyy-MM-dd into dd-MM-yyyy, so "1990-03-05" becomes "05-03-1990". Text
	 * that does not match throws ParseException, which onCreate catches.
	 */
	private String getDDMMYYYFormat(String dob) throws ParseException {

		Date initDate = new SimpleDateFormat("yyyy-MM-dd").parse(dob);
		SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
		String parsedDate = formatter.format(initDate);

		return parsedDate;
	}

	/**
	 * Reverses getDDMMYYYFormat for the update call, and empty text returns "" instead of
	 * throwing. It accepts both the padded text from onCreate and the unpadded text from
	 * onDateSet: "5-3-1990" gives "1990-03-05".
	 */
	private String getYYYYMMDDFormat(String dob) throws ParseException {
		if (dob.isEmpty()) return "";

		Date initDate = new SimpleDateFormat("dd-MM-yyyy").parse(dob);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String parsedDate = formatter.format(initDate);

		return parsedDate;
	}

	/**
	 * The picker always opens on today's date, not on the current birth date.
	 */
	public void showDatePickerDialogue(Context context) {

		Calendar now = Calendar.getInstance();

		DatePickerDialog dpd = DatePickerDialog.newInstance(
				EditProfileActivity.this,
				now.get(Calendar.YEAR), // Initial year selection
				now.get(Calendar.MONTH), // Initial month selection
				now.get(Calendar.DAY_OF_MONTH) // Inital day selection
		);

		dpd.setOkText("done");
		dpd.setCancelText("cancel");

		dpd.show(getFragmentManager(), "Birth Date");
	}

	@Override
	public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

		// monthOfYear is zero-based, hence the +1, and no zero padding is added. Picking 5 March
		// 1990 arrives as 1990, 2, 5 and yields "5-3-1990".
		dob = String.valueOf(dayOfMonth) + "-" + String.valueOf(monthOfYear + 1 + "-" + String.valueOf(year));
		edt_dob.setText(dob);
		isdateset = false;
	}

	/**
	 * Shows the camera / gallery / cancel chooser. Each choice dismisses the dialog first; the two
	 * picker choices then launch an activity whose result comes back to onActivityResult.
	 */
	private void startDialog(Context context) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_choose_photopicker);

		final TextView dialogTitle = (TextView)dialog.findViewById(R.id.txt_title);

		RelativeLayout reltv_gallery, reltv_camera;
		reltv_gallery = (RelativeLayout)dialog.findViewById(R.id.reltv_gallery);
		reltv_camera = (RelativeLayout)dialog.findViewById(R.id.reltv_camera);

		final TextView galleryText = (TextView)dialog.findViewById(R.id.txt_gallery);

		final TextView cameraText = (TextView)dialog.findViewById(R.id.txt_camera);

		Button btn_cncl = (Button)dialog.findViewById(R.id.btn_cncl);

		dialog.show();

		reltv_camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// No EXTRA_OUTPUT is supplied, so the camera returns only a small thumbnail bitmap
				// in the "data" extra.
				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(cameraIntent, CAMERA_REQUEST);
			}
		});

		reltv_gallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent pictureActionIntent = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(pictureActionIntent, GALLERY_PICTURE);
			}
		});

		btn_cncl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap resized, conv_bm;
		// Both branches require RESULT_OK. A cancelled camera or gallery result changes nothing,
		// and strphoto keeps its previous value.
		if (resultCode == RESULT_OK && requestCode == CAMERA_REQUEST) {

			Bitmap bitmap = (Bitmap) data.getExtras().get("data");
			// The preview is built from a scaled copy first, because the original is recycled
			// right after it is compressed at JPEG quality 30 for upload.
			resized = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
			conv_bm = getRoundedRectBitmap(resized, 200, 0);
			img_profile_pic.setImageBitmap(conv_bm);

			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 30, byteArrayOutputStream);
			} catch (Exception e) {
			} finally {
				bitmap.recycle();
			}
			byte[] bytes = byteArrayOutputStream.toByteArray();
			strphoto = Base64.encodeBytes(bytes);

		} else if (resultCode == RESULT_OK && requestCode == GALLERY_PICTURE) {

			// The gallery preview comes from one decode of the file, while the upload is encoded
			// from a second, full-size decode made by updateImage.
			if (data != null) {
				Uri selectedImageUri = data.getData();
				selectedImagePath = getPath(selectedImageUri);
				resized = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(selectedImagePath), 200, 200, true);
				conv_bm = getRoundedRectBitmap(resized, 200, 0);
				img_profile_pic.setImageBitmap(conv_bm);
				Bitmap bmp = updateImage(selectedImagePath);
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				try {
					bmp.compress(Bitmap.CompressFormat.JPEG, 30, byteArrayOutputStream);
				} catch (Exception e) {
				} finally {
					bmp.recycle();
				}
				byte[] bytes = byteArrayOutputStream.toByteArray();
				strphoto = Base64.encodeBytes(bytes);

			} else {
				Toast.makeText(getApplicationContext(), "Cancelled", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Draws an opaque circle of radius 100 centred at (100, 100) into a transparent 200 by 200
	 * bitmap, then draws the source with SRC_IN so only pixels inside the circle remain. A
	 * NullPointerException or OutOfMemoryError is swallowed and whatever result holds is returned,
	 * null if allocation failed.
	 */
	public Bitmap getRoundedRectBitmap(Bitmap bitmap, int radius, int margin) {
		Bitmap result = null;
		try {
			result = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(result);

			int color = 0xff424242;
			Paint paint = new Paint();
			Rect rect = new Rect(0, 0, 200, 200);

			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(color);
			canvas.drawCircle(100, 100, 100, paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			// Source and destination are the same 0–200 square, so a 200 by 200 input maps pixel
			// for pixel. That is why both callers scale to 200 first.
			canvas.drawBitmap(bitmap, rect, rect, paint);
		} catch (NullPointerException e) {

		} catch (OutOfMemoryError o) {

		}
		return result;
	}

	Cursor cursor = null;
	Uri selectedImageUri = null;

	/**
	 * Resolves a content URI to a file path by reading the MediaStore DATA column of the first
	 * row, then closes the cursor. The query must return a cursor with at least one row for a path
	 * to come back.
	 */
	public String getPath(Uri uri) {
		String[] projection = {MediaStore.Images.Media.DATA};
		cursor = getContentResolver().query(uri, projection, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		String path = cursor.getString(column_index);
		cursor.close();
		return path;
	}

	/**
	 * Sends the form to the server. The user id comes from preferences, with "-1" when none is
	 * stored, and "up" is the action argument. The progress dialog is dismissed on every path:
	 * response, failure or exception.
	 */
	public void callWebservice() {
		final ProgressDialog progressDialog = CustomProgressBar.progressDialog(EditProfileActivity.this);
		progressDialog.show();

		try {
			// Set on every save attempt, before the request is even sent.
			AppConstants.hasChangedPhoto = true;

			// The date is converted to yyyy-MM-dd here. A ParseException from that conversion
			// lands in the catch below, so no request is made.
			Call<ProfileBean> call = Utilities.getInstance().initializeWebServiceCall(EditProfileActivity.this)
					.updateProfile(Utilities.getInstance().getPreferences(EditProfileActivity.this,
							getResources().getString(R.string.str_pref_main_user_details),
							getResources().getString(R.string.str_pref_user_id), "-1"), "up",
							name, last_name, phone, strphoto, gender, getYYYYMMDDFormat(edt_dob.getText().toString().trim()));
			call.enqueue(new retrofit.Callback<ProfileBean>() {
				@Override
				public void onResponse(Response<ProfileBean> response, Retrofit retrofit) {
					if (response.body() != null) {

						// "1" means success and "0" carries an error message for a toast. Any
						// other value only dismisses the progress dialog.
						if (response.body().getSucc().equals("1")) {

							// The screen changes only when the success response echoes a non-empty
							// phone.
							if (!Utilities.getInstance().checkNullity(response.body().getPhone())
									.equals("")) {

								// An unchanged number just goes back. A new one is stored in
								// AppConstants.mob_no, with isComingFrom marking the source,
								// before OTPActivity replaces this screen.
								if (AppConstants.mob_no.equals(phone)){
									Utilities.getInstance().backPressed(EditProfileActivity.this);
								} else {
									AppConstants.isComingFrom = "editprofile";
									AppConstants.mob_no = phone;
									Utilities.getInstance().finishAndStartIntent(EditProfileActivity.this, OTPActivity.class);
								}
							}
						} else if (response.body().getSucc().equals("0")) {
							Utilities.getInstance().showToast(EditProfileActivity.this, response.body().getMsg());
						}

					} else {
						Utilities.getInstance().showToast(EditProfileActivity.this,
								getResources().getString(R.string.str_toast_webservice_failure));
					}

					progressDialog.dismiss();
				}

				@Override
				public void onFailure(Throwable t) {

					progressDialog.dismiss();
					Utilities.getInstance().showToast(EditProfileActivity.this, t.getLocalizedMessage());
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			progressDialog.dismiss();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Utilities.getInstance().backPressedWithoutAnimation(EditProfileActivity.this);
	}

	/**
	 * First reads only the image bounds, then decodes the full bitmap with default options, so
	 * outWidth and outHeight match bm's size. The copy made with the matrix therefore covers the
	 * whole image. If the EXIF reader throws IOException, exif stays null.
	 */
	public Bitmap updateImage(String imgPath) {
		File imageFile = new File(imgPath);

		// Get bitmap from original file
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(imgPath, bounds);
		BitmapFactory.Options opts = new BitmapFactory.Options();

		Bitmap bm = BitmapFactory.decodeFile(imgPath, opts);

		ExifInterface exif = null;
		try {
			exif = new ExifInterface(imgPath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		String orientString = exif
				.getAttribute(ExifInterface.TAG_ORIENTATION);
		int orientation = orientString != null ? Integer
				.parseInt(orientString)
				: ExifInterface.ORIENTATION_NORMAL;

		if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
		}
		int rotationAngle = 0;
		Matrix matrix = new Matrix();
		matrix.setRotate(rotationAngle, (float) bm.getWidth() / 2,
				(float) bm.getHeight() / 2);
		Bitmap rotatedBitmap = Bitmap.createBitmap(bm, 0, 0,
				bounds.outWidth, bounds.outHeight, matrix, true);

		return rotatedBitmap;
	}

	@Override
	protected void onResume() {
		super.onResume();

		MyApplication.getInstance().trackScreenView("Edit Profile");
	}


	/**
	 * Starts the app-indexing view once the client is connected; onStop ends the same action, so
	 * the two must describe the same page and URIs.
	 */
	@Override
	public void onStart() {
		super.onStart();

		client.connect();
		Action viewAction = Action.newAction(
				Action.TYPE_VIEW,
				"EditProfile Page",
				Uri.parse("http://host/path"),
				Uri.parse("android-app://com.daltenex.variopass/http/host/path")
		);
		AppIndex.AppIndexApi.start(client, viewAction);
	}

	@Override
	public void onStop() {
		super.onStop();

		Action viewAction = Action.newAction(
				Action.TYPE_VIEW,
				"EditProfile Page",
				Uri.parse("http://host/path"),
				Uri.parse("android-app://com.daltenex.variopass/http/host/path")
		);
		// The view is ended before disconnecting because the end call needs the client that
		// onStart connected.
		AppIndex.AppIndexApi.end(client, viewAction);
		client.disconnect();
	}
}
