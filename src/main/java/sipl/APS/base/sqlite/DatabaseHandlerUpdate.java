/*
 * Changes existing rows, mostly in PickupEntryFormModel, matching pickup rows by OrderNo and
 * delivery rows by AwbNo. Each method fills a ContentValues with only the columns it changes and
 * returns SQLiteDatabase.update's count of affected rows. If an exception is caught, the method
 * keeps its starting value (0 or -1). Methods that save new field data reset IsUpdatedOnLive to
 * "0", while the status methods set isupdate and/or IsUpdatedOnLive to "1". Every where clause
 * wraps the key column in IFNULL, so an empty-string key also matches rows whose key is NULL.
 */
package sipl.APS.base.sqlite;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import sipl.APS.base.models.PickupModel;

public class DatabaseHandlerUpdate extends DatabaseHandler {
	public DatabaseHandlerUpdate(Context context) {
		super(context);
	}

	// Update the pickup entry matched by order number
	@SuppressLint("SimpleDateFormat")
	public long updatePickupDetailTable(PickupModel data) {
		// Starting at 0 means a caught exception and an order number that matches no row both
		// return 0.
		long id = 0;
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		try {

			values.put("PickupAwbNo", data.PickupAwbNo);
			values.put("ActualWeight", data.ActualWeight);
			values.put("CollectionAmount", data.CollectionAmount);
			values.put("Image1", data.Image1);
			values.put("Image2", data.Image2);
			values.put("Image3", data.Image3);
			values.put("Image4", data.Image4);

			values.put("ImageType1", data.ImageType1);
			values.put("ImageType2", data.ImageType2);
			values.put("ImageType3", data.ImageType3);
			values.put("ImageType4", data.ImageType4);

			values.put("OrderNo", data.OrderNo);
			// Resetting the flag to "0" means upDatePickedUp or upDatePickupStatusbyOrderNo must
			// set it back to "1" after this edit.
			values.put("IsUpdatedOnLive", "0");
			values.put("CurrentLatitude", data.CurrentLatitude);
			values.put("CurrenLongitude", data.CurrenLongitude);
			values.put("ShipmentStatus", data.ShipmentStatus);

			values.put("Ecode", data.Ecode);
			values.put("OrderNo", data.OrderNo);
			values.put("Remarks", data.Remarks);
			values.put("PickupDate", data.PickupDate);
			values.put("PickupTime", data.PickupTime);
			values.put("DamageShipment", data.DamageShipment);
			values.put("PacketType", data.PickupDelivery);
			// For example, OrderNo "" matches rows whose OrderNo is NULL or ''. Every row sharing
			// the order number is updated, so the returned count can exceed 1.
			id = db.update("PickupEntryFormModel", values,
					"IFNULL(OrderNo,'')=?",
					new String[] { data.OrderNo });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	@SuppressLint("SimpleDateFormat")
	public long updatePickupUsingXml(PickupModel data) {
		long id = 0;
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		try {
			// Unlike updatePickupDetailTable, PickupAwbNo receives data.AwbNoList here. Images,
			// weight, dates and damage details are left as they are.
			values.put("PickupAwbNo", data.AwbNoList);
			values.put("OrderNo", data.OrderNo);
			values.put("IsUpdatedOnLive", "0");
			values.put("CurrentLatitude", data.CurrentLatitude);
			values.put("CurrenLongitude", data.CurrenLongitude);
			values.put("Ecode", data.Ecode);
			values.put("OrderNo", data.OrderNo);
			values.put("Remarks", data.Remarks);
			values.put("ShipmentStatus", data.ShipmentStatus);

			id = db.update("PickupEntryFormModel", values,
					"IFNULL(OrderNo,'')=?",
					new String[] { data.OrderNo });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	@SuppressLint("SimpleDateFormat")
	public long updateDeliveryEntryintoPickUpTable(PickupModel data) {
		long id = 0;
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		try {

			// Rows are matched on AwbNo, and AwbNo is written back with the same value, so the key
			// does not change.
			values.put("AwbNo", data.AWBNo);
			
			values.put("Image1", data.Image1);
			values.put("Image2", data.Image2);
			values.put("Image3", data.Image3);
			values.put("Image4", data.Image4);
			values.put("ImageType1", data.ImageType1);
			values.put("ImageType2", data.ImageType2);
			values.put("ImageType3", data.ImageType3);
			values.put("ImageType4", data.ImageType4);
			values.put("IsUpdatedOnLive", "0");
			values.put("CurrentLatitude", data.CurrentLatitude);
			values.put("CurrenLongitude", data.CurrenLongitude);
			values.put("Ecode", data.Ecode);
			values.put("Remarks", data.Remarks);
			values.put("DeliveryBranch", data.DeliveryBranch);
			values.put("PacketStatus", data.PacketStatus);
			// The RcRemark column is filled from data.Reason.
			values.put("RcRemark", data.Reason);
			values.put("RcTime", data.RcTime);
			values.put("RcDate", data.RcDate);
			values.put("RcRelation", data.RcRelation);
			values.put("SignedBy", data.SignedBy);
			values.put("ShowList1", data.ShowList1);

			values.put("PacketType", data.PickupDelivery);
			values.put("CollectionAmount", data.CollectionAmount);
			id = db.update("PickupEntryFormModel", values,
					"IFNULL(AwbNo,'')=?",
					new String[] { data.AWBNo });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * Only isupdate is set to "1"; IsUpdatedOnLive is left unchanged. Returns the number of
	 * matching rows, or -1 if an exception is caught.
	 */
	public long upDatePickupStatus(String orderno) {
		long id = -1;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("isupdate", "1");
			id = db.update("PickupEntryFormModel", values,
					"IFNULL(OrderNo,'')=?",
					new String[] { orderno });
			db.close();
		}

		catch (Exception e) {
			e.printStackTrace();
		}
		return id;

	}

	/**
	 * Both flags become "1": updated and synced.
	 */
	public long upDatePickupStatusbyOrderNo(String orderNo) {
		// Uses the same OrderNo match as upDatePickupStatus but sets both flags in a single
		// update.
		long id = -1;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("isupdate", "1");
			values.put("IsUpdatedOnLive", "1");
			id = db.update("PickupEntryFormModel", values,
					"IFNULL(OrderNo,'')=?",
					new String[] { orderNo });
			db.close();
		}

		catch (Exception e) {
			e.printStackTrace();
		}
		return id;

	}

	/**
	 * The delivery counterpart of upDatePickupStatus, matching on AwbNo instead of OrderNo.
	 */
	public long upDateDeliveryStatus(String awbno) {
		long id = -1;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("isupdate", "1");
			id = db.update("PickupEntryFormModel", values,
					"IFNULL(AwbNo,'')=?", new String[] { awbno });
			db.close();
		}

		catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * Only IsUpdatedOnLive is set to "1"; isupdate keeps whatever value it had.
	 */
	public long upDatePickedUp(String orderno) {
		long id = -1;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("IsUpdatedOnLive", "1");
			id = db.update("PickupEntryFormModel", values,
					"IFNULL(OrderNo,'')=?",
					new String[] { orderno });
			db.close();
		}

		catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * Sets IsUpdatedOnLive to "1" for every row whose AwbNo matches, with NULL matching an empty
	 * awbno.
	 */
	public long upDateDelivered(String awbno) {
		long id = -1;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("IsUpdatedOnLive", "1");
			id = db.update("PickupEntryFormModel", values,
					"IFNULL(AwbNo,'')=?", new String[] { awbno });
			db.close();
		}

		catch (Exception e) {
			e.printStackTrace();
		}
		return id;

	}

	public long UpdateProfilePic(String base64, String id) {
		long status = -1;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();

			values.put("Pic", base64);
			// The PROFILEPIC row is matched by its _ID, passed as a string. Only the Pic column is
			// replaced.
			status = db.update("PROFILEPIC", values, "_ID=?",
					new String[] { id });
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;

	}

	public long updateOrderofPacket(String orderofpacket, String pickupordelivery,String orderorawbno) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		// Stays -1 when no branch matches or an exception is caught.
		long status=-1;
			try {
				 values.put( "OrderPacket", orderofpacket );
				 // Matching is case-insensitive: "pickup" updates by OrderNo, "DELIVERY" by AwbNo,
				 // and any other value updates nothing. A null pickupordelivery throws, is caught,
				 // and returns -1.
				 if(pickupordelivery.equalsIgnoreCase("PickUp"))
					status = db.update("PickupEntryFormModel", values,
								"IFNULL(OrderNo,'')=?", new String[]{orderorawbno});
				 else if(pickupordelivery.equalsIgnoreCase("Delivery"))
					 status = db.update("PickupEntryFormModel", values,
						       "IFNULL(AwbNo,'')=?", new String[]{orderorawbno});
			} catch (Exception e) {
				db.close();
				e.getMessage();
			}
		return status;

	}
	public long updateBulkPickup(PickupModel data) {
		long id = 0;
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		try {
			values.put("PickupAwbNo", data.PickupAwbNo);
			values.put("OrderNo", data.OrderNo);
			values.put("IsUpdatedOnLive", "0");
			values.put("CurrentLatitude", data.CurrentLatitude);
			values.put("CurrenLongitude", data.CurrenLongitude);
			values.put("Ecode", data.Ecode);
			values.put("OrderNo", data.OrderNo);

			// Besides the key, location and employee code, only EntryType is written. Images,
			// status and remarks are not touched.
			values.put("EntryType", data.EntryType);
			
			id = db.update("PickupEntryFormModel", values,
					"IFNULL(OrderNo,'')=?",
					new String[] { data.OrderNo });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

}
