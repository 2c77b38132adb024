/*
 * Start screen where the user picks a display language and a layout mode. SharedHelper is
 * initialised first so the saved language id can be read and its button framed at startup.
 * Language buttons store a new id in SharedHelper and move the highlight frame. The two mode
 * buttons close this screen and open either PortraitActivity or MainActivity. A banner ad is
 * requested once the layout is set.
 */
package com.cytenex.bookofchanges;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.cytenex.bookofchanges.portrait.PortraitActivity;
import com.cytenex.opengl.helpers.SharedHelper;

public class ChooserActivity extends Activity implements View.OnClickListener {

    private FirebaseAnalytics _fireBase;
    private LinearLayout _languages;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must run before any SharedHelper.I() call, including the saved-language lookup below.
        SharedHelper.init(this);
        _fireBase = FirebaseAnalytics.getInstance(this);
        MobileAds.initialize(this, Constants.app_id);
        setContentView(R.layout.selection_screen);

        _languages = (LinearLayout) findViewById(R.id.languages);

        findViewById(R.id.rus).setOnClickListener(this);
        findViewById(R.id.eng).setOnClickListener(this);
        findViewById(R.id.heb).setOnClickListener(this);
        findViewById(R.id.portrait_mode).setOnClickListener(this);
        findViewById(R.id.tablet_mode).setOnClickListener(this);

        // Ids map as 1 Russian, 2 Hebrew, 3 English; any other stored value leaves every language
        // button unframed.
        switch (SharedHelper.I().getLanguageId()){
            case 1:
                setLanguage(findViewById(R.id.rus), 1);
                break;
            case 2:
                setLanguage(findViewById(R.id.heb), 2);
                break;
            case 3:
                setLanguage(findViewById(R.id.eng), 3);
                break;
        }

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onClick(View v) {
        // Built on every click but only launched by the tablet-mode button.
        Intent intent = new Intent(this, MainActivity.class);
        switch (v.getId()){
            case R.id.rus:
                setLanguage(v, 1);
                break;
            case R.id.heb:
                setLanguage(v, 2);
                break;
            case R.id.eng:
                setLanguage(v, 3);
                break;
            case R.id.portrait_mode:
                // Finishing before starting the next screen drops the chooser, so Back from the
                // new screen does not land here.
                finish();
                startActivity(new Intent(this, PortraitActivity.class));
                Log.e("DBG", "wut");
                break;
            case R.id.tablet_mode:
                finish();
                startActivity(intent);
                break;
        }
    }

    /**
     * Clears the background of every child of the languages row; a missing row is skipped.
     */
    private void resetBackgrounds(){
        if(_languages == null)
            return;

        for(int l = 0; l < _languages.getChildCount(); ++l){
            _languages.getChildAt(l).setBackgroundResource(0);
        }
    }

    /**
     * Clearing first, then framing only the chosen view, keeps at most one language framed, and
     * the id is saved at once, so no separate confirm step is needed.
     */
    private void setLanguage(View elem, int id){
        resetBackgrounds();
        SharedHelper.I().saveLanguageId(id);
        elem.setBackgroundResource(R.drawable.lang_frame);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("DBG", "onPause chooser");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("DBG", "onResume chooser");
    }
}
