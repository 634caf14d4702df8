/*
 * Styles a clickable text span: the underline follows the flag given at construction, the text
 * color is fixed from a hex string, and clicking does nothing.
 */
package com.calvinia.ott_android.activity.PlayMovie;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

public class MySpannable extends ClickableSpan {

    public boolean isUnderline = true;

    public MySpannable(boolean isUnderline) {
        this.isUnderline = isUnderline;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setUnderlineText(isUnderline);
        ds.setColor(Color.parseColor("#1b76d3"));
    }


    @Override
    public void onClick(@NonNull View widget) {

    }
}
