/*
 * Shows the locally stored reconciliation entries in a list, together with the total of their
 * collection amounts, or a no-records panel when there are none. onCreate sets the translated
 * title, binds the views, translates the column labels and then loads GetReconciliationList from
 * DatabaseHandlerSelect. The inner adapter renders each PickupModel row and picks the pickup or
 * delivery AWB number from its PickupDelivery flag. Back and up both open DashBoardActivity and
 * finish this screen.
 */
package sipl.APS.base.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import sipl.APS.R;
import sipl.APS.base.commonclasses.CustomAlertDialog;
import sipl.APS.base.models.PickupModel;
import sipl.APS.base.sqlite.DatabaseHandlerSelect;

public class DayReconciliationReportActivity extends AppCompatActivity {
    LinearLayout linearView,llNoRecords;
    RecyclerView recReconiliation;
    DatabaseHandlerSelect databaseHandlerSelect;
    TextView tv_totalReconliaition,tvTotalReconciliation,tvAwbNo,tvDeliveryType,tvAmount;
    /**
     * The running total is a field that starts at 0.0 for each new activity instance, and onCreate
     * adds to it only once.
     */
    double Reconliation;
    private AlertDialog alertDialog;
    List<PickupModel> reconciliationList;
    LinearLayoutManager linearLayoutManager;
    ReconciliationReport reconciliationReport;
    String JP="";
    String JordanPost="";
    String AwbNos="";
    String DeliveryTypes="";
    String Reconliations="";
    String Amts="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day_reconciliation_report);
        // The title is translated from the key "APS" only when an action bar exists. This uses its
        // own DatabaseHandlerSelect, separate from the field set below.
        if(getSupportActionBar() != null) {
            JP="APS";
            JordanPost= new DatabaseHandlerSelect(this).getLanguageData(JP);
            getSupportActionBar().setTitle(JordanPost);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        databaseHandlerSelect = new DatabaseHandlerSelect(this);
        AwbNos="AWB NO";
        DeliveryTypes="Delivery Type";
        Amts="Amount";
        Reconliations="Total Reconciliation Amount";
        // getControls must run before the label translation and the list fill, because both write
        // to the views it binds.
        getControls();
        getChangeTextLabels();
        try {
            reconciliationList = new DatabaseHandlerSelect(this).GetReconciliationList();

            if (reconciliationList.size() > 0) {

                for(PickupModel listModel : reconciliationList) {

                    // Entries with an empty amount are skipped. For example, amounts "10.5", ""
                    // and "4" give 14.5. A non-numeric amount throws NumberFormatException, which
                    // the catch below shows in a dialog, leaving the total and the list unset.
                    if(!listModel.CollectionAmount.isEmpty()){

                        Reconliation = Reconliation + Double.parseDouble(listModel.CollectionAmount);
                    }
                }
                // String.valueOf on a double always prints a decimal part, so a total of 20 shows
                // as "20.0".
                tv_totalReconliaition.setText(String.valueOf(Reconliation));

                // The layout manager and adapter are attached only when the list has rows. In the
                // empty case the RecyclerView stays hidden without an adapter.
                recReconiliation.setLayoutManager(linearLayoutManager);
                reconciliationReport = new ReconciliationReport(this, reconciliationList);
                recReconiliation.setAdapter(reconciliationReport);
                reconciliationReport.notifyDataSetChanged();

                llNoRecords.setVisibility(View.GONE);
                linearView.setVisibility(View.VISIBLE);
            }
            else {
                llNoRecords.setVisibility(View.VISIBLE);
                linearView.setVisibility(View.GONE);
            }
        }catch (Exception e){
            alertDialog = CustomAlertDialog.getInstance().customAlertDialog(DayReconciliationReportActivity.this,
                    "Status",
                    e.toString(),
                    false, null,
                    null,
                    "OK",
                    new CustomAlertDialog.CustomClickListener() {
                        @Override
                        public void onCustomClick() {
                            alertDialog.dismiss();
                        }
                    });
            alertDialog.show();
        }
    }
    private void getChangeTextLabels() {
        tvTotalReconciliation.setText(databaseHandlerSelect.getLanguageData(Reconliations));
        tvAwbNo.setText(databaseHandlerSelect.getLanguageData(AwbNos));
        tvAmount.setText(databaseHandlerSelect.getLanguageData(Amts));
        tvDeliveryType.setText(databaseHandlerSelect.getLanguageData(DeliveryTypes));
    }

    private void getControls() {

        linearView=findViewById(R.id.linearView);
        llNoRecords=findViewById(R.id.llNoRecords);
        recReconiliation=findViewById(R.id.recReconiliation);
        tv_totalReconliaition=findViewById(R.id.tv_totalReconliaition);
        tvTotalReconciliation=findViewById(R.id.tvTotalReconciliation);
        tvAwbNo=findViewById(R.id.tvAwbNo);
        tvDeliveryType=findViewById(R.id.tvDeliveryType);
        tvAmount=findViewById(R.id.tvAmount);

        linearLayoutManager=new LinearLayoutManager(this);

    }
        @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only home/up is handled, but every menu item returns true, so the event is always
        // consumed.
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
     * The adapter holds the same list object that onCreate summed, so the displayed rows and the
     * total come from one load.
     */
    public class ReconciliationReport   extends RecyclerView.Adapter<ReconciliationReport.ViewHolder> {

        Context context;
        List<PickupModel> ReCList;

        public ReconciliationReport(Context context, List<PickupModel> ReCList){
            this.context = context;
            this.ReCList=ReCList;
        }
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvAwbNo, tvDeliveryType,tv_Reconliaitionamount;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tvAwbNo=itemView.findViewById(R.id.tvAwbNo);
                tvDeliveryType=itemView.findViewById(R.id.tvDeliveryType);
                tv_Reconliaitionamount=itemView.findViewById(R.id.tv_Reconliaitionamount);


            }
        }

        @NonNull
        @Override
        public ReconciliationReport.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cardreconiliation, parent, false);
            return new ViewHolder(v);

        }


        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

            PickupModel pickupModel = ReCList.get(position);

            // A PickupDelivery of "P", in any case, shows PickupAwbNo labelled "PickUp". Any other
            // value shows AWBNo labelled "Delivery".
            if(pickupModel.PickupDelivery.equalsIgnoreCase("P"))
            {
                holder.tvAwbNo.setText(pickupModel.PickupAwbNo);
                holder.tvDeliveryType.setText("PickUp");
            }
            else{
                holder.tvAwbNo.setText(pickupModel.AWBNo);
                holder.tvDeliveryType.setText("Delivery");
            }
            // The amount is shown as its stored string, so an entry skipped in the total because
            // it is empty appears blank here.
            holder.tv_Reconliaitionamount.setText(pickupModel.CollectionAmount);
        }

        @Override
        public int getItemCount() {

            return ReCList.size();

        }
    }
}
