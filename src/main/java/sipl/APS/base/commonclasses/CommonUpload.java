/*
 * Sends one pickup or delivery entry to the server as a Volley POST and reacts to the JSON reply.
 * UploadonLive picks a callType and fields from PickupDelivery and EntryType. On a success status
 * it marks the local record as picked up or delivered. Unless the caller came from "LogOut", it
 * then calls getPacketInfoOnIEMI, whose callType 18 request fetches the current task list and
 * replaces the local pending records with it. Each outcome text goes into the shared Status field
 * and through statusResult. UploadonLive returns Status as it stands when postVolley returns,
 * while the callbacks write Status whenever they run.
 */
package sipl.APS.base.commonclasses;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sipl.APS.base.Sharedprefs.SharedPreferencesmanager;
import sipl.APS.base.activities.PickupEntryFromActivity;
import sipl.APS.base.models.PickupModel;
import sipl.APS.base.sqlite.DatabaseHandlerDelete;
import sipl.APS.base.sqlite.DatabaseHandlerInsert;
import sipl.APS.base.sqlite.DatabaseHandlerSelect;
import sipl.APS.base.urls.AppURLS;
import sipl.APS.base.sqlite.DatabaseHandlerUpdate;

public class CommonUpload {

    /**
     * The tag is the simple name of PickupEntryFromActivity, and both requests pass it to
     * postVolley.
     */
    public   final    String APP_TAG=PickupEntryFromActivity.class.getSimpleName();
    Context context;
    /**
     * Holds the last result text: a server message, an error string or an exception text. It
     * starts empty, so it stays empty until some callback has written it.
     */
    String Status="";
    /**
     * A value of "LogOut", compared case-insensitively, stops the list refresh after a successful
     * upload.
     */
    String fromPage="";
    boolean retur=false;
    DatabaseHandlerSelect databaseHandlerSelect ;
    List<PickupModel> pickuponUploadList;

    public CommonUpload(Context context,String fromPage) {
        this.context=context;
        this.fromPage=fromPage;
        databaseHandlerSelect = new DatabaseHandlerSelect(context);
    }


