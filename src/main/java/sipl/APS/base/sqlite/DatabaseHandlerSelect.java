/*
 * Read-only lookups over the app's local SQLite store, mostly its PickupEntryFormModel table, with
 * smaller reads from the status, profile picture, login and language tables. Each public method
 * gets the inherited readable database, runs a raw SQL query with bound arguments, copies columns
 * by position into PickupModel, PickDeliveryStatusModel or LanguageModel objects or into a single
 * string, flag or count, and closes the cursor. The isupdate and IsUpdatedOnLive flags split
 * packets into pending, completed on the device and uploaded, and each query picks one of these
 * groups. Two methods read shared preferences through the stored context to choose the
 * pending-list filter or the translation column. Exceptions are caught inside each method, so
 * callers get an empty list, an empty string, false, a partly filled model or, for GetDashboard,
 * null, instead of an error.
 */
package sipl.APS.base.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import sipl.APS.base.Sharedprefs.SharedPreferencesmanager;
import sipl.APS.base.models.LanguageModel;
import sipl.APS.base.models.PickDeliveryStatusModel;
import sipl.APS.base.models.PickupModel;

/**
 * Adds only query methods to DatabaseHandler and calls getReadableDatabase on it for every lookup;
 * no method here writes rows.
 */
public class DatabaseHandlerSelect extends DatabaseHandler {
    /**
     * Used for the pending-list and language preference reads and for the Toast in
     * getOnlyToUploadedData; set once in the constructor and never replaced.
     */
    Context context;

    /**
     * Passes the context to DatabaseHandler so the database can be opened, and keeps it for the
     * preference lookups made later.
     */
    public DatabaseHandlerSelect(Context context){
        super(context);
        this.context=context;
    }


