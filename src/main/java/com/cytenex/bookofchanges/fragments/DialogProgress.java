/*
 * A progress dialog fragment with no title bar that shows the dialog_progress layout and stays
 * open when the user touches outside it.
 */
package com.cytenex.bookofchanges.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytenex.bookofchanges.R;

public class DialogProgress extends DialogFragment {

    public void onAttach(Context context) {
        super.onAttach(context);
        // The style is set here, before the dialog is built, so the no-title style is in place
        // when it is created.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup root =(ViewGroup) inflater.inflate(R.layout.dialog_progress,container,false);
        getDialog().setCanceledOnTouchOutside(false);
        return root;
    }
}
