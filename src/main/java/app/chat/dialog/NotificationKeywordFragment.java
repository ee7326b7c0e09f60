/*
 * Dialog screen for editing notification keywords as one comma-separated text. When the activity
 * is created, it loads the saved keywords into the field. Done splits and deduplicates the text,
 * diffs it against the loaded list, and applies additions and removals through the notification
 * setting manager, while Back only closes. A setting listener, registered from onStart to onStop,
 * also closes the screen when the keyword setting is updated.
 */
package app.chat.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ptapp.NotificationSettingUI;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.NotificationSettingMgr;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import app.ui.base.MessageDialog;
import us.zoom.androidlib.util.UIUtil;

public class NotificationKeywordFragment extends MessageDialog implements View.OnClickListener {
    public Button backButton;
    public TextView doneButton;
    public EditText keywordsEditText;
    /**
     * Snapshot of the saved keywords loaded in onActivityCreated, which Done compares the new list
     * against; it stays null when the manager is missing.
     */
    public List<String> keywords;

    public NotificationSettingUI.SimpleNotificationSettingUIListener settingListener = new NotificationSettingUI.SimpleNotificationSettingUIListener() {
        @Override
        public void OnKeyWordSettingUpdated() {
            super.OnKeyWordSettingUpdated();
            NotificationKeywordFragment.this.dismiss();
        }
    };

    @Override
    public void dismiss() {
        UIUtil.closeSoftKeyboard(getActivity(), getView());
        finishFragment(true);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        NotificationSettingMgr notificationSettingMgr = PTApp.getInstance().getNotificationSettingMgr();
        if (notificationSettingMgr != null) {
            this.keywords = notificationSettingMgr.getKeywordSetting();
        }
        // Saved keywords are joined with commas, e.g. ["a", "b"] becomes "a,b", and the cursor is
        // placed after the last character.
        if (this.keywords != null && !this.keywords.isEmpty()) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < this.keywords.size(); i++) {
                String str = (String) this.keywords.get(i);
                if (i != 0) {
                    stringBuffer.append(",");
                }
                stringBuffer.append(str);
            }
            this.keywordsEditText.setText(stringBuffer.toString());
            this.keywordsEditText.setSelection(stringBuffer.length());
        }
    }

    @Override
    public void onClick(View view) {
        List<String> list;
        int id = view.getId();
        // Back falls through to dismiss, Done saves and then dismisses, and any other id returns
        // without closing.
        if (id != R.id.btnBack) {
            if (id == R.id.viewRight) {
                String obj = this.keywordsEditText.getText().toString();
                ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
                // Without a messenger or a good connection, Done does nothing and the screen stays
                // open.
                if (zoomMessenger != null && zoomMessenger.isConnectionGood()) {
                    // split drops trailing empty strings, so the input "," gives an empty list,
                    // which is applied as is. Spaces are kept: "Urgent, urgent,Urgent,,x" splits
                    // into "Urgent", " urgent", "Urgent", "" and "x", and filtering leaves
                    // "Urgent", " urgent" and "x".
                    List asList = Arrays.asList(obj.split(","));
                    if (asList == null || asList.isEmpty()) {
                        list = asList;
                    } else {
                        // Drop empty entries and case-insensitive duplicates, keeping the first spelling
                        LinkedHashMap linkedHashMap = new LinkedHashMap();
                        Iterator it = asList.iterator();
                        while (it.hasNext()) {
                            String str = (String) it.next();
                            if (!TextUtils.isEmpty(str) && !linkedHashMap.containsKey(str.toLowerCase())) {
                                linkedHashMap.put(str.toLowerCase(), str);
                            }
                        }
                        if (linkedHashMap.isEmpty()) {
                            list = new ArrayList();
                        } else {
                            list = new ArrayList(linkedHashMap.values());
                        }
                    }
                    NotificationSettingMgr notificationSettingMgr = PTApp.getInstance().getNotificationSettingMgr();
                    if (notificationSettingMgr != null) {
                        // With nothing saved before, the whole list is passed as additions and
                        // null as removals.
                        if (this.keywords == null || this.keywords.isEmpty()) {
                            notificationSettingMgr.applyKeyword(list, null);
                        } else {
                            // Additions are new entries absent from the snapshot, and removals are
                            // old entries absent from the new list, compared case-sensitively; old
                            // ["a", "b"] and new ["b", "c"] give additions ["c"] and removals
                            // ["a"].
                            ArrayList<String> arrayList = new ArrayList<>();
                            ArrayList<String> arrayList2 = new ArrayList<>();
                            for (String str2 : list) {
                                if (!this.keywords.contains(str2)) {
                                    arrayList.add(str2);
                                }
                            }
                            Iterator<String> it2 = this.keywords.iterator();
                            while (it2.hasNext()) {
                                String str3 = (String) it2.next();
                                if (!list.contains(str3)) {
                                    arrayList2.add(str3);
                                }
                            }
                            notificationSettingMgr.applyKeyword(arrayList, arrayList2);
                        }
                    }
                } else {
                    return;
                }
            } else {
                return;
            }
        }
        // The screen closes right after applying, without waiting for the setting update callback.
        dismiss();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // The back, done and keyword views are used without null checks, so the layout must
        // provide them.
        View inflate = layoutInflater.inflate(R.layout.zm_notification_add_keywords, viewGroup, false);
        this.backButton = (Button) inflate.findViewById(R.id.btnBack);
        this.doneButton = (TextView) inflate.findViewById(R.id.viewRight);
        TextView textView = (TextView) inflate.findViewById(R.id.txtTitle);
        this.keywordsEditText = (EditText) inflate.findViewById(R.id.zm_notification_keywords_editText);
        this.backButton.setOnClickListener(this);
        this.doneButton.setOnClickListener(this);
        return inflate;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is active only while the fragment is started, so updates arriving after
        // onStop do not close the screen.
        NotificationSettingUI.getInstance().addListener(this.settingListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        NotificationSettingUI.getInstance().removeListener(this.settingListener);
    }
}
