package com.lanlatix.driver.ui.widget;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;

/**
 * Input filter for money amount.  Use method setDigits(int) to control
 * maximum digits for decimal point.
 */
public class MoneyValueFilter extends DigitsKeyListener {

    /**
     * Maximum number of characters allowed after the '.'; default 2.
     */
    private int digits = 2;

    public MoneyValueFilter() {
        // Unsigned and decimal: digits and a '.' are accepted, with no sign.
        super(false, true);
    }

    public void setDigits(int d) {
        digits = d;
    }


    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        // Let the digits listener filter first and continue with its result if it changed the input.
        CharSequence out = super.filter(source, start, end, dest, dstart, dend);
        // A non-null result means the parent changed the input, so the checks below run on that
        // result instead of the raw range.
        if (out != null) {
            source = out;
            start = 0;
            end = out.length();
        }

        int sourceLen = end - start;

        // If deletion is made, OK.
        if (sourceLen == 0) {
            // An empty replacement is a deletion, which cannot add digits after the point.
            return source;
        }

        // find a separator
        int dlen = dest.length();
        for (int i = 0; i < dstart; i++) {
            // Counts everything after the existing '.', including text past the cursor. With
            // digits 2 and "12.5" plus "6", the count is 4-3+1=2, which is accepted; one more
            // digit makes 3, which is rejected.
            if (dest.charAt(i) == '.') {
                // There is a separator in front of the cursor.
                // We allow digits only up to `digits` after a separator.
                return (dlen - (i + 1) + sourceLen > digits) ? "" : new SpannableStringBuilder(source, start, end);
            }
        }

        // check if source includes a separator.
        // If so, we need to check and perform strict.
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (c == '.') {
                // There IS a separator. It's OK if the digits after it do not exceed `digits`.
                int diglen = (end - (i + 1)) + (dlen - dend);
                // Counts the inserted text after the new '.' plus the text after the replaced
                // range. With digits 2, inserting "." into "1234" after the "1" leaves 3 digits
                // after it, so it is rejected.
                if (diglen > digits) {
                    return "";
                }
                break;
            }
        }

        // Returns a copy of the accepted range rather than null, so exactly this range is
        // inserted.
        return new SpannableStringBuilder(source, start, end);
    }
}
