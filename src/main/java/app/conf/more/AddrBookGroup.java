/*
 * Serializable holder pairing a group title with its address book items, keyed by string.
 */
package app.conf.more;

import com.belrozo.videobox.view.IMAddrBookItem;

import java.io.Serializable;
import java.util.HashMap;

public class AddrBookGroup implements Serializable {
    public String title;
    public HashMap<String, IMAddrBookItem> addrBookItems = new HashMap<>();
}
