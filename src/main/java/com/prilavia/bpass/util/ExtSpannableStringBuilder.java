/*
 * Adds to SpannableStringBuilder an append that marks the newly added text with several spans in
 * one call.
 */
package com.prilavia.bpass.util;

import android.text.SpannableStringBuilder;

public class ExtSpannableStringBuilder extends SpannableStringBuilder {
    public ExtSpannableStringBuilder() {
        super();
    }

    public ExtSpannableStringBuilder(CharSequence text) {
        super(text);
    }

    public ExtSpannableStringBuilder(CharSequence text, int start, int end) {
        super(text, start, end);
    }

    public SpannableStringBuilder append(CharSequence text, Object[] spans, int flags) {
        // Start is taken before appending, so each span covers just the new text: appending "abc"
        // to 5 chars spans [5, 8).
        int start = length();
        append(text);
        for (Object o : spans) {
            setSpan(o, start, length(), flags);
        }
        return this;
    }
}
