package com.tordenor.util2;

public class StringJoinUtils {
    public static String joinWithSeparator(String[] isoLang, char separator) {
        String str = "";
        if (null != isoLang && isoLang.length > 0) {
            StringBuilder codeString = new StringBuilder();
            for (String code : isoLang) {
                codeString.append(code + separator);
            }
            String total = codeString.toString();
            // Strips the trailing separator. For example, {"eng","fra"} with '+' gives "eng+fra".
            // A null or empty array gives "", and a null element becomes "null".
            str = total.substring(0, total.length() - 1);
        }
        return str;
    }

}
