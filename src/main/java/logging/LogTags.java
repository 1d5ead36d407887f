/*
 * Keeps one log tag string in a constant so that callers can share it instead of repeating the
 * text.
 */
package logging;

public final class LogTags {
    public static final String TAG = "Miracast";
}
