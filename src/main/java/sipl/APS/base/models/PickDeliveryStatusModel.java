/*
 * String totals matching the PickDEliveryStatus columns, plus a VersionMsg not stored there.
 */
package sipl.APS.base.models;

public class PickDeliveryStatusModel {

    public String TotalPickUp,
            TotalDelivery,
    TotalPickedUp,
    TotalDelivered;
    public String VersionMsg;
}
