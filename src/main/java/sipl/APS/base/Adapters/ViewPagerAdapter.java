package sipl.APS.base.Adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import sipl.APS.base.fragments.PickUpPendingListFragment;
import sipl.APS.base.fragments.PickedUPListFragment;
import sipl.APS.base.sqlite.DatabaseHandlerSelect;

/**
 * This class is the view pager adapter class which contains the two tabs.
 * It is responsible to show the tabs and navigate according to tab selection.
 */

public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    Context context;
    String Type = "";
    String Pickedup = "";
    String Pending = "";
    String Pickedups = "";
    String Pendings = "";
    private String routeMap = "";
    private String routeMaps = "";
    private DatabaseHandlerSelect dbSelect;

    /**
     * The English labels are lookup keys into the language table, and the translated results are
     * what getPageTitle returns.
     */
    public ViewPagerAdapter(Context context, FragmentManager manager, String Type) {
        super(manager);
        this.Type = Type;
        this.context = context;
        dbSelect = new DatabaseHandlerSelect(context);
        Pickedups = "PICKEDUP/DELIVERED LIST";
        Pendings = "PENDING LIST";
        routeMap = "ROUTE MAP";
        getChangeTextonLabel();
    }

    /**
     * Reloads the translated labels before the base refresh, which re-reads the page titles, so a
     * language change shows on the tabs.
     */
    @Override
    public void notifyDataSetChanged() {
        getChangeTextonLabel();
        super.notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {

        // Positions must stay within getCount; any other position yields null.
        switch (position) {
            case 0:
                return (new PickUpPendingListFragment(Type));
            case 1:
                return (new PickedUPListFragment());
        }
        return null;
    }

    /**
     * Fixed at two pages, matching the two cases in getItem and getPageTitle.
     */
    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return Pending;
            case 1:
                return Pickedup;
        }
        return super.getPageTitle(position);
    }

    //To get the tab labels in the selected language using sqlite.
    private void getChangeTextonLabel() {

        // Overwrites the displayed labels each call; the English keys themselves are never
        // changed.
        Pending = dbSelect.getLanguageData(Pendings);
        Pickedup = dbSelect.getLanguageData(Pickedups);
        routeMaps = dbSelect.getLanguageData(routeMap);
    }
}
