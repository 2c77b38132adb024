/*
 * Main menu with four buttons, each labelled from the localized titles. The fragment is the click
 * listener for all four and switches on the view id to open the play, rules, history or library
 * screen.
 */
package com.cytenex.bookofchanges.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cytenex.bookofchanges.Constants;
import com.cytenex.bookofchanges.R;

public class MainScreenFragment extends BaseFragment implements View.OnClickListener {
    private Button start_btn, rules_btn, library_btn, history_btn;

    @Override
    public void loadViews(View view) {
        start_btn = (Button)view.findViewById(R.id.start_btn);
        rules_btn = (Button)view.findViewById(R.id.rules_btn);
        history_btn = (Button)view.findViewById(R.id.history_btn);
        library_btn = (Button)view.findViewById(R.id.library_btn);

        start_btn.setOnClickListener(this);
        rules_btn.setOnClickListener(this);
        history_btn.setOnClickListener(this);
        library_btn.setOnClickListener(this);
        // getTitle returns an empty string when the title table is not loaded, so in that case the
        // buttons come up blank.
        start_btn.setText(getTitle("Start"));
        rules_btn.setText(getTitle("Rules"));
        history_btn.setText(getTitle("History"));
        library_btn.setText(getTitle("Library"));
        ((TextView)view.findViewById(R.id.app_name)).setText(getTitle("Book of Changes"));
    }

    @Override
    public int getLayout() {
        return R.layout.portrait_main_layout;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.start_btn:
                // Each click builds a new fragment rather than reusing one, so the target screen
                // always starts fresh.
                gotoFragment(new PlayFragment()); break;
            case R.id.rules_btn:
                gotoFragment(new RulesFragment()); break;
            case R.id.history_btn:
                gotoFragment(new HistoryFragment()); break;
            case R.id.library_btn:
                gotoFragment(new LibraryFragment()); break;
        }
    }

    @Override
    public String GetPageName() {
        return Constants.MENU_MAIN;
    }

}
