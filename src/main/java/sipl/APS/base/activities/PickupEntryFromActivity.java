/*
 * Records the outcome of one pickup order. It is saved either as a single shipment (AWB number,
 * weight, fee, up to three photos and a signature) or, when EntryType is "Request", as a list of
 * AWB lines with weight, freight and COD. Intent extras choose the layout and prefill fields, a
 * remarks list is fetched from the server on start, and leaving the actual weight field can fetch
 * a new fee. Saving follows a fixed chain: the toolbar save validates, the generated dispatcher
 * checks location permission, a GoogleApiClient connection leads to a location settings check, the
 * last location is read, and MyAsyncTaskToSaveData writes the entry to SQLite and then uploads it
 * through uploadUsingXml or UploadonLive when online. The form, encoded images, status,
 * coordinates and AWB list live in activity fields that this chain reads at each step, and every
 * dialog is stored in the shared alertDialog field. Camera results are decoded from a file path
 * kept in instance state.
 */
package sipl.APS.base.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.google.android.gms.location.LocationSettingsStates;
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
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlSerializer;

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
import sipl.APS.base.models.DeatilModel;
import sipl.APS.base.models.PickupModel;
import sipl.APS.base.sqlite.DatabaseHandlerSelect;
import sipl.APS.base.urls.AppURLS;
import sipl.APS.base.sqlite.DatabaseHandlerUpdate;

/**
 * PermissionsDispatcher generates PickupEntryFromActivityPermissionsDispatcher from the annotated
 * methods below. The camera and location flows both go through its WithPermissionCheck helpers,
 * and onRequestPermissionsResult must forward results to it.
 */
