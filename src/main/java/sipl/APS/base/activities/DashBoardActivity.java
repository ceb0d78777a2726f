/*
 * Runs the home screen a courier sees after login. It shows pending and finished pickup and
 * delivery counts, plus collection amounts, read from the local SQLite tables, and it shows the
 * user's details, a profile picture and a navigation drawer that leads to the other screens.
 * onCreate sets English message keys and translates them through the language table. It then binds
 * views, wires listeners and, when online, asks the server for a version message and the pending
 * packet list, which it stores before recounting; offline it only recounts local data. It also
 * loads the language list into a spinner whose selection re-translates labels, and it schedules
 * two periodic background jobs. Logout first uploads stored pickups, then asks the server to end
 * the session before clearing it locally.
 */
package sipl.APS.base.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.content.FileProvider;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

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
import sipl.APS.base.commonclasses.CommonUpload;
import sipl.APS.base.commonclasses.CustomAlertDialog;
import sipl.APS.base.commonclasses.CustomNetworkConnectivity;
import sipl.APS.base.commonclasses.CustomProgressDialog;
import sipl.APS.base.commonclasses.CustomVolley;
import sipl.APS.base.models.LanguageModel;
import sipl.APS.base.models.PickDeliveryStatusModel;
import sipl.APS.base.models.PickupModel;
import sipl.APS.base.sqlite.DatabaseHandlerDelete;
import sipl.APS.base.sqlite.DatabaseHandlerInsert;
import sipl.APS.base.sqlite.DatabaseHandlerUpdate;
import sipl.APS.base.urls.AppURLS;
import sipl.APS.support.MyFirebaseservice;
import sipl.APS.support.MyJobService;
import sipl.APS.base.sqlite.DatabaseHandlerSelect;

