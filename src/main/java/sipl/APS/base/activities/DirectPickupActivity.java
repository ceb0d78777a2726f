/*
 * Collects pickup rows (an AWB number with weight, freight and COD) on one screen, lists them in a
 * RecyclerView where each row can be deleted, and submits them with client details in one POST
 * request. The Add button checks the entry with checkEntry, appends it to deatilModelList, clears
 * the row inputs and rebuilds the adapter. The toolbar save button asks for the last known
 * location, and its completion callback calls uploadUsingXml, which turns the list into XML and
 * posts it through CustomVolley. The activity and DetailAdapter share the same list, so a delete
 * in the adapter changes what gets uploaded. Dialog and label texts are looked up through dbSelect
 * once onCreate has set their lookup keys.
 */
package sipl.APS.base.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import android.util.Xml;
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

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlSerializer;

import sipl.APS.R;
import sipl.APS.base.Sharedprefs.SharedPreferencesmanager;
import sipl.APS.base.commonclasses.CustomAlertDialog;
import sipl.APS.base.commonclasses.CustomNetworkConnectivity;
import sipl.APS.base.commonclasses.CustomProgressDialog;
import sipl.APS.base.commonclasses.CustomVolley;
import sipl.APS.base.models.DeatilModel;
import sipl.APS.base.urls.AppURLS;
import sipl.APS.base.sqlite.DatabaseHandlerSelect;

