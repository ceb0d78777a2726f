/*
 * Lets the signed-in user change their password by posting the old, new and confirm values to
 * AppURLS.BASEURL and reporting the result in dialogs. onCreate sets the toolbar, binds the views,
 * stores English lookup keys and then swaps hints, labels and dialog strings for text from the
 * local language table. Tapping the toolbar's save button runs validation and then
 * changePasswordOnLive. That method checks connectivity, builds the request map and posts it
 * through CustomVolley, whose callbacks parse the JSON reply. Only a first Table row with Status 1
 * leads to DashBoardActivity, which back and up navigation also open.
 */
package sipl.APS.base.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sipl.APS.R;
import sipl.APS.base.Sharedprefs.SharedPreferencesmanager;
import sipl.APS.base.commonclasses.CustomAlertDialog;
import sipl.APS.base.commonclasses.CustomNetworkConnectivity;
import sipl.APS.base.commonclasses.CustomProgressDialog;
import sipl.APS.base.commonclasses.CustomVolley;
import sipl.APS.base.urls.AppURLS;
import sipl.APS.base.sqlite.DatabaseHandlerSelect;

public class ChangePasswordActivity extends AppCompatActivity {
    public static final String TAG = "ChangePasswordActivity";
    EditText txt_oldPassword;
    EditText txt_ConfirmPassword;
    Toolbar toolbar;
    EditText txt_new_Password;
    Button toolbar_save;
    TextView toolbar_title;
    private DatabaseHandlerSelect dbSelect;
    AlertDialog alertDialog;
    Dialog pd;
    /**
     * Internet, Status and OK hold the translated toast text, dialog title and dialog button text.
     * They stay empty until getChangeTextonLabel fills them by looking up the English keys held in
     * Internets, Statuss and Oks.
     */
    String Internet="";
    String Internets="";
    String Statuss="";
    String Status="";
    String OK="";
    String Oks="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        dbSelect = new DatabaseHandlerSelect(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (toolbar != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // findViewByIds looks up the save button and title inside toolbar, so it has to run after
        // toolbar is assigned. If the layout had no toolbar, that lookup would throw.
        findViewByIds();
        // These keys must be set before getChangeTextonLabel runs at the end of onCreate, because
        // that method passes them to getLanguageData.
        Internets="Please Check Internet Connection!";
        Statuss="Status";
        Oks="Ok";

