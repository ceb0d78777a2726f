/*
 * Runs the login screen: it translates its labels and messages through the local language table.
 * On a button press it walks a chain of permission and location steps before posting the
 * credentials to the server. The chain is: phone-state permission (request 1), device ID, last
 * known location, a full check of phone and both location permissions through
 * LoginActivityPermissionsDispatcher (request 3), network check, field validation, and finally
 * getLogin. The server's JSON reply either shows a status dialog or, on success, replaces the
 * stored login record, writes the "Login" preferences and moves to DashBoardActivity. latitude,
 * longitude and imeiNo are filled in by earlier steps and read by getLogin.
 */
package sipl.APS.base.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import sipl.APS.R;
import sipl.APS.base.Sharedprefs.SharedPreferencesmanager;
import sipl.APS.base.commonclasses.CustomAlertDialog;
import sipl.APS.base.commonclasses.CustomDatePicker;
import sipl.APS.base.commonclasses.CustomNetworkConnectivity;
import sipl.APS.base.commonclasses.CustomProgressDialog;
import sipl.APS.base.commonclasses.CustomVolley;
import sipl.APS.base.commonclasses.DeviceManager;
import sipl.APS.base.models.LoginModel;
import sipl.APS.base.sqlite.DatabaseHandlerDelete;
import sipl.APS.base.sqlite.DatabaseHandlerInsert;
import sipl.APS.base.sqlite.DatabaseHandlerSelect;
import sipl.APS.base.urls.AppURLS;
import sipl.APS.base.sqlite.DatabaseHandlerUpdate;

/**
 * The annotations on getsetpermissionForLogin and the three handlers tie them to
 * LoginActivityPermissionsDispatcher, which calls them by name from the same package, so renaming
 * them or making them private breaks that class.
 */
@RuntimePermissions
public class LoginActivity extends AppCompatActivity {

    public static final String TAG = LoginActivity.class.getSimpleName();
    EditText txtUserId, txtPassword;
    Button btnLogin;
    public DatabaseHandlerSelect dbSelect;
    private DatabaseHandlerInsert dbInsert;
    public DatabaseHandlerUpdate dbUpdate;
    DatabaseHandlerDelete dbDelete;
    AlertDialog alertDialog;

    /**
     * These stay 0 until registerForLocationUpdates gets a fix, and are sent to the server as
     * decimal text, for example "12.5" or "0.0".
     */
    public double latitude = 0, longitude = 0;
    private FusedLocationProviderClient mFusedLocationClient;
    Dialog pd;
    /**
     * imeiNo is set only after a granted code-1 result in onRequestPermissionsResult; versionName
     * stays empty if the package lookup in onCreate throws.
     */
    private String imeiNo = "", versionName = "";
    TextView tv_appVersion, tv_AppVersion ;
    /**
     * AppVersion and Login keep the layout's own text, captured in findIds before
     * getChangeTextonLabel replaces it with translated text.
     */
    String AppVersion = "", Login = "", UserCode = "", Password = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // findIds must run first: it binds the views and the progress dialog that the later label
        // and listener steps use.
        findIds();
        dbInsert = new DatabaseHandlerInsert(this);
        // dbSelect has to exist before getTextChangeonmsgs and getChangeTextonLabel, which both
        // look up text through it.
        dbSelect = new DatabaseHandlerSelect(this);
        dbUpdate = new DatabaseHandlerUpdate(this);
        dbDelete = new DatabaseHandlerDelete(this);

        // These English strings are the lookup keys; each is passed to getLanguageData, and the
        // result goes into the field of the same name without the trailing s, e.g. Statuss into
        // Status.
        Statuss= "Status";
        Oks= "Ok";
        UserIDVs= "Please Enter User ID!";
        PasswordVs= "Please Enter Password!";
        PleaseTrys= "Please try Again as GPS is not Available.";
        AppPermissions= "App permission!";
        PhonePermissionDs= "Phone permission denied with never ask again!";
        Cancels= "CANCEL";
        Okays= "OKAY";
        PhonePerDs= "Phone permission denied!";
        Allows= "ALLOW";
        Denys= "DENY";
        PhonePermssionReqs= "Phone permission is required for getting Phone!";
        versionmsg= "!Unable to get version name of the app!";



