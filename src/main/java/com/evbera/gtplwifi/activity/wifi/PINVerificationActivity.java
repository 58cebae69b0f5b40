/*
 * Runs a PIN login screen. The PIN is typed in, or a one-second timer picks it up from shared
 * preferences, and it is then sent for verification. Every server reply comes back through
 * getResponseMap, matched by the request code passed to genericAPI. After a good verification, the
 * launch extras decide between logging in, renewing an expired account and registering a free
 * account; renewal and registration both finish with the same login call. A successful login may
 * first run a MAC delete and optional update through DBScanUtilitys, whose callback opens
 * LogoutActivity. The single progress dialog pd spans all these steps and is dismissed before
 * errors are shown.
 */
package com.evbera.gtplwifi.activity.wifi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.elitecore.elitesmp.api.EliteSMPAPI;
import com.elitecore.elitesmp.api.IEliteSMPAPI;
import com.elitecore.elitesmp.listener.OnEliteSMPTaskCompleteListner;
import com.elitecore.elitesmp.pojo.Plan;
import com.elitecore.elitesmp.utility.ElitePropertiesUtil;
import com.elitecore.elitesmp.utility.EliteSMPUtility;
import com.elitecorelib.core.EliteSession;
import com.elitecorelib.core.LibraryApplication;
import com.elitecorelib.core.utility.ElitelibUtility;
import com.elitecorelib.core.utility.SharedPreferencesTask;
import com.evbera.gtplwifi.R;
import com.evbera.gtplwifi.Utility.CustomFontTextView;
import com.evbera.gtplwifi.Utility.DBScanCompleteTaskListner;
import com.evbera.gtplwifi.Utility.DBScanUtilitys;
import com.evbera.gtplwifi.Utility.GTPLConstants;
import com.evbera.gtplwifi.Utility.GTPLUtility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for both the SMP web-service calls and the DBScan MAC calls, so every
 * asynchronous result for this screen lands in one of the callbacks below.
 */
