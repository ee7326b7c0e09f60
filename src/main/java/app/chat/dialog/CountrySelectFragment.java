/*
 * Shows a searchable, sorted list of countries that a subclass supplies through loadCountries, and
 * reports the tapped one. CountryAdapter pulls the map from its owner and sorts the values with a
 * primary-strength collator. It also keeps a filtered list, which SearchRunner refreshes 300 ms
 * after the last edit of the search field. A selection becomes an activity result unless the
 * fragment is shown as a dialog, and the fragment is then dismissed. The a() and f() callbacks
 * switch between a title bar with a dummy field and the real search bar, dimming the list while a
 * search shows nothing.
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

import java.io.Serializable;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.core.AppContextHolder;
import app.ui.base.MessageDialog;
import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.CompatUtils;
import us.zoom.androidlib.util.SortUtil;
import us.zoom.androidlib.util.StringUtil;
import us.zoom.androidlib.util.UIUtil;
import us.zoom.androidlib.widget.QuickSearchListView;

/**
 * Displays a searchable list of countries and regions; the selected one is
 * returned to the caller.
 */
public abstract class CountrySelectFragment extends MessageDialog implements SimpleActivity.a_2,
		View.OnClickListener, TextView.OnEditorActionListener {
	public QuickSearchListView listView;
	public EditText searchEdit;
	public EditText dummySearchEdit;
	public View cancelButton;
	public CountryAdapter adapter;
	public View searchBar;
	public View clearButton;
	public View titleBar;
	public FrameLayout listContainer;
	/**
	 * Overlay laid on listContainer while searching. It stays null when getResources() returns
	 * null in onCreateView, and setting it then just clears the overlay.
	 */
	public Drawable dimmedForeground = null;

	public Handler handler = new Handler();
	/**
	 * The data item of a country or region.
	 */
	public static class Country implements Serializable {
		public String name = "";
		public String displayName = "";
		public String countryCode = "";
		public String sortKey;

		/**
		 * constructor
		 * @param name country name, replaced by the localized name when a country code is given
		 * @param displayName text that is also matched by the search filter
		 * @param countryCode region code used for the localized name and the flag
		 */
		public Country(final String name, final String displayName, final String countryCode) {
			// Null arguments keep the "" defaults. sortKey is computed last, from the final name,
			// so a localized name sets the key; e.g. code "JP" gives Locale("",
			// "JP").getDisplayCountry(), "Japan" in an English locale.
			if (name != null) {
				this.name = name;
			}
			if (displayName != null) {
				this.displayName = displayName;
			}
			if (countryCode != null) {
				this.countryCode = countryCode;
				Locale locale = new Locale("", countryCode);
				String countryName = locale.getDisplayCountry();
				if (!StringUtil.m(countryName)) {
					this.name = countryName;
				}
			}
			this.sortKey = SortUtil.b(this.name, CompatUtils.a());
		}
	}

	public static class CountryComparator implements Comparator {
		public Collator collator;

		public CountryComparator(Locale locale) {
			this.collator = Collator.getInstance(locale);
			// PRIMARY strength compares base letters only, so "Aland" and "Åland" compare equal.
			this.collator.setStrength(Collator.PRIMARY);
		}

		@Override
		public int compare(Object lhs, Object rhs) {
			Country country1 = (Country) lhs;
			Country country2 = (Country) rhs;
			return country1 == country2 ? 0 : collator.compare(country1.name, country2.name);
		}
	}

	/**
	 * The data adapter for the country list view.
	 */
	public static class CountryAdapter extends QuickSearchListView.e_2 {
		public Context context;
		public List<Country> countries;
		public List<Country> filteredCountries;
		public CountrySelectFragment owner;
		public String query;

		public CountryAdapter(final Context context, final CountrySelectFragment owner) {
			super();

			this.countries = new ArrayList<Country>();
			this.filteredCountries = new ArrayList<Country>();
			this.context = context;
			this.owner = owner;
			loadItems();
		}

		public final void loadItems() {
			Map<String, Country> countryList = new HashMap<String, Country>();
			// Values are appended to countries without clearing it, so a repeat call must follow
			// countries.clear(), as onResume does; null values are skipped.
			this.owner.loadCountries(countryList);
			for (Map.Entry<String, Country> map : countryList.entrySet()) {
				Country c = map.getValue();
				if (c == null)
					continue;
				countries.add(c);
			}
			Collections.sort(countries, new CountryComparator(CompatUtils.a()));
		}

		public void filter(String query) {
			this.query = query;
			this.filteredCountries.clear();
			if (!StringUtil.m(this.query)) {
				Locale locale = CompatUtils.a();
				String q = query.toLowerCase(locale);
				for (Country c : countries) {
					// Each name is lowercased with the same locale as the query, while displayName
					// is compared as stored; query "Ger" becomes "ger" and matches "Germany".
					if (c.name.toLowerCase(locale).contains(q) || c.displayName.contains(q)) {
						this.filteredCountries.add(c);
					}
				}
			}
			// filteredCountries stays empty when StringUtil.m(query) holds, and getCount and
			// getItem then use the full list.
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			List<Country> arr = StringUtil.m(query) ? countries : filteredCountries;
			return arr.size();
		}

		@Override
		public Object getItem(int position) {
			if (position < 0 || position >= getCount())
				return null;
			List<Country> arr = StringUtil.m(query) ? countries : filteredCountries;
			return arr.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Only views tagged "dropdown" are reused; any other recycled view is replaced by a
			// fresh inflate.
			if (convertView == null || !"dropdown".equals(view.getTag())) {
				view = View.inflate(context, R.layout.zm_select_callin_country_item, null);
				view.setTag("dropdown");
			}

			TextView txtName = (TextView) view.findViewById(R.id.txtCountryName);
			ImageView imgFlag = (ImageView) view.findViewById(R.id.imgCountryFlag);
			Country m = (Country) getItem(position);

			txtName.setText(m.name);
			String country_code = m.countryCode;
			if (country_code != null)
				country_code = country_code.toLowerCase(Locale.US);
			String flagName = "zm_flag_" + country_code;
			// getIdentifier returns 0 when no such drawable exists; INVISIBLE then keeps the row's
			// layout space for the missing flag.
			int resId = view.getResources().getIdentifier(flagName, "drawable", AppContextHolder.getContext().getPackageName());
			if (resId != 0) {
				imgFlag.setVisibility(View.VISIBLE);
				imgFlag.setImageResource(resId);
			} else {
				imgFlag.setVisibility(View.INVISIBLE);
			}
			return view;
		}

		@Override
		public String b(Object m) {
			return ((Country) m).sortKey;
		}
	}

	/**
	 * @param countries The map to fill with the countries to show; null values are skipped.
	 * The inherited class override the method and fill all countries.
	 */
	public abstract void loadCountries(Map<String, Country> countries);

	public void onCountrySelected(Country country) {
		// In dialog mode no result is set. Otherwise the Country, which is Serializable, goes into
		// the result intent under "phoneNumber". A null activity returns before dismiss.
		boolean fromDialog = this.getShowsDialog();
		if (!fromDialog) {
			ZMActivity activity = (ZMActivity) getActivity();
			if (activity == null) {
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("phoneNumber", country);
			activity.setResult(Activity.RESULT_OK, intent);
		}
		dismiss();
	}

	private class SearchRunner implements Runnable {
		@Override
		public void run() {
			String query = searchEdit.getText().toString();
			adapter.filter(query);
			// The overlay is removed when a nonempty query has matches or the title bar is
			// showing; a query "zz" with no match while the search bar is up keeps the list
			// dimmed.
			if ((query.length() > 0 && adapter.getCount() > 0) || titleBar.getVisibility() == View.VISIBLE) {
				listContainer.setForeground(null);
			} else {
				listContainer.setForeground(dimmedForeground);
			}
		}
	}

	/**
	 * One shared instance, so removeCallbacks can cancel the pending run.
	 */
	public Runnable searchRunnable = new SearchRunner();

	public CountrySelectFragment() {
		super();
	}

	@Override
	public void onResume() {
		super.onResume();
		updateClearButton();
		// refresh the list
		adapter.countries.clear();
		adapter.loadItems();
		adapter.notifyDataSetChanged();
		listView.g();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.zm_select_callin_country, null);
		cancelButton = view.findViewById(R.id.btnCancel);
		searchEdit = (EditText) view.findViewById(R.id.edtSearch);
		dummySearchEdit = (EditText) view.findViewById(R.id.edtSearchDummy);
		searchBar = view.findViewById(R.id.panelSearchBar);
		listView = (QuickSearchListView) view.findViewById(R.id.phoneNumberListView);
		clearButton = view.findViewById(R.id.btnClearSearchView);
		titleBar = view.findViewById(R.id.panelTitleBar);
		listContainer = (FrameLayout) view.findViewById(R.id.listContainer);
		
		cancelButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		adapter = new CountryAdapter(getActivity(), this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Object obj = listView.c(position);
				if (obj instanceof Country) {
					onCountrySelected((Country) obj);
				}
			}
		});
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Cancelling before reposting means a burst of edits filters once: typing "fra"
				// with gaps under 300 ms runs a single search for "fra".
				handler.removeCallbacks(searchRunnable);
				handler.postDelayed(searchRunnable, 300L);
				updateClearButton();
			}
		});
		searchEdit.setOnEditorActionListener(this);
		Resources res = getResources();
		if (res != null) {
			dimmedForeground = new ColorDrawable(res.getColor(R.color.zm_dimmed_forground));
		}
		return view;
	}

	@Override
	public boolean onSearchRequested() {
		searchEdit.requestFocus();
		UIUtil.openSoftKeyboard(getActivity(), searchEdit);
		return true;
	}

	@Override
	public void dismiss() {
		// The keyboard is closed only while the fragment is attached; finishFragment runs either
		// way.
		if ((ZMActivity) getActivity() != null) {
			UIUtil.closeSoftKeyboard(getActivity(), searchEdit);
		}
		finishFragment(true);
	}
	
	@Override
	public boolean V() {
		return false;
	}

	@Override
	public boolean d0() {
		return false;
	}

	@Override
	public void a() {
		// Acts only once the view exists and the dummy field holds focus. The real search bar then
		// replaces the title bar, and the list stays dimmed until SearchRunner decides otherwise.
		if (getView() == null)
			return;
		if (dummySearchEdit.hasFocus()) {
			dummySearchEdit.setVisibility(View.GONE);
			titleBar.setVisibility(View.GONE);
			searchBar.setVisibility(View.VISIBLE);
			listContainer.setForeground(dimmedForeground);
			searchEdit.requestFocus();
		}

	}

	@Override
	public void f() {
		if (searchEdit == null)
			return;
		// The layout request is posted so it runs after these visibility changes.
		dummySearchEdit.setVisibility(View.VISIBLE);
		searchBar.setVisibility(View.INVISIBLE);
		listContainer.setForeground(null);
		titleBar.setVisibility(View.VISIBLE);
		listView.post(new Runnable() {
			@Override
			public void run() {
				listView.requestLayout();
			}
		});

	}

	public final void updateClearButton() {
		clearButton.setVisibility(searchEdit.getText().length() > 0 ? View.VISIBLE
				: View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v == cancelButton) {
			dismiss();
		} else if (v == clearButton) {
			UIUtil.closeSoftKeyboard(getActivity(), searchEdit);
			// Setting "" also fires afterTextChanged, which schedules another delayed search;
			// filter(null) updates the list at once.
			searchEdit.setText("");
			adapter.filter(null);
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the search field's editor action is consumed, closing the keyboard; other views get
		// false.
		if (v.getId() == R.id.edtSearch) {
			UIUtil.closeSoftKeyboard(getActivity(), searchEdit);
			return true;
		}
		return false;
	}
}
