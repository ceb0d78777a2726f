/*
 * Lets the user build a list of AwbNo values for one order, by typing or scanning, and then save
 * them together as one bulk pickup. onCreate wires the views, reads OrderNo, EntryType and
 * AwbNoCount from the launching intent, and loads translated labels. The add button runs
 * checkEntry, then appends to deatilModelList, which DetailAdapter shows and lets rows be deleted
 * from. The toolbar save first asks the fused location client for the last location, then
 * saveEntry writes the joined list to the local database and, when online, uploadOnLive posts it
 * to the server. Every exit path returns to PickUpActivity with Type set to Pickup.
 */
package sipl.APS.base.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.location.Location;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sipl.APS.R;
import sipl.APS.base.Sharedprefs.SharedPreferencesmanager;
import sipl.APS.base.commonclasses.CustomAlertDialog;
import sipl.APS.base.commonclasses.CustomNetworkConnectivity;
import sipl.APS.base.commonclasses.CustomVolley;
import sipl.APS.base.models.DeatilModel;
import sipl.APS.base.models.PickupModel;
import sipl.APS.base.sqlite.DatabaseHandlerSelect;
import sipl.APS.base.urls.AppURLS;
import sipl.APS.base.sqlite.DatabaseHandlerUpdate;

public class BulkPickupActivity extends AppCompatActivity {
    /**
     * Passed to setDesiredBarcodeFormats in startBarcodeScanner; nothing in this class adds
     * formats to it.
     */
    List<String> barcodeFormat=new ArrayList<>();
    /**
     * Uses IntentIntegrator's own request code, so onActivityResult can pick out the scanner's
     * result by this value.
     */
    private static final int BAR_SCANNER_CODE = IntentIntegrator.REQUEST_CODE;



