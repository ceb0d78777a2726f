/*
 * Defines the local SQLite schema for the APS.db file: table and column names as protected
 * constants, plus the statements that build the tables. SQLiteOpenHelper opens the file lazily on
 * the first getWritableDatabase or getReadableDatabase call. It calls onCreate when the file is
 * new and onUpgrade when DATABASE_VERSION exceeds the stored version, and here both paths run the
 * same CREATE TABLE IF NOT EXISTS sequence. Subclasses such as DatabaseHandlerDelete build their
 * where clauses from these constants. Changing a constant's string therefore changes both the
 * column that gets created and the column that gets queried.
 */
package sipl.APS.base.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Base helper; subclasses inherit the constants and getWritableDatabase, and every instance opens
 * the same named file.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper stores this number in the file. Raising it makes the next open call
     * onUpgrade with the old and new numbers. Lowering it makes onDowngrade run, and the default
     * onDowngrade throws.
     */
    protected static final int DATABASE_VERSION = 1;
    /**
     * File name inside the app's database directory; the constructor passes it with a null cursor
     * factory, so the default cursor is used.
     */
    protected static final String DATABASE_NAME = "APS.db";

    //----------------------------------------
    protected static final String Table_Login = "Login";
    /**
     * Every table names its key column _ID as INTEGER PRIMARY KEY AUTOINCREMENT, so ids are never
     * reused. For example, deleting row 5 from a table whose highest id is 5 still gives the next
     * insert id 6.
     */
    protected static final String Key_Login_ID = "_ID";
    protected static final String Key_Login_UserCode = "UserCode";
    protected static final String Key_Login_UserName = "UserName";
    /**
     * The branch table uses the same column string BCode, so a query joining the two tables has to
     * qualify it with the table name.
     */
    protected static final String Key_Login_BCode = "BCode";
    protected static final String Key_Login_EmailID = "EmailId";

    //----------------------------------------
    protected static final String Table_Payment_Mode_Master = "PaymentModeMaster";
    protected static final String Key_Payment_Mode_ID = "_ID";
    protected static final String Key_Payment_Mode_Code = "PMCode";
    protected static final String Key_Payment_Mode_Name = "PMName";
    //----------------------------------------
    protected static final String Table_Rc_Remarks_Master = "RcRemarksMaster";
    protected static final String Key_Rc_Remarks_ID = "_ID";
    protected static final String Key_Rc_Remarks_Code = "RcRemarksCode";
    protected static final String Key_Rc_Remarks = "RcRemarks";
    /**
     * Beyond code and text, each remark row carries a packet status string in this TEXT column.
     */
    protected static final String Key_Rc_Remarks_PktStatus = "PktStatus";
    //----------------------------------------
    protected static final String Table_Rc_Relation_Master = "RcRelationMaster";
    protected static final String Key_Rc_Relation_ID = "_ID";
    protected static final String Key_Rc_Relation_Code = "RcRelationCode";
    protected static final String Key_Rc_Relation_Name = "RcRelationName";
//----------------------------------------
    protected static final String Table_Packet_Status_Master = "PacketStatusMaster";
    protected static final String Key_Packet_Status_ID = "_ID";
    protected static final String Key_Packet_Status_Code = "PacketStatusCode";
    /**
     * The pickup entry table also has a column named PacketStatus (key_PacketStatus); the two
     * constants name columns in different tables.
     */
    protected static final String Key_Packet_Status = "PacketStatus";
