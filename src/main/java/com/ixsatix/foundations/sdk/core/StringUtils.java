package com.ixsatix.foundations.sdk.core;

/**
 * Null-safe string checks and the joining of log arguments.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** Non-empty and all digits. */
    public static boolean isNumeric(String text) {
        if (isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /** Equal texts, or both null. */
    public static boolean isEqual(CharSequence a, CharSequence b) {
        return a == null ? b == null : b != null && a.toString().equals(b.toString());
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        return isEqual(a, b);
    }

    public static boolean contains(CharSequence text, CharSequence part) {
        return text != null && part != null && text.toString().contains(part);
    }

    public static String formatObjectsByLn(Object... args) {
        return joinLines(args);
    }

    /** The arguments' texts, one a line. */
    public static String joinLines(Object... args) {
        if (args == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                builder.append('\n');
            }
            builder.append(args[i]);
        }
        return builder.toString();
    }

    /** The text with its line breaks as "\n" ("\r\n" and "\r" alike); null stays null. */
    public static String normalize(String text) {
        return text == null ? null : text.replace("\r\n", "\n").replace('\r', '\n');
    }

    /** Puts the text on the system clipboard. */
    public static void copyToClipboard(android.content.Context context, String text) {
        android.content.ClipboardManager clipboard =
                (android.content.ClipboardManager) context.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(android.content.ClipData.newPlainText(null, text));
        }
    }

    /** A non-empty address that is no remote (http, https or CDN) one; an empty address is not invalid. */
    public static boolean isInvalidUrl(String url) {
        return !isEmpty(url) && !app.common.coroutine.StringUtilsKt.isHttpUrl(url);
    }
}
