/*
 * Builds a RecyclerView with three row kinds for choosing an audio option. A header row (type 0)
 * holds a nested list of audio types, each selected dial-in country gets a type-1 row, and a
 * type-2 footer holds the include-toll-free toggle and an edit-countries link. Choices are written
 * straight into the shared AudioOptionParcelItem, which also says whether countries are editable.
 * When picking an audio type changes that answer, the header's click handler removes or reinserts
 * the rows below the header.
 */
package app.meeting.list;

import app.conf.video.chat.DialInCountryDialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.confapp.meeting.AudioOptionItemModel;
import com.belrozo.videobox.confapp.meeting.AudioOptionParcelItem;
import com.belrozo.videobox.fragment.SelectDialInCountryFragment;
import com.belrozo.videobox.ptapp.AvailableDialinCountry;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUserProfile;

import java.util.ArrayList;
import java.util.List;

import kit.ui.base.widget.option.OptionItem;
import kit.ui.base.widget.option.OptionListAdapter;
import app.ui.recycler.ItemStateListener;
import kit.ui.base.widget.recycler.RecyclerItemTouchListener;
import app.ui.recycler.SelectableList;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.CountryCodeUtil;
import us.zoom.androidlib.util.StringUtil;

public class AudioOptionAdapter extends RecyclerView.Adapter implements SelectableList {
    /**
     * Starts true and is read from the user profile only when the constructor runs with country
     * editing allowed. Footer holders read it when they are created.
     */
    public boolean showIncludeTollFree = true;
    public final ZMActivity activity;
    /**
     * Row 0 is always the header, type-1 rows follow in the parcel's country order, and a type-2
     * footer, when present, is last; getItemViewType returns each row's type.
     */
    public List<AudioOptionItemModel> items;
    public final AudioOptionParcelItem parcelItem;

    public AudioOptionAdapter(final ZMActivity activity, final AudioOptionParcelItem parcelItem) {
        this.activity = activity;
        this.parcelItem = parcelItem;
        final ArrayList items = new ArrayList<AudioOptionItemModel>();
        // The header model carries the country list as data, but binding the header reads only the
        // parcel.
        items.add(new AudioOptionItemModel(0, parcelItem.getmShowSelectedDialInCountries()));
        final List<String> countries = parcelItem.getmShowSelectedDialInCountries();
        if (countries != null && !countries.isEmpty()) {
            for (final String s : countries) {
                items.add(new AudioOptionItemModel(1, s));
            }
        }
        // The footer is added only when countries are editable, while country rows are added
        // either way.
        if (parcelItem.isCanEditCountry()) {
            final PTUserProfile currentUserProfile = PTApp.getInstance().getCurrentUserProfile();
            if (currentUserProfile != null) {
                final AvailableDialinCountry availableDiallinCountry = currentUserProfile.getAvailableDiallinCountry();
                if (availableDiallinCountry != null) {
                    this.showIncludeTollFree = availableDiallinCountry.getEnableShowIncludeTollfree();
                }
            }
            items.add(new AudioOptionItemModel(2, 2));
        }
        this.items = items;
    }

    public int getItemCount() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    /**
     * Collects the strings of type-1 rows in list order, skipping null models and strings for
     * which StringUtil.m returns true. Returns null rather than an empty list when items is null
     * or empty.
     */
    public ArrayList<String> getSelectedCountries() {
        if (this.items == null || this.items.isEmpty()) {
            return null;
        }
        final ArrayList<String> list = new ArrayList<String>();
        for (final AudioOptionItemModel audioOptionItemModel : this.items) {
            if (audioOptionItemModel != null) {
                if (audioOptionItemModel.type != 1) {
                    continue;
                }
                final String s = (String)audioOptionItemModel.data;
                if (StringUtil.m(s)) {
                    continue;
                }
                list.add(s);
            }
        }
        return list;
    }

    public int getItemViewType(final int n) {
        return this.items.get(n).type;
    }

