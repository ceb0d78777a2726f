/*
 * Shows the courier's pending pickups and deliveries in a reorderable list, lets the user search
 * it, and lets the user call, navigate to or open each row. A spinner picks Pickup, Delivery or
 * Both. Each selection is saved to preferences and starts a server download (callType 18), whose
 * rows replace the local pending records before getRecyclerList reloads the list from the
 * database. Refresh first uploads locally stored results through CommonUpload and reloads ten
 * seconds later. The up and down arrows swap neighbouring rows, store the exchanged order numbers
 * locally and, after thirty seconds, post the whole AWB order to the server (callType 21), while
 * phone calls pass through a generated CALL_PHONE permission dispatcher.
 */
package sipl.APS.base.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import sipl.APS.R;
import sipl.APS.base.Sharedprefs.SharedPreferencesmanager;
import sipl.APS.base.activities.BulkPickupActivity;
import sipl.APS.base.activities.CustomScannerActivity;
import sipl.APS.base.activities.DeliveryEntryFormActivity;
import sipl.APS.base.activities.PickupEntryFromActivity;
import sipl.APS.base.commonclasses.CommonUpload;
import sipl.APS.base.commonclasses.CustomAlertDialog;
import sipl.APS.base.commonclasses.CustomNetworkConnectivity;
import sipl.APS.base.commonclasses.CustomProgressDialog;
import sipl.APS.base.commonclasses.CustomVolley;
import sipl.APS.base.commonclasses.ItemMoveCallback;
import sipl.APS.base.commonclasses.StartDragLisnter;
import sipl.APS.base.models.PickupModel;
import sipl.APS.base.sqlite.DatabaseHandlerDelete;
import sipl.APS.base.sqlite.DatabaseHandlerInsert;
import sipl.APS.base.sqlite.DatabaseHandlerSelect;
import sipl.APS.base.urls.AppURLS;
import sipl.APS.base.sqlite.DatabaseHandlerUpdate;

/**
 * The annotation generates PickUpPendingListFragmentPermissionsDispatcher, which wraps callPhone
 * in a CALL_PHONE check and routes the user's answer to the rationale, denied and never-ask-again
 * handlers below. The fragment itself is the StartDragLisnter handed to each adapter, so drag
 * requests reach the touchHelper attached last.
 */
@RuntimePermissions
public class PickUpPendingListFragment extends Fragment implements StartDragLisnter {

    /**
     * The framework re-creates fragments through this no-argument constructor, so it has to stay
     * public and empty.
     */
    public PickUpPendingListFragment() {
        // Required empty public constructor
    }

    /**
     * Type is only filled for instances built through this constructor; a fragment rebuilt by the
     * system through the empty constructor keeps Type as an empty string.
     */
    @SuppressLint("ValidFragment")
    public PickUpPendingListFragment(String type) {
        Type = type;
    }

    TextView txtDate;
    Button btnback;
    Button btnSearch;
    EditText editAwbNo;
    LinearLayout llnbtns;
    TextView txtTotalRecords;
    TextView txtTotalRecord;
    ImageView imqrCode;
    LinearLayout llnsearchAwbNo;
    Spinner spnType;
    LinearLayout llRefresh;
    LinearLayout llSearch;
    LinearLayout llNoRecords;
    private RecyclerView recPendinglist;

    private View view;
    private static final int BAR_SCANNER_CODES = 45589;
    /**
     * Adapter currently shown; every load and every search replaces it with a new one over a
     * different list.
     */
    PendingListAdapter pendingListAdapter;
    LinearLayoutManager linearLayoutManager;
    private DatabaseHandlerSelect dbSelect;
    /**
     * Full list last read from the database by getRecyclerList; getPendingList filters it into the
     * three lists below, and each of those gets its own adapter while a search result is shown.
     */
    private List<PickupModel> pendingDtaList;
    private List<PickupModel> pendingForAwbList;
    private List<PickupModel> deliveryForAwbList;
    private List<PickupModel> allAwbNoList;
    /**
     * Kept as a field so spinnerwork can look up a label's position with getPosition when it
     * restores the saved type.
     */
    private ArrayAdapter SpnAdapter;
    SharedPreferencesmanager shrfManager;
    /**
     * Created eagerly when the class loads and returned by getInstance; it is a separate object
     * from any fragment the activity adds, so its views stay null until onCreateView runs on that
     * object.
     */
    private static PickUpPendingListFragment instance = new PickUpPendingListFragment();
    /**
     * Rows returned by getPIckupedInsertedResultOnLive; on refresh each one is passed to
     * CommonUpload.UploadonLive, and the list is refilled on every refresh.
     */
    private List<PickupModel> pickuponUploadList = new ArrayList<>();
    /**
     * Progress dialog created in getControl; it is shown before each request and closed by
     * getRecyclerList or by the failure paths.
     */
    Dialog pd;
    /**
     * Shared by most dialogs here; each new dialog overwrites it, and a click callback dismisses
     * whichever dialog is stored at the moment of the click.
     */
    AlertDialog alertDialog;
    String awbNoss;
    /**
     * Passed as the desired formats to every scan; nothing in this class adds entries to it.
     */
    List<String> barcodeFormat = new ArrayList<>();
    private boolean permission = false;

    public static PickUpPendingListFragment getInstance() {
        return instance;
    }

