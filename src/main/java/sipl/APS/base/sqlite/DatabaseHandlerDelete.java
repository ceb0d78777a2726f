/*
 * Row-deletion helpers over the tables defined in DatabaseHandler, sharing its file and column
 * constants. Each method obtains the writable database and runs one SQLiteDatabase.delete, with a
 * where clause built from the constants and '?' arguments or null to clear a table. All but
 * deleteTableRecord close the database afterwards. The long-returning methods give delete's
 * result, or -1 when an exception was caught; the void ones discard both.
 */
package sipl.APS.base.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DatabaseHandlerDelete extends DatabaseHandler {

    Context context;

    public DatabaseHandlerDelete(Context context) {
        super(context);
        this.context = context;
    }



    /**
     * The table name comes straight from the caller, and a null where clause removes every row of
     * that table. A failure is logged under the tag "Error " and leaves the return value at -1.
     */
    public long deleteAnyTableData(String tblname)
    {
        SQLiteDatabase db = null;
        long i=-1;
        try
        {
            db = getWritableDatabase();
            i = db.delete(tblname, null, null);

            db.close();

        } catch (Exception me)
        {
            Log.e("Error ",me.getMessage());
        }
        return i;
    }

    /**
     * Removes a row only when all three conditions hold: isupdate "1", PickupAwbNo equal to awbno,
     * and IsUpdatedOnLive "1". A matching AWB whose IsUpdatedOnLive is "0" stays in the table.
     */
    public long deleteScanPickupPacket(String awbno)
    {
        SQLiteDatabase db = null;
        long id=-1;
        try {
            db = getWritableDatabase();
            id = db.delete(Table_Pickup_Entry_Form, Key_IsUpdate + "=? and " +
                            Key_Pickup_AwbNo + "=? and " +
                            Key_IsUpdatedOnLive + "=?",
                    new String[]{"1",awbno,"1"});
            db.close();

        } catch (Exception me) {
            me.getMessage();

        }
        return id;

    }

    /**
     * An argument of 0 clears the whole entry table. Any other value, for example 1 or -1, deletes
     * only the rows whose isupdate column is "0".
     */
    public long deleteDataForPending(int isupdate)
    {
        SQLiteDatabase db = null;
        long id=-1;
        try {
            db = getWritableDatabase();
            if(isupdate==0)
                id = db.delete(Table_Pickup_Entry_Form, null, null);
            else
                id = db.delete(Table_Pickup_Entry_Form, Key_IsUpdate + "=?",
                        new String[]{"0"});
            db.close();

        } catch (Exception me) {
            me.getMessage();

        }
        return id;

    }


    /**
     * Deletes only rows whose IsUpdatedOnLive is "1"; rows holding any other value or null remain.
     */
    public long deleteAllPAcket()
    {
        SQLiteDatabase db = null;
        long i=-1;
        try {
            db = getWritableDatabase();

            i = db.delete(Table_Pickup_Entry_Form, Key_IsUpdatedOnLive + "=?",
                    new String[]{"1"});

            db.close();

        } catch (Exception me) {
            me.getMessage();
        }
        return i;
    }



    public void deleteLoginTable()
    {
        SQLiteDatabase db;
        try {
            db = getWritableDatabase();
            db.delete(Table_Login,null,null);
            db.close();

        }catch (Exception me)
        {
            me.getMessage();
        }

    }


    public void deleteLanguage() {
        SQLiteDatabase db;

        try {
            db = getWritableDatabase();
            db.delete(Table_Languages,null,null);
            db.close();

        }catch (Exception me)
        {
            me.getMessage();
        }

    }


    public void deleteLanguageMaster() {
        SQLiteDatabase db;

        try {
            db = getWritableDatabase();
            db.delete(Table_Language_Master,null,null);
            db.close();

        }catch (Exception me)
        {
            me.getMessage();
        }

    }


    /**
     * The database is opened before the try, so a failure to open reaches the caller. A failure
     * during delete closes the database and returns -1, and the where clause matches the delivery
     * column AwbNo.
     */
    public long deleteAwbNo(String awbno)
    {
        long id = -1;
        SQLiteDatabase db = getWritableDatabase();
        try {


            id = db.delete(Table_Pickup_Entry_Form,
                    key_AWBNo + "=?",
                    new String[]{awbno});

            db.close();

        } catch (Exception me) {

            db.close();
            me.getMessage();
        }

        return id;

    }

    /**
     * Opens the database outside the try, so failures to open propagate to the caller. It leaves
     * the connection open and returns -1 if the delete throws.
     */
    public long deleteTableRecord(String tblname)
    {
        SQLiteDatabase db = getWritableDatabase();
        long i=-1;
        try {
            i = db.delete(tblname,null,null);
        }catch (Exception me){}
        return i;
    }

}