    /**
     * Header and footer take their state from parcelItem, not from their models, so a
     * notifyDataSetChanged after a parcel change refreshes them. Country rows show what
     * CountryCodeUtil.a returns for their stored string.
     */
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int n) {
        if (viewHolder instanceof AudioOptionsHolder) {
            ((AudioOptionsHolder) viewHolder).bind(this.activity, this.parcelItem.getmSelectedAudioType());
            ((AudioOptionsHolder) viewHolder).descText.setVisibility(this.parcelItem.isCanEditCountry() ? View.VISIBLE : View.GONE);
        } else if (viewHolder instanceof IncludeTollFreeHolder) {
            ((IncludeTollFreeHolder) viewHolder).includeTollFreeCheck.setChecked(this.parcelItem.isIncludeTollFree());
        } else if (viewHolder instanceof DialInCountryHolder) {
            final String s = this.items.get(n).data.toString();
            ((DialInCountryHolder) viewHolder).countryText.setText(CountryCodeUtil.a(s));
        }
    }

    /**
     * View types 0 and 2 get the header and footer layouts; every other type, including 1, gets a
     * country row.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        if (n == 0) {
            return new AudioOptionsHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.zm_item_audio_option, viewGroup, false));
        }
        if (n == 2) {
            return new IncludeTollFreeHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.zm_item_audio_option_footer, viewGroup, false));
        }
        return new DialInCountryHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.zm_item_selected_dial_in_country, viewGroup, false));
    }

    public class AudioOptionsHolder extends RecyclerView.ViewHolder {
        public final RecyclerView recyclerView;
        public final TextView descText;
        public final OptionListAdapter optionAdapter;

        public AudioOptionsHolder(final View view) {
            super(view);
            this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewAudioOption);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
            this.descText = (TextView) view.findViewById(R.id.txtDialInSelectDesc);
            this.optionAdapter = new OptionListAdapter();
            this.recyclerView.setAdapter(this.optionAdapter);
            // Nested option clicks come through an item touch listener, so the tapped position is
            // checked against the option list size before use.
            this.recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(AudioOptionAdapter.this.activity, new RecyclerItemTouchListener.ItemClickListener() {
                @Override
                public void onItemClick(final View view, final int n) {
                    final List<OptionItem> items = AudioOptionsHolder.this.optionAdapter.items;
                    OptionItem optionItem;
                    if (items != null && n < items.size()) {
                        optionItem = items.get(n);
                    } else {
                        optionItem = null;
                    }
                    if (optionItem != null) {
                        // canEditCountry is compared before and after storing the new audio type,
                        // and only a change in either direction reshapes the outer list.
                        final boolean canEditCountry = AudioOptionAdapter.this.parcelItem.isCanEditCountry();
                        AudioOptionAdapter.this.parcelItem.setmSelectedAudioType((Integer)optionItem.value);
                        final boolean canEditCountry2 = AudioOptionAdapter.this.parcelItem.isCanEditCountry();
                        if (canEditCountry && !canEditCountry2) {
                            List<AudioOptionItemModel> list = AudioOptionAdapter.this.items;
                            if (list != null && !list.isEmpty()) {
                                // Removes every row after the header. With a header, three
                                // countries and a footer (size 5), n2 is 4 and the loop runs four
                                // times. With only the header, nothing is removed.
                                final int n2 = list.size() - 1;
                                if (n2 > 0) {
                                    for (int i = 0; i < n2; ++i) {
                                        AudioOptionAdapter.this.items.remove(1);
                                    }
                                    AudioOptionAdapter.this.notifyItemRangeRemoved(1, n2);
                                }
                            }
                        } else if (!canEditCountry && canEditCountry2) {
                            // When countries become editable, the rows below the header are
                            // rebuilt from the parcel's shown countries plus a footer. With two
                            // countries, three rows are inserted at 1, items grows to 4, and rows
                            // 1 to 3 are marked changed.
                            List<String> c = AudioOptionAdapter.this.parcelItem.getmShowSelectedDialInCountries();
                            if (c == null) {
                                c = new ArrayList<String>();
                            }
                            final ArrayList<AudioOptionItemModel> list2 = new ArrayList<AudioOptionItemModel>();
                            for (final String s : c) {
                                list2.add(new AudioOptionItemModel(1, s));
                            }
                            // This footer is bound from showIncludeTollFree as the constructor
                            // left it, because the profile is not read again here.
                            list2.add(new AudioOptionItemModel(2, 2));
                            AudioOptionAdapter.this.items.addAll(1, list2);
                            AudioOptionAdapter.this.notifyItemRangeInserted(1, list2.size());
                            final int j = 1;
                            final int n3 = AudioOptionAdapter.this.items.size() - 1;
                            if (j != n3) {
                               AudioOptionAdapter.this.notifyItemRangeChanged(j, n3);
                            }
                        }
                        // A valid click always refreshes the whole list, which rebinds the header
                        // so the newly selected option shows as checked.
                        AudioOptionAdapter.this.notifyDataSetChanged();
                    }
                }
            }));
        }

        /**
         * Rebuilds the option rows from the current user profile and marks the one whose value
         * equals n as selected. VoIP (0) is always offered, and telephony (1) unless PSTN is
         * disabled. Both (2) appears only when PSTN is allowed and that option is not disabled,
         * and third-party (3) when the profile has its own telephony. With PSTN disabled and own
         * telephony, the rows are 0 and 3, so n = 3 checks the second row.
         */
        void bind(final Context context, final int n) {
            final PTUserProfile currentUserProfile = PTApp.getInstance().getCurrentUserProfile();
            if (currentUserProfile == null) {
                // Without a profile, the nested adapter keeps whatever rows it held before.
                return;
            }
            final ArrayList items = new ArrayList();
            items.add(new OptionItem(0, context.getString(R.string.zm_lbl_audio_option_voip), R.drawable.zm_group_type_select, context.getString(R.string.zm_accessibility_icon_item_selected_19247), n == 0));
            if (!currentUserProfile.isDisablePSTN()) {
                items.add(new OptionItem(1, context.getString(R.string.zm_lbl_audio_option_telephony), R.drawable.zm_group_type_select, context.getString(R.string.zm_accessibility_icon_item_selected_19247), n == 1));
                if (!currentUserProfile.isScheduleAudioBothDisabled()) {
                    items.add(new OptionItem(2, context.getString(R.string.zm_lbl_audio_option_voip_and_telephony), R.drawable.zm_group_type_select, context.getString(R.string.zm_accessibility_icon_item_selected_19247), n == 2));
                }
            }
            if (currentUserProfile.hasSelfTelephony()) {
                items.add(new OptionItem(3, context.getString(R.string.zm_lbl_audio_option_3rd_party), R.drawable.zm_group_type_select, context.getString(R.string.zm_accessibility_icon_item_selected_19247), n == 3));
            }
            this.optionAdapter.items = items;
            this.optionAdapter.notifyDataSetChanged();
        }
    }

    public class DialInCountryHolder extends RecyclerView.ViewHolder implements ItemStateListener {
        public final TextView countryText;

        public DialInCountryHolder(final View view) {
            super(view);
            this.countryText = (TextView) view.findViewById(R.id.txtCountry);
        }

        @Override
        public void onDragStateChanged(final int n) {
            // A nonzero state sets the pressed look; a state of 0 leaves it as it was, and only
            // onItemCleared removes it.
            if (n != 0) {
                this.itemView.setPressed(true);
            }
        }

        @Override
        public void onItemCleared() {
            this.itemView.setPressed(false);
        }
    }

    public class IncludeTollFreeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final CheckedTextView includeTollFreeCheck;

        public IncludeTollFreeHolder(final View view) {
            super(view);
            this.includeTollFreeCheck = (CheckedTextView) view.findViewById(R.id.chkIncludeTollFree);
            final View viewById = view.findViewById(R.id.optionIncludeTollFree);
            final View viewById2 = view.findViewById(R.id.viewFooterDivider);
            int visibility;
            // The option row and its divider are shown or hidden together, following
            // showIncludeTollFree as it stands when this holder is created.
            if (AudioOptionAdapter.this.showIncludeTollFree) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.GONE;
            }
            viewById.setVisibility(visibility);
            int visibility2;
            if (AudioOptionAdapter.this.showIncludeTollFree) {
                visibility2 = View.VISIBLE;
            } else {
                visibility2 = View.GONE;
            }
            viewById2.setVisibility(visibility2);
            // One listener serves both the toll-free option and the edit-country link; onClick
            // tells them apart by view id.
            view.findViewById(R.id.optionIncludeTollFree).setOnClickListener((View.OnClickListener) this);
            view.findViewById(R.id.txtEditCountry).setOnClickListener((View.OnClickListener)this);
        }

        public void onClick(final View view) {
            final int id = view.getId();
            if (id != R.id.optionIncludeTollFree) {
                if (id != R.id.txtEditCountry) {
                    return;
                }
                // The country picker opens only if a DialInCountryDialog tagged with its class
                // name is already in the fragment manager; otherwise the click does nothing.
                final DialInCountryDialog dialInCountryDialog = (DialInCountryDialog)AudioOptionAdapter.this.activity.getSupportFragmentManager().findFragmentByTag(DialInCountryDialog.class.getName());
                if (dialInCountryDialog != null) {
                    final ArrayList list = new ArrayList();
                    final List<String> allCountries = AudioOptionAdapter.this.parcelItem.getmAllDialInCountries();
                    if (allCountries != null && !allCountries.isEmpty()) {
                        List shownCountries = AudioOptionAdapter.this.parcelItem.getmShowSelectedDialInCountries();
                        if (shownCountries == null) {
                            shownCountries = new ArrayList();
                        }
                        // Each country in the full list is wrapped with a flag saying whether it
                        // is shown: with all countries A, B, C and shown B, the flags are false,
                        // true, false.
                        for (final String country : AudioOptionAdapter.this.parcelItem.getmAllDialInCountries()) {
                            list.add(new SelectDialInCountryFragment.DialInCountry(country, shownCountries.contains(country)));
                        }
                    }
                    final List selectedCountries = AudioOptionAdapter.this.parcelItem.getmShowSelectedDialInCountries();
                    final Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("ARG_DIALIN_COUNTRIES", list);
                    // The shown countries are copied because Bundle.putStringArrayList takes an
                    // ArrayList; a null or empty selection becomes an empty list.
                    final ArrayList selectedCopy = new ArrayList();
                    if (selectedCountries != null && !selectedCountries.isEmpty()) {
                        selectedCopy.addAll(selectedCountries);
                    }
                    bundle.putStringArrayList("ARG_DIALIN_SELECT_COUNTRIES", selectedCopy);
                    // The dialog, the fragment class name and the bundle are handed to
                    // SimpleActivity.z0 with its remaining arguments.
                    SimpleActivity.z0(dialInCountryDialog, SelectDialInCountryFragment.class.getName(), bundle, 1, true, 1);
                }
            }
            else {
                // XOR with true flips the checkbox, and the new value is stored in the parcel at
                // once, so the parcel holds what the box now shows.
                final boolean b = this.includeTollFreeCheck.isChecked() ^ true;
                this.includeTollFreeCheck.setChecked(b);
                AudioOptionAdapter.this.parcelItem.setIncludeTollFree(b);
            }
        }
    }
}
