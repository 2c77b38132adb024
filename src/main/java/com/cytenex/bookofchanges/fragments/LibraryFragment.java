/*
 * Lists every hexagram entry from the database in the same row adapter the history screen uses,
 * and opens a HexViewerFragment for a tapped row.
 */
package com.cytenex.bookofchanges.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytenex.bookofchanges.Constants;
import com.cytenex.bookofchanges.R;
import com.cytenex.bookofchanges.portrait.PortraitActivity;
import com.cytenex.dbhelpers.DBHelper;
import com.cytenex.subclss.HistoryStruct;
import com.cytenex.subclss.PortraitHistoryAdapter;

public class LibraryFragment extends BaseFragment {
    private ListView _listView;

    @Override
    public void loadViews(View view) {
        _listView = (ListView)view.findViewById(R.id.history_feed);

        ((TextView)view.findViewById(R.id.library)).setText(getTitle("Library"));

        // The rows come from getHexes rather than getHistory, but they are still HistoryStruct
        // items, which the click handler casts to.
        PortraitHistoryAdapter adp = new PortraitHistoryAdapter(getActivity(),R.layout.portrait_history_row, DBHelper.I().getHexes(), PortraitActivity._titles);
        _listView.setAdapter(adp);
        _listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                HistoryStruct obj = (HistoryStruct)adapterView.getItemAtPosition(i);
                HexViewerFragment frag = new HexViewerFragment();
                // Every row opens here, with no clickable() check. An entry without a comments
                // value reaches the viewer with a null comment, so it shows only the lines, title
                // and text.
                frag.setData(obj.data.getAsString("hex") + "", obj.data.getAsString("comments"));
                gotoFragment(frag);
            }
        });
    }

    @Override
    public String GetPageName() {
        return Constants.MENU_LIBRARY;
    }

    @Override
    public int getLayout() {
        return R.layout.portrait_library_layout;
    }
}
