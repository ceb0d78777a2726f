/*
 * Writes single rows into the app's local SQLite tables: login details, pickup or delivery
 * packets, pickup and delivery totals, the profile picture, and language data. It uses the
 * writable database inherited from DatabaseHandler. Each add method fills a ContentValues from a
 * model or argument, inserts it, closes the database, and returns the new row id. The result is -1
 * when the insert fails or throws. Pickup rows start with isupdate and IsUpdatedOnLive both "0";
 * the status methods of DatabaseHandlerUpdate later set them to "1".
 */
package sipl.APS.base.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import sipl.APS.base.Sharedprefs.SharedPreferencesmanager;
import sipl.APS.base.models.LanguageModel;
import sipl.APS.base.models.LoginModel;
import sipl.APS.base.models.PickDeliveryStatusModel;
import sipl.APS.base.models.PickupModel;

public class DatabaseHandlerInsert extends DatabaseHandler {
	/**
	 * Kept so that addRecordIntoPickup can build a DatabaseHandlerSelect and
	 * addRecordIntoProfilePic can read the user code from shared preferences.
	 */
	Context c;
	public DatabaseHandlerInsert(Context context) {
		super(context);
		c=context;
		
	}

	// Insert data into the Login table

	public long addRecordintoLogin(LoginModel data) {
		// -1 is also what SQLiteDatabase.insert returns on failure, so callers get -1 whether the
		// insert fails or an exception is caught.
		long id = -1;
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		try {
			
			values.put("UserCode", data.UserCode);
			values.put("UserName", data.UserName);
			values.put("BCode", data.BCode);
			values.put("EmailId", data.EmailId);
			id = db.insert("Login", null, values);
			db.close();
		} catch (Exception e) {
			// The database is closed on the exception path as well, so a failed insert does not
			// leave the handle open.
			db.close();
			Log.e("Error", e.getMessage());
		}
		return id;
	}

	public long addRecordIntoPickup(PickupModel data) {
		long id = -1;
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		try {
			
			// Pickup packets store the pickup AWB and entry type; deliveries store the AWB number
			if(data.PickupDelivery.equalsIgnoreCase("P"))
			{
				values.put("PickupAwbNo", data.PickupAwbNo);
				values.put("EntryType", data.EntryType);
				values.put("AwbNoCount", data.AwbNocount);
				
			}
			else
			{
				// Any PacketType other than "P" (compared case-insensitively) takes this branch.
				// It gets an empty EntryType and a count of 0. A null PickupDelivery throws in the
				// equalsIgnoreCase call above, is caught, and returns -1.
				values.put("AwbNo", data.AWBNo);
				values.put("EntryType", "");
				values.put("AwbNoCount", 0);
			}
			values.put("W1", data.W1);
			values.put("P1", data.P1);
			values.put("W2", data.W2);
			values.put("P2", data.P2);
			values.put("W3", data.W3);
			values.put("P3", data.P3);
			values.put("I3", data.I3);
			values.put("P4", data.P4);
			values.put("I4", data.I4);
			values.put("WMax", data.WMax);
			values.put("SaleTaxPer", data.SaleTaxPer);

			values.put("OrderNo", data.OrderNo);

			values.put("Latitude", data.Latitude);
			values.put("Longitude", data.Longitude);

			values.put("Shipper_Address", data.Shipper_Address);
			values.put("Shipper_Tel_Num", data.Shipper_Tel_Num);
			values.put("Shipper_Collection_Amount",
					data.Shipper_Collection_Amount);
			// The estimated weight is stored as its String.valueOf text, not as a number.
			values.put("EstimatedWeight", String.valueOf(data.Estimated_Weight));
			// New rows start with both flags at "0". DatabaseHandlerUpdate's status methods later
			// set them to "1", matching by OrderNo or AwbNo.
			values.put("isupdate", "0");
			values.put("IsUpdatedOnLive", "0");
			values.put("ShowList1", data.ShowList1);
			values.put("ShowList2", data.ShowList2);
			values.put("PacketType", data.PickupDelivery);
			values.put("OrderPacket", data.OrderofPacket);
			values.put("MarkertHint", data.Markerhint);
			values.put("IsCollectionAmount", data.ISCollectionAmount);
			
			DatabaseHandlerSelect databaseHandlerSelect=new DatabaseHandlerSelect(c);
			// The row is inserted only when checkPacketExist returns true. Otherwise nothing is
			// written, id stays -1, and the database is still closed below.
			if(databaseHandlerSelect.checkPacketExist(data))
			{
				id = db.insert("PickupEntryFormModel", null, values);
			}

			db.close();
		} catch (Exception e) {
			db.close();
			Log.e("Error", e.getMessage());
		}
		return id;
	}

	public long addRecordIntoPickupDeliveryStatus(PickDeliveryStatusModel data) {
		long id = -1;
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		try {

			values.put("TotalPickUp", data.TotalPickUp);
			values.put("TotalDelivery", data.TotalDelivery);
			values.put("TotalPickedUp", data.TotalPickedUp);
			values.put("TotalDelivered", data.TotalDelivered);

			id = db.insert("PickDEliveryStatus", null, values);
			db.close();
		} catch (Exception e) {
			db.close();
			Log.e("Error", e.getMessage());
		}
		return id;
	}

	public long addRecordIntoProfilePic(String pic) {
		long id = -1;
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		try {

			values.put("Pic", pic);
			// The UserName column is filled with the user code from shared preferences, not with a
			// user name.
			values.put("UserName",SharedPreferencesmanager.getUserCode(c));
			
			id = db.insert("PROFILEPIC", null, values);
			db.close();
		} catch (Exception e) {
			db.close();
			Log.e("Error", e.getMessage());
		}
		return id;
	}

	public long addRecordIntoLanguage(LanguageModel data) {
		long id = -1;
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		try {

			values.put("LanguageCode", data.LanguageCode);
			values.put("LanguageName", data.LanguageName);

			id = db.insert("Language", null, values);
			db.close();
		} catch (Exception e) {
			db.close();
			Log.e("Error", e.getMessage());
		}
		return id;
	}

	public long addRecordIntoLanguageMaster(LanguageModel data) {
		long id = -1;
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		try {

			values.put("KeyWord", data.KeyWord);
			values.put("KeyWordFor", data.KeyWordFor);
			values.put("Translation_EN",
					data.Translation_EN);
			values.put("Translation_Ar",
					data.Translation_Ar);

			id = db.insert("LanguageMaster", null, values);
			db.close();
		} catch (Exception e) {
			db.close();
			Log.e("Error", e.getMessage());
		}
		return id;
	}

	


}
