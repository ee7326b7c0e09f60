/*
 * Screen that lists the current meeting's call-in countries and returns the one the user taps. The
 * adapter loads the countries from the meeting, sorts them and filters them by search text. Typing
 * schedules a filter pass 300 ms after the last change. The screen toggles between a title-bar
 * mode showing a dummy search box and a search mode showing the real one, with a dimming overlay
 * on the list. A tapped item is put into the activity result under "phoneNumber" when the screen
 * is not shown as a dialog, and the screen then dismisses itself.
 */
package app.chat.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.ptapp.CountryCode;
import com.belrozo.videobox.ptapp.MeetingInfo;

import java.io.Serializable;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import app.ui.base.MessageDialog;
import app.common.util.text.AppRequestBuilder;
import app.core.AppContextHolder;
import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.CompatUtils;
import us.zoom.androidlib.util.SortUtil;
import us.zoom.androidlib.util.StringUtil;
import us.zoom.androidlib.util.UIUtil;
import us.zoom.androidlib.widget.QuickSearchListView;

public class SelectCallinNumberFragment extends MessageDialog
		implements SimpleActivity.a_2,
		View.OnClickListener, TextView.OnEditorActionListener {

	public static final int DEFAULT_FLAG = 0;

	public View cancelButton;

	public EditText searchEdit;

	public EditText dummySearchEdit;

	public View searchBarPanel;

	public QuickSearchListView phoneNumberList;

	public CallinCountryAdapter adapter;

	public View clearSearchButton;

	public View titleBarPanel;

	public FrameLayout listContainer;

	public Drawable dimmedForeground = null;

	/**
	 * Created with the fragment, so it posts to the looper of the thread that constructs it; it
	 * carries the delayed search pass.
	 */
	public Handler handler = new Handler();
	
	public Runnable searchRunnable = new Runnable() {

			@Override
			public void run() {
				String filter = searchEdit.getText().toString();
				adapter.applyFilter(filter);
				// Clears the overlay when a non-empty filter has matches or the title bar is
				// showing, and dims the list otherwise. For example, a filter matching nothing
				// leaves the list dimmed.
				if ((filter.length() > 0 && adapter.getCount() > 0)
						|| titleBarPanel.getVisibility() == View.VISIBLE) {
					listContainer.setForeground(null);
				} else {
					listContainer.setForeground(dimmedForeground);
				}
			}

		};

	@Override
	public boolean V() {
		return false;
	}

	@Override
	public boolean d0() {
		return false;
	}

	@Override
	public void dismiss() {
		// The cast throws if the host activity is not a ZMActivity; the fragment is finished even
		// when there is no activity.
		ZMActivity activity = (ZMActivity) getActivity();
		if (activity != null) {
			UIUtil.closeSoftKeyboard(getActivity(), searchEdit);
		}
		finishFragment(true);
	}

	@Override
	public void f() {
		// A null searchEdit means onCreateView has not run yet, so there are no views to toggle.
		if (searchEdit == null) {
			return;
		}

		dummySearchEdit.setVisibility(View.VISIBLE);
		searchBarPanel.setVisibility(View.INVISIBLE);
		listContainer.setForeground(null);
		titleBarPanel.setVisibility(View.VISIBLE);
		// Posted so the list lays out again after these visibility changes have been applied.
		phoneNumberList.post(new Runnable() {
			
			@Override
			public void run() {
				phoneNumberList.requestLayout();
			}
		});
	}

	@Override
	public void a() {
		if (getView() == null) {
			return;
		}

		// Switches to search mode only when the dummy box holds focus, then moves focus to the
		// real search box.
		if (dummySearchEdit.hasFocus()) {
			dummySearchEdit.setVisibility(View.GONE);
			titleBarPanel.setVisibility(View.GONE);
			searchBarPanel.setVisibility(View.VISIBLE);
			listContainer.setForeground(dimmedForeground);
			searchEdit.requestFocus();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		// Inflated with no parent, and attached by the caller.
		View v = inflater.inflate(R.layout.zm_select_callin_number, null);

		cancelButton = v.findViewById(R.id.btnCancel);
		searchEdit = (EditText)v.findViewById(R.id.edtSearch);
		dummySearchEdit = (EditText)v.findViewById(R.id.edtSearchDummy);
		searchBarPanel = v.findViewById(R.id.panelSearchBar);
		phoneNumberList = (QuickSearchListView)v.findViewById(R.id.phoneNumberListView);
		clearSearchButton = v.findViewById(R.id.btnClearSearchView);
		titleBarPanel = v.findViewById(R.id.panelTitleBar);
		listContainer = (FrameLayout)v.findViewById(R.id.listContainer);

		cancelButton.setOnClickListener(this);
		clearSearchButton.setOnClickListener(this);
		adapter = new CallinCountryAdapter(getActivity());
		phoneNumberList.setAdapter(adapter);
		phoneNumberList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Object mObj = phoneNumberList.c(position);
				if (mObj instanceof CallinCountryItem) {
					CallinCountryItem phoneNumber = (CallinCountryItem) mObj;
					// The result intent is set only when the screen is not shown as a dialog; in
					// both cases the screen is dismissed.
					if (!getShowsDialog()) {
						Activity activity = (ZMActivity) getActivity();
			
						if (activity == null) {
							return;
						}
						Intent intent = new Intent();
						intent.putExtra("phoneNumber", phoneNumber);
						activity.setResult(Activity.RESULT_OK, intent);
					}

					dismiss();
				}

			}
		});
		searchEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Debounce filtering while the user is typing
				handler.removeCallbacks(searchRunnable);
				// Each keystroke cancels the pending pass and re-posts it, so the filter runs
				// once, 300 ms after typing stops.
				handler.postDelayed(searchRunnable, 300);
				updateClearButton();
			}
		});
		
		searchEdit.setOnEditorActionListener(this);
		
		Resources res = getResources();
		if (res != null) {
			// Until this runs, dimmedForeground is null, so dimming has no visible effect.
			dimmedForeground = new ColorDrawable(res.getColor(R.color.zm_dimmed_forground));
		}
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();

		updateClearButton();
		// The adapter constructor has already loaded the countries once, and loadCountryCodes
		// appends, so the list is cleared first to avoid duplicates.
		adapter.countries.clear();
		adapter.loadCountryCodes();
		adapter.notifyDataSetChanged();
        phoneNumberList.g();
        
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the real search box is handled; returning true consumes its editor action after the
		// keyboard is hidden.
		if (v.getId() != R.id.edtSearch) {
			return false;
		}

		UIUtil.closeSoftKeyboard(getActivity(), searchEdit);
		return true;
	}

	@Override
	public boolean onSearchRequested() {
		searchEdit.requestFocus();
		UIUtil.openSoftKeyboard(getActivity(), searchEdit);
		return true;
	}
	
	public final void updateClearButton() {
		clearSearchButton.setVisibility(searchEdit.getText().length() > 0 ? View.VISIBLE : View.GONE);
	}

	

	@Override
	public void onClick(View v) {
		if (v == cancelButton) {
			dismiss();
		} else if (v == clearSearchButton) {
			UIUtil.closeSoftKeyboard(getActivity(), searchEdit);
			// Setting empty text also fires afterTextChanged, which schedules a pass;
			// applyFilter(null) resets the list right away.
			searchEdit.setText("");
			adapter.applyFilter(null);
			return;
		}		
	}

	/**
	 * Holds the full sorted country list and a filtered copy. A filter that StringUtil.m does not
	 * flag selects the filtered copy for the count, the items and the rows.
	 */
	public static class CallinCountryAdapter extends QuickSearchListView.e_2 {

	    public List<CallinCountryItem> countries
	            = new ArrayList<CallinCountryItem>();

	    public List<CallinCountryItem> filteredCountries
	            = new ArrayList<CallinCountryItem>(); 

	    public Context context;

	    public String filter;

	    public CallinCountryAdapter(Context context) {
	        this.context = context;
	        loadCountryCodes();
	    }

	    @Override
	    public String b(Object obj) {
	        // Hands the item's sortKey to the quick-search list base class.
	        return ((CallinCountryItem) obj).sortKey;
	    }

	    public void applyFilter(String filter) {
	        this.filter = filter;
	        filteredCountries.clear();

	        // A filter that StringUtil.m flags leaves filteredCountries empty, and the adapter
	        // shows the full list again.
	        if (StringUtil.m(this.filter)) {
	            notifyDataSetChanged();
	            return;
	        }

	        Locale locale = CompatUtils.a();
	        String filterKey = filter.toLowerCase(locale);
	        String name;
	        for (CallinCountryItem country : countries) {
	            name = country.name.toLowerCase(locale);
	            // Matches the name case-insensitively in the CompatUtils.a() locale, and the code
	            // by plain substring against the lower-cased key. For example, "ger" matches
	            // "Germany".
	            if (name.contains(filterKey)
	                    || country.code.contains(filterKey)) {
	                filteredCountries.add(country);
	            }
	        }
	        notifyDataSetChanged();
	    }

	    @Override
	    public int getCount() {
	        List<CallinCountryItem> list = null;
	        if (!StringUtil.m(filter)) {
	            list = filteredCountries;
	        } else {
	            list = countries;
	        }
	        return list.size();
	    }

	    @Override
	    public Object getItem(int position) {
	        // Positions outside the active list give null rather than throwing.
	        if (position < 0 || position >= getCount()) {
	            return null;
	        }
	        List<CallinCountryItem> list = null;
	        if (!StringUtil.m(filter)) {
	            list = filteredCountries;
	        } else {
	            list = countries;
	        }
	        return list.get(position);
	    }

	    @Override
	    public long getItemId(int position) {
	        return position;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        // A recycled row is reused only if it carries the "dropdown" tag; any other view is
	        // replaced by a fresh inflation.
	        if (convertView == null 
	                || !"dropdown".equals(convertView.getTag())) {
	            convertView = View.inflate(context, R.layout.zm_select_callin_number_item, null);
	            convertView.setTag("dropdown");
	        }
	        TextView nameView = (TextView)convertView.findViewById(R.id.txtCountryName);
	        TextView codeView = (TextView)convertView.findViewById(R.id.txtNumber);
	        ImageView flagView = (ImageView)convertView.findViewById(R.id.imgCountryFlag);
	        CallinCountryItem country = (CallinCountryItem)getItem(position);
	        nameView.setText(country.name);
	        codeView.setText(country.number);
	        
	        // The flag drawable is looked up by the lower-cased country id
	        String flagId = country.id;
	        if (flagId != null) {
	        	flagId = flagId.toLowerCase(Locale.US);
	        }
        	// The flag drawable name joins "zm_flag_" with the lower-cased id, so an id of US
        	// looks up zm_flag_us in the app package.
        	String flagDrawableName = AppRequestBuilder.concat("zm_flag_", flagId);
	        final int resId = convertView.getResources().getIdentifier(flagDrawableName,
                "drawable",
                AppContextHolder.getContext().getPackageName());
	        if (resId != 0) {
	        	flagView.setVisibility(View.VISIBLE);
	        	flagView.setImageResource(resId);
	        } else {
	        	// INVISIBLE keeps the flag's space, so rows without a flag stay aligned with the
	        	// others.
	        	flagView.setVisibility(View.INVISIBLE);
	        }
	        return convertView;
	    }

	    /**
	     * Returns quietly, leaving the list unchanged, if there is no conference context, no
	     * meeting item or no country list. It appends rather than replaces, so callers clear
	     * countries first.
	     */
	    public final void loadCountryCodes() {
	        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
	        if (confContext == null)
	            return;

	        MeetingInfo meetingInfo = confContext.getMeetingItem();
	        if (meetingInfo == null)
	            return;

	        List<CountryCode> list
	                = meetingInfo.getCallinCountryCodesList();
	        if (list == null)
	            return;

	        CallinCountryItem newItem = null;
	        for (CountryCode countryCode : list) {
	            // Null entries from the meeting are skipped.
	            if (countryCode == null) {
	                continue;
	            }
	            newItem = new CallinCountryItem(
	                countryCode.getName(),
	                countryCode.getNumber(), 
	                countryCode.getCode(), 
	                countryCode.getId());
	            countries.add(newItem);
	        }

	        // Sorted once at load time; filtering keeps this order, since it walks countries in
	        // sequence.
	        Collections.sort(countries, new CountryComparator(CompatUtils.a()));
	    }
	    
	}

	/**
	 * Orders items by name using a locale collator, and breaks ties by number.
	 */
	public static class CountryComparator implements Comparator {
		public Collator collator;

		public CountryComparator(Locale locale) {
			collator = Collator.getInstance(locale);
			// PRIMARY strength compares base letters only, so case and accents do not change the
			// order.
			collator.setStrength(Collator.PRIMARY);
		}

		@Override
		public int compare(Object o1, Object o2) {
			CallinCountryItem c1 = (CallinCountryItem) o1;
			CallinCountryItem c2 = (CallinCountryItem) o2;

			// The same reference compares as equal without consulting the collator.
			if (c1 == c2) {
				return 0;
			}

			int ret = collator.compare(c1.name, c2.name);
			if (ret == 0) {
				ret = collator.compare(c1.number, c2.number);
			}
			return ret;
		}
	}

	/**
	 * Serializable so it can travel as an Intent extra. A null constructor argument leaves its
	 * field as the empty default.
	 */
	public static class CallinCountryItem implements Serializable {
	    public String name = "";
	    public String number = "";
	    public String code = "";
	    public String id = "";
	    public String sortKey;

	    public CallinCountryItem(String name, String number, String code, String id) {
	        super();
	        if (name != null) {
	            this.name = name;
	        }
	        if (number != null) {
	            this.number = number;
	        }
	        
	        if (code != null) {
	            this.code = code;
	        }
	        
	        if (id != null) {
	            this.id = id;
	        }
	        
	        // sortKey is built from the name argument as passed in, with the CompatUtils.a()
	        // locale.
	        this.sortKey = SortUtil.b(name, CompatUtils.a());
	    }

	}

}
