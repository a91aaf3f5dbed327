/*
 * LinearLayout subclass with no behaviour of its own. Each constructor passes straight to the
 * matching LinearLayout constructor, so it can be used from code or from XML layouts.
 */
package com.zenvirix.opendoor.ui;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class VerifiCodeView extends LinearLayout {

    public VerifiCodeView(Context context) {
        super(context);
    }

    public VerifiCodeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VerifiCodeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument form exists only from Lollipop, matching the LinearLayout constructor it
     * calls.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VerifiCodeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
