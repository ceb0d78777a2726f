/*
 * Shows the pickup and delivery records that the local database returns for the logged-in user,
 * each as an HTML row with an upload button, and sends a chosen record to the server.
 * getPacketLocalDelivered reads those rows from SQLite and rebinds the RecyclerView on creation,
 * on resume, on swipe refresh and when a successful upload's dialog is confirmed;
 * getPacketDelivered fills the same list from a server call instead. UploadonLive posts one record
 * through CustomVolley with a call type chosen from the record, then marks it in the local
 * database and shows the server's message. Dialog titles and buttons use translated strings loaded
 * in onCreateView, and every dialog is kept in the shared alertDialog field.
 */
package sipl.APS.base.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sipl.APS.R;
import sipl.APS.base.Sharedprefs.SharedPreferencesmanager;
import sipl.APS.base.commonclasses.CustomAlertDialog;
import sipl.APS.base.commonclasses.CustomNetworkConnectivity;
import sipl.APS.base.commonclasses.CustomProgressDialog;
import sipl.APS.base.commonclasses.CustomVolley;
import sipl.APS.base.models.PickupModel;
import sipl.APS.base.sqlite.DatabaseHandlerSelect;
import sipl.APS.base.urls.AppURLS;
import sipl.APS.base.sqlite.DatabaseHandlerUpdate;

public class PickedUPListFragment extends Fragment {

    Button btnSearch, btnback;
    DatabaseHandlerSelect dbSelect;
    private View view;
    /**
     * Static handle to this fragment, overwritten with the current instance in both onCreateView
     * and onStart.
     */
    public static PickedUPListFragment instance;
    /**
     * Progress dialog that is shown while an upload is in flight and dismissed in every upload
     * callback.
     */
    Dialog pd;
    String Order;
    EditText editAwbNo;
    LinearLayout llNoRecords, llnbtns, llnsearchAwbNo;
    /**
     * Swipe-to-refresh container; its spinner is also driven by getPacketDelivered while the
     * server list loads.
     */
    SwipeRefreshLayout srlDelivered;

    /**
     * Request tag that both network calls pass to CustomVolley.postVolley.
     */
    private static final String TAG = PickUpPendingListFragment.class.getSimpleName();
    private RecyclerView recDeliveredList;
    /**
     * Rows currently shown. Local loads replace this reference with a new list, and the server
     * load clears and refills it in place. The adapter keeps the same list object it was built
     * with, not a copy.
     */
    private List<PickupModel> deliveredDtaList;
    /**
     * Rebuilt on every load rather than refreshed, so it always wraps the list that the current
     * load produced.
     */
    public DeliveredListAdapter deliveredListAdapter;
    ImageView imqrCode;
    RecyclerView.LayoutManager linearLayoutManager;

    @Override
    public void onStart() {
        super.onStart();
        // Re-set on each start so the static handle follows the fragment that is visible now.
        instance = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view must be stored before getControl runs, because every findViewById call
        // there goes through this field.
        view = inflater.inflate(R.layout.fragment_pickup_delivered_list, container, false);
        instance = this;
        // Must run before the label lookup and any list load: it creates dbSelect and finds the
        // views they write to.
        getControl();
        // The English texts act as lookup keys for the language table and must be assigned before
        // getChangeTextonLabel reads them.
        Statuss = "Status";
        Oks = "Ok";
        Orders = "The OrderNo has been saved successfully";
        AwbNos = "The AwbNo has been saved successfully";
        getChangeTextonLabel();
        onClickListener();
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        deliveredDtaList = new ArrayList<>();
        // First load of local rows. onResume runs right after creation and loads them once more.
        getPacketLocalDelivered();
        return view;
    }

