/*
 * Lists the languages enabled in the database and, when one is tapped, stores its id and opens
 * MainActivity. Rows of the languages table are copied into maps holding the display text and the
 * _id before the cursor and database are closed. The list adapter then reads only those maps, so
 * no open cursor remains while the screen is shown.
 */
package com.cytenex.bookofchanges;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.cytenex.dbhelpers.DBHelper;
import com.cytenex.opengl.helpers.SharedHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class LangActivity extends Activity{
	
	private static final String LANG_ID = "id"; 
	private static final String LANG_KEY = "language";

    private ArrayList<HashMap<String, Object>> languages;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen);
		loadList();
	}
	
	private void loadList(){
		ListView elements = (ListView)findViewById(R.id.list);
		// Each map holds the display text under LANG_KEY and the row's _id under LANG_ID; only the
		// text is bound to the row view.
		languages= new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> temp = null;
		
		DBHelper helper = new DBHelper(this);
		SQLiteDatabase db = helper.getWritableDatabase();
		// Only rows with enabled = 1 appear; if none match, moveToFirst fails and the list stays
		// empty.
		Cursor c = db.rawQuery("SELECT * FROM languages WHERE enabled = 1", null);
		if(c.moveToFirst()){
			do{
				temp = new HashMap<String, Object>();
				temp.put(LANG_KEY, c.getString(c.getColumnIndex(LANG_KEY)));
				// The table's _id column is copied under the "id" key so the click handler can
				// save it.
				temp.put(LANG_ID, c.getInt(c.getColumnIndex("_id")));
				languages.add(temp);
			} while(c.moveToNext());
		}
		c.close();
		db.close();
		
		// Binds the "language" value of each map to the R.id.language view of every list row.
		SimpleAdapter adapter = new SimpleAdapter(this, languages, R.layout.list_view, 
				new String[]{LANG_KEY}, new int[]{R.id.language});
		elements.setAdapter(adapter);
		elements.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // SimpleAdapter reports an item's position as its id, so this indexes the list by
                // the tapped row's position.
                HashMap<String, Object> temp = languages.get((int)id);
				SharedHelper settings = new SharedHelper(LangActivity.this);
				settings.saveLanguageId((Integer)temp.get(LANG_ID));
				parent.setAdapter(null);

				// The language id is saved before MainActivity starts, and finish keeps this
				// screen off the back stack.
				Intent intent=new Intent(LangActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}


}
