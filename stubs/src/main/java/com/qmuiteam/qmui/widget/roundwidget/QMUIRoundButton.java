// Stand-in for QMUI's QMUIRoundButton: a button on a fully rounded background.
package com.qmuiteam.qmui.widget.roundwidget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

public class QMUIRoundButton extends Button {

    public QMUIRoundButton(Context context) {
        this(context, null);
    }

    public QMUIRoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        Drawable old = getBackground();
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(old instanceof ColorDrawable ? ((ColorDrawable) old).getColor() : 0xff3f9ae8);
        bg.setCornerRadius(1000f);
        setBackground(bg);
    }
}
