package sipl.APS.base.commonclasses;

import android.support.v7.widget.RecyclerView;

/**
 * Asks the list's ItemTouchHelper to start dragging the given row.
 */
public interface StartDragLisnter {
    void requestDrag(RecyclerView.ViewHolder viewHolder);
}
