// Stands in for the meeting SDK's UI library country helper (us.zoom.androidlib.util.CountryCodeUtil), which no registry serves; calling codes come from libphonenumber.
package us.zoom.androidlib.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;

/** The device's country and a country's calling code. */
public class CountryCodeUtil {

    /** The device's country (ISO 3166 code): the SIM's, then the network's, then the locale's; null when none. */
    public static String b(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = tm == null ? null : tm.getSimCountryIso();
        if (StringUtil.m(iso) && tm != null) {
            iso = tm.getNetworkCountryIso();
        }
        if (StringUtil.m(iso)) {
            iso = Locale.getDefault().getCountry();
        }
        return StringUtil.m(iso) ? null : iso.toUpperCase(Locale.US);
    }

    /** The calling code of a country, without '+' ("86" for "CN"); "" when it has none. */
    public static String c(String iso) {
        int code = PhoneNumberUtil.getInstance().getCountryCodeForRegion(iso.toUpperCase(Locale.US));
        return code == 0 ? "" : String.valueOf(code);
    }

    /** A country's name in the device's language ("China" for "CN"). */
    public static String a(String iso) {
        return new Locale("", iso.toUpperCase(Locale.US)).getDisplayCountry();
    }
}