        getTextChangeonmsgs();

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This only starts the chain; the login request is sent later, after permissions
                // and a location fix, from getsetpermissionForLogin.
                getDeviceId_2();
            }
        });
        getChangeTextonLabel();

        // If the version lookup throws, versionName stays empty, the token listener is never
        // registered, and the translated version message is shown.
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // The token can arrive after onCreate returns; it is stored under DeviceID in the
            // private "Login" preferences, and commit writes it synchronously.
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, instanceIdResult -> {
                String newToken = instanceIdResult.getToken();

                SharedPreferences pref = getSharedPreferences("Login", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("DeviceID", newToken);
                editor.commit();//For Commit Changes
            });
        } catch (Exception e) {
            Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
        }
        // With a failed lookup this shows just ":- ".
        tv_appVersion.setText(":- "+versionName);

    }

    /**
     * Fills each translated message field from its key field; it must run after the keys are
     * assigned in onCreate, or every lookup would use the empty default.
     */
    public void getTextChangeonmsgs() {

        Status = dbSelect.getLanguageData(Statuss);

        Ok = dbSelect.getLanguageData(Oks);

        UserIDV = dbSelect.getLanguageData(UserIDVs);

        PasswordV = dbSelect.getLanguageData(PasswordVs);

        PleaseTry = dbSelect.getLanguageData(PleaseTrys);

        AppPermission = dbSelect.getLanguageData(AppPermissions);

        PhonePermissionD = dbSelect.getLanguageData(PhonePermissionDs);

        Cancel= dbSelect.getLanguageData(Cancels);

        Okay= dbSelect.getLanguageData(Okays);

        PhonePerD= dbSelect.getLanguageData(PhonePerDs);

        Allow= dbSelect.getLanguageData(Allows);

        Deny= dbSelect.getLanguageData(Denys);

        PhonePermssionReq= dbSelect.getLanguageData(PhonePermssionReqs);

        version= dbSelect.getLanguageData(versionmsg);
    }

    String AppPermission = "", PhonePermissionD = "",Cancel = "", Okay = "",Ok = "", Status = "";
    /**
     * Creates the progress dialog pd, which getLogin shows and both response callbacks dismiss.
     */
    private void findIds() {
        pd = CustomProgressDialog.getInstance().customProgressDialog(this);
        txtUserId = (EditText) findViewById(R.id.txtUserId);
        txtPassword = (EditText) findViewById(R.id.txtPassword);
        tv_appVersion = (TextView) findViewById(R.id.tv_appVersion);
        tv_AppVersion = (TextView) findViewById(R.id.tv_AppVersion);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        AppVersion = tv_AppVersion.getText().toString().trim();
        Login = btnLogin.getText().toString().trim();
    }

    /**
     * Translates hints and labels in place; the keys here are literal, unlike the message keys
     * kept in fields.
     */
    private void getChangeTextonLabel() {

        txtUserId.setHint(dbSelect.getLanguageData("User Code"));
        txtPassword.setHint(dbSelect.getLanguageData("Password"));
        btnLogin.setText(dbSelect.getLanguageData("Login"));
        tv_AppVersion.setText(dbSelect.getLanguageData("App Version"));
    }

    /**
     * finish removes the login screen, so back navigation from the target does not return here.
     */
    private void gotoActivity(Activity activity, Class c) {
        Intent intent = new Intent(activity, c);
        startActivity(intent);
        finish();
    }

    /**
     * Request code 1 is handled by the switch in onRequestPermissionsResult, not by the
     * dispatcher, which only acts on code 3.
     */
    public void getDeviceId_2() {
        ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
    }

    /**
     * Reached only through the dispatcher once all three permissions are held; it checks the
     * network, then the fields, before getLogin.
     */
    @NeedsPermission({Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})

    public void getsetpermissionForLogin() {
        if (CustomNetworkConnectivity.getInstance().checkInternetConnection(this)) {
            if (validation()) {
                getLogin();
            }
        } else {
            CustomAlertDialog.getInstance().customNetworkDialog(this);
        }
    }


    String PhonePermssionReq= "", Allow="", Deny= "";
        @OnShowRationale({Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    void showRationaleForPhoneAndLocation(final PermissionRequest request) {
        // DENY cancels the request and closes the screen; ALLOW calls proceed, which asks for the
        // three permissions again with code 3.
        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(this, AppPermission, PhonePermssionReq, true, Deny,
        new CustomAlertDialog.CustomClickListener() {
            @Override
            public void onCustomClick() {
                request.cancel();
                finish();
            }
        }, Allow, new CustomAlertDialog.CustomClickListener() {
            @Override
            public void onCustomClick() {
                request.proceed();
            }
            });
            if (alertDialog != null && !alertDialog.isShowing()) {
        alertDialog.show();
        }
    }

    @OnPermissionDenied({Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    void showDeniedForPhoneAndLocation() {
        // Shown when a code-3 request is denied but the system may still ask again, and when the
        // rationale's DENY path calls cancel.
        Toast.makeText(this, PhonePerD, Toast.LENGTH_SHORT).show();
    }

    String PhonePerD = "";

    @OnNeverAskAgain({Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    void showNeverAskForPhoneAndLocation() {
        // CANCEL has no listener; OKAY opens this app's details page in system settings, where the
        // permissions can be granted, and closes the login screen.
        AlertDialog alertDialog = CustomAlertDialog.getInstance().customAlertDialog(this, AppPermission, PhonePermissionD, true, Cancel, null, Okay, new CustomAlertDialog.CustomClickListener() {
            @Override
            public void onCustomClick() {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
                finish();
            }
        });
        if (alertDialog != null && !alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher sees every result first but acts only on code 3; code 1 is handled by the
        // switch below, so each of the two codes reaches one handler.
        LoginActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
        switch (requestCode) {
            case 1:
                // Only the first result is checked: phone state, or fine location when the
                // location step asks for it. A denial ends the chain silently.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The same branch runs again after a granted location request, which also uses
                    // code 1, so imeiNo is read again then.
                    imeiNo=new DeviceManager(this).getDeviceId();
                    registerForLocationUpdates();
                }
                break;
        }
    }

    /**
     * Created lazily on the application context and reused afterwards, so one client serves every
     * location request from this screen.
     */
    @SuppressWarnings("all")
    private FusedLocationProviderClient getFusedLocationProviderClient() {
        if (mFusedLocationClient == null) {
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getApplicationContext());
        }
        return mFusedLocationClient;
    }

    /**
     * alertDialog is overwritten here, so the OK listener dismisses the newest dialog.
     */
    public void showMessage(String message) {
        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(LoginActivity.this, "Error", message
                , false, null, null, "OK", new CustomAlertDialog.CustomClickListener() {
                    @Override
                    public void onCustomClick() {
                        alertDialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    @SuppressWarnings("all")
    void registerForLocationUpdates() {

        FusedLocationProviderClient fusedLocationProviderClient = getFusedLocationProviderClient();
        Looper looper = Looper.myLooper();
        if (fusedLocationProviderClient != null) {
            try {
                // getLastLocation returns a cached fix and can yield null when none is cached;
                // that case falls to the retry toast below.
                getFusedLocationProviderClient().getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {
                        // Without location permission the task fails: the permission is asked for
                        // with request 1, whose grant takes the location again.
                        if (task.getException() instanceof SecurityException) {
                            ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                            return;
                        }
                        Location lasLocation = task.isSuccessful() ? task.getResult() : null;
                        // A longitude of exactly 0 counts as no fix: a cached point at 10.0, 0.0
                        // shows the retry toast, and nothing more happens until the button is
                        // pressed again.
                        if (lasLocation != null && lasLocation.getLongitude() != 0) {
                            latitude = lasLocation.getLatitude();
                            longitude = lasLocation.getLongitude();
                            // This goes through the dispatcher rather than calling
                            // getsetpermissionForLogin directly, so all three permissions are
                            // checked, or requested with code 3, first.
                            LoginActivityPermissionsDispatcher.getsetpermissionForLoginWithPermissionCheck(LoginActivity.this);
                        } else Toast.makeText(LoginActivity.this, PleaseTry, Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (SecurityException ex) {
                ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            }
        }
    }

    /**
     * Sends one POST of these form fields to AppURLS.BASEURL through CustomVolley, tagged with
     * TAG; the reply arrives in one of the two callbacks below.
     */
    public void getLogin() {
        if (CustomNetworkConnectivity.getInstance().checkInternetConnection(this)) {
            HashMap<String, String> postParam = new HashMap<>();
            WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
            String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
            postParam.put("AccessKey", AppURLS.AccessKey);
            // Both credentials are trimmed here, while validation checks the untrimmed text, so a
            // user ID of only spaces passes validation and is sent as an empty string.
            postParam.put("userID", txtUserId.getText().toString().trim());
            postParam.put("password", txtPassword.getText().toString().trim());
            // A null imeiNo is sent as empty text.
            postParam.put("imeino", imeiNo != null ? imeiNo : "");
            postParam.put("callType", "1");
            postParam.put("latitude", String.valueOf(latitude));
            postParam.put("longitude", String.valueOf(longitude));
            postParam.put("ipAddress", ip);
            // The order, shipment and image fields are all sent empty on a login call.
            postParam.put("orderNo", "");
            postParam.put("awbNo", "");
            postParam.put("actualWeight", "");
            postParam.put("collectionAmount", "");
            postParam.put("shipmentStatus", "");
            postParam.put("image1", "");
            postParam.put("image2", "");
            postParam.put("image3", "");
            postParam.put("DeviceID", SharedPreferencesmanager.getDeviceID(this));
            postParam.put("LanguageCode", SharedPreferencesmanager.getLanguageCode(this));
            postParam.put("image4", "");
            postParam.put("image1Type", "");
            postParam.put("image2Type", "");
            postParam.put("image3Type", "");
            postParam.put("image4Type", "");

            // pd is dismissed in both callbacks, so it stays up for the whole request.
            if (pd != null) {
                pd.show();
            }
            CustomVolley.getInstance().postVolley(LoginActivity.this, AppURLS.BASEURL, postParam, TAG, new CustomVolley.IRequestCallbacks() {
                @Override
                public void onStringResponse(String response) {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    // "Error" and "Msg" at the root are shown as dialogs; a response with only
                    // those ends there. Otherwise "Table" is read, which throws if it is absent and
                    // ends in showMessage.
                    if (response != null && !response.isEmpty()) {
                        try {
                            // A reply that is not a JSON object throws here and ends in
                            // showMessage with the exception text.
                            JSONObject jsonObjectRoot = new JSONObject(response);
                            if (jsonObjectRoot.has("Error")) {
                                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(LoginActivity.this, Status, jsonObjectRoot.getString("Error")
                                        , false, null, null, Ok, new CustomAlertDialog.CustomClickListener() {
                                            @Override
                                            public void onCustomClick() {

                                            }
                                        });
                                alertDialog.show();
                            }
                            if (jsonObjectRoot.has("Msg")) {
                                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(LoginActivity.this, Status, jsonObjectRoot.getString("Msg")
                                        , false, null, null, Ok, new CustomAlertDialog.CustomClickListener() {
                                            @Override
                                            public void onCustomClick() {

                                            }
                                        });
                                alertDialog.show();
                            }
                            if (!jsonObjectRoot.has("Table") && (jsonObjectRoot.has("Error") || jsonObjectRoot.has("Msg"))) {
                                return;
                            }
                            JSONArray jsonArray1 = jsonObjectRoot.getJSONArray("Table");
                            // Index 0 is read before the loop, so an empty Table array throws
                            // JSONException and ends in showMessage.
                            JSONObject jsonObjectdynamic = jsonArray1.getJSONObject(0);

                            // Each row is handled in turn; a row lacking Msg or Status throws and
                            // sends the whole reply to showMessage.
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                jsonObjectdynamic = jsonArray1.getJSONObject(i);
                                String msg = jsonObjectdynamic.getString("Msg");
                                // Status "1", compared without regard to case, is success; any
                                // other value is a refusal shown with the row's Msg.
                                if (jsonObjectdynamic.getString("Status").equalsIgnoreCase("1")) {
                                    // This runs before addRecordintoLogin, so the delete cannot
                                    // remove the record inserted just after it.
                                    dbDelete.deleteLoginTable();
                                    LoginModel loginModel = new LoginModel();
                                    loginModel.UserCode = jsonObjectdynamic.getString("UserCode");
                                    loginModel.UserName = jsonObjectdynamic.getString("UserName");
                                    loginModel.BCode = jsonObjectdynamic.getString("BCode");
                                    loginModel.EmailId = jsonObjectdynamic.getString("EmailID");
                                    // LoginDetailsID must be numeric in the reply; getInt throws
                                    // otherwise and the reply ends in showMessage.
                                    loginModel.LoginDetailsID = jsonObjectdynamic.getInt("LoginDetailsID");
                                    loginModel.ExternalDevice = jsonObjectdynamic.getString("ExternalDevice");
                                    dbInsert.addRecordintoLogin(loginModel);
                                    dbDelete.deleteDataForPending(0);
                                    // These go into the same private "Login" preferences that hold
                                    // the Firebase token from onCreate; commit writes them
                                    // synchronously before the screen changes.
                                    SharedPreferences pref = getSharedPreferences("Login", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = pref.edit();
                                    editor.putBoolean("Initialized", true);
                                    editor.putString("UserCode", loginModel.UserCode);
                                    editor.putString("UserName", loginModel.UserName);
                                    editor.putString("BCode", loginModel.BCode);
                                    editor.putString("EmailId", loginModel.EmailId);
                                    editor.putInt("LoginDetailsID", loginModel.LoginDetailsID);
                                    editor.putString("ExternalDevice", loginModel.ExternalDevice);
                                    editor.putString("LoginDate", new CustomDatePicker(LoginActivity.this).getCurrentDate());
                                    editor.commit();                //For Commit Changes
                                    // Starts DashBoardActivity and finishes this screen; the toast
                                    // after it still shows the row's Msg.
                                    gotoActivity(LoginActivity.this, DashBoardActivity.class);
                                    Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                                } else {
                                    // OK clears both fields so the credentials are typed again.
                                    alertDialog = CustomAlertDialog.getInstance().customAlertDialog(LoginActivity.this, Status, msg
                                            , false, null, null, Ok, new CustomAlertDialog.CustomClickListener() {
                                                @Override
                                                public void onCustomClick() {
                                                    txtUserId.getText().clear();
                                                    txtPassword.getText().clear();
                                                    alertDialog.dismiss();
                                                }
                                            });
                                    alertDialog.show();

                                }

                            }

                        } catch (JSONException e) {
                            showMessage(e.toString());
                            alertDialog.show();
                        }
                    } else {
                        showMessage("Response is Empty.");
                    }

                }

                @Override
                public void onErrorResponse(VolleyError error) {

                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    // Network and HTTP failures show VolleyError's text in a Status dialog whose
                    // OK only dismisses it.
                    alertDialog = CustomAlertDialog.getInstance().customAlertDialog(LoginActivity.this, Status, error.toString()
                            , false, null, null, Ok, new CustomAlertDialog.CustomClickListener() {
                                @Override
                                public void onCustomClick() {
                                    alertDialog.dismiss();
                                }
                            });
                    alertDialog.show();

                }
            });
        } else {
            CustomAlertDialog.getInstance().customNetworkDialog(this);
        }
    }



    /**
     * Checks the user ID first and stops at the first empty field, focusing it and toasting its
     * translated message; it returns true only when both fields have text.
     */
    public boolean validation() {
        if (txtUserId.getText().toString().isEmpty()) {
            txtUserId.requestFocusFromTouch();
            Toast.makeText(this, UserIDV, Toast.LENGTH_SHORT).show();
            return false;
        } else if (txtPassword.getText().toString().isEmpty()) {
            txtPassword.requestFocusFromTouch();
            Toast.makeText(this, PasswordV, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * These are the translated messages filled by getTextChangeonmsgs; they stay empty until it
     * runs.
     */
    String UserIDV = "", PasswordV = "", PleaseTry = "";
    String version ="";

    /**
     * These are the lookup keys for getTextChangeonmsgs, assigned in onCreate; each differs from
     * its translated field only by a trailing s.
     */
    String AppPermissions = "";
    String PhonePermissionDs = "";
    String Cancels = "";
    String Okays = "";
    String PhonePerDs = "";
    String Allows = "";
    String Denys = "";
    String PhonePermssionReqs = "";
    String versionmsg = "";
    String Statuss = "";
    String Oks = "";
    String UserIDVs = "";
    String PasswordVs = "";
    String PleaseTrys = "";
}
