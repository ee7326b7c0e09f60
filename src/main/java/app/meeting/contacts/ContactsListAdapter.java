/*
 * Turns a list of chat groups into the rows of a sectioned list: starred groups, then private
 * groups, then public groups, each after its own header. Callers change `groups` through putGroup
 * and removeGroup, set filterText, then call notifyDataSetChanged, which rebuilds the flat `items`
 * list. getCount, getItem and getView read only `items`, so group changes appear only after that
 * call. Rows are of mixed types: String labels for the private and public headers, a SectionHeader
 * for the starred header, and DirectoryDataSource for groups, mapped to view types 0, 2 and 1.
 */
package app.meeting.contacts;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.GroupMemberSynchronizer;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.AvatarView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import us.zoom.androidlib.util.CompatUtils;
import us.zoom.androidlib.util.StringUtil;

public class ContactsListAdapter extends BaseAdapter {

    public Context context;
    /**
     * Flat row list rebuilt on every notifyDataSetChanged; it holds Strings, SectionHeaders and
     * DirectoryDataSource objects in display order.
     */
    public List<Object> items = new ArrayList<>();
    /**
     * Source groups for the private and public sections; putGroup replaces the entry that
     * indexOfGroup finds rather than adding a second one for the same groupJid.
     */
    public List<DirectoryDataSource> groups = new ArrayList<>();
    /**
     * When StringUtil.m says it is set, it is matched as a substring of each group name lowercased
     * in the CompatUtils locale; the filter text itself is used as given.
     */
    public String filterText;

    public ContactsListAdapter(Context context) {
        this.context = context;

    }

    /**
     * Null or empty ids and unknown ids are no-ops; the list on screen changes only after
     * notifyDataSetChanged.
     */
    public void removeGroup(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        int existPos = indexOfGroup(groupId);
        if (existPos != -1) {
            groups.remove(existPos);
        }
    }

    /**
     * Nothing is stored when the app has no GroupMemberSynchronizer. The group must be non-null
     * because its fields are read directly.
     */
    public void putGroup(DirectoryDataSource group) {
        PTApp ptApp = PTApp.getInstance();
        GroupMemberSynchronizer groupMemberSynchronizer = ptApp.getGroupMemberSynchronizer();
        if (groupMemberSynchronizer == null) {
            return;
        }
        // A group with no known members, and none to read from the database, is not stored: a sync
        // from XMPP is requested instead. For example, memberCount 0 with
        // needReadGroupMemberFromDB false only triggers the sync, while memberCount 5 is always
        // inserted or replaced.
        if (group.memberCount <= 0 && !groupMemberSynchronizer.needReadGroupMemberFromDB(group.groupJid)) {
            groupMemberSynchronizer.safeSyncGroupMemberFromXmpp(group.groupJid);
        } else {
            int existPos = indexOfGroup(group.groupJid);
            if (existPos == -1) {
                groups.add(group);
            } else {
                groups.set(existPos, group);
            }
        }
    }