@RuntimePermissions
public class DashBoardActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Used both as the Volley request tag for every server call here and as the name of the
     * sub-folder that camera photos are written into.
     */
    public static final String TAG = "DashBoardActivity";
    Toolbar toolbar;
    NavigationView navigationView;
    DrawerLayout drawer;

    CardView CardView_PickUp, CardView_Delivery, CardView_refresh;
    /**
     * The btn_ views are TextViews that act as buttons; getCountTotal writes counts into
     * btn_TotalPickUp and btn_TotalDelivery, while btn_TotalDelivered and btn_TotalPickedup only
     * open lists.
     */
    TextView txt_UserName,
            txt_UserCode,
            txt_hubCode,
            txt_emailId,
            textUserName,
            textEmailId,
            textAppVersion, btn_TotalPickUp,
            btn_TotalDelivery,
            btn_TotalDelivered,
            btn_TotalPickedup,
            tv_AppVersion,
            tvPickupCod,
            tvtotDeliveryCod,
            tvTotPickupColl,
            tvTotDeliveryColl,
            tvTotDelivery,
            tvTotPickup,
            tvTotDeliveryDone,
            tvDelivery,
            tvTotPickupDone,
            tvPickUp,
            tvPickupDeliveryList,
            txtUpperLabel;
    /**
     * These drawer items stay null until setText looks them up, and getChangeTextonLabel sets
     * their titles, so setText must run before any label translation.
     */
    MenuItem Logout,
            PickupSheet,
            DeliverySheet,
            PickupedSheet,
            ChangePassword,
            LanguageMaster,
            AllPendingList,
            DayReconciliationReport;
    ImageView imageViewProfile;
    DatabaseHandlerDelete dbDelete;
    DatabaseHandlerSelect dbSelect;
    DatabaseHandlerInsert dbInsert;
    SwipeRefreshLayout swipDashboard;
    /**
     * One shared reference for whichever custom dialog was built last. Each new dialog overwrites
     * it, so a listener that calls alertDialog.dismiss() dismisses the dialog stored at click
     * time, not necessarily the one it was built for.
     */
    AlertDialog alertDialog;
    private List<PickDeliveryStatusModel> statusList;
    Spinner spn_Lnguage;
    /**
     * Request code for the gallery pick. It is kept apart from CAMERA_CAPTURE_IMAGE_REQUEST_CODE
     * (100) so onActivityResult can tell the two results apart.
     */
    private int SELECT_FILE = 101;
    private Bitmap bitmapImg1 = null;
    /**
     * Progress dialog created in findViewById and shared by every network call here. It is null
     * before that, which is why each use is guarded.
     */
    Dialog pd;
    /**
     * Records which entry of the photo dialog was chosen, as the same text the dialog shows.
     */
    private String userChoosenTask;
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    /**
     * Set by cameraIntent just before the camera starts and read by previewCapturedImage1 when the
     * result returns. The camera app writes the full image to this file because the intent passes
     * its content URI as EXTRA_OUTPUT.
     */
    File photoFile;
    /**
     * Holds rows built from the server and reloaded from the database. getLanguage and getArabic
     * both clear and refill it, so its contents depend on whichever response was handled last.
     */
    List<LanguageModel> languageModelList = new ArrayList<>();
    /**
     * Spinner labels built from languageModelList; a position in this list is the position passed
     * to spn_Lnguage.setSelection.
     */
    List<String> LanguageNameList = new ArrayList<>();
    private ArrayAdapter SpnAdapter;
    private List<PickupModel> pickuponUploadList;
    /**
     * Filled from the package info in onCreate before getCount runs, so the "Version" field of
     * that request carries the installed version name.
     */
    private String versionName = "";
    /**
     * Paired message strings: one field of each pair holds an English key (InternetMsg, Statuss,
     * Oks, Cancels, Cameras and so on), set in onCreate, and its partner (Internet, Status, OK,
     * Cancel, Camera) holds the translation that getTextChangeonmsgs looks up. Dialogs and toasts
     * use only the translated partner, which stays "" until that lookup runs.
     */
    String InternetMsg = "", Internet = "", Statuss = "", Status = "", OK = "", Oks = "", Alert = "", AlertMsg = "",
            LogoutMsg = "", LogOut = "", LogOutMessage = "", LogoutMessages = "", Cancel = "", Cancels = "", Languagetitles = "", Languagetitle = "", CancelMsg = "",
            CancelMsgs = "", Msgs = "", Msg = "", alertMsgs = "", alertMsg = "", Okays = "", Okay = "", AppPermisiions = "", Allows = "", Denys = "", LocationPers = "",
            LocationDenieds = "", AppPermisiion = "", Allow = "", Deny = "", LocationPer = "", LocationDenied = "", GPSOn = "", GPSOff = "",
            GPSOns = "", GPSOffs = "", Camera = "", Cameras = "", funcationality = "", funcationalitys = "", PleaseLangaueges = "", PleaseLangauege = "",
            LanguageMsg = "", LanguageMsgs = "";

    /**
     * The order of steps matters. The English keys must be set before getTextChangeonmsgs reads
     * them, views must be bound before listeners and text are attached, and the menu items found
     * in setText must exist before a spinner selection re-translates labels.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);

        // Any exception in the setup below, for example a NameNotFoundException from
        // getPackageInfo, ends up in the outer catch. Every step after the failing one is then
        // skipped and the screen stays half set up.
        try {
            //Insertion Object
            dbInsert = new DatabaseHandlerInsert(this);

            //Selection Object
            dbSelect = new DatabaseHandlerSelect(this);

            //Delete Object
            dbDelete = new DatabaseHandlerDelete(this);


            this.InternetMsg = "Please check Internet Connection!";
            this.Statuss = "Status";
            this.Oks = "Ok";
            this.AlertMsg = "Alert";
            this.LogoutMsg = "LOGOUT";
            this.LogOutMessage = "Do You want to logout now?";
            this.Cancels = "CANCEL";
            this.Languagetitles = "Update Language Master";
            this.LanguageMsgs = "Do You want to Update Language Master?";
            this.CancelMsgs = "User cancelled image capture";


            this.Msgs = "App permission!";
            this.alertMsgs = "Location permission denied with never ask again!";
            this.Okays = "OKAY";
            this.AppPermisiions = "App Permission Required!";
            this.Allows = "ALLOW";
            this.Denys = "DENY";
            this.LocationPers = "Location permission is required for getting location!";
            this.LocationDenieds = "Location permission denied!";
            this.GPSOffs = "GPS is OFF!";
            this.GPSOns = "GPS is ON!";
            this.Cameras = "Camera and write permission denied.";
            this.funcationalitys = "This functionality requires camera and write permission.";
            this.PleaseLangaueges = "Please Update Language Master.";
            getTextChangeonmsgs();

            //IntialIsation
            findViewById();

            //OnClickLisnter setup
            clickListener();

            //SetText on Views
            setText();

            // get Version Name
            versionName = getPackageManager()
                    .getPackageInfo(getPackageName(), 0).versionName;
            //Status Call On Refresh listner SwipRefresh
            swipDashboard.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                // A swipe only recounts from the local database and makes no network call. The
                // refreshing indicator is turned off right after, because getCountTotal runs
                // synchronously.
                @Override
                public void onRefresh() {
                    getCountTotal();
                    if (swipDashboard.isRefreshing())
                        swipDashboard.setRefreshing(false);
                }
            });
            // The returned token is not stored or sent anywhere in this class.
            FirebaseInstanceId.getInstance().getToken();
            // getCount checks connectivity again itself; this outer check only stops it from
            // showing its offline toast during start-up.
            if (CustomNetworkConnectivity.getInstance().checkInternetConnection(DashBoardActivity.this)) {
                getCount();
            }


            // Both branches end with the counts on screen. Online, getPacketInfoOnIEMI stores the
            // server list and then calls getCountTotal; offline, the local counts are shown
            // directly.
            if (CustomNetworkConnectivity.getInstance().checkInternetConnection(DashBoardActivity.this)) {
                getPacketInfoOnIEMI();
            } else {
                getCountTotal();
            }
            // getLanguage runs on every start. When online it also replaces the stored language
            // list, which fires the spinner listener and may re-translate the labels.
            getLanguage();
            scheduleBackgroundJobs();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /** Schedules the periodic background jobs (location, AWB sweep, re-upload; Firebase location), run with a network. */
    private void scheduleBackgroundJobs() {
        // Job ids come from the loop counter, so MyJobService is id 1 and MyFirebaseservice is id
        // 2 (index jobId - 1). Scheduling an id that already exists replaces that job, so each
        // start of this screen reschedules the same two jobs instead of adding more. The period 15
        // * 60 * 1000 = 900000 ms is fifteen minutes, the smallest period the platform accepts for
        // periodic jobs.
        JobScheduler jobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
        Class<?>[] jobs = {MyJobService.class, MyFirebaseservice.class};
        for (int jobId = 1; jobId <= jobs.length; jobId++) {
            jobScheduler.schedule(new JobInfo.Builder(jobId, new ComponentName(this, jobs[jobId - 1]))
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setPeriodic(15 * 60 * 1000L)
                    .build());
        }
    }

    /**
     * Fills the dashboard counts purely from local tables. Each category is queried twice, once
     * for the emptiness test and once for the value, so an empty result shows "0". For example, ""
     * becomes "0" and "7" stays "7". The same pending counts go to both the btn_ and tv views.
     */
    private void getCountTotal() {
        btn_TotalPickUp.setText(dbSelect.getCountofPendingPickup("PickUp").equalsIgnoreCase("") ? "0" : dbSelect.getCountofPendingPickup("PickUp"));
        btn_TotalDelivery.setText(dbSelect.getCountofPendingPickup("Delivery").equalsIgnoreCase("") ? "0" : dbSelect.getCountofPendingPickup("Delivery"));
        tvTotPickup.setText(dbSelect.getCountofPendingPickup("PickUp").equalsIgnoreCase("") ? "0" : dbSelect.getCountofPendingPickup("PickUp"));
        tvTotDelivery.setText(dbSelect.getCountofPendingPickup("Delivery").equalsIgnoreCase("") ? "0" : dbSelect.getCountofPendingPickup("Delivery"));

        // "Pickedup" and "Delivered" are the finished-work categories; they only fill the tv
        // views, not btn_TotalPickedup or btn_TotalDelivered.
        tvTotPickupDone.setText(dbSelect.getCountofPendingPickup("Pickedup").equalsIgnoreCase("") ? "0" : dbSelect.getCountofPendingPickup("Pickedup"));
        tvTotDeliveryDone.setText(dbSelect.getCountofPendingPickup("Delivered").equalsIgnoreCase("") ? "0" : dbSelect.getCountofPendingPickup("Delivered"));

        // GetDashboard("P") and GetDashboard("D") return one summary row each for pickups and
        // deliveries. When null is returned, the amount views keep whatever text they already had
        // instead of being reset to "0".
        PickupModel PickupModel = dbSelect.GetDashboard("P");
        if (PickupModel != null) {
            tvPickupCod.setText(PickupModel.Shipper_Collection_Amount.isEmpty() ? "0" : PickupModel.Shipper_Collection_Amount);
            tvTotPickupColl.setText(PickupModel.CollectionAmount.isEmpty() ? "0" : PickupModel.CollectionAmount);
        }
        PickupModel D_PickupModel = dbSelect.GetDashboard("D");
        if (D_PickupModel != null) {
            tvtotDeliveryCod.setText(D_PickupModel.Shipper_Collection_Amount.isEmpty() ? "0" : D_PickupModel.Shipper_Collection_Amount);
            tvTotDeliveryColl.setText(D_PickupModel.CollectionAmount.isEmpty() ? "0" : D_PickupModel.CollectionAmount);
        }


    }


    /**
     * Looks up each English key through dbSelect.getLanguageData and stores the result in its
     * partner field. It runs once in onCreate and again after a spinner selection finds language
     * data available, so later dialogs and toasts use the newly chosen language. Messages already
     * on screen keep their old text.
     */
    public void getTextChangeonmsgs() {
        this.Internet = dbSelect.getLanguageData(this.InternetMsg);
        this.Status = dbSelect.getLanguageData(this.Statuss);
        this.OK = dbSelect.getLanguageData(this.Oks);
        this.Alert = dbSelect.getLanguageData(this.AlertMsg);
        this.LogOut = dbSelect.getLanguageData(this.LogoutMsg);
        this.LogoutMessages = dbSelect.getLanguageData(this.LogOutMessage);
        this.Cancel = dbSelect.getLanguageData(this.Cancels);
        this.Languagetitle = dbSelect.getLanguageData(this.Languagetitles);
        this.LanguageMsg = dbSelect.getLanguageData(this.LanguageMsgs);
        this.CancelMsg = dbSelect.getLanguageData(this.CancelMsgs);


        this.Msg = dbSelect.getLanguageData(this.Msgs);
        this.alertMsg = dbSelect.getLanguageData(this.alertMsgs);
        this.Okay = dbSelect.getLanguageData(this.Okays);
        this.AppPermisiion = dbSelect.getLanguageData(this.AppPermisiions);
        this.Allow = dbSelect.getLanguageData(this.Allows);
        this.Deny = dbSelect.getLanguageData(this.Denys);
        this.LocationPer = dbSelect.getLanguageData(this.LocationPers);
        this.LocationDenied = dbSelect.getLanguageData(this.LocationDenieds);
        this.GPSOn = dbSelect.getLanguageData(this.GPSOns);
        this.GPSOff = dbSelect.getLanguageData(this.GPSOffs);
        this.Camera = dbSelect.getLanguageData(this.Cameras);
        this.funcationality = dbSelect.getLanguageData(this.funcationalitys);
        this.PleaseLangauege = dbSelect.getLanguageData(this.PleaseLangaueges);
    }


    /**
     * Downloads the list of available languages, rebuilds the language table and spinner, and then
     * restores the saved language selection. Every request field is sent even when blank, and only
     * callType, userID and LanguageCode carry values here. Offline, it shows the translated
     * internet message and changes nothing.
     */
    private void getLanguage() {

        if (CustomNetworkConnectivity.getInstance().checkInternetConnection(DashBoardActivity.this)) {

            final HashMap<String, String> map = new HashMap<>();
            map.put("AccessKey", AppURLS.AccessKey);
            map.put("userID", SharedPreferencesmanager.getUserCode(DashBoardActivity.this));
            map.put("password", "");
            map.put("imeino", "");
            map.put("callType", "12");
            map.put("latitude", "");
            map.put("longitude", "");
            map.put("ipAddress", "");
            map.put("orderNo", "");
            map.put("awbNo", "");
            map.put("actualWeight", "");
            map.put("collectionAmount", "");
            map.put("LanguageCode", SharedPreferencesmanager.getLanguageCode(DashBoardActivity.this));
            map.put("shipmentStatus", "");
            map.put("image1", "");
            map.put("image2", "");
            map.put("image3", "");
            map.put("image4", "");
            map.put("image1Type", "");
            map.put("image2Type", "");
            map.put("image3Type", "");
            map.put("image4Type", "");


            if (pd != null) {
                pd.show();
            }

            CustomVolley.getInstance().postVolley(DashBoardActivity.this, AppURLS.BASEURL, map, TAG, new CustomVolley.IRequestCallbacks() {
                @Override
                public void onStringResponse(String response) {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    if (response != null && !response.isEmpty()) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // "Error" and "Msg" only raise dialogs; parsing still continues. When
                            // both keys are present, the second dialog replaces the first in
                            // alertDialog. A response without a "Table" array then throws and
                            // shows the exception text.
                            if (jsonObject.has("Error")) {
                                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DashBoardActivity.this, Status, jsonObject.getString("Error"), false,
                                        null, null, OK, new CustomAlertDialog.CustomClickListener() {
                                            @Override
                                            public void onCustomClick() {

                                            }
                                        });
                                alertDialog.show();
                            }
                            if (jsonObject.has("Msg")) {
                                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DashBoardActivity.this, Status, jsonObject.getString("Msg"), false,
                                        null, null, OK, new CustomAlertDialog.CustomClickListener() {
                                            @Override
                                            public void onCustomClick() {

                                            }
                                        });
                                alertDialog.show();
                            }


                            languageModelList.clear();
                            JSONArray table = jsonObject.getJSONArray("Table");
                            // The table is emptied before any row is parsed. If row N lacks
                            // "LanguageCode" or "LanguageName", the JSONException leaves only rows
                            // 0 to N-1 stored.
                            dbDelete.deleteLanguage();
                            for (int i = 0; i < table.length(); i++) {
                                LanguageModel languageModel = new LanguageModel();
                                JSONObject obj = table.getJSONObject(i);
                                languageModel.LanguageCode = obj.getString("LanguageCode");
                                languageModel.LanguageName = obj.getString("LanguageName");
                                dbInsert.addRecordIntoLanguage(languageModel);


                            }
                            // The list is reloaded from the database rather than taken from the
                            // parsed rows, so the spinner shows exactly what was stored.
                            languageModelList = dbSelect.getLanguages();

                            if (languageModelList.size() > 0) {
                                LanguageNameList.clear();
                                for (LanguageModel list : languageModelList) {
                                    LanguageNameList.add(list.LanguageName);
                                }

                            }

                            // An empty result leaves the spinner's previous adapter in place
                            // instead of clearing it.
                            if (LanguageNameList.size() > 0) {
                                SpnAdapter = new ArrayAdapter(DashBoardActivity.this, R.layout.spinner_item, LanguageNameList);
                                spn_Lnguage.setAdapter(SpnAdapter);
                            }

                            // When a language name was saved earlier, the spinner is moved to it
                            // with a case-insensitive match. For example, a saved "english"
                            // matches the entry "English" at position 1, so setSelection(1). The
                            // selection change fires the listener set up in clickListener, which
                            // writes the name and its code back to preferences.
                            if (!SharedPreferencesmanager.getLanguage(DashBoardActivity.this).equalsIgnoreCase("")) {

                                languageModelList = dbSelect.getLanguages();

                                if (languageModelList.size() > 0) {
                                    LanguageNameList.clear();
                                    for (LanguageModel list : languageModelList) {
                                        LanguageNameList.add(list.LanguageName);
                                    }
                                }
                                if (LanguageNameList.size() > 0) {
                                    for (String s : LanguageNameList) {
                                        if (s.equalsIgnoreCase(SharedPreferencesmanager.getLanguage(DashBoardActivity.this))) {
                                            spn_Lnguage.setSelection(LanguageNameList.indexOf(s));
                                        }
                                    }
                                }
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DashBoardActivity.this, Status, e.toString(), false,
                                    null, null, OK, new CustomAlertDialog.CustomClickListener() {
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
                    alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DashBoardActivity.this, Status, error.toString(), false,
                            null, null, OK, new CustomAlertDialog.CustomClickListener() {
                                @Override
                                public void onCustomClick() {
                                    alertDialog.dismiss();
                                }
                            });
                    alertDialog.show();
                }
            });
        } else {
            Toast.makeText(this, Internet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows msg in a single-button dialog titled with the translated Status, using the translated
     * OK as the button label.
     */
    public void showMessage(String msg) {
        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DashBoardActivity.this, Status, msg, false,
                null, null, OK, new CustomAlertDialog.CustomClickListener() {
                    @Override
                    public void onCustomClick() {
                        alertDialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    /**
     * Overloads the Activity's findViewById name with a no-argument version. The calls inside pass
     * an id, so they resolve to Activity.findViewById(int). The progress dialog is created first
     * so that the network calls started later in onCreate can show it.
     */
    public void findViewById() {
        pd = CustomProgressDialog.getInstance().customProgressDialog(DashBoardActivity.this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);

        CardView_PickUp = (CardView) findViewById(R.id.CardView_PickUp);
        CardView_Delivery = (CardView) findViewById(R.id.CardView_Delivery);
        CardView_refresh = (CardView) findViewById(R.id.CardView_refresh);

        txt_UserName = (TextView) findViewById(R.id.txt_UserName);
        txt_UserCode = (TextView) findViewById(R.id.txt_UserCode);
        txt_hubCode = (TextView) findViewById(R.id.txt_hubCode);
        txt_emailId = (TextView) findViewById(R.id.txt_emailId);

        txtUpperLabel = (TextView) findViewById(R.id.txtUpperLabel);
        tvPickupDeliveryList = (TextView) findViewById(R.id.tvPickupDeliveryList);
        tvDelivery = (TextView) findViewById(R.id.tvDelivery);
        tv_AppVersion = (TextView) findViewById(R.id.tv_AppVersion);
        tvPickUp = (TextView) findViewById(R.id.tvPickUp);
        tvTotPickup = (TextView) findViewById(R.id.tvTotPickup);
        tvTotDelivery = (TextView) findViewById(R.id.tvTotDelivery);
        tvTotPickupDone = (TextView) findViewById(R.id.tvTotPickupDone);

        tvPickupCod = (TextView) findViewById(R.id.tvPickupCod);
        tvTotDeliveryDone = (TextView) findViewById(R.id.tvTotDeliveryDone);
        tvtotDeliveryCod = (TextView) findViewById(R.id.tvtotDeliveryCod);
        tvTotPickupColl = (TextView) findViewById(R.id.tvTotPickupColl);
        tvTotDeliveryColl = (TextView) findViewById(R.id.tvTotDeliveryColl);


        btn_TotalDelivered = (TextView) findViewById(R.id.btn_TotalDelivered);
        btn_TotalPickedup = (TextView) findViewById(R.id.btn_TotalPickedup);
        btn_TotalDelivery = (TextView) findViewById(R.id.btn_TotalDelivery);
        btn_TotalPickUp = (TextView) findViewById(R.id.btn_TotalPickUp);


        swipDashboard = (SwipeRefreshLayout) findViewById(R.id.swipDashboard);
        spn_Lnguage = (Spinner) findViewById(R.id.spn_Lnguage);

        // Starts as an empty list so it is never null; the logout handler replaces it with the
        // stored pickups awaiting upload.
        pickuponUploadList = new ArrayList<>();
    }

    /**
     * Attaches the drawer toggle and every click handler. Each list button writes
     * "PendingListType" into the "Login" preferences and then opens PickUpActivity. commit()
     * writes synchronously, so the value is on disk before the next screen reads it. finish()
     * takes this screen off the back stack.
     */
    public void clickListener() {
        setSupportActionBar(toolbar);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        CardView_PickUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Session Maintence
                SharedPreferences preferences = getSharedPreferences("Login", MODE_PRIVATE);
                SharedPreferences.Editor et = preferences.edit();
                // Written exactly as "Pickup" here, while the btn_TotalPickUp handler and the
                // drawer's pickup item write "PickUp", and the drawer writes "PickedUp" where
                // btn_TotalPickedup writes "Pickedup".
                et.putString("PendingListType", "Pickup");
                et.commit();

                Intent intent = new Intent(DashBoardActivity.this, PickUpActivity.class);
                intent.putExtra("Type", "Pickup");
                startActivity(intent);
                finish();
            }
        });

        // Unlike a swipe, this re-downloads the pending list from the server and replaces the
        // stored pending records before recounting. Offline it does nothing, because
        // getPacketInfoOnIEMI has no offline branch.
        CardView_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPacketInfoOnIEMI();
            }
        });

        CardView_Delivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Session Maintence
                SharedPreferences preferences = getSharedPreferences("Login", MODE_PRIVATE);
                SharedPreferences.Editor et = preferences.edit();
                et.putString("PendingListType", "Delivery");
                et.commit();
                Intent intent = new Intent(DashBoardActivity.this, PickUpActivity.class);
                intent.putExtra("Type", "Delivery");
                startActivity(intent);
                finish();
            }
        });

        btn_TotalPickUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Session Maintence
                SharedPreferences preferences = getSharedPreferences("Login", MODE_PRIVATE);
                SharedPreferences.Editor et = preferences.edit();
                et.putString("PendingListType", "PickUp");
                et.commit();

                Intent intent = new Intent(DashBoardActivity.this, PickUpActivity.class);
                intent.putExtra("Type", "PickUp");
                startActivity(intent);
                finish();
            }
        });

        btn_TotalDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Session Maintence
                SharedPreferences preferences = getSharedPreferences("Login", MODE_PRIVATE);
                SharedPreferences.Editor et = preferences.edit();
                et.putString("PendingListType", "Delivery");
                et.commit();
                Intent intent = new Intent(DashBoardActivity.this, PickUpActivity.class);
                intent.putExtra("Type", "Delivery");
                startActivity(intent);
                finish();
            }
        });

        // No "Type" extra is added here or in the next handler, so PickUpActivity gets only the
        // preference value.
        btn_TotalDelivered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Session Maintence
                SharedPreferences preferences = getSharedPreferences("Login", MODE_PRIVATE);
                SharedPreferences.Editor et = preferences.edit();
                et.putString("PendingListType","Delivered");
                et.commit();
                Intent intent = new Intent(DashBoardActivity.this, PickUpActivity.class);
                startActivity(intent);
                finish();
            }
        });
        btn_TotalPickedup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Session Maintence
                SharedPreferences preferences = getSharedPreferences("Login", MODE_PRIVATE);
                SharedPreferences.Editor et = preferences.edit();
                et.putString("PendingListType","Pickedup");
                et.commit();
                Intent intent = new Intent(DashBoardActivity.this, PickUpActivity.class);
                startActivity(intent);
                finish();
            }
        });


        // The selected spinner text is the language name. Its code is looked up in the language
        // table, and both are saved in the "Language" preferences before anything else runs.
        // Labels and messages are re-translated only when getAvailableLanguage reports data.
        // Otherwise the user is asked to update the language master, and that prompt is shown in
        // the messages translated for the previously chosen language.
        if (spn_Lnguage != null) {
            spn_Lnguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    //Session Maintence
                    SharedPreferences preferences1 = getSharedPreferences("Language", MODE_PRIVATE);
                    SharedPreferences.Editor et1 = preferences1.edit();
                    et1.putString("LanguageCode", dbSelect.getLanguageCode(spn_Lnguage.getSelectedItem().toString().trim()));
                    et1.putString("Language", spn_Lnguage.getSelectedItem().toString().trim());
                    et1.commit();

                    if (dbSelect.getAvailableLanguage()) {
                        getChangeTextonLabel();
                        getTextChangeonmsgs();
                    } else {
                        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DashBoardActivity.this, DashBoardActivity.this.Alert, PleaseLangauege, false,
                                null, null, OK, new CustomAlertDialog.CustomClickListener() {
                                    @Override
                                    public void onCustomClick() {
                                    }
                                });
                        alertDialog.show();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

    }

    /**
     * Downloads the keyword translation rows and replaces the language master table with them. All
     * rows are parsed into languageModelList before the table is deleted, so a malformed row
     * throws before any delete and the old master data is kept. Screen labels are not
     * re-translated here; that happens on the next spinner selection.
     */
    private void getArabic() {
        if (CustomNetworkConnectivity.getInstance().checkInternetConnection(DashBoardActivity.this)) {

            final HashMap<String, String> map = new HashMap<>();
            map.put("AccessKey", AppURLS.AccessKey);
            map.put("userID", SharedPreferencesmanager.getUserCode(DashBoardActivity.this));
            map.put("password", "");
            map.put("imeino", "");
            map.put("callType", "17");
            map.put("latitude", "");
            map.put("longitude", "");
            map.put("ipAddress", "");
            map.put("orderNo", "");
            map.put("awbNo", "");
            map.put("actualWeight", "");
            map.put("collectionAmount", "");
            map.put("shipmentStatus", "");
            map.put("image1", "");
            map.put("image2", "");
            map.put("image3", "");
            map.put("image4", "");
            map.put("image1Type", "");
            map.put("image2Type", "");
            map.put("image3Type", "");
            map.put("image4Type", "");
            map.put("LanguageCode", SharedPreferencesmanager.getLanguageCode(DashBoardActivity.this));


            if (pd != null) {
                pd.show();
            }

            CustomVolley.getInstance().postVolley(DashBoardActivity.this, AppURLS.BASEURL, map, TAG, new CustomVolley.IRequestCallbacks() {
                @Override
                public void onStringResponse(String response) {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    if (response != null && !response.isEmpty()) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("Error")) {
                                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DashBoardActivity.this, Status, jsonObject.getString("Error"), false,
                                        null, null, OK, new CustomAlertDialog.CustomClickListener() {
                                            @Override
                                            public void onCustomClick() {

                                            }
                                        });
                                alertDialog.show();
                            }
                            if (jsonObject.has("Msg")) {
                                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DashBoardActivity.this, Status, jsonObject.getString("Msg"), false,
                                        null, null, OK, new CustomAlertDialog.CustomClickListener() {
                                            @Override
                                            public void onCustomClick() {

                                            }
                                        });
                                alertDialog.show();
                            }
                            languageModelList.clear();
                            //Setting Tables in ArrayList
                            JSONArray table = jsonObject.getJSONArray("Table");
                            for (int i = 0; i < table.length(); i++) {
                                LanguageModel languageModel = new LanguageModel();
                                JSONObject obj = table.getJSONObject(i);
                                // Each row must carry "KeyWord", "KeyWordFor", "Translation_EN"
                                // and "Translation_AR"; a row missing any of them aborts the whole
                                // update through the JSONException handler.
                                languageModel.KeyWord = obj.getString("KeyWord");
                                languageModel.KeyWordFor = obj.getString("KeyWordFor");
                                languageModel.Translation_EN = obj.getString("Translation_EN");
                                languageModel.Translation_Ar = obj.getString("Translation_AR");
                                languageModelList.add(languageModel);
                            }
                            // The delete runs even when the table arrived empty, so an empty
                            // "Table" array leaves the master table empty.
                            dbDelete.deleteLanguageMaster();
                            if (languageModelList.size() > 0) {
                                for (LanguageModel list : languageModelList) {
                                    dbInsert.addRecordIntoLanguageMaster(list);
                                }
                            }

                        } catch (JSONException e) {
                            if (pd != null && pd.isShowing()) {
                                pd.dismiss();
                            }
                            e.printStackTrace();
                            alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DashBoardActivity.this, Status, e.toString(), false,
                                    null, null, OK, new CustomAlertDialog.CustomClickListener() {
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
                    alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DashBoardActivity.this, Status, error.toString(), false,
                            null, null, OK, new CustomAlertDialog.CustomClickListener() {
                                @Override
                                public void onCustomClick() {
                                    alertDialog.dismiss();
                                }
                            });
                    alertDialog.show();
                }
            });
        } else {
            Toast.makeText(this, Internet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each label is looked up by its English text, so these literal keys must match the stored
     * keywords exactly. The menu titles depend on the items setText found, so this method must
     * only run after setText.
     */
    private void getChangeTextonLabel() {
        txtUpperLabel.setText(dbSelect.getLanguageData("PickUp / Delivery Status"));
        tvPickupDeliveryList.setText(dbSelect.getLanguageData("PickUp / Delivery List"));
        tvPickUp.setText(dbSelect.getLanguageData("Pickup"));
        tvDelivery.setText(dbSelect.getLanguageData("Delivery"));

        toolbar.setTitle(dbSelect.getLanguageData("DashBoard"));
        PickupSheet.setTitle(dbSelect.getLanguageData("Pending Pickup List"));
        DeliverySheet.setTitle(dbSelect.getLanguageData("Pending Delivery List"));
        PickupedSheet.setTitle(dbSelect.getLanguageData("Delivered/Pickedup List"));
        ChangePassword.setTitle(dbSelect.getLanguageData("Change Password"));
        AllPendingList.setTitle(dbSelect.getLanguageData("All Pending List"));
        Logout.setTitle(dbSelect.getLanguageData("Logout"));
        LanguageMaster.setTitle(dbSelect.getLanguageData("Update Language Master"));
        DayReconciliationReport.setTitle(dbSelect.getLanguageData("Day Reconciliation Report"));


    }

    /**
     * Fills the user details from the saved session and builds the drawer header from header view
     * 0. It also finds the menu items that later label translation relies on, and restores the
     * stored profile picture.
     */
    public void setText() {
        txt_UserName.setText("UserName: " + SharedPreferencesmanager.getUserName(DashBoardActivity.this));
        txt_UserCode.setText("UserCode: " + SharedPreferencesmanager.getUserCode(DashBoardActivity.this));
        txt_hubCode.setText("BCode: " + SharedPreferencesmanager.getHubCode(DashBoardActivity.this));
        txt_emailId.setText("EmailID: " + SharedPreferencesmanager.getEmailID(DashBoardActivity.this));
        View headerView = navigationView.getHeaderView(0);
        textUserName = (TextView) headerView.findViewById(R.id.textUserName);
        textEmailId = (TextView) headerView.findViewById(R.id.textEmailId);
        textAppVersion = (TextView) headerView.findViewById(R.id.textAppVersion);
        imageViewProfile = (ImageView) headerView.findViewById(R.id.imageViewProfile);

        textAppVersion.setText("App Version: " + getVersionName());
        textUserName.setText(SharedPreferencesmanager.getUserName(DashBoardActivity.this));
        textEmailId.setText(SharedPreferencesmanager.getEmailID(DashBoardActivity.this));
        Menu nav_Menu = navigationView.getMenu();

        PickupSheet = nav_Menu.findItem(R.id.nav_pickup);
        DeliverySheet = nav_Menu.findItem(R.id.nav_delivery);
        PickupedSheet = nav_Menu.findItem(R.id.nav_Pickuped);
        ChangePassword = nav_Menu.findItem(R.id.nav_changePassword);
        Logout = nav_Menu.findItem(R.id.nav_logout);
        AllPendingList = nav_Menu.findItem(R.id.NAV_BOTH);
        LanguageMaster = nav_Menu.findItem(R.id.nav_languageMaseter);
        DayReconciliationReport = nav_Menu.findItem(R.id.nav_reconciliation);
        // The stored picture is Base64 text of PNG bytes written by storeProfilePic. If the bytes
        // do not decode, decodeByteArray returns null and the image view is cleared.
        boolean profile = new DatabaseHandlerSelect(DashBoardActivity.this)
                .checkProfilePic(SharedPreferencesmanager.getUserCode(DashBoardActivity.this));

        if (profile) {
            byte[] b = Base64.decode(new DatabaseHandlerSelect(DashBoardActivity.this)
                    .getProfilePic(SharedPreferencesmanager.getUserCode(DashBoardActivity.this)), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
            imageViewProfile.setImageBitmap(bitmap);

        }

        // A tap goes through the generated dispatcher, which checks the camera and write-storage
        // permissions. It calls captureImage when both are granted and one of the rationale,
        // denied or never-ask methods below otherwise.
        imageViewProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DashBoardActivityPermissionsDispatcher.captureImageWithPermissionCheck(DashBoardActivity.this);
            }
        });


    }

    /**
     * Reached only through DashBoardActivityPermissionsDispatcher once both permissions are
     * granted; calling it directly would skip the check.
     */
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void captureImage() {
        selectImage();
    }

    /**
     * Returns "" when the package lookup fails, after showing a toast, so callers always get a
     * non-null string.
     */
    public String getVersionName() {
        String versionName = "";
        try {
            versionName = getPackageManager()
                    .getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(getApplicationContext(), "Not Able To Get Version Name", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        return versionName;
    }


    //Rational Implementation
    @OnShowRationale({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showRationaleForCamera(final PermissionRequest request) {
        // The translated Cancel label abandons the pending request. The OK label calls proceed,
        // which lets the dispatcher show the system prompt for both permissions.
        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DashBoardActivity.this, AppPermisiion, funcationality, true,
                Cancel, new CustomAlertDialog.CustomClickListener() {
                    @Override
                    public void onCustomClick() {
                        request.cancel();

                    }
                }, OK, new CustomAlertDialog.CustomClickListener() {

                    @Override
                    public void onCustomClick() {
                        request.proceed();
                    }
                });
        alertDialog.show();
    }

    /**
     * Shown after a plain denial. The OK button has a null listener, so it only closes the dialog
     * and no retry is started.
     */
    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showDeniedForCamera() {
        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DashBoardActivity.this, AppPermisiion, Camera, true,
                null, null, OK, null);
        alertDialog.show();
    }

    /**
     * With "never ask again" set, the system prompt can no longer appear. OK therefore opens this
     * app's settings page, and Cancel runs onBackPressed, which closes the drawer or asks to exit.
     */
    @OnNeverAskAgain({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showNeverAskForCamera() {
        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DashBoardActivity.this, AppPermisiion, funcationality, true,
                Cancel, new CustomAlertDialog.CustomClickListener() {
                    @Override
                    public void onCustomClick() {
                        onBackPressed();
                    }
                }, OK, new CustomAlertDialog.CustomClickListener() {
                    @Override
                    public void onCustomClick() {
                        goToAppSetting();
                    }
                });
        alertDialog.show();
    }

    /**
     * Forwarding the result to the generated dispatcher is what finally calls captureImage or the
     * denied or never-ask handler. Without it, a grant would never lead to the camera.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, @android.support.annotation.NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        DashBoardActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }


    /**
     * Offers camera, gallery or the translated Cancel label. Tapping any entry in an item list
     * closes the dialog, so the third entry needs no action beyond that. The choice is compared
     * with the English literals, which are also the texts shown for the first two entries.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library",
                Cancel};
        AlertDialog.Builder builder = new AlertDialog.Builder(DashBoardActivity.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (items[item].equals("Take Photo")) {
                    userChoosenTask = "Take Photo";
                    cameraIntent();
                } else if (items[item].equals("Choose from Library")) {
                    userChoosenTask = "Choose from Library";
                    galleryIntent();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Asks a gallery app for one image from shared external media. The result returns with request
     * code SELECT_FILE, and onActivityResult reads its file path from MediaStore.
     */
    private void galleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, this.SELECT_FILE);
    }

    /**
     * The file name is 14 digits (day, month, year, hour, minute and second) followed by
     * "_photo.jpg". Locale.ENGLISH keeps the digits ASCII on every device locale. This step
     * expects external storage to be mounted, because getPhotoFileUri returns null otherwise. The
     * camera is launched only if some app resolves the capture intent; otherwise nothing visible
     * happens.
     */
    private void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String name = new SimpleDateFormat("ddMMyyyyHHmmss", Locale.ENGLISH).format(new Date()) + "_photo.jpg";
        photoFile = getPhotoFileUri(name);
        // The file is handed to the camera app as a content URI from the app's FileProvider
        // authority, and this string must match the authority declared for that provider.
        Uri fileProvider = FileProvider.getUriForFile(this, "sipl.APS.provider", photoFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileProvider);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
        }
    }

    //open setting page
    public void goToAppSetting() {
        // Opens the system "App info" page for this package, where the user can grant permissions
        // after choosing never ask again. A "package:" URI built from the package name selects the
        // app.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts(
                "package",
                getPackageName(),
                null
        );
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Builds the photo path as <app external Pictures dir>/DashBoardActivity/<fileName>. That
     * directory belongs to the app and needs no shared-storage access to write. If mkdirs fails,
     * the failure is only logged and the returned File still points into the missing folder.
     */
    public File getPhotoFileUri(String fileName) {
        // Use `getExternalFilesDir` on Context to access package-specific directories.
        if (isExternalStorageAvailable()) {
            File mediaStorageDir = new File(
                    getExternalFilesDir(Environment.DIRECTORY_PICTURES), TAG);

            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {
                    Log.d(TAG, "failed to create directory");
                }
            }

            // Return the file target for the photo based on filename
            return new File(mediaStorageDir.getPath() + File.separator + fileName);

        }
        return null;
    }


    /**
     * Handles camera and gallery results. A camera result with RESULT_OK passes the first check
     * only. The else-if belongs to the gallery check, so a cancelled result from either request
     * shows the translated cancel toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        try {
            if (resultCode == RESULT_OK && requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
                previewCapturedImage1();
            }

            if (requestCode == SELECT_FILE && resultCode == RESULT_OK) {
                if (data != null) {
                    Cursor c = null;
                    try {
                        Uri selectedImage = data.getData();
                        // MediaStore.Images.Media.DATA gives a file system path that
                        // BitmapFactory.decodeFile can open. A null cursor or a missing row
                        // throws, and that lands in the inner catch, which closes the cursor if
                        // one exists and shows the exception text.
                        String[] filePath = {MediaStore.Images.Media.DATA};
                        c = getContentResolver().query(selectedImage, filePath, null, null, null);
                        c.moveToFirst();
                        int columnIndex = c.getColumnIndex(filePath[0]);
                        String picturePath = c.getString(columnIndex);
                        c.close();
                        Bitmap thumbnail = (BitmapFactory.decodeFile(picturePath));

                        // decodeFile returns null for unreadable files; the picture is stored and
                        // shown only when decoding succeeded.
                        if (thumbnail != null) {
                            storeProfilePic(encodeFromString(thumbnail));
                            imageViewProfile.setImageBitmap(thumbnail);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (c != null) c.close();
                        showMessage(e.toString());
                    }

                }

            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(DashBoardActivity.this,CancelMsg, Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.getMessage();
        }
    }


    /**
     * Compresses the bitmap to PNG, which is lossless and ignores the quality value of 100, and
     * then Base64-encodes the bytes. DEFAULT encoding inserts line breaks, which Base64.decode
     * with DEFAULT in setText accepts. A null bitmap throws a NullPointerException.
     */
    public static String encodeFromString(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayBitmapStream);
        byte[] b = byteArrayBitmapStream.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    // Keeps the picture for the next start (setText reads it back)
    private void storeProfilePic(String pic) {
        // An empty id means no picture row exists yet for this user code, so a new row is
        // inserted. Otherwise the existing row with that id is overwritten, so each user code
        // keeps one picture row here.
        String id = dbSelect.getIDProfilePic(SharedPreferencesmanager.getUserCode(DashBoardActivity.this));
        if (id.isEmpty()) {
            dbInsert.addRecordIntoProfilePic(pic);
        } else {
            new DatabaseHandlerUpdate(DashBoardActivity.this).UpdateProfilePic(pic, id);
        }
    }

    /**
     * Decodes the photo the camera wrote to photoFile, stores it and shows it. The catch covers
     * both a null photoFile and a failed decode, because encodeFromString then receives null; in
     * that case nothing is stored and the image view is unchanged.
     */
    private void previewCapturedImage1() {

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The decoder rounds inSampleSize down to a power of two, so 12 acts as 8 and each
            // dimension shrinks eightfold. For example, a 4000x3000 photo decodes to 500x375,
            // which keeps the Base64 text stored in the database small.
            options.inSampleSize = 12;
            bitmapImg1 = BitmapFactory.decodeFile(photoFile.getPath(), options);
            storeProfilePic(encodeFromString(bitmapImg1));
            imageViewProfile.setImageBitmap(bitmapImg1);

        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }


    // Checks if external storage is available for read and write
    private boolean isExternalStorageAvailable() {
        // Only MEDIA_MOUNTED counts as available; a read-only mount (MEDIA_MOUNTED_READ_ONLY)
        // returns false, since the camera needs to write.
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * The first back press closes an open drawer. Otherwise a confirmation appears, and OK calls
     * finishAffinity, which finishes every activity of this task with the same affinity and not
     * just this screen. Cancel only closes the dialog.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(DashBoardActivity.this);
            alertDialog.setTitle("Confirm Exit");
            alertDialog.setMessage(" Do you want to Exit");
            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finishAffinity();
                }
            });
            alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            alertDialog.show();
        }
    }


    /**
     * Maps each drawer item to its screen. The list items store a "PendingListType" value before
     * opening PickUpActivity: "Delivery", "Both", "PickUp" or "PickedUp". Navigation items call
     * finish(), so going back does not return here. The drawer is closed for every item, and
     * returning true marks the item as selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        SharedPreferences preferences1 = null;
        SharedPreferences.Editor et1 = null;

        if (id == R.id.nav_Direct) {
            Intent intent = new Intent(DashBoardActivity.this, DirectPickupActivity.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_delivery) {
            //Session Maintence
            preferences1 = getSharedPreferences("Login", MODE_PRIVATE);
            et1 = preferences1.edit();
            et1.putString("PendingListType", "Delivery");
            et1.commit();
            Intent intent = new Intent(DashBoardActivity.this, PickUpActivity.class);
            startActivity(intent);
            finish();

        } else if (id == R.id.NAV_BOTH) {

            //Session Maintence
            preferences1 = getSharedPreferences("Login", MODE_PRIVATE);
            et1 = preferences1.edit();
            et1.putString("PendingListType", "Both");
            et1.commit();
            Intent intent = new Intent(DashBoardActivity.this, PickUpActivity.class);
            startActivity(intent);
            finish();

        } else if (id == R.id.nav_pickup) {
            //Session Maintence
            preferences1 = getSharedPreferences("Login", MODE_PRIVATE);
            et1 = preferences1.edit();
            et1.putString("PendingListType", "PickUp");
            et1.commit();
            Intent intent = new Intent(DashBoardActivity.this, PickUpActivity.class);
            startActivity(intent);
            finish();

        } else if (id == R.id.nav_Pickuped) {
            //Session Maintence
            preferences1 = getSharedPreferences("Login", MODE_PRIVATE);
            et1 = preferences1.edit();
            et1.putString("PendingListType", "PickedUp");
            et1.commit();
            Intent intent = new Intent(DashBoardActivity.this, PickUpActivity.class);
            startActivity(intent);
            finish();

        } else if (id == R.id.nav_languageMaseter) {

            // After confirmation, the keyword translations are downloaded with getArabic;
            // connectivity is checked again at click time, since the dialog may stay open while
            // the network changes.
            alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DashBoardActivity.this, Languagetitle, LanguageMsg, true,
                    Cancel, new CustomAlertDialog.CustomClickListener() {
                        @Override
                        public void onCustomClick() {
                        }
                    }, OK, new CustomAlertDialog.CustomClickListener() {
                        @Override
                        public void onCustomClick() {
                            if (CustomNetworkConnectivity.getInstance().checkInternetConnection(DashBoardActivity.this)) {
                                getArabic();
                            } else {
                                Toast.makeText(DashBoardActivity.this, Internet, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
            alertDialog.show();

        } else if (id == R.id.nav_changePassword) {
            Intent intent = new Intent(DashBoardActivity.this, ChangePasswordActivity.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_reconciliation) {
            Intent intent = new Intent(DashBoardActivity.this, DayReconciliationReportActivity.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_logout) {
            // On OK, the stored pickups that are not yet uploaded are sent one at a time through
            // CommonUpload with the "LogOut" tag. The progress dialog is then dismissed as soon as
            // that loop returns, and logout() is called right after.
            CustomAlertDialog.getInstance().customAlertDialog(DashBoardActivity.this, LogOut, LogoutMessages, true,
                    Cancel, new CustomAlertDialog.CustomClickListener() {
                        @Override
                        public void onCustomClick() {

                        }
                    }, OK, new CustomAlertDialog.CustomClickListener() {
                        @Override
                        public void onCustomClick() {
                            pickuponUploadList = new DatabaseHandlerSelect(DashBoardActivity.this).getPIckupedInsertedResultOnLive();
                            if (pickuponUploadList.size() > 0) {
                                if (pd != null) {
                                    pd.show();
                                }
                                for (PickupModel pickupModel : pickuponUploadList)
                                    new CommonUpload(DashBoardActivity.this, "LogOut").UploadonLive(pickupModel);
                            }
                            if (pd != null && pd.isShowing()) {
                                pd.dismiss();
                            }
                            logout();
                        }
                    }).show();
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

    public void logout() {

        if (CustomNetworkConnectivity.getInstance().checkInternetConnection(DashBoardActivity.this)) {
            HashMap<String, String> map = new HashMap<>();

            WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);

            String ip = Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());


            map.put("AccessKey", AppURLS.AccessKey);
            map.put("userID", SharedPreferencesmanager.getUserCode(DashBoardActivity.this));
            map.put("password", "");
            map.put("imeino", "");
            map.put("callType", "22");
            map.put("LoginDetailsID", String.valueOf(SharedPreferencesmanager.getLoginDetailsID(this)));
            map.put("latitude", "");
            map.put("longitude", "");
            map.put("ipAddress", ip);
            map.put("Version", "");
            map.put("LanguageCode", SharedPreferencesmanager.getLanguageCode(DashBoardActivity.this));


            if (pd != null) {
                pd.show();
            }

            CustomVolley.getInstance().postVolley(DashBoardActivity.this, AppURLS.BASEURL, map, TAG, new CustomVolley.IRequestCallbacks() {
                @Override
                public void onStringResponse(String response) {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    if (response != null && !response.isEmpty()) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("Error")) {
                                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DashBoardActivity.this, Status, jsonObject.getString("Error"), false,
                                        null, null, OK, new CustomAlertDialog.CustomClickListener() {
                                            @Override
                                            public void onCustomClick() {

                                            }
                                        });
                                alertDialog.show();
                            }
                            if (jsonObject.has("Msg")) {
                                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DashBoardActivity.this, Status, jsonObject.getString("Msg"), false,
                                        null, null, OK, new CustomAlertDialog.CustomClickListener() {
                                            @Override
                                            public void onCustomClick() {

                                            }
                                        });
                                alertDialog.show();
                            }

                            // An empty "Table" array makes getJSONObject(0) throw, so the
                            // exception dialog appears and the session is not cleared.
                            JSONArray table = jsonObject.getJSONArray("Table");
                            PickDeliveryStatusModel pickDeliveryStatusModel = new PickDeliveryStatusModel();
                            JSONObject obj = table.getJSONObject(0);
                            int status = obj.getInt("Status");
                            String msg = obj.getString("Msg");
                            if (status == 1) {
                                Toast.makeText(DashBoardActivity.this, msg, Toast.LENGTH_SHORT).show();
                                new DatabaseHandlerDelete(DashBoardActivity.this).deleteDataForPending(1);
                                SharedPreferencesmanager.removeSession(DashBoardActivity.this);
                                Intent intent = new Intent(DashBoardActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DashBoardActivity.this, Status, msg, false,
                                        null, null, OK, new CustomAlertDialog.CustomClickListener() {
                                            @Override
                                            public void onCustomClick() {
                                                alertDialog.dismiss();
                                            }
                                        });
                                alertDialog.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DashBoardActivity.this, Status, e.toString(), false,
                                    null, null, OK, new CustomAlertDialog.CustomClickListener() {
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
                    alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DashBoardActivity.this, Status, error.toString(), false,
                            null, null, OK, new CustomAlertDialog.CustomClickListener() {
                                @Override
                                public void onCustomClick() {
                                    alertDialog.dismiss();
                                }
                            });
                    alertDialog.show();
                }
            });
        } else {
            Toast.makeText(this, Internet, Toast.LENGTH_SHORT).show();
        }
    }




    /**
     * Sends the installed version name (set in onCreate) and shows the server's VersionMsg under
     * the app version. The count fields of the first "Table" row are parsed into the model, but
     * only VersionMsg reaches the screen; the dashboard counts come from getCountTotal.
     */
    public void getCount() {

        if (CustomNetworkConnectivity.getInstance().checkInternetConnection(DashBoardActivity.this)) {
            HashMap<String, String> map = new HashMap<>();

            WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);

            String ip = Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());


            map.put("AccessKey", AppURLS.AccessKey);
            map.put("userID", SharedPreferencesmanager.getUserCode(DashBoardActivity.this));
            map.put("password", "");
            map.put("imeino", "");
            map.put("callType", "2");
            map.put("latitude", "");
            map.put("longitude", "");
            map.put("ipAddress", ip);
            map.put("orderNo", "");
            map.put("awbNo", "");
            map.put("Version", versionName);
            map.put("actualWeight", "");
            map.put("collectionAmount", "");
            map.put("shipmentStatus", "");
            map.put("image1", "");
            map.put("image2", "");
            map.put("image3", "");
            map.put("image4", "");
            map.put("image1Type", "");
            map.put("image2Type", "");
            map.put("image3Type", "");
            map.put("image4Type", "");
            map.put("LanguageCode", SharedPreferencesmanager.getLanguageCode(DashBoardActivity.this));


            // The same progress dialog is shown by getCount, getPacketInfoOnIEMI and getLanguage,
            // which all start in onCreate, so the first response to arrive hides it while the
            // others may still be pending.
            if (pd != null) {
                pd.show();
            }

            CustomVolley.getInstance().postVolley(DashBoardActivity.this, AppURLS.BASEURL, map, TAG, new CustomVolley.IRequestCallbacks() {
                @Override
                public void onStringResponse(String response) {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    if (response != null && !response.isEmpty()) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("Error")) {
                                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DashBoardActivity.this, Status, jsonObject.getString("Error"), false,
                                        null, null, OK, new CustomAlertDialog.CustomClickListener() {
                                            @Override
                                            public void onCustomClick() {

                                            }
                                        });
                                alertDialog.show();
                            }
                            if (jsonObject.has("Msg")) {
                                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DashBoardActivity.this, Status, jsonObject.getString("Msg"), false,
                                        null, null, OK, new CustomAlertDialog.CustomClickListener() {
                                            @Override
                                            public void onCustomClick() {

                                            }
                                        });
                                alertDialog.show();
                            }

                            JSONArray table = jsonObject.getJSONArray("Table");
                            PickDeliveryStatusModel pickDeliveryStatusModel = new PickDeliveryStatusModel();
                            // All five keys must be present in the first row, because a missing
                            // one throws before tv_AppVersion is updated.
                            JSONObject obj = table.getJSONObject(0);
                            pickDeliveryStatusModel.TotalPickUp = obj.getString("TotalPickUp");
                            pickDeliveryStatusModel.TotalDelivery = obj.getString("TotalDelivery");
                            pickDeliveryStatusModel.TotalPickedUp = obj.getString("TotalPickedUp");
                            pickDeliveryStatusModel.TotalDelivered = obj.getString("TotalDelivered");
                            pickDeliveryStatusModel.VersionMsg = obj.getString("VersionMsg");
                            tv_AppVersion.setText(pickDeliveryStatusModel.VersionMsg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DashBoardActivity.this, Status, e.toString(), false,
                                    null, null, OK, new CustomAlertDialog.CustomClickListener() {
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
                    alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DashBoardActivity.this, Status, error.toString(), false,
                            null, null, OK, new CustomAlertDialog.CustomClickListener() {
                                @Override
                                public void onCustomClick() {
                                    alertDialog.dismiss();
                                }
                            });
                    alertDialog.show();
                }
            });
        } else {
            Toast.makeText(this, Internet, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Downloads the courier's pending pickup and delivery packets, parses the whole list, then
     * replaces the local pending records and recounts. Offline it does nothing and shows no
     * message, so callers that need a fallback (as onCreate does) must handle that case
     * themselves.
     */
    public void getPacketInfoOnIEMI() {
        if (CustomNetworkConnectivity.getInstance().checkInternetConnection(DashBoardActivity.this)) {
            final HashMap<String, String> map = new HashMap<>();

            map.put("AccessKey", AppURLS.AccessKey);
            map.put("userID", SharedPreferencesmanager.getUserCode(this));
            map.put("password", "");
            map.put("imeino", "");
            map.put("callType", "18");
            map.put("latitude", "");
            map.put("longitude", "");
            map.put("ipAddress", "");
            map.put("orderNo", "");
            map.put("awbNo", "");
            map.put("actualWeight", "");
            map.put("collectionAmount", "");
            map.put("shipmentStatus", "");
            map.put("image1", "");
            map.put("image2", "");
            map.put("image3", "");
            map.put("image4", "");
            map.put("image1Type", "");
            map.put("image2Type", "");
            map.put("image3Type", "");
            map.put("image4Type", "");
            map.put("LanguageCode", SharedPreferencesmanager.getLanguageCode(DashBoardActivity.this));

            if (pd != null) {
                pd.show();
            }
            CustomVolley.getInstance().postVolley(DashBoardActivity.this, AppURLS.BASEURL, map, TAG, new CustomVolley.IRequestCallbacks() {
                @Override
                public void onStringResponse(String response) {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    if (response != null && !response.isEmpty()) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("Error")) {
                                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DashBoardActivity.this, Status, jsonObject.getString("Error"), false,
                                        null, null, OK, new CustomAlertDialog.CustomClickListener() {
                                            @Override
                                            public void onCustomClick() {

                                            }
                                        });
                                alertDialog.show();
                            }
                            if (jsonObject.has("Msg")) {
                                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DashBoardActivity.this, Status, jsonObject.getString("Msg"), false,
                                        null, null, OK, new CustomAlertDialog.CustomClickListener() {
                                            @Override
                                            public void onCustomClick() {

                                            }
                                        });
                                alertDialog.show();
                            }

                            JSONArray table = jsonObject.getJSONArray("Table");
                            List<PickupModel> models = new ArrayList<>();
                            for (int i = 0; i < table.length(); i++) {
                                JSONObject obj = table.getJSONObject(i);
                                PickupModel model = new PickupModel();
                                model.OrderNo = obj.getString("OrderNo");
                                model.PickupDelivery = obj.getString("PickupDelivery");
                                // Pickup rows ("P", compared case-insensitively) put AwbNo into
                                // PickupAwbNo and also need integer "Estimated_Weight" and
                                // "AwbNoCount" plus "EntryType". Every other row only fills AWBNo.
                                // A non-numeric value in an integer field throws, and the broad
                                // catch below turns that into a dialog before any record is
                                // deleted.
                                if (model.PickupDelivery.equalsIgnoreCase("P")) {
                                    model.PickupAwbNo = obj.getString("AwbNo");
                                    model.Estimated_Weight = obj.getInt("Estimated_Weight");
                                    model.EntryType = obj.getString("EntryType");
                                    model.AwbNocount = obj.getInt("AwbNoCount");
                                } else {
                                    model.AWBNo = obj.getString("AwbNo");
                                }
                                model.Shipper_Collection_Amount = obj.getString("Shipper_Collection_Amount");
                                model.ShowList1 = obj.getString("ShowList1");
                                model.Shipper_Tel_Num = obj.getString("PhoneNo");
                                // The server's row order becomes a 1-based sequence stored as
                                // text: the first row gets "1" and the third gets "3".
                                model.OrderofPacket = String.valueOf(i + 1);
                                model.Markerhint = obj.getString("MarkerHints");
                                model.ISCollectionAmount = obj.getInt("IsCollectionAmount");
                                model.Latitude = obj.getString("Latitude");
                                model.Longitude = obj.getString("Longitude");


                                models.add(model);

                            }
                            // Replace the pending records with the server's list, once all of it is read
                            new DatabaseHandlerDelete(DashBoardActivity.this).deleteDataForPending(1);
                            for (PickupModel model : models)
                                new DatabaseHandlerInsert(DashBoardActivity.this).addRecordIntoPickup(model);
                            // Recounting after the inserts makes the dashboard reflect the list
                            // just stored; a failure earlier in the try skips this and leaves the
                            // old counts showing.
                            getCountTotal();
                        } catch (Exception e) {
                            e.printStackTrace();
                            alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DashBoardActivity.this, Status, e.toString(), false,
                                    null, null, OK, new CustomAlertDialog.CustomClickListener() {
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
                    error.getMessage();
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DashBoardActivity.this, Status, error.toString(), false,
                            null, null, OK, new CustomAlertDialog.CustomClickListener() {
                                @Override
                                public void onCustomClick() {
                                    alertDialog.dismiss();
                                }
                            });
                    alertDialog.show();

                }
            });
        }
    }
}
