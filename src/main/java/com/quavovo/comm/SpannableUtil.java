/*
 * Pads labels under six characters so they span about six character widths. formatStr inserts a
 * full-width space between neighbouring characters, and formatText scales each inserted space by a
 * per-length factor and makes it transparent. formatStr stores the length in the static charCount
 * that formatText reads right after, so formatText depends on that call having just run.
 */
package com.quavovo.comm;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

public class SpannableUtil {
    private static SpannableString spannableString;
    private static int charCount = 0; //记录汉字个数

    /**
     * Keeps its last value between calls; for a one-character label no case matches, but no spans
     * are set either.
     */
    private static double multiple = 0;

    private static String formatStr(String str) {
        String formatStr;
        if (TextUtils.isEmpty(str)) {
            formatStr = "";
        } else {
            charCount = str.length(); //一个中文字符或标点符号就算一个字符计数
            if (charCount < 6) {
                StringBuilder stringBuilder = new StringBuilder(str);
                for (int i = charCount - 1; i > 0; i--) {
                    stringBuilder.insert(i, "\u3000"); //就添加全角的空格
                }
                formatStr = stringBuilder.toString();
            } else {
                formatStr = str;
            }
        }
        return formatStr;
    }

    public static SpannableString formatText(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        String formatStr = formatStr(content);
        // Only padded results (fewer than 6 chars) get spans: 2 chars become 3 long, 3 become 5,
        // 4 become 7 and 5 become 9. Longer labels come back as they are.
        if (charCount < 6) {
            spannableString = new SpannableString(formatStr);
            // Each factor makes characters plus scaled spaces total six widths, counting a
            // full-width space as one: 2+1*4, 3+2*1.5, 4+3*(2/3) and 5+4*(1/4) all equal 6.
            switch (charCount) {
                case 2:
                    multiple = 4;
                    break;
                case 3:
                    multiple = 3 / 2D;
                    break;
                case 4:
                    multiple = 2 / 3D;
                    break;
                case 5:
                    multiple = 1 / 4D;
                    break;
            }
            // Odd indexes are exactly the inserted spaces, since padding alternates character and
            // space.
            for (int i = 1; i < formatStr.length(); i += 2) {
                //插入的全角空格按比例缩放,并设为透明
                spannableString.setSpan(new RelativeSizeSpan((float) multiple), i, i + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), i, i + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            return spannableString;
        } else {
            return new SpannableString(formatStr);
        }
    }
}