//----------------------------------------
protected static final String Table_Branch_Master = "BranchMaster";
    protected static final String Key_Branch_ID = "_ID";
    protected static final String Key_Branch_BCode = "BCode";
    protected static final String Key_Branch_BName = "BName";
    protected static final String Key_Branch_Branch = "Branch";
    //----------------------------------------
    protected static final String Table_Destination_Master= "DestinationMaster";
    protected static final String Key_Destination_ID = "_ID";
    protected static final String Key_Destination_DCode = "DCode";
    protected static final String Key_Destination_DName = "DName";
    protected static final String Key_Destination_Destination = "Destination";
    //----------------------------------------
    protected static final String Table_Client_Master = "ClientMaster";
    protected static final String Key_Client_ID = "_ID";
    protected static final String Key_Client_CCode = "CCode";
    protected static final String Key_Client_CName = "CName";
    protected static final String Key_Client_Client = "Client";
    //----------------------------------------
    protected static final String Table_PickDEliveryStatus = "PickDEliveryStatus";
    protected static final String Key_PickDEliveryStatus_ID = "_ID";
    /**
     * The four totals are TEXT columns, matching the String fields of PickDeliveryStatusModel.
     * Comparing them in SQL compares text, so "10" sorts before "9" unless the query casts them to
     * numbers.
     */
    protected static final String Key_TotalPickUp = "TotalPickUp";
    protected static final String Key_TotalDelivery = "TotalDelivery";
    protected static final String Key_TotalPickedUp = "TotalPickedUp";
    protected static final String Key_TotalDelivered = "TotalDelivered";
    //--------------------------------------------------------------------------
    protected static final String Table_Pickup_Entry_Form = "PickupEntryFormModel";

    /**
     * One wide table holds pickup entries, delivery updates, images and tariff weights. A row's
     * purpose shows only through which columns are filled and through the isupdate and
     * IsUpdatedOnLive flags.
     */
    protected static final String Key_Entry_Form_ID = "_ID";
    protected static final String Key_Ecode = "Ecode";
    protected static final String Key_OrderNo = "OrderNo";
    protected static final String Key_Latitude = "Latitude";
    protected static final String Key_Longitude = "Longitude";

    protected static final String Key_Shipper_Address = "Shipper_Address";
    protected static final String Key_Shipper_Tel_Num = "Shipper_Tel_Num";
    protected static final String Key_Tariff_Table = "Tariff_Table";
    protected static final String Key_Shipper_Collection_Amount = "Shipper_Collection_Amount";
    protected static final String Key_Time_Slot = "Time_Slot";
    protected static final String Key_Shipment_Type = "Shipment_Type";
    protected static final String Key_Additional_Field = "Additional_Field";
    protected static final String Key_JPC_Pick_Up_Location = "JPC_Pick_Up_Location";
    protected static final String Key_Image1 = "Image1";
    protected static final String Key_Image2 = "Image2";
    protected static final String Key_Image3 = "Image3";
    protected static final String Key_Image4 = "Image4";

    protected static final String Key_ImageType1 = "ImageType1";
    protected static final String Key_ImageType2 = "ImageType2";
    protected static final String Key_ImageType3 = "ImageType3";
    protected static final String Key_ImageType4 = "ImageType4";

    /**
     * The column string is MarkertHint, which differs from the PickupModel field Markerhint; any
     * mapping code has to go through this constant.
     */
    protected static final String Key_MarkerHints = "MarkertHint";

    protected static final String Key_EntryType = "EntryType";
    /**
     * The shown deletes compare this column with the strings "0" and "1": DatabaseHandlerDelete
     * removes "0" rows as pending, and uses "1" together with IsUpdatedOnLive "1" to find scanned
     * pickup packets.
     */
    protected static final String Key_IsUpdate = "isupdate";
    /**
     * Rows where this column holds "1" are the ones deleteAllPAcket removes and the ones
     * deleteScanPickupPacket may remove.
     */
    protected static final String Key_IsUpdatedOnLive = "IsUpdatedOnLive";
    protected static final String Key_ShowList1 = "ShowList1";
    protected static final String Key_ShowList2 = "ShowList2";

    //Deleivery Screen
    protected static final String key_AWBNo = "AwbNo";
    protected static final String key_ActualWeight = "ActualWeight";
    protected static final String key_CollectionAmount= "CollectionAmount";
    protected static final String key_CurrentLatitude = "CurrentLatitude";
    /**
     * The column string CurrenLongitude is the same as the model field name, so field and column
     * line up as spelled.
     */
    protected static final String key_CurrenLongitude = "CurrenLongitude";
    protected static final String key_ShipmentStatus = "ShipmentStatus";
    protected static final String key_DeliveryBranch = "DeliveryBranch";
    protected static final String key_PacketStatus= "PacketStatus";
    /**
     * RcDate and RcTime are separate TEXT columns. Sorting by receive moment needs both, and the
     * order depends on the text format written into them.
     */
    protected static final String key_RcDate = "RcDate";
    protected static final String key_RcTime = "RcTime";
    protected static final String key_RcRelation = "RcRelation";
    protected static final String key_SignedBy= "SignedBy";
    protected static final String Key_Rc_Remark= "RcRemark";
    protected static final String Key_Remarks= "Remarks";
    protected static final String Key_Negative_Remarks= "NegativeRemarks";

    //Pickup
    protected static final String Key_Pickup_AwbNo = "PickupAwbNo";
    protected static final String Key_Pickup_PickupTime = "PickupTime";
    protected static final String Key_Pickup_PickupDate = "PickupDate";
    protected static final String Key_Pickup_PacketType= "PacketType";
    /**
     * Declared TEXT, although the model's Estimated_Weight is an int. Under SQLite's TEXT
     * affinity, an integer 5 written here is stored as the text "5".
     */
    protected static final String Key_Pickup_Estimated= "EstimatedWeight";
    protected static final String Key_Pickup_DamageShipment = "DamageShipment";
    //Pickup Weight
    protected static final String Key_Order_Packet = "OrderPacket";
    /**
     * W1 through WMax and SaleTaxPer are TEXT columns while the model holds doubles. A value of
     * 2.5 is stored as the text "2.5", and Cursor.getDouble converts it back when it is read.
     */
    protected static final String Key_W1 = "W1";

    /**
     * One of only two Integer-typed columns in the entry table, so numeric comparisons on it work
     * without casts.
     */
    protected static final String Key_AwbNoCount = "AwbNoCount";
    protected static final String Key_P1 = "P1";
    protected static final String Key_W2 = "W2";
    protected static final String Key_P2 = "P2";
    protected static final String Key_W3 = "W3";
    protected static final String Key_P3 = "P3";
    protected static final String Key_I3 = "I3";
    protected static final String Key_P4 = "P4";
    protected static final String Key_I4 = "I4";
    protected static final String Key_WMax = "WMax";
    protected static final String Key_SaleTaxPer = "SaleTaxPer";
    /**
     * The other Integer column; the model field ISCollectionAmount is an int to match.
     */
    protected static final String Key_IsCollectionAmount = "IsCollectionAmount";

    //--------------------------------------------------------------------------
    protected static final String Table_Profile_Pic = "PROFILEPIC";
    /**
     * Profile table column names; UserName repeats the Login table's column string, but the two
     * tables are created independently.
     */
    protected static final String Key_Profile_ID = "_ID";
    protected static final String Key_Profile_Pic = "Pic";
    protected static final String Key_Profile_User_Name = "UserName";
    //----------------------------------------
    protected static final String Table_Language_Master = "LanguageMaster";
    protected static final String Key_Languages_ID = "_ID";
    /**
     * Keyword rows carry both an English and an Arabic translation column, so a lookup picks one
     * by column rather than by row.
     */
    protected static final String Key_KeyWord = "KeyWord";
    protected static final String Key_KeyWordFor = "KeyWordFor";
    protected static final String Key_Translation_EN = "Translation_EN";
    protected static final String Key_Translation_Ar = "Translation_Ar";

    //------------
    protected static final String Table_Languages = "Language";
    /**
     * Language list table with a code and a display name per row, mirrored by LanguageModel's
     * LanguageCode and LanguageName.
     */
    protected static final String Key_Language_ID = "_ID";
    protected static final String Key_LanguageCode = "LanguageCode";
    protected static final String Key_LanguageName = "LanguageName";
    //--------------------------------------------------------------------------

    public DatabaseHandler(Context context) {
        // Only records the name, version and context; no file is opened or created until a
        // readable or writable database is first requested.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }



    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every statement runs inside one try. If one of them throws, the tables after it are not
        // created, and the catch only reads the message, so the caller sees no error. IF NOT
        // EXISTS makes each statement do nothing for a table already present, which is what lets
        // onUpgrade call this method again.
        try {
            // Login holds user code, name, branch code and email; the ExternalDevice and
            // LoginDetailsID fields of LoginModel have no column here.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + Table_Login + " (" +
                    Key_Login_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    Key_Login_UserCode + " TEXT," +
                    Key_Login_UserName + " TEXT," +
                    Key_Login_BCode + " TEXT," +
                    Key_Login_EmailID + " TEXT " +
                    " ) ");

            // Payment modes are stored as code and name pairs.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + Table_Payment_Mode_Master + " (" +
                    Key_Payment_Mode_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    Key_Payment_Mode_Code + " TEXT," +
                    Key_Payment_Mode_Name + " TEXT )");

            // Remarks master includes the PktStatus column, so each remark code is stored with a
            // packet status string.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + Table_Rc_Remarks_Master + " (" +
                    Key_Rc_Remarks_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    Key_Rc_Remarks_Code + " TEXT," +
                    Key_Rc_Remarks + " TEXT," +
                    Key_Rc_Remarks_PktStatus + " TEXT )");

            // Relation master stores code and name pairs for the RcRelation value kept on delivery
            // rows.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + Table_Rc_Relation_Master + " (" +
                    Key_Rc_Relation_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    Key_Rc_Relation_Code + " TEXT," +
                    Key_Rc_Relation_Name + " TEXT )");

            db.execSQL("CREATE TABLE IF NOT EXISTS " + Table_Packet_Status_Master + " (" +
                    Key_Packet_Status_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    Key_Packet_Status_Code + " TEXT," +
                    Key_Packet_Status + " TEXT )");

            // Branch and destination masters share the same shape: key, code, name and a third
            // text column.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + Table_Branch_Master + " (" +
                    Key_Branch_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    Key_Branch_BCode + " TEXT," +
                    Key_Branch_BName + " TEXT," +
                    Key_Branch_Branch + " TEXT )");

            db.execSQL("CREATE TABLE IF NOT EXISTS " + Table_Destination_Master + " (" +
                    Key_Destination_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    Key_Destination_DCode + " TEXT," +
                    Key_Destination_DName + " TEXT," +
                    Key_Destination_Destination + " TEXT )");

            // Single status table with four TEXT totals.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + Table_PickDEliveryStatus + " (" +
                    Key_PickDEliveryStatus_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    Key_TotalPickUp + " TEXT," +
                    Key_TotalDelivery + " TEXT," +
                    Key_TotalPickedUp + " TEXT," +
                    Key_TotalDelivered + " TEXT )");

            // Columns are declared in groups: pickup location, remarks, images, flags, delivery
            // fields, pickup fields, then weights. Inserts through ContentValues match by column
            // name, so this order only sets the physical layout. A column added to this list
            // reaches an existing install only if the table is dropped first, because IF NOT
            // EXISTS skips an existing table.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + Table_Pickup_Entry_Form + " (" +
                    Key_Entry_Form_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    Key_OrderNo + " TEXT," +
                    Key_Latitude + " TEXT," +
                    Key_Longitude + " TEXT," +
                    Key_Shipper_Address + " TEXT," +
                    Key_Shipper_Tel_Num + " TEXT," +
                    Key_Tariff_Table + " TEXT," +
                    Key_Shipper_Collection_Amount + " TEXT," +
                    Key_Time_Slot + " TEXT," +
                    Key_Shipment_Type + " TEXT," +
                    Key_Additional_Field + " TEXT," +
                    Key_JPC_Pick_Up_Location + " TEXT," +
                    Key_Remarks + " TEXT," +
                    Key_Rc_Remark + " TEXT," +
                    Key_Negative_Remarks + " TEXT," +

                    Key_Image1 + " TEXT," +
                    Key_Image2 + " TEXT, " +
                    Key_Image3 +  " TEXT, " +
                    Key_Image4 + " TEXT, " +
                    Key_ImageType1 + " TEXT, " +
                    Key_ImageType2 + " TEXT, " +
                    Key_ImageType3 + " TEXT, " +
                    Key_ImageType4 +" TEXT, " +
                    Key_IsUpdate + " TEXT, " +
                    Key_IsUpdatedOnLive + " TEXT, " +
                    Key_ShowList1 + " TEXT, " +
                    Key_ShowList2 + " TEXT, " +
                    key_AWBNo + " TEXT, " +

                    key_ActualWeight + " TEXT, " +
                    key_CollectionAmount + " TEXT, " +
                    key_CurrentLatitude + " TEXT, " +
                    key_CurrenLongitude + " TEXT, " +
                    key_ShipmentStatus + " TEXT, " +
                    key_DeliveryBranch + " TEXT, " +
                    key_PacketStatus + " TEXT, " +
                    key_RcDate + " TEXT, " +
                    key_RcTime + " TEXT," +
                    key_RcRelation + " TEXT, " +
                    key_SignedBy + " TEXT, " +
                    Key_Ecode + " TEXT," +

                    Key_Pickup_AwbNo + " TEXT," +
                    Key_Pickup_PickupTime + " TEXT," +
                    Key_Pickup_PickupDate + " TEXT," +
                    Key_Pickup_PacketType + " TEXT," +
                    Key_Pickup_Estimated +  " TEXT," +
                    Key_Order_Packet + " TEXT," +
                    Key_MarkerHints + " TEXT," +
                    Key_W1 + " TEXT," +
                    Key_P1 + " TEXT," +
                    Key_W2 + " TEXT," +
                    Key_P2 + " TEXT," +
                    Key_W3 + " TEXT," +
                    Key_P3 + " TEXT," +
                    Key_I3 + " TEXT," +
                    Key_P4 + " TEXT," +
                    Key_I4 + " TEXT," +
                    Key_WMax + " TEXT," +
                    Key_SaleTaxPer + " Text," +
                    Key_EntryType + " Text," +
                    Key_AwbNoCount + " Integer," +
                    Key_IsCollectionAmount + " Integer," +
                    Key_Pickup_DamageShipment + " TEXT " +

                    " )");

            // Pic is TEXT, so whatever form the image is written in is stored as text, next to the
            // user name.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + Table_Profile_Pic + " (" +
                    Key_Profile_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    Key_Profile_Pic + " TEXT," +
                    Key_Profile_User_Name + " TEXT )"
                    );



            // Translation master table; its rows are cleared as a whole by deleteLanguageMaster.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + Table_Language_Master + " (" +
                    Key_Languages_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    Key_KeyWordFor + " TEXT," +
                    Key_KeyWord + " TEXT," +
                    Key_Translation_EN + " TEXT," +
                    Key_Translation_Ar + " TEXT )"
            );

            // Language list table; its rows are cleared as a whole by deleteLanguage.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + Table_Languages + " (" +
                    Key_Language_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    Key_LanguageCode + " TEXT," +
                    Key_LanguageName + " TEXT )"
            );

        }catch (Exception me)
        { me.getMessage();}

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Reruns onCreate without dropping anything. Tables missing from the old file get created,
        // but an existing table keeps its old columns, so new columns on an upgraded install need
        // ALTER TABLE or a drop before this call.
        onCreate(db);
    }

}
