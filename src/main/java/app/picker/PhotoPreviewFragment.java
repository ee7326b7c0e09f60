package app.picker;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alririx.lawyerapp.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Pages through photos full screen: a header with the position, a footer whose box selects the
 * photo shown, and a strip of the selected photos. Tapping a photo hides or shows all three;
 * back hands the selection to the picker.
 */
public class PhotoPreviewFragment extends Fragment implements View.OnClickListener {

    /** Taps on the thumbnail strip. */
    public static class SelectionBinder implements SelectionCallback {
        public final PhotoPreviewFragment owner;

        public SelectionBinder(PhotoPreviewFragment owner) {
            this.owner = owner;
        }
    }

    /** Taps on the photo shown. */
    public static class PreviewOverlay implements PickerCallback {
        public final PhotoPreviewFragment owner;

        public PreviewOverlay(PhotoPreviewFragment owner) {
            this.owner = owner;
        }
    }

    public ArrayList<String> paths;
    public ArrayList<String> selectedPaths;
    /** Each path's page. */
    public final Map<String, Integer> pathIndexes = new HashMap<>();
    public ViewPager pager;
    public View headerView;
    public View footerView;
    public RecyclerView thumbnailView;
    public TextView titleView;
    public Button backButton;
    public CheckBox selectCheckBox;
    public HorizontalPhotoAdapter thumbnailAdapter;

    public static PhotoPreviewFragment newInstance(ArrayList<String> paths, ArrayList<String> selected, int index, int maxCount) {
        Bundle args = new Bundle();
        args.putInt("maxCount", maxCount);
        args.putStringArrayList("paths", paths);
        args.putStringArrayList("selected", selected);
        args.putInt("index", index);
        PhotoPreviewFragment preview = new PhotoPreviewFragment();
        preview.setArguments(args);
        return preview;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        paths = requireArguments().getStringArrayList("paths");
        // A page made again (the phone turned) keeps its selection and the photo shown.
        Bundle state = savedInstanceState == null ? requireArguments() : savedInstanceState;
        selectedPaths = new ArrayList<>(state.getStringArrayList("selected"));
        for (int i = 0; i < paths.size(); i++) {
            pathIndexes.put(paths.get(i), i);
        }
        FrameLayout page = new FrameLayout(getActivity());
        page.setClickable(true);
        pager = new ViewPager(getActivity());
        pager.setId(View.generateViewId());
        pager.setAdapter(new PreviewPagerAdapter(Glide.with(this), paths, new PreviewOverlay(this)));
        page.addView(pager);

        LinearLayout header = new LinearLayout(getActivity());
        backButton = new Button(getActivity());
        backButton.setText("<");
        backButton.setOnClickListener(this);
        titleView = new TextView(getActivity());
        // The pages are black: the count is written in white.
        titleView.setTextColor(Color.WHITE);
        header.addView(backButton);
        header.addView(titleView);
        headerView = header;
        page.addView(header, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        LinearLayout bottom = new LinearLayout(getActivity());
        bottom.setOrientation(LinearLayout.VERTICAL);
        thumbnailView = new RecyclerView(getActivity());
        thumbnailView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        thumbnailAdapter = new HorizontalPhotoAdapter(Glide.with(this), selectedPaths, new SelectionBinder(this));
        thumbnailView.setAdapter(thumbnailAdapter);
        selectCheckBox = new CheckBox(getActivity());
        selectCheckBox.setText(R.string.zm_sip_select_item_61381);
        selectCheckBox.setTextColor(Color.WHITE);
        // Its box too: white while unticked, the app's colour once ticked.
        selectCheckBox.setButtonTintList(new ColorStateList(new int[][] {{android.R.attr.state_checked}, {}}, new int[] {getResources().getColor(R.color.mainColor), Color.WHITE}));
        selectCheckBox.setOnClickListener(this);
        footerView = selectCheckBox;
        bottom.addView(thumbnailView);
        bottom.addView(selectCheckBox);
        page.addView(bottom, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });
        int index = state.getInt("index");
        pager.setCurrentItem(index, false);
        showPosition(index);
        return page;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (pager != null) {
            outState.putStringArrayList("selected", selectedPaths);
            outState.putInt("index", pager.getCurrentItem());
        }
    }

    /** The device's Back hands the selection back as the header's back button does. */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onClick(backButton);
            }
        });
    }

    /** The photo at {@code position} is shown: the header counts it and the box tells whether it is selected. */
    private void showPosition(int position) {
        String path = paths.get(position);
        titleView.setText(getString(R.string.zm_lbl_photo_index_w15, position + 1, paths.size()));
        selectCheckBox.setChecked(selectedPaths.contains(path));
        thumbnailAdapter.selectedIndex = selectedPaths.indexOf(path);
        thumbnailAdapter.notifyDataSetChanged();
    }

    /** The header and footer were hidden or shown: the screen goes full screen with them hidden. */
    public void onOverlayToggled() {
        if (headerView.getVisibility() == View.VISIBLE) {
            requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** The preview goes: the picker under it is shown with the status bar again. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        if (v == selectCheckBox) {
            String path = paths.get(pager.getCurrentItem());
            // As in the picker's grid: one photo at most replaces the one selected, else no more than its limit.
            int maxCount = requireArguments().getInt("maxCount", 9);
            if (selectCheckBox.isChecked()) {
                if (maxCount <= 1) {
                    selectedPaths.clear();
                }
                if (!selectedPaths.contains(path) && selectedPaths.size() < maxCount) {
                    selectedPaths.add(path);
                }
            } else {
                selectedPaths.remove(path);
            }
            showPosition(pager.getCurrentItem());
        } else if (v == backButton) {
            ((PhotoPickerFragment) getTargetFragment()).onPreviewDone(selectedPaths);
            getParentFragmentManager().popBackStack();
        }
    }
}
