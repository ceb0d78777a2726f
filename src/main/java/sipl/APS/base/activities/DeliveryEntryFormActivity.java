package sipl.APS.base.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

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
import sipl.APS.base.commonclasses.BitmapFactoryClass;
import sipl.APS.base.commonclasses.CustomAlertDialog;
import sipl.APS.base.commonclasses.CustomDatePicker;
import sipl.APS.base.commonclasses.CustomNetworkConnectivity;
import sipl.APS.base.commonclasses.CustomProgressDialog;
import sipl.APS.base.commonclasses.CustomVolley;
import sipl.APS.base.models.PickupModel;
import sipl.APS.base.models.RcRemarksModel;
import sipl.APS.base.sqlite.DatabaseHandlerInsert;
import sipl.APS.base.sqlite.DatabaseHandlerSelect;
import sipl.APS.base.urls.AppURLS;
import sipl.APS.base.sqlite.DatabaseHandlerUpdate;

@RuntimePermissions
public class DeliveryEntryFormActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Used as the Volley request tag for the branch, reason and upload calls and as the log tag.
     */
    public final String APP_TAG = DeliveryEntryFormActivity.class.getSimpleName();
    /**
     * Each request code picks one branch in onActivityResult; BAR_SCANNER_CODE reuses the scanner
     * library's own code so IntentIntegrator.parseActivityResult recognises the scan result.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    private static final int BAR_SCANNER_CODE = IntentIntegrator.REQUEST_CODE;

    /**
     * Holds only the most recently built dialog; every helper below overwrites it, so a click
     * listener that calls alertDialog.dismiss() acts on whichever dialog the field points to at
     * the moment of the click.
     */
    AlertDialog alertDialog;
    /**
     * Shared progress dialog, created in findViewByIds; it is shown before each network request
     * and by MyAsyncTaskToSaveData, and every response or error callback dismisses it after a null
     * and isShowing check.
     */
    Dialog pd;

    Toolbar toolbar;
    ImageButton toolbar_save;
    TextView toolbar_title;

    WebView webView;
    EditText txt_AWBNo, txtRcDate, txtRcTime, txt_RcRelation, txt_SignedBy, txtRemarks,txt_collectionAmount;
    Spinner spnReason, spnDeliveryType;
    AutoCompleteTextView autoDeliveryB;
    LinearLayout linearLayoutReason, linearLayoutRadipGrp;
    Button btn_getRate;

    /**
     * Raw amount text from the intent; it is parsed with Double.parseDouble in getIntentValue, the
     * status spinner handler and validation, and a value of zero hides the collected-amount field.
     */
    String Shipper_Collection_Amount = "";
    /**
     * HTML shipment summary from the intent; it is rendered in webView and also stored, trimmed,
     * in the saved PickupModel.
     */
    String ShowList1 = "";
    /**
     * Base64 image payloads; a slot that was never captured stays "" and is uploaded as an empty
     * string. Slots 1 to 3 are filled in SavePodEntry, while slot 4 is first filled from the
     * signature result and then re-encoded in SavePodEntry.
     */
    String encodedImage1 = "", encodedImage2 = "", encodedImage3 = "", encodedImage4 = "";
    String AwbNo = "";
    String deliveryType = "";
    /**
     * Exactly one flag is set by the image button just pressed, so the camera result can be
     * matched to its ImageView and bitmap; the flags are saved and restored with the instance
     * state for that reason.
     */
    boolean isImage1 = false;
    boolean isImage2 = false;
    boolean isImage3 = false;

    /**
     * Passed to startResolutionForResult when location settings need changing; RESULT_OK resumes
     * the save chain and RESULT_CANCELED closes the activity.
     */
    static final int REQUEST_CHECK_SETTINGS = 999;
    DatabaseHandlerSelect dbSelect;
    DatabaseHandlerInsert dbInsert;

    // image upload start
    LinearLayout linearlayoutImage1, linearlayoutImage2, linearlayoutImage3, linearlayoutSignature;
    ImageView imgEnPhoto1, imgEnPhoto2, imgEnPhoto3, imgEnSignature;
    ImageButton btnEnImage1, btnEnImage2, btnEnImage3, btnSignature, imgBt_scan;
    RadioGroup radioGroup;
    RadioButton radioBtn1, radioBtn2;
    TextView tv24hrss, tvReason, tvDeliveryStatus;
    /**
     * Downsampled preview bitmaps and the decoded signature; a non-null value is what marks a slot
     * as captured when SavePodEntry encodes the images.
     */
    Bitmap bitmapImg1 = null, bitmapImg2 = null, bitmapImg3 = null, bitmapSignature = null;
    /**
     * Type labels sent next to each image; each stays "" unless the matching bitmap exists when
     * SavePodEntry runs, which then sets a fixed label.
     */
    String ImageType1 = "", ImageType2 = "", ImageType3 = "", ImageType4 = "";

    File photoFile;
    Uri fileUri;
    /**
     * Request code for SignatureActivity; its result carries a "status" string and the drawn image
     * as a byte array under "draw".
     */
    public static final int SIGNATURE_ACTIVITY = 1;

    /**
     * Handler on the main looper; onPostExecute uses it to queue the upload or the offline dialog
     * on the UI thread's message queue.
     */
    Handler hand = new Handler(Looper.getMainLooper());
    /**
     * Both stay 0.0 until registerForLocationUpdates gets a last known location with a non-zero
     * longitude; SavePodEntry and UploadonLive send whatever values they hold at that moment.
     */
    public double latitude = 0.0;
    public double longitude = 0.0;

    List<String> listStatus = new ArrayList<>();
    List<String> barcodeFormat = new ArrayList<>();
    /**
     * Three fixed status entries, built in findViewByIds. The text before ":" is compared
     * case-insensitively in the spinner handler, validation and SavePodEntry, so those English
     * prefixes ("Select Delivery Status", "DELIVERED", "UNDELIVERED") must keep matching the
     * literals used there.
     */
    List<String> DeliveryStatus = new ArrayList<>();
    /**
     * HubName values from the callType 10 response, used as suggestions in autoDeliveryB.
     */
    List<String> DeliveryBranch = new ArrayList<>();
    /**
     * rcRemarks holds the spinner texts, with a placeholder at index 0; rcRemarksModelsList holds
     * the matching text/code pairs that getReaonCode searches when saving.
     */
    List<String> rcRemarks = new ArrayList<>();
    List<RcRemarksModel> rcRemarksModelsList = new ArrayList<>();
    /**
     * Absolute path of the file most recently made by createImageFile; the camera writes into it
     * and every preview method decodes from it, so only the latest capture can be previewed.
     */
    private String mCurrentPhotoPath = "";

    /**
     * Paired strings: the name ending in "s" holds the English key set in onCreate, and its
     * partner holds the result of dbSelect.getLanguageData for that key, filled by
     * getChangeTextonLabel, which is the text dialogs and toasts show.
     */
    String Statuss = "", Status = "";
    String Oks = "", Ok = "";
    String Msgs = "", Msg = "";
    String alertMsgs = "", alertMsg = "";
    String Cancels = "", Cancel = "";
    String Okays = "", Okay = "";
    String AppPermisiions = "", Allows = "", Denys = "";
    String LocationPers = "", LocationDenieds = "";
    String AppPermisiion = "", Allow = "", Deny = "";
    String Internets = "", Internet = "";
    String LocationPer = "", LocationDenied = "";
    String GPSOn = "", GPSOff = "", GPSOns = "", GPSOffs = "";
    String Camera = "", Cameras = "", funcationality = "", ImageCancel = "",
            ImageCancels = "", funcationalitys = "";

    String awbnomsgs= "",signatures = "",images1= "",remarks= "",deliveryStatus = "",AwbNos = "",
    CollectionMsgs = "",Collectedequals = "";

    String awbnomsg= "",signaturesMsg = "",images1Msg= "",remarksMsg= "",deliveryStatusMsg = "",AwnNoMsg = "",
            CollectionMsg = "",Collectedequal = "";
    /**
     * Read from the intent; when it is 1, validation demands that the collected amount equal the
     * shipper collection amount exactly.
     */
    private int IsCollectionAmount = 0;// 0- False , 1- True;

    /**
     * Sets up the form in a fixed order: toolbar, restored camera state, view binding (which also
     * starts the time request), the English message keys, intent values (which start the reason
     * and branch requests), click handlers, and last the translated labels and messages.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_entry_form);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Enables the up arrow; its click reaches onOptionsItemSelected as android.R.id.home and
        // leads to onBackPressed.
        if (toolbar != null) {
            final ActionBar ab = getSupportActionBar();
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
        }

        // After the activity is recreated while the camera app is in front, the returning photo
        // could not be matched to a slot without the restored path and flags.
        if (savedInstanceState != null) {

            fileUri = savedInstanceState.getParcelable("file_uri");
            mCurrentPhotoPath = savedInstanceState.getString("photo_path", "");
            isImage1 = savedInstanceState.getBoolean("is_image1");
            isImage2 = savedInstanceState.getBoolean("is_image2");
            isImage3 = savedInstanceState.getBoolean("is_image3");
        }

        // Must run before anything that touches the views or dbSelect, because both are created
        // inside it.
        findViewByIds();
        // English keys are set here and translated only by getChangeTextonLabel at the end of
        // onCreate; the translated fields stay "" until then.
        Statuss = "Status";
        Oks = "Ok";
        Msgs = "App permission!";
        alertMsgs = "Location permission denied with never ask again!";
        Cancels = "CANCEL";
        Okays = "OKAY";
        AppPermisiions = "App Permission Required!";
        Allows = "ALLOW";
        Denys = "DENY";
        LocationPers = "Location permission is required for getting location!";
        LocationDenieds = "Location permission denied!";
        Internets = "Internet connection Unavailable, Please Update Later";
        GPSOffs = "GPS is OFF!";
        GPSOns = "GPS is ON!";
        Cameras = "Camera and write permission denied.";
        funcationalitys = "This functionality requires camera and write permission.";
        ImageCancels = "User cancelled image capture";
        awbnomsgs = "Please Enter AWB No!";
        signatures = "Please take Signature";
        images1 = "Please take Image 1";
        remarks = "Please Select Reason!";
        deliveryStatus = "Please Select Delivery Status!";
        AwbNos = "The AwbNo has been saved successfully";
        CollectionMsgs = "Please Enter Collected Amount!";
        Collectedequals = "Please Enter Collected Amount equal to Recipient Collection Amount!";

        // getIntentValue relies on DeliveryStatus, which findViewByIds has just filled, to build
        // the status spinner adapter.
        getIntentValue();
        clickListner();
        getChangeTextonLabel();
    }

    /**
     * Creates dbSelect and the progress dialog, binds every view, fills the fixed status list,
     * sets the date field from the device date and starts getTime for the time field.
     */
    public void findViewByIds() {
        dbSelect = new DatabaseHandlerSelect(this);
        pd = CustomProgressDialog.getInstance().customProgressDialog(this);
        webView = (WebView) findViewById(R.id.webView);
        txt_AWBNo = (EditText) findViewById(R.id.txt_AWBNo);
        txtRcDate = (EditText) findViewById(R.id.txtRcDate);
        txtRcTime = (EditText) findViewById(R.id.txtRcTime);
        txt_RcRelation = (EditText) findViewById(R.id.txt_RcRelation);
        spnReason = (Spinner) findViewById(R.id.spnReason);
        spnDeliveryType = (Spinner) findViewById(R.id.spnDeliveryType);
        autoDeliveryB = (AutoCompleteTextView) findViewById(R.id.autoDeliveryB);
        txt_SignedBy = (EditText) findViewById(R.id.txt_SignedBy);
        txtRemarks = (EditText) findViewById(R.id.txtRemarks);
        txt_collectionAmount = (EditText) findViewById(R.id.txt_collectionAmount);
        linearlayoutImage1 = (LinearLayout) findViewById(R.id.linearlayoutImage1);
        linearlayoutImage2 = (LinearLayout) findViewById(R.id.linearlayoutImage2);
        linearlayoutImage3 = (LinearLayout) findViewById(R.id.linearlayoutImage3);
        linearlayoutSignature = (LinearLayout) findViewById(R.id.linearlayoutSignature);
        imgEnPhoto1 = (ImageView) findViewById(R.id.imgEnPhoto1);
        imgEnPhoto2 = (ImageView) findViewById(R.id.imgEnPhoto2);
        imgEnPhoto3 = (ImageView) findViewById(R.id.imgEnPhoto3);
        imgEnSignature = (ImageView) findViewById(R.id.imgEnSignature);
        btnEnImage1 = (ImageButton) findViewById(R.id.btnEnImage1);
        btnEnImage2 = (ImageButton) findViewById(R.id.btnEnImage2);
        btnEnImage3 = (ImageButton) findViewById(R.id.btnEnImage3);
        btnSignature = (ImageButton) findViewById(R.id.btnSignature);
        imgBt_scan = (ImageButton) findViewById(R.id.imgBt_scan);
        linearLayoutReason = (LinearLayout) findViewById(R.id.linearLayoutReason);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioBtn1 = (RadioButton) findViewById(R.id.radioBtn1);
        radioBtn2 = (RadioButton) findViewById(R.id.radioBtn2);
        tv24hrss = (TextView) findViewById(R.id.tv24hrss);
        tvReason = (TextView) findViewById(R.id.tvReason);
        tvDeliveryStatus = (TextView) findViewById(R.id.tvDeliveryStatus);
        linearLayoutRadipGrp = (LinearLayout) findViewById(R.id.linearLayoutRadipGrp);
        btn_getRate = (Button) findViewById(R.id.btn_getRate);
        // The save button and the title live inside the custom toolbar, so they are looked up on
        // toolbar instead of on the activity.
        toolbar_save = (ImageButton) toolbar.findViewById(R.id.toolbar_save);
        toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);

        // Index 0 is the placeholder that validation rejects; the English part before ":" is what
        // every comparison uses, while the text after it is display only.
        DeliveryStatus.add("Select Delivery Status : الرجاء اختيار حالة التسليم");
        DeliveryStatus.add("DELIVERED : تم التسليم");
        DeliveryStatus.add("UNDELIVERED : غير مسلمه");
        // The date always comes from the device clock, even when the time comes from the server.
        txtRcDate.setText(new CustomDatePicker(this).getCurrentDate());
        getTime();
    }

    /**
     * Each English text is used as a lookup key in dbSelect.getLanguageData and the result is set
     * as a hint, a label or a stored message.
     */
    private void getChangeTextonLabel() {
        txt_AWBNo.setHint(dbSelect.getLanguageData("AWB NO"));
        txtRcDate.setHint(dbSelect.getLanguageData("Rc Date"));
        txtRcTime.setHint(dbSelect.getLanguageData("Rc Time"));
        txt_RcRelation.setHint(dbSelect.getLanguageData("Rc Relation"));
        txt_SignedBy.setHint(dbSelect.getLanguageData("Signed By"));
        txtRemarks.setHint(dbSelect.getLanguageData("Remarks"));
        txt_collectionAmount.setHint(dbSelect.getLanguageData("Collected Amount"));

        tv24hrss.setText(dbSelect.getLanguageData("24 hrs Format"));
        tvDeliveryStatus.setText(dbSelect.getLanguageData("Select Delivery Status"));
        tvReason.setText(dbSelect.getLanguageData("Reason"));
        toolbar_title.setText(dbSelect.getLanguageData("APS"));

        // These translated values are what every later dialog, toast and validation message shows.
        Status = dbSelect.getLanguageData(Statuss);
        Ok = dbSelect.getLanguageData(Oks);
        Msg = dbSelect.getLanguageData(Msgs);
        alertMsg = dbSelect.getLanguageData(alertMsgs);
        Cancel = dbSelect.getLanguageData(Cancels);
        Okay = dbSelect.getLanguageData(Okays);
        AppPermisiion = dbSelect.getLanguageData(AppPermisiions);
        Allow = dbSelect.getLanguageData(Allows);
        Deny = dbSelect.getLanguageData(Denys);
        LocationPer = dbSelect.getLanguageData(LocationPers);
        LocationDenied = dbSelect.getLanguageData(LocationDenieds);
        Internet = dbSelect.getLanguageData(Internets);
        GPSOn = dbSelect.getLanguageData(GPSOns);
        GPSOff = dbSelect.getLanguageData(GPSOffs);
        Camera = dbSelect.getLanguageData(Cameras);
        funcationality = dbSelect.getLanguageData(funcationalitys);
        ImageCancel = dbSelect.getLanguageData(ImageCancels);

        awbnomsg = dbSelect.getLanguageData(awbnomsgs);
        signaturesMsg = dbSelect.getLanguageData(signatures);
        images1Msg = dbSelect.getLanguageData(images1);
        remarksMsg = dbSelect.getLanguageData(remarks);
        deliveryStatusMsg = dbSelect.getLanguageData(deliveryStatus);
        AwnNoMsg = dbSelect.getLanguageData(AwbNos);
        CollectionMsg = dbSelect.getLanguageData(CollectionMsgs);
        Collectedequal = dbSelect.getLanguageData(Collectedequals);
    }

    /**
     * When online, asks the server for the current time with callType 15 and writes
     * Table[0].CurrentTime into txtRcTime; when offline, uses the device time. On an error the
     * field keeps whatever it had, which is empty at startup, until the user picks a time.
     */
    private void getTime() {
        if (CustomNetworkConnectivity.getInstance().checkInternetConnection(getApplicationContext())) {
            HashMap<String, String> jsonParams = new HashMap<>();
            WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
            String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
            jsonParams.put("AccessKey", AppURLS.AccessKey);
            jsonParams.put("userID", SharedPreferencesmanager.getUserCode(getApplicationContext()));
            jsonParams.put("callType", "15");
            jsonParams.put("LanguageCode", SharedPreferencesmanager.getLanguageCode(this));
            if (pd != null) {
                pd.show();
            }
            CustomVolley.getInstance().postVolley(getApplicationContext(), AppURLS.BASEURL, jsonParams, DashBoardActivity.TAG, new CustomVolley.IRequestCallbacks() {
                @Override
                public void onStringResponse(String response) {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    // A null or empty body opens the generic "Response is Empty." dialog instead
                    // of being parsed.
                    if (response != null && !response.isEmpty()) {
                        try {
                            JSONObject jsonObject1 = new JSONObject(response);
                            // The Error and Msg keys each open their own dialog but do not stop
                            // parsing; if "Table" is then missing, getJSONArray throws and the
                            // catch below shows that exception too.
                            if (jsonObject1.has("Error")) {
                                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DeliveryEntryFormActivity.this, Status, jsonObject1.getString("Error"), false, null, null, Ok, new CustomAlertDialog.CustomClickListener() {
                                    @Override
                                    public void onCustomClick() {
                                    }
                                });
                                alertDialog.show();
                            }
                            if (jsonObject1.has("Msg")) {
                                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DeliveryEntryFormActivity.this, Status, jsonObject1.getString("Msg"), false, null, null, Ok, new CustomAlertDialog.CustomClickListener() {
                                    @Override
                                    public void onCustomClick() {
                                    }
                                });
                                alertDialog.show();
                            }

                            // Only the first row is read; an empty Table throws JSONException and
                            // leaves the time field unchanged.
                            JSONArray jsonArray = jsonObject1.getJSONArray("Table");
                            JSONObject jsonObject = jsonArray.getJSONObject(0);

                            txtRcTime.setText(jsonObject.getString("CurrentTime"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DeliveryEntryFormActivity.this, Status, e.toString(), false, null, null, Ok, new CustomAlertDialog.CustomClickListener() {
                                @Override
                                public void onCustomClick() {
                                    alertDialog.dismiss();
                                }
                            });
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
                    error.getMessage();
                    alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DeliveryEntryFormActivity.this, Status, error.toString(), false, null, null, Ok, new CustomAlertDialog.CustomClickListener() {
                        @Override
                        public void onCustomClick() {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            });

        } else {
            // Offline fallback: no request is made and the time comes from the device clock.
            txtRcTime.setText(new CustomDatePicker(this).getCurrentTime());
        }
    }

    /**
     * Generic dialog titled with the translated Status; its button label is the literal "OK", not
     * the translated Ok, and the click dismisses it.
     */
    public void showMessage(String response) {
        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(this, Status, response, false, null, null, "OK",
                new CustomAlertDialog.CustomClickListener() {
                    @Override
                    public void onCustomClick() {
                        alertDialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    /**
     * Loads the delivery branch (hub) names with callType 10 into the autocomplete field; offline
     * it only shows the network dialog. A null body does nothing, while an empty body shows the
     * empty-response dialog.
     */
    private void getDeliveryBranch() {
        if (CustomNetworkConnectivity.getInstance().checkInternetConnection(this)) {
            HashMap<String, String> jsonParams = new HashMap<>();
            WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
            String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
            jsonParams.put("AccessKey", AppURLS.AccessKey);
            jsonParams.put("userID", SharedPreferencesmanager.getUserCode(this));
            jsonParams.put("callType", "10");
            jsonParams.put("LanguageCode", SharedPreferencesmanager.getLanguageCode(this));
            if (pd != null) {
                pd.show();
            }
            CustomVolley.getInstance().postVolley(this, AppURLS.BASEURL, jsonParams, APP_TAG, new CustomVolley.IRequestCallbacks() {
                @Override
                public void onStringResponse(String response) {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    if (response != null) {
                        if (!response.isEmpty()) {
                            try {
                                JSONObject jsonObject1 = new JSONObject(response);
                                if (jsonObject1.has("Error")) {
                                    alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DeliveryEntryFormActivity.this, Status, jsonObject1.getString("Error"), false, null, null, Ok, new CustomAlertDialog.CustomClickListener() {
                                        @Override
                                        public void onCustomClick() {
                                        }
                                    });
                                    alertDialog.show();
                                }

                                if (jsonObject1.has("Msg")) {
                                    alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DeliveryEntryFormActivity.this, Status, jsonObject1.getString("Msg"), false, null, null, Ok, new CustomAlertDialog.CustomClickListener() {
                                        @Override
                                        public void onCustomClick() {
                                        }
                                    });
                                    alertDialog.show();
                                }
                                // Cleared before refilling so repeated calls do not duplicate
                                // names.
                                DeliveryBranch.clear();
                                JSONArray jsonArrayTable = jsonObject1.getJSONArray("Table");
                                for (int i = 0; i < jsonArrayTable.length(); i++) {
                                    JSONObject obj = jsonArrayTable.getJSONObject(i);
                                    String HubName = obj.getString("HubName");
                                    DeliveryBranch.add(HubName);
                                }
                                // The adapter is replaced only when at least one name arrived;
                                // with a threshold of 1, suggestions appear after the first typed
                                // character.
                                if (DeliveryBranch.size() > 0) {
                                    ArrayAdapter adapter = new ArrayAdapter<>(DeliveryEntryFormActivity.this, android.R.layout.simple_spinner_dropdown_item, DeliveryBranch);
                                    autoDeliveryB.setAdapter(adapter);
                                    autoDeliveryB.setThreshold(1);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DeliveryEntryFormActivity.this, Status, e.toString(), false, null, null, Ok, new CustomAlertDialog.CustomClickListener() {
                                    @Override
                                    public void onCustomClick() {
                                        alertDialog.dismiss();
                                    }
                                });
                                alertDialog.show();
                            }
                        } else {
                            showMessage("Response is Empty.");
                        }
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DeliveryEntryFormActivity.this, Status, error.toString(), false, null, null, Ok, new CustomAlertDialog.CustomClickListener() {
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
     * Loads the undelivered reasons with callType 11; each Table row gives a Reason text and a
     * ReasonCode, and the texts fill spnReason.
     */
    private void getReason() {
        if (CustomNetworkConnectivity.getInstance().checkInternetConnection(this)) {
            HashMap<String, String> jsonParams = new HashMap<>();
            WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
            String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
            jsonParams.put("AccessKey", AppURLS.AccessKey);
            jsonParams.put("LanguageCode", SharedPreferencesmanager.getLanguageCode(this));
            jsonParams.put("userID", SharedPreferencesmanager.getUserCode(this));
            jsonParams.put("callType", "11");
            if (pd != null) {
                pd.show();
            }
            CustomVolley.getInstance().postVolley(this, AppURLS.BASEURL, jsonParams, APP_TAG, new CustomVolley.IRequestCallbacks() {
                @Override
                public void onStringResponse(String response) {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    if (response != null && !response.isEmpty()) {
                        try {
                            JSONObject jsonObject1 = new JSONObject(response);

                            if (jsonObject1.has("Error")) {
                                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DeliveryEntryFormActivity.this, Status, jsonObject1.getString("Error"), false, null, null, Ok, new CustomAlertDialog.CustomClickListener() {
                                    @Override
                                    public void onCustomClick() {
                                    }
                                });
                                alertDialog.show();
                            }
                            if (jsonObject1.has("Msg")) {
                                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DeliveryEntryFormActivity.this, Status, jsonObject1.getString("Msg"), false, null, null, Ok, new CustomAlertDialog.CustomClickListener() {
                                    @Override
                                    public void onCustomClick() {
                                    }
                                });
                                alertDialog.show();
                            }

                            JSONArray jsonArrayTable = jsonObject1.getJSONArray("Table");
                            // Cleared before refilling so the list holds only the latest response,
                            // which getReaonCode relies on when mapping text to code.
                            rcRemarksModelsList.clear();
                            for (int i = 0; i < jsonArrayTable.length(); i++) {
                                RcRemarksModel rcRemarksModel = new RcRemarksModel();
                                JSONObject jsonObject = jsonArrayTable.getJSONObject(i);
                                rcRemarksModel.RcRemarks = jsonObject.getString("Reason");
                                rcRemarksModel.RcRemarksCode = jsonObject.getString("ReasonCode");
                                rcRemarksModelsList.add(rcRemarksModel);
                            }

                            // The placeholder and the texts replace rcRemarks only when at least
                            // one reason arrived; otherwise rcRemarks keeps its earlier contents.
                            // The placeholder must start with "Select Reason" because validation
                            // and SavePodEntry test that prefix.
                            if (rcRemarksModelsList.size() > 0) {
                                rcRemarks.clear();
                                rcRemarks.add("Select Reason : الرجاء اختيارالسبب");
                                for (RcRemarksModel rcRemarksModel : rcRemarksModelsList) {
                                    rcRemarks.add(rcRemarksModel.RcRemarks);
                                }
                            }
                            if (rcRemarks.size() > 0) {
                                ArrayAdapter adapter = new ArrayAdapter<>(DeliveryEntryFormActivity.this, android.R.layout.simple_spinner_dropdown_item, rcRemarks);
                                spnReason.setAdapter(adapter);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DeliveryEntryFormActivity.this, Status, e.toString(), false, null, null, Ok, new CustomAlertDialog.CustomClickListener() {
                                @Override
                                public void onCustomClick() {
                                    alertDialog.dismiss();
                                }
                            });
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
                    alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DeliveryEntryFormActivity.this, Status, error.toString(), false, null, null, Ok, new CustomAlertDialog.CustomClickListener() {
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
     * Copies the extras into the form: AWB number, collection amount and its visibility, the
     * IsCollectionAmount rule, the HTML summary and the delivery type. It then sets the status
     * adapter and starts the reason and branch requests.
     */
    public void getIntentValue() {
        if (getIntent() != null) {
            if (getIntent().getStringExtra("AwbNo") != null) {
                AwbNo = getIntent().getStringExtra("AwbNo");
                txt_AWBNo.setText(AwbNo);
            }
            if (getIntent().getStringExtra("Shipper_Collection_Amount") != null) {
                Shipper_Collection_Amount = getIntent().getStringExtra("Shipper_Collection_Amount");

                // For example "0" or "0.00" parses to 0.0 and hides the amount field, while "150"
                // shows it; text that is not numeric throws NumberFormatException out of this
                // method.
                double shipperColletionAmount = Double.parseDouble(Shipper_Collection_Amount);
                if (shipperColletionAmount == 0 || shipperColletionAmount == 0.0){
                    txt_collectionAmount.setVisibility(View.GONE);
                }else {
                    txt_collectionAmount.setVisibility(View.VISIBLE);
                }
            }
            // getIntExtra returns 0 when the extra is missing, so the field ends as 0; an explicit
            // -1 is skipped and the field also stays 0.
            if (getIntent().getIntExtra("IsCollectionAmount",0) != -1) {
                IsCollectionAmount = getIntent().getIntExtra("IsCollectionAmount",0);
            }
            if (getIntent().getStringExtra("ShowList1") != null) {
                ShowList1 = getIntent().getStringExtra("ShowList1");
                if (pd != null) {
                    pd.show();
                }
                // The HTML is loaded with JavaScript enabled and no base URL; the progress dialog
                // shown above stays up until onPageFinished dismisses it.
                webView.getSettings().setJavaScriptEnabled(true);
                webView.loadDataWithBaseURL(null, ShowList1, "text/html", "utf-8", null);
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                });
            }

            // deliveryType stays "" unless a non-empty extra is given; it is saved as
            // PickupDelivery.
            if (getIntent().getStringExtra("DeliveryType") != null && !getIntent().getStringExtra("DeliveryType").isEmpty()) {
                deliveryType = getIntent().getStringExtra("DeliveryType");
            }

            if (DeliveryStatus.size() > 0) {
                ArrayAdapter adapter = new ArrayAdapter<>(DeliveryEntryFormActivity.this, android.R.layout.simple_spinner_dropdown_item, DeliveryStatus);
                spnDeliveryType.setAdapter(adapter);
            }
            // Both requests start at once, and each shows and dismisses the same progress dialog
            // independently.
            getReason();
            getDeliveryBranch();
        }
    }

    /**
     * Installs every click and selection handler: the three photo buttons, signature, barcode
     * scan, date and time pickers, the status spinner and the toolbar save button.
     */
    public void clickListner() {
        btnEnImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks slot 1 as the target before the permission check, so the camera result is
                // routed to imgEnPhoto1 and bitmapImg1.
                isImage1 = true;
                isImage2 = false;
                isImage3 = false;

                // Runs captureImage at once if camera and storage permissions are granted;
                // otherwise the dispatcher asks for them and may call the rationale or denial
                // handlers below.
                DeliveryEntryFormActivityPermissionsDispatcher.captureImageWithPermissionCheck(DeliveryEntryFormActivity.this);
            }
        });

        btnEnImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isImage1 = false;
                isImage2 = true;
                isImage3 = false;

                DeliveryEntryFormActivityPermissionsDispatcher.captureImageWithPermissionCheck(DeliveryEntryFormActivity.this);
            }
        });

        btnEnImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isImage1 = false;
                isImage2 = false;
                isImage3 = true;

                DeliveryEntryFormActivityPermissionsDispatcher.captureImageWithPermissionCheck(DeliveryEntryFormActivity.this);
            }
        });

        btnSignature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // REORDER_TO_FRONT brings an existing SignatureActivity forward instead of
                // stacking a new one; its result comes back under SIGNATURE_ACTIVITY.
                Intent intent = new Intent(DeliveryEntryFormActivity.this, SignatureActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivityForResult(intent, SIGNATURE_ACTIVITY);
            }
        });

        imgBt_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startBarcodeScanner();
            }
        });

        txtRcDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker dialogs write the chosen value straight into the EditText they are
                // given.
                CustomDatePicker datePicker = new CustomDatePicker(DeliveryEntryFormActivity.this);
                datePicker.getCurrentDatePickDialog(txtRcDate);
            }
        });

        txtRcTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomDatePicker timePicker = new CustomDatePicker(DeliveryEntryFormActivity.this);
                timePicker.getCurrentTimePickerDialog(txtRcTime);

            }
        });

        spnDeliveryType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String delivery = spnDeliveryType.getSelectedItem().toString().trim().split(":")[0];

                // "UNDELIVERED : ..." splits to "UNDELIVERED ", which trims to "UNDELIVERED" and
                // matches "UnDelivered" because the comparison ignores case. That case hides the
                // photo, signature and amount sections and shows the reason section.
                if (spnDeliveryType.getSelectedItem().toString().trim().split(":")[0].trim().equalsIgnoreCase("UnDelivered")) {
                    linearlayoutSignature.setVisibility(View.GONE);
                    linearlayoutImage3.setVisibility(View.GONE);
                    linearlayoutImage2.setVisibility(View.GONE);
                    linearlayoutImage1.setVisibility(View.GONE);
                    linearLayoutReason.setVisibility(View.VISIBLE);
                    txt_collectionAmount.setVisibility(View.GONE);
                } else {
                    linearlayoutSignature.setVisibility(View.VISIBLE);
                    linearlayoutImage3.setVisibility(View.VISIBLE);
                    linearlayoutImage2.setVisibility(View.VISIBLE);
                    linearlayoutImage1.setVisibility(View.VISIBLE);
                    linearLayoutReason.setVisibility(View.GONE);

                    // Same zero test as in getIntentValue: the amount field is shown only when the
                    // shipper amount is non-zero.
                    double shipperColletionAmount = Double.parseDouble(Shipper_Collection_Amount);

                    if (shipperColletionAmount == 0 || shipperColletionAmount == 0.0){
                        txt_collectionAmount.setVisibility(View.GONE);
                    }else {
                        txt_collectionAmount.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Save starts only when validation passes; the location permission check then leads to
        // getsetpermissionForSave, which begins the rest of the save chain.
        toolbar_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (validation()) {
                        DeliveryEntryFormActivityPermissionsDispatcher.getsetpermissionForSaveWithPermissionCheck(DeliveryEntryFormActivity.this);
                    }
                } catch (Exception e) {
                    validationAlert(e.toString());
                }
            }
        });

    }

    /**
     * Opens CustomScannerActivity with the orientation unlocked and without saving the barcode
     * image; the scanned text comes back to onActivityResult under BAR_SCANNER_CODE and is written
     * into the AWB field.
     */
    public void startBarcodeScanner() {
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setOrientationLocked(false);
        integrator.setBarcodeImageEnabled(false);
        integrator.setDesiredBarcodeFormats(barcodeFormat);
        integrator.setCaptureActivity(CustomScannerActivity.class);
        integrator.initiateScan();
    }

    /**
     * action_save is consumed without doing anything, since saving runs from toolbar_save; the up
     * arrow is routed to onBackPressed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_save:
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Instead of returning to the previous screen, this always starts PickUpActivity with Type
     * "Delivery" and finishes. The up arrow, the camera never-ask Cancel button and a successful
     * upload all end up on that screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, PickUpActivity.class);
        intent.putExtra("Type", "Delivery");
        startActivity(intent);
        finish();
    }

    /**
     * Runs only with camera and storage permissions granted. It creates the target file first and
     * passes its FileProvider URI as EXTRA_OUTPUT, so the full-size photo goes to
     * mCurrentPhotoPath and not into the result Intent.
     */
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void captureImage() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                // On IOException the error text is shown and photoFile stays null, so no camera is
                // launched.
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                showMessage(ex.toString());
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority string must match a FileProvider declared for the app, or
                // getUriForFile throws.
                Uri photoURI = FileProvider.getUriForFile(DeliveryEntryFormActivity.this, "sipl.APS.provider", photoFile);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(cameraIntent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
                }
            }
        }
    }

    /**
     * Creates a uniquely named ".jpg" in the app's external Pictures directory, using the prefix
     * "IMG_" plus a yyyyMMdd_HHmmss timestamp; createTempFile adds its own unique part, so two
     * captures in the same second still get separate files.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Records the path so the preview methods know where the camera wrote the photo.
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Keeps the photo path and slot flags across recreation; onCreate reads the same keys back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("file_uri", fileUri);
        outState.putString("photo_path", mCurrentPhotoPath);
        outState.putBoolean("is_image1", isImage1);
        outState.putBoolean("is_image2", isImage2);
        outState.putBoolean("is_image3", isImage3);
    }


    /**
     * Explains why camera and storage are needed; Cancel aborts the request and Ok lets the
     * dispatcher ask the system again.
     */
    @OnShowRationale({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showRationaleForCamera(final PermissionRequest request) {
        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(this, AppPermisiion, funcationality,
                true, Cancel, new CustomAlertDialog.CustomClickListener() {
                    @Override
                    public void onCustomClick() {

                        request.cancel();
                    }
                }, Ok, new CustomAlertDialog.CustomClickListener() {
                    @Override
                    public void onCustomClick() {
                        request.proceed();

                    }
                });
        alertDialog.show();
    }

    /**
     * The dialog has no click listener, so pressing Ok does nothing beyond closing it.
     */
    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showDeniedForCamera() {

        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(this, AppPermisiion,
                Camera, true, null, null, Ok, null);
        alertDialog.show();
    }

    /**
     * Once the user picks never ask again, the system no longer prompts; Ok opens the app's
     * settings page and Cancel leaves through onBackPressed to PickUpActivity.
     */
    @OnNeverAskAgain({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showNeverAskForCamera() {
        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(this, AppPermisiion,
                funcationality, true, Cancel, new CustomAlertDialog.CustomClickListener() {
            @Override
            public void onCustomClick() {
                onBackPressed();
            }
        }, Ok, new CustomAlertDialog.CustomClickListener() {
            @Override
            public void onCustomClick() {
                goToAppSetting();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        DeliveryEntryFormActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Opens the system details page for this package, where permissions can be granted by hand.
     */
    public void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);

        startActivity(intent);
    }

    // Returns the File for a Photo File uri
    public File getPhotoFileUri(String fileName) {
        // Only continue if the SD Card is mounted
        if (isExternalStorageAvailable()) {

            // Get safe storage directory for photos
            // Use `getExternalFilesDir` on Context to access package-specific directories.
            // This way, we don't need to request external read/write runtime permissions.
            File mediaStorageDir = new File(getExternalFilesDir(
                    Environment.DIRECTORY_PICTURES), APP_TAG);

            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
                Log.d(APP_TAG, "failed to create directory");
            }

            // Return the file target for the Photo based on filename
            File Photofile = new File(mediaStorageDir.getPath() + File.separator + fileName);
            return Photofile;
        }
        return null;
    }

    // Returns true if external storage for photos is available
    private boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Routes every returning activity by request code: camera, signature, location settings and
     * barcode scan. The checks are independent ifs, and the outer catch swallows any exception so
     * a bad result never ends the activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {
            if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
                if (resultCode == RESULT_OK) {
                    // successfully captured the image show preview of an image
                    if (isImage1) {
                        previewCapturedImage1();
                    }
                    if (isImage2) {
                        previewCapturedImage2();
                    }
                    if (isImage3) {
                        previewCapturedImage3();
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    // user cancelled Image capture
                    Toast.makeText(this, ImageCancel,
                            Toast.LENGTH_SHORT).show();
                }
            }
            if (requestCode == SIGNATURE_ACTIVITY) {
                if (resultCode == Activity.RESULT_OK) {
                    // Only a "done" status is used; if the result carries no extras, the exception
                    // is swallowed by the outer catch and nothing changes.
                    if (data.getExtras().getString("status").equalsIgnoreCase("done")) {
                        ByteArrayInputStream bs = new ByteArrayInputStream(data.getExtras().getByteArray("draw"));
                        imgEnSignature.setImageBitmap(BitmapFactory.decodeStream(bs));

                        byte[] bitmapBytes = data.getExtras().getByteArray("draw");

                        // The same bytes are decoded twice, once for display and once kept as
                        // bitmapSignature, whose non-null value both lets validation see a
                        // drawable and lets SavePodEntry encode the signature.
                        bitmapSignature = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
                        // This encoding is provisional: SavePodEntry re-encodes bitmapSignature
                        // through encodeFromString and overwrites encodedImage4 before saving.
                        encodedImage4 = BitmapFactoryClass.BitmapToBase64StringConvertion(bitmapSignature);
                    }
                }
            }
            if (requestCode == REQUEST_CHECK_SETTINGS) {
                switch (resultCode) {
                    // The user switched location on from the system dialog, so the save chain
                    // continues with the location read.
                    case Activity.RESULT_OK:
                        registerForLocationUpdates();

                        Toast.makeText(this, GPSOn, Toast.LENGTH_SHORT).show();

                        break;
                    // Refusing to enable location closes the form without saving.
                    case Activity.RESULT_CANCELED:
                        Toast.makeText(this, GPSOff, Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                    default:
                        break;
                }
            }

            // parseActivityResult extracts the scanned text, which overwrites the AWB field; the
            // orientation is pinned to portrait afterwards.
            if (requestCode == BAR_SCANNER_CODE) {
                if (data != null) {
                    try {
                        IntentResult intentResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        if (intentResult != null) {
                            String scanText = intentResult.getContents();
                            txt_AWBNo.setText(scanText);
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * An inSampleSize of 12 is applied as a power of two, so it acts as 8: a 4000x3000 photo
     * decodes to 500x375. If the file can't be decoded, bitmapImg1 becomes null and the slot
     * counts as not captured at save time.
     */
    private void previewCapturedImage1() {

        try {
            imgEnPhoto1.setVisibility(View.VISIBLE);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 12;
            bitmapImg1 = BitmapFactory.decodeFile(mCurrentPhotoPath, options);

            imgEnPhoto1.setImageBitmap(bitmapImg1);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as previewCapturedImage1 but for slot 2; it also reads mCurrentPhotoPath, which holds
     * the file of the latest capture.
     */
    private void previewCapturedImage2() {

        try {
            imgEnPhoto2.setVisibility(View.VISIBLE);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 12;
            bitmapImg2 = BitmapFactory.decodeFile(mCurrentPhotoPath, options);

            imgEnPhoto2.setImageBitmap(bitmapImg2);

        } catch (NullPointerException e) {
            e.printStackTrace();

        }
    }

    /**
     * Same as previewCapturedImage1 but for slot 3.
     */
    private void previewCapturedImage3() {

        try {
            imgEnPhoto3.setVisibility(View.VISIBLE);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 12;
            bitmapImg3 = BitmapFactory.decodeFile(mCurrentPhotoPath, options);

            imgEnPhoto3.setImageBitmap(bitmapImg3);
        } catch (NullPointerException e) {
            e.printStackTrace();

        }
    }

    /**
     * Compresses the bitmap to lossless PNG, Base64-encodes it with line wrapping, and hands it to
     * resizeBase64Image, which either returns it unchanged or replaces it with a smaller JPEG.
     */
    public static String encodeFromString(Bitmap inputBitmap) {

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        inputBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream .toByteArray();
        String base64String =  Base64.encodeToString(byteArray,Base64.DEFAULT) ;

        return resizeBase64Image(base64String);

    }

    /**
     * Images whose sides are both 400 or less come back as the original string unchanged. Anything
     * larger is stretched to exactly REQUIRE_WIDTH x REQUIRE_HEIGHT, ignoring its aspect ratio,
     * then re-encoded as JPEG at quality 75 with NO_WRAP. For example, a 500x375 preview becomes
     * 800x1000, while a 300x200 signature is returned as the original PNG Base64.
     */
    public static String resizeBase64Image(String base64image) {

        byte[] encodeByte = Base64.decode(base64image.getBytes(), Base64.DEFAULT);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        Bitmap image = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length, options);
        if (image.getHeight() <= 400 && image.getWidth() <= 400) {
            return base64image;
        }
        image = Bitmap.createScaledBitmap(image, REQUIRE_WIDTH, REQUIRE_HEIGHT, false);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 75, byteArrayOutputStream);
        byte[] b = byteArrayOutputStream.toByteArray();
        System.gc();
        return Base64.encodeToString(b, Base64.NO_WRAP);

    }

    /**
     * Target size used by resizeBase64Image for every image larger than 400 pixels on either side.
     */
    public static int REQUIRE_WIDTH = 800;
    public static int REQUIRE_HEIGHT = 1000;

    /**
     * Checks the form in a fixed order and stops at the first failure, showing its translated
     * message. The checks are: AWB present; a real status chosen; for DELIVERED, a signature,
     * then, when the amount field is visible, a non-empty amount that also equals the shipper
     * amount when IsCollectionAmount is 1; for UNDELIVERED, a real reason.
     */
    public boolean validation() {

        if (txt_AWBNo.getText().toString().isEmpty()) {
            txt_AWBNo.requestFocusFromTouch();
            validationAlert(awbnomsg);
            return false;
        } else if (spnDeliveryType.getSelectedItem().toString().trim().split(":")[0].trim().equalsIgnoreCase("Select Delivery Status")) {
            validationAlert(deliveryStatusMsg);
            return false;
        } else if (spnDeliveryType.getSelectedItem().toString().trim().split(":")[0].trim().equalsIgnoreCase("Delivered")) {

            // A signature counts as present only once SignatureActivity has set a drawable on
            // imgEnSignature; photos are not required.
            if (imgEnSignature.getDrawable() == null) {
                validationAlert(signaturesMsg);
                return false;
            }else if (txt_collectionAmount.getVisibility() == View.VISIBLE){
                if (txt_collectionAmount.getText().toString().trim().isEmpty()){
                    txt_collectionAmount.requestFocusFromTouch();
                    validationAlert(CollectionMsg);
                    return false;
                }else if (!txt_collectionAmount.getText().toString().trim().isEmpty() && IsCollectionAmount == 1){
                    // The values are compared as doubles, so "150" and "150.00" match while
                    // "149.5" fails; when IsCollectionAmount is 0, any non-empty amount passes.
                    if (Double.parseDouble(Shipper_Collection_Amount) != Double.parseDouble(txt_collectionAmount.getText().toString().trim())) {
                        txt_collectionAmount.requestFocusFromTouch();
                        validationAlert(Collectedequal);
                        return false;
                    }
                }
            }
        }else if (spnDeliveryType.getSelectedItem().toString().trim().split(":")[0].trim().equalsIgnoreCase("UnDelivered")){
            // If the reason list never loaded, spnReason has no selection and this throws; the
            // exception is then shown by the save button's catch block.
            if (spnReason.getSelectedItem().toString().split(":")[0].trim().equalsIgnoreCase("Select Reason")) {
                validationAlert(remarksMsg);
                return false;
            }
        }

        return true;
    }

    /**
     * Validation messages use the translated Status title and Ok button; the empty listener only
     * lets the click close the dialog.
     */
    public void validationAlert(String msg) {
        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(this, Status, msg, false, null, null, Ok, new CustomAlertDialog.CustomClickListener() {
            @Override
            public void onCustomClick() {
            }
        });
        alertDialog.show();
    }

    /**
     * Runs once location permission is granted. It only connects a GoogleApiClient with this
     * activity as listener; the work continues in onConnected or onConnectionFailed.
     */
    @NeedsPermission({android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION})
    public void getsetpermissionForSave() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
        mGoogleApiClient.connect();
    }

    /**
     * Deny cancels the request and closes the form; Allow lets the dispatcher ask the system for
     * the permission.
     */
    @OnShowRationale({android.Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    void showRationaleForLocation(final PermissionRequest request) {

        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(this, AppPermisiion, LocationPer, true, Deny, new CustomAlertDialog.CustomClickListener() {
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

    /**
     * A plain denial only shows a toast, and the form stays open unsaved.
     */
    @OnPermissionDenied({android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION})
    void showDeniedForLocation() {

        Toast.makeText(this, LocationDenied, Toast.LENGTH_SHORT).show();
    }

    @OnNeverAskAgain({android.Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    void showNeverAskForLocation() {
        // The local dialog hides the alertDialog field; Cancel has no listener, while Okay opens
        // the app's settings page and closes the form.
        final AlertDialog alertDialog = CustomAlertDialog.getInstance().customAlertDialog(this, Msg, alertMsg, true, Cancel, null, Okay, new CustomAlertDialog.CustomClickListener() {
            @Override
            public void onCustomClick() {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                finish();
            }
        });
        if (alertDialog != null && !alertDialog.isShowing()) {
            alertDialog.show();
        }

    }

    /**
     * Created lazily from the application context on first use and then reused.
     */
    private FusedLocationProviderClient mFusedLocationClient;

    private FusedLocationProviderClient getFusedLocationProviderClient() {

        if (mFusedLocationClient == null)
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getApplicationContext());
        return mFusedLocationClient;
    }

    /**
     * In spite of its name, this reads the last known location once and registers no updates. The
     * save task then starts whether the read succeeds, fails or returns nothing, so a missing fix
     * saves with coordinates 0.0, 0.0.
     */
    void registerForLocationUpdates() {
        FusedLocationProviderClient mFusedLocationProviderClient = getFusedLocationProviderClient();
        Looper mlooper = Looper.myLooper();
        if (mFusedLocationProviderClient != null)
            try {
                mFusedLocationProviderClient.getLastLocation()
                        .addOnCompleteListener(
                                new OnCompleteListener<Location>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Location> task) {
                                        // A failed task is treated like no location at all.
                                        Location mLocation = task.isSuccessful() ? task.getResult() : null;
                                        // A location whose longitude is exactly 0 is treated as
                                        // missing, so latitude and longitude keep their earlier
                                        // values.
                                        if (mLocation != null && mLocation.getLongitude() != 0) {
                                            latitude = mLocation.getLatitude();
                                            longitude = mLocation.getLongitude();
                                        }
                                        new MyAsyncTaskToSaveData().execute();
                                    }
                                });
            } catch (SecurityException e) {
                e.getMessage();
                new MyAsyncTaskToSaveData().execute();
            }
    }

    /**
     * Location requests built in onConnected only to describe the wanted accuracy for the settings
     * check; no updates are requested with them.
     */
    LocationRequest mLocationRequestHighAccuracy;
    LocationRequest mLocationRequestBalancedPowerAccuracy;
    GoogleApiClient mGoogleApiClient;

    /**
     * The client is disconnected at once, because the settings check below goes through
     * SettingsClient and does not use it. GPS present and usable leads to the location read; a
     * resolvable failure opens the system dialog, whose answer comes back under
     * REQUEST_CHECK_SETTINGS; any other failure shows the GPS-off toast and saves nothing.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        mGoogleApiClient.disconnect();
        // Build the request and check to see if we're enabled. if not, ask
        mLocationRequestHighAccuracy = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(30 * 1000)
                .setFastestInterval(1 * 1000);
        mLocationRequestBalancedPowerAccuracy = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                .setInterval(30 * 1000)
                .setFastestInterval(1 * 1000);
        LocationSettingsRequest locationSettingsRequest = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequestHighAccuracy)
                .addLocationRequest(mLocationRequestBalancedPowerAccuracy)
                .setNeedBle(false)
                .build();

        SettingsClient settingsClient = LocationServices.getSettingsClient(this);
        settingsClient.checkLocationSettings(locationSettingsRequest)
                .addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
                    @Override
                    public void onComplete(Task<LocationSettingsResponse> task) {

                        try {
                            LocationSettingsResponse response = task.getResult(ApiException.class);

                            // If GPS is absent, or present but not usable, without an exception,
                            // nothing further happens and no save starts.
                            if (response.getLocationSettingsStates().isGpsPresent()) {
                                // GPS available
                                if (response.getLocationSettingsStates().isGpsUsable()) {

                                    registerForLocationUpdates();
                                }
                            }
                        } catch (ApiException ex) {
                            switch (ex.getStatusCode()) {
                                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                    // The user's location setting are off
                                    try {
                                        // Open Dialog in GPS
                                        ResolvableApiException resolvableApiException = (ResolvableApiException) ex;
                                        // Shows the system prompt to turn location on; the answer
                                        // arrives in onActivityResult as REQUEST_CHECK_SETTINGS.
                                        resolvableApiException.startResolutionForResult(DeliveryEntryFormActivity.this, REQUEST_CHECK_SETTINGS);
                                    } catch (IntentSender.SendIntentException | ClassCastException e) {
                                        // If the prompt can't be shown, the GPS-off toast appears
                                        // and the save stops here.
                                        Toast.makeText(DeliveryEntryFormActivity.this, GPSOff, Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                                default:
                                    Toast.makeText(DeliveryEntryFormActivity.this, GPSOff, Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * Reconnects a suspended client unless it is already connected again.
     */
    @Override
    public void onConnectionSuspended(int i) {
        if (mGoogleApiClient != null && !mGoogleApiClient.isConnected())
            mGoogleApiClient.connect();
    }

    /**
     * Shows the failure result as text; the save does not continue.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        if (mGoogleApiClient != null && !mGoogleApiClient.isConnected())
            showMessage(connectionResult.toString());
    }

    /**
     * Runs SavePodEntry off the UI thread between showing the progress dialog and deciding what to
     * do next. Online, it hands the saved model to UploadonLive; offline, it keeps the local
     * record, shows the saved message and returns to PickUpActivity.
     */
    public class MyAsyncTaskToSaveData extends AsyncTask<Void, Void, PickupModel> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (pd != null) {
                pd.show();
            }
        }

        @Override
        protected PickupModel doInBackground(Void... voids) {

            // Returns the model that SavePodEntry also wrote to the local database.
            return SavePodEntry();
        }

        @Override
        protected void onPostExecute(final PickupModel pickupModel) {
            super.onPostExecute(pickupModel);
            // Connectivity is checked again after the local save; only with a connection does the
            // upload run, and the progress dialog stays up until the upload callback dismisses it.
            if (CustomNetworkConnectivity.getInstance().checkInternetConnection(DeliveryEntryFormActivity.this)) {
                hand.post(new Runnable() {
                    @Override
                    public void run() {
                        UploadonLive(pickupModel);
                    }
                });
            } else {
                hand.post(new Runnable() {
                    @Override
                    public void run() {
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                        Toast.makeText(DeliveryEntryFormActivity.this, Internet, Toast.LENGTH_SHORT).show();
                        // The offline case still reports success with the translated saved
                        // message, because the entry is already in the local table; Ok returns to
                        // the delivery list.
                        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DeliveryEntryFormActivity.this, Status, AwnNoMsg, false, null, null, "Ok", new CustomAlertDialog.CustomClickListener() {
                            @Override
                            public void onCustomClick() {
                                Intent intent = new Intent(DeliveryEntryFormActivity.this, PickUpActivity.class);
                                intent.putExtra("Type", "Delivery");
                                startActivity(intent);

                                finish();

                            }
                        });
                        alertDialog.show();
                    }
                });
            }
        }
    }

    /**
     * Encodes each captured bitmap and sets its type label, then fills a PickupModel from the form
     * fields and writes it to the pickup table through DatabaseHandlerUpdate, marking the delivery
     * status there when the first update returns a positive value. The same model is returned for
     * the upload.
     */
    public PickupModel SavePodEntry() {
        if (bitmapImg1 != null) {
            encodedImage1 = encodeFromString(bitmapImg1);
            ImageType1 = "ImageType1";
        }

        if (bitmapImg2 != null) {
            encodedImage2 = encodeFromString(bitmapImg2);
            ImageType2 = "ImageType2";
        }

        if (bitmapImg3 != null) {
            encodedImage3 = encodeFromString(bitmapImg3);
            ImageType3 = "ImageType3";

        }

        // Re-encoding the signature here replaces the value set in onActivityResult, so every
        // uploaded image goes through the same resize rules.
        if (bitmapSignature != null) {
            encodedImage4 = encodeFromString(bitmapSignature);
            ImageType4 = "Signature";

        }


        PickupModel model = new PickupModel();
        model.ShowList1 = ShowList1.trim();
        model.AWBNo = txt_AWBNo.getText().toString().trim();
        model.Image1 = encodedImage1;
        model.Image2 = encodedImage2;
        model.Image3 = encodedImage3;
        model.Image4 = encodedImage4;
        model.ImageType1 = ImageType1;
        model.ImageType2 = ImageType2;
        model.ImageType3 = ImageType3;
        model.ImageType4 = ImageType4;
        model.Ecode = SharedPreferencesmanager.getUserCode(this);
        model.CurrentLatitude = String.valueOf(latitude);
        model.CurrenLongitude = String.valueOf(longitude);
        model.PickupDelivery = deliveryType;
        model.Remarks = txtRemarks.getText().toString().trim();
        // The placeholder maps to ""; otherwise the text before ":" is stored, for example
        // "DELIVERED".
        model.PacketStatus =spnDeliveryType.getSelectedItem().toString().trim().split(":")[0].trim().equalsIgnoreCase("Select Delivery Status") ? "":spnDeliveryType.getSelectedItem().toString().trim().split(":")[0].trim();

        // An empty branch field falls back to the user's hub code from shared preferences.
        model.DeliveryBranch =  (autoDeliveryB.getText().toString().trim().equalsIgnoreCase("")) ? SharedPreferencesmanager.getHubCode(this) : autoDeliveryB.getText().toString().trim();
        if (spnReason.getSelectedItem() != null) {
            // The reason placeholder maps to ""; any other choice is turned into its server code
            // by getReaonCode.
            model.Reason =  spnReason.getSelectedItem().toString().trim().split(":")[0].trim().equalsIgnoreCase("Select Reason") ? "":getReaonCode(spnReason.getSelectedItem().toString().trim());
        }else {
            model.Reason ="";
        }
        model.RcDate =  txtRcDate.getText().toString().trim().equalsIgnoreCase("") ? "": txtRcDate.getText().toString().trim();
        model.RcRelation =  txt_RcRelation.getText().toString().trim().equalsIgnoreCase("") ? "" : txt_RcRelation.getText().toString().trim();
        model.RcTime =  txtRcTime.getText().toString().trim().equalsIgnoreCase("") ? "" : txtRcTime.getText().toString().trim();
        model.SignedBy =  txt_SignedBy.getText().toString().trim().equalsIgnoreCase("") ? "" : txt_SignedBy.getText().toString().trim();

        // An empty amount is stored as "0.0", which is also what the upload sends for it.
        model.CollectionAmount = (txt_collectionAmount.getText().toString().trim().equalsIgnoreCase("")) ? "0.0" : txt_collectionAmount.getText().toString().trim();


        // The delivery status is updated only when the first update returns a value greater than
        // zero; the second result is only logged.
        long i = new DatabaseHandlerUpdate(this).updateDeliveryEntryintoPickUpTable(model);
        if (i > 0) {
            long updatedStatus = new DatabaseHandlerUpdate(this).upDateDeliveryStatus(model.AWBNo);
            Log.e("status", String.valueOf(updatedStatus));
        }
        return model;
    }

    /**
     * Scans the reasons from the last callType 11 response for a case-insensitive text match and
     * returns its code. With duplicate texts the last match wins; with no match, or empty input,
     * it returns "".
     */
    private String getReaonCode(String reason) {
        String reasonCode = "";
        if (!reason.isEmpty()) {
            if (rcRemarksModelsList.size() > 0) {
                for (RcRemarksModel remarksModel : rcRemarksModelsList) {
                    if (remarksModel.RcRemarks.equalsIgnoreCase(reason)) {
                        reasonCode = remarksModel.RcRemarksCode;
                    }
                }
            }
        }
        return reasonCode;
    }

    /**
     * Posts the delivery with callType 6: coordinates, IP address, the four images and their
     * types, and the model's status, reason, branch, recipient and amount fields. A response whose
     * Table[0].Status is "1" marks the AWB delivered locally and returns to PickUpActivity once Ok
     * is pressed; any other status only shows the server message and leaves the form open.
     */
    public void UploadonLive(PickupModel pickupModel) {
        if (CustomNetworkConnectivity.getInstance().checkInternetConnection(this)) {
            Map<String, String> jsonParams = new HashMap<String, String>();
            WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
            String ipAddress = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
            jsonParams.put("AccessKey", AppURLS.AccessKey);
            jsonParams.put("userID", SharedPreferencesmanager.getUserCode(this));
            jsonParams.put("password", "");
            jsonParams.put("imeino", "");
            jsonParams.put("callType", "6");
            jsonParams.put("latitude", String.valueOf(latitude));
            jsonParams.put("longitude", String.valueOf(longitude));
            jsonParams.put("ipAddress", ipAddress);
            jsonParams.put("CollectionAmount",pickupModel.CollectionAmount);
            // The AWB and image values come from the fields instead of the model; they hold the
            // same values, because SavePodEntry set them just before this call.
            jsonParams.put("AWBNo", txt_AWBNo.getText().toString().trim());
            jsonParams.put("Image1", encodedImage1);
            jsonParams.put("Image2", encodedImage2);
            jsonParams.put("Image3", encodedImage3);
            jsonParams.put("Image4", encodedImage4);
            jsonParams.put("Image1Type", ImageType1);
            jsonParams.put("Image2Type", ImageType2);
            jsonParams.put("Image3Type", ImageType3);
            jsonParams.put("Image4Type", ImageType4);
            // Repeats the hub-code fallback from SavePodEntry in case the model's branch is empty.
            jsonParams.put("DeliveryBranch",(pickupModel.DeliveryBranch.trim().equalsIgnoreCase("")) ? SharedPreferencesmanager.getHubCode(getApplicationContext()):pickupModel.DeliveryBranch.trim());
            jsonParams.put("PacketStatus", pickupModel.PacketStatus);
            jsonParams.put("Reason", pickupModel.Reason);
            jsonParams.put("RcDate", pickupModel.RcDate);
            jsonParams.put("LanguageCode",SharedPreferencesmanager.getLanguageCode(this));
            jsonParams.put("RcTime", pickupModel.RcTime);
            jsonParams.put("RcRelation", pickupModel.RcRelation);
            jsonParams.put("SignedBy", pickupModel.SignedBy);
            jsonParams.put("Remarks", pickupModel.Remarks);

            if (pd != null) {
                pd.show();
            }
            CustomVolley.getInstance().postVolley(DeliveryEntryFormActivity.this, AppURLS.BASEURL, jsonParams, APP_TAG, new CustomVolley.IRequestCallbacks() {
                @Override
                public void onStringResponse(String response) {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    if (response != null && !response.isEmpty()) {

                        try {
                            JSONObject jsonObject1 = new JSONObject(response);
                            if (jsonObject1.has("Error")) {
                                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DeliveryEntryFormActivity.this, Status, jsonObject1.getString("Error"), false, null, null, Ok, new CustomAlertDialog.CustomClickListener() {
                                    @Override
                                    public void onCustomClick() {
                                    }
                                });
                                alertDialog.show();
                            }
                            if (jsonObject1.has("Msg")) {
                                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DeliveryEntryFormActivity.this, Status, jsonObject1.getString("Msg"), false, null, null, Ok, new CustomAlertDialog.CustomClickListener() {
                                    @Override
                                    public void onCustomClick() {
                                    }
                                });
                                alertDialog.show();
                            }
                            // As in the other requests, top-level Error or Msg dialogs may appear
                            // before the Table row is read; a missing Table or row throws, and the
                            // catch shows the exception.
                            JSONArray tableArray = jsonObject1.getJSONArray("Table");
                            final JSONObject tableMsgObj = tableArray.getJSONObject(0);
                            // Only the string "1" counts as success; the comparison ignores case,
                            // and any other value keeps the form open.
                            if (tableMsgObj.getString("Status").equalsIgnoreCase("1")) {
                                // The local record is marked delivered only after the server
                                // confirms; a failed upload leaves the local record as
                                // SavePodEntry left it.
                                new DatabaseHandlerUpdate(DeliveryEntryFormActivity.this).upDateDelivered(pickupModel.AWBNo);

                                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DeliveryEntryFormActivity.this, Status, tableMsgObj.getString("Msg"), false, null, null, Ok, new CustomAlertDialog.CustomClickListener() {
                                    @Override
                                    public void onCustomClick() {
                                        Intent intent = new Intent(DeliveryEntryFormActivity.this, PickUpActivity.class);
                                        intent.putExtra("Type", "Delivery");
                                        startActivity(intent);

                                        finish();
                                    }
                                });
                                alertDialog.show();
                            } else {
                                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DeliveryEntryFormActivity.this, Status, tableMsgObj.getString("Msg"), false, null, null, Ok, new CustomAlertDialog.CustomClickListener() {
                                    @Override
                                    public void onCustomClick() {
                                    }
                                });
                                alertDialog.show();
                            }

                        } catch (Exception e) {
                            // Parse failures show their text; the form stays open, so the user can
                            // press save again.
                            e.printStackTrace();
                            alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DeliveryEntryFormActivity.this, Status, e.toString(), false, null, null, Ok, new CustomAlertDialog.CustomClickListener() {
                                @Override
                                public void onCustomClick() {
                                    alertDialog.dismiss();
                                }
                            });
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
                    alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DeliveryEntryFormActivity.this, Status, error.toString(), false, null, null, Ok, new CustomAlertDialog.CustomClickListener() {
                        @Override
                        public void onCustomClick() {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            });
        }else {
            // Without a connection at this point, only the network dialog appears; the local
            // record from SavePodEntry stays as it is.
            CustomAlertDialog.getInstance().customNetworkDialog(this);
        }

    }

    /**
     * Returns true without adding any items to the menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
