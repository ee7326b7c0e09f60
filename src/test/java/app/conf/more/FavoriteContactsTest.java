/*
 * Robolectric tests of favourite contacts. The setup clears every favourite in the shared
 * FavoriteMgr and adds three directory contacts. Tests then tick rows in the AddFavoriteListView
 * picker opened from the home screen's menu, call addSelected, and read the result in
 * FavoriteListView or in the manager.
 */
package app.conf.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.alririx.lawyerapp.AppTestBase;
import com.belrozo.videobox.ptapp.FavoriteMgr;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.ZoomContact;
import com.belrozo.videobox.view.AddFavoriteItemView;
import com.belrozo.videobox.view.AddFavoriteListView;
import com.belrozo.videobox.view.FavoriteItemView;
import com.belrozo.videobox.view.FavoriteListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.AppContextHolder;
import com.belrozo.videobox.IMActivity;
import us.zoom.androidlib.app.ZMActivity;

/** Favourite contacts: chosen from the company directory, then listed by name or e-mail. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteContactsTest extends AppTestBase {

    private ZMActivity activity;
    private final FavoriteMgr mgr = PTApp.getInstance().getFavoriteMgr();

    @Before
    public void directoryOfThree() {
        AppContextHolder.appContext = app;
        activity = Robolectric.buildActivity(IMActivity.class).setup().get();
        // Favourites are removed by user id before the contacts are added, so each test starts
        // from an empty list.
        for (ZoomContact favorite : mgr.getFavoriteList()) {
            mgr.removeFavorite(favorite.getUserID());
        }
        mgr.addDirectoryContact(new ZoomContact("u-li", "Lei", "Li", "li@firm.cn"), null);
        // This contact's first name is its e-mail and its last name is empty.
        mgr.addDirectoryContact(new ZoomContact("u-wang", "wang@firm.cn", "", "wang@firm.cn"), null);
        mgr.addDirectoryContact(new ZoomContact("u-zhao", "Min", "Zhao", "zhao@court.cn"), null);
    }

    static Object mark(View row) {
        // getCurrent picks the drawable shown for the row's current state, and its constant state
        // lets a ticked mark be compared with an unticked one.
        return find(row, android.widget.CheckedTextView.class).getCheckMarkDrawable().getCurrent().getConstantState();
    }

    @Test
    public void checkedDirectoryContactsBecomeFavourites() {
        AddFavoriteListView picker = fromMenu(activity, 4, AddFavoriteListView.class);
        // The "firm" filter leaves two rows, because the third contact's e-mail lacks the key.
        picker.filter("firm");
        shadowOf(picker).populateItems();
        assertEquals(2, picker.getChildCount());
        AddFavoriteItemView li = (AddFavoriteItemView) picker.getChildAt(0);
        assertEquals("Lei Li", li.b.getText().toString());
        assertEquals("li@firm.cn", li.c.getText().toString());
        // A long name or e-mail leaves the tick in the row.
        assertEquals(1, ((android.widget.LinearLayout.LayoutParams) ((View) li.b.getParent()).getLayoutParams()).weight, 0);
        // A name that is only the e-mail is shown once, as the title.
        AddFavoriteItemView wang = (AddFavoriteItemView) picker.getChildAt(1);
        assertEquals("wang@firm.cn", wang.b.getText().toString());
        assertEquals(View.GONE, wang.c.getVisibility());

        picker.performItemClick(li, 0, 0);
        // The second row is tapped twice, which unticks it again, so only the first row stays
        // ticked and addSelected reports 1.
        picker.performItemClick(wang, 1, 1);
        picker.performItemClick(wang, 1, 1);
        shadowOf(picker).populateItems();
        assertTrue(((AddFavoriteItemView) picker.getChildAt(0)).e.isChecked());
        assertFalse(((AddFavoriteItemView) picker.getChildAt(1)).e.isChecked());
        // The tick shows: a ticked row's mark is not drawn as the unticked one's.
        assertNotEquals("tick", mark(picker.getChildAt(0)), mark(picker.getChildAt(1)));
        assertEquals(1, picker.addSelected());

        picker.filter("zhao");
        // With one match left, a click at position 0 with a null view ticks that row.
        picker.performItemClick(null, 0, 0);
        picker.addSelected();
        FavoriteListView favorites = fromMenu(activity, 3, FavoriteListView.class);
        shadowOf(favorites).populateItems();
        // Two favourites are listed in name order, so the contact whose name starts with L comes
        // before the one starting with M.
        assertEquals(2, favorites.getChildCount());
        assertEquals("Min Zhao", ((FavoriteItemView) favorites.getChildAt(1)).b.getText().toString());
        assertEquals("lei li", favorites.adapter.b(favorites.adapter.getItem(0)));
        // Reloading replaces entries by user id rather than adding them twice.
        favorites.reload();
        assertEquals(2, favorites.adapter.getCount());
    }

    @Test
    public void aContactTickedBeforeThePhoneTurnsBecomesAFavourite() {
        org.robolectric.android.controller.ActivityController<IMActivity> home = Robolectric.buildActivity(IMActivity.class).setup();
        activity = home.get();
        fromMenu(activity, 4, AddFavoriteListView.class).performItemClick(null, 0, 0);
        // The tick must survive recreation: confirming the dialog shown afterwards with its
        // positive button adds exactly one favourite.
        home.recreate();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.app.Dialog.BUTTON_POSITIVE).performClick();
        idleMain();
        assertEquals(1, mgr.getFavoriteList().size());
    }

    @Test
    public void aSearchWithNoMatchListsNothingAndNamelessContactsSortByEmail() {
        AddFavoriteListView picker = new AddFavoriteListView(activity);
        picker.filter("nobody");
        // A search with no match leaves the adapter empty, and addSelected then returns 0.
        assertEquals(0, picker.adapter.getCount());
        assertEquals(0, picker.addSelected());
        FavoriteListAdapter adapter = new FavoriteListAdapter(activity);
        adapter.addOrUpdate(new FavoriteEntry(new ZoomContact("u-wang", "wang@firm.cn", "", "wang@firm.cn")));
        assertEquals("wang@firm.cn", adapter.b(adapter.getItem(0)));
        // With only one entry, position 1 is past the end, so getView returns null.
        assertEquals(null, adapter.getView(1, null, null));
    }
}
