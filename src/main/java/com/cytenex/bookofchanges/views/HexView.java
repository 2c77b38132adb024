/*
 * A vertical LinearLayout that stacks inflated whole or broken line views; setHeight must be
 * called before DrawLine, or every line gets zero width and height.
 */
package com.cytenex.bookofchanges.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cytenex.bookofchanges.R;

public class HexView extends LinearLayout{
    private int _height;
    private int _width;

    public HexView(Context context) {
        super(context);
        Initialize();
    }

    public HexView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Initialize();
    }

    public HexView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Initialize();
    }

    private void Initialize(){
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setHeight(int height){
        _height = height;
        // Width is ten times the height, so a height of 12 gives lines of 120 by 12 pixels.
        _width = _height * 10;
    }

    public void DrawLine(boolean isWhole){

        View line = LayoutInflater.from(getContext()).inflate(isWhole ? R.layout.whole_line : R.layout.semi_line , null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(_width, _height);
        params.setMargins(0, 10, 0, 0);
        // Index 0 puts each new line on top, so the first line drawn ends up at the bottom; the 10
        // px top margin is in raw pixels.
        addView(line,0,params);
    }

}