public class PINVerificationActivity extends Activity implements
		OnEliteSMPTaskCompleteListner, DBScanCompleteTaskListner{
	
	private EditText et_pin_number;
	 private CustomFontTextView btn_submit;

	private IEliteSMPAPI mIEliteSMPAPI;
	private DBScanUtilitys utils;
	/**
	 * Log tag passed as the first argument of every EliteSession log call in this class.
	 */
	private final String MODULE = "PINVerificationActivity";
	/**
	 * Set just before the poll timer is scheduled; each tick compares the current time against it
	 * to decide when to stop waiting for an auto-read PIN.
	 */
	private long timerStartTime;
	/**
	 * The empty defaults hold only when the activity starts without extras; when extras exist,
	 * Bundle.getString returns null for any missing key and overwrites these.
	 */
	private String mStringUserMobileNo = "";
	private String expireDate="";
	private String firstName="";
	private String emailId="";
	private String resultCode="";
	private String renewalPassword="";
	/**
	 * Resolved at construction time, so the LibraryApplication singleton must already exist before
	 * this activity is created.
	 */
	private SharedPreferencesTask spTask = LibraryApplication
			.getLibraryApplication().getlibrarySharedPreferences();
	/**
	 * Saved from the login reply and read again in updateDeleteMACForUserDevice, because
	 * LogoutActivity may only open after the MAC calls finish.
	 */
	private String mStringResultcode = "";
	private String mStringRedirectURL = "";
	private ProgressDialog pd;
	Context context;

	/**
	 * Shared by the submit button and the auto-read path, so both take the same empty-check before
	 * verification starts.
	 */
	private void btnLoginClick() {
		EliteSession.eLog.d(MODULE, "btnLoginClick mthod invoked");
		// Whitespace is trimmed first, so a PIN of only spaces counts as empty and gets the alert
		// instead of a server call.
		if (et_pin_number.getText().toString().trim().length() > 0) {

			try {
				EliteSession.eLog.d(MODULE, "Verify OTP service invoked");

				invokeVerifyOTP();
			} catch (Exception e) {

				// Any failure while starting the verify call leaves the screen usable: the dialog
				// is closed and the user can submit again.
				EliteSession.eLog.e(MODULE, e.getMessage());
				GTPLUtility.dismissCustomProgressDialog(pd);
			}
		} else {
			GTPLUtility.alertDialog("Enter PIN you have received from message");
			// Clears the field so leftover whitespace does not stay after the alert.
			et_pin_number.setText("");
			et_pin_number.requestFocus();

		}
	}


	/**
	 * Shows the waiting dialog and starts a background poll that fills the PIN field as soon as
	 * another component stores a code under otpVerificationCode.
	 */
	private void callOTPforVeifyPIN()
	{
		EliteSession.eLog.d(MODULE, "callOTPforVeifyPIN mthod invoked");
		GTPLUtility.showCustomProgressDialog(context, pd, getResources()
				.getString(R.string.processing), getResources().getString(
				R.string.pleasewaitpin), false);

		Timer myTimer = new Timer();
		TimerTask myTask = new TimerTask() {

			@Override
			public void run() {
				// Runs on the Timer thread; a non-empty stored code is the signal that an
				// auto-read PIN has arrived.
				if (LibraryApplication.getLibraryApplication()
						.getlibrarySharedPreferences()
						.getString("otpVerificationCode").length() > 0) {
					// View updates and the login request must run on the UI thread, so the work is
					// posted there instead of being done in the timer thread.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							EliteSession.eLog
									.d(MODULE,
											"Auto Read OTP Value received");

							et_pin_number.setText(LibraryApplication
									.getLibraryApplication()
									.getlibrarySharedPreferences()
									.getString("otpVerificationCode"));

							// The stored code is cleared once it is used, so a later screen or
							// poll does not submit the same PIN again.
							LibraryApplication
									.getLibraryApplication()
									.getlibrarySharedPreferences()
									.saveString("otpVerificationCode", "");

							EliteSession.eLog
									.d(MODULE,
											"OTP read, Requesting login automatically");
							// Submits as if the button had been pressed, so the auto-read PIN
							// passes the same non-empty check.
							btnLoginClick();

						}
					});

					EliteSession.eLog.i("Auto read OTP received");
					// Stops further ticks; the dialog is closed here, and btnLoginClick opens its
					// own dialog for the verify call.
					this.cancel();
					GTPLUtility.dismissCustomProgressDialog(pd);
				}
				// The configured otpreadtime is in seconds, falling back to MESSAGE_READING_TIME.
				// For example, a value of 60 gives a limit of 60000 ms, so the tick at about 61000
				// ms elapsed cancels the poll and closes the dialog, leaving manual entry.
				if ((System.currentTimeMillis() - timerStartTime) > (Integer
						.parseInt(ElitelibUtility.getKeyPairvalue("otpreadtime",
								GTPLConstants.MESSAGE_READING_TIME)) * 1000)) {
					EliteSession.eLog.d("Time OVer");
					this.cancel();
					GTPLUtility.dismissCustomProgressDialog(pd);
				}
			}
		};

		// Poll every second for an auto-read OTP until the configured timeout.
		timerStartTime = System.currentTimeMillis();
		// Delay 0 means the first check runs at once, then once every 1000 ms.
		myTimer.scheduleAtFixedRate(myTask, 0, 1000);

	}

	/**
	 * @Description : Use to initialize UI components
	 */

	private void initUI() {
		context = this;
		// Each screen instance holds its own ProgressDialog.
		pd = new ProgressDialog(this);
		// Created before callOTPforVeifyPIN and the click listener, since both lead to calls on
		// this API object.
		mIEliteSMPAPI = new EliteSMPAPI(this);
		utils = new DBScanUtilitys(this);
		btn_submit = findViewById(R.id.btn_submit);

		// These extras decide the path taken after a good PIN: result_code and expire_date choose
		// login, renewal or registration, and the others fill the account fields.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mStringUserMobileNo = extras.getString("user_mobileno");
			expireDate=extras.getString("expire_date");
			resultCode = extras.getString("result_code");
			firstName=extras.getString("first_name");
			emailId=extras.getString("email_id");
			renewalPassword = extras.getString("renewal_password");


		}
		et_pin_number = findViewById(R.id.et_pin_number);

		// Tells the user a PIN is coming before the auto-read wait starts below.
		GTPLUtility.ShowAlertDialog(this,
				getString(R.string.notify_to_user_otp));
		callOTPforVeifyPIN();

		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnLoginClick();

			}
		});
	}

	/**
	 * Sends the mobile number and trimmed PIN as request 110; the reply is handled in the 110
	 * branch of getResponseMap.
	 */
	private void invokeVerifyOTP() {
		try {

			GTPLUtility.showCustomProgressDialog(context, pd, getResources()
					.getString(R.string.processing), getResources().getString(
					R.string.pleasewait), false);

			JSONObject jsonObj = new JSONObject();
			HashMap<String, String> webServiceParameterMap = new HashMap<String, String>();
			// Parameter names come from the configured properties, not literals, so the
			// server-side field names can change without code changes.
			webServiceParameterMap.put(ElitePropertiesUtil.getInstance()
					.getConfigProperty("KEY_VERIFYOTP_MOBILENUMBER"),
					GTPLUtility.getMobileNumber(mStringUserMobileNo));
			webServiceParameterMap.put(ElitePropertiesUtil.getInstance()
					.getConfigProperty("KEY_VERIFYOTP_OTP"), et_pin_number
					.getText().toString().trim());

			try {
				// Carries the device IP as FramedIPAddress in the JSON payload, which
				// concateREDIRECTPARAMETER extends before it is sent.
				jsonObj.put("FramedIPAddress", EliteSMPUtility
						.getIPAddress(PINVerificationActivity.this));

				mIEliteSMPAPI.genericAPI(
						110,
						"wsVerifyOTP",
						webServiceParameterMap,
						GTPLUtility.concateREDIRECTPARAMETER(jsonObj)
								.toString(), null);

			} catch (JSONException e) {
				EliteSession.eLog.e(MODULE, e.getMessage());
				GTPLUtility.dismissCustomProgressDialog(pd);

			} catch (Exception e) {
				GTPLUtility.dismissCustomProgressDialog(pd);
			}

		} catch (Exception e) {
			EliteSession.eLog.e(MODULE, e.getMessage());
			GTPLUtility.dismissCustomProgressDialog(pd);
		}
	}

	/**
	 * Logs the subscriber in as request 102. The argument is used as the JSON password and OTP,
	 * but the parameter map's KEY_PASSWORD always takes the PIN field text. After a renewal these
	 * can differ, because the argument is then renewalPassword.
	 */
	private void loginApiCall(String password) {
		EliteSession.eLog.d(MODULE, "Login Api call ");
		HashMap<String, String> webServiceParameterMap = new HashMap<String, String>();
		webServiceParameterMap.put(ElitePropertiesUtil.getInstance()
				.getConfigProperty("KEY_USERIDENTITY"),
				GTPLUtility.getMobileNumber(mStringUserMobileNo));
		webServiceParameterMap.put(ElitePropertiesUtil.getInstance()
				.getConfigProperty("KEY_PASSWORD"), et_pin_number.getText()
				.toString());

		JSONObject jsonObject = new JSONObject();
		try {

			jsonObject.put(ElitePropertiesUtil.getInstance().getConfigProperty(
					"KEY_USERNAME"), GTPLUtility
					.getMobileNumber(mStringUserMobileNo));

			jsonObject.put(ElitePropertiesUtil.getInstance().getConfigProperty(
					"KEY_PASSWORD"), password);
			// The same password value goes under both KEY_PASSWORD and KEY_PASSWORD_CAP.
			jsonObject.put(ElitePropertiesUtil.getInstance().getConfigProperty(
					"KEY_PASSWORD_CAP"), 	password);
			jsonObject.put(ElitePropertiesUtil.getInstance().getConfigProperty(
					"KEY_FRAMEDIPADDRESS"),
					EliteSMPUtility.getIPAddress(context));

			// The free service type value fills both KEY_SERVICETYPE and KEY_TYPE.
			jsonObject.put(ElitePropertiesUtil.getInstance().getConfigProperty(
					"KEY_SERVICETYPE"), ElitePropertiesUtil.getInstance()
					.getConfigProperty("VALUE_SERVICESTYPE_FREE"));
			jsonObject.put(ElitePropertiesUtil.getInstance().getConfigProperty(
					"KEY_TYPE"), ElitePropertiesUtil.getInstance()
					.getConfigProperty("VALUE_SERVICESTYPE_FREE"));
			jsonObject.put(ElitePropertiesUtil.getInstance().getConfigProperty(
					"KEY_LOCATION"), "ALL");
			jsonObject.put(ElitePropertiesUtil.getInstance().getConfigProperty(
					"KEY_OTP"), password);
			jsonObject.put(ElitePropertiesUtil.getInstance().getConfigProperty(
					"KEY_PHONE"), GTPLUtility.getMobileNumber(mStringUserMobileNo));

			// Tags the request with the Android SDK level; on SDK 30, for example, the value ends
			// in "_30".
			jsonObject.put(ElitePropertiesUtil.getInstance().getConfigProperty(
					"KEY_PARAM5_TYPE"), ElitePropertiesUtil.getInstance()
					.getConfigProperty("VALUE_PARAM5_TYPE")
					+ "_" + Build.VERSION.SDK_INT);

			EliteSession.eLog
					.d(MODULE, "Login Api call json prepared");
		} catch (JSONException e) {
			EliteSession.eLog.e(MODULE, e.getMessage());
			GTPLUtility.dismissCustomProgressDialog(pd);
		}

		try {

			EliteSession.eLog.i(MODULE, "Invoking login using Generic API");
			// The reply arrives in the 102 branch of getResponseMap, which closes the dialog and
			// decides between MAC handling, navigation and an error alert.
			mIEliteSMPAPI.genericAPI(102,
					"wsLogin", webServiceParameterMap,
					GTPLUtility.concateREDIRECTPARAMETER(jsonObject).toString(),
					null);
		} catch (Exception e) {
			EliteSession.eLog.e(MODULE, e.getMessage());
			GTPLUtility.dismissCustomProgressDialog(pd);
		}

		
	}

	/**
	 * Part of the listener contract; this screen does not request plans, so it does nothing.
	 */
	@Override
	public void getPackageList(List<Plan> mPackagesList, int requestCode) {

	}

	/**
	 * Receive response from server
	 */
	@Override
	public void getResponseMap(Map<String, String> map, int requestCode) {

		try {
			// A null map means the call produced no reply data, which shows the network error
			// alert below. If a reply lacks a key that a branch compares, the exception is caught
			// at the end and only the dialog is closed.
			if (map != null) {
				// Reply to the PIN verification sent by invokeVerifyOTP.
				if (requestCode == 110) {
					EliteSession.eLog.i(MODULE,"in verify OTP Response");
					// 486 and 480 are checked before ReplyMessage. Any other code still needs the
					// configured success reply before the flow goes on; otherwise its reply is shown.
					if (map.get("ResultCode").compareTo(GTPLConstants.LOGIN_OTP_EXPIRE_CODE) == 0) {
						GTPLUtility.dismissCustomProgressDialog(pd);
						EliteSession.eLog.i(MODULE, "OTP expired");
						GTPLUtility.alertDialog(getString(R.string.otp_expire));
					}else if (map.get("ResultCode").compareTo(GTPLConstants.LOGIN_OTP_FAILD) == 0) {
						GTPLUtility.dismissCustomProgressDialog(pd);
						EliteSession.eLog.i(MODULE, "OTP failed");
						GTPLUtility.alertDialog(map.get("ReplyMessage"));
					} else {
						EliteSession.eLog.i(MODULE, "OTP not expired");
						if (map.get("ReplyMessage").compareTo(
								ElitePropertiesUtil.getInstance()
										.getConfigProperty(
												"WEBSERVICES_RESPONSE_SUCCESS")) == 0) {
							EliteSession.eLog.i(MODULE, "OTP verify successfully");
							EliteSession.eLog.i(MODULE, "get subscriber responce code is :: " + resultCode);

							// The "result_code" extra decides the path after a good OTP. "200"
							// means an existing subscriber, who is logged in, or renewed when the
							// expiry date has passed. Any other value, including null or
							// empty, registers a free account with the PIN as its password.
							if (resultCode != null && !resultCode.equals("") && resultCode.equals(GTPLConstants.SUBSCRIBER_RESULT_CODE)) {

								// An existing subscriber with no expiry date skips the date check
								// and logs in directly.
								if (expireDate != null && !expireDate.equals("")) {

									// Both sides are compared as milliseconds; an expiry exactly
									// equal to the current time still counts as not expired and
									// goes to login.
									if(GTPLUtility.convertDateMilliSeconds(expireDate) >= Long.parseLong(GTPLUtility.currentDateMilliSeconds()))
									{
										EliteSession.eLog.i(MODULE, "User not expired");
										loginApiCall(et_pin_number.getText().toString());
									}
									else
									{
										EliteSession.eLog.i(MODULE, "User expired need to renewal account");
										// Renewal sends an empty parameter map; all account fields
										// travel in the JSON payload.
										HashMap<String, String> webServiceParameterMap = new HashMap<String, String>();
										JSONObject jsonObject = new JSONObject();
										try {
											jsonObject.put(
													ElitePropertiesUtil
															.getInstance()
															.getConfigProperty(
																	"KEY_FRAMEDIPADDRESS"),
													EliteSMPUtility
															.getIPAddress(PINVerificationActivity.this));
											jsonObject.put(
													"ServiceType",
													ElitePropertiesUtil
															.getInstance().getConfigProperty(
																	"VALUE_SERVICESTYPE_FREE"));
											jsonObject.put(
													"Package.ID",
													GTPLUtility
															.getHiddenParamValues(
																	GTPLConstants.Key_Package_Id,
																	GTPLConstants.value_packid));
											jsonObject.put("PackageBase",
													"true");
											jsonObject.put("FirstName",
													firstName);

											jsonObject
													.put("Sub.UserName",
															GTPLUtility
																	.getMobileNumber(mStringUserMobileNo));
											// Renewal sets the account password from the
											// renewal_password extra, not the typed PIN, and the
											// login after a successful renewal uses that same
											// value.
											jsonObject
													.put("Password",
															renewalPassword);
											jsonObject.put("Email",
													emailId);
											jsonObject
													.put("Phone",
															GTPLUtility
																	.getMobileNumber(mStringUserMobileNo));
											// KEY_MSISDN is added only when that property is
											// configured, unlike the registration payload, which
											// puts it without this check.
											if (ElitePropertiesUtil
													.getInstance()
													.getConfigProperty(
															"KEY_MSISDN") != null)
												jsonObject
														.put(ElitePropertiesUtil
																.getInstance()
																.getConfigProperty(
																		"KEY_MSISDN"),
																GTPLUtility
																.getMobileNumber(mStringUserMobileNo));
											jsonObject.put("Location", "ALL");
										} catch (JSONException e) {
											EliteSession.eLog.e(MODULE, e.getMessage());
											GTPLUtility.dismissCustomProgressDialog(pd);
										}

										EliteSession.eLog.i(MODULE,
												"Invoking login using Generic API");
										// Request 114; its 114 branch logs in with renewalPassword
										// only when the configured success reply comes back.
										mIEliteSMPAPI.genericAPI(
												114,
												"wsRenewAccount",
												webServiceParameterMap,
												GTPLUtility.concateREDIRECTPARAMETER(jsonObject).toString(),
												null);
									}
								} else {
									EliteSession.eLog.i(MODULE, "No expiry date, user not expired");
									loginApiCall(et_pin_number.getText().toString());
								}
							}
							else {
								// Free registration uses the typed PIN as the new account
								// password, so the login that follows a successful 104 reply can
								// use the same PIN.
								JSONObject jsonObject = new JSONObject();
								try {
									EliteSession.eLog.d(MODULE, "doFreeregisterAccount invoked");
									jsonObject.put("ServiceType", ElitePropertiesUtil.getInstance().getConfigProperty("VALUE_SERVICESTYPE_FREE"));

									jsonObject.put("Package.ID", GTPLUtility.getHiddenParamValues(GTPLConstants.Key_Package_Id, GTPLConstants.value_packid));
									jsonObject.put("PackageBase", "true");
									jsonObject.put("FirstName", firstName);
									jsonObject.put("Sub.UserName", GTPLUtility.getMobileNumber(mStringUserMobileNo));
									jsonObject.put("Password", et_pin_number.getText().toString());
									jsonObject.put("Email", emailId);
									jsonObject.put("Phone", GTPLUtility.getMobileNumber(mStringUserMobileNo));
									jsonObject.put(ElitePropertiesUtil.getInstance().getConfigProperty("KEY_MSISDN"), GTPLUtility.getMobileNumber(mStringUserMobileNo));
									jsonObject.put("Location", "ALL");
									jsonObject.put(ElitePropertiesUtil.getInstance().getConfigProperty("KEY_PARAM5_TYPE"), ElitePropertiesUtil.getInstance().getConfigProperty("VALUE_PARAM5_TYPE") + "_" + android.os.Build.VERSION.SDK_INT);
									jsonObject.put(ElitePropertiesUtil.getInstance().getConfigProperty("KEY_PARAM1_TYPE"), "NO");
									jsonObject.put("brand", GTPLUtility.getHiddenParamValues(GTPLConstants.Key_brand, GTPLConstants.value_brand));
									// Registration passes null for the parameter map and sends
									// everything in the JSON payload.
									mIEliteSMPAPI.genericAPI(104, "wsRegisterAccount", null, GTPLUtility.concateREDIRECTPARAMETER(jsonObject).toString(), null);

								} catch (JSONException e) {
									EliteSession.eLog.e(MODULE, e.getMessage());
									GTPLUtility.dismissCustomProgressDialog(pd);

								} catch (Exception e) {
									EliteSession.eLog.e(MODULE, e.getMessage());
									GTPLUtility.dismissCustomProgressDialog(pd);

								}
							}
						} else {
							// A verify reply that is neither of the two handled result codes nor
							// the success reply shows the server's message as is.
							GTPLUtility.dismissCustomProgressDialog(pd);
							GTPLUtility.alertDialog(map.get("ReplyMessage"));
						}
					}

				}
				else if (requestCode == 104) {
				
				// Reply to free registration; success chains straight into login with the PIN, so
				// the dialog stays up.
				EliteSession.eLog.i("Register Completed " + map.toString());

				if (map.get("ReplyMessage").compareTo(
						ElitePropertiesUtil.getInstance().getConfigProperty(
								"WEBSERVICES_RESPONSE_SUCCESS")) == 0) {

					loginApiCall(et_pin_number.getText().toString());
				} else {
					GTPLUtility.dismissCustomProgressDialog(pd);
					GTPLUtility.alertDialog(map.get("ReplyMessage"));
				}
			} else if (requestCode == 102) {
				// The dialog is closed before any branch, so every login outcome below either
				// navigates or shows an alert without it.
				EliteSession.eLog.d(MODULE, "Login Api call successfully");
				GTPLUtility.dismissCustomProgressDialog(pd);
				// Stored in fields so the MAC callback can pass the same values to LogoutActivity
				// later.
				mStringResultcode = map.get("ResultCode");
				mStringRedirectURL = map.get("RedirectionURL");
				// The redirect success case needs both the result code and the reply text to
				// match; a match on the code alone falls through to the later checks.
				if (map.get("ResultCode").compareTo(GTPLConstants.LOGIN_SUCCESS_CODE_REDIRECT) == 0
						&& map.get("ReplyMessage").compareTo(GTPLConstants.LOGIN_REPLY_REDIRECT) == 0) {

					// UpdateMac values 1 and 2 route through a MAC delete first, and
					// updateDeleteMACForUserDevice opens LogoutActivity when that chain ends; any
					// other value opens it at once.
					if (GTPLUtility.UpdateMac == 1
							|| GTPLUtility.UpdateMac == 2) {
						EliteSession.eLog.i(MODULE, "mac delete service invoked");
						EliteSession.eLog.i(MODULE,
								"mac delete subscriberId:: "
										+ spTask.getString(GTPLConstants.subscriberId));

						utils.dbScanDeleteMAC(spTask
								.getString(GTPLConstants.subscriberId));
					} else {
						Intent intent = new Intent(PINVerificationActivity.this,
								LogoutActivity.class);

						intent.putExtra("RedirectionURL", mStringRedirectURL);
						intent.putExtra("ResultCode", mStringResultcode);
						startActivity(intent);
						// Finishing removes this screen from the back stack, so Back from
						// LogoutActivity does not return to PIN entry.
						finish();
					}
				} else if (map.get("ResultCode").compareTo(GTPLConstants.LOGIN_SUCCESS_CODE_ACTUAL) == 0) {

					if (GTPLUtility.UpdateMac == 1
							|| GTPLUtility.UpdateMac == 2) {
						EliteSession.eLog.i(MODULE, "mac delete service invoked");
						EliteSession.eLog.i(MODULE,
								"mac delete subscriberId:: "
										+ spTask.getString(GTPLConstants.subscriberId));

						utils.dbScanDeleteMAC(spTask
								.getString(GTPLConstants.subscriberId));
					} else {
						Intent intent = new Intent(PINVerificationActivity.this,
								LogoutActivity.class);

						intent.putExtra("RedirectionURL", mStringRedirectURL);
						intent.putExtra("ResultCode", mStringResultcode);
						startActivity(intent);
						finish();
					}

				} else if (map.get("ResultCode").compareTo(GTPLConstants.LOGIN_401) == 0) {
					// Only the blacklisted and login-failed reply texts produce an alert here; any
					// other 401 reply leaves the screen silent with the dialog already closed.
					EliteSession.eLog.d(MODULE, "Login success 401 check");
					if (map.get("ReplyMessage").compareTo(GTPLConstants.LOGIN_REPLY_BLACKLISTED) == 0) {
						EliteSession.eLog.d(MODULE, "Login success 401 check Blacklisted");
						GTPLUtility.alertDialog(getString(R.string.account_blacklisted));
					} else if (map.get("ReplyMessage").compareTo(GTPLConstants.LOGIN_REPLY_LOGIN_FAILED) == 0) {
						EliteSession.eLog.d(MODULE, "Login success 401 check Login failed");
						GTPLUtility.alertDialog(getString(R.string.login_failed));
					}

				} else if (map.get("ResultCode").compareTo(GTPLConstants.LOGIN_404) == 0) {
					EliteSession.eLog.d(MODULE, "Login subscriber not found 404 check");
					// As with 401, a 404 reply with any other text shows nothing.
					if (map.get("ReplyMessage").compareTo(GTPLConstants.LOGIN_REPLY_NOT_FOUND) == 0) {
						EliteSession.eLog.d(MODULE, "Login subscriber not found 404 check not found");
						GTPLUtility.alertDialog(getString(R.string.login_not_found));
					}

				} else if (map.get("ResultCode").compareTo(GTPLConstants.LOGIN_FREE_MONTHLY_QUOTA) == 0) {
					EliteSession.eLog.d(MODULE, "Login monthly quota 468 check");
					GTPLUtility.alertDialog(getString(R.string.Free_MonthlyQuota_Over));
				} else if (map.get("ResultCode").compareTo(GTPLConstants.LOGIN_FREE_DAILY_MONTHLY_QUOTA) == 0) {
					EliteSession.eLog.d(MODULE, "Login Daily monthly quota 402 check");
					GTPLUtility.alertDialog(getString(R.string.Free_DailyQuota_Over));
				}
				else {
					// Any other login result code shows the server's reply message directly.
					EliteSession.eLog.d(MODULE, "Login else part");
					GTPLUtility.alertDialog(map
							.get("ReplyMessage"));
				}
			}

				else if (requestCode == 114) {
					
					// Reply to renewal; on success the login uses renewalPassword, the password
					// the renewal payload set.
					EliteSession.eLog.i("Renewal Completed " + map.toString());
	
					if (map.get("ReplyMessage").compareTo(
							ElitePropertiesUtil.getInstance().getConfigProperty(
									"WEBSERVICES_RESPONSE_SUCCESS")) == 0) {
						EliteSession.eLog.d(MODULE, "Renewal success, invoke login with renewal OTP");
						loginApiCall(renewalPassword);
					} else {
						GTPLUtility.dismissCustomProgressDialog(pd);
						GTPLUtility.alertDialog(map.get("ReplyMessage"));
					}
				}
			} else {
				GTPLUtility.dismissCustomProgressDialog(pd);
				// Reached only when map is null, whatever the request code.
				GTPLUtility.alertDialog(getString(R.string.networkerror));
			}
		} catch (Exception e) {
			// Also catches a missing reply key or a failed config lookup in the branches above;
			// the user then sees no alert, only the dialog closing.
			EliteSession.eLog.e(MODULE, "Error " + e);
			GTPLUtility.dismissCustomProgressDialog(pd);
		}
	}

	/**
	 * Part of the listener contract; this screen takes no action on it.
	 */
	@Override
	public void errorMessageTaskNotComplete(int requestCode, String errorMSG) {

	}

	@Override
	public void getGenericResponse(String responseData, int requestCode) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pin_verification);
		// initUI also starts the auto-read poll, so the PIN wait begins as soon as the screen is
		// created.
		initUI();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		try {
			EliteSession.eLog.d(MODULE, "On new intent");

			// This branch only logs; the PIN itself reaches the screen through shared preferences
			// and the poll timer. An intent with no action throws here, and the catch below then
			// skips super.onNewIntent.
			if (intent
					.getAction()
					.equalsIgnoreCase(
							ElitePropertiesUtil.getInstance()
									.getConfigProperty("MESSAGE_DATA_ACTION"))) {
				EliteSession.eLog.i(MODULE,
						"Received Message");

			}
			super.onNewIntent(intent);
		} catch (Exception e) {
			EliteSession.eLog.e(MODULE, e.getMessage());
		}
	}

	/**
	 * Part of the listener contract; this screen takes no action on it.
	 */
	@Override
	public void getSubscriberIdFromMobileNo(String rsData) {

	}

	/**
	 * Finishes the MAC chain started by a successful login. Request id 8 reports a finished delete.
	 * With UpdateMac 1 the delete is followed by an update, whose request id 7 callback opens
	 * LogoutActivity. With UpdateMac 2 the delete alone is enough.
	 */
	@Override
	public void updateDeleteMACForUserDevice(int requestId, boolean success) {
		try {
			// The success flag is only logged; navigation happens whether the MAC call succeeded
			// or not.
			if (requestId == GTPLConstants.REQID_DBSCAN_UPDATEMAC_USER) {
				EliteSession.eLog.d(MODULE, "Mac update service invoked flag:: " + success);
				Intent intent = new Intent(PINVerificationActivity.this, LogoutActivity.class);
				intent.putExtra("RedirectionURL", mStringRedirectURL);
				intent.putExtra("ResultCode", mStringResultcode);
				startActivity(intent);
				finish();
			} else if (requestId == GTPLConstants.REQID_DBSCAN_DELETEMAC_USER) {
				EliteSession.eLog.d(MODULE, "Mac delete service invoked flag:: " + success);
				if (GTPLUtility.UpdateMac == 1) {
					EliteSession.eLog.i(MODULE, "mac update service invoked");
					EliteSession.eLog.i(MODULE,
							"mac update subscriberId:: "
									+ spTask.getString(GTPLConstants.subscriberId));
					// The update's own callback returns to this method with the update request id
					// and opens LogoutActivity from the branch above.
					utils.dbScanUpdateMAC(spTask.getString(GTPLConstants.subscriberId));
				} else if (GTPLUtility.UpdateMac == 2) {

					EliteSession.eLog.i(MODULE, "Delete mac invoked successfully");
					Intent intent = new Intent(PINVerificationActivity.this, LogoutActivity.class);
					intent.putExtra("RedirectionURL", mStringRedirectURL);
					intent.putExtra("ResultCode", mStringResultcode);
					startActivity(intent);
					finish();
				} else {
					EliteSession.eLog.i(MODULE, "Delete else case");
					// Reached when UpdateMac has changed to a value other than 1 or 2 since the
					// delete started; the screen stays open and only the dialog is closed.
					GTPLUtility.dismissCustomProgressDialog(pd);
				}
			}
		}catch (Exception e)
		{
			// Failures here are only printed, so the user stays on this screen.
			e.printStackTrace();
		}
	}


	/**
	 * Part of the listener contract; this screen takes no action on it.
	 */
	@Override
	public void getMACDetailFormUSsername(String rsData) {
		
	}


	/**
	 * Part of the listener contract; this screen takes no action on it.
	 */
	@Override
	public void getUserNameFormMacAddress(String rsData) {
		
	}

}
