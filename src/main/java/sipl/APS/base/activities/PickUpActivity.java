/*
 * Shows the pending pickup and delivery lists in a ViewPager with a title strip and sets the
 * action bar title from a language lookup for the key "APS". It picks the starting page from the
 * saved pending-list type or the "Type" extra. Its menu opens the route map or the scanner, and
 * activity results are passed to each attached PickUpPendingListFragment. The static instance lets
 * other code reach the latest created screen, for example to call commonTask to refresh the title.
 * Back always leads to the dashboard.
 */
package sipl.APS.base.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import sipl.APS.R;
import sipl.APS.base.Adapters.ViewPagerAdapter;
import sipl.APS.base.Sharedprefs.SharedPreferencesmanager;
import sipl.APS.base.fragments.PickUpPendingListFragment;
import sipl.APS.base.sqlite.DatabaseHandlerSelect;

public class PickUpActivity extends AppCompatActivity{
    /**
     * The screen the system created last; until one is created it is an instance built with new,
     * which has no window or context of its own.
     */
    private static PickUpActivity instance = new PickUpActivity();

    public static PickUpActivity getInstance(){
        return instance;
    }

    private ViewPagerAdapter viewPagerAdapter;

    private DatabaseHandlerSelect dbSelect;
    ViewPager viewPagerMain;
    PagerTitleStrip ptsMain;

    public static final int SCAN_ACTIVITY =  1;
    private static final int BAR_SCANNER_CODES = 45589;
    String Type="",JordanPost="",JP="";
    MenuItem route;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so that getInstance returns this screen rather than the placeholder from the
        // field initializer as soon as creation begins.
        instance = this;
        setContentView(R.layout.activity_pick_up);

        if (getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            // Must exist before getChangeTextonLabel runs, because the title lookup reads through
            // it.
            dbSelect = new DatabaseHandlerSelect(this);
            JP = "APS";
            getChangeTextonLabel();
            getSupportActionBar().setTitle(JordanPost);
        }

        // Type stays "" unless the extra is present and non-empty; the adapter receives it either
        // way.
        if (getIntent() != null && getIntent().getStringExtra("Type") != null) {
            if (!getIntent().getStringExtra("Type").isEmpty()) {
                Type = getIntent().getStringExtra("Type");
            }
        }

        viewPagerMain = (ViewPager) findViewById(R.id.viewPagerMain);
        ptsMain = (PagerTitleStrip) findViewById(R.id.ptsMain);
        ptsMain.setTextColor(Color.WHITE);

        viewPagerAdapter = new ViewPagerAdapter(this,getSupportFragmentManager(),Type);
        viewPagerMain.setAdapter(viewPagerAdapter);

        // Example: a saved type of "Pickup" or a Type of "Both" opens page 0, while "Delivered" or
        // "PickedUp" opens page 1. Any other value leaves the pager on its default page.
        if(SharedPreferencesmanager.getPendingListType(PickUpActivity.this).equalsIgnoreCase("Delivery")
                || SharedPreferencesmanager.getPendingListType(PickUpActivity.this).equalsIgnoreCase("Pickup")
                || Type.equalsIgnoreCase("Both")){
            viewPagerMain.setCurrentItem(0);
        }
        else if(SharedPreferencesmanager.getPendingListType(PickUpActivity.this).equalsIgnoreCase("Delivered") || SharedPreferencesmanager.getPendingListType(PickUpActivity.this).equalsIgnoreCase("PickedUp")){
            viewPagerMain.setCurrentItem(1);
        }
    }

    /**
     * Re-reads the label and resets the title, so it relies on dbSelect and the action bar set up
     * in onCreate and must not be called before that.
     */
    public void commonTask(){
        getChangeTextonLabel();
        getSupportActionBar().setTitle(JordanPost);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for every request code, including SCAN_ACTIVITY from the scan menu item, are
        // passed on to the pending-list fragments.
        onActivityRequestResult(requestCode, resultCode, data, PickUpPendingListFragment.class.getSimpleName());
    }

    // Forwards the result to every attached fragment whose class name matches tabFragmentName.
    private void onActivityRequestResult(int requestCode, int resultCode, Intent data, String tabFragmentName){
        // Any exception is printed and swallowed, so a failure in one fragment stops delivery to
        // the fragments after it in the list.
        try {
            FragmentManager fManager = getSupportFragmentManager();
            if (fManager.getFragments().size() > 0) {
                Fragment fragment = null;
                for (int j = 0; j < fManager.getFragments().size(); j++) {
                    fragment = fManager.getFragments().get(j);

                    if (fragment != null) {
                        if (fragment.getClass().getSimpleName().equalsIgnoreCase(tabFragmentName)) {
                            fragment.onActivityResult(requestCode, resultCode, data);
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void getChangeTextonLabel(){
        // The lookup key JP is set in onCreate before the first call here.
        JordanPost = dbSelect.getLanguageData(JP);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.maproute, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_route_map:
                startActivity(new Intent(PickUpActivity.this, MapActivity.class));
                break;
            case R.id.action_scan:
                startActivityForResult(new Intent(PickUpActivity.this, ScanActivity.class), SCAN_ACTIVITY);
                break;
        }
        // Returns true for every item, even ids not matched above, so each menu event counts as
        // handled.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: the dashboard is started and this screen finished,
        // rather than returning to whatever screen opened it.
        startActivity(new Intent(PickUpActivity.this,DashBoardActivity.class));
        finish();
    }
}
