/*
 * A TextView that uses the typeface from the asset Fonts/PALETTE.TTF, set only in the constructor
 * that takes XML attributes. That constructor loads the font even in the layout editor. The other
 * constructors keep the default typeface.
 */
package com.cytenex.subclss;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class PalleteTextView extends TextView {
	private final static String TAG = "PalleteTextView";
	
	public PalleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		Typeface tf = Typeface.createFromAsset(context.getAssets(), "Fonts/PALETTE.TTF");
		setTypeface(tf);
	}
	
	
	public PalleteTextView(Context context) {
		super(context);
		
	}

	public PalleteTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
