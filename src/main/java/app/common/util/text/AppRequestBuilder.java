package app.common.util.text;

import android.widget.EditText;

/**
 * String helpers of the SDK's text code.
 */
public class AppRequestBuilder {

    /** The two parts joined in order. */
    public static String concat(String first, String second) {
        return first + second;
    }

    /** The three parts joined in order. */
    public static String concat(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third).toString();
    }

    /** The field's text without surrounding blanks, "" when it has none. */
    public static String readText(EditText editText) {
        if (editText == null || editText.getText() == null) {
            return "";
        }
        return editText.getText().toString().trim();
    }

    /** Whether the path names a file on this device. */
    public static boolean hasLocalFile(String path) {
        return path != null && new java.io.File(path).isFile();
    }

    /** A builder holding the two parts. */
    public static StringBuilder startBuilder(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    /** The builder's text with the two parts added. */
    public static String appendAndBuild(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
