/*
 * Adapts a plain phone number and display name to the CmmSIPCallItem type: the number backs m, n
 * and o, displayName backs l, the mention text backs c, and every other override returns a fixed
 * value.
 */
package app.meeting.session.state;

import com.belrozo.videobox.sip.server.CmmSIPCallItem;

import app.common.util.text.AppRequestBuilder;

/**
 * A simple name wrapper of SIP phone number
 */
public class SimpleSipCallItem extends CmmSIPCallItem {

    public String number;

    public String displayName;

    public String mentionText;

    public SimpleSipCallItem(String number, String displayName) {
        super(0L);
        this.number = number;
        this.displayName = displayName;
        // Computed once here, so assigning number later does not change the text returned by c.
        this.mentionText = AppRequestBuilder.concat("@[", number, "]@");
    }

    @Override
    public int a() {
        return 1;
    }

    @Override
    public long b() {
        return 0;
    }

    @Override
    public String c() {
        return mentionText;
    }

    @Override
    public int d() {
        return 0;
    }

    @Override
    public long e() {
        return 0;
    }

    @Override
    public int f() {
        return 20;
    }

    @Override
    public int j() {
        // 0x80000000 is Integer.MIN_VALUE when read as an int.
        return 0x80000000;
    }

    @Override
    public int k() {
        return 8;
    }

    @Override
    public String l() {
        return displayName;
    }

    @Override
    public String m() {
        return number;
    }

    @Override
    public String n() {
        return number;
    }

    @Override
    public String o() {
        return number;
    }

    @Override
    public String p() {
        // p is the only override returning null, so callers of p must handle null.
        return null;
    }

    @Override
    public boolean u() {
        return false;
    }

    @Override
    public boolean v() {
        return true;
    }
}
