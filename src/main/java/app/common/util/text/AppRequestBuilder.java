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
}
