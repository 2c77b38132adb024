/*
 * Rules screen that fills its single text view with the localized "Rules description" title, which
 * is empty when no title table is loaded.
 */
package com.cytenex.bookofchanges.fragments;

import android.view.View;
import android.widget.TextView;

import com.cytenex.bookofchanges.Constants;
import com.cytenex.bookofchanges.R;

public class RulesFragment extends BaseFragment {
    private TextView rules;


    @Override
    public void loadViews(View view) {
        rules = (TextView)view.findViewById(R.id.game_rules);
        rules.setText(getTitle("Rules description"));

    }

    @Override
    public int getLayout() {
        return R.layout.portrait_rules_layout;
    }

    @Override
    public String GetPageName() {
        return Constants.MENU_RULES;
    }
}
