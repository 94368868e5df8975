package com.gallazo.bbtzhuangyuanmao.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

/**
 * 不能输入表情的输入框：输入或粘贴的表情符号被丢掉，其余文字照常。
 * The filter is added to those from XML (e.g. maxLength), not in their place.
 */
public class EmojiEditText extends AppCompatEditText {

    public EmojiEditText(Context context) {
        super(context);
        init();
    }

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder sb = new StringBuilder();
                boolean removed = false;
                int i = start;
                while (i < end) {
                    int cp = Character.codePointAt(source, i);
                    int n = Character.charCount(cp);
                    if (isEmoji(cp)) {
                        removed = true;
                    } else {
                        sb.append(source, i, Math.min(i + n, end));
                    }
                    i += n;
                }
                // null keeps the input as it is
                return removed ? sb.toString() : null;
            }
        };
        setFilters(filters);
    }

    /**
     * Emoji and pictographs, the symbol and dingbat blocks they are drawn from, and the joiners
     * and selectors that build them. Chinese and other text, including supplementary CJK, passes.
     */
    private static boolean isEmoji(int cp) {
        return (cp >= 0x1F000 && cp <= 0x1FAFF)      // emoji, pictographs, mahjong, cards...
                || (cp >= 0x2600 && cp <= 0x27BF)    // misc symbols, dingbats
                || (cp >= 0x2300 && cp <= 0x23FF)    // misc technical (watch, hourglass...)
                || (cp >= 0x2B00 && cp <= 0x2BFF)    // arrows, star
                || (cp >= 0xE0000 && cp <= 0xE007F)  // tags
                || (cp >= 0xE000 && cp <= 0xF8FF)    // private use (old phone emoji)
                || cp == 0x200D || cp == 0xFE0F || cp == 0x20E3;
    }
}