        toolbar_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // validation only checks that each field is non-blank. New and confirm are never
                // compared here, so all three values go to the server as typed, apart from
                // trimming.
                if (validation()) {
                    changePasswordOnLive();
                }
            }
        });
        getChangeTextonLabel();
    }
    /**
     * Each label is looked up by its English text in the language table through dbSelect, and the
     * returned text is shown in place of the layout default.
     */
    private void getChangeTextonLabel() {
        txt_oldPassword.setHint(dbSelect.getLanguageData("Old Password"));
        txt_new_Password.setHint(dbSelect.getLanguageData("New Password"));
        txt_ConfirmPassword.setHint(dbSelect.getLanguageData("Confirm Password"));
        toolbar_save.setText(dbSelect.getLanguageData("Save"));
        toolbar_title.setText(dbSelect.getLanguageData("APS"));
        Internet= dbSelect.getLanguageData(Internets);
        Status= dbSelect.getLanguageData(Statuss);
        OK= dbSelect.getLanguageData(Oks);
    }
    /**
     * Sends the change-password request when a connection is available, and otherwise shows only a
     * toast. The request itself is asynchronous: the progress dialog stays up until one of the two
     * callbacks dismisses it.
     */
    private void changePasswordOnLive() {

        if(CustomNetworkConnectivity.getInstance().checkInternetConnection(this)){

            HashMap<String, String> params = new HashMap<>();

            WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
            String ipAddress = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());

            // The map carries a full fixed set of keys. For this call, only AccessKey, UserID, the
            // three password fields, CallType, ipAddress and LanguageCode get real values, and
            // every other key is an empty string.
            params.put("AccessKey",   AppURLS.AccessKey);
            params.put("UserID",      SharedPreferencesmanager.getUserCode(this));
            params.put("password",    "");
            params.put("imeino",      "");
            // All three values are trimmed, the same way validation tests them. A password typed
            // as " abc " is therefore sent as "abc".
            params.put("OldPassword", txt_oldPassword.getText().toString().trim());
            params.put("NewPassword", txt_new_Password.getText().toString().trim());
            params.put("ConfirmPassword", txt_ConfirmPassword.getText().toString().trim());
            params.put("CallType",    "13"); // 13 for Change Password
            params.put("latitude",    "");
            params.put("longitude",   "");
            params.put("ipAddress",   ipAddress );
            params.put("orderNo",     "");
            params.put("awbNo",       "");
            params.put("LanguageCode",SharedPreferencesmanager.getLanguageCode(this));
            params.put("actualWeight",     "");
            params.put("collectionAmount", "");
            params.put("shipmentStatus",   "");
            params.put("image1",           "");
            params.put("image2",           "");
            params.put("image3",           "");
            params.put("image4",           "");
            params.put("image1Type",       "");
            params.put("image2Type",       "");
            params.put("image3Type",       "");
            params.put("image4Type",       "");

            // pd is built once in findViewByIds and reused for every save tap. The null check only
            // guards against that builder returning null.
            if (pd != null) {
                pd.show();
            }

            CustomVolley.getInstance().postVolley(this,
                    AppURLS.BASEURL,
                    params,
                    TAG,
                    new CustomVolley.IRequestCallbacks() {
                        @Override
                        public void onStringResponse(String response) {

                            if (pd != null && pd.isShowing()) {
                                pd.dismiss();
                            }

                            // A null or empty body skips JSON parsing and shows a fixed English
                            // message through showMessage, using the translated title and button.
                            if (response != null && !response.isEmpty()) {

                                try {

                                    JSONObject mainResponse = new JSONObject(response);

                                    // The Error and Msg checks are independent, so a reply holding
                                    // both keys shows two dialogs. The alertDialog field then ends
                                    // up pointing at the second one.
                                    if (mainResponse.has("Error")){
                                        alertDialog =CustomAlertDialog.getInstance().customAlertDialog(ChangePasswordActivity.this,
                                                ChangePasswordActivity.this.Status,
                                                mainResponse.getString("Error"),
                                                false, null,
                                                null,
                                                ChangePasswordActivity.this.OK,
                                                new CustomAlertDialog.CustomClickListener() {
                                                    @Override
                                                    public void onCustomClick() {
                                                    }
                                                });
                                        alertDialog.show();
                                    }
                                    if (mainResponse.has("Msg")) {

                                        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(ChangePasswordActivity.this,
                                                ChangePasswordActivity.this.Status,
                                                mainResponse.getString("Msg"),
                                                false, null,
                                                null,
                                                ChangePasswordActivity.this.OK,
                                                new CustomAlertDialog.CustomClickListener() {
                                                    @Override
                                                    public void onCustomClick() {

                                                    }
                                                });
                                        alertDialog.show();
                                    }

                                    // A response with only an Error or Msg entry ends with its
                                    // dialog. Otherwise no "Table" array, or an empty one, throws
                                    // JSONException, and the catch block shows the exception text.
                                    if (!mainResponse.has("Table") && (mainResponse.has("Error") || mainResponse.has("Msg"))) {
                                        return;
                                    }
                                    JSONArray tableArray = mainResponse.getJSONArray("Table");
                                    // Only the first row of Table is read, and any further rows
                                    // are ignored.
                                    JSONObject singleObj = tableArray.getJSONObject(0);

                                    // A Status of 1 means success, and only that result leads to
                                    // the dashboard.
                                    if (singleObj.getInt("Status") == 1) {

                                        // Pressing OK on this dialog starts DashBoardActivity and
                                        // finishes this screen, so a successful change leaves the
                                        // form.
                                        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(ChangePasswordActivity.this,
                                                ChangePasswordActivity.this.Status,
                                                singleObj.getString("Msg"),
                                                false, null,
                                                null,
                                                ChangePasswordActivity.this.OK,
                                                new CustomAlertDialog.CustomClickListener() {
                                                    @Override
                                                    public void onCustomClick() {

                                                        Intent intent = new Intent(ChangePasswordActivity.this, DashBoardActivity.class);
                                                        startActivity(intent);
                                                        finish();
                                                    }
                                                });
                                        alertDialog.show();
                                    }
                                    else {

                                        // Any Status other than 1 shows the server's Msg and keeps
                                        // the form open, with its fields unchanged, for another
                                        // try.
                                        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(ChangePasswordActivity.this,
                                                ChangePasswordActivity.this.Status,
                                                singleObj.getString("Msg"),
                                                false, null,
                                                null,
                                                ChangePasswordActivity.this.OK,
                                                new CustomAlertDialog.CustomClickListener() {
                                                    @Override
                                                    public void onCustomClick() {

                                                    }
                                                });
                                        alertDialog.show();
                                    }

                                } catch (JSONException e) {
                                    // This catches a Table row without Status or Msg, a Status
                                    // that is not an integer, or an unparseable body. In each case
                                    // the exception text is shown as the dialog message.
                                    e.printStackTrace();

                                    alertDialog = CustomAlertDialog.getInstance().customAlertDialog(ChangePasswordActivity.this,
                                            ChangePasswordActivity.this.Status,
                                            e.toString(),
                                            false, null,
                                            null,
                                            ChangePasswordActivity.this.OK,
                                            new CustomAlertDialog.CustomClickListener() {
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

                            // A network or server failure also has to dismiss the progress dialog,
                            // or it would stay on screen after the request ends.
                            if (pd != null && pd.isShowing()) {
                                pd.dismiss();
                            }

                            alertDialog = CustomAlertDialog.getInstance().customAlertDialog(ChangePasswordActivity.this,
                                    ChangePasswordActivity.this.Status,
                                    error.toString(),
                                    false, null,
                                    null,
                                    ChangePasswordActivity.this.OK,
                                    new CustomAlertDialog.CustomClickListener() {
                                        @Override
                                        public void onCustomClick() {
                                            alertDialog.dismiss();
                                        }
                                    });
                            alertDialog.show();
                        }
                    });
        }
        else {
            // When offline, no request is built and the progress dialog is never shown. The toast
            // uses the translated text, which is empty if no language row was found.
            Toast.makeText(this, Internet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The fields are checked in screen order: old, then new, then confirm. The first blank one
     * takes focus and stops the check, with no message shown. For example, an old password of "x"
     * and a new password of "   " trims to empty, so focus moves to the new field and false is
     * returned.
     */
    private boolean validation() {

        if (txt_oldPassword.getText().toString().trim().isEmpty()) {
            txt_oldPassword.requestFocusFromTouch();
            return false;
        } else if (txt_new_Password.getText().toString().trim().isEmpty()) {
            txt_new_Password.requestFocusFromTouch();
            return false;
        } else if (txt_ConfirmPassword.getText().toString().trim().isEmpty()) {
            txt_ConfirmPassword.requestFocusFromTouch();
            return false;
        }

        return true;
    }

    private void findViewByIds() {

        pd = CustomProgressDialog.getInstance().customProgressDialog(this);

        txt_ConfirmPassword = (EditText) findViewById(R.id.txt_ConfirmPassword);
        txt_new_Password = (EditText) findViewById(R.id.txt_new_Password);
        txt_oldPassword = (EditText) findViewById(R.id.txt_oldPassword);

        // The save button and title live inside the toolbar layout, so they are looked up on
        // toolbar rather than on the activity's content view.
        toolbar_save = (Button) toolbar.findViewById(R.id.toolbar_save);
        toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the home/up item is handled, but every other item also returns true, so the menu
        // event is always consumed.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, DashBoardActivity.class);
        startActivity(i);
        finish();
    }
    /**
     * Builds a one-button dialog with the translated title and OK text. Its click handler
     * dismisses it through the alertDialog field, which by then refers to this dialog.
     */
    public void showMessage(String message) {
        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(this,
                Status,
                message,
                false, null,
                null,
                OK,
                new CustomAlertDialog.CustomClickListener() {
                    @Override
                    public void onCustomClick() {
                        alertDialog.dismiss();
                    }
                });
        alertDialog.show();
    }
}
