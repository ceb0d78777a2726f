/*
 * Enables long-press vertical dragging of rows in a list whose adapter implements
 * ItemTouchHelperContract. While a row is dragged, each step hands the from and to positions to
 * onRowMoved. When the drag starts and ends, onRowSelected and onRowClear receive the row, but
 * only if it is a PendingListHolder. Swiping is turned off in two places: the flag and zero swipe
 * directions.
 */
package sipl.APS.base.commonclasses;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import sipl.APS.base.fragments.PickUpPendingListFragment;

/**
 * Lets the pending list's rows be dragged up and down (long press); there is no swipe.
 */
public class ItemMoveCallback extends ItemTouchHelper.Callback {

    /**
     * Receives every move, and the start and end of each drag.
     */
    private final ItemTouchHelperContract mAdapter;

    public ItemMoveCallback(ItemTouchHelperContract adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Up and down only; passing 0 as the swipe flags matches isItemViewSwipeEnabled returning
        // false.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Called each time the dragged row passes another, for example (2, 3) when row 2 crosses
        // row 3; the adapter has to move its data and notify the list, and returning true tells
        // the helper the move happened.
        mAdapter.onRowMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // A non-idle state here can only mean a drag has begun; the instanceof check also skips
        // the null holder that comes with the idle state.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE
                && viewHolder instanceof PickUpPendingListFragment.PendingListAdapter.PendingListHolder) {
            mAdapter.onRowSelected((PickUpPendingListFragment.PendingListAdapter.PendingListHolder) viewHolder);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Runs once the drag ends, after super has reset the row's view.
        if (viewHolder instanceof PickUpPendingListFragment.PendingListAdapter.PendingListHolder) {
            mAdapter.onRowClear((PickUpPendingListFragment.PendingListAdapter.PendingListHolder) viewHolder);
        }
    }

    public interface ItemTouchHelperContract {

        void onRowMoved(int fromPosition, int toPosition);

        void onRowDown(int fromPosition, int toPosition);

        void onRowSelected(PickUpPendingListFragment.PendingListAdapter.PendingListHolder myViewHolder);

        void onRowClear(PickUpPendingListFragment.PendingListAdapter.PendingListHolder myViewHolder);
    }
}
