/*
 * Public-field record for one row of the PickupEntryFormModel table, which carries pickup and
 * delivery data, four images with their types, and weight and tariff values. Most fields are
 * strings for TEXT columns. W1 through WMax and SaleTaxPer are doubles, but their columns are
 * TEXT, so those values are stored as text. AwbNocount and ISCollectionAmount are ints, matching
 * the two Integer columns. The marker hint column is named MarkertHint.
 */
package sipl.APS.base.models;

public class PickupModel {

    public String Ecode,
            OrderNo,
            AWBNo,
            isupdate,
            ShowList1,
            ShowList2,
    AwbNoList,
            ActualWeight,
            CollectionAmount,
            CurrentLatitude,
            CurrenLongitude,
            DeliveryBranch,
            ShipmentStatus,
            PacketStatus,
            RcDate,
            SignedBy,
            RcTime,
    RcRemark,
            RcRelation,
            Remarks,
            _ID,Shipment_Type,Additional_Field,JPC_Pick_Up_Location,
            PickupAwbNo,PickupTime,PickupDate,PickupDelivery,NegativeRemarks,Markerhint;
    public int AwbNocount;
    public String Latitude,Longitude,Shipper_Address,Shipper_Tel_Num,Tariff_Table,Shipper_Collection_Amount,Time_Slot;
    public String IsUpdatedOnLive,Reason;
    public String Image1,Image2,Image3,Image4;
    public String ImageType1,ImageType2,ImageType3,ImageType4;

    public String OrderofPacket;
    public double W1,P1,W2,P2,W3,P3,I3,P4,I4,WMax;
    public int Estimated_Weight,ISCollectionAmount;
    public double SaleTaxPer;

    public String EntryType,TotalCollectionAmount;

    public String DamageShipment;
}
