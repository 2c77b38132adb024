/*
 * A TextView that draws its text in the font from the asset Fonts/HONDAC.TTF. It does this only
 * when built from XML attributes and not shown in the layout editor. The other two constructors
 * keep the default typeface.
 */
package com.cytenex.subclss;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class HondaTextView extends TextView {
	private final static String TAG = "HondaTextView";
	
	public HondaTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		if (!isInEditMode()) {
			Typeface tf = Typeface.createFromAsset(context.getAssets(), "Fonts/HONDAC.TTF");
			setTypeface(tf);
		}
	}
	
	public HondaTextView(Context context) {
		super(context);
	}
	
	public HondaTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
