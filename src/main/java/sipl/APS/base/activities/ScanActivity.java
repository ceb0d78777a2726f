/*
 * A screen where a user types an AWB number, keys it in from an external device, or camera-scans
 * it, then posts it to the server one at a time. Localized labels are read from a local database
 * by key in onCreate, after the views are bound. Key presses from an external device are appended
 * to the text field. Otherwise, focusing the field or an accepted post opens the ZXing capture
 * screen, whose result comes back in onActivityResult and fills the field. The scan button hands
 * the field to scannedPacket, which posts it with Volley and, for each accepted row, adds the
 * server's message to the list shown by the inner adapter. The check flag, the field and that list
 * are the state these paths share.
 */
package sipl.APS.base.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.barcode.BarcodeDetector;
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
import sipl.APS.base.urls.AppURLS;
import sipl.APS.base.sqlite.DatabaseHandlerSelect;

public class ScanActivity extends AppCompatActivity {
    public static final String TAG = ScanActivity.class.getSimpleName();
    LinearLayoutManager linearLayoutManager;
    SurfaceView surfaceView;
    String intentData = "";

    EditText txtScanedAwbNo;
    ImageButton btnClose,btnScan,btnUpload;
    CheckBox chkExternalDevice;
    RecyclerView recyclerViewAwbNo;

    private AlertDialog alertDialog;
    private Dialog pd;
    private BarcodeDetector barcodeDetector;
    private DatabaseHandlerSelect dbSelect;

    /**
     * Messages from rows the server accepted, in arrival order; cleared in onCreate and shared by
     * reference with each adapter built in scannedPacket.
     */
    List<String> awnNoScan = new ArrayList<>();
    /**
     * Passed to the scanner as the wanted formats; nothing in this class adds to it.
     */
    List<String> barcodeFormat =  new ArrayList<>();

    /**
     * Each key field holds the lookup text given to getLanguageData, and its partner holds the
     * localized result, which stays empty until getChangeTextonLabel runs.
     */
    private String statusKey = "", Status = "", OK = "",okKey = "";
    private String AwbNoScan = "",awbNoScanKey = "";
    private String checkboxKey = "",closeKey = "",doneKey = "";
    private String titleKey = "",title = "";