    /**
     * When checkInternetConnection reports no connection, no request is sent and the current
     * Status is returned unchanged.
     */
    public  String UploadonLive(final PickupModel pickupModel){
       if(CustomNetworkConnectivity.getInstance().checkInternetConnection(context)){

               HashMap<String, String> params = new HashMap<String, String>();

               WifiManager wm = (WifiManager)  context.getSystemService(Context.WIFI_SERVICE);
               // The Wi-Fi IP, held as an int, is turned into dotted text and sent as ipAddress.
               String ipAddress = Formatter.formatIpAddress( wm.getConnectionInfo().getIpAddress());

               params.put("AccessKey", AppURLS.AccessKey);
               params.put("userID", SharedPreferencesmanager.getUserCode(context));
               params.put("password", "");
               params.put("imeino", "");

               // Both keys are matched case-insensitively, so "p" with "bulk" selects callType 25.
               // A "P" entry whose EntryType is not Order, Request or Bulk falls through to the
               // delivery branch, callType 6.
               if (pickupModel.PickupDelivery.equalsIgnoreCase("P") && pickupModel.EntryType.equalsIgnoreCase("Order")) {
                   params.put("callType", "4");
                   params.put("OrderNo", pickupModel.OrderNo);
                   params.put("AWBNo", pickupModel.PickupAwbNo);
                   params.put("ActualWeight", pickupModel.ActualWeight);
                   params.put("CollectionAmount", pickupModel.CollectionAmount);
                   params.put("ShipmentStatus", pickupModel.ShipmentStatus);
                   params.put("DamageShipment", pickupModel.DamageShipment);
                   params.put("Reason", pickupModel.Remarks);
               } else if (pickupModel.PickupDelivery.equalsIgnoreCase("P") && pickupModel.EntryType.equalsIgnoreCase("Request")) {
                   params.put("AwbNoList", pickupModel.PickupAwbNo);
                   params.put("callType", "23");
                   params.put("OrderNo", pickupModel.OrderNo);
                   params.put("Reason", pickupModel.Remarks);
                   params.put("ShipmentStatus", pickupModel.ShipmentStatus);
               }
               else if (pickupModel.PickupDelivery.equalsIgnoreCase("P") && pickupModel.EntryType.equalsIgnoreCase("Bulk")) {
                   params.put("AwbNo", pickupModel.PickupAwbNo);
                   params.put("callType", "25");

               }else {
                   // The delivery upload reads AWBNo, not PickupAwbNo. A DeliveryBranch of "  "
                   // trims to empty and becomes the hub code, while " B1 " is sent as "B1".
                   params.put("callType", "6");
                   params.put("AWBNo", pickupModel.AWBNo);
                   // Fall back to the user's hub when no delivery branch is set
                   params.put("DeliveryBranch", pickupModel.DeliveryBranch.trim().equalsIgnoreCase("")
                           ? SharedPreferencesmanager.getHubCode(context) : pickupModel.DeliveryBranch.trim());
                   params.put("PacketStatus", pickupModel.PacketStatus);
                   params.put("Reason", pickupModel.Reason);
                   params.put("RcDate", pickupModel.RcDate);
                   params.put("RcTime", pickupModel.RcTime);
                   params.put("CollectionAmount", pickupModel.CollectionAmount);
                   params.put("RcRelation", pickupModel.RcRelation);
                   params.put("SignedBy", pickupModel.SignedBy);
                   params.put("Remarks", pickupModel.Remarks);

               }

               // These fields are added to every callType; entries whose image fields are unset
               // still send those keys.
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
               params.put("LanguageCode", SharedPreferencesmanager.getLanguageCode(context));

               CustomVolley.getInstance().postVolley(context, AppURLS.BASEURL, params, APP_TAG, new CustomVolley.IRequestCallbacks() {
                   @Override
                   public void onStringResponse(String response) {

                       // A null or empty reply is ignored: Status keeps its old value and
                       // statusResult is not called.
                       if (response != null && !response.isEmpty()) {

                           try {

                               JSONObject ResponseObject = new JSONObject(response);

                               // A reply may carry both Error and Msg; statusResult then runs for
                               // each, and Status ends as the Msg text.
                               if (ResponseObject.has("Error")) {
                                   Status = ResponseObject.getString("Error");
                                   statusResult(Status);

                               }
                               if (ResponseObject.has("Msg")) {

                                   Status = ResponseObject.getString("Msg");
                                   statusResult(Status);
                               }
                               // When Table is absent and neither Error nor Msg is present,
                               // getJSONArray below throws, and the catch turns Status into the
                               // exception text.
                               if (!ResponseObject.has("Table") && (ResponseObject.has("Error") || ResponseObject.has("Msg"))) {
                                   return;   // the server's own text is the result
                               }

                               JSONArray statusArray = ResponseObject.getJSONArray("Table");

                               // In a Bulk reply, each row with Status 1 marks its own OrderNo.
                               // The first row then still decides the overall outcome below.
                               if (pickupModel.EntryType.equalsIgnoreCase("Bulk")) {
                                   for (int i = 0; i < statusArray.length(); i++) {
                                       JSONObject jsonBulkObject=  statusArray.getJSONObject(i);
                                       if (jsonBulkObject.getInt("Status") == 1) {
                                           new DatabaseHandlerUpdate(context).upDatePickupStatusbyOrderNo(jsonBulkObject.getString("OrderNo"));
                                       }
                                   }
                               }

                               // An empty Table makes getJSONObject(0) throw, which the catch
                               // reports. Status is compared as text, so a numeric 1 read by
                               // getString also matches "1".
                               JSONObject statusObject = statusArray.getJSONObject(0);
                               String errorCode = statusObject.getString("Status");
                               if (errorCode.equalsIgnoreCase("1")) {

                                   Status = statusObject.getString("Msg");
                                   // Pickups, including Bulk ones, are marked by OrderNo;
                                   // deliveries are marked by AWBNo.
                                   if (pickupModel.PickupDelivery.equalsIgnoreCase("P")) {
                                       new DatabaseHandlerUpdate(context).upDatePickedUp(pickupModel.OrderNo);
                                       statusResult(Status);
                                   } else {

                                       new DatabaseHandlerUpdate(context).upDateDelivered(pickupModel.AWBNo);
                                       statusResult(Status);
                                   }
                                   // The refresh runs only after a success reply; a failure status
                                   // or an exception leaves the local list untouched.
                                   if (!fromPage.equalsIgnoreCase("LogOut")) {
                                       getPacketInfoOnIEMI();
                                   }
                               } else {
                                   Status = statusObject.getString("Msg");
                                   statusResult(Status);
                               }
                           } catch (Exception e) {
                               // Any parse or database failure in this handler ends up here as the
                               // Status text.
                               Status = e.toString();
                               statusResult(Status);
                               e.getMessage();
                           }
                       }
                   }

                   @Override
                   public void onErrorResponse(VolleyError error) {
                       // Transport or HTTP failures report the VolleyError text as the Status.
                       Status = error.toString();
                       statusResult(Status);
                       error.getMessage();
                   }
               });

       }
        return Status;
    }