    private static final String TAG = "PickUpPendingListFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Any exception during setup is shown in a dialog, and the partly prepared view is still
        // returned.
        try {
            // Inflate the layout for this fragment
            view = inflater.inflate(R.layout.fragment_pickup_pending_list, container, false);

            // getControl must run first because it binds the views and creates dbSelect, which
            // getChangeTextonLabel and spinnerwork both use.
            getControl();

            // These are English lookup keys. getChangeTextonLabel translates each one into a
            // paired field, for example Statuss into Status and InternetMsg into Internet.
            AppPermisiions = "App Permission Required!";
            Allows = "ALLOW";
            Denys = "DENY";
            CallPers = "Call permission is required for Phone Call!";
            CallDenieds = "Call permission denied!";
            Msgs = "App permission!";
            alertMsgs = "Call permission denied with never ask again!";
            Cancels = "CANCEL";
            Okays = "OKAY";
            Statuss = "Status";
            Oks = "Ok";
            Records = "Record not Available.";
            MobileDoess = "Mobile No. Does Not Exists...";
            InvaildNos = "Invalid Mobile No. To Call...";
            Callings = "Calling...";
            Orders = "Please enter OrderNo. to search.";
            AwbNos = "Please enter AwbNo. to search.";
            InternetMsg = "Internet connection Unavailable!";
            bOTHS = "Please enter Order No./AwbNo. to search.";
            searchs = "Search";
            recordsMsgs = "Record not Available.";
            // This call must come after the keys above are assigned; otherwise every lookup would
            // use an empty key.
            getChangeTextonLabel();

            OnClickListener();
            // spinnerwork sets the adapter and restores the saved selection before the selection
            // listener below is attached.
            spinnerwork();

            // Each selection stores the label's text before the colon under PendingListType in the
            // Login preferences, for example "Delivery" from "Delivery : توصيل", and then
            // downloads the pending list again.
            spnType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE).edit();
                    editor.putString("PendingListType", spnType.getSelectedItem().toString().trim().split(":")[0].trim());
                    // commit writes synchronously, so the new type is already stored when
                    // getPacketInfoOnIEMI starts.
                    editor.commit();
                    getPacketInfoOnIEMI();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

        } catch (Exception e) {
            alertDialog = CustomAlertDialog.getInstance().customAlertDialog(getActivity(), Status, e.toString(), false,
                    null, null, OK, new CustomAlertDialog.CustomClickListener() {
                        @Override
                        public void onCustomClick() {
                            alertDialog.dismiss();
                        }
                    });
            alertDialog.show();
        }
        return view;
    }

    /**
     * Keys and translations are mixed across these two declarations. English keys set in
     * onCreateView include MobileDoess, Orders, AwbNos and InternetMsg here, and AppPermisiions,
     * Oks and Statuss below. Status, Okay and Cancel here, and OK, Order, AwbNo and Internet
     * below, hold the looked-up text and stay empty until getChangeTextonLabel runs.
     */
    String AppPermisiion = "", Allow = "", Deny = "", CallPer = "", CallDenied = "", Msg = "", alertMsg = "",
            Okay = "", Cancel = "", Status = "", MobileDoess = "", InvaildNos = "", Callings = "", Records = "",
            Orders = "", AwbNos = "", bOTHS = "", searchs = "", InternetMsg = "";
    String AppPermisiions = "", Allows = "", Denys = "", Oks = "", CallPers = "", CallDenieds = "", Msgs = "",
            alertMsgs = "", Cancels = "", Okays = "", Statuss = "", OK = "", MobileDoes = "", InvalidNo = "",
            Calling = "", Record = "", Order = "", AwbNo = "", bOTH = "", search = "", Internet = "", recordMsg = "",
            recordsMsgs = "";

    /**
     * Each assignment passes a key to DatabaseHandlerSelect.getLanguageData and keeps the result.
     * The total-records label is looked up directly by its English text.
     */
    private void getChangeTextonLabel() {
        txtTotalRecord.setText(dbSelect.getLanguageData("Total Records"));
        AppPermisiion = dbSelect.getLanguageData(AppPermisiions);
        Allow = dbSelect.getLanguageData(Allows);
        Deny = dbSelect.getLanguageData(Denys);
        CallPer = dbSelect.getLanguageData(CallPers);
        CallDenied = dbSelect.getLanguageData(CallDenieds);
        Msg = dbSelect.getLanguageData(Msgs);
        alertMsg = dbSelect.getLanguageData(alertMsgs);
        Cancel = dbSelect.getLanguageData(Cancels);
        Okay = dbSelect.getLanguageData(Okays);
        Status = dbSelect.getLanguageData(Statuss);
        OK = dbSelect.getLanguageData(Oks);
        MobileDoes = dbSelect.getLanguageData(MobileDoess);
        InvalidNo = dbSelect.getLanguageData(InvaildNos);
        Calling = dbSelect.getLanguageData(Callings);
        Record = dbSelect.getLanguageData(Records);
        Order = dbSelect.getLanguageData(Orders);
        AwbNo = dbSelect.getLanguageData(AwbNos);
        bOTH = dbSelect.getLanguageData(bOTHS);
        search = dbSelect.getLanguageData(searchs);
        Internet = dbSelect.getLanguageData(InternetMsg);
        recordMsg = dbSelect.getLanguageData(recordsMsgs);
    }

    List<String> arraylist;
    String Type = "";
    String Update = "";


    /**
     * Builds the three fixed type labels. Every comparison in this class uses only the trimmed
     * text before the colon, so the English prefix drives behaviour.
     */
    public void spinnerwork() {
        arraylist = new ArrayList<>();
        arraylist.clear();
        arraylist.add("Pickup :  استلام");
        arraylist.add("Delivery : توصيل");
        arraylist.add("Both : الشحنات المسلمة والمستلمة");
        SpnAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, arraylist);
        spnType.setAdapter(SpnAdapter);

        // Restores the last saved type by selecting the label whose prefix matches the stored
        // value, ignoring case. With no stored value the spinner stays on its first item, Pickup.
        if (!SharedPreferencesmanager.getPendingListType(getActivity()).isEmpty()) {
            if (arraylist.size() > 0) {
                for (String s : arraylist) {
                    if (s.split(":")[0].trim().equalsIgnoreCase(SharedPreferencesmanager.getPendingListType(getActivity()))) {
                        int spinnerPostion = SpnAdapter.getPosition(s);
                        spnType.setSelection(spinnerPostion);
                    }
                }

            }

        }

    }

    /**
     * Binds the views and creates the list holders, dbSelect and the layout manager. The same
     * linearLayoutManager is set again each time a new adapter is installed.
     */
    public void getControl() {
        pd = CustomProgressDialog.getInstance().customProgressDialog(getActivity());
        llNoRecords = view.findViewById(R.id.llNoRecords);
        llnsearchAwbNo = view.findViewById(R.id.llnsearchAwbNo);
        llnbtns = view.findViewById(R.id.llnbtns);
        btnback = view.findViewById(R.id.btnBack);
        imqrCode = view.findViewById(R.id.imqrScrener);
        editAwbNo = view.findViewById(R.id.editAwbNo);
        btnSearch = view.findViewById(R.id.btnSearch);
        txtDate = view.findViewById(R.id.txtDate);
        txtTotalRecords = view.findViewById(R.id.txtTotalRecords);
        txtTotalRecord = view.findViewById(R.id.txtTotalRecord);
        spnType = view.findViewById(R.id.spnType);
        llRefresh = view.findViewById(R.id.llRefresh);
        llSearch = view.findViewById(R.id.llSearch);
        recPendinglist = view.findViewById(R.id.recPendinglist);

        pendingDtaList = new ArrayList<>();
        pendingForAwbList = new ArrayList<>();
        deliveryForAwbList = new ArrayList<>();
        allAwbNoList = new ArrayList<>();

        dbSelect = new DatabaseHandlerSelect(getActivity());
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // The header shows today's date as a two-digit day, an English short month name and a
        // four-digit year, formatted with the English locale whatever the device language.
        Date c = new Date();
        SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        String formattedDate = df.format(c);
        txtDate.setText(formattedDate);
    }

    /**
     * Wires the header controls: llSearch and btnback swap between the list and the search panel,
     * and btnSearch runs the filter.
     */
    public void OnClickListener() {
        llRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refresh uploads stored results before reloading; see getPacketInfoOnBackground
                // for the timing.
                getPacketInfoOnBackground();
            }
        });

        imqrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the ZXing scanner with CustomScannerActivity as the capture screen. The
                // scanned text comes back through onActivityResult into the search box and is not
                // searched automatically.
                new IntentIntegrator(getActivity()).setOrientationLocked(false).setBarcodeImageEnabled(false).setDesiredBarcodeFormats(barcodeFormat)
                        .setCaptureActivity(CustomScannerActivity.class).initiateScan();
            }
        });

        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recPendinglist.setVisibility(View.GONE);
                llnsearchAwbNo.setVisibility(View.VISIBLE);
                llnbtns.setVisibility(View.VISIBLE);
            }
        });

        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recPendinglist.setVisibility(View.VISIBLE);
                llnsearchAwbNo.setVisibility(View.GONE);
                llnbtns.setVisibility(View.GONE);

            }
        });

        // Search closes the panel and hands the trimmed input to getPendingList, which filters the
        // last loaded list according to the selected type.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Validation()) {
                    recPendinglist.setVisibility(View.VISIBLE);
                    llnsearchAwbNo.setVisibility(View.GONE);
                    llnbtns.setVisibility(View.GONE);


                    // In Both mode this hint toast appears on every search, even when input is
                    // present.
                    if (spnType.getSelectedItem().toString().split(":")[0].trim().equalsIgnoreCase("Both")) {
                        Toast.makeText(getActivity(), bOTH, Toast.LENGTH_SHORT).show();
                    }
                    // Validation only rejects a completely empty box. Input made only of spaces
                    // passes it, becomes empty after trim here, and gets the type-specific hint
                    // instead of a search.
                    if (!editAwbNo.getText().toString().trim().equals("")) {
                        getPendingList(editAwbNo.getText().toString().trim());
                    } else {
                        if (spnType.getSelectedItem().toString().split(":")[0].trim().equalsIgnoreCase("Pickup")) {
                            Toast.makeText(getActivity(), Order, Toast.LENGTH_SHORT).show();
                        } else if (spnType.getSelectedItem().toString().split(":")[0].trim().equalsIgnoreCase("Delivery")) {
                            Toast.makeText(getActivity(), AwbNo, Toast.LENGTH_SHORT).show();
                        } else if (spnType.getSelectedItem().toString().split(":")[0].trim().equalsIgnoreCase("Both")) {
                            Toast.makeText(getActivity(), bOTH, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Focuses the box and returns false only for empty text; whitespace counts as input.
     */
    private boolean Validation() {
        if (editAwbNo.getText().toString().isEmpty()) {
            editAwbNo.requestFocusFromTouch();
            Toast.makeText(getActivity(), AwbNos, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Builds a dialog version of the search, with an input field, a scanner button and a hint
     * chosen by the selected type.
     */
    private void showAwbNoSearch() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.customlayout, null);

        final EditText editText = dialogView.findViewById(R.id.editTextDialogUserInput);

        ImageView imqrcodes = dialogView.findViewById(R.id.qrScrener);
        imqrcodes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new IntentIntegrator(getActivity()).setOrientationLocked(false).setBarcodeImageEnabled(false).setDesiredBarcodeFormats(barcodeFormat)
                        .setCaptureActivity(CustomScannerActivity.class).initiateScan();
            }
        });

        if (spnType.getSelectedItem().toString().split(":")[0].trim().equalsIgnoreCase("Pickup")) {
            dialogBuilder.setMessage(Order);
        } else if (spnType.getSelectedItem().toString().split(":")[0].trim().equalsIgnoreCase("Delivery")) {
            dialogBuilder.setMessage(AwbNo);
        } else if (spnType.getSelectedItem().toString().split(":")[0].trim().equalsIgnoreCase("Both")) {
            dialogBuilder.setMessage(bOTH);
        }

        dialogBuilder.setView(dialogView);
        // The empty listener is still needed so the dialog creates a positive button for getButton
        // to return after show.
        dialogBuilder.setPositiveButton(Okay, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });


        dialogBuilder.setNegativeButton(Cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();

        // The positive button is rebound so the dialog stays open on empty input
        Button b = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Non-blank input runs the search and closes the dialog; otherwise the
                // type-specific hint is shown and the dialog stays open.
                if (!editText.getText().toString().trim().equals("")) {
                    getPendingList(editText.getText().toString().trim());
                    alertDialog.dismiss();
                } else {
                    if (spnType.getSelectedItem().toString().split(":")[0].trim().equalsIgnoreCase("Pickup")) {
                        Toast.makeText(getActivity(), Order, Toast.LENGTH_SHORT).show();
                    } else if (spnType.getSelectedItem().toString().split(":")[0].trim().equalsIgnoreCase("Delivery")) {
                        Toast.makeText(getActivity(), AwbNo, Toast.LENGTH_SHORT).show();
                    } else if (spnType.getSelectedItem().toString().split(":")[0].trim().equalsIgnoreCase("Both")) {
                        Toast.makeText(getActivity(), bOTH, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * A null intent is ignored. Any other result is parsed as a ZXing result, the screen is locked
     * to portrait, and the search panel opens with the scanned text in the box, still waiting for
     * Search.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (intent != null) {
            final IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            String scannData = scanResult.getContents();
            llnsearchAwbNo.setVisibility(View.VISIBLE);
            llnbtns.setVisibility(View.VISIBLE);

            editAwbNo.setText(scannData);

        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Filters pendingDtaList with an exact, case-insensitive match and shows the matches in a
     * fresh adapter. Delivery compares AWBNo, Pickup compares OrderNo, and Both chooses per row.
     * Because the adapter holds the filtered copy, the arrow buttons then reorder and upload only
     * those rows. With nothing loaded, the method only shows a toast.
     */
    private void getPendingList(String awbNumber) {
        if (spnType.getSelectedItem().toString().split(":")[0].trim().equalsIgnoreCase("Delivery")) {
            if (pendingDtaList.size() > 0) {
                // Cleared on every search so matches from an earlier search do not remain.
                deliveryForAwbList.clear();
                for (PickupModel dto : pendingDtaList) {
                    if (dto.AWBNo.equalsIgnoreCase(awbNumber)) {
                        deliveryForAwbList.add(dto);
                    }
                }

                if (deliveryForAwbList.size() > 0) {
                    txtTotalRecords.setText(":  " + deliveryForAwbList.size());
                    recPendinglist.setLayoutManager(linearLayoutManager);
                    pendingListAdapter = new PendingListAdapter(getContext(), this, deliveryForAwbList);
                    ItemTouchHelper.Callback callback = new ItemMoveCallback(pendingListAdapter);
                    if (touchHelper != null) touchHelper.attachToRecyclerView(null); // the old list's helper would keep the long presses
                    touchHelper = new ItemTouchHelper(callback);
                    touchHelper.attachToRecyclerView(recPendinglist);
                    recPendinglist.setAdapter(pendingListAdapter);
                    pendingListAdapter.notifyDataSetChanged();

                    recPendinglist.setVisibility(View.VISIBLE);
                    llNoRecords.setVisibility(View.GONE);
                } else {
                    // With no match the count shows 0 and the search panel stays open for another
                    // try.
                    txtTotalRecords.setText(":  " + deliveryForAwbList.size());
                    llnbtns.setVisibility(View.VISIBLE);
                    llnsearchAwbNo.setVisibility(View.VISIBLE);
                    llNoRecords.setVisibility(View.VISIBLE);
                    recPendinglist.setVisibility(View.GONE);
                }

            } else {
                Toast.makeText(getActivity(), Record, Toast.LENGTH_SHORT).show();
            }
        } else if (spnType.getSelectedItem().toString().split(":")[0].trim().equalsIgnoreCase("PickUp")) {
            if (pendingDtaList.size() > 0) {
                pendingForAwbList.clear();
                for (PickupModel dto : pendingDtaList) {
                    if (dto.OrderNo.equalsIgnoreCase(awbNumber)) {
                        pendingForAwbList.add(dto);
                    }
                }
                if (pendingForAwbList.size() > 0) {
                    txtTotalRecords.setText(":  " + pendingForAwbList.size());
                    recPendinglist.setLayoutManager(linearLayoutManager);
                    pendingListAdapter = new PendingListAdapter(getContext(), this, pendingForAwbList);
                    ItemTouchHelper.Callback callback = new ItemMoveCallback(pendingListAdapter);
                    if (touchHelper != null) touchHelper.attachToRecyclerView(null); // the old list's helper would keep the long presses
                    touchHelper = new ItemTouchHelper(callback);
                    touchHelper.attachToRecyclerView(recPendinglist);
                    recPendinglist.setAdapter(pendingListAdapter);
                    pendingListAdapter.notifyDataSetChanged();

                    recPendinglist.setVisibility(View.VISIBLE);
                    llNoRecords.setVisibility(View.GONE);
                } else {
                    txtTotalRecords.setText(":  " + pendingForAwbList.size());
                    llNoRecords.setVisibility(View.VISIBLE);
                    recPendinglist.setVisibility(View.GONE);
                    llnbtns.setVisibility(View.VISIBLE);
                    llnsearchAwbNo.setVisibility(View.VISIBLE);

                }


            } else {
                Toast.makeText(getActivity(), recordMsg, Toast.LENGTH_SHORT).show();
            }

        } else if (spnType.getSelectedItem().toString().trim().split(":")[0].trim().equalsIgnoreCase("Both")) {
            if (pendingDtaList.size() > 0) {
                allAwbNoList.clear();
                for (PickupModel dto : pendingDtaList) {
                    // Pickups are matched by order number, deliveries by AWB number
                    if (!dto.OrderNo.isEmpty()) {
                        if (dto.OrderNo.equalsIgnoreCase(awbNumber)) {
                            allAwbNoList.add(dto);
                        }
                    } else {
                        if (dto.AWBNo.equalsIgnoreCase(awbNumber)) {
                            allAwbNoList.add(dto);
                        }
                    }
                }

                if (allAwbNoList.size() > 0) {
                    txtTotalRecords.setText(":  " + allAwbNoList.size());
                    recPendinglist.setLayoutManager(linearLayoutManager);
                    pendingListAdapter = new PendingListAdapter(getContext(), this, allAwbNoList);
                    ItemTouchHelper.Callback callback = new ItemMoveCallback(pendingListAdapter);
                    if (touchHelper != null) touchHelper.attachToRecyclerView(null); // the old list's helper would keep the long presses
                    touchHelper = new ItemTouchHelper(callback);
                    touchHelper.attachToRecyclerView(recPendinglist);
                    recPendinglist.setAdapter(pendingListAdapter);
                    pendingListAdapter.notifyDataSetChanged();

                    recPendinglist.setVisibility(View.VISIBLE);
                    llNoRecords.setVisibility(View.GONE);
                } else {
                    txtTotalRecords.setText(":  " + allAwbNoList.size());
                    llNoRecords.setVisibility(View.VISIBLE);
                    recPendinglist.setVisibility(View.GONE);

                }

            } else {
                Toast.makeText(getActivity(), recordMsg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    boolean flag = false;

    /**
     * Downloads the pending list with callType 18, the user code and the language code; every
     * other field is sent empty. When offline, it shows a toast and falls back to the rows already
     * stored locally.
     */
    public void getPacketInfoOnIEMI() {
        if (getActivity() != null) {
            if (CustomNetworkConnectivity.getInstance().checkInternetConnection(getActivity())) {
                HashMap<String, String> params = new HashMap<>();
                params.put("AccessKey", AppURLS.AccessKey);
                params.put("userID", SharedPreferencesmanager.getUserCode(getActivity()));
                params.put("password", "");
                params.put("imeino", "");
                params.put("callType", "18");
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
                params.put("image1Type", "");
                params.put("image2Type", "");
                params.put("image3Type", "");
                params.put("image4Type", "");
                params.put("LanguageCode", SharedPreferencesmanager.getLanguageCode(getActivity()));
                // The progress dialog stays up until getRecyclerList or a failure path closes it.
                if (pd != null) {
                    pd.show();
                }
                CustomVolley.getInstance().postVolley(getActivity(), AppURLS.BASEURL, params, TAG, new CustomVolley.IRequestCallbacks() {
                    @Override
                    public void onStringResponse(String response) {
                        // The fragment may be detached by the time the response arrives, so
                        // handling stops instead of using a null activity.
                        if (getActivity() == null) {
                            return;
                        }
                        if (response != null && !response.isEmpty()) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Error and Msg are shown but do not stop processing. If Table is
                                // then absent, getJSONArray throws and the catch shows that
                                // exception in another dialog.
                                if (jsonObject.has("Error")) {
                                    alertDialog = CustomAlertDialog.getInstance().customAlertDialog(getActivity(), Status, jsonObject.getString("Error"), false, null, null, OK, new CustomAlertDialog.CustomClickListener() {
                                        @Override
                                        public void onCustomClick() {
                                        }
                                    });
                                    alertDialog.show();
                                }
                                if (jsonObject.has("Msg")) {
                                    alertDialog = CustomAlertDialog.getInstance().customAlertDialog(getActivity(), Status, jsonObject.getString("Msg"), false, null, null, OK, new CustomAlertDialog.CustomClickListener() {
                                        @Override
                                        public void onCustomClick() {
                                        }
                                    });
                                    alertDialog.show();
                                }

                                JSONArray jsonArray = jsonObject.getJSONArray("Table");
                                List<PickupModel> pickupList = new ArrayList<>();
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(j);

                                    PickupModel pickupModel = new PickupModel();

                                    // getString and getInt throw when a column is absent, which
                                    // sends the whole response to the catch below.
                                    pickupModel.OrderNo = jsonObject1.getString("OrderNo");
                                    pickupModel.PickupDelivery = jsonObject1.getString("PickupDelivery");
                                    pickupModel.ISCollectionAmount = jsonObject1.getInt("IsCollectionAmount");

                                    // "P" rows put the AwbNo column into PickupAwbNo, together
                                    // with weight, entry type and AWB count. All other rows put it
                                    // into AWBNo, which is the field the delivery search and the
                                    // order upload read.
                                    if (pickupModel.PickupDelivery.equalsIgnoreCase("P")) {
                                        pickupModel.PickupAwbNo = jsonObject1.getString("AwbNo");
                                        pickupModel.Estimated_Weight = jsonObject1.getInt("Estimated_Weight");
                                        pickupModel.EntryType = jsonObject1.getString("EntryType");
                                        pickupModel.AwbNocount = jsonObject1.getInt("AwbNoCount");

                                    } else {
                                        pickupModel.AWBNo = jsonObject1.getString("AwbNo");
                                    }

                                    // The amount is kept as text through getDouble and
                                    // String.valueOf, so a value of 25 is stored as "25.0".
                                    pickupModel.Shipper_Collection_Amount = String.valueOf(jsonObject1.getDouble("Shipper_Collection_Amount"));
                                    pickupModel.ShowList1 = jsonObject1.getString("ShowList1");
                                    pickupModel.Shipper_Tel_Num = jsonObject1.getString("PhoneNo");
                                    pickupModel.Markerhint = jsonObject1.getString("MarkerHints");
                                    pickupModel.Latitude = jsonObject1.getString("Latitude");
                                    pickupModel.Longitude = jsonObject1.getString("Longitude");
                                    // Order numbers are one-based and follow the server's row
                                    // order, so the third row gets "3". swapOrderofPacket later
                                    // exchanges these values.
                                    pickupModel.OrderofPacket = String.valueOf(j + 1);

                                    pickupList.add(pickupModel);
                                }
                                // Replace the pending records only once every row has been read
                                new DatabaseHandlerDelete(getActivity()).deleteDataForPending(1);
                                for (PickupModel pickupModel : pickupList) {
                                    new DatabaseHandlerInsert(getActivity()).addRecordIntoPickup(pickupModel);
                                }

                                // The list is read back from the database instead of from
                                // pickupList, and getRecyclerList also closes the progress dialog.
                                getRecyclerList();

                            } catch (Exception e) {
                                if (pd != null && pd.isShowing()) {
                                    pd.dismiss();
                                }
                                e.printStackTrace();
                                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(getActivity(), Status, e.toString(), false,
                                        null, null, OK, new CustomAlertDialog.CustomClickListener() {
                                            @Override
                                            public void onCustomClick() {
                                                alertDialog.dismiss();
                                            }
                                        });
                                alertDialog.show();
                            }
                        } else {
                            // A null or empty body closes the progress dialog and shows a fixed
                            // English message; the stored rows stay unchanged.
                            if (pd != null && pd.isShowing()) {
                                pd.dismiss();
                            }
                            showMessage("Response is Empty.");
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getActivity() == null) {
                            return;
                        }
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                        error.getMessage();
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
                Toast.makeText(getActivity(), Internet, Toast.LENGTH_SHORT).show();
                getRecyclerList();
            }
        }
    }

    /**
     * Shows the text in a one-button dialog titled with the translated Status; the button label is
     * the literal "OK".
     */
    public void showMessage(String message) {
        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(getActivity(), Status, message, false, null, null, "OK", new CustomAlertDialog.CustomClickListener() {
            @Override
            public void onCustomClick() {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Shows the progress dialog first. Online, it sends each stored result through
     * CommonUpload.UploadonLive, or, when none are stored, lets CommonUpload download the list,
     * and in both cases reloads from the database ten seconds later. Offline, it reloads at once.
     */
    public void getPacketInfoOnBackground() {
        if (getActivity() != null) {

            if (pd != null) {
                pd.show();
            }
            if (CustomNetworkConnectivity.getInstance().checkInternetConnection(getActivity())) {

                // Clearing flag here makes any arrow-triggered upload still waiting out its
                // thirty-second delay skip sending, because that runnable checks flag when it
                // fires.
                flag = false;
                pickuponUploadList = new DatabaseHandlerSelect(getActivity()).getPIckupedInsertedResultOnLive();
                if (pickuponUploadList.size() > 0) {
                    for (PickupModel dto : pickuponUploadList) {
                        // A new CommonUpload is created for each row. The fixed ten-second reload
                        // below does not wait for these requests to finish.
                        new CommonUpload(getActivity(), "").UploadonLive(dto);
                    }

                } else {
                    new CommonUpload(getActivity(), "").getPacketInfoOnIEMI();
                }
                // Reload the list from the local database once the uploads have had time to finish
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            // The detach check guards the reload because the fragment can leave
                            // its activity during the delay.
                            getRecyclerList();
                        }
                    }
                }, 10000);
            } else {
                Toast.makeText(getActivity(), Internet, Toast.LENGTH_SHORT).show();
                getRecyclerList();
            }
        }
    }

    /**
     * Replaces pendingDtaList with the rows from GetPODDeliveryList and binds a new adapter and
     * touch helper to them. The progress dialog is closed first, so the download and refresh paths
     * that end here leave it hidden.
     */
    public void getRecyclerList() {

        if (getActivity() != null) {

            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            // This is a new list object, so adapters and search results built earlier keep
            // pointing at the old list.
            pendingDtaList = new DatabaseHandlerSelect(getActivity()).GetPODDeliveryList();
            if (pendingDtaList.size() > 0) {

                txtTotalRecords.setText(":  " + pendingDtaList.size());
                recPendinglist.setLayoutManager(linearLayoutManager);
                // this::requestDrag supplies the same callback that getPendingList passes as the
                // fragment itself.
                pendingListAdapter = new PendingListAdapter(getContext(), this::requestDrag, pendingDtaList);
                ItemTouchHelper.Callback callback = new ItemMoveCallback(pendingListAdapter);
                if (touchHelper != null) touchHelper.attachToRecyclerView(null); // the old list's helper would keep the long presses
                touchHelper = new ItemTouchHelper(callback);
                touchHelper.attachToRecyclerView(recPendinglist);
                recPendinglist.setAdapter(pendingListAdapter);
                pendingListAdapter.notifyDataSetChanged();
                recPendinglist.setVisibility(View.VISIBLE);
                llNoRecords.setVisibility(View.GONE);
            } else {
                // An empty result shows a count of 0 and the no-records panel instead of the list.
                txtTotalRecords.setText(":  " + pendingDtaList.size());
                llNoRecords.setVisibility(View.VISIBLE);
                recPendinglist.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Recreated with every adapter, so requestDrag uses the helper attached last. It is null until
     * a first non-empty list has been shown.
     */
    ItemTouchHelper touchHelper;

    /**
     * Starts a drag on the given row through the current helper, whose callback is an
     * ItemMoveCallback over the adapter shown at that time.
     */
    @Override
    public void requestDrag(RecyclerView.ViewHolder viewHolder) {
        touchHelper.startDrag(viewHolder);

    }

    /**
     * Runs only after CALL_PHONE is granted, reached through callPhoneWithPermissionCheck. Numbers
     * of 8 to 13 characters are accepted: a 7-character number is rejected as invalid, while a
     * 10-character one is dialed straight away with ACTION_CALL.
     */
    @NeedsPermission(Manifest.permission.CALL_PHONE)
    public void callPhone(PickupModel info) {
        if (info.Shipper_Tel_Num.equalsIgnoreCase("")) {
            Toast.makeText(getActivity(), MobileDoes, Toast.LENGTH_SHORT).show();
        } else {
            if (info.Shipper_Tel_Num.length() <= 7) {
                Toast.makeText(getActivity(), InvalidNo, Toast.LENGTH_SHORT).show();
            } else if (info.Shipper_Tel_Num.length() > 13) {
                Toast.makeText(getActivity(), InvalidNo, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), Calling + info.Shipper_Tel_Num, Toast.LENGTH_SHORT).show();
                String phone = info.Shipper_Tel_Num;
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("tel:" + phone));
                getActivity().startActivity(intent);
            }
        }
    }

    /**
     * When the user has declined before, Deny cancels the request and finishes the host activity,
     * and Allow asks the system again.
     */
    @OnShowRationale(Manifest.permission.CALL_PHONE)
    void showRationaleForCall(final PermissionRequest request) {
        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(getActivity(), AppPermisiion, CallPer, true,
                Deny, new CustomAlertDialog.CustomClickListener() {
                    @Override
                    public void onCustomClick() {
                        request.cancel();
                        getActivity().finish();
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

    @OnPermissionDenied(Manifest.permission.CALL_PHONE)
    void showDeniedForCall() {
        // A plain denial only shows a toast and leaves the fragment open.
        Toast.makeText(getActivity(), CallDenied, Toast.LENGTH_SHORT).show();
    }

    /**
     * After "never ask again", only system settings can grant the permission. Okay opens this
     * app's details page and finishes the host activity; Cancel is given no listener.
     */
    @OnNeverAskAgain(Manifest.permission.CALL_PHONE)
    void showNeverAskForCall() {
        AlertDialog alertDialog = CustomAlertDialog.getInstance().customAlertDialog(getActivity(), Msg, alertMsg, true,
                Cancel, null, Okay, new CustomAlertDialog.CustomClickListener() {
                    @Override
                    public void onCustomClick() {
                        Intent i = new Intent();
                        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        i.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                        startActivity(i);
                        getActivity().finish();
                    }
                });
        if (alertDialog != null && !alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    /**
     * Forwards the answer to the generated dispatcher, which then calls callPhone or one of the
     * handlers above.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PickUpPendingListFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Sends the row order to the server with callType 21. The comma-separated AWB list travels in
     * the Image1 field, both coordinates are "0.0", and ipAddress carries the device's Wi-Fi
     * address. When offline, it shows the shared network dialog instead.
     */
    public void UploadonLive(String awbNos) {
        if (CustomNetworkConnectivity.getInstance().checkInternetConnection(getActivity())) {
            WifiManager wm = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
            String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());

            HashMap<String, String> params = new HashMap<>();
            params.put("AccessKey", AppURLS.AccessKey);
            params.put("userID", SharedPreferencesmanager.getUserCode(getActivity()));
            params.put("password", "");
            params.put("imeino", "");
            params.put("callType", "21");
            params.put("Latitude", "0.0");
            params.put("Longitude", "0.0");
            params.put("ipAddress", ip);
            params.put("OrderNo", "");
            params.put("AWBNo", "");
            params.put("ActualWeight", "");
            params.put("Image1", awbNos);
            params.put("LanguageCode", SharedPreferencesmanager.getLanguageCode(getActivity()));
            if (pd != null) {
                pd.show();
            }
            CustomVolley.getInstance().postVolley(getActivity(), AppURLS.BASEURL, params, TAG, new CustomVolley.IRequestCallbacks() {
                @Override
                public void onStringResponse(String response) {
                    if (getActivity() == null) {
                        return;
                    }
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    if (response != null && !response.isEmpty()) {
                        try {
                            // Clearing flag stops the arrow runnables still waiting from sending
                            // again, unless another arrow tap sets it first.
                            flag = false;
                            // Only the first row of Table is read. Status "1" counts as success
                            // and shows nothing; any other status shows that row's Msg.
                            JSONObject statusObject = new JSONObject(response).getJSONArray("Table").getJSONObject(0);
                            if (!statusObject.getString("Status").equals("1")) {
                                showMessage(statusObject.getString("Msg"));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            alertDialog = CustomAlertDialog.getInstance().customAlertDialog(getActivity(), Status, e.toString(), false,
                                    null, null, OK, new CustomAlertDialog.CustomClickListener() {
                                        @Override
                                        public void onCustomClick() {
                                            alertDialog.dismiss();
                                        }
                                    });
                            alertDialog.show();
                        }
                    } else {
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                        showMessage("Response is Empty.");
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (getActivity() == null) {
                        return;
                    }
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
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
            CustomAlertDialog.getInstance().customNetworkDialog(getActivity());
        }
    }

    private void getRecyclerViewData() {
    }


    /**
     * The adapter works on whichever list it is given, either the full pending list or a search
     * result, and moves change that list in place. Inside this class its own pendingDtaList field
     * hides the fragment's field of the same name.
     */
    public class PendingListAdapter extends RecyclerView.Adapter<PendingListAdapter.PendingListHolder> implements ItemMoveCallback.ItemTouchHelperContract {
        private Context ctx;
        private StartDragLisnter startDragListner;
        private List<PickupModel> pendingDtaList;

        public PendingListAdapter(Context ctx, StartDragLisnter startDragListner, List<PickupModel> pendingDtaList) {
            this.ctx = ctx;
            this.startDragListner = startDragListner;
            this.pendingDtaList = pendingDtaList;
        }

        public class PendingListHolder extends RecyclerView.ViewHolder {
            ImageButton DetailsButton, imgdirection, imgCall;
            ImageButton imagUp, imagdown;
            WebView webView;
            LinearLayout linearData;
            TextView tvBulkPickup;

            public PendingListHolder(View itemView) {
                super(itemView);
                DetailsButton = itemView.findViewById(R.id.btnPeDetails);
                webView = itemView.findViewById(R.id.webView);
                linearData = itemView.findViewById(R.id.linearData);
                imagdown = itemView.findViewById(R.id.imagdown);
                imagUp = itemView.findViewById(R.id.imagUp);
                imgdirection = itemView.findViewById(R.id.imgdirection);
                imgCall = itemView.findViewById(R.id.imgCall);
                tvBulkPickup = itemView.findViewById(R.id.tvBulkPickup);
            }
        }

        @Override
        public PendingListHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pendinglist_row, parent, false);
            return new PendingListHolder(view);
        }

        /**
         * Binds one row. Each action button is tagged with the row's model, the ShowList1 HTML is
         * rendered with JavaScript off, and a box or courier icon is chosen by type before the
         * click handlers are set.
         */
        @SuppressLint("JavascriptInterface")
        @Override
        public void onBindViewHolder(PendingListHolder holder, int pos) {

            if (pendingDtaList.size() > 0) {
                holder.linearData.setVisibility(View.VISIBLE);
            } else {
                holder.linearData.setVisibility(View.GONE);
            }
            final PickupModel info = pendingDtaList.get(pos);
            holder.imagUp.setTag(info);
            holder.imagdown.setTag(info);
            holder.imgdirection.setTag(info);
            holder.imgCall.setTag(info);

            holder.webView.getSettings().setJavaScriptEnabled(false); // disable
            // javascript
            holder.webView.getSettings().setBuiltInZoomControls(false);
            // With a null base URL the HTML is loaded as UTF-8 text with no page origin.
            holder.webView.loadDataWithBaseURL(null, info.ShowList1, "text/html", "utf-8", null);

            if (info.PickupDelivery.equalsIgnoreCase("P")) {
                holder.DetailsButton.setImageResource(R.drawable.ic_box);
            } else {
                holder.DetailsButton.setImageResource(R.drawable.ic_courier);
            }

            // The bulk pickup link shows only when EntryType is non-empty and is not "Request",
            // compared ignoring case.
            if (info.EntryType.equalsIgnoreCase("Request")) {
                holder.tvBulkPickup.setVisibility(View.GONE);
            } else if (info.EntryType.isEmpty()) {
                holder.tvBulkPickup.setVisibility(View.GONE);
            } else {
                holder.tvBulkPickup.setVisibility(View.VISIBLE);
            }

            // Opens the bulk pickup screen with the row's entry type, order number and AWB count.
            holder.tvBulkPickup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), BulkPickupActivity.class);
                    intent.putExtra("EntryType", info.EntryType);
                    intent.putExtra("OrderNo", info.OrderNo);
                    intent.putExtra("AwbNoCount", info.AwbNocount);
                    startActivity(intent);
                }
            });

            holder.DetailsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Pickups with an AWB count above zero open the bulk screen. Other pickups
                    // open the pickup entry form with order, AWB, amount, weight and type, and
                    // deliveries open the delivery form keyed by AWBNo.
                    if (info.PickupDelivery.equalsIgnoreCase("P")) {
                        if (info.AwbNocount > 0) {
                            Intent intent = new Intent(ctx, BulkPickupActivity.class);
                            intent.putExtra("EntryType", info.EntryType);
                            intent.putExtra("OrderNo", info.OrderNo);
                            intent.putExtra("AwbNoCount", info.AwbNocount);
                            ctx.startActivity(intent);
                        } else {
                            Intent intent = new Intent(ctx, PickupEntryFromActivity.class);
                            intent.putExtra("OrderNo", info.OrderNo);
                            intent.putExtra("AwbNo", info.PickupAwbNo);
                            intent.putExtra("Shipper_Collection_Amount", info.Shipper_Collection_Amount);
                            intent.putExtra("ShowList1", info.ShowList1);
                            intent.putExtra("Estimated_Weight", info.Estimated_Weight);
                            intent.putExtra("EntryType", info.EntryType);
                            intent.putExtra("DeliveryType", info.PickupDelivery);
                            intent.putExtra("AwbNoCount", info.AwbNocount);
                            ctx.startActivity(intent);
                        }

                    } else {
                        Intent intent = new Intent(ctx, DeliveryEntryFormActivity.class);
                        intent.putExtra("AwbNo", info.AWBNo);
                        intent.putExtra("ShowList1", info.ShowList1);
                        intent.putExtra("DeliveryType", info.PickupDelivery);
                        intent.putExtra("Shipper_Collection_Amount", info.Shipper_Collection_Amount);
                        intent.putExtra("IsCollectionAmount", info.ISCollectionAmount);
                        ctx.startActivity(intent);
                    }
                }
            });

            holder.imgCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag holds the same model as info; the dispatcher checks CALL_PHONE
                    // before callPhone runs.
                    PickupModel pickupModel = (PickupModel) view.getTag();
                    PickUpPendingListFragmentPermissionsDispatcher.
                            callPhoneWithPermissionCheck(PickUpPendingListFragment.this, pickupModel);
                }
            });
            holder.imagUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks the order as changed so the delayed upload below may send; a refresh
                    // or an upload response clears the mark again.
                    flag = true;
                    PickupModel pickupModel = (PickupModel) view.getTag();
                    // Finds the row by OrderNo for pickups and by AWBNo otherwise. The last
                    // matching index wins, and with no match pos1 stays 0.
                    int pos1 = 0, pos2 = 0;
                    if (info.PickupDelivery.equalsIgnoreCase("P")) {
                        for (PickupModel dto : pendingDtaList) {
                            if (dto.OrderNo.equalsIgnoreCase(pickupModel.OrderNo)) {
                                pos1 = pendingDtaList.indexOf(dto);
                            }
                        }
                    } else {
                        for (PickupModel dto : pendingDtaList) {
                            if (dto.AWBNo.equalsIgnoreCase(pickupModel.AWBNo)) {
                                pos1 = pendingDtaList.indexOf(dto);
                            }
                        }
                    }

                    if (pos1 == 0) {
                        return;   // the top row has no row above it
                    } else {
                        pos2 = pos1 - 1;
                    }

                    // Example: with rows [A, B, C], tapping up on C gives pos1 2 and pos2 1. The
                    // loop swaps indexes 2 and 1 to give [A, C, B], and B, now at index 2, is
                    // passed to swapOrderofPacket.
                    try {
                        if (pos1 < pos2) {
                            for (int i = pos1; i < pos2; i++) {
                                // The bounds check skips any swap index outside the list.
                                if (i < pendingDtaList.size() && i > -1) {
                                    Collections.swap(pendingDtaList, i, i + 1);
                                }
                            }
                        } else {
                            for (int i = pos1; i > pos2; i--) {
                                if (i < pendingDtaList.size() && i > -1) {
                                    Collections.swap(pendingDtaList, i, i - 1);
                                }
                            }
                        }

                        // The swapped neighbour now sits at pos1: the two rows trade their stored places
                        swapOrderofPacket(pickupModel, pendingDtaList.get(pos1));
                        // notifyItemMoved animates the row to its new place without rebinding the
                        // whole list.
                        notifyItemMoved(pos1, pos2);

                        // Send the new order to the server once the user has stopped reordering
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Each tap posts its own runnable, and each one that finds flag
                                // still set sends the order it sees at that moment.
                                if (flag && getActivity() != null) {
                                    String value = "";
                                    for (PickupModel pickupModel : pendingDtaList) {
                                        // Joins the rows' AWBNo values in their current order with
                                        // a trailing comma, so rows X1 and X2 give "X1,X2,".
                                        value = value + pickupModel.AWBNo + ",";
                                    }
                                    if (!value.isEmpty()) {
                                        UploadonLive(value);
                                    }
                                }
                            }
                        }, 30000);

                    } catch (Exception e) {
                        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(getActivity(), Status, e.toString(), false,
                                null, null, OK, new CustomAlertDialog.CustomClickListener() {
                                    @Override
                                    public void onCustomClick() {
                                        alertDialog.dismiss();
                                    }
                                });
                        alertDialog.show();
                    }
                }
            });
            holder.imagdown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    flag = true;
                    // The tag holds the same model as info, bound for this row.
                    PickupModel pickupModel = (PickupModel) view.getTag();
                    int pos1 = 0, pos2 = 0;
                    if (info.PickupDelivery.equalsIgnoreCase("P")) {
                        for (PickupModel dto : pendingDtaList) {
                            if (dto.OrderNo.equalsIgnoreCase(pickupModel.OrderNo)) {
                                pos1 = pendingDtaList.indexOf(dto);
                            }
                        }
                    } else {
                        for (PickupModel dto : pendingDtaList) {
                            if (dto.AWBNo.equalsIgnoreCase(pickupModel.AWBNo)) {
                                pos1 = pendingDtaList.indexOf(dto);
                            }
                        }
                    }

                    if (pos1 == pendingDtaList.size() - 1) {
                        return;   // the bottom row has no row below it
                    } else {
                        pos2 = pos1 + 1;
                    }

                    // Example: with rows [A, B, C], tapping down on A gives pos1 0 and pos2 1.
                    // Indexes 0 and 1 swap to give [B, A, C], and B, now at index 0, is passed to
                    // swapOrderofPacket.
                    try {
                        if (pos1 < pos2) {
                            for (int i = pos1; i < pos2; i++) {
                                if (i < pendingDtaList.size() && i > -1) {
                                    Collections.swap(pendingDtaList, i, i + 1);
                                }
                            }
                        } else {
                            for (int i = pos1; i > pos2; i--) {
                                if (i < pendingDtaList.size() && i > 0) {
                                    Collections.swap(pendingDtaList, i, i - 1);
                                }
                            }
                        }

                        // The swapped neighbour now sits at pos1: the two rows trade their stored places
                        swapOrderofPacket(pickupModel, pendingDtaList.get(pos1));
                        // Tells the RecyclerView the row moved from pos1 to pos2 so only those
                        // positions animate.
                        notifyItemMoved(pos1, pos2);

                        // Send the new order to the server once the user has stopped reordering
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // As with the up arrow, this sends only while flag is set and the
                                // fragment is still attached.
                                if (flag && getActivity() != null) {
                                    String value = "";
                                    for (PickupModel pickupModel : pendingDtaList) {
                                        value = value + pickupModel.AWBNo + ",";
                                    }
                                    if (!value.isEmpty()) {
                                        UploadonLive(value);
                                    }
                                }
                            }
                        }, 30000);

                    } catch (Exception e) {
                        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(getActivity(), Status, e.toString(), false,
                                null, null, OK, new CustomAlertDialog.CustomClickListener() {
                                    @Override
                                    public void onCustomClick() {
                                        alertDialog.dismiss();
                                    }
                                });
                        alertDialog.show();
                    }
                }
            });

            // Opens Google Maps directions to the row's stored latitude and longitude. setPackage
            // limits the intent to the Maps app, so without that app startActivity throws and the
            // catch shows the exception.
            holder.imgdirection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        PickupModel pickupModel = (PickupModel) view.getTag();
                        // String.format receives no arguments here; the coordinates are
                        // concatenated as their stored text.
                        String uri = String.format(Locale.ENGLISH, "http://maps.google.com/maps?daddr=" + pickupModel.Latitude + "," + pickupModel.Longitude);
                        Intent intentMap = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                        intentMap.setPackage("com.google.android.apps.maps");
                        startActivity(intentMap);
                    } catch (Exception e) {
                        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(getActivity(), Status, e.toString(), false,
                                null, null, OK, new CustomAlertDialog.CustomClickListener() {
                                    @Override
                                    public void onCustomClick() {
                                        alertDialog.dismiss();
                                    }
                                });
                        alertDialog.show();
                    }
                }
            });
        }

        /**
         * Exchanges the two models' OrderofPacket values and writes both to the local table, keyed
         * by OrderNo for pickups and by AWBNo otherwise. For example, moved "3" and other "2"
         * become "2" and "3".
         */
        private void swapOrderofPacket(PickupModel moved, PickupModel other) {
            String order = moved.OrderofPacket;
            moved.OrderofPacket = other.OrderofPacket;
            other.OrderofPacket = order;
            for (PickupModel model : new PickupModel[]{moved, other}) {
                if (model.PickupDelivery.equalsIgnoreCase("P")) {
                    new DatabaseHandlerUpdate(ctx).updateOrderofPacket(model.OrderofPacket, "PickUp", model.OrderNo);
                } else {
                    new DatabaseHandlerUpdate(ctx).updateOrderofPacket(model.OrderofPacket, "Delivery", model.AWBNo);
                }
            }
        }

        @Override
        public int getItemCount() {
            // The count comes from the list this adapter was built with, not from the fragment's
            // full list.
            return pendingDtaList.size();
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        /**
         * Moves the item at fromPosition to toPosition by swapping neighbour by neighbour, so the
         * others keep their order: from 0 to 2, [A, B, C] becomes [B, A, C] and then [B, C, A].
         * Unlike the arrows, this changes no OrderofPacket and sends nothing.
         */
        @Override
        public void onRowMoved(int fromPosition, int toPosition) {
            try {
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        if (i < pendingDtaList.size() && i > -1) {
                            Collections.swap(pendingDtaList, i, i + 1);
                        }
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        if (i < pendingDtaList.size() && i > -1) {
                            Collections.swap(pendingDtaList, i, i - 1);
                        }
                    }
                }
                notifyItemMoved(fromPosition, toPosition);

            } catch (Exception e) {
                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(getActivity(), Status, e.toString(), false,
                        null, null, OK, new CustomAlertDialog.CustomClickListener() {
                            @Override
                            public void onCustomClick() {
                                alertDialog.dismiss();
                            }
                        });
                alertDialog.show();
            }
        }

        /**
         * Uses the same stepping move as onRowMoved and also leaves the stored order numbers
         * untouched.
         */
        @Override
        public void onRowDown(int fromPosition, int toPosition) {
            try {
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        if (i < pendingDtaList.size() && i > -1) {
                            Collections.swap(pendingDtaList, i, i + 1);
                        }
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        if (i < pendingDtaList.size() && i > -1) {
                            Collections.swap(pendingDtaList, i, i - 1);
                        }
                    }
                }
                notifyItemMoved(fromPosition, toPosition);

            } catch (Exception e) {
                alertDialog = CustomAlertDialog.getInstance().customAlertDialog(getActivity(), Status, e.toString(), false,
                        null, null, OK, new CustomAlertDialog.CustomClickListener() {
                            @Override
                            public void onCustomClick() {
                                alertDialog.dismiss();
                            }
                        });
                alertDialog.show();
            }
        }

        /**
         * Selection and clearing need no extra styling here, so both contract hooks are left
         * empty.
         */
        @Override
        public void onRowSelected(PendingListHolder myViewHolder) {

        }

        @Override
        public void onRowClear(PendingListHolder myViewHolder) {

        }
    }
}
