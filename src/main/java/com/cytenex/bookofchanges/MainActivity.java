/*
 * Landscape book screen whose two pages are rebuilt by swapping inflated layouts for the menu,
 * rules, history and the coin game. Starting a game makes the GLView playable and registers this
 * activity as its LinesListener; taps on the right page drop coins, and each reported line adds a
 * stripe to the left page. After six lines the reversed line string is used as a hexagram key, the
 * matching text is shown, and a history row is written that later comments update. The exit flag
 * records whether the menu is showing, so Back either leaves the activity or returns to the menu.
 */
package com.cytenex.bookofchanges;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytenex.dbhelpers.DBHelper;
import com.cytenex.interfaces.LinesListener;
import com.cytenex.opengl.helpers.SharedHelper;
import com.cytenex.subclss.BaseActivity;
import com.cytenex.subclss.GLView;
import com.cytenex.subclss.Helper;
import com.cytenex.subclss.PortraitHistoryAdapter;
import com.cytenex.subclss.HistoryStruct;

import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends BaseActivity implements LinesListener{

    private static final String TAG = "MainActivity";
    /**
     * Localized UI strings fetched from DBHelper, keyed by their English text.
     */
    private HashMap<String, String> titles;
    private GLView gl;
    private LinearLayout rightPage;
    private LinearLayout leftPage;
    /**
     * Lines reported so far in the current throw, in arrival order, as "1" for whole and "0" for
     * semi; reaching six ends the throw.
     */
    private ArrayList<String> _resultStringArrHex = new ArrayList<String>();
    /**
     * Pixel height of one stripe image before the six-line result halves it.
     */
    private int stripeHeight;
    /**
     * True only while the main menu is shown; onKeyDown uses it to let Back close the activity.
     */
    private boolean exit = true;
    private LayoutInflater li;
    private Animation scaleOut;
    private int[] screen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_of_changes);

        // Both helpers are initialised before the DBHelper.I() call on the next line and before
        // mainMenu uses them.
        DBHelper.init(this);
        SharedHelper.init(this);
        titles = DBHelper.I().getTitles();

        screen = Helper.getScreenDimensions(this);
        // Takes 19% of the second screen value, then about a sixth of that; for 1080 this gives
        // round(1080 × 0.19 × 0.167) = round(34.27) = 34.
        stripeHeight = Math.round(screen[1] * 0.19f * 0.167f);

        gl = new GLView(this);
        // The GL surface is layered over the book layout, filling the window.
        addContentView(gl, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        leftPage = (LinearLayout) findViewById(R.id.left_page);
        rightPage = (LinearLayout) findViewById(R.id.right_page);

        li = getLayoutInflater();
        scaleOut = AnimationUtils.loadAnimation(this, R.anim.scale_out_animation);
        // Requires gl, the page containers, li and titles, so it comes last.
        mainMenu();
    }

    /**
     * Called by the GLView once per line; the value is recorded on the caller's thread and the
     * page update is posted to the UI thread.
     */
    @Override
    public void drawLines(boolean semi) {
        _resultStringArrHex.add(semi ? "0" : "1");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The first line of a throw clears the instruction text that startGame placed on
                // the left page.
                if (_resultStringArrHex.size() == 1)
                    leftPage.removeAllViews();
                ArrayList<ImageView> array = new ArrayList<ImageView>();
                for (int child = 0; child < leftPage.getChildCount(); ++child)
                    array.add((ImageView) leftPage.getChildAt(child));

                // the new stripe goes on top, existing stripes are re-added below it
                leftPage.removeAllViews();
                li.inflate(R.layout.stripe_image, leftPage);
                // The page was emptied just before, so the freshly inflated stripe is its only and
                // last child.
                ImageView img = (ImageView) leftPage.getChildAt(leftPage.getChildCount() - 1);

                for (ImageView view : array)
                    leftPage.addView(view);

                img.getLayoutParams().height = stripeHeight;
                img.setImageResource(semi ? R.drawable.semi_stripe : R.drawable.whole_stripe);
                img.refreshDrawableState();
                img.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.fade_in_animation));
                // The six-line check runs inside the posted Runnable, so it reads the list size as
                // it is when the UI update runs.
                if (_resultStringArrHex.size() == 6) {
                    final String resultStringHex = getBackwardString();
                    // Stops further coin drops while the result is shown.
                    gl.unplayable();
                    leftPage.setGravity(Gravity.TOP);
                    // After 100 ms every stripe is halved, e.g. 34 to 17 pixels, making room for
                    // the result view inflated beneath it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            for (int l = 0; l < leftPage.getChildCount(); ++l) {
                                View v = leftPage.getChildAt(l);
                                ViewGroup.LayoutParams params = v.getLayoutParams();
                                params.height = Math.round(0.5f * params.height);
                                v.refreshDrawableState();
                            }
                            li.inflate(R.layout.result_view_layout, leftPage);
                            ContentValues cv = DBHelper.I().getHex(resultStringHex);
                            // The new history row's id is captured so the comment field can update
                            // that exact row.
                            final int rowid = DBHelper.I().addHistory(cv.getAsInteger("fortune"));

                            ((TextView) findViewById(R.id.hex_title)).setText(cv.getAsString("title"));
                            ((TextView) findViewById(R.id.hex_desc)).setText(cv.getAsString("text"));

                            final EditText comments = (EditText) findViewById(R.id.comments);
                            comments.setHint(titles.get("Submit a comment"));
                            comments.setOnKeyListener(new View.OnKeyListener() {
                                @Override
                                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                                    // Saves only on the key-down of Enter and only when text is
                                    // present; Enter is consumed even when the field is empty.
                                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && (i == KeyEvent.KEYCODE_ENTER)) {
                                        if(comments.getText().toString() != null && !comments.getText().toString().isEmpty()) {
                                            ContentValues cv = new ContentValues();
                                            cv.put("rowid", rowid);
                                            cv.put("comments", comments.getText().toString());
                                            DBHelper.I().updateHistory(cv);
                                        }
                                        return true;
                                    }
                                    return false;
                                }
                            });
                            // Emptying the list here makes the next throw start at size 1, which
                            // clears the old result from the left page.
                            _resultStringArrHex.clear();
                        }
                    }, 100);
                }
            }
        });
    }

    /**
     * Builds the key from the last recorded line back to the first.
     */
    private String getBackwardString() {
        String str = "";
        for (int l = _resultStringArrHex.size() - 1; l >= 0; --l)
            str += _resultStringArrHex.get(l);
        return str;
    }


    /**
     * Returns the book to its start state: coins reset, lines cleared, both pages rebuilt with the
     * menu, and Back allowed to exit.
     */
    public void mainMenu() {
        gl.resetCoins();

        ((LinearLayout) findViewById(R.id.book)).setBackgroundResource(R.drawable.book_new);
        _resultStringArrHex.clear();
        // Sets the field; from the next declarations on, the name exit refers to the local
        // TextView, which shadows it.
        exit = true;
        rightPage.removeAllViews();
        leftPage.removeAllViews();
        li.inflate(R.layout.menu_layout, leftPage);
        TextView title = (TextView) leftPage.findViewById(R.id.title);
        TextView start = (TextView) leftPage.findViewById(R.id.start);
        TextView history = (TextView) leftPage.findViewById(R.id.history);
        TextView rules = (TextView) leftPage.findViewById(R.id.rules);
        TextView exit = (TextView) leftPage.findViewById(R.id.exit);

        title.setText(titles.get("Book of Changes"));
        start.setText(titles.get("Start"));
        history.setText(titles.get("History"));
        rules.setText(titles.get("Rules"));
        exit.setText(titles.get("Exit"));

        // Each menu item plays the click sound; Start, History, Rules and Exit each also log a
        // Landscape menu event.
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gl.clickSound();
                startGameAction();
            }
        });
        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gl.clickSound();
                history();
                Bundle bundle = new Bundle();
                bundle.putString(Constants.EVENT_ORIENTATION, "Landscape");
                bundle.putString(Constants.EVENT_PARAM, Constants.MENU_HISTORY);
                _fireBase.logEvent(Constants.EVENT, bundle);
            }
        });
        rules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gl.clickSound();
                Bundle bundle = new Bundle();
                bundle.putString(Constants.EVENT_ORIENTATION, "Landscape");
                bundle.putString(Constants.EVENT_PARAM, Constants.MENU_RULES);
                _fireBase.logEvent(Constants.EVENT, bundle);
                Rules();
            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gl.clickSound();
                Bundle bundle = new Bundle();
                bundle.putString(Constants.EVENT_ORIENTATION, "Landscape");
                bundle.putString(Constants.EVENT_PARAM, Constants.MENU_EXIT);
                _fireBase.logEvent(Constants.EVENT, bundle);
                finish();
            }
        });
    }

    /**
     * Shows the history list on the right page and clears the left page, where a tapped entry's
     * details appear.
     */
    public void history() {
        exit = false;
        ((LinearLayout) findViewById(R.id.book)).setBackgroundResource(R.drawable.book_clean);
        leftPage.removeAllViews();
        rightPage.removeAllViews();
        li.inflate(R.layout.history_layout, rightPage);

        ((TextView) rightPage.findViewById(R.id.history)).setText(titles.get("History"));

        ListView history = (ListView) findViewById(R.id.history_feed);
        PortraitHistoryAdapter adapter = new PortraitHistoryAdapter(this, R.layout.history_row, DBHelper.I().getHistory(), titles);
        history.setAdapter(adapter);
        history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View childView, int i, long l) {
                HistoryStruct hs = (HistoryStruct) adapterView.getItemAtPosition(i);
                // Only entries that report clickable() open details; others ignore the tap.
                if (hs.clickable())
                    openHistoryDetails(hs.data);
            }
        });
    }

    /**
     * Fills the left page with one stored reading: image, title, text and the user's comment.
     */
    public void openHistoryDetails(ContentValues cv) {
        leftPage.removeAllViews();
        li.inflate(R.layout.history_result, leftPage);

        ImageView hexagramImg = (ImageView) leftPage.findViewById(R.id.hex_img);
        TextView hexagramTitle = (TextView) leftPage.findViewById(R.id.hex_title);
        TextView hexagramDesc = (TextView) leftPage.findViewById(R.id.hex_desc);
        TextView hexagramComment = (TextView) leftPage.findViewById(R.id.hex_comment);
        TextView comments = (TextView) leftPage.findViewById(R.id.comment);

        // The resource name is built from the fortune value, e.g. fortune 5 gives "hexagram_5".
        int id = Helper.getResource("hexagram_" + cv.getAsInteger("fortune"));
        // A result of 0 or less leaves the layout's own image unchanged.
        if (id > 0)
            hexagramImg.setImageResource(id);

        comments.setText(titles.get("Comments"));
        hexagramTitle.setText(cv.getAsString("title"));
        hexagramDesc.setText(cv.getAsString("text"));
        // A null or empty comment shows the localized "No comments" text instead.
        if (cv.getAsString("comments") == null || cv.getAsString("comments").isEmpty())
            hexagramComment.setText(titles.get("No comments"));
        else hexagramComment.setText(cv.getAsString("comments"));

    }

    private void startGameAction() {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.EVENT_ORIENTATION, "Landscape");
        bundle.putString(Constants.EVENT_PARAM, Constants.MENU_START);
        _fireBase.logEvent(Constants.EVENT, bundle);
        startGame();
    }

    public void Rules() {
        exit = false;
        leftPage.removeAllViews();
        li.inflate(R.layout.game_start_layout, leftPage);
        // Reuses the game-start layout, whose last child is taken as the text view.
        TextView txt = (TextView) leftPage.getChildAt(leftPage.getChildCount() - 1);
        txt.setText(titles.get("Rules description"));
    }

    /**
     * Clears both pages, shows the instructions, and arms the GLView with this activity as its
     * line listener.
     */
    public void startGame() {
        exit = false;
        rightPage.removeAllViews();
        leftPage.removeAllViews();
        li.inflate(R.layout.game_start_layout, leftPage);

        TextView txt = (TextView) leftPage.getChildAt(leftPage.getChildCount() - 1);
        txt.setText(titles.get("Instruction"));

        gl.playable();
        gl.setLinesListener(this);
        // Each tap on the right page asks the GLView to drop coins; the listener stays attached
        // after the page's contents change.
        rightPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gl.dropCoins();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Back from any screen other than the menu returns to the menu and is consumed; on the menu it
     * gets the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (exit)
                return super.onKeyDown(keyCode, event);
            else mainMenu();
            return true;
        } else return super.onKeyDown(keyCode, event);
    }

    @Override
	public void onStart() {
        super.onStart();
	}
	
	@Override
	public void onStop(){
		super.onStop();
	}

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("DBG", "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("DBG", "onResume");
    }
}
