/*
 * Checks that setColorRegex gives each regex match in the text its own ClickableSpan after
 * setText.
 */
package com.cyvotia.pwlogin.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DiyStyleTextViewTest {

    @Test
    public void coloursEveryMatch() {
        DiyStyleTextView view = new DiyStyleTextView(RuntimeEnvironment.getApplication());
        // In "ab12cd345", \d+ matches "12" at [2,4) and "345" at [6,9). Span ends are exclusive.
        view.setColorRegex("\\d+", Color.RED).setText("ab12cd345");
        Spanned text = (Spanned) view.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        assertEquals(2, text.getSpanStart(spans[0]));
        assertEquals(4, text.getSpanEnd(spans[0]));
        assertEquals(6, text.getSpanStart(spans[1]));
        assertEquals(9, text.getSpanEnd(spans[1]));
    }
}
