// Stands in for the meeting SDK's string helper (us.zoom.androidlib.util.StringUtil), which no registry serves.
package us.zoom.androidlib.util;

public class StringUtil {

    public static boolean isEmptyOrNull(String s) {
        return s == null || s.length() == 0;
    }

    /** The parts joined with the separator. */
    public static String c(String[] parts, String separator) {
        return parts == null ? "" : String.join(separator, parts);
    }

    /** A meeting number in groups for reading, 3-3-3 (3-3-4, 3-4-4 for longer numbers). */
    public static String e(long meetingNumber) {
        return h(meetingNumber, 0);
    }

    /** As e(); format type 1 groups an 11-digit number 4-3-4. */
    public static String h(long meetingNumber, int formatType) {
        String digits = String.valueOf(meetingNumber);
        int n = digits.length();
        if (n < 9) {
            return digits;
        }
        int first = n > 10 && formatType == 1 ? 4 : 3;
        int second = n > 10 && formatType != 1 ? first + 4 : first + 3;
        return digits.substring(0, first) + " " + digits.substring(first, second) + " " + digits.substring(second);
    }

    /** Null or empty text. */
    public static boolean m(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** Equal strings, two nulls included. */
    public static boolean n(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Whether the text is an e-mail address (name@domain.tld). */
    public static boolean q(String s) {
        return s != null && android.util.Patterns.EMAIL_ADDRESS.matcher(s.trim()).matches();
    }

    /** The char index of the given code-point position in s (clamped to its length). */
    public static int r(String s, int codePointIndex) {
        int count = s.codePointCount(0, s.length());
        return s.offsetByCodePoints(0, Math.max(0, Math.min(codePointIndex, count)));
    }

    /** Whether a and b are the same text, ignoring case; two nulls are the same. */
    public static boolean o(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /** A person's full name in the region's order: family name first (no space) for CN, JP, KR. */
    public static String i(String firstName, String lastName, String regionCode) {
        String first = firstName == null ? "" : firstName.trim();
        String last = lastName == null ? "" : lastName.trim();
        if ("CN".equals(regionCode) || "JP".equals(regionCode) || "KR".equals(regionCode)) {
            return last + first;
        }
        return (first + " " + last).trim();
    }
}