    private static final int REQUEST_CAMERA_PERMISSION = 201;
    /**
     * The request code the ZXing integrator uses, so onActivityResult can pick out its result.
     */
    private static final int BAR_SCANNER_CODE = IntentIntegrator.REQUEST_CODE;
    private CameraSource cameraSource;
    /**
     * Key buffer for onKeyDown; it is emptied after each keystroke.
     */
    private String barcode = "";
    /**
     * Gates the focus-triggered scanner. It starts true, and scannedPacket sets it to false after
     * an accepted row; nothing in this class sets it back, so after that only direct
     * startBarcodeScanner calls open the camera.
     */
    private boolean check = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_scan);

        try {
            awnNoScan.clear();
            // Binds the views and creates dbSelect, so it must run before getChangeTextonLabel,
            // which reads through dbSelect and sets the checkbox text.
            getControls();

            statusKey = "Status";
            okKey = "Ok";

            // The English text doubles as the lookup key; the prompt toast shows whatever
            // getLanguageData returns for this string.
            awbNoScanKey = "Please Scan or Enter the AwbNo!";
            checkboxKey = "External Device";
            closeKey = "Close";
            doneKey = "Done";
            titleKey = "SkyPan";

            getChangeTextonLabel();

            // With FEATURE_NO_TITLE the support action bar may be absent, so the title is set only
            // when one exists.
            if(getSupportActionBar() != null) {
                getSupportActionBar().setTitle(title);
            }

            String externalDevice = SharedPreferencesmanager.getExternalDevice(ScanActivity.this);
            // Only the stored value YES, in any letter case, starts the box checked; any other
            // value leaves it unchecked.
            if (externalDevice.equalsIgnoreCase("YES")) {
                chkExternalDevice.setChecked(true);
            } else {
                chkExternalDevice.setChecked(false);
            }

            // The focus listener is attached while the box is unchecked, from the stored setting
            // on, and removed when it is checked. While it is attached, focusing the AWB field
            // opens the camera scanner for as long as the check flag is true.
            CompoundButton.OnCheckedChangeListener externalDeviceListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) {
                        txtScanedAwbNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (hasFocus) {
                                    if (check) {
                                        startBarcodeScanner();
                                    }
                                }
                            }
                        });
                    } else {
                        txtScanedAwbNo.setOnFocusChangeListener(null);
                    }
                }
            };
            chkExternalDevice.setOnCheckedChangeListener(externalDeviceListener);
            // The setChecked calls above ran before any listener was attached, so the listener is
            // called once by hand to match the focus behaviour to the stored state.
            externalDeviceListener.onCheckedChanged(chkExternalDevice, chkExternalDevice.isChecked());

            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            btnUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            btnScan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The emptiness test is on the raw text, while the value sent is trimmed.
                    if(!txtScanedAwbNo.getText().toString().isEmpty()){
                        scannedPacket(txtScanedAwbNo.getText().toString().trim());
                    }else {
                        Toast.makeText(ScanActivity.this, AwbNoScan, Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } catch (Exception e) {
            // Status and OK may still be empty here if the failure came before
            // getChangeTextonLabel, giving a dialog with an empty title.
            alertDialog = CustomAlertDialog.getInstance().customAlertDialog(ScanActivity.this, Status, e.toString(), false, null, null, OK, new CustomAlertDialog.CustomClickListener() {
                @Override
                public void onCustomClick() {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        }

    }

    // Collects key input from an external scanner device into the AWB field
    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        // Only ACTION_DOWN adds to the buffer. event.getNumber() gives the numeric character
        // printed on the key, or '\0' for a key with none (Back, volume), which gets the normal
        // handling.
        if (event.getNumber() == 0)
            return super.onKeyDown(keycode, event);
        if (event.getAction() == KeyEvent.ACTION_DOWN)
            barcode += event.getNumber();

        Log.e("Barcode", "" + barcode);

        // The buffer always holds at most one keystroke. Every call fills it and then resets it,
        // and showAwbNo adds that character to the field. A key-up event with an empty buffer
        // does nothing. Returning true consumes the key.
        if (!barcode.equals("")) {
            final String scanned = barcode;
            barcode = "";

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAwbNo(scanned);
                }
            });
        }
        return true;
    }


    /**
     * Opens the custom capture screen through the ZXing integrator with orientation left unlocked;
     * the result arrives in onActivityResult under BAR_SCANNER_CODE.
     */
    public void startBarcodeScanner() {
        new IntentIntegrator(this)
                .setOrientationLocked(false)
                .setBarcodeImageEnabled(false)
                .setDesiredBarcodeFormats(barcodeFormat)
                .setCaptureActivity(CustomScannerActivity.class)
                .initiateScan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A result with no Intent is ignored, as is any other request code; super is not called.
        if (requestCode == BAR_SCANNER_CODE && data != null) {
            try {
                // Gets data from the incoming Intent
                IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
                // Puts the screen back to portrait, since the scan ran with orientation unlocked.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                String textBarcode = result.getContents();
                // getContents is null when the scan returned nothing, and setText(null) shows an
                // empty field; the text is only sent once the scan button is pressed.
                txtScanedAwbNo.setText(textBarcode);

            } catch (Exception ex) {
                // Parsing failures are dropped and the field keeps its previous text.
                String str = ex.getMessage();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so this activity stays on the back stack; REORDER_TO_FRONT brings
        // an existing PickUpActivity forward instead of stacking a new one.
        Intent intent = new Intent(ScanActivity.this, PickUpActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    private void getControls() {
        // Created once and reused each time the list adapter is rebuilt.
        linearLayoutManager=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        txtScanedAwbNo = (EditText) findViewById(R.id.txtScanedAwbNo);
        btnClose = (ImageButton) findViewById(R.id.btnClose);
        btnScan=(ImageButton)findViewById(R.id.btnScan);
        btnUpload = (ImageButton) findViewById(R.id.btnUpload);
        chkExternalDevice = (CheckBox) findViewById(R.id.chkExternalDevice);
        recyclerViewAwbNo=(RecyclerView) findViewById(R.id.recyclerViewAwbNo);

        dbSelect = new DatabaseHandlerSelect(ScanActivity.this);
    }

    /**
     * Each call maps a fixed key to localized text from the local database; the checkbox label is
     * set directly, and the rest are kept for dialogs, toasts and the title.
     */
    private void getChangeTextonLabel() {
        Status = dbSelect.getLanguageData(statusKey);
        OK = dbSelect.getLanguageData(okKey);
        AwbNoScan= dbSelect.getLanguageData(awbNoScanKey);
        chkExternalDevice.setText(dbSelect.getLanguageData(checkboxKey));
        title = dbSelect.getLanguageData(titleKey);
    }

    private void startQRScanner() {
        try {
            if (intentData.length() > 0) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(intentData)));
            }
        } catch (Exception ex) {
            String strEx=ex.getMessage();
        }
    }

    /**
     * Posts one number to the server as call type 8 with most fields empty, then updates the list
     * and restarts scanning based on each row of the reply. Without a connection it shows the
     * network dialog and sends nothing.
     */
    private void scannedPacket(String awbNo) {
        if (CustomNetworkConnectivity.getInstance().checkInternetConnection(ScanActivity.this)) {
            HashMap<String, String> params = new HashMap<String, String>();

            WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
            // Formatter.formatIpAddress reads the Wi-Fi int as an IPv4 address in little-endian
            // byte order.
            String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());

            params.put("AccessKey", AppURLS.AccessKey);
            params.put("userID", SharedPreferencesmanager.getUserCode(ScanActivity.this));
            params.put("password", "");
            params.put("callType", "8");
            params.put("latitude", "");
            params.put("longitude", "");
            params.put("ipAddress", ip);
            params.put("LanguageCode", SharedPreferencesmanager.getLanguageCode(ScanActivity.this));
            params.put("orderNo", "");
            params.put("awbNo", awbNo);
            params.put("actualWeight", "");
            params.put("collectionAmount", "");
            params.put("shipmentStatus", "");
            params.put("image1", "");
            params.put("image2", "");
            params.put("image3", "");
            params.put("image4", "");
            params.put("image1Type", "");
            params.put("image2Type", "");
            params.put("image3Type", "");
            params.put("image4Type", "");

            if (pd != null) {
                pd.show();
            }

            CustomVolley.getInstance().postVolley(ScanActivity.this, AppURLS.BASEURL, params, TAG, new CustomVolley.IRequestCallbacks() {
                @Override
                public void onStringResponse(String response) {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }

                    // A null or empty body skips parsing and goes to showMessage.
                    if (response != null && !response.isEmpty()) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // Top-level "Error" and "Msg" each open their own dialog; a response
                            // with only those ends there. Otherwise "Table" is read. If "Table" is
                            // missing, getJSONArray throws and a dialog shows the exception.
                            if (jsonObject.has("Error")) {
                                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(ScanActivity.this, Status, jsonObject.getString("Error"), false, null, null, "Ok", new CustomAlertDialog.CustomClickListener() {
                                    @Override
                                    public void onCustomClick() {
                                    }
                                });
                                alertDialog.show();
                            }

                            if (jsonObject.has("Msg")) {
                                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(ScanActivity.this, Status, jsonObject.getString("Msg"),false, null, null, "Ok", new CustomAlertDialog.CustomClickListener() {
                                    @Override
                                    public void onCustomClick() {
                                    }
                                });
                                alertDialog.show();
                            }

                            if (!jsonObject.has("Table") && (jsonObject.has("Error") || jsonObject.has("Msg"))) {
                                return;
                            }
                            // Each row needs the string keys Msg and Status; a missing key throws
                            // into the catch dialog, and rows handled before it keep their
                            // effects.
                            JSONArray jsonArray = jsonObject.getJSONArray("Table");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jObject = jsonArray.getJSONObject(i);

                                String Msg = jObject.getString("Msg");
                                String status = jObject.getString("Status");

                                // Only Status 1 counts as accepted. For a Table of [{Msg: A,
                                // Status: 1}, {Msg: B, Status: 0}], A is toasted and listed, and B
                                // gets a dialog.
                                if (status.equalsIgnoreCase("1")) {
                                    Toast.makeText(ScanActivity.this, Msg, Toast.LENGTH_SHORT).show();
                                    // The list stores the server's Msg text, not the number that
                                    // was sent.
                                    awnNoScan.add(Msg);

                                    if(awnNoScan.size()>0){
                                        // A new adapter is built over the same list on every
                                        // accepted row, so the numbering is recomputed from 1.
                                        recyclerViewAwbNo.setLayoutManager(linearLayoutManager);
                                        RecyclerScanAdapter recyclerScanAdapter = new RecyclerScanAdapter(ScanActivity.this, awnNoScan);
                                        recyclerViewAwbNo.setAdapter(recyclerScanAdapter);
                                        recyclerScanAdapter.notifyDataSetChanged();
                                    }

                                    // With touch focus off, tapping the field no longer focuses
                                    // it, and check is set false below, so the focus listener
                                    // stops opening the scanner; the next scan comes from the
                                    // direct call here.
                                    txtScanedAwbNo.setFocusableInTouchMode(false);
                                    txtScanedAwbNo.getText().clear();

                                    check = false;
                                    // With the external device box checked, the screen waits for
                                    // keystrokes instead of opening the camera.
                                    if(!chkExternalDevice.isChecked()) {
                                        startBarcodeScanner();
                                    }

                                } else {
                                    alertDialog = CustomAlertDialog.getInstance().customAlertDialog(ScanActivity.this, Status, Msg, false, null, null, OK, new CustomAlertDialog.CustomClickListener() {
                                        @Override
                                        public void onCustomClick() {
                                            // Dismissing a rejection restarts the camera scan the
                                            // same way an accepted row does, unless the external
                                            // device box is checked.
                                            if(!chkExternalDevice.isChecked()) {
                                                startBarcodeScanner();
                                            }
                                            alertDialog.dismiss();
                                        }
                                    });
                                    alertDialog.show();

                                }
                            }

                        } catch (Exception ex) {
                            // JSON errors, including a missing Table or row key, end here and are
                            // shown with the exception text.
                            ex.printStackTrace();
                            alertDialog = CustomAlertDialog.getInstance().customAlertDialog(ScanActivity.this, Status, ex.toString(), false, null, null, OK, new CustomAlertDialog.CustomClickListener() {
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
                    // Network and HTTP failures from Volley arrive here, and the error text is
                    // shown as it is.
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    alertDialog = CustomAlertDialog.getInstance().customAlertDialog(ScanActivity.this, Status, error.toString(), false, null, null, OK, new CustomAlertDialog.CustomClickListener() {
                        @Override
                        public void onCustomClick() {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            });

        } else {
            CustomAlertDialog.getInstance().customNetworkDialog(ScanActivity.this);
        }
    }

    public void showMessage(String message) {
        // The button label here is the literal OK, not the localized OK field.
        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(ScanActivity.this, Status, message, false, null, null, "OK", new CustomAlertDialog.CustomClickListener() {
            @Override
            public void onCustomClick() {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    private void showAwbNo(String desNo) {
        // Appends so that keystrokes from onKeyDown build the number one character at a time; keys
        // 1, 2 and 3 leave 123 in the field.
        txtScanedAwbNo.append(desNo);
    }

    /**
     * An inner class, so each instance holds the activity; it reads the list it is given by
     * reference.
     */
    public class RecyclerScanAdapter extends RecyclerView.Adapter<RecyclerScanAdapter.ViewHolder> {

        Context context;
        List<String> awbNoList;

        public RecyclerScanAdapter(Context context, List<String> awbNoList) {
            this.context = context;
            this.awbNoList = awbNoList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row view itself.
            View view =  LayoutInflater.from(context).inflate(R.layout.scanawbno,parent,false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            String scanawbNo =awbNoList.get(position);
            // Rows are numbered from 1, so position 0 holding A1 shows 1: A1.
            holder.tvScanAwbNo.setText(String.valueOf(position+1)+": "+scanawbNo);

        }

        @Override
        public int getItemCount() {
            return awbNoList.size();
        }

        /**
         * Caches the row's TextView so binding does not search the view tree again.
         */
        public class ViewHolder extends  RecyclerView.ViewHolder{

            TextView tvScanAwbNo;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tvScanAwbNo=itemView.findViewById(R.id.tvScanAwbNo);
            }
        }
    }



}