    /**
     * Linear scan that returns the first index whose groupJid StringUtil.n pairs with the id, or
     * -1 for an empty id or no match.
     */
    public final int indexOfGroup(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return -1;
        }
        for (int i = 0; i < groups.size(); i++) {
            DirectoryDataSource group = groups.get(i);
            if (StringUtil.n(group.groupJid, groupId)) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions yield null rather than throwing.
        if (position < 0 || position >= items.size()) {
            return null;
        }

        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the three values getItemViewType can return (0, 1, 2), since the ListView
        // recycles rows per type.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions and unknown object types fall back to type 0, the plain label
        // row.
        if (position < 0 || position >= items.size()) {
            return 0;
        }
        Object obj = items.get(position);
        if (obj instanceof DirectoryDataSource) {
            return 1;
        } else if (obj instanceof String) {
            return 0;
        } else if (obj instanceof SectionHeader) {
            return 2;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        View view = null;
        switch (viewType) {
            case 1:
                // A group row is reused only if it is tagged "item", as new group rows are.
                if (convertView == null || !"item".equals(convertView.getTag())) {
                    view = View.inflate(context, R.layout.zm_contacts_group_item, null);
                    view.setTag("item");
                } else {
                    view = convertView;
                }
                // Type 1 is returned only for DirectoryDataSource rows, so this cast and the field
                // reads below do not see null.
                DirectoryDataSource group = (DirectoryDataSource) getItem(position);
                AvatarView avatarView = view.findViewById(R.id.avatarView);
                TextView txtGroupNmae = view.findViewById(R.id.txtGroupName);
                TextView txtMemberNo = view.findViewById(R.id.txtMemberNo);
                TextView txtDes = view.findViewById(R.id.txtGroupdes);

                avatarView.setAvatar(R.drawable.zm_ic_avatar_group);
                txtGroupNmae.setText(group.name);
                // The count is shown in parentheses, e.g. memberCount 12 becomes "(12)".
                txtMemberNo.setText(String.format("(%s)", group.memberCount));
                if (group.isPublic) {
                    txtDes.setVisibility(View.VISIBLE);
                    String txtDescription;
                    // Public groups show their own description when StringUtil.m says it is
                    // present, else defaultDescription; either way it is wrapped in <b> tags and
                    // parsed with Html.fromHtml after going into the localized label.
                    if (!StringUtil.m(group.description)) {
                        txtDescription = String.format("<b>%s</b>", group.description);
                    } else {
                        txtDescription = String.format("<b>%s</b>", group.defaultDescription);
                    }
                    txtDes.setText(Html.fromHtml(context.getString(R.string.zm_lbl_contact_group_description, txtDescription)));
                } else {
                    txtDes.setVisibility(View.GONE);
                }
                break;
            case 0:
                if (convertView == null || !"label".equals(convertView.getTag())) {
                    view = View.inflate(context, R.layout.zm_listview_label_item, null);
                    view.setTag("label");
                } else {
                    view = convertView;
                }
                TextView tvLabel = (TextView) view.findViewById(R.id.txtHeaderLabel);
                Object obj = getItem(position);
                // Type 0 rows are the String section labels, so toString() yields the label text,
                // e.g. the private-groups count line.
                if (obj != null) {
                    tvLabel.setText(obj.toString());
                }
                break;
            case 2:
                // The starred header shares the label layout and "label" tag with type 0 rows, so
                // a recycled view of either kind can serve it.
                if (convertView == null || !"label".equals(convertView.getTag())) {
                    view = View.inflate(context, R.layout.zm_listview_label_item, null);
                    view.setTag("label");
                } else {
                    view = convertView;
                }
                ImageView imgLabel = (ImageView) view.findViewById(R.id.imgLabel);
                TextView txtHeaderLabel = view.findViewById(R.id.txtHeaderLabel);
                Object txtheader = getItem(position);
                if (txtheader != null && txtheader instanceof SectionHeader) {
                    imgLabel.setVisibility(View.VISIBLE);
                    txtHeaderLabel.setText(((SectionHeader) txtheader).title);
                }
                break;
        }
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilds items in three steps: split `groups` by isPublic with the name filter, build
        // the starred section from messenger sessions, then append the non-empty sections in
        // order, each sorted by name.
        ArrayList<DirectoryDataSource> privateGroups = new ArrayList<>();
        ArrayList<DirectoryDataSource> publicGroups = new ArrayList<>();
        ArrayList<DirectoryDataSource> starredGroups = new ArrayList<>();
        boolean filterByName = !StringUtil.m(filterText);
        Locale mLocale = CompatUtils.a();
        for (int i = 0; i < groups.size(); i++) {
            DirectoryDataSource group = groups.get(i);
            if (group.isPublic) {
                if(filterByName){
                    if(group.name.toLowerCase(mLocale).contains(filterText)){
                        publicGroups.add(group);
                    }

                }else {
                    publicGroups.add(group);
                }
            } else {
                if(filterByName){
                    if(group.name.toLowerCase(mLocale).contains(filterText)){
                        privateGroups.add(group);
                    }
                }else{
                    privateGroups.add(group);
                }
            }
        }

        // items is cleared before any section is added, so a null messenger or no starred sessions
        // just leaves out the starred section.
        items.clear();
        PTApp ptApp = PTApp.getInstance();
        ZoomMessenger zoomMessenger = ptApp.getZoomMessenger();
        // Starred groups come from the messenger's starred sessions, not from `groups`, and are
        // not name-filtered, so one group can appear both here and in its private or public
        // section.
        if(zoomMessenger != null){
            List<String> starredSessions = zoomMessenger.starSessionGetAll();
            if(starredSessions != null){
                for(String sessionId : starredSessions){
                    ZoomChatSession session = zoomMessenger.getSessionById(sessionId);
                    if(session != null && session.isGroup()){
                        DirectoryDataSource directoryCategoryItem = DirectoryDataSource.fromGroup(session.getSessionGroup());
                        if(directoryCategoryItem != null){
                            starredGroups.add(directoryCategoryItem);
                        }
                    }
                }
                // A section header is added only when the section has rows; the same holds for the
                // private and public sections below.
                if(starredGroups.size()>0){
                    Collections.sort(starredGroups, new ContactsListAdapter.LocaleNameComparator(mLocale));
                    String header = context.getString(R.string.zm_mm_starred_title_name_owp40);
                    items.add(new SectionHeader(header));
                    items.addAll(starredGroups);
                }
            }
        }

        // The label is formatted with the section size, e.g. three private groups put 3 into the
        // private-groups string.
        if (privateGroups.size() > 0) {
            Collections.sort(privateGroups, new ContactsListAdapter.LocaleNameComparator(mLocale));
            items.add(context.getString(R.string.zm_lbl_contact_private_groups_59554, privateGroups.size()));
            items.addAll(privateGroups);
        }
        if (publicGroups.size() > 0) {
            Collections.sort(publicGroups, new ContactsListAdapter.LocaleNameComparator(mLocale));
            items.add(context.getString(R.string.zm_lbl_contact_public_groups_59554, publicGroups.size()));
            items.addAll(publicGroups);
        }

        // The base notification runs only after items is fully rebuilt, so views redraw from the
        // finished list.
        super.notifyDataSetChanged();
    }

    /**
     * Separate type so the starred header can be told apart from the String labels and drawn as
     * view type 2 with its icon shown.
     */
    public class SectionHeader {
        public String title;

        public SectionHeader(String title) {
            this.title = title;
        }
    }


    /**
     * Orders groups by sortKey with a collator at PRIMARY strength, so only base letters count:
     * "Émile" and "emile" compare equal.
     */
    public static class LocaleNameComparator implements Comparator {
        public Collator collator;

        public LocaleNameComparator(Locale mLocale) {
            collator = Collator.getInstance(mLocale);
            collator.setStrength(Collator.PRIMARY);
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            DirectoryDataSource lhsDir = (DirectoryDataSource) lhs;
            DirectoryDataSource rhsDir = (DirectoryDataSource) rhs;
            if (lhsDir == rhsDir) {
                return 0;
            }
            // Identical references, including two nulls, compare equal; a null left side sorts
            // after everything.
            if (lhsDir == null) {
                return 1;
            } else {
                return collator.compare(lhsDir.sortKey, rhsDir.sortKey);
            }
        }
    }

}