    private void onClickListener() {
        // A pull gesture reloads only from the local database and never calls the server.
        srlDelivered.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPacketLocalDelivered();
                // The local load runs synchronously on the UI thread, so the spinner can be
                // cleared as soon as it returns.
                if (srlDelivered.isRefreshing()) {
                    srlDelivered.setRefreshing(false);
                }
            }
        });
    }

    private void getChangeTextonLabel() {
        // Each key is resolved through the language table. For example, the key "Status" yields
        // the text used as the title of every dialog in this fragment.
        Status = dbSelect.getLanguageData(Statuss);
        OK = dbSelect.getLanguageData(Oks);
        AwnNoMsg = dbSelect.getLanguageData(AwbNos);
        OrderMsg = dbSelect.getLanguageData(Orders);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the screen, so rows changed in the database elsewhere show
        // their new upload state.
        getPacketLocalDelivered();
    }

    private void getPacketLocalDelivered() {
        // Skipped while detached; a new DatabaseHandlerSelect needs the activity as its context.
        if (getActivity() != null) {
            DatabaseHandlerSelect dbsSelect = new DatabaseHandlerSelect(getActivity());
            // Rows are filtered by the stored user code, and the result replaces the list
            // reference wholesale.
            deliveredDtaList = dbsSelect.getOnlyToUploadedData(SharedPreferencesmanager.getUserCode(getActivity()));
            // With zero rows the no-records panel is shown and the RecyclerView is hidden, so
            // exactly one of the two is visible after each load.
            if (deliveredDtaList.size() > 0) {
                recDeliveredList.setLayoutManager(linearLayoutManager);
                // A fresh adapter is bound to the newly returned list; reusing the old adapter
                // would leave it pointing at the previous list object.
                deliveredListAdapter = new DeliveredListAdapter(getContext(), deliveredDtaList);
                recDeliveredList.setAdapter(deliveredListAdapter);
                deliveredListAdapter.notifyDataSetChanged();
                recDeliveredList.setVisibility(View.VISIBLE);
                llNoRecords.setVisibility(View.GONE);
            } else {
                llNoRecords.setVisibility(View.VISIBLE);
                recDeliveredList.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Count shown in the text of the notification built by Notification.
     */
    int updatedinfos = 0;
    String UpdatedStatus = "";
    /**
     * Holds the most recent message from the upload flow, whether a server message, an exception
     * text or a Volley error.
     */
    String Messsage = "";
    int result = 0;
    /**
     * Pairs of key and translation: Statuss, Oks, Orders and AwbNos hold the English keys, while
     * Status, OK, OrderMsg and AwnNoMsg hold the texts looked up for them.
     */
    String Statuss = "", Status = "", OK = "", Oks = "", Orders = "", OrderMsg = "", AwbNos = "", AwnNoMsg = "";


    /**
     * Fetches the list from the server instead of the database. It sends call type 7 with the user
     * code and language code and leaves the other fields blank. Then it rebuilds the list from the
     * "Table" array of the JSON reply.
     */
    public void getPacketDelivered() {
        if (getActivity() != null) {
            if (CustomNetworkConnectivity.getInstance().checkInternetConnection(getActivity())) {
                HashMap<String, String> params = new HashMap<>();
                params.put("AccessKey", AppURLS.AccessKey);
                params.put("userID", SharedPreferencesmanager.getUserCode(getActivity()));
                params.put("password", "");
                params.put("imeino", "");
                params.put("callType", "7");
                params.put("latitude", "");
                params.put("longitude", "");
                params.put("ipAddress", "");
                params.put("orderNo", "");
                params.put("awbNo", "");
                params.put("actualWeight", "");
                params.put("collectionAmount", "");
                params.put("shipmentStatus", "");
                params.put("image1", "");
                params.put("image2", "");
                params.put("image3", "");
                params.put("image4", "");

                params.put("LanguageCode", SharedPreferencesmanager.getLanguageCode(getActivity()));

                params.put("image1Type", "");
                params.put("image2Type", "");
                params.put("image3Type", "");
                params.put("image4Type", "");

                // Shows the refresh spinner for the duration of the request; both callbacks turn
                // it off again.
                if (!srlDelivered.isRefreshing()) {
                    srlDelivered.setRefreshing(true);
                }

                CustomVolley.getInstance().postVolley(getActivity(),
                        AppURLS.BASEURL, params, TAG, new CustomVolley.IRequestCallbacks() {
                            @Override
                            public void onStringResponse(String response) {
                                if (srlDelivered.isRefreshing()) {
                                    srlDelivered.setRefreshing(false);
                                }
                                if (response != null && !response.isEmpty()) {
                                    try {
                                        JSONObject js = new JSONObject(response);
                                        // "Error" and "Msg" are checked independently, so a reply
                                        // can raise two dialogs. In either case parsing continues
                                        // to the "Table" array.
                                        if (js.has("Error")) {
                                            String Msg = js.getString("Error");
                                            alertDialog = CustomAlertDialog.getInstance().customAlertDialog(getActivity(), Status, Msg, false, null, null, OK, new CustomAlertDialog.CustomClickListener() {
                                                @Override
                                                public void onCustomClick() {
                                                }
                                            });
                                            alertDialog.show();
                                        }
                                        if (js.has("Msg")) {
                                            String Msg = js.getString("Msg");
                                            alertDialog = CustomAlertDialog.getInstance().customAlertDialog(getActivity(), Status, Msg, false, null, null, OK, new CustomAlertDialog.CustomClickListener() {
                                                @Override
                                                public void onCustomClick() {
                                                }
                                            });
                                            alertDialog.show();
                                        }

                                        // Cleared only after a reply arrives, so the old rows stay
                                        // on screen while the request is pending.
                                        deliveredDtaList.clear();
                                        // A reply without "Table" throws a JSONException here,
                                        // which the catch below turns into the no-records view and
                                        // an error dialog.
                                        JSONArray jsonArray = js.getJSONArray("Table");

                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject c = jsonArray.getJSONObject(i);
                                            PickupModel pickupModel = new PickupModel();
                                            // Only the HTML display text is filled for rows built
                                            // from the server reply.
                                            pickupModel.ShowList1 = c.getString("ShowList1");
                                            deliveredDtaList.add(pickupModel);
                                        }

                                        if (deliveredDtaList.size() > 0) {
                                            recDeliveredList.setLayoutManager(linearLayoutManager);
                                            deliveredListAdapter = new DeliveredListAdapter(getContext(), deliveredDtaList);
                                            recDeliveredList.setAdapter(deliveredListAdapter);
                                            deliveredListAdapter.notifyDataSetChanged();
                                            recDeliveredList.setVisibility(View.VISIBLE);
                                            llNoRecords.setVisibility(View.GONE);
                                        } else {
                                            llNoRecords.setVisibility(View.VISIBLE);
                                            recDeliveredList.setVisibility(View.GONE);
                                        }
                                    } catch (Exception e) {
                                        // Any parse failure hides the list and shows the exception
                                        // text in a dialog.
                                        llNoRecords.setVisibility(View.VISIBLE);
                                        recDeliveredList.setVisibility(View.GONE);
                                        e.printStackTrace();
                                        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(getActivity(), Status, e.toString(), false, null, null, OK, new CustomAlertDialog.CustomClickListener() {
                                            @Override
                                            public void onCustomClick() {
                                                alertDialog.dismiss();
                                            }
                                        });
                                        alertDialog.show();
                                    }

                                }
                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // A network or HTTP failure is handled like an empty result: the
                                // panel is shown, the spinner is stopped and the Volley error text
                                // appears in a dialog.
                                llNoRecords.setVisibility(View.VISIBLE);
                                recDeliveredList.setVisibility(View.GONE);
                                if (srlDelivered.isRefreshing()) {
                                    srlDelivered.setRefreshing(false);
                                }
                                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(getActivity(), Status, error.toString(), false, null, null, OK, new CustomAlertDialog.CustomClickListener() {
                                    @Override
                                    public void onCustomClick() {
                                        alertDialog.dismiss();
                                    }
                                });
                                alertDialog.show();
                            }
                        });
            } else {
                // With no connection, no request is sent and the list is left unchanged.
                CustomAlertDialog.getInstance().customNetworkDialog(getActivity());
            }
        }
    }

    /**
     * Creates the database helper and progress dialog and finds the views. view must already be
     * inflated.
     */
    public void getControl() {
        dbSelect = new DatabaseHandlerSelect(getActivity());
        pd = CustomProgressDialog.getInstance().customProgressDialog(getActivity());
        llNoRecords = (LinearLayout) view.findViewById(R.id.llNoRecords);
        srlDelivered = (SwipeRefreshLayout) view.findViewById(R.id.srlDelivered);
        llnsearchAwbNo = (LinearLayout) view.findViewById(R.id.llnsearchAwbNo);
        llnbtns = (LinearLayout) view.findViewById(R.id.llnbtns);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recDeliveredList = (RecyclerView) view.findViewById(R.id.recDeliveredList);
    }

    /**
     * Uploads one record picked from the list. getActivity must be non-null on entry, because the
     * Wi-Fi service, user code and language code are all read through it before any request is
     * made.
     */
    public void UploadonLive(final PickupModel pickupModel) {
        if (CustomNetworkConnectivity.getInstance().checkInternetConnection(getActivity())) {

            HashMap<String, String> params = new HashMap<>();
            // The device's current Wi-Fi address is sent with the record as ipAddress.
            WifiManager wifiMgr = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            int ip = wifiInfo.getIpAddress();
            final String ipAddress = Formatter.formatIpAddress(ip);
            // the reply may come after the user has left the screen; its records are marked through this context
            final Context context = getActivity().getApplicationContext();

            params.put("AccessKey", AppURLS.AccessKey);
            params.put("userID", SharedPreferencesmanager.getUserCode(getActivity()));
            params.put("password", "");
            params.put("imeino", "");
            // callType depends on the entry: pickup order (4), pickup request (23), bulk pickup (25), otherwise delivery (6)
            if (pickupModel.PickupDelivery.equalsIgnoreCase("P") && pickupModel.EntryType.equalsIgnoreCase("Order")) {
                // The tests ignore case, so "p" with "ORDER" also takes this branch. Any
                // PickupDelivery other than P, whatever its EntryType, falls through to the
                // delivery branch.
                params.put("callType", "4");
                params.put("OrderNo", pickupModel.OrderNo);
                params.put("AWBNo", pickupModel.PickupAwbNo);
                params.put("ActualWeight", pickupModel.ActualWeight);
                params.put("CollectionAmount", pickupModel.CollectionAmount);
                params.put("ShipmentStatus", pickupModel.ShipmentStatus);
                params.put("DamageShipment", pickupModel.DamageShipment);
                params.put("Reason", pickupModel.Remarks);
            } else if (pickupModel.PickupDelivery.equalsIgnoreCase("P") && pickupModel.EntryType.equalsIgnoreCase("Request")) {
                // Request entries send the AWB numbers under "AwbNoList" rather than "AWBNo".
                params.put("AwbNoList", pickupModel.PickupAwbNo);
                params.put("callType", "23");
                params.put("OrderNo", pickupModel.OrderNo);
                params.put("Reason", pickupModel.Remarks);
            } else if (pickupModel.PickupDelivery.equalsIgnoreCase("P") && pickupModel.EntryType.equalsIgnoreCase("Bulk")) {
                // Bulk entries send only the AWB number and call type here, plus the location, IP
                // and image fields that every branch adds below.
                params.put("AWBNo", pickupModel.PickupAwbNo);
                params.put("callType", "25");
            } else {
                params.put("callType", "6");
                params.put("AWBNo", pickupModel.AWBNo);
                // falls back to the user's hub when the delivery branch is blank
                params.put("DeliveryBranch", (pickupModel.DeliveryBranch.trim().equalsIgnoreCase("")) ? SharedPreferencesmanager.getHubCode(getActivity()) : pickupModel.DeliveryBranch.trim());
                params.put("PacketStatus", pickupModel.PacketStatus);
                params.put("Reason", pickupModel.Reason);
                params.put("RcDate", pickupModel.RcDate);
                params.put("RcTime", pickupModel.RcTime);
                params.put("CollectionAmount", pickupModel.CollectionAmount);
                params.put("RcRelation", pickupModel.RcRelation);
                params.put("SignedBy", pickupModel.SignedBy);
                params.put("Remarks", pickupModel.Remarks);
            }
            // Location, IP, the four images with their types, and the language code are sent for
            // every call type.
            params.put("Latitude", pickupModel.CurrentLatitude);
            params.put("Longitude", pickupModel.CurrenLongitude);
            params.put("ipAddress", ipAddress);

            params.put("Image1", pickupModel.Image1);
            params.put("Image2", pickupModel.Image2);
            params.put("Image3", pickupModel.Image3);
            params.put("Image4", pickupModel.Image4);

            params.put("Image1Type", pickupModel.ImageType1);
            params.put("Image2Type", pickupModel.ImageType2);
            params.put("Image3Type", pickupModel.ImageType3);
            params.put("Image4Type", pickupModel.ImageType4);
            params.put("LanguageCode", SharedPreferencesmanager.getLanguageCode(getActivity()));
            // The progress dialog stays up until one of the two callbacks dismisses it.
            if (pd != null) {
                pd.show();
            }
            CustomVolley.getInstance().postVolley(getActivity(),
                    AppURLS.BASEURL, params, TAG, new CustomVolley.IRequestCallbacks() {
                        @Override
                        public void onStringResponse(String response) {
                            // Dismissed first, so the dialog does not stay up on any path through
                            // the reply handling.
                            if (pd != null && pd.isShowing()) {
                                pd.dismiss();
                            }

                            if (response != null && !response.isEmpty()) {
                                try {
                                    JSONObject js = new JSONObject(response);

                                    // Message dialogs are skipped once the fragment is detached,
                                    // because an alert dialog needs a live activity.
                                    if (js.has("Error") && getActivity() != null) {
                                        Messsage = js.getString("Error");
                                        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(getActivity(), Status, Messsage, false, null, null, OK, new CustomAlertDialog.CustomClickListener() {
                                            @Override
                                            public void onCustomClick() {
                                            }
                                        });
                                        alertDialog.show();
                                    }
                                    if (js.has("Msg") && getActivity() != null) {
                                        Messsage = js.getString("Msg");
                                        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(getActivity(), Status, Messsage, false, null, null, OK, new CustomAlertDialog.CustomClickListener() {
                                            @Override
                                            public void onCustomClick() {
                                            }
                                        });
                                        alertDialog.show();
                                    }
                                    // The reply must carry a "Table" array; if it is missing, the
                                    // catch block reports the exception instead.
                                    JSONArray jsonArray = js.getJSONArray("Table");
                                    // bulk entries: update every row the server accepted
                                    if (pickupModel.EntryType.equalsIgnoreCase("Bulk")) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject c = jsonArray.getJSONObject(i);
                                            // getInt accepts both 1 and "1". Each accepted row
                                            // marks its own order number locally, independently of
                                            // the first-row check below.
                                            if (c.getInt("Status") == 1) {
                                                // The application context captured before the
                                                // request lets the database be updated even after
                                                // the fragment has left its activity.
                                                DatabaseHandlerUpdate dbsUpdate = new DatabaseHandlerUpdate(context);
                                                dbsUpdate.upDatePickupStatusbyOrderNo(c.getString("OrderNo"));
                                            }
                                        }
                                    }

                                    // The first row decides success for the record that was sent.
                                    // An empty array throws here and lands in the catch block.
                                    JSONObject c = jsonArray.getJSONObject(0);
                                    // getString turns a numeric 1 into "1", so both number and
                                    // string statuses count as success.
                                    if (c.getString("Status").equalsIgnoreCase("1")) {
                                        Messsage = c.getString("Msg");
                                        // Pickups are marked by order number and deliveries by AWB
                                        // number.
                                        if (pickupModel.PickupDelivery.equalsIgnoreCase("P")) {
                                            DatabaseHandlerUpdate dbsUpdate = new DatabaseHandlerUpdate(context);
                                            dbsUpdate.upDatePickedUp(pickupModel.OrderNo);
                                        } else {
                                            DatabaseHandlerUpdate dbsUpdate = new DatabaseHandlerUpdate(context);
                                            dbsUpdate.upDateDelivered(pickupModel.AWBNo);
                                        }
                                        // The local update above has already happened, so a
                                        // detached fragment loses only the confirmation dialog.
                                        if (getActivity() == null) {
                                            return;
                                        }
                                        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(getActivity(), Status, Messsage, false, null, null, OK, new CustomAlertDialog.CustomClickListener() {
                                            @Override
                                            public void onCustomClick() {
                                                // Confirming reloads the local rows, so the uploaded
                                                // row is rebound with its new upload state.
                                                getPacketLocalDelivered();
                                            }
                                        });
                                        alertDialog.show();
                                    } else if (getActivity() != null) {
                                        Messsage = c.getString("Msg");
                                        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(getActivity(), Status, Messsage, false, null, null, OK, new CustomAlertDialog.CustomClickListener() {
                                            @Override
                                            public void onCustomClick() {
                                            }
                                        });
                                        alertDialog.show();
                                    }

                                } catch (Exception e) {
                                    // The exception text is kept in Messsage and shown only while
                                    // the fragment is still attached.
                                    Messsage = e.toString();
                                    e.getMessage();
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    alertDialog = CustomAlertDialog.getInstance().customAlertDialog(getActivity(), Status, Messsage, false, null, null, OK, new CustomAlertDialog.CustomClickListener() {
                                        @Override
                                        public void onCustomClick() {
                                        }
                                    });
                                    alertDialog.show();
                                }

                            } else {
                                // An empty or null body gets a fixed message instead of being
                                // parsed.
                                if (pd != null && pd.isShowing()) {
                                    pd.dismiss();
                                }
                                if (getActivity() != null) {
                                    showMessage("Response is Empty.");
                                }
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The record is left as it is locally, so the user can tap upload
                            // again.
                            if (pd != null && pd.isShowing()) {
                                pd.dismiss();
                            }
                            Messsage = error.toString();
                            error.getMessage();
                            if (getActivity() == null) {
                                return;
                            }
                            alertDialog = CustomAlertDialog.getInstance().customAlertDialog(getActivity(), Status, Messsage, false, null, null, OK, new CustomAlertDialog.CustomClickListener() {
                                @Override
                                public void onCustomClick() {
                                }
                            });
                            alertDialog.show();
                        }
                    });
        } else {
            CustomAlertDialog.getInstance().customNetworkDialog(getActivity());
        }
    }

    public void showMessage(String message) {
        // The button label is the fixed "OK", not the translated OK, and tapping it dismisses
        // whichever dialog alertDialog points to at that moment.
        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(getActivity(), Status, message, false, null, null, "OK", new CustomAlertDialog.CustomClickListener() {
            @Override
            public void onCustomClick() {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * One field shared by every dialog here. Each new dialog overwrites it, and click handlers
     * that call alertDialog.dismiss() act on the latest one.
     */
    AlertDialog alertDialog;

    public void Notification() {
        int num = (int) (new Date().getTime() / 1000 % Integer.MAX_VALUE);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Uses the default notification sound and is removed when tapped, through setAutoCancel.
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(getActivity())
                        .setSmallIcon(R.drawable.ic_stat_name)
                        .setTicker("APS App")
                        .setContentTitle("APS App")
                        .setContentText(updatedinfos + " info(s) Updated On Live.")
                        .setSound(defaultSoundUri)
                        .setAutoCancel(true);
        NotificationManager manager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 means each call replaces the previous notification instead of adding
        // another.
        manager.notify(0, builder.build());
    }

    /**
     * Adapter for the locally stored pickup/delivery rows with their upload buttons.
     */
    public class DeliveredListAdapter extends RecyclerView.Adapter<DeliveredListAdapter.DeliveredListHolder> {
        private Context ctx;
        /**
         * The same list object the fragment passed in; the fragment's later clear and refill show
         * through here.
         */
        private List<PickupModel> deliveredDtaList;

        public DeliveredListAdapter(Context ctx, List<PickupModel> deliveredDtaList) {
            this.ctx = ctx;
            this.deliveredDtaList = deliveredDtaList;
        }

        @Override
        public DeliveredListAdapter.DeliveredListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.pickuped_list_row, parent, false);
            return new DeliveredListAdapter.DeliveredListHolder(view);
        }

        @Override
        public void onBindViewHolder(DeliveredListAdapter.DeliveredListHolder holder, int position) {
            final PickupModel deliveredListVModel = deliveredDtaList.get(position);
            // The model is stored on the button, so a click reads the record bound at that moment
            // even after the holder has been recycled for another position.
            holder.imgbtnUpload.setTag(deliveredListVModel);
            // JavaScript and file access are turned off before the HTML is loaded; the row text is
            // rendered with no base URL.
            holder.webView.getSettings().setJavaScriptEnabled(false);
            holder.webView.getSettings().setAllowFileAccess(false);
            holder.webView.getSettings().setBuiltInZoomControls(false);
            holder.webView.loadDataWithBaseURL(null, deliveredListVModel.ShowList1, "text/html", "utf-8", null);

            // "1", in any letter case, shows the green icon and disables the button; any other
            // value leaves it enabled for upload.
            if (deliveredListVModel.IsUpdatedOnLive.equalsIgnoreCase("1")) {
                holder.imgbtnUpload.setImageResource(R.drawable.ic_cloud_upload_green);
                holder.imgbtnUpload.setEnabled(false);
                holder.imgbtnUpload.setVisibility(View.VISIBLE);
            } else {
                holder.imgbtnUpload.setVisibility(View.VISIBLE);
                holder.imgbtnUpload.setImageResource(R.drawable.ic_cloud_upload);
                holder.imgbtnUpload.setEnabled(true);
            }
            holder.imgbtnUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PickupModel model = (PickupModel) v.getTag();
                    // Runs the upload in the outer fragment, which needs it still attached to an
                    // activity.
                    UploadonLive(model);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Row count follows the shared list, which the fragment may have cleared and refilled.
            return deliveredDtaList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every row uses the same view type, the default one.
            return super.getItemViewType(position);
        }

        /**
         * Holds the row's WebView and upload button.
         */
        public class DeliveredListHolder extends RecyclerView.ViewHolder {
            /**
             * Renders the row's ShowList1 HTML.
             */
            WebView webView;
            ImageButton imgbtnUpload;

            public DeliveredListHolder(View view) {
                super(view);
                webView = (WebView) view.findViewById(R.id.webView);
                imgbtnUpload = (ImageButton) view.findViewById(R.id.imgbtnUpload);
            }
        }
    }
}
