/*
 * Two static string helpers: one joins a list with a separator, the other detects anything shaped
 * like an HTML tag.
 */
package com.liulishuo.brick.util;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * A null or empty list gives an empty string. The separator goes only between items, so [a, b,
     * c] with "," gives a,b,c. A null item appears as the text null.
     */
    public static String join(List<String> strings, String seperator) {
        if (strings == null) {
            return "";
        }

        StringBuilder stringBuilder = new StringBuilder();
        boolean needSep = false;
        for (String s : strings) {
            if (needSep) {
                stringBuilder.append(seperator);
            } else {
                needSep = true;
            }
            stringBuilder.append(s);
        }
        return stringBuilder.toString();
    }

    public static boolean containsHtmlTag(String str) {
        // DOTALL lets the dot cross newlines, so this matches a '<', at least one non-'>'
        // character, then '>' anywhere in the text: "a <b> c" matches, "a<>b" does not. A null
        // input throws NullPointerException.
        String regEx = ".*\\<[^>]+>.*";
        Pattern p = Pattern.compile(regEx, Pattern.DOTALL);
        Matcher m = p.matcher(str);
        return m.matches();
    }

}