    private Toolbar toolbar;
    TextView toolbar_title;
    EditText txt_AWBNoP;
    Button btnAdd,btnReset;
    LinearLayout linearDetail;
    RecyclerView recycleDetail;
    private DatabaseHandlerSelect dbSelect;
    LinearLayoutManager linearLayoutManager;
    /**
     * The entries added so far. DetailAdapter holds this same list object, so deleting a row
     * changes what checkEntry and saveEntry later read.
     */
    private List<DeatilModel> deatilModelList=new ArrayList<>();
    private  DetailAdapter detailAdapter;
    ImageButton toolbar_save,imgBt_scan;
    Dialog pd;
    /**
     * Names ending in "s" hold the English source text, which doubles as the lookup key; the names
     * without "s" receive the translated text from getChangeTextonLabels, and the dialogs and
     * toasts use those.
     */
    String JordanPost="",Statuss="",Status="",OK="",Oks="",Internets="",Internet="";
    String Orders="",OrderMsg="",listmsg="",listmsgs="";
    String Cancels="",Cancel="";
    /**
     * Both start at 0 and keep that value when no usable fix arrives, in which case they are saved
     * and sent as "0.0".
     */
    public double latitude = 0, longitude = 0;
    private  String OrderNo="";
    public final String APP_TAG = BulkPickupActivity.class.getSimpleName();
    private AlertDialog alertDialog;
    private String EntryType="";
    /**
     * Upper limit on entries, taken from the intent. When the extra is missing it stays 0, and
     * checkEntry then refuses every add, because 0 <= size holds even for an empty list.
     */
    int AwbNoCount=0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call, including the toolbar lookup just
        // below.
        setContentView(R.layout.activity_bulk_pickup);
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if(toolbar!=null) {

            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // The English texts assigned in this block are the keys that getChangeTextonLabels
            // looks up, and that method also uses dbSelect, so this block has to run before it.
            dbSelect = new DatabaseHandlerSelect(BulkPickupActivity.this);
            linearLayoutManager = new LinearLayoutManager(BulkPickupActivity.this);
            JordanPost="SPEX Express";
            Statuss="Status";

            Oks="Ok";
            Orders="The OrderNo has been saved successfully";
            Internets = "Internet connection Unavailable, Please Update Later";
            listmsgs = "Please Scan the AwbNo First before Save.";
            Cancels = "CANCEL";
        }
        // findViewById must run before clickListner, which attaches listeners to the views it
        // finds; getIntents fills EntryType and AwbNoCount before the user can press Add.
        findViewById();
        getIntents();
        clickListner();
        getChangeTextonLabels();
    }

    /**
     * Copies the optional extras. A missing extra leaves the field at its default: "" for the
     * strings, 0 for AwbNoCount.
     */
    private void getIntents() {
        if(getIntent()!=null){
            if(getIntent().getStringExtra("OrderNo")!=null){
                OrderNo=getIntent().getStringExtra("OrderNo");
            }
            if(getIntent().getStringExtra("EntryType")!=null){
                EntryType=getIntent().getStringExtra("EntryType");
            }
            if(getIntent().getIntExtra("AwbNoCount",0)!=0){
                AwbNoCount=getIntent().getIntExtra("AwbNoCount",0);
            }
        }
    }

    private void clickListner() {
        imgBt_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startBarcodeScanner();
            }
        });

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkEntry()){
                    // "Request" entries, compared ignoring case, are added without a database
                    // lookup. Any other EntryType must pass checkPickupAwbNo against the local
                    // pickup data first.
                    if(EntryType.equalsIgnoreCase("Request")){
                        DeatilModel deatilModel=new DeatilModel();
                        deatilModel.AwbNo=txt_AWBNoP.getText().toString().trim();
                        deatilModel.IsScanned="Yes";
                        deatilModelList.add(deatilModel);
                        if(deatilModelList.size()>0){
                            // After a successful add, the input is cleared and the list view is
                            // rebuilt so that the new row appears.
                            reSet();
                            setAdapter();
                        }
                    }else{
                       boolean isExist= new DatabaseHandlerSelect(BulkPickupActivity.this).checkPickupAwbNo(txt_AWBNoP.getText().toString().trim());
                        if(isExist){
                            DeatilModel deatilModel=new DeatilModel();
                            deatilModel.AwbNo=txt_AWBNoP.getText().toString().trim();
                            deatilModel.IsScanned="Yes";
                            deatilModelList.add(deatilModel);
                            if(deatilModelList.size()>0){
                                reSet();
                                setAdapter();
                            }
                        }else{
                            Toast.makeText(BulkPickupActivity.this, "This AwbNo. is not Assigned to you", Toast.LENGTH_SHORT).show();
                        }

                    }


                }
            }
        });

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reSet();
            }
        });

        toolbar_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saving needs at least one entry; otherwise the translated listmsg is shown and
                // nothing is written.
                if(deatilModelList.size()>0){

                    registerForLocationUpdates();
                }else{
                    Toast.makeText(BulkPickupActivity.this, listmsg, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Builds a new layout manager and adapter on every call, both bound to the activity's list,
     * and hides the detail section when the list is empty.
     */
    private void setAdapter() {
        if(deatilModelList.size()>0){
            linearDetail.setVisibility(View.VISIBLE);
            linearLayoutManager = new LinearLayoutManager(BulkPickupActivity.this);
            detailAdapter = new DetailAdapter(BulkPickupActivity.this, deatilModelList);
            recycleDetail.setLayoutManager(linearLayoutManager);
            recycleDetail.setAdapter(detailAdapter);
            detailAdapter.notifyDataSetChanged();

        }else{
            linearDetail.setVisibility(View.GONE);
        }

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed(); // return to the pickup screen
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onBackPressed()
    {
        // CLEAR_TOP brings an existing PickUpActivity in the task to the front instead of stacking
        // a new one, and finish removes this screen. The home button and both success dialogs lead
        // to the same screen.
        Intent pickupIntent=new Intent(BulkPickupActivity.this, PickUpActivity.class);

        pickupIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        pickupIntent.putExtra("Type","Pickup");
        startActivity(pickupIntent);
        finish();
    }



    /**
     * Launches the ZXing scan using CustomScannerActivity with the orientation unlocked. The
     * scanned text comes back through onActivityResult under BAR_SCANNER_CODE.
     */
    public void startBarcodeScanner() {
       new IntentIntegrator(this).setOrientationLocked(false)
                .setBarcodeImageEnabled(false)
                .setDesiredBarcodeFormats(barcodeFormat)
                .setCaptureActivity(CustomScannerActivity.class).initiateScan();

    }
    /**
     * The toolbar field must already be assigned, because the save button and the title are looked
     * up inside it.
     */
    private void findViewById()
    {
        txt_AWBNoP=(EditText)findViewById(R.id.txt_AWBNoP);

        btnAdd=(Button)findViewById(R.id.btnAdd);
        btnReset=(Button)findViewById(R.id.btnReset);

        recycleDetail=(RecyclerView)findViewById(R.id.recycleDetail);
        imgBt_scan=(ImageButton)findViewById(R.id.imgBt_scan);
        toolbar_save=(ImageButton)toolbar.findViewById(R.id.toolbar_save);
        toolbar_title=(TextView)toolbar.findViewById(R.id.toolbar_title);
        linearDetail=(LinearLayout)findViewById(R.id.linearDetail);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only results for the scanner's request code that carry an intent are handled; all other
        // results are ignored.
        if (requestCode == BAR_SCANNER_CODE && intent != null) {

            try {
                IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
                // Puts the screen back in portrait after the scanner, which ran with orientation
                // unlocked.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//Screen Angle
                String data=result.getContents();

                    // The scanned text replaces whatever is in the field. It is not added to the
                    // list until the user presses Add, so checkEntry still validates it.
                    if (txt_AWBNoP.isEnabled()) {
                        txt_AWBNoP.setText(data);

                }

            } catch (Exception e) {
                // Any failure while parsing the result is swallowed, and the field keeps its
                // previous text.
                e.getMessage();
            }
        }
    }

    private void reSet() {
        txt_AWBNoP.getText().clear();
    }

    /**
     * Returns true only when the typed AwbNo may be added. The checks run in this order: empty
     * input, then, outside "Request", a duplicate test, then the count limit. The first failure
     * shows a toast and moves focus back to the field.
     */
    private boolean checkEntry() {
        if(EntryType.equalsIgnoreCase("Request")){
            if(txt_AWBNoP!=null && txt_AWBNoP.getText().toString().trim().isEmpty()){
                Toast.makeText(this, "Please Enter AwbNo!", Toast.LENGTH_LONG).show();
                txt_AWBNoP.requestFocusFromTouch();
                return false;
            }
            // This refuses the add once the list already holds AwbNoCount entries, the count that
            // the pending row hands on from its details button or its BulkPickup link. For
            // example, with a count of 3 and 3 entries, a fourth is rejected.
            if(AwbNoCount<=deatilModelList.size()){
                    Toast.makeText(this, "You Cannot use More than "+(AwbNoCount)+"AwbNo.", Toast.LENGTH_SHORT).show();
                    txt_AWBNoP.requestFocusFromTouch();
                    return false;

            }
        }else{
            if(txt_AWBNoP!=null && txt_AWBNoP.getText().toString().trim().isEmpty()){
                Toast.makeText(this, "Please Enter AwbNo!", Toast.LENGTH_LONG).show();
                txt_AWBNoP.requestFocusFromTouch();
                return false;
            }
            // Duplicates are matched ignoring case after trimming. For example, "ab12" is rejected
            // when "AB12" is already listed. The "Request" branch has no duplicate test.
            if(txt_AWBNoP!=null && !txt_AWBNoP.getText().toString().trim().isEmpty() && (deatilModelList.size()>0) ){
                for(DeatilModel detailmodel:deatilModelList){
                    if(detailmodel.AwbNo.equalsIgnoreCase(txt_AWBNoP.getText().toString().trim())){
                        Toast.makeText(this, "This AwbNo is already Scanned!", Toast.LENGTH_LONG).show();
                        txt_AWBNoP.requestFocusFromTouch();
                        return false;
                    }
                }
            }
            // With AwbNoCount 2 and two entries listed, 2 <= 2 holds, so a third entry is refused.
            if(AwbNoCount<=deatilModelList.size()){
                Toast.makeText(this, "You cannot use More than "+AwbNoCount, Toast.LENGTH_SHORT).show();
                txt_AWBNoP.requestFocusFromTouch();
                return false;

            }
        }

        return true;

    }



    /**
     * Shows each entry's AwbNo and IsScanned text with a delete button. It works on the same list
     * object the activity holds, not on a copy.
     */
    public class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.ViewHolder>
    {
        Context context;
        List<DeatilModel> deatilModelList;

        public DetailAdapter(Context context, List<DeatilModel> deatilModelList)
        {
            this.context = context;
            this.deatilModelList = deatilModelList;

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The root of the bulkpickup layout is cast to CardView, so that layout's root element
            // has to be a CardView.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bulkpickup, parent, false);

            CardView cardView = (CardView) view;
            return new ViewHolder(cardView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position)
        {
            // The position is captured when the row is bound. The delete handler removes by this
            // index.
            final int pos = position;
           final DeatilModel deatilModel=deatilModelList.get(pos);
               holder.tv_IsScanned.setText(deatilModel.IsScanned);
               holder.tv_AwbNo.setText(deatilModel.AwbNo);
               holder.img_delete.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       // Asks for confirmation using the translated Cancel and OK labels. The
                       // Cancel handler does nothing, so the row stays.
                       alertDialog = CustomAlertDialog.getInstance().customAlertDialog(context, "Delete", "Do You Want to Delete?", true,
                               Cancel, new CustomAlertDialog.CustomClickListener() {
                                   @Override
                                   public void onCustomClick() {

                                   }
                               }, OK, new CustomAlertDialog.CustomClickListener() {
                                   @Override
                                   public void onCustomClick() {
                                       if (deatilModelList.size() > 0) {

                                           // Removes from the shared list, then notifies the
                                           // activity's current adapter, so every row is rebound
                                           // with fresh positions.
                                           deatilModelList.remove(pos);
                                           detailAdapter.notifyDataSetChanged();
                                       }
                                       // Hides the detail section once the last entry is deleted.
                                       if(deatilModelList.size()==0){
                                           linearDetail.setVisibility(View.GONE);
                                       }else {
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

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_AwbNo, tv_IsScanned;
            ImageView img_delete;

            private ViewHolder(View itemView) {


                super(itemView);
                tv_AwbNo=itemView.findViewById(R.id.tv_AwbNo);
                tv_IsScanned=itemView.findViewById(R.id.tv_IsScanned);
                img_delete=itemView.findViewById(R.id.img_delete);


            }
        }
    }
    /**
     * Created lazily from the application context on first use and reused after that.
     */
    private FusedLocationProviderClient mFusedLocationClient;

    private FusedLocationProviderClient getFusedLocationProviderClient() {
        if (mFusedLocationClient == null) {
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this.getApplicationContext());
        }

        return mFusedLocationClient;
    }


    void registerForLocationUpdates() {
        FusedLocationProviderClient client = getFusedLocationProviderClient();
        Looper looper = Looper.myLooper();
        if (client != null) {
            try {
                // The save happens inside this callback, also when the location task fails. If
                // getLastLocation throws SecurityException, the save runs without a new fix.
                client.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {
                        // A fix is used only when the task succeeded and its longitude is
                        // non-zero. Otherwise latitude and longitude keep their earlier values,
                        // which are 0 if no fix was taken before.
                        Location location = task.isSuccessful() ? task.getResult() : null;
                        if (location != null && location.getLongitude() != 0) {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                            saveEntry();

                        } else {
                            saveEntry();

                        }

                    }
                });
            } catch (SecurityException ex) {
                ex.getMessage();
                saveEntry();

            }
        }
    }

    /**
     * Joins the entries in list order into one comma-separated PickupAwbNo. For example, A1, B2
     * and C3 become "A1,B2,C3". The joined record is stored locally first, and only a positive
     * result from updateBulkPickup lets the later steps run.
     */
    private void saveEntry() {
        PickupModel pickupModel = new PickupModel();
        try {
            if (deatilModelList.size() > 0) {
                pickupModel.PickupAwbNo = "";
                for (DeatilModel p : deatilModelList) {
                    if (pickupModel.PickupAwbNo.isEmpty()) {
                        pickupModel.PickupAwbNo = p.AwbNo;
                    } else {
                        pickupModel.PickupAwbNo = pickupModel.PickupAwbNo + "," + p.AwbNo;
                    }
                }
            }
            pickupModel.OrderNo=OrderNo;
            pickupModel.CurrentLatitude =String.valueOf(latitude);
            pickupModel.CurrenLongitude =String.valueOf(longitude);
            pickupModel.Ecode = SharedPreferencesmanager.getUserCode(BulkPickupActivity.this);
            // The stored record is tagged "Bulk" whatever EntryType this screen was opened with.
            pickupModel.EntryType="Bulk";
            long saveEntry = new DatabaseHandlerUpdate(BulkPickupActivity.this).updateBulkPickup(pickupModel);

            if (saveEntry > 0) {
                //update status
                long isUpdated=1;
                if(AwbNoCount==deatilModelList.size()){
                     isUpdated = new DatabaseHandlerUpdate(BulkPickupActivity.this).upDatePickupStatus(pickupModel.OrderNo);
                    Log.e("status",String.valueOf(isUpdated));
                }
                if (isUpdated > 0) {

                    boolean checkInternet = CustomNetworkConnectivity.getInstance().checkInternetConnection(BulkPickupActivity.this);
                    // When online, the record is uploaded. When offline, the local copy stays in
                    // place, a toast and a dialog with the translated save message are shown, and
                    // OK returns to the pickup screen.
                    if (checkInternet) {
                        //Upload on Live
                        uploadOnLive(pickupModel);
                    } else {
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                        Toast.makeText(BulkPickupActivity.this, Internet, Toast.LENGTH_SHORT).show();

                        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(BulkPickupActivity.this, Status, OrderMsg, false,
                                null, null, OK, new CustomAlertDialog.CustomClickListener() {
                                    @Override
                                    public void onCustomClick() {
                                        Intent intent = new Intent(BulkPickupActivity.this, PickUpActivity.class);
                                        intent.putExtra("Type","Pickup");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                        finish();


                                    }
                                });
                        alertDialog.show();

                    }
                }
            }


        }catch (Exception ex){
            ex.printStackTrace();
        }

    }
    /**
     * Replaces each label with its translation, looked up in the local database by its English
     * text. dbSelect must already exist when this runs.
     */
    private void getChangeTextonLabels() {
        JordanPost = dbSelect.getLanguageData(JordanPost);
        Status = dbSelect.getLanguageData(Statuss);
        OK=dbSelect.getLanguageData(Oks);
        OrderMsg=dbSelect.getLanguageData(Orders);
        listmsg=dbSelect.getLanguageData(listmsgs);
        Cancel=dbSelect.getLanguageData(Cancels);
        Internet=dbSelect.getLanguageData(Internets);

    }
    /**
     * Posts the joined AwbNo list with the order number, the location, the user code and the
     * device's Wi-Fi IP address, which Formatter turns from an int into dotted form.
     */
    private void uploadOnLive(PickupModel pickupModel) {
        HashMap<String, String> params = new HashMap<String, String>();
        WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
        String ipAddress = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        params.put("AccessKey", AppURLS.AccessKey);
        params.put("userID", SharedPreferencesmanager.getUserCode(this));
        params.put("password", "");
        params.put("AwbNo", pickupModel.PickupAwbNo);
        params.put("callType", "25");
        params.put("Latitude", String.valueOf(latitude));
        params.put("Longitude", String.valueOf(longitude));
        params.put("ipAddress", ipAddress);
        params.put("OrderNo",OrderNo);

        // pd is shown only when it is not null; the response handlers dismiss it the same way
        // before showing any dialog.
        if (pd != null)
            pd.show();

        CustomVolley.getInstance().postVolley(this,AppURLS.BASEURL, params,APP_TAG, new CustomVolley.IRequestCallbacks() {
            @Override
            public void onStringResponse(String response) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                if (response != null && !response.isEmpty()) {
                    try {
                        JSONObject object = new JSONObject(response);
                        // Dialogs for "Error" and "Msg" are shown, but parsing goes on. If "Table"
                        // is missing, getJSONArray throws and the catch block shows the exception
                        // text instead.
                        if (object.has("Error")) {
                            alertDialog = CustomAlertDialog.getInstance().customAlertDialog(BulkPickupActivity.this,
                                    Status,
                                    object.getString("Error"), false, null,
                                    null, OK, new CustomAlertDialog.CustomClickListener() {
                                        @Override
                                        public void onCustomClick() {

                                        }
                                    });
                            alertDialog.show();
                        }

                        if (object.has("Msg")) {
                            alertDialog = CustomAlertDialog.getInstance().customAlertDialog(BulkPickupActivity.this,
                                    Status,
                                    object.getString("Msg"), false, null,
                                    null, OK, new CustomAlertDialog.CustomClickListener() {
                                        @Override
                                        public void onCustomClick() {

                                        }
                                    });
                            alertDialog.show();
                        }

                        JSONArray table = object.getJSONArray("Table");
                        // Each row whose Status is 1 marks its own OrderNo as picked up in the
                        // local database, but only when the list holds exactly AwbNoCount entries.
                        for (int i = 0; i < table.length(); i++) {
                            JSONObject cscObj = table.getJSONObject(i);
                            int status = cscObj.getInt("Status");
                            if (status == 1) {
                                //update
                                if (AwbNoCount == deatilModelList.size()) {
                                    new DatabaseHandlerUpdate(BulkPickupActivity.this).upDatePickupStatusbyOrderNo(cscObj.getString("OrderNo"));
                                }
                            }
                        }

                        // The first row alone decides the closing dialog. When its Status string
                        // equals "1", OK returns to the pickup screen; otherwise the user stays
                        // here. An empty Table makes getJSONObject(0) throw, which is handled in
                        // the catch block below.
                        final JSONObject object1 = table.getJSONObject(0);
                        if (object1.getString("Status").equalsIgnoreCase("1")) {
                            alertDialog = CustomAlertDialog.getInstance().customAlertDialog(BulkPickupActivity.this, Status,
                                    object1.getString("Msg"), false, null,
                                    null, OK, new CustomAlertDialog.CustomClickListener() {
                                        @Override
                                        public void onCustomClick() {
                                            Intent intent = new Intent(BulkPickupActivity.this, PickUpActivity.class);
                                            intent.putExtra("Type","Pickup");
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                            finish();


                                        }
                                    });
                            alertDialog.show();

                        } else {
                            alertDialog = CustomAlertDialog.getInstance().customAlertDialog(BulkPickupActivity.this, Status,
                                    object1.getString("Msg"), false, null,
                                    null, OK, new CustomAlertDialog.CustomClickListener() {
                                        @Override
                                        public void onCustomClick() {


                                        }
                                    });
                            alertDialog.show();
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                        // Shows the exception text in the status dialog, so a response that is not
                        // JSON or has the wrong shape ends here.
                        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(BulkPickupActivity.this, Status,
                                e.toString(), false, null,
                                null, OK, new CustomAlertDialog.CustomClickListener() {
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
            public void onErrorResponse(VolleyError Error) {
                // A network or server error closes the progress dialog and shows the Volley error
                // text. The local record written by saveEntry is kept.
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(BulkPickupActivity.this, Status,
                        Error.toString(), false, null,
                        null, OK, new CustomAlertDialog.CustomClickListener() {
                            @Override
                            public void onCustomClick() {
                                alertDialog.dismiss();

                            }
                        });
                alertDialog.show();
            }
        });
    }

    /**
     * Shows msg in a status dialog with the translated title and OK label, and dismisses it on OK.
     */
    public void showMessage(String msg) {
        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(BulkPickupActivity.this, Status,
                msg, false, null,
                null, OK, new CustomAlertDialog.CustomClickListener() {
                    @Override
                    public void onCustomClick() {
                        alertDialog.dismiss();

                    }
                });
        alertDialog.show();
    }
}