@RuntimePermissions
public class PickupEntryFromActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * The simple class name serves as the log tag, as the Volley request tag for every post in
     * this activity, and as the subfolder name under the app pictures folder in getPhotoFileUri.
     */
    public final String APP_TAG = PickupEntryFromActivity.class.getSimpleName();

    CheckBox chkDamageShipment;
    WebView webView;
    EditText txt_AWBNo, txt_ACtualWeight, txt_collectionAmount, txt_NewcollectionAmount, txt_estimatedWeight, txtCollectedAmount, txt_Freight, txt_Weight, txt_COD;
    TextView tv_EstimatedWeight, tv_ActualWeight, tv_CollectionAmount, tv_NewCollectionAmount, toolbar_title, tvRemarks;
    Spinner spnRemarks, spnRemarkRequest;
    /**
     * These are filled from intent extras. OrderNo goes with every save, rate and upload call.
     * Shipper_Collection_Amount decides which fee fields appear and whether leaving the weight
     * field fetches a rate. ShowList1 is HTML shown in the WebView and copied into the saved
     * model.
     */
    String OrderNo = "", Latitude = "", Longitude = "", Shipper_Address = "", Shipper_Tel_Num = "", Shipper_Collection_Amount = "", Time_Slot = "", Shipment_Type = "", Additional_Field = "", JPC_Pick_Up_Location = "", ShowList1 = "";
    DatabaseHandlerSelect dbSelect;
    LinearLayout linearlayoutImage1, linearlayoutImage2, linearlayoutImage3, linearActualWeight, linearAwbNo, linearlayoutSignature, lineargetRate, linearCollectionAmount, linearNewCollectionAmount, linearPickupRequest, linearPickupOrder, linearRemarks, linearLayoutRadipGrp, linearRemarkRequest, linearRequest;
    Toolbar toolbar;
    ImageButton toolbar_save, imgBt_scan, btnSignature, btnEnImage1, btnEnImage2, btnEnImage3;
    Button btn_getRate, btnAdd, btnReset, btnBulkPickup;
    RadioGroup radioGroup;
    RadioButton radioBtn1, radioBtn2;
    ImageView imgEnPhoto1, imgEnPhoto2, imgEnPhoto3, imgEnSignature;
    /**
     * Base64 PNG text for the three photos and, in slot 4, the signature. Each stays empty until
     * the save handler or SavePickupEntry encodes the matching bitmap, and an empty value is sent
     * as is when no picture was taken.
     */
    String encodedImage1 = "", encodedImage2 = "", encodedImage3 = "", encodedImage4 = "";
    /**
     * Marks which photo slot the next camera result belongs to. Each image button sets exactly one
     * of the three to true, onActivityResult previews into that slot, and the values survive
     * recreation through onSaveInstanceState.
     */
    boolean isImage1 = false, isImage2 = false, isImage3 = false;
    /**
     * Downsampled photo bitmaps and the signature bitmap; null means that picture was not taken.
     * The save code uses null to skip encoding, and validation uses it to demand photo 1 for a
     * damaged shipment.
     */
    Bitmap bitmapImg1 = null, bitmapImg2 = null, bitmapImg3 = null, bitmapSignature = null;
    /**
     * Labels that travel next to each image in the upload. Each is set only when its bitmap
     * exists, so a missing picture goes out with an empty type.
     */
    String Result = "", ImageType1 = "", ImageType2 = "", ImageType3 = "", ImageType4 = "";
    boolean flag = false;
    AlertDialog alertDialog;
    String picturePath;

    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Filled from the last known fused location just before saving. They stay 0 when no fix is
     * returned, and both are sent as their String.valueOf text, for example 0.0.
     */
    public double latitude = 0, longitude = 0;

    GoogleApiClient mGoogleApiClient;
    LocationRequest mLocationRequestHighAccuracy, mLocationRequestBalancedPowerAccuracy;
    /**
     * Request code for the system dialog that asks to turn on location. Its result comes back to
     * onActivityResult, which either resumes the save or closes the screen.
     */
    static final int REQUEST_CHECK_SETTINGS = 999;
    /**
     * Matches the request code IntentIntegrator uses when it starts the scanner, so scan results
     * land in the BAR_SCANNER_CODE branch of onActivityResult.
     */
    private static final int BAR_SCANNER_CODE = IntentIntegrator.REQUEST_CODE;
    /**
     * Request code for SignatureActivity. It must stay different from the other request codes
     * switched on in onActivityResult.
     */
    public static final int SIGNATURE_ACTIVITY = 1;

    List<String> listStatus = new ArrayList<>();
    List<String> barcodeFormat = new ArrayList<>();
    ArrayAdapter<String> commonAdp = null;
    /**
     * statusCheck holds "PickedUp" or "NotPickedUp" from the radio group and stays empty until a
     * choice is made; every save path maps empty to a picked-up status. deliveryType and
     * IntentAwbNo come from the intent, and IntentAwbNo is kept to detect a later change to the
     * AWB number.
     */
    String statusCheck = "", deliveryType = "", IntentAwbNo = "", AwbNo = "", AcyualWeight = "", GetRate = "", collectionAmount = "", NewCollectionAmount = "";
    String accept = "", Reject = "", TakeImage1 = "", Signature = "", Save = "", Remarks = "", title = "", PickupStatus = "";
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    /**
     * Localized text pairs. The field ending in s holds the English key set in onCreate, and the
     * field without the s receives its translation from getLanguageData. Statuss maps to Status,
     * whose value titles most dialogs here.
     */
    String JordanPost = "", Statuss = "",Status="", OK = "", Oks = "", Msg = "", Msgs = "", Cancel = "", Cancels = "", Okay = "", Okays = "", alertMsg = "", alertMsgs = "", AppPermisiion = "", AppPermisiions = "",
            Allow = "", Allows = "", Deny = "", Denys = "", LocationPer = "", LocationPers = "", LocationDenied = "", LocationDenieds = "", Internet = "", Internets = "",
            GPSOn = "", GPSOff = "", GPSOns = "", GPSOffs = "", Camera = "", Cameras = "", funcationality = "", funcationalitys = "", Alert = "", Alerts = "", AlertMsg = "", AlertMsgs = "",
            Actual = "", Actuals = "", ImageCancel = "", ImageCancels = "", Orders = "", OrderMsg = "";

    /**
     * English keys for the form validation messages. getChangeTextonLabels translates each into
     * the matching Msg field on the next line.
     */
    String PickupStatuss = "", collectionamounts = "", newcollectionamounts = "", awbnomsgs = "", signatures = "", images1 = "", remarks = "";
    String PickupStatusMsg = "", collectionamountsMsg = "", newcollectionamountsMsg = "", awbnomsg = "", signaturesMsg = "", images1Msg = "", remarksMsg = "";
    /**
     * Keys and translations for collected-amount messages. Collectedequal is the one validation
     * shows when the new shipping fee differs from the shipping fee.
     */
    String CollectedMsgs = "", CollectedMsg = "", Collectedequals = "", Collectedequal = "", Collectedequals1 = "", Collectedequal1 = "";

    /**
     * Backs both remark spinners. getRemarksValue refills it with a placeholder first and the
     * server reasons after it.
     */
    private List<String> remarksList = new ArrayList<>();
    /**
     * Absolute path of the file most recently created for the camera. The preview methods decode
     * from this path, so it must be set before the camera starts and restored after recreation.
     */
    private String mCurrentPhotoPath = "";
    private int Count =0;
    private String Messsage = "";
    String imageNaam = "", OverWeight="", OverWeights="";
    /**
     * AWB lines added in Request mode. The same list object is handed to DetailAdapter and
     * serialized by convertToxml when saving, so whatever is added or removed here is both shown
     * and saved.
     */
    private List<DeatilModel> deatilModelList = new ArrayList<>();
    private DetailAdapter detailAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * damageShipment is 1 while the damage checkbox is ticked and 0 otherwise, and is sent as
     * text. AwbNoCount is copied from the intent only when it is nonzero.
     */
    private int AwbNoCount, damageShipment;
    RecyclerView recycleDetail;
    LinearLayout linearDetail;
    Uri fileUri, fileProvider;
    /**
     * "Request" in any letter case switches the layout, validation, local save and upload to the
     * multi-AWB request flow; any other value uses the single-order flow.
     */
    String EntryType = "";
    File photoFile;
    TextView tvPickupStatus;
    Dialog pd;
    TextInputLayout TIL_CollectionAmount;

    /**
     * Restores camera state, sets up the toolbar and translates fixed strings. It then binds
     * views, reads extras, attaches listeners, starts loading remarks and translates labels.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pickup_entry_from);
        // The camera app can cause this activity to be destroyed. Without restoring the photo path
        // and slot flags, the returned picture could not be found or placed in the right slot.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("photo_path", "");
            isImage1 = savedInstanceState.getBoolean("is_image1");
            isImage2 = savedInstanceState.getBoolean("is_image2");
            isImage3 = savedInstanceState.getBoolean("is_image3");
        }
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (toolbar != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // dbSelect is created here, and every translation lookup below and in
            // getChangeTextonLabel goes through it.
            dbSelect = new DatabaseHandlerSelect(PickupEntryFromActivity.this);
            linearLayoutManager = new LinearLayoutManager(this);

            // English keys for dialogs and toasts. getChangeTextonLabels must run after these
            // assignments because it looks up each one.
            JordanPost = "APS";
            Statuss = "Status";
            Oks = "Ok";
            OverWeights="This is Over Weight.";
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
            Alerts = "Alert";
            AlertMsgs = "Do you want to change AwbNo?";
            Actuals = "Please Enter ActualWeight!";
            ImageCancels = "User cancelled image capture";
            Orders = "The OrderNo has been saved successfully";

            PickupStatuss = "Please Select Pickup Status.";
            collectionamounts = "Please Enter Shipping Fee!";
            newcollectionamounts = "Please Enter New Shipping Fee!";
            awbnomsgs = "Please Enter AWB No!";
            signatures = "Please take Signature";
            images1 = "Please take Image 1";
            remarks = "Please Select Remarks";
            CollectedMsgs = "Please Enter Collected Amount!";
            Collectedequals = "Please Enter New Shipping Fee equal to Shipping Fee!";
            Collectedequals1 = "Please Enter Collected Amount equal to Collection!";

            getChangeTextonLabels();
        }
        // Order matters here. Views are bound before getIntentValue fills them. clickListner runs
        // after getIntentValue because it reads Shipper_Collection_Amount to decide whether to
        // attach the weight focus listener.
        findViewById();
        getIntentValue();
        clickListner();
        // Starts the asynchronous remarks request; the spinners stay empty until it answers.
        getRemarksValue();
        getChangeTextonLabel();
    }

    /**
     * Passes each English key to getLanguageData and stores the result in the partner field.
     * JordanPost alone is overwritten in place with its own translation.
     */
    private void getChangeTextonLabels() {
        JordanPost = dbSelect.getLanguageData(JordanPost);
        Status = dbSelect.getLanguageData(Statuss);
        OK = dbSelect.getLanguageData(Oks);
        OverWeight=dbSelect.getLanguageData(OverWeights);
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
        Alert = dbSelect.getLanguageData(Alerts);
        AlertMsg = dbSelect.getLanguageData(AlertMsgs);
        Actual = dbSelect.getLanguageData(Actuals);
        ImageCancel = dbSelect.getLanguageData(ImageCancels);
        OrderMsg = dbSelect.getLanguageData(Orders);

        PickupStatusMsg = dbSelect.getLanguageData(PickupStatuss);
        collectionamountsMsg = dbSelect.getLanguageData(collectionamounts);
        newcollectionamountsMsg = dbSelect.getLanguageData(newcollectionamounts);
        awbnomsg = dbSelect.getLanguageData(awbnomsgs);
        signaturesMsg = dbSelect.getLanguageData(signatures);
        images1Msg = dbSelect.getLanguageData(images1);
        remarksMsg = dbSelect.getLanguageData(remarks);
        CollectedMsg = dbSelect.getLanguageData(CollectedMsgs);
        Collectedequal = dbSelect.getLanguageData(Collectedequals);
        Collectedequal1 = dbSelect.getLanguageData(Collectedequals1);
    }

    /**
     * A no-argument helper, separate from Activity.findViewById(int), that binds every view field.
     * The dialog is created first because getIntentValue may show it right afterwards.
     */
    public void findViewById() {
        pd = CustomProgressDialog.getInstance().customProgressDialog(PickupEntryFromActivity.this);

        webView = findViewById(R.id.webView);
        txt_AWBNo = findViewById(R.id.txt_AWBNoP);
        txt_ACtualWeight = findViewById(R.id.txt_ACtualWeight);
        txt_collectionAmount = findViewById(R.id.txt_collectionAmount);
        txt_NewcollectionAmount = findViewById(R.id.txt_NewcollectionAmountPickup);
        txt_estimatedWeight = findViewById(R.id.txt_estimatedWeight);
        txtCollectedAmount = findViewById(R.id.txtCollectedAmount);
        linearlayoutImage1 = findViewById(R.id.linearlayoutImage1);
        linearlayoutImage2 = findViewById(R.id.linearlayoutImage2);
        linearlayoutImage3 = findViewById(R.id.linearlayoutImage3);
        linearlayoutSignature = findViewById(R.id.linearlayoutSignature);
        linearRemarks = findViewById(R.id.linearRemarks);
        imgEnPhoto1 = findViewById(R.id.imgEnPhoto1);
        imgEnPhoto2 = findViewById(R.id.imgEnPhoto2);
        imgEnPhoto3 = findViewById(R.id.imgEnPhoto3);
        imgEnSignature = findViewById(R.id.imgEnSignature);
        btnEnImage1 = findViewById(R.id.btnEnImage1);
        btnEnImage2 = findViewById(R.id.btnEnImage2);
        btnEnImage3 = findViewById(R.id.btnEnImage3);
        btnSignature = findViewById(R.id.btnSignature);
        chkDamageShipment = findViewById(R.id.chkDamageShipment);
        imgBt_scan = findViewById(R.id.imgBt_scan);
        spnRemarks = findViewById(R.id.spnRemarks);
        spnRemarkRequest = findViewById(R.id.spnRemarkRequest);
        radioGroup = findViewById(R.id.radioGroup);
        radioBtn1 = findViewById(R.id.radioBtn1);
        radioBtn2 = findViewById(R.id.radioBtn2);
        linearNewCollectionAmount = findViewById(R.id.linearNewCollectionAmount);
        linearCollectionAmount = findViewById(R.id.linearCollectionAmount);
        lineargetRate = findViewById(R.id.lineargetRate);
        linearRemarkRequest = findViewById(R.id.linearRemarkRequest);
        linearRequest = findViewById(R.id.linearRequest);
        linearAwbNo = findViewById(R.id.linearAwbNo);
        linearActualWeight = findViewById(R.id.linearActualWeight);
        linearLayoutRadipGrp = findViewById(R.id.linearLayoutRadipGrp);
        btn_getRate = findViewById(R.id.btn_getRate);
        // The save button and title live inside the toolbar layout, so they are looked up on the
        // toolbar bound in onCreate.
        toolbar_save = toolbar.findViewById(R.id.toolbar_save);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        tvPickupStatus = findViewById(R.id.tvPickupStatus);
        tv_EstimatedWeight = findViewById(R.id.tv_EstimatedWeight);
        tv_ActualWeight = findViewById(R.id.tv_ActualWeight);
        tv_CollectionAmount = findViewById(R.id.tv_CollectionAmount);
        tv_NewCollectionAmount = findViewById(R.id.tv_NewCollectionAmount);
        tvRemarks = findViewById(R.id.tvRemarks);
        linearPickupRequest = findViewById(R.id.linearPickupRequest);
        linearPickupOrder = findViewById(R.id.linearPickupOrder);
        linearDetail = findViewById(R.id.linearDetail);
        txt_Weight = findViewById(R.id.txt_Weight);
        txt_Freight = findViewById(R.id.txt_Freight);
        txt_COD = findViewById(R.id.txt_COD);
        btnAdd = findViewById(R.id.btnAdd);
        btnReset = findViewById(R.id.btnReset);
        recycleDetail = findViewById(R.id.recycleDetail);
        btnBulkPickup = findViewById(R.id.btnBulkPickup);
    }

    /**
     * Sets hints and labels from English keys through getLanguageData. It needs both the views and
     * dbSelect to be ready, so it runs last in onCreate.
     */
    private void getChangeTextonLabel() {
        txt_AWBNo.setHint(dbSelect.getLanguageData("AWB NO"));
        txt_ACtualWeight.setHint(dbSelect.getLanguageData("Actual Weight"));
        btn_getRate.setText(dbSelect.getLanguageData("Get Rate"));
        txt_collectionAmount.setHint(dbSelect.getLanguageData("Shipping Fee"));
        txt_NewcollectionAmount.setHint(dbSelect.getLanguageData("New Shipping Fee"));
        radioBtn1.setText(dbSelect.getLanguageData("Accept"));
        radioBtn2.setText(dbSelect.getLanguageData("Reject"));
        btnBulkPickup.setText(dbSelect.getLanguageData("BulkPickup"));
        toolbar_title.setText(dbSelect.getLanguageData("APS"));
        tvPickupStatus.setText(dbSelect.getLanguageData("Select Pickup Status"));
        tv_EstimatedWeight.setText(dbSelect.getLanguageData("Estimated Weight"));
        tv_ActualWeight.setText(dbSelect.getLanguageData("Actual Weight"));
        tv_CollectionAmount.setText(dbSelect.getLanguageData("Shipping Fee"));
        tv_NewCollectionAmount.setText(dbSelect.getLanguageData("New Shipping Fee"));
        chkDamageShipment.setText(dbSelect.getLanguageData("Damaged Shipment"));
        tvRemarks.setText(dbSelect.getLanguageData("Select Remarks"));
    }

    /**
     * Reads extras to choose the request or order layout and to fill and lock the AWB number. It
     * also sets the estimated weight, shows or hides the fee fields, and renders the HTML summary.
     */
    public void getIntentValue() {
        if (getIntent() != null) {
            if (getIntent().getStringExtra("OrderNo") != null) {
                OrderNo = getIntent().getStringExtra("OrderNo");
            }
            if (getIntent().getStringExtra("EntryType") != null) {
                EntryType = getIntent().getStringExtra("EntryType");
                // Both branches hide the bulk pickup button. Request shows the request section,
                // while any other type shows the order section.
                if (getIntent().getStringExtra("EntryType").equalsIgnoreCase("Request")) {
                    linearRequest.setVisibility(View.VISIBLE);
                    btnBulkPickup.setVisibility(View.GONE);
                } else {
                    btnBulkPickup.setVisibility(View.GONE);
                    linearRequest.setVisibility(View.GONE);
                    linearPickupOrder.setVisibility(View.VISIBLE);
                }
            }
            // A zero or missing count leaves AwbNoCount at its default of 0.
            if (getIntent().getIntExtra("AwbNoCount", 0) != 0) {
                AwbNoCount = getIntent().getIntExtra("AwbNoCount", 0);
            }
            if (getIntent().getStringExtra("Shipper_Collection_Amount") != null) {
                Shipper_Collection_Amount = getIntent().getStringExtra("Shipper_Collection_Amount");
                txt_collectionAmount.setText(Shipper_Collection_Amount.trim());
                // Non-numeric text throws NumberFormatException here. A value that parses to zero,
                // such as "0" or "0.00", hides the fee inputs. A value like "12.5" shows Shipping
                // Fee and New Shipping Fee and hides the Get Rate row. The radio group is shown in
                // both cases.
                double Amount = Double.parseDouble(Shipper_Collection_Amount);
                if (Amount != 0 && Amount != 0.0) {
                    linearLayoutRadipGrp.setVisibility(View.VISIBLE);
                    txt_collectionAmount.setVisibility(View.VISIBLE);
                    linearCollectionAmount.setVisibility(View.VISIBLE);
                    txtCollectedAmount.setVisibility(View.GONE);
                    lineargetRate.setVisibility(View.GONE);
                    linearNewCollectionAmount.setVisibility(View.VISIBLE);
                    btn_getRate.setVisibility(View.GONE);
                } else {
                    linearLayoutRadipGrp.setVisibility(View.VISIBLE);
                    txt_collectionAmount.setVisibility(View.GONE);
                    txtCollectedAmount.setVisibility(View.GONE);
                    linearCollectionAmount.setVisibility(View.GONE);
                    btn_getRate.setVisibility(View.GONE);
                    linearNewCollectionAmount.setVisibility(View.GONE);
                    lineargetRate.setVisibility(View.GONE);
                }
            }
            // A non-empty AWB from the intent fills and disables the field. It is also remembered,
            // so a later manual change triggers the confirm dialog, and the scanner leaves a
            // disabled field unchanged.
            if (getIntent().getStringExtra("AwbNo") != null) {
                if (!getIntent().getStringExtra("AwbNo").isEmpty()) {
                    IntentAwbNo = getIntent().getStringExtra("AwbNo");
                    txt_AWBNo.setText(getIntent().getStringExtra("AwbNo"));
                    txt_AWBNo.setEnabled(false);
                } else {
                    txt_AWBNo.setEnabled(true);
                }
            }
            if (getIntent().getStringExtra("DeliveryType") != null && !getIntent().getStringExtra("DeliveryType").isEmpty()) {
                deliveryType = getIntent().getStringExtra("DeliveryType");
            }
            // Estimated_Weight arrives as an int extra, so a missing extra shows "0" and no
            // fractional weight can come through this path.
            txt_estimatedWeight.setText(String.valueOf(getIntent().getIntExtra("Estimated_Weight", 0)));
            txt_estimatedWeight.setEnabled(false);

            // The HTML is loaded with JavaScript enabled. The dialog shown before loading is
            // dismissed only by onPageFinished of the client set just below.
            if (getIntent().getStringExtra("ShowList1") != null) {
                ShowList1 = getIntent().getStringExtra("ShowList1");
                webView.getSettings().setJavaScriptEnabled(true);
                if (pd != null) {
                    pd.show();
                }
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
        }
    }


    /**
     * Wires every button, the radio group, the focus listeners and the checkbox. It is called once
     * from onCreate, after getIntentValue.
     */
    public void clickListner() {
        // Each image button sets one slot flag, then asks the generated dispatcher to check camera
        // and storage permission before captureImage runs. If permission is refused, the annotated
        // handlers below show dialogs instead.
        btnEnImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isImage1 = true;
                isImage2 = false;
                isImage3 = false;
                PickupEntryFromActivityPermissionsDispatcher.captureImageWithPermissionCheck(PickupEntryFromActivity.this);
            }
        });
        btnEnImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isImage1 = false;
                isImage2 = true;
                isImage3 = false;
                PickupEntryFromActivityPermissionsDispatcher.captureImageWithPermissionCheck(PickupEntryFromActivity.this);
            }
        });
        btnEnImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isImage1 = false;
                isImage2 = false;
                isImage3 = true;
                PickupEntryFromActivityPermissionsDispatcher.captureImageWithPermissionCheck(PickupEntryFromActivity.this);
            }
        });

        // SignatureActivity returns the drawing as bytes under "draw", which the
        // SIGNATURE_ACTIVITY branch of onActivityResult handles.
        btnSignature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sI = new Intent(PickupEntryFromActivity.this, SignatureActivity.class);
                startActivityForResult(sI, SIGNATURE_ACTIVITY);
            }
        });

        imgBt_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startBarcodeScanner();
            }
        });

        // The request section's visibility, set by getIntentValue, decides the layout. In request
        // mode, Accept shows the AWB entry block and Reject shows the request remarks spinner. In
        // order mode, Accept shows actual weight and hides remarks, Reject shows remarks and hides
        // actual weight, and photos, signature and the damage box show for both.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (group.getCheckedRadioButtonId() == R.id.radioBtn1) {
                    if (linearRequest.getVisibility() == View.VISIBLE) {
                        linearPickupRequest.setVisibility(View.VISIBLE);
                        linearAwbNo.setVisibility(View.VISIBLE);
                        linearRemarkRequest.setVisibility(View.GONE);
                        statusCheck = "PickedUp";
                    } else {
                        linearAwbNo.setVisibility(View.VISIBLE);
                        linearRemarks.setVisibility(View.GONE);
                        linearActualWeight.setVisibility(View.VISIBLE);
                        linearlayoutImage1.setVisibility(View.VISIBLE);
                        linearlayoutImage2.setVisibility(View.VISIBLE);
                        linearlayoutImage3.setVisibility(View.VISIBLE);
                        linearlayoutSignature.setVisibility(View.VISIBLE);
                        chkDamageShipment.setVisibility(View.VISIBLE);
                        statusCheck = "PickedUp";
                    }
                } else {
                    if (linearRequest.getVisibility() == View.VISIBLE) {
                        linearAwbNo.setVisibility(View.GONE);
                        linearPickupRequest.setVisibility(View.GONE);
                        linearRemarkRequest.setVisibility(View.VISIBLE);
                        statusCheck = "NotPickedUp";
                    } else {
                        linearAwbNo.setVisibility(View.VISIBLE);
                        linearRemarks.setVisibility(View.VISIBLE);
                        linearActualWeight.setVisibility(View.GONE);
                        linearlayoutImage1.setVisibility(View.VISIBLE);
                        linearlayoutImage2.setVisibility(View.VISIBLE);
                        linearlayoutImage3.setVisibility(View.VISIBLE);
                        linearlayoutSignature.setVisibility(View.VISIBLE);
                        chkDamageShipment.setVisibility(View.VISIBLE);
                        statusCheck = "NotPickedUp";
                    }
                }
            }
        });

        // The test compares text, not numbers, so only the exact extra "0.0" skips the listener.
        // "0", an empty string or a missing extra still attach it.
        if (!Shipper_Collection_Amount.equalsIgnoreCase("0.0")) {
            txt_ACtualWeight.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Leaving the weight field with a value while online calls getRate, which
                    // fills New Shipping Fee. An empty weight shows the Actual message, and being
                    // offline shows the Internet message.
                    if (!hasFocus) {
                        try {
                            if (!txt_ACtualWeight.getText().toString().isEmpty()) {
                                if (CustomNetworkConnectivity.getInstance().checkInternetConnection(PickupEntryFromActivity.this)) {
                                    getRate();
                                } else {
                                    Toast.makeText(PickupEntryFromActivity.this, Internet, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(PickupEntryFromActivity.this, Actual, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                }
            });
        }

        // Encodes any pictures taken, then validates with validations in request mode or
        // validation otherwise. On success, the dispatcher checks location permission and
        // getsetpermissionForSave starts the chain of location, local save and upload. Any
        // exception, such as a NumberFormatException from a fee check, is shown in a dialog.
        toolbar_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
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
                    if (bitmapSignature != null) {
                        encodedImage4 = encodeFromString(bitmapSignature);
                        ImageType4 = "Signature";
                    }
                    if (EntryType.equalsIgnoreCase("Request")) {
                        if (validations()) {
                            PickupEntryFromActivityPermissionsDispatcher.getsetpermissionForSaveWithPermissionCheck(PickupEntryFromActivity.this);
                        }
                    } else {
                        if (validation()) {
                            PickupEntryFromActivityPermissionsDispatcher.getsetpermissionForSaveWithPermissionCheck(PickupEntryFromActivity.this);
                        }
                    }
                } catch (Exception e) {
                    validationMsg(e.toString());
                }
            }
        });

        // When the AWB came from the intent and the trimmed text now differs from it (ignoring
        // case), losing focus asks for confirmation. Cancel returns focus to the field, and OK
        // keeps the edit.
        txt_AWBNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    if (!IntentAwbNo.isEmpty()) {
                        if (!txt_AWBNo.getText().toString().trim().equalsIgnoreCase(IntentAwbNo)) {
                            alertDialog = CustomAlertDialog.getInstance().customAlertDialog(PickupEntryFromActivity.this, Alert, AlertMsg, true, Cancel
                                    , new CustomAlertDialog.CustomClickListener() {
                                        @Override
                                        public void onCustomClick() {
                                            txt_AWBNo.requestFocus();
                                        }
                                    }, OK,
                                    new CustomAlertDialog.CustomClickListener() {
                                        @Override
                                        public void onCustomClick() {
                                        }
                                    });
                            alertDialog.show();
                        }
                    }
                }
            }
        });

        // Keeps damageShipment in step with the checkbox so both the local save and the upload
        // send 1 or 0.
        chkDamageShipment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    damageShipment = 1;
                } else {
                    damageShipment = 0;
                }
            }
        });

        // Adds one request line once checkEntry passes, storing a blank weight, freight or COD as
        // "0". For example, AWB "A1" with only freight 5 becomes A1, 0, 5, 0. The inputs are then
        // cleared and the list is rebuilt.
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkEntry()) {
                    DeatilModel detailModel = new DeatilModel();
                    detailModel.AwbNo = txt_AWBNo.getText().toString().trim();
                    detailModel.Weight = txt_Weight.getText().toString().trim().equalsIgnoreCase("") ? "0" : txt_Weight.getText().toString().trim();
                    detailModel.Freight = txt_Freight.getText().toString().trim().equalsIgnoreCase("") ? "0" : txt_Freight.getText().toString().trim();
                    detailModel.Cod = txt_COD.getText().toString().trim().equalsIgnoreCase("") ? "0" : txt_COD.getText().toString().trim();
                    deatilModelList.add(detailModel);
                    if (deatilModelList.size() > 0) {
                        reSet();
                        setAdapter();
                    }
                }
            }
        });

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reSet();
            }
        });

        // Opens BulkPickupActivity with only the order number; this screen stays on the back
        // stack.
        btnBulkPickup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ii=new Intent(PickupEntryFromActivity.this,BulkPickupActivity.class);
                ii.putExtra("OrderNo",OrderNo);
                startActivity(ii);
            }
        });
    }

    /**
     * A request-mode save only requires a signature. It is detected by the signature ImageView
     * having a drawable, which is set when SignatureActivity returns "done".
     */
    private boolean validations() {
        if (imgEnSignature.getDrawable() == null) {
            validationMsg(signaturesMsg);
            return false;
        }
        return true;
    }

    /**
     * Shows msg with the localized Status title and a single OK button that takes no further
     * action. The dialog is stored in the shared alertDialog field.
     */
    public void validationMsg(String msg) {
        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(PickupEntryFromActivity.this, Status, msg, false, null, null, OK, new CustomAlertDialog.CustomClickListener() {
            @Override
            public void onCustomClick() {
            }
        });
        alertDialog.show();
    }

    /**
     * Creates a new layout manager and adapter over the same list on each call, so the
     * RecyclerView always reflects deatilModelList. The section hides when the list is empty.
     */
    private void setAdapter() {
        if (deatilModelList.size() > 0) {
            linearDetail.setVisibility(View.VISIBLE);
            linearLayoutManager = new LinearLayoutManager(this);
            detailAdapter = new DetailAdapter(this, deatilModelList);
            recycleDetail.setLayoutManager(linearLayoutManager);
            recycleDetail.setAdapter(detailAdapter);
            detailAdapter.notifyDataSetChanged();
        } else {
            linearDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the four request inputs, including the AWB field, ready for the next line.
     */
    private void reSet() {
        txt_AWBNo.getText().clear();
        txt_Weight.getText().clear();
        txt_Freight.getText().clear();
        txt_COD.getText().clear();
    }

    /**
     * Rejects an empty AWB and an AWB already in the list, compared trimmed and ignoring case, so
     * "a1" matches "A1". It also rejects a COD whose text is exactly "0" or "0.0". Other zero
     * forms such as "0.00", and a blank COD, pass here, and the add handler stores a blank as "0".
     */
    private boolean checkEntry() {
        if (txt_AWBNo != null && txt_AWBNo.getText().toString().trim().isEmpty()) {
            validationMsg("Please Enter AwbNo!");
            txt_AWBNo.requestFocusFromTouch();
            return false;
        }
        if (txt_AWBNo != null && !txt_AWBNo.getText().toString().trim().isEmpty() && deatilModelList.size() > 0) {
            for (DeatilModel deatilModel : deatilModelList) {
                if (deatilModel.AwbNo.equalsIgnoreCase(txt_AWBNo.getText().toString().trim())) {
                    validationMsg("This AwbNo is already Scanned!");
                    txt_AWBNo.requestFocusFromTouch();
                    return false;
                }
            }
        }
        if (txt_COD.getText().toString().trim().equals("0.0")) {
            txt_COD.requestFocusFromTouch();
            Toast.makeText(this, "Please enter collected amount greater than 0.0 .", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (txt_COD.getText().toString().trim().equals("0")) {
            txt_COD.requestFocusFromTouch();
            Toast.makeText(this, "Please enter collected amount greater than 0.0 .", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    /**
     * Holds the output of the most recent convertToxml call; each call replaces it with a fresh
     * StringWriter.
     */
    StringWriter writer;

    /**
     * Writes an XML declaration with UTF-16 encoding and standalone set to yes, then a
     * DocumentElement holding one Details element per line. Each Details has AwbNo, Weight,
     * Freight and COD children in that order, and an empty list yields just the empty root. The
     * result is a Java String, so the declared encoding only labels the text.
     */
    private String convertToxml(List<DeatilModel> deatilModelList) throws IOException {
        XmlSerializer xmlSerializer = Xml.newSerializer();
        writer = new StringWriter();
        xmlSerializer.setOutput(writer);
        xmlSerializer.startDocument("UTF-16", true);
        xmlSerializer.startTag("", "DocumentElement");
        for (DeatilModel deatilModel : deatilModelList) {
            xmlSerializer.startTag("", "Details");
            xmlSerializer.startTag("", "AwbNo");
            xmlSerializer.text(deatilModel.AwbNo);
            xmlSerializer.endTag("", "AwbNo");
            xmlSerializer.startTag("", "Weight");
            xmlSerializer.text(deatilModel.Weight);
            xmlSerializer.endTag("", "Weight");
            xmlSerializer.startTag("", "Freight");
            xmlSerializer.text(deatilModel.Freight);
            xmlSerializer.endTag("", "Freight");
            xmlSerializer.startTag("", "COD");
            xmlSerializer.text(deatilModel.Cod);
            xmlSerializer.endTag("", "COD");
            xmlSerializer.endTag("", "Details");
        }
        xmlSerializer.endTag("", "DocumentElement");
        xmlSerializer.endDocument();
        return writer.toString();
    }

    /**
     * Computes a tiered price for actualWeight from the rate row for pinCode. Weights up to W1 pay
     * P1, and up to W2 pay P1+P2. Up to W3 adds P3 per I3 step beyond W2, with the step count
     * passed through Math.round. Up to WMax adds the whole W2–W3 band, then P4 per I4 step beyond
     * W3, rounded up. Above WMax the result is -1. With W2=2, I3=0.5, P1=3, P2=1, P3=0.5 and w=3,
     * the rate is 3+1+round(2)*0.5 = 5.0.
     */
    private double getRateLocal(String pinCode, String actualWeight) {
        double rate = 0;
        try {
            PickupModel res = dbSelect.getRatedField(pinCode);
            double w = Double.parseDouble(actualWeight);
            if (w <= res.W1) {
                rate = res.P1;
            } else if (w <= res.W2) {
                rate = res.P1 + res.P2;
            } else if (w <= res.W3) {
                rate = res.P1 + res.P2 + (Math.round((w - res.W2) / res.I3) * res.P3);
            } else if (w <= res.WMax) {
                double ratetmp = (res.W3 - res.W2) / res.I3;
                rate = res.P1 + res.P2 + (ratetmp * res.P3);
                rate = rate + (Math.ceil((w - res.W3) / res.I4) * res.P4);
            } else {
                rate = -1;
            }
            // Only a positive rate gets sales tax, applied as a fraction (0.16 turns 5.0 into
            // 5.8), and the cent rounding below; -1 and 0 pass through unchanged.
            if (rate > 0) {
                if (res.SaleTaxPer > 0) {
                    rate = rate + (rate * res.SaleTaxPer);
                }
                // round the fractional part up to the next multiple of 0.10
                double roundRate = (rate - (int) rate) * 100;
                // For example, 4.23 gives about 23 cents with a remainder of 3, so 0.07 is added
                // and the rate becomes about 4.30. Floating-point arithmetic makes these values
                // approximate.
                double modRate = roundRate % 10;
                if (modRate != 0) {
                    double currentModRate = 10 - modRate;
                    currentModRate = currentModRate / 100;
                    rate = rate + currentModRate;
                }
            }
            // A rate row with a WMax of 0 overrides every result above with the shipper's
            // collection amount. Non-numeric text there throws, and the catch below handles it.
            if (res.WMax == 0.0)
                rate = Double.parseDouble(Shipper_Collection_Amount);

            return rate;
        } catch (Exception e) {
            e.getMessage();
            alertDialog = CustomAlertDialog.getInstance().customAlertDialog(PickupEntryFromActivity.this, Status, e.toString(), false, null, null, OK, new CustomAlertDialog.CustomClickListener() {
                @Override
                public void onCustomClick() {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        }
        return rate;
    }

    /**
     * Opens the scanner in CustomScannerActivity without saving a barcode image, with orientation
     * left unlocked. The result returns to the BAR_SCANNER_CODE branch of onActivityResult.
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
     * The save menu id is consumed with no action; the toolbar's own save button does the work.
     * Home goes through onBackPressed.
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
     * Back does not pop to the previous screen. It starts PickUpActivity with Type set to Pickup
     * and finishes this one, and several dialogs reuse it to leave the form.
     */
    @Override
    public void onBackPressed() {
        Intent in = new Intent(PickupEntryFromActivity.this, PickUpActivity.class);
        in.putExtra("Type", "Pickup");
        startActivity(in);
        finish();
    }
    /**
     * Runs only after the dispatcher has both permissions. The photo file is created first and its
     * content URI is passed as EXTRA_OUTPUT, so the camera writes the full image there. The
     * preview then reads mCurrentPhotoPath rather than the returned intent.
     */
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void captureImage() {
        Intent takePic = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePic.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException e) {
                // If the file cannot be created, the error is shown and the camera is not opened.
                showMessage(e.toString());
            }
            if (photoFile != null) {
                Uri fileProvider = FileProvider.getUriForFile(this, "sipl.APS.provider", photoFile);
                takePic.putExtra(MediaStore.EXTRA_OUTPUT,
                        fileProvider);
                if (takePic.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(takePic, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
                }
            }
        }
    }

    /**
     * Names the file IMG_ plus a yyyyMMdd_HHmmss timestamp, and createTempFile appends a unique
     * suffix. Two shots in the same second therefore still get separate files in the app's own
     * pictures folder. As a side effect it sets mCurrentPhotoPath.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File image;
        String imageFileName = "IMG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        image = File.createTempFile(imageFileName, ".jpg", storageDir);
        mCurrentPhotoPath = image.getAbsolutePath();

        return image;
    }

    /**
     * Saves exactly what onCreate restores, so a camera result delivered after recreation still
     * knows its file and slot.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photo_path", mCurrentPhotoPath);
        outState.putBoolean("is_image1", isImage1);
        outState.putBoolean("is_image2", isImage2);
        outState.putBoolean("is_image3", isImage3);
    }


    /**
     * Explains why camera and storage access are needed. OK continues to the system prompt, and
     * Cancel abandons the request.
     */
    @OnShowRationale({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showRationaleForCamera(final PermissionRequest request) {
        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(PickupEntryFromActivity.this, AppPermisiion, funcationality, true, Cancel
                , new CustomAlertDialog.CustomClickListener() {
                    @Override
                    public void onCustomClick() {
                        request.cancel();
                    }
                }, OK,
                new CustomAlertDialog.CustomClickListener() {
                    @Override
                    public void onCustomClick() {
                        request.proceed();
                    }
                });
        alertDialog.show();
    }

    /**
     * Shows the Camera message with a single button; nothing is captured.
     */
    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showDeniedForCamera() {
        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(PickupEntryFromActivity.this, AppPermisiion, Camera, true, null, null, OK, null);
        alertDialog.show();
    }

    /**
     * From here the permission can only be granted in app settings. OK opens them, and Cancel
     * leaves the form through onBackPressed.
     */
    @OnNeverAskAgain({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showNeverAskForCamera() {
        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(PickupEntryFromActivity.this, AppPermisiion, funcationality, true, Cancel
                , new CustomAlertDialog.CustomClickListener() {
                    @Override
                    public void onCustomClick() {
                        onBackPressed();
                    }
                }, OK,
                new CustomAlertDialog.CustomClickListener() {
                    @Override
                    public void onCustomClick() {
                        goToAppSetting();
                    }
                });
        alertDialog.show();
    }

    /**
     * Results must be forwarded to the generated dispatcher, or none of the annotated permission
     * handlers will run.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PickupEntryFromActivityPermissionsDispatcher.onRequestPermissionsResult(PickupEntryFromActivity.this, requestCode, grantResults);
    }

    /**
     * Opens this app's system details page so the user can grant a permission that can no longer
     * be requested from here.
     */
    public void goToAppSetting() {
        Intent in = new Intent();
        in.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        in.setData(uri);
        startActivity(in);
    }

    /**
     * Returns a file path under the pictures folder in an APP_TAG subfolder, or null when external
     * storage is not mounted. A failed mkdirs is only logged, and the file itself is not created.
     */
    public File getPhotoFileUri(String fileName) {
        if (isExternalStorageAvailable()) {
            File mediaStorageDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), APP_TAG);
            if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
                Log.d(APP_TAG, "failed to create directory");
            }
            return new File(mediaStorageDir.getPath() + File.separator + fileName);
        }
        return null;
    }

    private boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Routes each returning screen by request code. Exceptions in any branch end in the outer
     * catch without any message to the user.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            switch (requestCode) {
                case SIGNATURE_ACTIVITY:
                    if (resultCode == RESULT_OK) {
                        Bundle extras = data.getExtras();
                        // The signature is used only when status is "done". The same bytes are
                        // decoded twice: once for the ImageView and once into bitmapSignature,
                        // which later becomes encodedImage4.
                        if (extras.getString("status").equalsIgnoreCase("done")) {
                            //reset our ImageView with our new image
                            ByteArrayInputStream bs = new ByteArrayInputStream(data.getExtras().getByteArray("draw"));
                            imgEnSignature.setImageBitmap(BitmapFactory.decodeStream(bs));
                            byte[] byteArray = data.getExtras().getByteArray("draw");
                            bitmapSignature = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                        }
                    }
                    break;
                case CAMERA_CAPTURE_IMAGE_REQUEST_CODE:
                    if (resultCode == RESULT_OK) {
                        // After an image button click only one flag is true, so only one slot
                        // previews. A cancelled capture shows the ImageCancel toast and leaves
                        // existing pictures as they were.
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
                        Toast.makeText(this, ImageCancel, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case BAR_SCANNER_CODE:
                    if (data != null) {
                        try {
                            // Portrait orientation is forced on every scan return. A locked AWB
                            // field, as set from the intent, is not overwritten by the scanned
                            // text.
                            IntentResult scanResult2 = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            String result1 = scanResult2.getContents();
                            if (txt_AWBNo.isEnabled())
                                txt_AWBNo.setText(result1);
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                    break;
                // This is the answer to the location settings dialog. OK reads the last location
                // and continues the save; Cancel shows GPSOff and closes the screen without
                // saving.
                case REQUEST_CHECK_SETTINGS: //Location settings
                    try {
                        switch (resultCode) {
                            case RESULT_OK:
                                registerForLocationUpdates();
                                Toast.makeText(this, GPSOn, Toast.LENGTH_SHORT).show();
                                break;
                            case RESULT_CANCELED:
                                Toast.makeText(this, GPSOff, Toast.LENGTH_SHORT).show();
                                finish();
                                break;
                        }
                    } catch (Exception ex) {
                        ex.getMessage();
                    }
                    break;
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Decodes the captured file at reduced size into slot 1. The decoder rounds inSampleSize down
     * to a power of two, so 12 acts as 8 and a 4000x3000 photo becomes about 500x375. Only
     * NullPointerException is caught; a missing file makes decodeFile return null, leaving the
     * view blank.
     */
    private void previewCapturedImage1() {
        try {
            imgEnPhoto1.setVisibility(View.VISIBLE);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 12;
            bitmapImg1 = BitmapFactory.decodeFile(mCurrentPhotoPath,
                    options);
            imgEnPhoto1.setImageBitmap(bitmapImg1);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same reduced decode of mCurrentPhotoPath as for slot 1, here into bitmapImg2 and
     * imgEnPhoto2.
     */
    private void previewCapturedImage2() {
        try {
            imgEnPhoto2.setVisibility(View.VISIBLE);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 12;
            bitmapImg2 = BitmapFactory.decodeFile(mCurrentPhotoPath,
                    options);
            imgEnPhoto2.setImageBitmap(bitmapImg2);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same reduced decode of mCurrentPhotoPath, here into bitmapImg3 and imgEnPhoto3.
     */
    private void previewCapturedImage3() {
        try {
            imgEnPhoto3.setVisibility(View.VISIBLE);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 12;
            bitmapImg3 = BitmapFactory.decodeFile(mCurrentPhotoPath,
                    options);
            imgEnPhoto3.setImageBitmap(bitmapImg3);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a Bitmap, not a string. Because PNG is lossless the quality value of 100 has no
     * effect, and Base64.DEFAULT wraps the output with line breaks every 76 characters. A null
     * bitmap throws, so every caller checks for null first.
     */
    public static String encodeFromString(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] bytes = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * Uploads a request-mode save with callType 23. It sends the XML AWB list, the remark, the
     * mapped status, location and Wi-Fi IP, with photo 1 as Image1 and the signature as Image2;
     * slots 3 and 4 are sent empty.
     */
    private void uploadUsingXml(PickupModel info) {
        if (CustomNetworkConnectivity.getInstance().checkInternetConnection(PickupEntryFromActivity.this)) {
            HashMap<String, String> params = new HashMap<>();
            String ipAddress = Formatter.formatIpAddress(((WifiManager) getSystemService(WIFI_SERVICE)).getConnectionInfo().getIpAddress());
            params.put("AccessKey", AppURLS.AccessKey);
            params.put("userID", SharedPreferencesmanager.getUserCode(this));
            params.put("password", "");
            params.put("AwbNoList", info.AwbNoList);
            params.put("Reason", info.Remarks);
            params.put("callType", "23");
            params.put("Latitude", String.valueOf(latitude));
            params.put("Longitude", String.valueOf(longitude));
            params.put("ipAddress", ipAddress);
            params.put("OrderNo", OrderNo);
            params.put("ShipmentStatus", info.ShipmentStatus);
            params.put("Image1", encodedImage1);
            params.put("Image2", encodedImage4);
            params.put("Image3", "");
            params.put("Image4", "");
            params.put("Image1Type", ImageType1);
            params.put("Image2Type", "Signature");
            params.put("Image3Type", "");
            params.put("Image4Type", "");

            if (pd != null) {
                pd.show();
            }
            CustomVolley.getInstance().postVolley(this, AppURLS.BASEURL, params, APP_TAG, new CustomVolley.IRequestCallbacks() {
                @Override
                public void onStringResponse(String response) {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    // Top-level Error and Msg are each shown if present. Then, if Table[0].Status
                    // is "1", the order is marked picked up locally and OK returns to the pickup
                    // list; any other status just shows Table[0].Msg. A missing Table throws, and
                    // its text is shown instead.
                    if (response != null && !response.isEmpty()) {
                        try {
                            JSONObject jsonObject1 = new JSONObject(response);
                            if (jsonObject1.has("Error")) {
                                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(PickupEntryFromActivity.this, Status, jsonObject1.getString("Error"), false, null, null, OK, new CustomAlertDialog.CustomClickListener() {
                                    @Override
                                    public void onCustomClick() {
                                    }
                                });
                                alertDialog.show();
                            }

                            if (jsonObject1.has("Msg")) {
                                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(PickupEntryFromActivity.this, Status, jsonObject1.getString("Msg"), false, null, null, OK, new CustomAlertDialog.CustomClickListener() {
                                    @Override
                                    public void onCustomClick() {
                                    }
                                });
                                alertDialog.show();
                            }
                            JSONArray jsonArray = jsonObject1.getJSONArray("Table");
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            if (jsonObject.getString("Status").equalsIgnoreCase("1")) {
                                DatabaseHandlerUpdate dbUpdate = new DatabaseHandlerUpdate(PickupEntryFromActivity.this);
                                dbUpdate.upDatePickedUp(OrderNo);
                                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(PickupEntryFromActivity.this, Status, jsonObject.getString("Msg"), false, null, null, OK, new CustomAlertDialog.CustomClickListener() {
                                    @Override
                                    public void onCustomClick() {
                                        Intent in = new Intent(PickupEntryFromActivity.this, PickUpActivity.class);
                                        in.putExtra("Type", "Pickup");
                                        startActivity(in);
                                        finish();
                                    }
                                });
                                alertDialog.show();
                            } else {
                                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(PickupEntryFromActivity.this, Status, jsonObject.getString("Msg"), false, null, null, OK, new CustomAlertDialog.CustomClickListener() {
                                    @Override
                                    public void onCustomClick() {
                                    }
                                });
                                alertDialog.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            alertDialog = CustomAlertDialog.getInstance().customAlertDialog(PickupEntryFromActivity.this, Status, e.toString(), false, null, null, OK, new CustomAlertDialog.CustomClickListener() {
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
                    alertDialog = CustomAlertDialog.getInstance().customAlertDialog(PickupEntryFromActivity.this, Status, error.toString(), false, null, null, OK, new CustomAlertDialog.CustomClickListener() {
                        @Override
                        public void onCustomClick() {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            });
        } else {
            CustomAlertDialog.getInstance().customNetworkDialog(PickupEntryFromActivity.this);
        }
    }

    /**
     * A generic dialog whose button text is a literal, untranslated "OK", and which dismisses
     * itself when tapped.
     */
    public void showMessage(String message) {
        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(PickupEntryFromActivity.this, Status, message, false, null, null, "OK", new CustomAlertDialog.CustomClickListener() {
            @Override
            public void onCustomClick() {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Runs from MyAsyncTaskToSaveData.doInBackground and writes the entry to the local database
     * before any upload. In both modes it returns the model it built, whether or not the write
     * succeeded.
     */
    public PickupModel SavePickupEntry() {
        PickupModel pickUpModel = new PickupModel();

        if (EntryType.equalsIgnoreCase("Request")) {
            try {
                // Request mode stores the XML AWB list, or empty text when there are no lines.
                // Status is mapped so that empty or "PickedUp" becomes "Pickedup" and anything
                // else, such as "NotPickedUp", becomes "Rejected". Serialization errors are only
                // logged.
                pickUpModel.AwbNoList = deatilModelList.size() > 0 ? convertToxml(deatilModelList) : "";
                pickUpModel.OrderNo = OrderNo;
                pickUpModel.CurrentLatitude = String.valueOf(latitude);
                pickUpModel.CurrenLongitude = String.valueOf(longitude);
                pickUpModel.Ecode = SharedPreferencesmanager.getUserCode(this);
                if (spnRemarkRequest.getSelectedItem() != null) {
                    // The placeholder is recognised by the text before the first colon; a real
                    // reason is stored whole.
                    pickUpModel.Remarks = spnRemarkRequest.getSelectedItem().toString().trim().split(":")[0].trim().equalsIgnoreCase("Select Remarks") ? "" : spnRemarkRequest.getSelectedItem().toString().trim();
                } else {
                    pickUpModel.Remarks = "";
                }
                pickUpModel.ShipmentStatus = statusCheck.trim().equalsIgnoreCase("") || statusCheck.trim().equalsIgnoreCase("PickedUp") ? "Pickedup" : "Rejected";
                DatabaseHandlerUpdate dbUpdata = new DatabaseHandlerUpdate(PickupEntryFromActivity.this);
                // upDatePickupStatus is called only when updatePickupUsingXml returns a positive
                // value, and its result is only logged.
                long l = dbUpdata.updatePickupUsingXml(pickUpModel);
                if (l > 0) {
                    Log.e("status", String.valueOf(dbUpdata.upDatePickupStatus(pickUpModel.OrderNo)));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Re-encodes the pictures so the model matches the current bitmaps, even if the save
            // handler already encoded them.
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
            if (bitmapSignature != null) {
                encodedImage4 = encodeFromString(bitmapSignature);
                ImageType4 = "Signature";
            }
            pickUpModel.ShowList1 = ShowList1.trim();
            pickUpModel.PickupAwbNo = txt_AWBNo.getText().toString().trim();
            // The weight falls back from actual to estimated to "0.0"; a blank actual weight with
            // an estimate of "3" stores "3". The stored fee comes only from the new shipping fee,
            // or "0.0" when that is blank.
            pickUpModel.ActualWeight = txt_ACtualWeight.getText().toString().trim().equalsIgnoreCase("") ? (txt_estimatedWeight.getText().toString().trim().equalsIgnoreCase("") ? "0.0" : txt_estimatedWeight.getText().toString().trim()) : txt_ACtualWeight.getText().toString().trim();
            pickUpModel.CollectionAmount = txt_NewcollectionAmount.getText().toString().trim().equalsIgnoreCase("") ? "0.0" : txt_NewcollectionAmount.getText().toString().trim();
            pickUpModel.Image1 = encodedImage1;
            pickUpModel.Image2 = encodedImage2;
            pickUpModel.Image3 = encodedImage3;
            pickUpModel.Image4 = encodedImage4;
            pickUpModel.ImageType1 = ImageType1;
            pickUpModel.ImageType2 = ImageType2;
            pickUpModel.ImageType3 = ImageType3;
            pickUpModel.ImageType4 = ImageType4;
            pickUpModel.Ecode = SharedPreferencesmanager.getUserCode(this);
            pickUpModel.CurrentLatitude = String.valueOf(latitude);
            pickUpModel.CurrenLongitude = String.valueOf(longitude);
            // An empty status becomes "PickedUp" with a capital U, unlike the request-mode
            // "Pickedup". The date and time come from CustomDatePicker at the moment of saving.
            pickUpModel.ShipmentStatus = statusCheck.trim().equalsIgnoreCase("") ? "PickedUp" : statusCheck.trim();
            pickUpModel.OrderNo = OrderNo;
            pickUpModel.PickupDelivery = deliveryType;
            if (spnRemarks.getSelectedItem() != null) {
                pickUpModel.Remarks = spnRemarks.getSelectedItem().toString().trim().split(":")[0].trim().equalsIgnoreCase("Select Remarks") ? "" : spnRemarks.getSelectedItem().toString().trim();
            } else {
                pickUpModel.Remarks = "";
            }
            pickUpModel.PickupDate = new CustomDatePicker(this).getCurrentDate();
            pickUpModel.PickupTime = new CustomDatePicker(this).getCurrentTime();
            pickUpModel.DamageShipment = String.valueOf(damageShipment);
            DatabaseHandlerUpdate dbUpdata = new DatabaseHandlerUpdate(PickupEntryFromActivity.this);
            long l = dbUpdata.updatePickupDetailTable(pickUpModel);
            if (l > 0) {
                Log.e("status", String.valueOf(dbUpdata.upDatePickupStatus(pickUpModel.OrderNo)));
                return pickUpModel;
            }
        }
        return pickUpModel;
    }

    /**
     * The order-mode form check; it shows a toast and returns false at the first failure. When the
     * status radio group is visible, a choice is required. Accept needs an AWB, and needs the
     * shipping fee unless the extra was exactly "0.0". When New Shipping Fee is shown and a weight
     * is entered, that fee must equal the shipping fee numerically (10 and 10.0 pass, 12 fails),
     * and a ticked damage box needs photo 1. Reject needs a real remark, and when the group is
     * hidden only the AWB is checked.
     */
    @SuppressLint("ResourceType")
    public boolean validation() {
        if (linearLayoutRadipGrp.getVisibility() == View.VISIBLE) {
            if (!radioBtn1.isChecked() && !radioBtn2.isChecked()) {
                Toast.makeText(PickupEntryFromActivity.this, PickupStatusMsg, Toast.LENGTH_SHORT).show();
                return false;
            }
            if (radioBtn1.isChecked()) {
                if (txt_AWBNo.getText().toString().isEmpty()) {
                    txt_AWBNo.requestFocusFromTouch();
                    Toast.makeText(PickupEntryFromActivity.this, awbnomsg, Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (!Shipper_Collection_Amount.equalsIgnoreCase("0.0")) {
                    if (txt_collectionAmount.getText().toString().isEmpty()) {
                        txt_collectionAmount.requestFocusFromTouch();
                        Toast.makeText(PickupEntryFromActivity.this, collectionamountsMsg, Toast.LENGTH_SHORT).show();
                        return false;
                    } else if (linearNewCollectionAmount.getVisibility() == View.VISIBLE && !txt_ACtualWeight.getText().toString().trim().isEmpty()) {
                        if (txt_NewcollectionAmount.getText().toString().isEmpty()) {
                            txt_NewcollectionAmount.requestFocusFromTouch();
                            Toast.makeText(PickupEntryFromActivity.this, newcollectionamountsMsg, Toast.LENGTH_SHORT).show();
                            return false;
                        }  else if (!txt_NewcollectionAmount.getText().toString().isEmpty() && !txt_NewcollectionAmount.getText().toString().trim().isEmpty() && Double.parseDouble(txt_NewcollectionAmount.getText().toString().trim()) != Double.parseDouble(txt_collectionAmount.getText().toString().trim())) {
                            txt_NewcollectionAmount.requestFocusFromTouch();
                            Toast.makeText(PickupEntryFromActivity.this, Collectedequal, Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    }
                }
                if (chkDamageShipment.isChecked() && bitmapImg1 == null) {
                    Toast.makeText(PickupEntryFromActivity.this, images1Msg, Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            if (radioBtn2.isChecked() && (spnRemarks.getSelectedItem() == null || spnRemarks.getSelectedItem().toString().split(":")[0].trim().equalsIgnoreCase("Select Remarks"))) {
                Toast.makeText(PickupEntryFromActivity.this, remarksMsg, Toast.LENGTH_SHORT).show();
                return false;
            }
        } else if (txt_AWBNo.getText().toString().isEmpty()) {
            txt_AWBNo.requestFocusFromTouch();
            Toast.makeText(PickupEntryFromActivity.this, awbnomsg, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Runs once location permission is granted. Connecting the client leads to onConnected, which
     * checks location settings before the save starts.
     */
    @NeedsPermission({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    public void getsetpermissionForSave() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        mGoogleApiClient.connect();
    }

    /**
     * Deny cancels the request and closes the screen, while Allow continues to the system prompt.
     */
    @OnShowRationale({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    void showRationaleForLocation(final PermissionRequest request) {
        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(PickupEntryFromActivity.this, AppPermisiion, LocationPer, true, Deny,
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
        if (alertDialog != null && !alertDialog.isShowing())
            alertDialog.show();
    }

    /**
     * Only a toast is shown, and nothing is saved.
     */
    @OnPermissionDenied({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    void showDeniedForLocation() {
        Toast.makeText(PickupEntryFromActivity.this, LocationDenied, Toast.LENGTH_SHORT).show();
    }

    /**
     * Uses a local dialog rather than the shared field. OK opens app settings and closes the
     * screen, and Cancel has no listener attached; nothing is saved either way.
     */
    @OnNeverAskAgain({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    void showNeverAskForLocation() {
        AlertDialog alertDialog = CustomAlertDialog.getInstance().customAlertDialog(PickupEntryFromActivity.this, Msg, alertMsg, true, Cancel,
                null, Okay, new CustomAlertDialog.CustomClickListener() {
                    @Override
                    public void onCustomClick() {
                        Intent in = new Intent();
                        in.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        in.setData(uri);
                        startActivity(in);
                        finish();
                    }
                });
        if (alertDialog != null && !alertDialog.isShowing())
            alertDialog.show();
    }

    /**
     * The client is created lazily on the application context and cached, so repeated saves reuse
     * one client.
     */
    private FusedLocationProviderClient getFusedLocationProviderClient() {
        if (mFusedLocationClient == null)
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getApplicationContext());
        return mFusedLocationClient;
    }

    /**
     * Reads the last known location once, without subscribing to updates, then always starts
     * MyAsyncTaskToSaveData. A null or failed result, or a longitude of exactly 0, keeps the
     * previous coordinates. A SecurityException also goes straight to saving.
     */
    @SuppressLint("MissingPermission")
    void registerForLocationUpdates() {
        FusedLocationProviderClient mFusedLocationProviderClient = getFusedLocationProviderClient();
        Looper looper = Looper.myLooper();
        if (mFusedLocationProviderClient != null) {
            try {
                mFusedLocationProviderClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {
                        Location location = task.isSuccessful() ? task.getResult() : null;
                        if (location != null) {
                            if (location.getLongitude() != 0) {
                                latitude = location.getLatitude();
                                longitude = location.getLongitude();
                            }
                        }
                        new MyAsyncTaskToSaveData().execute();
                    }
                });
            } catch (SecurityException se) {
                se.getMessage();
                new MyAsyncTaskToSaveData().execute();
            }
        }
    }

    /**
     * The client is disconnected at once, since its only role is to lead into this callback. The
     * high-accuracy and balanced-power requests are built solely for the settings check. Usable
     * GPS starts the save, RESOLUTION_REQUIRED opens the system dialog answered in
     * onActivityResult, and other failures only show the GPSOff toast. If the check succeeds but
     * GPS is absent or unusable, no save starts.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        mGoogleApiClient.disconnect();
        mLocationRequestHighAccuracy = LocationRequest.create();
        mLocationRequestHighAccuracy.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequestHighAccuracy.setInterval(30000);
        mLocationRequestHighAccuracy.setFastestInterval(1000);

        mLocationRequestBalancedPowerAccuracy = LocationRequest.create();
        mLocationRequestBalancedPowerAccuracy.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        mLocationRequestBalancedPowerAccuracy.setInterval(30000);
        mLocationRequestBalancedPowerAccuracy.setFastestInterval(1000);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequestHighAccuracy)
                .addLocationRequest(mLocationRequestBalancedPowerAccuracy);
        builder.setNeedBle(false);

        SettingsClient client = LocationServices.getSettingsClient(this);
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());
        task.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(Task<LocationSettingsResponse> task) {
                try {
                    LocationSettingsResponse result = task.getResult(ApiException.class);
                    LocationSettingsStates state = result.getLocationSettingsStates();
                    if (state.isGpsPresent() && state.isGpsUsable()) {
                        registerForLocationUpdates();
                    }
                } catch (ApiException exception) {
                    switch (exception.getStatusCode()) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                ResolvableApiException resolvable = (ResolvableApiException) exception;
                                resolvable.startResolutionForResult(PickupEntryFromActivity.this, REQUEST_CHECK_SETTINGS);
                            } catch (IntentSender.SendIntentException e) {
                                Toast.makeText(PickupEntryFromActivity.this, GPSOff, Toast.LENGTH_SHORT).show();
                            } catch (ClassCastException e) {
                                Toast.makeText(PickupEntryFromActivity.this, GPSOff, Toast.LENGTH_SHORT).show();
                            }
                            break;
                        default:
                            Toast.makeText(PickupEntryFromActivity.this, GPSOff, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Reconnects if the client is not connected after a suspension.
     */
    @Override
    public void onConnectionSuspended(int i) {
        if (mGoogleApiClient != null && !mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }
    }

    /**
     * Shows the failure text, and the save chain does not continue.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        if (mGoogleApiClient != null && !mGoogleApiClient.isConnected()) {
            showMessage(connectionResult.toString());
        }
    }

    /**
     * Saves on a worker thread, then acts on the result. Online, it uploads according to the mode.
     * Offline, it hides the dialog, shows the Internet toast and an OrderMsg dialog whose OK
     * returns to the pickup list, while the entry stays in the local database.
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
            // The local database write happens here, off the main thread.
            return SavePickupEntry();
        }

        @Override
        protected void onPostExecute(final PickupModel info) {
            super.onPostExecute(info);
            if (CustomNetworkConnectivity.getInstance().checkInternetConnection(PickupEntryFromActivity.this)) {
                // onPostExecute already runs on the main thread, so posting to hand only defers
                // the upload until this callback returns.
                hand.post(new Runnable() {
                    @Override
                    public void run() {
                        if (EntryType.equalsIgnoreCase("Request")) {
                            uploadUsingXml(info);
                        } else {
                            UploadonLive();
                        }
                    }
                });

            } else {
                hand.post(new Runnable() {
                    @Override
                    public void run() {
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                        Toast.makeText(PickupEntryFromActivity.this, Internet, Toast.LENGTH_SHORT).show();
                        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(PickupEntryFromActivity.this, Status, OrderMsg, false, null, null, OK, new CustomAlertDialog.CustomClickListener() {
                            @Override
                            public void onCustomClick() {
                                Intent in = new Intent(PickupEntryFromActivity.this, PickUpActivity.class);
                                in.putExtra("Type", "Pickup");
                                startActivity(in);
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
     * Main-looper handler that MyAsyncTaskToSaveData uses to queue either the upload or the
     * offline dialog.
     */
    Handler hand = new Handler(Looper.getMainLooper());

    /**
     * Uploads an order-mode save with callType 4, reading the current form values rather than the
     * saved model. All four pictures and their types go along, together with the damage flag, the
     * language code and the remark.
     */
    public void UploadonLive() {
        if (CustomNetworkConnectivity.getInstance().checkInternetConnection(PickupEntryFromActivity.this)) {
            HashMap<String, String> params = new HashMap<>();
            String ipAddress = Formatter.formatIpAddress(((WifiManager) getSystemService(WIFI_SERVICE)).getConnectionInfo().getIpAddress());
            params.put("AccessKey", AppURLS.AccessKey);
            params.put("userID", SharedPreferencesmanager.getUserCode(this));
            params.put("password", "");
            params.put("imeino", "");
            params.put("callType", "4");
            params.put("Latitude", String.valueOf(latitude));
            params.put("Longitude", String.valueOf(longitude));
            params.put("ipAddress", ipAddress);
            params.put("OrderNo", OrderNo);
            params.put("AWBNo", txt_AWBNo.getText().toString().trim());
            params.put("ActualWeight", txt_ACtualWeight.getText().toString().trim().equalsIgnoreCase("") ? (txt_estimatedWeight.getText().toString().trim().equalsIgnoreCase("") ? "0.0" : txt_estimatedWeight.getText().toString().trim()) : txt_ACtualWeight.getText().toString().trim());
            // The fee falls back from new fee to shipping fee to "0.0", so a blank new fee with a
            // fee of "12" sends "12". Weight and status follow the same rules as SavePickupEntry.
            params.put("CollectionAmount", txt_NewcollectionAmount.getText().toString().trim().equalsIgnoreCase("") ? (txt_collectionAmount.getText().toString().trim().equalsIgnoreCase("") ? "0.0" : txt_collectionAmount.getText().toString().trim()) : txt_NewcollectionAmount.getText().toString().trim());
            params.put("ShipmentStatus", statusCheck.trim().equalsIgnoreCase("") ? "PickedUp" : statusCheck.trim());
            params.put("Image1", encodedImage1);
            params.put("Image2", encodedImage2);
            params.put("Image3", encodedImage3);
            params.put("Image4", encodedImage4);
            params.put("Image1Type", ImageType1);
            params.put("Image2Type", ImageType2);
            params.put("Image3Type", ImageType3);
            params.put("Image4Type", ImageType4);
            params.put("DamageShipment", String.valueOf(damageShipment));
            params.put("LanguageCode", SharedPreferencesmanager.getLanguageCode(PickupEntryFromActivity.this));
            params.put("Reason", spnRemarks.getSelectedItem() == null || spnRemarks.getSelectedItem().toString().trim().split(":")[0].trim().equalsIgnoreCase("Select Remarks") ? "" : spnRemarks.getSelectedItem().toString().trim());

            if (pd != null) {
                pd.show();
            }
            CustomVolley.getInstance().postVolley(this, AppURLS.BASEURL, params, APP_TAG, new CustomVolley.IRequestCallbacks() {
                @Override
                public void onStringResponse(String response) {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    // Response handling matches uploadUsingXml. Top-level Error and Msg are shown,
                    // and a Table[0].Status of "1" marks the order picked up locally, with OK
                    // returning to the pickup list.
                    if (response != null && !response.isEmpty()) {
                        try {
                            JSONObject jsonObject1 = new JSONObject(response);
                            if (jsonObject1.has("Error")) {
                                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(PickupEntryFromActivity.this, Status, jsonObject1.getString("Error"), false, null, null, OK, new CustomAlertDialog.CustomClickListener() {
                                    @Override
                                    public void onCustomClick() {
                                    }
                                });
                                alertDialog.show();
                            }

                            if (jsonObject1.has("Msg")) {
                                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(PickupEntryFromActivity.this, Status, jsonObject1.getString("Msg"), false, null, null, OK, new CustomAlertDialog.CustomClickListener() {
                                    @Override
                                    public void onCustomClick() {
                                    }
                                });
                                alertDialog.show();
                            }
                            JSONArray jsonArray = jsonObject1.getJSONArray("Table");
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            if (jsonObject.getString("Status").equalsIgnoreCase("1")) {
                                DatabaseHandlerUpdate dbUpdate = new DatabaseHandlerUpdate(PickupEntryFromActivity.this);
                                dbUpdate.upDatePickedUp(OrderNo);
                                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(PickupEntryFromActivity.this, Status, jsonObject.getString("Msg"), false, null, null, OK, new CustomAlertDialog.CustomClickListener() {
                                    @Override
                                    public void onCustomClick() {
                                        Intent in = new Intent(PickupEntryFromActivity.this, PickUpActivity.class);
                                        in.putExtra("Type", "Pickup");
                                        startActivity(in);
                                        finish();
                                    }
                                });
                                alertDialog.show();
                            } else {
                                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(PickupEntryFromActivity.this, Status, jsonObject.getString("Msg"), false, null, null, OK, new CustomAlertDialog.CustomClickListener() {
                                    @Override
                                    public void onCustomClick() {
                                    }
                                });
                                alertDialog.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            alertDialog = CustomAlertDialog.getInstance().customAlertDialog(PickupEntryFromActivity.this, Status, e.toString(), false, null, null, OK, new CustomAlertDialog.CustomClickListener() {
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
                    alertDialog = CustomAlertDialog.getInstance().customAlertDialog(PickupEntryFromActivity.this, Status, error.toString(), false, null, null, OK, new CustomAlertDialog.CustomClickListener() {
                        @Override
                        public void onCustomClick() {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            });
        } else {
            CustomAlertDialog.getInstance().customNetworkDialog(PickupEntryFromActivity.this);
        }
    }

    /**
     * Fetches the remark reasons with callType 19 in the user's language and loads them into both
     * spinners. Offline, it shows the network dialog and the spinners stay empty.
     */
    private void getRemarksValue() {
        if (CustomNetworkConnectivity.getInstance().checkInternetConnection(PickupEntryFromActivity.this)) {
            HashMap<String, String> params = new HashMap<>();
            String ipAddress = Formatter.formatIpAddress(((WifiManager) getSystemService(WIFI_SERVICE)).getConnectionInfo().getIpAddress());
            params.put("AccessKey", AppURLS.AccessKey);
            params.put("userID", SharedPreferencesmanager.getUserCode(this));
            params.put("callType", "19");
            params.put("LanguageCode", SharedPreferencesmanager.getLanguageCode(PickupEntryFromActivity.this));

            if (pd != null) {
                pd.show();
            }
            CustomVolley.getInstance().postVolley(this, AppURLS.BASEURL, params, APP_TAG, new CustomVolley.IRequestCallbacks() {
                @Override
                public void onStringResponse(String response) {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    if (response != null && !response.isEmpty()) {
                        try {
                            JSONObject jsonObject1 = new JSONObject(response);
                            if (jsonObject1.has("Error")) {
                                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(PickupEntryFromActivity.this, Status, jsonObject1.getString("Error"), false, null, null, OK, new CustomAlertDialog.CustomClickListener() {
                                    @Override
                                    public void onCustomClick() {
                                    }
                                });
                                alertDialog.show();
                            }

                            if (jsonObject1.has("Msg")) {
                                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(PickupEntryFromActivity.this, Status, jsonObject1.getString("Msg"), false, null, null, OK, new CustomAlertDialog.CustomClickListener() {
                                    @Override
                                    public void onCustomClick() {
                                    }
                                });
                                alertDialog.show();
                            }
                            // The list is cleared and the placeholder added first, so index 0
                            // always prompts. The part before its colon, "Select Remarks", is what
                            // validation and saving compare to detect that no remark was chosen.
                            remarksList.clear();
                            remarksList.add("Select Remarks : اختر ملاحظات");
                            JSONArray jsonArray = jsonObject1.getJSONArray("Table");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                remarksList.add(jsonObject.getString("Reason"));
                            }
                            // The adapter is set only when the server returned at least one
                            // reason. With none, the spinners have no items, getSelectedItem
                            // returns null, and the save treats that as no remark.
                            if (remarksList.size() > 1) {
                                ArrayAdapter<String> commonAdp = new ArrayAdapter<>(PickupEntryFromActivity.this, android.R.layout.simple_spinner_dropdown_item, remarksList);
                                spnRemarks.setAdapter(commonAdp);
                                spnRemarkRequest.setAdapter(commonAdp);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            alertDialog = CustomAlertDialog.getInstance().customAlertDialog(PickupEntryFromActivity.this, Status, e.toString(), false, null, null, OK, new CustomAlertDialog.CustomClickListener() {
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
                    alertDialog = CustomAlertDialog.getInstance().customAlertDialog(PickupEntryFromActivity.this, Status, error.toString(), false, null, null, OK, new CustomAlertDialog.CustomClickListener() {
                        @Override
                        public void onCustomClick() {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            });
        } else {
            CustomAlertDialog.getInstance().customNetworkDialog(PickupEntryFromActivity.this);
        }
    }

    /**
     * Asks the server for the fee for the typed actual weight, using callType 16 with the order
     * number, and shows the result in New Shipping Fee.
     */
    public void getRate() {
        if (CustomNetworkConnectivity.getInstance().checkInternetConnection(PickupEntryFromActivity.this)) {
            HashMap<String, String> params = new HashMap<>();
            String ipAddress = Formatter.formatIpAddress(((WifiManager) getSystemService(WIFI_SERVICE)).getConnectionInfo().getIpAddress());
            params.put("AccessKey", AppURLS.AccessKey);
            params.put("userID", SharedPreferencesmanager.getUserCode(this));
            params.put("callType", "16");
            params.put("orderNo", OrderNo.trim());
            params.put("LanguageCode", SharedPreferencesmanager.getLanguageCode(PickupEntryFromActivity.this));
            params.put("actualWeight", txt_ACtualWeight.getText().toString().trim());

            if (pd != null) {
                pd.show();
            }
            CustomVolley.getInstance().postVolley(this, AppURLS.BASEURL, params, APP_TAG, new CustomVolley.IRequestCallbacks() {
                @Override
                public void onStringResponse(String response) {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    if (response != null && !response.isEmpty()) {
                        try {
                            JSONObject jsonObject1 = new JSONObject(response);
                            if (jsonObject1.has("Error")) {
                                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(PickupEntryFromActivity.this, Status, jsonObject1.getString("Error"), false, null, null, OK, new CustomAlertDialog.CustomClickListener() {
                                    @Override
                                    public void onCustomClick() {
                                    }
                                });
                                alertDialog.show();
                            }

                            if (jsonObject1.has("Msg")) {
                                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(PickupEntryFromActivity.this, Status, jsonObject1.getString("Msg"), false, null, null, OK, new CustomAlertDialog.CustomClickListener() {
                                    @Override
                                    public void onCustomClick() {
                                    }
                                });
                                alertDialog.show();
                            }
                            JSONArray jsonArray = jsonObject1.getJSONArray("Table");
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            // A value of "-1" or "-1.0" shows the OverWeight dialog and leaves the
                            // field's previous text in place. Any other non-empty value replaces
                            // the text, and validation then requires it to equal the shipping fee.
                            if (jsonObject.getString("NewCollectionAmount") != null && !jsonObject.getString("NewCollectionAmount").isEmpty()) {
                                if (!jsonObject.getString("NewCollectionAmount").equalsIgnoreCase("-1") && !jsonObject.getString("NewCollectionAmount").equalsIgnoreCase("-1.0")) {
                                    linearNewCollectionAmount.setVisibility(View.VISIBLE);
                                    txt_NewcollectionAmount.setText(jsonObject.getString("NewCollectionAmount"));
                                } else {
                                    linearNewCollectionAmount.setVisibility(View.VISIBLE);
                                    alertDialog = CustomAlertDialog.getInstance().customAlertDialog(PickupEntryFromActivity.this, Status, OverWeight, false, "", null, OK, new CustomAlertDialog.CustomClickListener() {
                                        @Override
                                        public void onCustomClick() {
                                        }
                                    });
                                    alertDialog.show();

                                }
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                            alertDialog = CustomAlertDialog.getInstance().customAlertDialog(PickupEntryFromActivity.this, Status, e.toString(), false, null, null, OK, new CustomAlertDialog.CustomClickListener() {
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
                    alertDialog = CustomAlertDialog.getInstance().customAlertDialog(PickupEntryFromActivity.this, Status, error.toString(), false, null, null, OK, new CustomAlertDialog.CustomClickListener() {
                        @Override
                        public void onCustomClick() {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            });
        } else {
            CustomAlertDialog.getInstance().customNetworkDialog(PickupEntryFromActivity.this);
        }

    }

    /**
     * No menu is inflated; returning true keeps the options menu enabled but empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * A non-static inner adapter, so its delete dialog can use the activity's alertDialog, Cancel
     * text, detailAdapter and linearDetail. It holds the activity's list by reference, so
     * deletions change what is saved.
     */
    public class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.ViewHolder> {
        Context context;
        List<DeatilModel> deatilModelList;

        public DetailAdapter(Context context, List<DeatilModel> deatilModelList) {
            this.context = context;
            this.deatilModelList = deatilModelList;
        }

        @NonNull
        @Override
        public DetailAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            // The root of the details layout must be a CardView, or this cast throws.
            CardView cardView = (CardView) inflater.inflate(R.layout.details, parent, false);

            return new ViewHolder(cardView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            final DeatilModel deatilModel = deatilModelList.get(position);
            holder.tv_COD.setText(deatilModel.Cod);
            holder.tv_Freight.setText(deatilModel.Freight);
            holder.tv_Weight.setText(deatilModel.Weight);
            holder.tv_AwbNo.setText(deatilModel.AwbNo);
            holder.img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog = CustomAlertDialog.getInstance().customAlertDialog(context, "Delete", "Do You Want to Delete?", true, Cancel,
                            new CustomAlertDialog.CustomClickListener() {
                                @Override
                                public void onCustomClick() {

                                }
                            }, OK,
                            new CustomAlertDialog.CustomClickListener() {
                                @Override
                                public void onCustomClick() {
                                    if (deatilModelList.size() > 0) {
                                        deatilModelList.remove(position);
                                        // Notifies through the outer detailAdapter field, which
                                        // setAdapter points at the current adapter. The section
                                        // hides once the list becomes empty.
                                        detailAdapter.notifyDataSetChanged();
                                    }
                                    if (deatilModelList.size() == 0) {
                                        linearDetail.setVisibility(View.GONE);
                                    } else {
                                        linearDetail.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                    alertDialog.show();
                }
            });
        }

        @Override
        public int getItemCount() {
            return deatilModelList.size();
        }

        /**
         * Caches the four text views and the delete icon of one card so binding does no lookups.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_AwbNo, tv_Weight, tv_Freight, tv_COD;
            ImageView img_delete;

            private ViewHolder(View itemView) {
                super(itemView);
                tv_AwbNo = itemView.findViewById(R.id.tv_AwbNo);
                tv_Weight = itemView.findViewById(R.id.tv_Weight);
                tv_Freight = itemView.findViewById(R.id.tv_Freight);
                tv_COD = itemView.findViewById(R.id.tv_COD);
                img_delete = itemView.findViewById(R.id.img_delete);
            }
        }
    }
}
