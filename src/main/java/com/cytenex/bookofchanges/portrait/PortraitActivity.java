/*
 * Portrait screen host: onCreate sets up the DBHelper and SharedHelper singletons, loads localized
 * field titles into a static map, shows the main screen fragment and requests a banner ad.
 * Navigation goes through GotoFragment, which swaps the fragment in fragment_container and logs a
 * page event with the orientation and the page name. Back on the main screen logs an exit event
 * and runs the default back action. Back anywhere else returns to a fresh main screen.
 */
package com.cytenex.bookofchanges.portrait;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.cytenex.bookofchanges.Constants;
import com.cytenex.bookofchanges.R;
import com.cytenex.bookofchanges.fragments.BaseFragment;
import com.cytenex.bookofchanges.fragments.MainScreenFragment;
import com.cytenex.dbhelpers.DBHelper;
import com.cytenex.opengl.helpers.SharedHelper;
import com.cytenex.subclss.BaseActivity;

import java.util.HashMap;

public class PortraitActivity extends BaseActivity {
    /**
     * Field-to-name map filled in onCreate and shared statically; it holds the titles for the
     * language in effect when the activity was created.
     */
    public static HashMap<String,String> _titles;
    private BaseFragment _currentFragment;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_portrait);
        DBHelper.init(this);
        SharedHelper.init(this);
        // Must follow both init calls: getTitles reads the language id from SharedHelper and runs
        // on the DBHelper instance.
        _titles = DBHelper.I().getTitles();
        GotoFragment(new MainScreenFragment());
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    public void GotoFragment(BaseFragment fragment){
        GotoFragmentInternal(fragment);
    }

    private void GotoFragmentInternal(BaseFragment fragment)
    {
        // While paused the request is dropped silently, with no fragment change and no event
        // logged; this also covers the back-press path.
        if(isPaused())
            return;

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

        fragmentTransaction.replace(R.id.fragment_container, fragment);
        fragmentTransaction.commit();
        // Kept so onBackPressed can tell whether the main screen is showing; it is set at once
        // even though commit applies the change later.
        _currentFragment = fragment;
        Bundle params = new Bundle();
        params.putString(Constants.EVENT_ORIENTATION, "Portrait");
        params.putString(Constants.EVENT_PARAM, _currentFragment.GetPageName());
        _fireBase.logEvent(Constants.EVENT, params);
    }

    @Override
    public void onBackPressed() {
        if(_currentFragment!=null && _currentFragment instanceof MainScreenFragment) {
            Bundle params = new Bundle();
            params.putString(Constants.EVENT_ORIENTATION, "Portrait");
            params.putString(Constants.EVENT_PARAM, Constants.MENU_EXIT);
            _fireBase.logEvent(Constants.EVENT, params);
            super.onBackPressed();
        }
        else
            GotoFragment(new MainScreenFragment());
    }

}
