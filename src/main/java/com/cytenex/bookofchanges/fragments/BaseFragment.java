/*
 * Base for the app's screens. On attach it keeps the host activity as a PortraitActivity. On view
 * creation it inflates the subclass layout unattached, keeps the inflater for later inflation, and
 * passes the new view to loadViews. Subclasses supply the layout, the view wiring and the page
 * name, while navigation and localized titles go through the activity.
 */
package com.cytenex.bookofchanges.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytenex.bookofchanges.portrait.PortraitActivity;

public abstract class BaseFragment extends Fragment {
    protected View _view;
    protected PortraitActivity _fragmentActivity;
    protected LayoutInflater _li;

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails unless the host is a PortraitActivity, and gotoFragment relies on this
        // field being set.
        _fragmentActivity = (PortraitActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        _view = inflater.inflate(getLayout(), container, false);
        _li = inflater;
        loadViews(_view);
        return _view;
    }

    public abstract void loadViews(View view);
    public abstract int getLayout();
    public abstract String GetPageName();

    public void gotoFragment(BaseFragment fragment){
        _fragmentActivity.GotoFragment(fragment);
    }

    public String getTitle(String name){
        if(PortraitActivity._titles != null)
            return PortraitActivity._titles.get(name);

        return "";
    }
}
