/*
 * Exercises the device's local pickup and delivery table through the insert, update, select and
 * delete handlers, each built from the same Robolectric application. The first test takes one
 * pickup and one delivery from pending, through processed on the device and acknowledged by the
 * server, to the cleanup calls, checking the counts the select handler returns as strings at each
 * step. The second test checks that collection amounts of acknowledged deliveries are summed with
 * their decimals kept.
 */
package sipl.APS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import sipl.APS.base.models.PickupModel;
import sipl.APS.base.sqlite.DatabaseHandlerDelete;
import sipl.APS.base.sqlite.DatabaseHandlerInsert;
import sipl.APS.base.sqlite.DatabaseHandlerSelect;
import sipl.APS.base.sqlite.DatabaseHandlerUpdate;

/** The local work list: a pending pickup and delivery inserted once, processed, acknowledged, counted, cleaned up. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a pending row keyed by OrderNo and AWB, the two values the duplicate checks below
     * reuse; PickupAwbNo is set to the same AWB.
     */
    private static PickupModel item(String type, String orderNo, String awbNo) {
        PickupModel model = new PickupModel();
        model.PickupDelivery = type;
        model.OrderNo = orderNo;
        model.AWBNo = awbNo;
        model.PickupAwbNo = awbNo;
        // Only pickups ("P") are marked as an "Order" entry; deliveries get an empty entry type.
        model.EntryType = type.equals("P") ? "Order" : "";
        model.Shipper_Collection_Amount = "12.5";
        model.Estimated_Weight = 2;
        model.OrderofPacket = "1";
        return model;
    }

    @Test
    public void pendingItemsMoveThroughProcessedAndUploadedToTheNextDaysCleanup() {
        DatabaseHandlerInsert insert = new DatabaseHandlerInsert(app);
        DatabaseHandlerUpdate update = new DatabaseHandlerUpdate(app);
        DatabaseHandlerSelect select = new DatabaseHandlerSelect(app);

        // A stored row is reported as a positive value, and a rejected duplicate as -1.
        assertTrue(insert.addRecordIntoPickup(item("P", "ORD1", "AWB1")) > 0);
        assertTrue(insert.addRecordIntoPickup(item("D", "", "AWB9")) > 0);
        // the same order or AWB again is not stored twice
        assertEquals(-1, insert.addRecordIntoPickup(item("P", "ORD1", "AWB1")));
        assertEquals(-1, insert.addRecordIntoPickup(item("D", "", "AWB9")));
        // "PickUp" and "Delivery" count only rows still pending, one of each kind here.
        assertEquals("1", select.getCountofPendingPickup("PickUp"));
        assertEquals("1", select.getCountofPendingPickup("Delivery"));

        // processed on the device: counted as done and queued for upload
        update.upDatePickupStatus("ORD1");
        // The delivery update takes a whole model, so it is rebuilt with the same AWB and given
        // the status and amount to record.
        PickupModel delivered = item("D", "", "AWB9");
        delivered.PacketStatus = "DELIVERED";
        delivered.CollectionAmount = "12.5";
        update.updateDeliveryEntryintoPickUpTable(delivered);
        update.upDateDeliveryStatus("AWB9");
        // Processing moves each row out of its pending count and into "Pickedup" or "Delivered".
        assertEquals("0", select.getCountofPendingPickup("PickUp"));
        assertEquals("1", select.getCountofPendingPickup("Pickedup"));
        assertEquals("1", select.getCountofPendingPickup("Delivered"));
        // Both processed rows wait in the upload queue until the server acknowledges them.
        assertEquals(2, select.getPIckupedInsertedResultOnLive().size());

        // the server acknowledged the pickup only: it leaves the upload queue, the delivery stays
        update.upDatePickedUp("ORD1");
        List<PickupModel> queue = select.getPIckupedInsertedResultOnLive();
        assertEquals(1, queue.size());
        assertEquals("AWB9", queue.get(0).AWBNo);

        // a new pending list replaces the pending rows only; the next day's cleanup drops the uploaded ones
        insert.addRecordIntoPickup(item("P", "ORD2", "AWB2"));
        new DatabaseHandlerDelete(app).deleteDataForPending(1);
        assertEquals("0", select.getCountofPendingPickup("PickUp"));
        // The pickup acknowledged earlier is dropped, while the delivery that was never
        // acknowledged survives with its count of 1.
        new DatabaseHandlerDelete(app).deleteAllPAcket();
        assertEquals("0", select.getCountofPendingPickup("Pickedup"));
        assertEquals("1", select.getCountofPendingPickup("Delivered"));
    }

    @Test
    public void totalCollectionAmountAddsEveryUploadedDeliveryWithItsFraction() {
        DatabaseHandlerInsert insert = new DatabaseHandlerInsert(app);
        DatabaseHandlerUpdate update = new DatabaseHandlerUpdate(app);
        // Each pair is an AWB and its collected amount; each delivery is processed and then
        // acknowledged.
        for (String[] awbAndAmount : new String[][] {{"AWB21", "12.5"}, {"AWB22", "7.25"}}) {
            PickupModel delivered = item("D", "", awbAndAmount[0]);
            insert.addRecordIntoPickup(delivered);
            delivered.PacketStatus = "DELIVERED";
            delivered.CollectionAmount = awbAndAmount[1];
            update.updateDeliveryEntryintoPickUpTable(delivered);
            update.upDateDeliveryStatus(awbAndAmount[0]);
            update.upDateDelivered(awbAndAmount[0]);
        }
        // 12.5 + 7.25 gives "19.75", so the total keeps its fractional part.
        assertEquals("19.75", new DatabaseHandlerSelect(app).getTotalCollectionAmount());
    }
}
