/*
 * Read-only view of one hexagram. setData stores a line string and an optional comment, then
 * loadViews draws one stripe per character and fills the result panel from the database entry for
 * that string. A null comment hides the comment section. Otherwise the stored comment is shown but
 * cannot be edited, and the save button is hidden in both cases.
 */
package com.cytenex.bookofchanges.fragments;

import android.app.Activity;
import android.content.ContentValues;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cytenex.bookofchanges.Constants;
import com.cytenex.bookofchanges.R;
import com.cytenex.dbhelpers.DBHelper;
import com.cytenex.subclss.Helper;

public class HexViewerFragment extends BaseFragment{
    private String _comment, _hex;
    private ViewGroup _baseView;
    private int[] screen;
    private int stripeHeight;
    private boolean _IsHex;

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        screen = Helper.getScreenDimensions(getActivity());
        // The stripe height is the second screen dimension times 0.19 times 0.167. For 1920 that
        // is round(60.92) = 61 pixels, and each stripe is ten times as wide, so 610.
        stripeHeight = Math.round(screen[1] * 0.19f * 0.167f);
    }

    @Override
    public void loadViews(View view) {
        _baseView = (ViewGroup)view.findViewById(R.id.base_viewGroup);
        // The base group is emptied first, so it holds only what this method inflates.
        _baseView.removeAllViews();

        if(_hex != null){
            for (int i = 0; i < _hex.length(); i++) {
                // Each character is parsed as a digit: 1 gives a whole line, any other digit gives
                // a broken line, and a non-digit throws NumberFormatException.
                _li.inflate(Integer.parseInt(_hex.substring(i,i+1))==1?R.layout.history_whole_line:R.layout.history_semi_line, _baseView);
                // Inflating with a root returns the root, so the new stripe is fetched as the last
                // child in order to size it.
                ViewGroup.LayoutParams param = _baseView.getChildAt(_baseView.getChildCount()-1).getLayoutParams();
                param.height = stripeHeight;
                param.width = stripeHeight * 10;
            }
            _li.inflate(R.layout.portrait_result_view_layout, _baseView);
            ContentValues cv = DBHelper.I().getHex(_hex);
            ((TextView)_baseView.findViewById(R.id.hex_title)).setText(cv.getAsString("title"));
            ((TextView)_baseView.findViewById(R.id.hex_desc)).setText(cv.getAsString("text"));
            final EditText comment = (EditText) _baseView.findViewById(R.id.comments);
            comment.setFocusable(false);
            ((TextView)_baseView.findViewById(R.id.commentTitle)).setText(getTitle("Comments"));
            if(_IsHex){
                _baseView.findViewById(R.id.commentTitle).setVisibility(View.GONE);
                comment.setVisibility(View.GONE);
            }else
                comment.setText(_comment);
            _baseView.findViewById(R.id.save).setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.portrait_game_start;
    }

    public void setData(String hex , String comment){
        if(comment != null)
            _IsHex = false;
        else
            _IsHex = true;
        _comment = comment;
        _hex = hex;
    }

    public String GetPageName(){
        return Constants.MENU_HEX;
    }

}
