// Stands in for RongCloud IM (IMKit): emoji handling; there is no emoji art here, so the text stays as it is.
package io.rong.imkit.emoticon;

import android.text.SpannableStringBuilder;

public class AndroidEmoji {
    public static CharSequence ensure(String input) {
        return new SpannableStringBuilder(input == null ? "" : input);
    }
}
