package com.torlanix.momitshd.util.typeface;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The app's Button type, used in layouts and bindings. It keeps the system font.
 */
public class TypefaceButton extends Button {

    public TypefaceButton(Context context) {
        super(context);
    }

    public TypefaceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TypefaceButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
