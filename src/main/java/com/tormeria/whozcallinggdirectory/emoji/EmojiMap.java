package com.tormeria.whozcallinggdirectory.emoji;

import com.tormeria.whozcallinggdirectory.R;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The emoji the chat offers: each is one private-use character (as sent in message bodies) drawn
 * by the drawable named after its code, e.g. U+E001 by e001. The pages of the emoji panel are
 * the blocks E0xx (smileys), E1xx, E2xx, E3xx and E5xx, in that order.
 */
public final class EmojiMap
{
    static final int[][] pages = {
            { R.drawable.e001, R.drawable.e002, R.drawable.e003, R.drawable.e004, R.drawable.e005, R.drawable.e006, R.drawable.e007,
                    R.drawable.e008, R.drawable.e009, R.drawable.e00a, R.drawable.e00b, R.drawable.e00c, R.drawable.e00d, R.drawable.e00e,
                    R.drawable.e00f, R.drawable.e010, R.drawable.e011, R.drawable.e012, R.drawable.e013, R.drawable.e014, R.drawable.e015 },
            { R.drawable.e101, R.drawable.e102, R.drawable.e103, R.drawable.e104, R.drawable.e105, R.drawable.e106, R.drawable.e107,
                    R.drawable.e108, R.drawable.e109, R.drawable.e10a, R.drawable.e10b, R.drawable.e10c, R.drawable.e10d, R.drawable.e10e,
                    R.drawable.e10f, R.drawable.e110, R.drawable.e111, R.drawable.e112, R.drawable.e113, R.drawable.e114, R.drawable.e115 },
            { R.drawable.e201, R.drawable.e202, R.drawable.e203, R.drawable.e204, R.drawable.e205, R.drawable.e206, R.drawable.e207,
                    R.drawable.e208, R.drawable.e209, R.drawable.e20a, R.drawable.e20b, R.drawable.e20c, R.drawable.e20d, R.drawable.e20e,
                    R.drawable.e20f, R.drawable.e210, R.drawable.e211, R.drawable.e212, R.drawable.e213, R.drawable.e214, R.drawable.e215 },
            { R.drawable.e301, R.drawable.e302, R.drawable.e303, R.drawable.e304, R.drawable.e305, R.drawable.e306, R.drawable.e307,
                    R.drawable.e308, R.drawable.e309, R.drawable.e30a, R.drawable.e30b, R.drawable.e30c, R.drawable.e30d, R.drawable.e30e,
                    R.drawable.e30f, R.drawable.e310, R.drawable.e311, R.drawable.e312, R.drawable.e313, R.drawable.e314, R.drawable.e315 },
            { R.drawable.e501, R.drawable.e502, R.drawable.e503, R.drawable.e504, R.drawable.e505, R.drawable.e506, R.drawable.e507,
                    R.drawable.e508, R.drawable.e509, R.drawable.e50a, R.drawable.e50b, R.drawable.e50c, R.drawable.e50d, R.drawable.e50e,
                    R.drawable.e50f, R.drawable.e510, R.drawable.e511, R.drawable.e512, R.drawable.e513, R.drawable.e514, R.drawable.e515 } };

    /**
     * The code of the emoji at index on a page: page 0 starts at U+E001, the others at U+E101,
     * U+E201, U+E301 and U+E501.
     */
    static String code(int page, int index)
    {
        int[] firstCodes = { 0xE001, 0xE101, 0xE201, 0xE301, 0xE501 };
        return String.valueOf((char) (firstCodes[page] + index));
    }

    /**
     * Emoji code to drawable id, in page order.
     */
    public static final Map<String, Integer> emoticons;

    static
    {
        Map<String, Integer> map = new LinkedHashMap<String, Integer>();
        for (int page = 0; page < pages.length; page++)
            for (int index = 0; index < pages[page].length; index++)
                map.put(code(page, index), Integer.valueOf(pages[page][index]));
        emoticons = Collections.unmodifiableMap(map);
    }

    /**
     * The text with every emoji replaced by an img tag whose src is its drawable id, as stored
     * for chat rows and conversation summaries.
     */
    public static String parseEmoji(String text)
    {
        if (text == null)
            return null;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++)
        {
            Integer id = emoticons.get(String.valueOf(text.charAt(i)));
            if (id != null)
                builder.append("<img src=\"" + id + "\"/>");
            else
                builder.append(text.charAt(i));
        }
        return builder.toString();
    }
}
