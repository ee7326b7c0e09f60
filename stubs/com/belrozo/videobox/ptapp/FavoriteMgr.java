// Stands in for the meeting SDK's favourite-contacts store (com.belrozo.videobox.ptapp.FavoriteMgr), which no registry serves.
package com.belrozo.videobox.ptapp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's favourite contacts and the company directory they are chosen from, kept in memory,
 * with the local picture file of each e-mail the service downloaded.
 */
public class FavoriteMgr {
    private final Map<String, ZoomContact> favorites = new LinkedHashMap<>();
    private final Map<String, ZoomContact> directory = new LinkedHashMap<>();
    private final Map<String, String> picturePaths = new HashMap<>();

    /** The directory service reports a contact of the company (and the picture it downloaded, or null). */
    public void addDirectoryContact(ZoomContact contact, String picturePath) {
        directory.put(contact.getUserID(), contact);
        if (picturePath != null) {
            picturePaths.put(contact.getEmail(), picturePath);
        }
    }

    /** The directory's contacts whose name (as given or as shown) or e-mail contains the key (case ignored), not yet favourites. */
    public List<ZoomContact> searchDirectory(String key) {
        String k = key == null ? "" : key.toLowerCase();
        List<ZoomContact> found = new ArrayList<>();
        for (ZoomContact contact : directory.values()) {
            // The name as shown too (family name first, no space, on a Chinese phone): typed as shown, it is found.
            String shown = us.zoom.androidlib.util.StringUtil.i(contact.getFirstName(), contact.getLastName(),
                    PTApp.getInstance().getRegionCodeForNameFormating());
            String text = (contact.getFirstName() + " " + contact.getLastName() + " " + shown + " " + contact.getEmail()).toLowerCase();
            if (!favorites.containsKey(contact.getUserID()) && text.contains(k)) {
                found.add(contact);
            }
        }
        return found;
    }

    public void addFavorite(ZoomContact contact) {
        favorites.put(contact.getUserID(), contact);
    }

    public void removeFavorite(String userId) {
        favorites.remove(userId);
    }

    /** The favourites, in the order they were added. */
    public List<ZoomContact> getFavoriteList() {
        return new ArrayList<>(favorites.values());
    }

    /** The local picture file of the e-mail's user, or null. */
    public String getLocalPicturePath(String email) {
        return picturePaths.get(email);
    }
}
