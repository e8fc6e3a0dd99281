/*
 * Shows a three-column grid of other-app entries, with a navigation drawer and a toolbar options
 * menu. onCreate gets the entry list from AppConstants, reloads the shared AppConstants.typeface
 * from its asset path, and gives the list to a MoreAppAdapter on the RecyclerView. It then wires
 * the drawer toggle, restyles every drawer menu title with that typeface, and registers itself as
 * the drawer's listener. Drawer and toolbar selections either open another activity or send
 * external VIEW or SEND intents. The back button goes to StartActivity instead of popping
 * normally.
 */
package com.velvebex.curvetextonphoto.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvebex.curvetextonphoto.AppConstants;
import com.velvebex.curvetextonphoto.R;

import java.util.List;

public class MoreAppActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener
{
    /**
     * Bound to the RLayout view in onCreate.
     */
    RelativeLayout relativeLayout;
    /**
     * Created in onCreate with a span count of 3, so entries fill rows of three; seven entries,
     * for example, give rows of 3, 3 and 1.
     */
    private GridLayoutManager gridLayoutManager;

    /**
     * Builds a SpannableString from the item's current title, adds two spans and sets it back as
     * the title. It works the same for top-level and sub-menu items. It reads
     * AppConstants.typeface when called, so it must run after onCreate reloads that field.
     */
    private void styleMenuItem(MenuItem menuItem) {
        SpannableString spannableString = new SpannableString(menuItem.getTitle());
        // Both spans cover the whole title, and RelativeSizeSpan(1.2f) draws it 20% larger than the
        // default size.
        spannableString.setSpan(new CustomTypefaceSpan("", AppConstants.typeface), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // The typeface span is INCLUSIVE_INCLUSIVE, so it also covers text inserted at either end;
        // the size span is EXCLUSIVE_EXCLUSIVE, so it does not.
        spannableString.setSpan(new RelativeSizeSpan(1.2f), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        menuItem.setTitle(spannableString);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        Intent intent;
        switch (menuItem.getItemId()) {
            case R.id.Home:
                Intent intent1 = new Intent(getApplicationContext(), StartActivity.class);
                // Any activities above an existing StartActivity are cleared, so going Home does
                // not stack another copy.
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
                finish();
                break;

            case R.id.MyAlbum:
                intent = new Intent(this, MyAlbumActivity.class);
                startActivity(intent);
                finish();
                break;

            case R.id.shareapp:
                Intent intent2 = new Intent();
                // The message and link are joined as they are, with no separator added here.
                String str = AppConstants.shareMessage + AppConstants.appLink;
                // A plain-text SEND intent lets the user pick any app that accepts text.
                intent2.setAction("android.intent.action.SEND");
                intent2.setType("text/plain");
                intent2.putExtra("android.intent.extra.TEXT", str);
                startActivity(intent2);
                break;

            case R.id.rateus:
                intent = new Intent("android.intent.action.VIEW", Uri.parse(AppConstants.appLink));

                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Rate and more-apps links are wrapped in try because no app may handle the
                    // VIEW intent.
                    Toast.makeText(this.getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.moreapp1:
                // Opens this same activity again: a new instance runs onCreate, and the current
                // one finishes.
                intent = new Intent(getApplicationContext(), MoreAppActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;

            case R.id.moreapp:
                intent = new Intent("android.intent.action.VIEW", Uri.parse(AppConstants.moreAppsLink));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this.getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
                }
                break;
        }

        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Replaces the default back behaviour without calling super. It starts StartActivity with
     * CLEAR_TOP, then finishes this activity.
     */
    @Override
    public void onBackPressed()
    {
        Intent intent = new Intent(getApplicationContext(), StartActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Order matters: the layout must be set before any findViewById, and the typeface reload
        // must come before the menu styling loop.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moreappactivity);

        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);
        TextView tvFonts = (TextView) toolbar.findViewById(R.id.toolbar_title);
        tvFonts.setTypeface(AppConstants.typeface);

        setSupportActionBar(toolbar);
        // Clearing the built-in title leaves the toolbar_title TextView as the only visible title
        // text.
        getSupportActionBar().setTitle(null);

        relativeLayout=(RelativeLayout)findViewById(R.id.RLayout);

        //--------------------------------------- list of more app entries
        List<AppInfo> arrayInfo = AppConstants.getMoreApps();

        //------------------------------------------------------set recyclerview in grid format

        gridLayoutManager = new GridLayoutManager(this, 3);
        // This reload must come before the menu loop below, because styleMenuItem reads
        // AppConstants.typeface. The toolbar title above was set earlier, so it keeps whatever
        // typeface the field held before this line.
        AppConstants.typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), AppConstants.fontPath);

        RecyclerView appList = (RecyclerView) findViewById(R.id.recycler_view);
        // Tells the RecyclerView that changes in adapter content won't change its own size, so it
        // can skip re-measuring itself.
        appList.setHasFixedSize(true);
        appList.setLayoutManager(gridLayoutManager);

        MoreAppAdapter adapter = new MoreAppAdapter(this, arrayInfo);
        appList.setAdapter(adapter);


        //-----------------------------------------------------navigation drawer toggle

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Links the drawer to the toolbar's navigation button. syncState makes the indicator match
        // the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        // ---------------------------------------- set our font 
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        // to apply menu item font.
        Menu menu = navigationView.getMenu();
        // Walks only the top-level items; sub-menus are reached through each item's getSubMenu.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem mi = menu.getItem(i);
            SubMenu subMenu = mi.getSubMenu();
            // Sub-menu items are styled before their parent, and the parent item after them is styled
            // as well. Items without a sub-menu get only their own span.
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    styleMenuItem(subMenuItem);
                }
            }
            styleMenuItem(mi);
        }
        // Registered after styling, so drawer taps go to onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(this);

    }

    //------------------------------------------------------------------------------------------------ its is used for menu bar
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {

        // Inflates R.menu.main into the toolbar; returning true lets the menu show.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    //---------------------------------------------------------------------------------------------- used for share rate and our more app button
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        // Handles the same share, rate and more-apps actions as the drawer, under the same ids,
        // but never finishes the activity. Ids with no case do nothing in the switch.
        switch (menuItem.getItemId())
        {
            case R.id.moreapp:
                Intent intent1 = new Intent("android.intent.action.VIEW", Uri.parse(AppConstants.moreAppsLink));

                try
                {
                    startActivity(intent1);
                } catch (ActivityNotFoundException anf2)
                {
                    Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.rateus:

                Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse(AppConstants.appLink));

                try
                {
                    startActivity(intent2);
                } catch (ActivityNotFoundException anf1)
                {
                    Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.shareapp:
                String str = AppConstants.shareMessage + AppConstants.appLink;
                Intent share = new Intent();
                share.setAction("android.intent.action.SEND");
                share.setType("text/plain");
                share.putExtra("android.intent.extra.TEXT", str);
                startActivity(share);
                break;
        }
        // The super result is returned for every item, handled or not.
        return super.onOptionsItemSelected(menuItem);
    }





}
