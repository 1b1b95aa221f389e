/*
 * Text view that colors every substring matching colorRegex by placing a ClickableSpan on it.
 * Every setText call passes through the override, which wraps the text in a
 * SpannableStringBuilder. It records the start and text of each regex match, then spans each range
 * with the field color. With colorRegex empty, the text is still wrapped but gets no spans.
 */
package com.cyvotia.pwlogin.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DiyStyleTextView extends AppCompatTextView {
    /**
     * An empty value means no coloring; setColorRegex sets it together with color.
     */
    private String colorRegex = "";
    private int color = Color.TRANSPARENT;
    /**
     * Parallel lists, cleared on each call: entry i of indexArr and strArr is the start offset and
     * text of the same match.
     */
    private ArrayList<Integer> indexArr = new ArrayList<>();
    private ArrayList<String> strArr = new ArrayList<>();

    public DiyStyleTextView(Context context) {
        super(context);
    }

    public DiyStyleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiyStyleTextView setColorRegex(String colorRegex, @ColorInt int color) {
        this.colorRegex = colorRegex;
        this.color = color;
        return this;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Passing isSelf as false makes the helper only return the styled text, so super.setText
        // runs once, here, with the caller's buffer type.
        super.setText(setText(text, false), type);
    }


    private CharSequence setText(CharSequence text, Boolean isSelf) {
        // Null or empty text is returned unchanged, without any span work.
        if (TextUtils.isEmpty(text)) {
            if (isSelf)
                super.setText(text);
            return text;
        }
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        if (!TextUtils.isEmpty(colorRegex)) {
            indexArr.clear();
            strArr.clear();
            Pattern p = Pattern.compile(colorRegex);
            Matcher m = p.matcher(text);
            while (m.find()) {
                strArr.add(m.group());
                indexArr.add(m.start());
            }
            for (int i = 0; i < indexArr.size(); i++) {
                int index = indexArr.get(i);
                String str = strArr.get(i);
                // For example, regex \d+ on ab12cd gives start 2 and text 12, so the span covers
                // [2, 4); SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the
                // span.
                int end = index + str.length();
                spannableString.setSpan(new ColorClickableSpan(str), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (isSelf)
            super.setText(spannableString);
        return spannableString;
    }

    class ColorClickableSpan extends ClickableSpan {
        public ColorClickableSpan(String str) {
        }

        @Override
        public void onClick(@NonNull View widget) {

        }

        @Override
        public void updateDrawState(@NonNull TextPaint tp) {
            // super applies the link color and underline; setColor then replaces the link color
            // with the field color, and the underline stays.
            super.updateDrawState(tp);
            tp.setColor(color);
        }
    }
}
