// Stands in for the meeting SDK's messenger notification settings (com.belrozo.videobox.ptapp.mm.NotificationSettingMgr), which no registry serves.
package com.belrozo.videobox.ptapp.mm;

import com.belrozo.videobox.ptapp.NotificationSettingUI;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The signed-in user's message notification settings: keywords that always notify, contacts
 * whose messages always notify, and the do-not-disturb period. Applying a change raises the
 * matching NotificationSettingUI event.
 */
public class NotificationSettingMgr {

    /** The do-not-disturb period. */
    public static class DndSetting {
        private Calendar start;
        private Calendar end;

        public Calendar getStart() {
            return start;
        }


        public Calendar getEnd() {
            return end;
        }

        public void setEnd(Calendar end) {
            this.end = end;
        }
    }

    private final List<String> keywords = new ArrayList<>();
    private final List<String> personJids = new ArrayList<>();
    private DndSetting dndSetting = new DndSetting();

    public List<String> getKeywordSetting() {
        return new ArrayList<>(keywords);
    }

    /** Adds and removes keywords (either list may be null). */
    public boolean applyKeyword(List<String> added, List<String> removed) {
        apply(keywords, added, removed);
        NotificationSettingUI.getInstance().notifyKeyWordSettingUpdated();
        return true;
    }

    public List<String> getPersonSetting() {
        return new ArrayList<>(personJids);
    }

    /** Adds and removes the contacts (JIDs) whose messages always notify (either list may be null). */
    public boolean applyPersonSetting(List<String> added, List<String> removed) {
        apply(personJids, added, removed);
        NotificationSettingUI.getInstance().notifyHLPersonSettingUpdated();
        return true;
    }

    public DndSetting getDndSettings() {
        return dndSetting;
    }

    public boolean applyDndSettings(DndSetting setting) {
        dndSetting = setting;
        return true;
    }

    private static void apply(List<String> target, List<String> added, List<String> removed) {
        if (removed != null) {
            target.removeAll(removed);
        }
        if (added != null) {
            for (String value : added) {
                if (!target.contains(value)) {
                    target.add(value);
                }
            }
        }
    }
}