    /**
     * Asks for the current task list with callType 18 and every entry field empty, then rebuilds
     * the local pending records from the reply's Table. It also runs on its own when called
     * directly, without any upload before it.
     */
    public void getPacketInfoOnIEMI(){

        if(CustomNetworkConnectivity.getInstance().checkInternetConnection(context)){

            HashMap<String, String> params = new HashMap<String, String>();

            params.put("AccessKey", AppURLS.AccessKey);
            params.put("userID", SharedPreferencesmanager.getUserCode(context));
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
            params.put("LanguageCode", SharedPreferencesmanager.getLanguageCode(context));
            CustomVolley.getInstance().postVolley(context, AppURLS.BASEURL, params, APP_TAG, new CustomVolley.IRequestCallbacks() {
                @Override
                public void onStringResponse(String response) {

                    if (response != null && !response.isEmpty()) {

                        try {

                            JSONObject ResponseObject = new JSONObject(response);

                            JSONArray PickupData = ResponseObject.getJSONArray("Table");
                            List<PickupModel> pickupList = new ArrayList<>();
                            for (int i = 0; i < PickupData.length(); i++) {
                                // A missing key makes getString or getInt throw, jumping to the
                                // catch before the delete. The local records then stay as they
                                // were.
                                JSONObject PickupObject = PickupData.getJSONObject(i);

                                PickupModel pickupModel = new PickupModel();
                                pickupModel.OrderNo = PickupObject.getString("OrderNo");
                                pickupModel.PickupDelivery = PickupObject.getString("PickupDelivery");
                                // Pickup rows fill the pickup fields from AwbNo, Estimated_Weight,
                                // EntryType and AwbNoCount; every other row puts AwbNo into AWBNo.
                                if (pickupModel.PickupDelivery.equalsIgnoreCase("P")) {
                                    pickupModel.PickupAwbNo = PickupObject.getString("AwbNo");
                                    pickupModel.Estimated_Weight = PickupObject.getInt("Estimated_Weight");
                                    pickupModel.EntryType = PickupObject.getString("EntryType");
                                    pickupModel.AwbNocount = PickupObject.getInt("AwbNoCount");
                                } else {
                                    pickupModel.AWBNo = PickupObject.getString("AwbNo");
                                }

                                pickupModel.Shipper_Collection_Amount = PickupObject.getString("Shipper_Collection_Amount");
                                pickupModel.ShowList1 = PickupObject.getString("ShowList1");
                                pickupModel.Shipper_Tel_Num = PickupObject.getString("PhoneNo");
                                // Stores the 1-based position in the server's order: row index 0
                                // becomes "1" and row index 4 becomes "5".
                                pickupModel.OrderofPacket = String.valueOf(i + 1);
                                pickupModel.Markerhint = PickupObject.getString("MarkerHints");
                                pickupModel.ISCollectionAmount = PickupObject.getInt("IsCollectionAmount");
                                pickupModel.Latitude = PickupObject.getString("Latitude");
                                pickupModel.Longitude = PickupObject.getString("Longitude");
                                pickupList.add(pickupModel);

                            }
                            // Replace the pending records with the list from the server once every row has been read
                            new DatabaseHandlerDelete(context).deleteDataForPending(1);
                            // An empty Table still runs the delete, so the local pending records
                            // end up empty.
                            for (PickupModel pickupModel : pickupList) {
                                new DatabaseHandlerInsert(context).addRecordIntoPickup(pickupModel);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed refresh changes neither Status nor the local records.
                    error.getMessage();

                }
            });
        }
    }

    /**
     * Returns status unchanged. The callbacks above call it with each result text but do not use
     * what it returns.
     */
    public String statusResult(String status){

        return status;
    }
}
