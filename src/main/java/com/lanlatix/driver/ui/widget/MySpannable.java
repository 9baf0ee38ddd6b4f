/*
 * Clickable text span drawn in the app main colour with an optional underline, which forwards
 * clicks to an ISpanableClick callback.
 */
package com.lanlatix.driver.ui.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lanlatix.driver.R;

public class MySpannable extends ClickableSpan {

    private final ISpanableClick iSpanableClick;
    private boolean isUnderline = false;
    private final Context mContext;
    public MySpannable(Context context, boolean isUnderline, ISpanableClick iSpanableClick) {
        this.isUnderline = isUnderline;
        this.mContext = context;
        this.iSpanableClick = iSpanableClick;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(isUnderline);

        // The colour is resolved from mContext on every redraw and replaces whatever colour the
        // TextPaint already carried.
        ds.setColor(ContextCompat.getColor(mContext, R.color.app_main_color));
    }

    @Override
    public void onClick(View widget) {
        // A null callback is allowed; the span still draws as a link, but clicks do nothing.
        if (iSpanableClick != null) {
            iSpanableClick.onClick();
        }
    }


    public interface ISpanableClick {
        void onClick();
    }

}
