/*
 * Builds the history list rows from HistoryStruct items. A clickable item becomes an entry row
 * with a drawn hexagram, a title and a preview of up to 150 characters. Any other item becomes a
 * date header row, whose text comes from Helper.getDate with the titles map. The context and list
 * are kept so getView can inflate layouts and read items by position.
 */
package com.cytenex.subclss;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cytenex.bookofchanges.R;

import java.util.HashMap;
import java.util.List;

public class PortraitHistoryAdapter extends ArrayAdapter<HistoryStruct> {
	private final static String TAG = "PortraitHistoryAdapter";
	private final Context context;
	private final List<HistoryStruct> objects;
	
	private HashMap<String, String> titles;
	
	
	public PortraitHistoryAdapter(Context context_, int textViewResourceId,
			List<HistoryStruct> objects_, HashMap<String, String> titles_) {
		super(context_, textViewResourceId, objects_);
		context = context_;
		objects = objects_;
		
		titles = titles_;
	}
	
	@Override
	public View getView(int position, View row, ViewGroup parent) {
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The passed view is discarded, so each call inflates a fresh row of the right layout, and
		// line views appended below never pile up on a reused row.
		row = null;
		
		HistoryStruct hs = objects.get(position);
		if (hs.clickable()) { // history entry; otherwise a date header
			row = inflater.inflate(R.layout.portrait_history_row, parent, false);
	
			
			ViewGroup hex = (ViewGroup) row.findViewById(R.id.hex);
			String hextext = hs.data.getAsString("hex");
			int semiheight = hex.getLayoutParams().width / 10;
			for (int i = 0; i < hextext.length(); i++) {
				int line = Integer.parseInt(hextext.substring(i, i + 1));
				inflater.inflate(line == 1 ? R.layout.history_whole_line : R.layout.history_semi_line, hex);
				hex.getChildAt(hex.getChildCount() - 1).getLayoutParams().height = semiheight; // line height is a tenth of the hexagram width
			}
			
			
			TextView title = (TextView) row.findViewById(R.id.hex_no);
			TextView date = (TextView) row.findViewById(R.id.hex_details);
			
			// Non-empty user comments take priority over the stored text as the preview.
			if (hs.data.getAsString("comments") != null && !hs.data.getAsString("comments").isEmpty())
				date.setText(limit150Chars(hs.data.getAsString("comments")));
			else
				date.setText(limit150Chars(hs.data.getAsString("text")));
			title.setText(hs.data.getAsString("title"));

		} else {
			row = inflater.inflate(R.layout.portrait_history_title, parent, false);
			
			TextView text = (TextView) row.findViewById(R.id.history_title);
			text.setText(Helper.getDate(titles, hs.date));
		}
		
		
		return row;
	}

	private String limit150Chars(String in) {
		// A 200-character input returns its first 150 characters plus "..."; an input of 150
		// characters or fewer returns unchanged.
		String temp = in.substring(0, in.length() > 150 ? 150 : in.length());
		return temp + (in.length() > 150 ? "..." : "");
	}
	
}