public class DirectPickupActivity extends AppCompatActivity
{
    public final String APP_TAG = DirectPickupActivity.class.getSimpleName();
    private AlertDialog alertDialog;
    private DetailAdapter detailAdapter;
    /**
     * Entry list shared by reference with DetailAdapter. It starts empty, and checkEntry keeps AWB
     * numbers unique after trimming, ignoring case.
     */
    private List<DeatilModel> deatilModelList = new ArrayList<>();
    private Dialog pd;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Replaced on every convertToxml call, so it holds only the most recently serialized document.
     */
    StringWriter writer;
    /**
     * The names ending in s (Oks, Cancels, Statuss, listmsgs) hold lookup keys set in onCreate.
     * Their partners (OK, Cancel, Status, listmsg) receive the looked-up texts in
     * getChangeTextonLabels and stay empty strings until that runs.
     */
    String OK = "", Oks = "", Cancels = "", Cancel = "", JordanPost = "", Statuss = "",
            Status = "", listmsg = "", listmsgs = "";
    RecyclerView recycleDetail;
    EditText txt_AWBNo, txt_ClientCode, txt_ClientName, txt_MobileNo, txt_Weight, txt_Freight, txt_COD;
    LinearLayout linearDetail;
    Button btnAdd, btnReset;
    Toolbar toolbar;
    ImageButton toolbar_save;
    TextView toolbar_title;
    private DatabaseHandlerSelect dbSelect;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Stay 0 until a last known location with a nonzero longitude arrives. They are never reset,
     * so a later save with no usable fix sends the previous coordinates.
     */
    private double latitude = 0, longitude = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_direct_pickup);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // All setup runs only when the layout contains the toolbar, because getControls reads
        // toolbar_title and toolbar_save from inside it.
        if (toolbar != null)
        {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            pd = CustomProgressDialog.getInstance().customProgressDialog(this);
            dbSelect = new DatabaseHandlerSelect(this);
            // These are lookup keys, not display text. getChangeTextonLabels overwrites JordanPost
            // in place and writes the results for the others into their partner fields.
            JordanPost = "APS";
            Oks = "Ok";
            Cancels = "CANCEL";
            Statuss = "Status";
            listmsgs = "Please Scan the AwbNo First before Save.";
            // Order matters here. The listeners and label lookups both use the views found by
            // getControls, and the lookups also need dbSelect created above.
            getControls();
            setOnClickListener();
            getChangeTextonLabels();
            getChangeTextonLabel();
        }
    }

    private void setOnClickListener()
    {
        btnAdd.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Blank weight, freight or COD becomes "0" and other values are trimmed. For
                // example, an empty weight and a freight of " 12 " give Weight "0" and Freight
                // "12".
                if (checkEntry())
                {
                    DeatilModel deatilModel = new DeatilModel();
                    deatilModel.AwbNo = txt_AWBNo.getText().toString().trim();
                    deatilModel.Weight = txt_Weight.getText().toString().trim().equalsIgnoreCase("") ? "0" : txt_Weight.getText().toString().trim();
                    deatilModel.Freight = txt_Freight.getText().toString().trim().equalsIgnoreCase("") ? "0" : txt_Freight.getText().toString().trim();
                    deatilModel.Cod = txt_COD.getText().toString().trim().equalsIgnoreCase("") ? "0" : txt_COD.getText().toString().trim();
                    deatilModelList.add(deatilModel);
                    // The list is never empty right after an add, so this branch always runs.
                    // reSet clears only the four row fields, so the client code, name and mobile
                    // entries carry over to the next row.
                    if (deatilModelList.size() > 0)
                    {
                        reSet();
                        // Each add attaches a new adapter over the same list instead of notifying
                        // the existing one.
                        setAdapter();
                    }
                }
            }
        });
        btnReset.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                reSet();
            }
        });
        toolbar_save.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Saving needs at least one row, otherwise the translated listmsg is shown. No
                // request is made until the location task completes, because that callback starts
                // the upload.
                if(deatilModelList.size() > 0)
                {
                    registerForLocationUpdates();
                }
                else
                {
                    Toast.makeText(DirectPickupActivity.this, listmsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // Brings an existing dashboard instance to the front instead of stacking a new one, then
        // finishes this screen. Rows that were not uploaded are dropped.
        Intent intent=new Intent(DirectPickupActivity.this,DashBoardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }

    private void getChangeTextonLabel()
    {
        // The hint and title are looked up through dbSelect, keyed by their English text.
        txt_AWBNo.setHint(dbSelect.getLanguageData("AWB NO"));
        toolbar_title.setText(dbSelect.getLanguageData("APS"));
    }

    private void getControls()
    {
        txt_AWBNo = findViewById(R.id.txt_AWBNoP);
        txt_ClientCode = findViewById(R.id.txt_ClientCode);
        txt_ClientName = findViewById(R.id.txt_ClientName);
        txt_MobileNo = findViewById(R.id.txt_MobileNo);
        txt_Weight = findViewById(R.id.txt_Weight);
        txt_Freight = findViewById(R.id.txt_Freight);
        txt_COD = findViewById(R.id.txt_COD);
        linearDetail = findViewById(R.id.linearDetail);
        btnAdd = findViewById(R.id.btnAdd);
        btnReset = findViewById(R.id.btnReset);
        recycleDetail = findViewById(R.id.recycleDetail);
        // The title and save button sit inside the toolbar's custom layout, so they are looked up
        // from the toolbar view.
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_save = toolbar.findViewById(R.id.toolbar_save);
    }

    private void reSet()
    {
        // Clears only the per-row fields. The client fields are left alone because they apply to
        // the whole submission.
        txt_AWBNo.getText().clear();
        txt_Weight.getText().clear();
        txt_Freight.getText().clear();
        txt_COD.getText().clear();
    }

    /**
     * Returns false, shows a toast and focuses the AWB field when it is blank, or when it matches
     * an existing row after trimming, ignoring case. For example, a stored "ab12" blocks an entry
     * of " AB12 ". If txt_AWBNo is null, both checks are skipped and the method returns true.
     */
    private boolean checkEntry()
    {
        if (txt_AWBNo != null)
        {
            if (txt_AWBNo.getText().toString().trim().isEmpty())
            {
                Toast.makeText(this, "Please Enter AwbNo!", Toast.LENGTH_LONG).show();
                txt_AWBNo.requestFocusFromTouch();
                return false;
            }
        }
        if (txt_AWBNo != null)
        {
            if (!txt_AWBNo.getText().toString().trim().isEmpty())
            {
                if (deatilModelList.size() > 0)
                {
                    for (DeatilModel deatilModel : deatilModelList)
                    {
                        if (deatilModel.AwbNo.equalsIgnoreCase(txt_AWBNo.getText().toString().trim()))
                        {
                            Toast.makeText(this, "This AwbNo is already Scanned!", Toast.LENGTH_LONG).show();
                            txt_AWBNo.requestFocusFromTouch();
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    private void getChangeTextonLabels()
    {
        // Each field is replaced with the text that dbSelect returns for its key. The dialogs and
        // the empty-list toast read these results later.
        JordanPost = dbSelect.getLanguageData(JordanPost);
        OK = dbSelect.getLanguageData(Oks);
        Cancel = dbSelect.getLanguageData(Cancels);
        Status = dbSelect.getLanguageData(Statuss);
        listmsg = dbSelect.getLanguageData(listmsgs);
    }

    /**
     * Builds one Details element per row, in list order, under a DocumentElement root, with child
     * elements AwbNo, Weight, Freight and COD. An empty list gives just the root element. The
     * prolog declares UTF-16 and standalone, and the serializer escapes markup characters in the
     * text values.
     */
    private String convertToxml(List<DeatilModel> deatilModels) throws IOException
    {
        String tag = null;
        XmlSerializer serializer = Xml.newSerializer();
        writer = new StringWriter();
        serializer.setOutput(writer);
        serializer.startDocument("UTF-16", true);
        serializer.startTag("", "DocumentElement");
        for (int i = 0; i < deatilModels.size(); i++)
        {
            tag = "Details";
            serializer.startTag("", tag);
            tag = "AwbNo";
            serializer.startTag("", tag);
            serializer.text(deatilModels.get(i).AwbNo);
            serializer.endTag("", tag);
            tag = "Weight";
            serializer.startTag("", tag);
            serializer.text(deatilModels.get(i).Weight);
            serializer.endTag("", tag);
            tag = "Freight";
            serializer.startTag("", tag);
            serializer.text(deatilModels.get(i).Freight);
            serializer.endTag("", tag);
            tag = "COD";
            serializer.startTag("", tag);
            serializer.text(deatilModels.get(i).Cod);
            serializer.endTag("", tag);
            tag = "Details";
            serializer.endTag("", tag);
        }
        tag = "DocumentElement";
        serializer.endTag("", tag);
        serializer.endDocument();
        return writer.toString();
    }

    /**
     * With rows, shows the detail panel and attaches a fresh layout manager and adapter bound to
     * the shared list. With no rows, hides the panel.
     */
    private void setAdapter()
    {
        if (deatilModelList.size() > 0)
        {
            linearDetail.setVisibility(View.VISIBLE);
            linearLayoutManager = new LinearLayoutManager(this);
            detailAdapter = new DetailAdapter(this, deatilModelList);
            recycleDetail.setLayoutManager(linearLayoutManager);
            recycleDetail.setAdapter(detailAdapter);
            detailAdapter.notifyDataSetChanged();
        }
        else
        {
            linearDetail.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The toolbar up arrow goes through onBackPressed, so both ways out behave the same.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Renders the shared entry list as cards, each with a delete icon that asks for confirmation.
     * The constructor keeps the list reference it is given, so changes made by the activity and by
     * the adapter are seen by both.
     */
    public class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.ViewHolder>
    {
        List<DeatilModel> deatilModelList;
        Context context;

        private DetailAdapter(Context context, List<DeatilModel> deatilModelList)
        {
            this.context = context;
            this.deatilModelList = deatilModelList;
        }

        @Override
        public DetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            CardView cardView = (CardView) LayoutInflater.from(parent.getContext()).inflate(R.layout.details, parent, false);
            return new ViewHolder(cardView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position)
        {
            // Each bind sets a new click listener on the delete icon, replacing the one left on a
            // recycled view.
            final DeatilModel deatilModel = deatilModelList.get(position);
            holder.tv_COD.setText(deatilModel.Cod);
            holder.tv_Freight.setText(deatilModel.Freight);
            holder.tv_Weight.setText(deatilModel.Weight);
            holder.tv_AwbNo.setText(deatilModel.AwbNo);
            holder.img_delete.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The Cancel button uses an empty listener, so dismissing changes nothing.
                    // Both button labels come from the looked-up Cancel and OK texts.
                    alertDialog = CustomAlertDialog.getInstance().customAlertDialog(context, "Delete",
                            "Do You Want to Delete?", true, Cancel, new CustomAlertDialog.CustomClickListener()
                            {
                                @Override
                                public void onCustomClick()
                                {
                                }
                            }, OK, new CustomAlertDialog.CustomClickListener()
                            {
                                @Override
                                public void onCustomClick()
                                {
                                    // Removing the row from the shared list also removes it from
                                    // the next upload. The panel is hidden once the last row is
                                    // gone.
                                    if (deatilModelList.size() > 0)
                                    {
                                        deatilModelList.remove(position);
                                        detailAdapter.notifyDataSetChanged();
                                    }
                                    if (deatilModelList.size() == 0)
                                    {
                                        linearDetail.setVisibility(View.GONE);
                                    }
                                    else
                                    {
                                        linearDetail.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                    alertDialog.show();
                }
            });
        }

        @Override
        public int getItemCount()
        {
            // The count is read from the shared list on every call, so it always matches what
            // uploadUsingXml will serialize.
            return deatilModelList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder
        {
            TextView tv_AwbNo, tv_Weight, tv_Freight, tv_COD;
            ImageView img_delete;

            /**
             * Views are looked up once per holder from the inflated details card, then reused on
             * every bind.
             */
            private ViewHolder(View itemView)
            {
                super(itemView);
                tv_AwbNo = itemView.findViewById(R.id.tv_AwbNo);
                tv_Weight = itemView.findViewById(R.id.tv_Weight);
                tv_Freight = itemView.findViewById(R.id.tv_Freight);
                tv_COD = itemView.findViewById(R.id.tv_COD);
                img_delete = itemView.findViewById(R.id.img_delete);
            }
        }
    }

    /**
     * Created lazily from the application context and reused on later saves.
     */
    private FusedLocationProviderClient getFusedLocationProviderClient()
    {
        if (mFusedLocationClient == null)
        {
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getApplicationContext());
        }
        return mFusedLocationClient;
    }

    void registerForLocationUpdates()
    {
        FusedLocationProviderClient fusedLocationProviderClient = getFusedLocationProviderClient();
        Looper looper = Looper.myLooper();
        if (fusedLocationProviderClient != null)
        {
            try
            {
                // getLastLocation gives the cached fix, which can be null, or fails (e.g. no
                // location permission). Every branch below calls uploadUsingXml, so each completed
                // task starts exactly one upload. The coordinates are updated only when the fix
                // has a nonzero longitude.
                fusedLocationProviderClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>()
                {
                    @Override
                    public void onComplete(@NonNull Task<Location> task)
                    {
                        Location location = task.isSuccessful() ? task.getResult() : null;
                        if (location != null)
                        {
                            if (location.getLongitude() != 0)
                            {
                                latitude = location.getLatitude();
                                longitude = location.getLongitude();
                                uploadUsingXml();
                            }
                            else
                            {
                                uploadUsingXml();
                            }
                        }
                        else
                        {
                            uploadUsingXml();
                        }
                    }
                });
            }
            catch (SecurityException e)
            {
                e.getMessage();
                uploadUsingXml();
            }
        }
    }

    private void uploadUsingXml()
    {
        // When offline, a network dialog is shown and nothing is sent. The rows stay in the list.
        if (CustomNetworkConnectivity.getInstance().checkInternetConnection(this))
        {
            HashMap<String, String> params = new HashMap<>();
            WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
            String ipAddress = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
            params.put("AccessKey", AppURLS.AccessKey);
            params.put("userID", SharedPreferencesmanager.getUserCode(this));
            params.put("password", "");
            // Client fields are sent trimmed, and blank input is sent as an empty string.
            params.put("ClientCode", txt_ClientCode.getText().toString().trim().isEmpty() ? "" : txt_ClientCode.getText().toString().trim());
            params.put("ClientName", txt_ClientName.getText().toString().trim().isEmpty() ? "" : txt_ClientName.getText().toString().trim());
            params.put("ClientMobNo", !txt_MobileNo.getText().toString().trim().isEmpty() ? txt_MobileNo.getText().toString().trim() : "");
            // If serialization throws, the AwbNoList key is left out and the request is still
            // sent.
            try {
                params.put("AwbNoList", convertToxml(deatilModelList));
            } catch (IOException e) {
                e.printStackTrace();
            }
            params.put("callType", "26");
            // Coordinates are sent in the Java double text form, so an unset value goes as "0.0".
            params.put("Latitude", String.valueOf(latitude));
            params.put("Longitude", String.valueOf(longitude));
            params.put("ipAddress", ipAddress);
            // The progress dialog is shown before the request and dismissed first in either
            // callback.
            if (pd != null)
            {
                pd.show();
            }
            CustomVolley.getInstance().postVolley(DirectPickupActivity.this, AppURLS.BASEURL, params, APP_TAG, new CustomVolley.IRequestCallbacks()
            {
                @Override
                public void onStringResponse(String response)
                {
                    if (pd != null)
                    {
                        if (pd.isShowing())
                        {
                            pd.dismiss();
                        }
                    }
                    // A null or empty response only dismisses the progress dialog. No message is
                    // shown, and the list is kept.
                    if (response != null)
                    {
                        if (!response.isEmpty())
                        {
                            try
                            {
                                JSONObject jsonObject, jsonObject1;
                                JSONArray jsonArray;
                                jsonObject = new JSONObject(response);
                                // The top-level Error and Msg keys each open a dialog without
                                // returning. Parsing then goes on to Table, so several dialogs can
                                // stack up, and a missing Table throws into the catch below.
                                if (jsonObject.has("Error"))
                                {
                                    alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DirectPickupActivity.this, Status, jsonObject.getString("Error"), false, null, null, OK, new CustomAlertDialog.CustomClickListener() {
                                        @Override
                                        public void onCustomClick()
                                        {

                                        }
                                    });
                                    alertDialog.show();
                                }
                                if (jsonObject.has("Msg"))
                                {
                                    alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DirectPickupActivity.this, Status, jsonObject.getString("Msg"), false, null, null, OK, new CustomAlertDialog.CustomClickListener() {
                                        @Override
                                        public void onCustomClick()
                                        {

                                        }
                                    });
                                    alertDialog.show();
                                }
                                // Only the first row of Table decides the result. A Status equal
                                // to "1", ignoring case, counts as success. Any other value just
                                // shows the row's Msg and keeps the list so the user can try
                                // again.
                                jsonArray = jsonObject.getJSONArray("Table");
                                jsonObject1 = jsonArray.getJSONObject(0);
                                if (jsonObject1.getString("Status").equalsIgnoreCase("1"))
                                {
                                    alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DirectPickupActivity.this, Status, jsonObject1.getString("Msg"), false, null, null, OK, new CustomAlertDialog.CustomClickListener()
                                    {
                                        @Override
                                        public void onCustomClick()
                                        {
                                            // On success, the OK button returns to the dashboard
                                            // with Type set to Pickup, reusing the existing
                                            // instance, and closes this screen.
                                            Intent intent = new Intent(DirectPickupActivity.this, DashBoardActivity.class);
                                            intent.putExtra("Type","Pickup");
                                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                            startActivity(intent);
                                            finish();
                                        }
                                    });
                                    alertDialog.show();
                                }
                                else
                                {
                                    alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DirectPickupActivity.this, Status, jsonObject1.getString("Msg"), false, null, null, OK, new CustomAlertDialog.CustomClickListener() {
                                        @Override
                                        public void onCustomClick()
                                        {

                                        }
                                    });
                                    alertDialog.show();
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DirectPickupActivity.this, Status, e.toString(), false, null, null, OK, new CustomAlertDialog.CustomClickListener()
                                {
                                    @Override
                                    public void onCustomClick()
                                    {
                                        alertDialog.dismiss();
                                    }
                                });
                                alertDialog.show();
                            }
                        }
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error)
                {
                    if (pd != null)
                    {
                        if (pd.isShowing())
                        {
                            pd.dismiss();
                        }
                    }
                    // A transport or HTTP failure shows the Volley error text. The rows remain, so
                    // the save can be repeated.
                    alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DirectPickupActivity.this, Status, error.toString(), false, null, null, OK, new CustomAlertDialog.CustomClickListener()
                    {
                        @Override
                        public void onCustomClick()
                        {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            });
        }
        else
        {
            CustomAlertDialog.getInstance().customNetworkDialog(DirectPickupActivity.this);
        }
    }
}