    /**
     * Despite the parameter name, the match is on the OrderNo column. Returns true when at least
     * one row has that OrderNo, whatever its flags, and false when none matches or the query
     * throws.
     */
    public boolean checkAwbNoForDuplication(String AWBNo) {
        String selectQuery = "Select * from PickupEntryFormModel Where OrderNo=? ";
        boolean isNo = false;
        SQLiteDatabase db = getReadableDatabase();
        try {
            // String.valueOf turns a null argument into the text "null", so a null number searches
            // for that literal text instead of failing when the argument is bound.
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(AWBNo)});
            // getCount counts every matching row, so one match or several duplicates both give
            // true.
            if (cursor.getCount() > 0) {
                isNo = true;
            }
            cursor.close();
        } catch (Exception e) {
           String message= e.getMessage();
        }
        return isNo;
    }

    /**
     * Same check as checkAwbNoForDuplication, but against the AwbNo column: true when any stored
     * row, pending or completed, already has this number.
     */
    public boolean checkAwbNoForDuplicationDelivery(String AWBNo) {
        String selectQuery = "Select * from PickupEntryFormModel Where AwbNo=? ";
        boolean isNo = false;
        SQLiteDatabase db = getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(AWBNo)});
            if (cursor.getCount() > 0) {
                isNo = true;
            }
            cursor.close();
        } catch (Exception e) {
           String message= e.getMessage();
        }
        return isNo;
    }

    /**
     * Builds the list of pending packets (isupdate '0'), one model per distinct OrderNo, in
     * ascending OrderNo order.
     */
    public List<PickupModel> GetPODList() {
        List<PickupModel> list = new ArrayList<PickupModel>();

        SQLiteDatabase db = this.getReadableDatabase();
        // GROUP BY OrderNo folds rows that share an order number into one. The columns that are
        // not aggregated then come from one row of that group, so for orders stored on several
        // rows the address or amount shown is taken from a single row. Every column is wrapped in
        // IFNULL, so getString below never returns null for these fields.
        String selectQuery = "SELECT ifnull(OrderNo,'') as OrderNo," +
                "ifnull(Latitude,'') as Latitude," +
                "ifnull(Longitude,'') as Longitude," +
                "ifnull(Shipper_Address,'') as Shipper_Address," +
                "ifnull(Shipper_Tel_Num,'') as Shipper_Tel_Num," +
                "ifnull(Tariff_Table,'') as Tariff_Table, " +
                "IFNULL(Shipper_Collection_Amount,'') AS Shipper_Collection_Amount," +
                "IFNULL(Time_Slot,'') AS Time_Slot," +
                "IFNULL(Shipment_Type,'') AS Shipment_Type," +
                "IFNULL(Additional_Field,'') AS Additional_Field," +
                "IFNULL(JPC_Pick_Up_Location,'') AS JPC_Pick_Up_Location," +
                "IFNULL(ShowList1,'') AS ShowList1," +
                "IFNULL(ShowList2,'') AS ShowList2," +
                "IFNULL(PickupAwbNo,'') As PickupAwbNo" +
                " FROM PickupEntryFormModel WHERE isupdate='0' GROUP BY OrderNo ORDER BY OrderNo";
        try {

            // No placeholders in this query, so the selection arguments are null.
            Cursor cursor = db.rawQuery(selectQuery, null);
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    PickupModel model = new PickupModel();
                    // Indexes follow the SELECT list order: OrderNo is 0 and PickupAwbNo is 13.
                    // Inserting a column into the query shifts every later index, so the query and
                    // this mapping must change together.
                    model.OrderNo = cursor.getString(0);
                    model.Latitude = cursor.getString(1);
                    model.Longitude = cursor.getString(2);
                    model.Shipper_Address = cursor.getString(3);
                    model.Shipper_Tel_Num = cursor.getString(4);
                    model.Tariff_Table = cursor.getString(5);
                    model.Shipper_Collection_Amount = cursor.getString(6);
                    model.Time_Slot = cursor.getString(7);
                    model.Shipment_Type = cursor.getString(8);
                    model.Additional_Field = cursor.getString(9);
                    model.JPC_Pick_Up_Location = cursor.getString(10);
                    model.ShowList1 = cursor.getString(11);
                    model.ShowList2 = cursor.getString(12);
                    model.PickupAwbNo = cursor.getString(13);

                    list.add(model);
                } while (cursor.moveToNext());
            }
            cursor.close();
            // Reached only when the whole read succeeded; the catch below does not close the
            // cursor or the database.
            db.close();
        } catch (Exception ex) {
           // The exception is swallowed, so a failure partway through the loop returns the models
           // added so far instead of an empty list.
           String message= ex.getMessage();
        }


        return list;
    }

    /**
     * Same query as GetPODList, narrowed to one OrderNo. GROUP BY makes the list hold at most one
     * model, and it is empty when the order is not pending.
     */
    public List<PickupModel> GetPODList(String OrderNo) {
        List<PickupModel> list = new ArrayList<PickupModel>();


        String selectQuery = "SELECT ifnull(OrderNo,'') as OrderNo," +
                "ifnull(Latitude,'') as Latitude," +
                "ifnull(Longitude,'') as Longitude," +
                "ifnull(Shipper_Address,'') as Shipper_Address," +
                "ifnull(Shipper_Tel_Num,'') as Shipper_Tel_Num," +
                "ifnull(Tariff_Table,'') as Tariff_Table, " +
                "IFNULL(Shipper_Collection_Amount,'') AS Shipper_Collection_Amount," +
                "IFNULL(Time_Slot,'') AS Time_Slot," +
                "IFNULL(Shipment_Type,'') AS Shipment_Type," +
                "IFNULL(Additional_Field,'') AS Additional_Field," +
                "IFNULL(JPC_Pick_Up_Location,'') AS JPC_Pick_Up_Location," +
                "IFNULL(ShowList1,'') AS ShowList1," +
                "IFNULL(ShowList2,'') AS ShowList2," +
                "IFNULL(PickupAwbNo,'') As PickupAwbNo" +
                " FROM PickupEntryFormModel WHERE isupdate='0' and  OrderNo =?" +
                " GROUP BY OrderNo ORDER BY OrderNo";

        SQLiteDatabase db = this.getReadableDatabase();
        try {

            // String.valueOf maps a null OrderNo to the text "null", which is then searched for
            // like any other value.
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(OrderNo)});
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    PickupModel model = new PickupModel();
                    model.OrderNo = cursor.getString(0);
                    model.Latitude = cursor.getString(1);
                    model.Longitude = cursor.getString(2);
                    model.Shipper_Address = cursor.getString(3);
                    model.Shipper_Tel_Num = cursor.getString(4);
                    model.Tariff_Table = cursor.getString(5);
                    model.Shipper_Collection_Amount = cursor.getString(6);
                    model.Time_Slot = cursor.getString(7);
                    model.Shipment_Type = cursor.getString(8);
                    model.Additional_Field = cursor.getString(9);
                    model.JPC_Pick_Up_Location = cursor.getString(10);
                    model.ShowList1 = cursor.getString(11);
                    model.ShowList2 = cursor.getString(12);
                    model.PickupAwbNo = cursor.getString(13);

                    list.add(model);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception ex) {
           String message= ex.getMessage();
        }


        return list;
    }

    /**
     * Returns the total collected amount over uploaded rows (IsUpdatedOnLive '1') as text, or ""
     * when no such row exists or the query throws.
     */
    public String getTotalCollectionAmount() {

        String ColAmmount = "";
        // GROUP BY _ID yields one row per record, so each "sum" is a single row's amount; the rows
        // are added up here into the total over all uploaded rows.
        String selectQuery = "SELECT SUM(CollectionAmount) as Total from PickupEntryFormModel WHERE IsUpdatedOnLive='1' GROUP BY _ID ORDER BY _ID";
        SQLiteDatabase db = this.getReadableDatabase();
        try {

            Cursor cursor = db.rawQuery(selectQuery, null);
            // Read as doubles, so a stored 12.75 keeps its fraction. With no matching rows the
            // empty string is returned.
            if (cursor.moveToFirst()) {
                double total = 0;
                do {
                    // A NULL CollectionAmount gives a NULL sum for that row, which getDouble reads
                    // as 0.0, so the row adds nothing.
                    total += cursor.getDouble(cursor.getColumnIndex("Total"));
                } while (cursor.moveToNext());
                // String.valueOf(double) always writes a decimal point: rows of 10 and 20 give
                // "30.0", not "30".
                ColAmmount = String.valueOf(total);
            }

            cursor.close();
            db.close();
        } catch (Exception ex) {
           String message= ex.getMessage();
        }

        return ColAmmount;

    }

    /**
     * Sums the shipper collection amount and the collected amount over every row with the given
     * PacketType, pending and completed alike. CAST to REAL turns text that is not a number into
     * 0, so such values count as zero instead of failing the query.
     */
    public PickupModel GetDashboard(String PackeyType) {

        // An aggregate without GROUP BY always returns exactly one row, even when no row has this
        // PacketType. In that case SUM is NULL and getDouble reads it as 0.0, so a non-null model
        // comes back unless the query throws.
        String selectQuery = "Select " +
                "Sum( CAST(ifnull(Shipper_Collection_Amount,'0') as REAL))," +
                "Sum(CAST(ifnull(CollectionAmount,'0') as REAL)) " +
                "from PickupEntryFormModel WHERE PacketType=? ";
        // Stays null only when the query throws, because the aggregate row is always present
        // otherwise.
        PickupModel model = null;
        SQLiteDatabase db = this.getReadableDatabase();
        try {

            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(PackeyType)});
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    model = new PickupModel();
                    // The REAL sums are read as doubles, so fractions stay: 10.5 + 4.75 =
                    // 15.25 is returned as "15.25".
                    model.Shipper_Collection_Amount = String.valueOf(cursor.getDouble(0));
                    model.CollectionAmount = String.valueOf(cursor.getDouble(1));

                }
                while (cursor.moveToNext());
            }

            cursor.close();
            db.close();
        } catch (Exception ex) {
            // The database is closed on the failure path as well, and the method then returns
            // null.
            db.close();
           String message= ex.getMessage();
        }

        return model;
    }

    /**
     * Lists uploaded rows (IsUpdatedOnLive '1') for reconciliation, one model per row in _ID
     * order, each with its own amount, pickup number, packet type and delivery number.
     */
    public List<PickupModel> GetReconciliationList() {
        List<PickupModel> list = new ArrayList<PickupModel>();

        SQLiteDatabase db = this.getReadableDatabase();
        // With GROUP BY _ID each group is one row, so Sum(CollectionAmount) is that row's own
        // amount and not a running total.
        String selectQuery = "SELECT " +
                "Sum(CollectionAmount)," +
                "ifnull(CollectionAmount,'') as CollectionAmount," +
                "ifnull(PickupAwbNo,'') as PickupAwbNo," +

                "IFNULL(PacketType,'') AS PacketType," +
                "IFNULL(AwbNo,'') As AwbNo" +
                " FROM PickupEntryFormModel " +
                "WHERE IsUpdatedOnLive='1' GROUP BY _ID ORDER BY _ID";
        try {

            Cursor cursor = db.rawQuery(selectQuery, null);
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    PickupModel model = new PickupModel();
                    // Read with getString, so the summed value is returned in SQLite's text form
                    // of the number and not as a formatted amount.
                    model.TotalCollectionAmount = cursor.getString(0);
                    model.CollectionAmount = cursor.getString(1);
                    model.PickupAwbNo = cursor.getString(2);
                    // The PacketType value goes into PickupDelivery, the field checkPacketExist
                    // later tests for "P".
                    model.PickupDelivery = cursor.getString(3);
                    model.AWBNo = cursor.getString(4);
                    list.add(model);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception ex) {
            db.close();
           String message= ex.getMessage();
        }


        return list;
    }
    /**
     * Lists every pending row (isupdate '0') for the map, pickups and deliveries together, ordered
     * by OrderPacket. Unlike GetPODList there is no grouping, so an order stored on several rows
     * gives several models.
     */
    public List<PickupModel> GetPODDeliveryListfromMAp() {
        List<PickupModel> list = new ArrayList<PickupModel>();

        SQLiteDatabase db = this.getReadableDatabase();
        // OrderPacket is stored as text here, so ORDER BY compares it as text unless the column's
        // type makes SQLite compare numbers; the SQL alone does not fix which.
        String selectQuery = "SELECT ifnull(Latitude,'') as Latitude," +
                "ifnull(Longitude,'') as Longitude," +
                "ifnull(OrderNo,'') as OrderNo," +
                "ifnull(Shipper_Tel_Num,'') as Shipper_Tel_Num," +
                "ifnull(PickupAwbNo,'') as PickupAwbNo, " +
                "IFNULL(Shipper_Collection_Amount,'') AS Shipper_Collection_Amount," +
                "IFNULL(PacketType,'') AS PacketType," +
                "IFNULL(EstimatedWeight,'') AS EstimatedWeight," +
                "IFNULL(ShowList1,'') AS ShowList1," +
                "IFNULL(AwbNo,'') As AwbNo," +
                "IfNull(OrderPacket,'') As OrderPacket," +
                "IfNull(MarkertHint,'') As MarkertHint" +

                " FROM PickupEntryFormModel WHERE isupdate='0' ORDER BY OrderPacket";

        try {

            Cursor cursor = db.rawQuery(selectQuery, null);
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    PickupModel model = new PickupModel();
                    model.Latitude = cursor.getString(0);
                    model.Longitude = cursor.getString(1);
                    model.OrderNo = cursor.getString(2);
                    model.Shipper_Tel_Num = cursor.getString(3);
                    model.PickupAwbNo = cursor.getString(4);
                    model.Shipper_Collection_Amount = cursor.getString(5);
                    // PacketType is stored in PickupDelivery, the same field GetReconciliationList
                    // fills.
                    model.PickupDelivery = cursor.getString(6);
                    // EstimatedWeight falls back to '' when NULL; getInt reads '' as 0 and a
                    // decimal as its whole part, so no row is lost.
                    model.Estimated_Weight = cursor.getInt(7);
                    model.ShowList1 = cursor.getString(8);
                    model.AWBNo = cursor.getString(9);
                    model.OrderofPacket = cursor.getString(10);
                    list.add(model);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception ex) {
           String message= ex.getMessage();
        }


        return list;
    }

    /**
     * Lists pending rows (isupdate '0') ordered by OrderPacket, filtered by the saved pending-list
     * type: "Pickup" keeps PacketType 'P', "Delivery" keeps 'D' and "Both" keeps all. The
     * preference is compared ignoring case, so "pickup" also selects pickups.
     */
    public List<PickupModel> GetPODDeliveryList() {
        List<PickupModel> list = new ArrayList<PickupModel>();

        SQLiteDatabase db = this.getReadableDatabase();
        // Stays empty when the preference is none of the three values. The read then yields no
        // rows or fails inside the try, so the caller gets an empty list.
        String selectQuery ="";
        if(SharedPreferencesmanager.getPendingListType(this.context).equalsIgnoreCase("Pickup")){
           selectQuery = "SELECT ifnull(Latitude,'') as Latitude," +
                "ifnull(Longitude,'') as Longitude," +
                "ifnull(OrderNo,'') as OrderNo," +
                "ifnull(Shipper_Tel_Num,'') as Shipper_Tel_Num," +
                "ifnull(PickupAwbNo,'') as PickupAwbNo, " +
                "IFNULL(Shipper_Collection_Amount,'') AS Shipper_Collection_Amount," +
                "IFNULL(PacketType,'') AS PacketType," +
                "IFNULL(EstimatedWeight,'') AS EstimatedWeight," +
                "IFNULL(ShowList1,'') AS ShowList1," +
                "IFNULL(AwbNo,'') As AwbNo," +
                "IfNull(OrderPacket,'') As OrderPacket," +
                "IfNull(MarkertHint,'') As MarkertHint" +
                 "," +
                 "IfNull(EntryType,'') as EntryType," +
                   "ifNull(AwbNoCount,'0') as AwbNoCount" +
               ",ifNull(IsCollectionAmount,'0') as IsCollectionAmount"
                + " FROM PickupEntryFormModel WHERE isupdate='0' and PacketType = 'P' ORDER BY OrderPacket";
        }
        else if(SharedPreferencesmanager.getPendingListType(this.context).equalsIgnoreCase("Delivery")){
           selectQuery = "SELECT ifnull(Latitude,'') as Latitude," +
                "ifnull(Longitude,'') as Longitude," +
                "ifnull(OrderNo,'') as OrderNo," +
                "ifnull(Shipper_Tel_Num,'') as Shipper_Tel_Num," +
                "ifnull(PickupAwbNo,'') as PickupAwbNo, " +
                "IFNULL(Shipper_Collection_Amount,'') AS Shipper_Collection_Amount," +
                "IFNULL(PacketType,'') AS PacketType," +
                "IFNULL(EstimatedWeight,'') AS EstimatedWeight," +
                "IFNULL(ShowList1,'') AS ShowList1," +
                "IFNULL(AwbNo,'') As AwbNo," +
                "IfNull(OrderPacket,'') As OrderPacket," +
                "IfNull(MarkertHint,'') As MarkertHint" +
                 "," +
                "IfNull(EntryType,'') as EntryType," + "ifNull(AwbNoCount,'0') as AwbNoCount"
                + ",ifNull(IsCollectionAmount,'0') as IsCollectionAmount"
               + " FROM PickupEntryFormModel WHERE isupdate='0' and PacketType = 'D'  ORDER BY OrderPacket";
       }
     else if(SharedPreferencesmanager.getPendingListType(this.context).equalsIgnoreCase("Both")){
        // The three branches select the same 15 columns in the same order, so the single mapping
        // loop below serves all of them. Any change to one column list must be made in all three.
        selectQuery = "SELECT ifnull(Latitude,'') as Latitude," +
                "ifnull(Longitude,'') as Longitude," +
                "ifnull(OrderNo,'') as OrderNo," +
                "ifnull(Shipper_Tel_Num,'') as Shipper_Tel_Num," +
                "ifnull(PickupAwbNo,'') as PickupAwbNo, " +
                "IFNULL(Shipper_Collection_Amount,'') AS Shipper_Collection_Amount," +
                "IFNULL(PacketType,'') AS PacketType," +
                "IFNULL(EstimatedWeight,'') AS EstimatedWeight," +
                "IFNULL(ShowList1,'') AS ShowList1," +
                "IFNULL(AwbNo,'') As AwbNo," +
                "IfNull(OrderPacket,'') As OrderPacket," +
                "IfNull(MarkertHint,'') As MarkertHint" +
                 "," +
                "IfNull(EntryType,'') as EntryType," +
                  "ifNull(AwbNoCount,'0') as AwbNoCount"
                + ",ifNull(IsCollectionAmount,'0') as IsCollectionAmount"
                + " FROM PickupEntryFormModel WHERE isupdate='0' ORDER BY OrderPacket";
    }


        try {

            // Runs whichever query the branch above chose; there are no placeholders, so the
            // arguments are null.
            Cursor cursor = db.rawQuery(selectQuery, null);
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    PickupModel model = new PickupModel();
                    model.Latitude = cursor.getString(0);
                    model.Longitude = cursor.getString(1);
                    model.OrderNo = cursor.getString(2);
                    model.Shipper_Tel_Num = cursor.getString(3);
                    model.PickupAwbNo = cursor.getString(4);
                    model.Shipper_Collection_Amount = cursor.getString(5);
                    model.PickupDelivery = cursor.getString(6);
                    model.Estimated_Weight = cursor.getInt(7);
                    model.ShowList1 = cursor.getString(8);
                    model.AWBNo = cursor.getString(9);
                    model.OrderofPacket = cursor.getString(10);
                    // MarkertHint at index 11 fills Markerhint, so this list carries the map hint
                    // that GetPODDeliveryListfromMAp leaves out.
                    model.Markerhint = cursor.getString(11);
                    model.EntryType = cursor.getString(12);
                    // AwbNoCount and IsCollectionAmount fall back to '0' when NULL, so getInt
                    // gives 0 for rows without a value.
                    model.AwbNocount = cursor.getInt(13);
                    model.ISCollectionAmount = cursor.getInt(14);
                    list.add(model);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception ex) {
           String message= ex.getMessage();
        }


        return list;
    }

    /**
     * Reads the rate fields (weights, prices, WMax and sales tax percentage) for one order into a
     * fresh model. When no row matches, the model comes back as newly constructed.
     */
    public PickupModel getRatedField(String OrderNo) {
        PickupModel model =new PickupModel();
        String selectQuery = "Select ifNull(W1,'0') as W1," +
                "ifNull(P1,'0') as P1," +
                "ifNull(W2,'0') as W2," +
                "ifNull(P2,'0') as P2," +
                "ifNull(W3,'0') as W3," +
                "ifNull(P3,'0') as P3," +
                "ifNull(I3,'0') as I3," +
                "ifNull(P4,'0') as P4," +
                "ifNull(I4,'0') as I4," +
                "ifNull(WMax,'0') as WMax," +
                "ifNull(SaleTaxPer,'0') as SaleTaxPer" +
                " FROM PickupEntryFormModel WHERE OrderNo=?";
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(OrderNo)});
            if (cursor.moveToFirst()) {
                do {

                    // Every field falls back to '0' when NULL, so getDouble yields 0.0 for a
                    // missing rate. If several rows share the OrderNo, the loop overwrites the
                    // fields on each row and the last row's values are kept.
                    model.W1 = cursor.getDouble(0);
                    model.P1 = cursor.getDouble(1);
                    model.W2 = cursor.getDouble(2);
                    model.P2 = cursor.getDouble(3);
                    model.W3 = cursor.getDouble(4);
                    model.P3 = cursor.getDouble(5);
                    model.I3 = cursor.getDouble(6);
                    model.P4 = cursor.getDouble(7);
                    model.I4 = cursor.getDouble(8);
                    model.WMax = cursor.getDouble(9);
                    model.SaleTaxPer = cursor.getDouble(10);

                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception ex) {
            // The failure path still returns the model, holding whatever fields were set before
            // the exception.
            db.close();
        }
        return model;
    }

    /**
     * Finds a pending delivery by its AwbNo and returns at most one model, since GROUP BY AwbNo
     * folds duplicates. The AwbNo != '' condition means an empty argument never matches, so ""
     * always gives an empty list.
     */
    public List<PickupModel> GetPODDeliveryList(String AWbNo) {
        List<PickupModel> list = new ArrayList<PickupModel>();

        String selectQuery = "SELECT ifnull(Latitude,'') as Latitude," +
                "ifnull(Longitude,'') as Longitude," +
                "ifnull(Shipper_Address,'') as Shipper_Address," +
                "ifnull(Shipper_Tel_Num,'') as Shipper_Tel_Num," +
                "ifnull(Tariff_Table,'') as Tariff_Table, " +
                "IFNULL(Shipper_Collection_Amount,'') AS Shipper_Collection_Amount," +
                "IFNULL(Time_Slot,'') AS Time_Slot," +
                "IFNULL(Shipment_Type,'') AS Shipment_Type," +
                "IFNULL(Additional_Field,'') AS Additional_Field," +
                "IFNULL(JPC_Pick_Up_Location,'') AS JPC_Pick_Up_Location," +
                "IFNULL(ShowList1,'') AS ShowList1," +
                "IFNULL(ShowList2,'') AS ShowList2," +
                "IFNULL(AwbNo,'') As AwbNo" +
                " FROM PickupEntryFormModel WHERE isupdate='0' and " +
                "AwbNo != '' and AwbNo = ?" +
                " GROUP BY AwbNo ORDER BY AwbNo";

        SQLiteDatabase db = this.getReadableDatabase();
        try {

            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(AWbNo)});
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    PickupModel model = new PickupModel();
                    model.Latitude = cursor.getString(0);
                    model.Longitude = cursor.getString(1);
                    model.Shipper_Address = cursor.getString(2);
                    model.Shipper_Tel_Num = cursor.getString(3);
                    model.Tariff_Table = cursor.getString(4);
                    model.Shipper_Collection_Amount = cursor.getString(5);
                    model.Time_Slot = cursor.getString(6);
                    model.Shipment_Type = cursor.getString(7);
                    model.Additional_Field = cursor.getString(8);
                    model.JPC_Pick_Up_Location = cursor.getString(9);
                    model.ShowList1 = cursor.getString(10);
                    model.ShowList2 = cursor.getString(11);
                    // AwbNo is index 12 here because this query, unlike the OrderNo-based
                    // GetPODList, selects no OrderNo column first.
                    model.AWBNo = cursor.getString(12);

                    list.add(model);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception ex) {
           String message= ex.getMessage();
        }


        return list;
    }

    /**
     * Copies every row of PickDEliveryStatus into a model holding the four totals as text, with ""
     * in place of NULL. The totals are read as stored and not computed here.
     */
    public List<PickDeliveryStatusModel> GetStatusList() {

        List<PickDeliveryStatusModel> list = new ArrayList<PickDeliveryStatusModel>();
        String selectQuery = "SELECT " +
                "ifnull(TotalPickUp,'') as TotalPickUp," +
                "ifnull(TotalDelivery,'') as TotalDelivery," +
                "ifnull(TotalPickedUp,'') as TotalPickedUp," +
                "ifnull(TotalDelivered,'') as TotalDelivered" +
                " FROM PickDEliveryStatus ";
        SQLiteDatabase db = this.getReadableDatabase();
        try {

            Cursor cursor = db.rawQuery(selectQuery, null);
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    PickDeliveryStatusModel model = new PickDeliveryStatusModel();
                    model.TotalPickUp = cursor.getString(0);
                    model.TotalDelivery = cursor.getString(1);
                    model.TotalPickedUp = cursor.getString(2);
                    model.TotalDelivered = cursor.getString(3);
                    // add to list
                    list.add(model);

                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception ex) {
           String message= ex.getMessage();
        }

        return list;
    }

    /**
     * Joins the PickupAwbNo of every row that is both completed (isupdate '1') and uploaded
     * (IsUpdatedOnLive '1') into one comma-separated string. The result is "" when no row matches
     * or the query throws.
     */
    public String getPickedAwbNo() {

        String PickedAwb = "";
        String selectQuery = "Select ifnull(PickupAwbNo,'') as PickupAwbNo From PickupEntryFormModel " +
                "Where isupdate='1' and IsUpdatedOnLive='1'";
        SQLiteDatabase db = this.getReadableDatabase();
        try {

            Cursor cursor = db.rawQuery(selectQuery, null);
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    // Each value, empty ones included, is followed by a comma: rows "P1", "" and
                    // "P2" give "P1,,P2,". The trailing comma is kept, unlike in getDeliveryAwbNo.
                    PickedAwb = PickedAwb + cursor.getString(0);
                    PickedAwb = PickedAwb + ",";

                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception ex) {
            db.close();
           String message= ex.getMessage();
        }

        return PickedAwb;
    }

    /**
     * Joins the AwbNo of every row in the table, whatever its flags or packet type, into a
     * comma-separated string with no trailing comma.
     */
    public String getDeliveryAwbNo() {

        String AwbNo = "";
        String selectQuery = "Select ifnull(AwbNo,'') as AwbNo From PickupEntryFormModel";
        SQLiteDatabase db = this.getReadableDatabase();
        try {

            Cursor cursor = db.rawQuery(selectQuery, null);
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    // Rows whose AwbNo is NULL or empty are skipped, so they add no empty entries
                    // between commas.
                    if(!cursor.getString(0).isEmpty()) {
                        AwbNo = AwbNo + cursor.getString(0) + ",";
                    }

                } while (cursor.moveToNext());
                // Removes the last separator: rows "A1", "" and "B2" build "A1,B2," and return
                // "A1,B2". When every value is empty, the string stays "" and this check does
                // nothing.
                if(AwbNo.endsWith(",")){
                    AwbNo = AwbNo.substring(0,AwbNo.length()-1);
                }
            }
            cursor.close();
            db.close();
        } catch (Exception ex) {
            db.close();
           String message= ex.getMessage();
        }

        return AwbNo;
    }


    /**
     * Lists every row completed on the device (isupdate '1'), uploaded or not, one model per _ID
     * in insertion order, with IsUpdatedOnLive included so the caller can tell the two apart.
     */
    public List<PickupModel> getEntryFormData() {
        String QUERY = "SELECT " +
                "ifnull(ShowList1,'') as ShowList1," +
                "ifnull(AwbNo,'') as AwbNo," +
                "ifnull(ActualWeight,'') as ActualWeight," +
                "ifnull(CollectionAmount,'') as CollectionAmount ," +
                "ifnull(ShipmentStatus,'') as ShipmentStatus," +
                "ifnull(PacketStatus,'') as PacketStatus," +
                "ifnull(DeliveryBranch,'') as DeliveryBranch," +
                "ifnull(IsUpdatedOnLive,'') as IsUpdatedOnLive," +
                "ifnull(OrderNo,'') as OrderNo," +
                "ifnull(PickupAwbNo,'') as PickupAwbNo," +
                "ifnull(PickupTime,'') as PickupTime," +
                "ifnull(PickupDate,'') as PickupDate " +
                "FROM PickupEntryFormModel where isupdate='1' GROUP BY _ID ORDER BY _ID";
        List<PickupModel> arrList = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
        try {


            Cursor cursor = db.rawQuery(QUERY, null);
            if (cursor.moveToFirst()) {
                do {
                    PickupModel eodmodel = new PickupModel();
                    eodmodel.ShowList1 = cursor.getString(0);
                    eodmodel.AWBNo = cursor.getString(1);
                    eodmodel.ActualWeight = cursor.getString(2);
                    eodmodel.CollectionAmount = cursor.getString(3);
                    eodmodel.ShipmentStatus = cursor.getString(4);
                    eodmodel.PacketStatus = cursor.getString(5);
                    eodmodel.DeliveryBranch = cursor.getString(6);
                    eodmodel.IsUpdatedOnLive = cursor.getString(7);
                    eodmodel.OrderNo = cursor.getString(8);
                    eodmodel.PickupAwbNo = cursor.getString(9);
                    eodmodel.PickupTime = cursor.getString(10);
                    eodmodel.PickupDate = cursor.getString(11);

                    arrList.add(eodmodel);


                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();

        } catch (Exception ex) {
            // The stack trace is printed and the rows read before the failure are still returned.
            ex.printStackTrace();
        }
        return arrList;

    }

    /**
     * Builds the same 30-column upload model as getPIckupedInsertedResultOnLive, but also keeps
     * _ID. This is the only method here that shows a failure to the user, as a Toast with the
     * exception text.
     */
    public List<PickupModel> getOnlyToUploadedData(String type) {
        List<PickupModel> list = new ArrayList<PickupModel>();

        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "";

        // The PickupAwbNo value is aliased AwbNo and so is the real AwbNo column, giving two
        // columns with one name. The loop reads by index, where a lookup by name would be
        // ambiguous.
        selectQuery = "SELECT _ID, IFNULL(PickupAwbNo,'') AS AwbNo, IFNULL(ActualWeight,'') AS ActualWeight, " +
                "IFNULL(CollectionAmount,'') AS CollectionAmount, IFNULL(ShipmentStatus,'') AS ShipmentStatus, " +
                "IFNULL(Image1,'') AS Image1, IFNULL(Image2,'') AS Image2, IFNULL(Image3,'') AS Image3, IFNULL(Image4,'') AS Image4, " +
                "IFNULL(ImageType1,'') AS ImageType1, IFNULL(ImageType2,'') AS ImageType2, IFNULL(ImageType3,'') AS ImageType3, IFNULL(ImageType4,'') AS ImageType4, " +
                "IFNULL(CurrentLatitude,'') AS CurrentLatitude, IFNULL(CurrenLongitude,'') AS CurrenLongitude, IFNULL(OrderNo,'') AS OrderNo," +
                "IFNULL(Remarks,'') AS Remarks,IFNULL(PacketType,'') AS PacketType," +
                "IFNULL(DeliveryBranch,'') AS DeliveryBranch, IFNULL(PacketStatus,'') AS PacketStatus, IFNULL(RcDate,'') AS RcDate," +
                "IFNULL(RcTime,'') AS RcTime,IFNULL(RcRelation,'') AS RcRelation,IFNULL(SignedBy,'') AS SignedBy,IFNULL(RcRemark,'') AS RcRemark," +
                "IFNULL(AwbNo,'') AS AwbNo ," +
                " ifnull(DamageShipment,'') as DamageShipment," +
                "ifnull(EntryType,'') as EntryType," +
                "ifnull(ShowList1,'') as ShowList1," +
                "ifnull(IsUpdatedOnLive,'') as IsUpdatedOnLive" +
                " FROM PickupEntryFormModel WHERE IFNULL(isupdate,'0')='1' and IsUpdatedOnLive=0 or IsUpdatedOnLive=1 Order By _ID";
        try {
            Cursor cursor = db.rawQuery(selectQuery, null);
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    PickupModel model = new PickupModel();
                    // _ID is read as text here, while the no-argument
                    // getPIckupedInsertedResultOnLive skips column 0 altogether.
                    model._ID = cursor.getString(0);
                    model.PickupAwbNo = cursor.getString(1);
                    model.ActualWeight = cursor.getString(2);
                    model.CollectionAmount = cursor.getString(3);
                    model.ShipmentStatus = cursor.getString(4);
                    model.Image1 = cursor.getString(5);
                    model.Image2 = cursor.getString(6);
                    model.Image3 = cursor.getString(7);
                    model.Image4 = cursor.getString(8);
                    model.ImageType1 = cursor.getString(9);
                    model.ImageType2 = cursor.getString(10);
                    model.ImageType3 = cursor.getString(11);
                    model.ImageType4 = cursor.getString(12);
                    model.CurrentLatitude = cursor.getString(13);
                    model.CurrenLongitude = cursor.getString(14);
                    model.OrderNo = cursor.getString(15);
                    model.Remarks = cursor.getString(16);
                    model.PickupDelivery = cursor.getString(17);
                    model.DeliveryBranch = cursor.getString(18);
                    model.PacketStatus = cursor.getString(19);
                    model.RcDate = cursor.getString(20);
                    model.RcTime = cursor.getString(21);
                    model.RcRelation = cursor.getString(22);
                    model.SignedBy = cursor.getString(23);
                    // The RcRemark column is stored in the model's Reason field.
                    model.Reason = cursor.getString(24);
                    model.AWBNo = cursor.getString(25);
                    model.DamageShipment = cursor.getString(26);
                    model.EntryType = cursor.getString(27);
                    model.ShowList1 = cursor.getString(28);
                    model.IsUpdatedOnLive = cursor.getString(29);
                    list.add(model);

                }
                while (cursor.moveToNext());
            }

            cursor.close();
            db.close();
        } catch (Exception ex) {
            db.close();
            String message = ex.toString();
            // Toast.makeText needs the stored context, and showing a Toast needs a thread with a
            // Looper, such as the main thread.
            Toast.makeText(context, ex.toString(), Toast.LENGTH_SHORT).show();
        }

        return list;

    }

    /**
     * Returns the rows to send to the server: completed on the device (isupdate '1') but not yet
     * uploaded. IFNULL lets a NULL IsUpdatedOnLive count as '0', so rows never marked either way
     * are included. Both packet types come back, ordered by _ID.
     */
    public List<PickupModel> getPIckupedInsertedResultOnLive() {
        List<PickupModel> list = new ArrayList<PickupModel>();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT _ID, IFNULL(PickupAwbNo,'') AS AwbNo, IFNULL(ActualWeight,'') AS ActualWeight, " +
                "IFNULL(CollectionAmount,'') AS CollectionAmount, IFNULL(ShipmentStatus,'') AS ShipmentStatus, " +
                "IFNULL(Image1,'') AS Image1, IFNULL(Image2,'') AS Image2, IFNULL(Image3,'') AS Image3, IFNULL(Image4,'') AS Image4, " +
                "IFNULL(ImageType1,'') AS ImageType1, IFNULL(ImageType2,'') AS ImageType2, IFNULL(ImageType3,'') AS ImageType3, IFNULL(ImageType4,'') AS ImageType4, " +
                "IFNULL(CurrentLatitude,'') AS CurrentLatitude, IFNULL(CurrenLongitude,'') AS CurrenLongitude, IFNULL(OrderNo,'') AS OrderNo," +
                "IFNULL(Remarks,'') AS Remarks,IFNULL(PacketType,'') AS PacketType," +
                "IFNULL(DeliveryBranch,'') AS DeliveryBranch, IFNULL(PacketStatus,'') AS PacketStatus, IFNULL(RcDate,'') AS RcDate," +
                "IFNULL(RcTime,'') AS RcTime,IFNULL(RcRelation,'') AS RcRelation,IFNULL(SignedBy,'') AS SignedBy,IFNULL(RcRemark,'') AS RcRemark," +
                "IFNULL(AwbNo,'') AS AwbNo ," +
                " ifnull(DamageShipment,'') as DamageShipment," +
                "ifnull(EntryType,'') as EntryType," +
                "ifnull(ShowList1,'') as ShowList1," +
                "ifnull(IsUpdatedOnLive,'') as IsUpdatedOnLive" +
                " FROM PickupEntryFormModel WHERE IFNULL(IsUpdatedOnLive,'0')='0' AND IFNULL(isupdate,'0')='1' Order By _ID";
        try {

            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    PickupModel model = new PickupModel();
                    // Index 1 holds PickupAwbNo under the alias AwbNo and goes into PickupAwbNo;
                    // the real AwbNo is index 25. Column 0 (_ID) is selected but not copied.
                    model.PickupAwbNo = cursor.getString(1);
                    model.ActualWeight = cursor.getString(2);
                    model.CollectionAmount = cursor.getString(3);
                    model.ShipmentStatus = cursor.getString(4);
                    model.Image1 = cursor.getString(5);
                    model.Image2 = cursor.getString(6);
                    model.Image3 = cursor.getString(7);
                    model.Image4 = cursor.getString(8);
                    model.ImageType1 = cursor.getString(9);
                    model.ImageType2 = cursor.getString(10);
                    model.ImageType3 = cursor.getString(11);
                    model.ImageType4 = cursor.getString(12);
                    model.CurrentLatitude = cursor.getString(13);
                    model.CurrenLongitude = cursor.getString(14);
                    model.OrderNo = cursor.getString(15);
                    model.Remarks = cursor.getString(16);
                    model.PickupDelivery = cursor.getString(17);
                    model.DeliveryBranch = cursor.getString(18);
                    model.PacketStatus = cursor.getString(19);
                    model.RcDate = cursor.getString(20);
                    model.RcTime = cursor.getString(21);
                    model.RcRelation = cursor.getString(22);
                    model.SignedBy = cursor.getString(23);
                    model.Reason = cursor.getString(24);
                    model.AWBNo = cursor.getString(25);
                    model.DamageShipment = cursor.getString(26);
                    model.EntryType = cursor.getString(27);
                    model.ShowList1 = cursor.getString(28);
                    model.IsUpdatedOnLive = cursor.getString(29);
                    list.add(model);
                }
                while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception ex) {
            db.close();
           String message= ex.getMessage();
        }
        return list;
    }

    /**
     * Completed, not yet uploaded rows for one OrderNo, reading only the first 17 columns. Here
     * the PickupAwbNo value at index 1 is stored in AWBNo, while the no-argument overload stores
     * it in PickupAwbNo, so callers of the two read different fields.
     */
    public List<PickupModel> getPickUPedInsertedResultOnLive(String OrderNo) {
        List<PickupModel> list = new ArrayList<PickupModel>();
        String selectQuery = "SELECT _ID, IFNULL(PickupAwbNo,'') AS AwbNo, IFNULL(ActualWeight,'') AS ActualWeight, " +
                "IFNULL(CollectionAmount,'') AS CollectionAmount, IFNULL(ShipmentStatus,'') AS ShipmentStatus, " +
                "IFNULL(Image1,'') AS Image1, IFNULL(Image2,'') AS Image2, IFNULL(Image3,'') AS Image3, IFNULL(Image4,'') AS Image4, " +
                "IFNULL(ImageType1,'') AS ImageType1, IFNULL(ImageType2,'') AS ImageType2, IFNULL(ImageType3,'') AS ImageType3, IFNULL(ImageType4,'') AS ImageType4, " +
                "IFNULL(CurrentLatitude,'') AS CurrentLatitude, IFNULL(CurrenLongitude,'') AS CurrenLongitude, IFNULL(OrderNo,'') AS OrderNo," +
                "IFNULL(Remarks,'') AS Remarks" +
                " FROM PickupEntryFormModel WHERE IFNULL(IsUpdatedOnLive,'0')='0' AND IFNULL(isupdate,'0')='1' AND   OrderNo =?  Order By OrderNo";

        SQLiteDatabase db = this.getReadableDatabase();
        try {

            // A null OrderNo is bound as the text "null" and matches no real order unless one is
            // stored with that text.
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(OrderNo)});
            if (cursor.moveToFirst()) {
                do {
                    PickupModel model = new PickupModel();
                    model.AWBNo = cursor.getString(1);
                    model.ActualWeight = cursor.getString(2);
                    model.CollectionAmount = cursor.getString(3);
                    model.ShipmentStatus = cursor.getString(4);
                    model.Image1 = cursor.getString(5);
                    model.Image2 = cursor.getString(6);
                    model.Image3 = cursor.getString(7);
                    model.Image4 = cursor.getString(8);
                    model.ImageType1 = cursor.getString(9);
                    model.ImageType2 = cursor.getString(10);
                    model.ImageType3 = cursor.getString(11);
                    model.ImageType4 = cursor.getString(12);
                    model.CurrentLatitude = cursor.getString(13);
                    model.CurrenLongitude = cursor.getString(14);
                    model.OrderNo = cursor.getString(15);
                    model.Remarks = cursor.getString(16);
                    list.add(model);
                }
                while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception ex) {
            db.close();
           String message= ex.getMessage();
        }

        return list;
    }

    /**
     * Counts rows for one dashboard figure. The type, compared ignoring case, picks the group:
     * "Delivery" for pending 'D' rows, "PickUp" for pending 'P' rows, "Delivered" for completed
     * 'D' rows and "Pickedup" for completed 'P' rows.
     */
    public String getCountofPendingPickup(String type) {

        String selectQuery ="";
            if(type.equalsIgnoreCase("Delivery")) {
                selectQuery = "Select Count(AwbNo) from PickupEntryFormModel where isupdate ='0' AND PacketType='D'";
        }
        else if(type.equalsIgnoreCase("PickUp")){
            selectQuery = "Select Count(OrderNo) from PickupEntryFormModel where isupdate ='0' AND PacketType='P'";
        }


            else if(type.equalsIgnoreCase("Delivered")){
            selectQuery = "Select Count(AwbNo) from PickupEntryFormModel where isupdate ='1' AND PacketType='D'";
        }
        else if(type.equalsIgnoreCase("Pickedup")){
            selectQuery = "Select Count(OrderNo) from PickupEntryFormModel where isupdate ='1' AND PacketType='P'";
        }

        // Stays "" when the type matches none of the four values or the query throws.
        String count="";
        SQLiteDatabase db = this.getReadableDatabase();
        try {

            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    // COUNT with no GROUP BY always yields one row, so any matching type gives a
                    // digit string, "0" when nothing matches. COUNT(column) skips NULLs, so a
                    // pending delivery with a NULL AwbNo is not counted.
                    count = String.valueOf(cursor.getInt(0));
                }
                while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception ex) {
            String message = ex.getMessage();
            db.close();
        }

      return count;
    }


    /**
     * Completed, not yet uploaded rows that have no OrderNo, NULL or empty, one per AwbNo. In
     * practice these are the delivery entries to upload, as opposed to the pickups that carry an
     * order number.
     */
    public List<PickupModel> getDeliveryInsertedResultOnLive() {
        List<PickupModel> list = new ArrayList<PickupModel>();
        String selectQuery = "SELECT _ID, IFNULL(AwbNo,'') AS AwbNo, IFNULL(DeliveryBranch,'') AS DeliveryBranch, " +
                "IFNULL(PacketStatus,'') AS PacketStatus, IFNULL(RcDate,'') AS RcDate, " +
                "IFNULL(Image1,'') AS Image1, IFNULL(Image2,'') AS Image2, IFNULL(Image3,'') AS Image3, " +
                "IFNULL(Image4,'') AS Image4, " +
                "IFNULL(ImageType1,'') AS ImageType1, IFNULL(ImageType2,'') AS ImageType2, IFNULL(ImageType3,'') AS ImageType3, IFNULL(ImageType4,'') AS ImageType4, " +
                "IFNULL(CurrentLatitude,'') AS CurrentLatitude, IFNULL(CurrenLongitude,'') AS CurrenLongitude, IFNULL(OrderNo,'') AS OrderNo," +
                "IFNULL(Remarks,'') AS Remarks," +
                "IFNULL(RcTime,'') AS RcTime,IFNULL(RcRelation,'') AS RcRelation,IFNULL(SignedBy,'') AS SignedBy,IFNULL(RcRemark,'') AS RcRemark " +
                "FROM PickupEntryFormModel WHERE IFNULL(IsUpdatedOnLive,'0')='0' AND IFNULL(isupdate,'0')='1'  " +
                "AND IFNULL(OrderNo,'')=''   GROUP BY AwbNo";

        SQLiteDatabase db = this.getReadableDatabase();
        try {

            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    PickupModel model = new PickupModel();
                    // Index 0 is _ID and is not copied; the mapping starts at AwbNo.
                    model.AWBNo = cursor.getString(1);
                    model.DeliveryBranch = cursor.getString(2);
                    model.PacketStatus = cursor.getString(3);
                    model.RcDate = cursor.getString(4);
                    model.Image1 = cursor.getString(5);
                    model.Image2 = cursor.getString(6);
                    model.Image3 = cursor.getString(7);
                    model.Image4 = cursor.getString(8);
                    model.ImageType1 = cursor.getString(9);
                    model.ImageType2 = cursor.getString(10);
                    model.ImageType3 = cursor.getString(11);
                    model.ImageType4 = cursor.getString(12);
                    model.CurrentLatitude = cursor.getString(13);
                    model.CurrenLongitude = cursor.getString(14);
                    model.OrderNo = cursor.getString(15);
                    model.Remarks = cursor.getString(16);
                    model.RcTime = cursor.getString(17);
                    model.RcRelation = cursor.getString(18);
                    model.SignedBy = cursor.getString(19);
                    // The RcRemark column again lands in Reason.
                    model.Reason = cursor.getString(20);
                    list.add(model);
                }
                while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception ex) {
            db.close();
           String message= ex.getMessage();
        }

        return list;
    }

    /**
     * Same upload query narrowed to one AwbNo, and without the empty-OrderNo condition, so a row
     * that has an OrderNo can still be returned. GROUP BY limits the list to one model.
     */
    public List<PickupModel> getDeliveryInsertedResultOnLive(String AwbNo) {
        List<PickupModel> list = new ArrayList<PickupModel>();
        String selectQuery = "SELECT _ID, IFNULL(AwbNo,'') AS AwbNo, IFNULL(DeliveryBranch,'') AS DeliveryBranch, " +
                "IFNULL(PacketStatus,'') AS PacketStatus, IFNULL(RcDate,'') AS RcDate, " +
                "IFNULL(Image1,'') AS Image1, IFNULL(Image2,'') AS Image2, IFNULL(Image3,'') AS Image3, " +
                "IFNULL(Image4,'') AS Image4, " +
                "IFNULL(ImageType1,'') AS ImageType1, IFNULL(ImageType2,'') AS ImageType2, IFNULL(ImageType3,'') AS ImageType3, IFNULL(ImageType4,'') AS ImageType4, " +
                "IFNULL(CurrentLatitude,'') AS CurrentLatitude, IFNULL(CurrenLongitude,'') AS CurrenLongitude, IFNULL(OrderNo,'') AS OrderNo," +
                "IFNULL(Remarks,'') AS Remarks,IFNULL(RcTime,'') AS RcTime,IFNULL(RcRelation,'') AS RcRelation,IFNULL(SignedBy,'') AS SignedBy,IFNULL(RcRemark,'') AS RcRemark" +
                " FROM PickupEntryFormModel  WHERE IFNULL(IsUpdatedOnLive,'0')='0' AND IFNULL(isupdate,'0')='1' AND   AwbNo =?  GROUP BY AwbNo";

        SQLiteDatabase db = this.getReadableDatabase();
        try {

            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(AwbNo)});
            if (cursor.moveToFirst()) {
                do {
                    PickupModel model = new PickupModel();
                    model.AWBNo = cursor.getString(1);
                    model.DeliveryBranch = cursor.getString(2);
                    model.PacketStatus = cursor.getString(3);
                    model.RcDate = cursor.getString(4);
                    model.Image1 = cursor.getString(5);
                    model.Image2 = cursor.getString(6);
                    model.Image3 = cursor.getString(7);
                    model.Image4 = cursor.getString(8);
                    model.ImageType1 = cursor.getString(9);
                    model.ImageType2 = cursor.getString(10);
                    model.ImageType3 = cursor.getString(11);
                    model.ImageType4 = cursor.getString(12);
                    model.CurrentLatitude = cursor.getString(13);
                    model.CurrenLongitude = cursor.getString(14);
                    model.OrderNo = cursor.getString(15);
                    model.Remarks = cursor.getString(16);
                    model.RcTime = cursor.getString(17);
                    model.RcRelation = cursor.getString(18);
                    model.SignedBy = cursor.getString(19);
                    model.Reason = cursor.getString(20);
                    list.add(model);
                }
                while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception ex) {
            db.close();
           String message= ex.getMessage();
        }

        return list;
    }


    /**
     * True when the PROFILEPIC table holds at least one row for this user name, false when none
     * does or the query throws.
     */
    public boolean checkProfilePic(String UserName) {
        String selectQuery = "Select * from PROFILEPIC Where UserName=? ";
        boolean isNo = false;
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(UserName)});
            if (cursor.getCount() > 0) {
                isNo = true;
            }
            cursor.close();
        } catch (Exception e) {
           String message= e.getMessage();
        }
        return isNo;
    }

    /**
     * Returns the Pic column for the user as text. When several rows match, the loop keeps the
     * last one read; the result is "" when none matches.
     */
    public String getProfilePic(String UserName) {
        String selectQuery = "Select Pic from PROFILEPIC Where UserName=? ";
        String pic = "";
        SQLiteDatabase db = this.getReadableDatabase();
        try {

            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(UserName)});
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    // A NULL Pic makes getString return null, so the method can return null as
                    // well as "".
                    pic = cursor.getString(0);

                }
                while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
           String message= e.getMessage();
        }
        return pic;
    }

    /**
     * Returns the _ID of the user's profile picture row as text, the last match when there are
     * several, or "" when none.
     */
    public String getIDProfilePic(String UserName) {
        String selectQuery = "Select _ID from PROFILEPIC Where UserName=? ";
        String profilePicId = "";
        SQLiteDatabase db = this.getReadableDatabase();
        try {

            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(UserName)});
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    profilePicId = cursor.getString(0);

                }
                while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
           String message= e.getMessage();
        }
        return profilePicId;
    }

    /**
     * Returns UserCode from the first Login row, or "" when the table is empty or the query
     * throws. LIMIT 1 means the loop body runs at most once.
     */
    public String getLoginUserName() {

        String UserCode = "";
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "Select UserCode from Login limit 1";

        try {

            Cursor cursor = db.rawQuery(selectQuery, null);
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    UserCode = cursor.getString(0);

                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
           String message= ex.getMessage();
            db.close();
        }

        return UserCode;
    }


    /**
     * Looks up the Arabic translation by exact English text. SQLite's default comparison is
     * case-sensitive, so "Save" does not match "save". With no match the model is returned with
     * the fields it was constructed with.
     */
    public LanguageModel getLanguageArabic(String englishword) {
        LanguageModel model=new LanguageModel();
        String selectQuery = "Select Translation_EN,Translation_Ar from LanguageMaster " +
                "where Translation_EN=?";
        SQLiteDatabase db = this.getReadableDatabase();
        try {

            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(englishword)});
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    model.Translation_EN=cursor.getString(0);
                    model.Translation_Ar=cursor.getString(1);

                }
                while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
           String message= e.getMessage();
            db.close();
        }
        return model;
    }

    public String getLanguageData(String key) {
        String selectQuery="";
        // The preference is compared ignoring case; any value other than "Arabic", including
        // another language name, selects the English column.
        if(SharedPreferencesmanager.getLanguage(this.context).equalsIgnoreCase("Arabic")){
            selectQuery = "Select Translation_Ar from LanguageMaster " +
                    "where upper(trim(KeyWord))=?";
        }else{
            selectQuery = "Select Translation_EN from LanguageMaster " +
                    "where upper(trim(KeyWord))=?";
        }
        // The key is upper-cased and compared with upper(trim(KeyWord)), so stored keys match
        // regardless of case and surrounding spaces. "ok" matches a stored " Ok ". The argument
        // itself is not trimmed, and a null key throws before the try.
        String keyWord = key.toUpperCase();


        String translation = "";
        SQLiteDatabase db = this.getReadableDatabase();
        try {

            // The key was upper-cased before this call, so the query can match only because
            // KeyWord is also upper-cased in the SQL.
            Cursor cursor = db.rawQuery(selectQuery, new String[]{keyWord});
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    // When several rows share a keyword, the last one read is returned.
                    translation=cursor.getString(0);

                }
                while (cursor.moveToNext());
            }
            cursor.close();
             db.close();

            // no translation found: fall back to the key itself
            if(translation.isEmpty()){
                translation=key;
            }
        } catch (Exception e) {
            // A failing query reaches this path before the fallback above, so the method then
            // returns "" and not the key.
            db.close();
           String message= e.getMessage();
        }
        return translation;
    }

    /**
     * Returns each LanguageCode and LanguageName pair from the Language table in the order SQLite
     * reads them. The list is empty when the table is empty or the query throws.
     */
    public List<LanguageModel> getLanguages() {
        List<LanguageModel> list = new ArrayList<>();
        String selectQuery = "Select LanguageCode,LanguageName from Language";
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(selectQuery, null);
            list.clear();
            LanguageModel language = null;
            if (cursor.moveToFirst()) {
                do {
                    language = new LanguageModel();
                    language.LanguageCode = cursor.getString(0);
                    language.LanguageName = (cursor.getString(1));
                    list.add(language);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception ex) {
            db.close();
           String message= ex.getMessage();
        }
        return list;
    }

    /**
     * Reports whether the LanguageMaster table holds translations. languageId ends up as the first
     * column of the last row read, so the result is true when a row exists and that value is not
     * NULL, and false on an empty table or an error.
     */
    public Boolean getAvailableLanguage() {
        String selectQuery = "Select * from LanguageMaster";
        String languageId = null;
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    languageId=cursor.getString(0);
                }
                while (cursor.moveToNext());
            }
            cursor.close();
            if(languageId!=null){
                return  true;
            }
            db.close();
        } catch (Exception e) {
            db.close();
           String message= e.getMessage();
        }
        return false;
    }


    /**
     * Returns the code for an exact language name, such as the name picked from getLanguages. It
     * gives the last match when names repeat and "" when none matches.
     */
    public String getLanguageCode(String LanguageName) {
        String selectQuery = "Select LanguageCode from Language " +
                "where LanguageName=?";
        String LanguageCode = "";
        SQLiteDatabase db = this.getReadableDatabase();
        try {

            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(LanguageName)});
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    LanguageCode=cursor.getString(0);

                }
                while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            db.close();
           String message= e.getMessage();
        }
        return LanguageCode;
    }

    /**
     * Returns true when the packet is not stored yet. A PickupDelivery of "P", in any case, checks
     * by OrderNo, and any other value checks by AwbNo. PickupDelivery must be non-null, because it
     * is read before the try.
     */
    public boolean checkPacketExist(PickupModel pickupModel) {


        String selectQuery ;
        String selectionValue;
        if (pickupModel.PickupDelivery.equalsIgnoreCase("P")) {
             // IFNULL on both sides makes an empty value match rows whose column is NULL. An empty
             // OrderNo therefore counts as already stored whenever any row lacks an order number,
             // and the method returns false.
             selectQuery = "Select IFNULL(OrderNo,'') AS OrderNo from PickupEntryFormModel where ifnull(OrderNo,'')=?";
             selectionValue = String.valueOf(pickupModel.OrderNo);
        } else {
            // The delivery branch checks AwbNo in every row, pending and completed.
            selectQuery = "Select IFNULL(AwbNo,'') AS AwbNo from PickupEntryFormModel where ifnull(AwbNo,'')=?";
            selectionValue = String.valueOf(pickupModel.AWBNo);
        }


        // true when the packet is not stored yet
        boolean isNo = false;
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(selectQuery, new String[]{selectionValue});
            // The early return closes the cursor and skips setting isNo, so any match gives false.
            if (cursor.getCount() > 0) {
                cursor.close();
                return false;
            }
            isNo = true;
            cursor.close();

        } catch (Exception e) {
            // On failure isNo is still false, so an error reads as "already stored".
            db.close();
            String message = e.getMessage();
        }

        return isNo;
    }
    /**
     * True when a pending row (isupdate 0) already has this PickupAwbNo; false when none does or
     * the query throws. An empty argument also matches pending rows whose PickupAwbNo is NULL.
     */
    public boolean checkPickupAwbNo(String PickupAwbNo){
        String selectQuery = "Select IFNULL(PickupAwbNo,'') AS PickupAwbNo from PickupEntryFormModel where ifnull(PickupAwbNo,'')=? and isupdate=0";


        boolean isNo = false;
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(PickupAwbNo)});
            // No match gives an immediate false after closing the cursor; reaching the assignment
            // below means at least one pending row has this number.
            if (cursor.getCount() <= 0) {
                cursor.close();
                return false;
            }
            isNo = true;
            cursor.close();

        } catch (Exception e) {
            db.close();
            String message = e.getMessage();
        }

        return isNo;

    }
}
