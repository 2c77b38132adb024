/*
 * Runs one reading. loadViews puts a GLView coin surface into the click area and shows a progress
 * dialog until the surface reports it is ready, and each tap drops the coins. Each line the
 * surface reports through drawLines is stored as 1 or 0 and drawn on the HexView. After the sixth
 * line the surface is removed, and 100 ms later the result panel is filled from the database, a
 * history row is added, and a comment for that row can be saved.
 */
package com.cytenex.bookofchanges.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cytenex.bookofchanges.Constants;
import com.cytenex.bookofchanges.R;
import com.cytenex.bookofchanges.views.HexView;
import com.cytenex.dbhelpers.DBHelper;
import com.cytenex.interfaces.InitListener;
import com.cytenex.interfaces.LinesListener;
import com.cytenex.subclss.GLView;
import com.cytenex.subclss.Helper;

import java.util.ArrayList;

public class PlayFragment extends BaseFragment implements LinesListener {
    private HexView _hex;
    private GLView _gl;
    private ArrayList<String> _resultStringArrHex = new ArrayList<String>();
    private TextView _startDesc;
    private ViewGroup _baseView;
    private ProgressDialog _dialog;
    private int[] screen;
    private int stripeHeight;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        screen = Helper.getScreenDimensions(getActivity());
        // This uses the same stripe height as the hex viewer, so a fresh reading and a saved one
        // are drawn at the same size.
        stripeHeight = Math.round(screen[1] * 0.19f * 0.167f);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops and resets the coin surface when the screen leaves, so the coins do not carry
        // over.
        _gl.unplayable();
        _gl.resetCoins();
    }

    @Override
    public void loadViews(View view) {
        _baseView = (ViewGroup) view.findViewById(R.id.base_viewGroup);
        _hex = (HexView) view.findViewById(R.id.hex);
        _hex.setHeight(stripeHeight);

        // The scale factor is 2 when the second screen dimension is at least 800 and 1 otherwise,
        // so 1920 gives 2.
        _gl = new GLView(getActivity(), screen[1] >= 800 ? 2f : 1f);
        _gl.playable();
        _gl.setLinesListener(this);
        _gl.setInitListener(new InitListener() {
            @Override
            public void onComplete() {
                // The listener removes itself before dismissing the dialog, so a later completion
                // cannot dismiss it again.
                _gl.setInitListener(null);
                _dialog.dismiss();
            }
        });
        _startDesc = (TextView) view.findViewById(R.id.start_desc);
        _startDesc.setText(getTitle("Instruction"));

        ((ViewGroup)view.findViewById(R.id.clickArea)).addView(_gl,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        _gl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _gl.dropCoins();
            }
        });

        _dialog = ProgressDialog.show(getActivity(),"","");
        _dialog.show();
    }

    @Override
    public int getLayout() {
        return R.layout.portrait_game_start;
    }

    @Override
    public void drawLines(final boolean semi) {
        // The list is appended on the calling thread, while view work is posted to the UI thread.
        // A broken line is stored as 0 and a whole line as 1.
        _resultStringArrHex.add(semi ? "0" : "1");
        _fragmentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(_resultStringArrHex.size() == 1){
                    _startDesc.setVisibility(View.GONE);
                }
                _hex.DrawLine(!semi);
                // Only the sixth stored line triggers the result.
                if(_resultStringArrHex.size() == 6)
                {
                    // The string is built last line first, so throws 1,0,0,1,1,0 give "011001",
                    // which is the order the hex viewer draws them in.
                    final String resultStringHex = getBackwardString();
                    _gl.unplayable();
                    _gl.resetCoins();
                    ((ViewGroup)_view.findViewById(R.id.clickArea)).removeView(_gl);
                    _view.findViewById(R.id.clickArea).refreshDrawableState();
                    _view.findViewById(R.id.clickArea).invalidate();
                    // The result panel is inflated 100 ms later, after the coin surface has been
                    // removed from the click area.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            _li.inflate(R.layout.portrait_result_view_layout, _baseView);
                            ContentValues cv = DBHelper.I().getHex(resultStringHex);
                            // Every completed reading gets a history row here, and the returned
                            // row id ties later comment saves to that row.
                            final int rowId = DBHelper.I().addHistory(cv.getAsInteger("fortune"));
                            ((TextView)_baseView.findViewById(R.id.hex_title)).setText(cv.getAsString("title"));
                            ((TextView)_baseView.findViewById(R.id.hex_desc)).setText(cv.getAsString("text"));
                            final EditText comment = (EditText) _baseView.findViewById(R.id.comments);
                            ((TextView)_baseView.findViewById(R.id.commentTitle)).setText(getTitle("Comments"));
                            comment.setHint(getTitle("Submit a comment"));
                            comment.setFocusableInTouchMode(true);
                            comment.setFocusable(true);
                            // Enter on key-down saves and consumes the event, while key-up and
                            // other keys pass through.
                            comment.setOnKeyListener(new View.OnKeyListener() {
                                @Override
                                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                                    if(keyEvent.getAction() == KeyEvent.ACTION_DOWN && i == KeyEvent.KEYCODE_ENTER){
                                        save(comment, rowId);
                                        return true;
                                    }
                                    return false;
                                }
                            });
                            ((Button)_baseView.findViewById(R.id.save)).setText(getTitle("Save"));
                            _baseView.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    save(comment, rowId);
                                }
                            });
                        }
                    }, 100);

                }
            }
        });
    }

    private String getBackwardString(){
        String result = "";
        for (int i = _resultStringArrHex.size() - 1; i >= 0; i--)
            result += _resultStringArrHex.get(i);

        return result;
    }

    private void save(EditText comment, int historyRow){
        // An empty comment is skipped, so a blank save changes nothing. A non-empty one overwrites
        // that row's comments and shows a toast.
        if(comment.getText().toString() != null && !comment.getText().toString().isEmpty()){
            ContentValues cv = new ContentValues();
            cv.put("rowid",historyRow);
            cv.put("comments", comment.getText().toString());
            DBHelper.I().updateHistory(cv);
            Toast.makeText(getActivity(), "comment has been added", Toast.LENGTH_SHORT).show();
        }
    }

    public String GetPageName(){
        return Constants.MENU_START;
    }
}
