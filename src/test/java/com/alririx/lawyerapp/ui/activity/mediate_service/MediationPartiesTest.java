/*
 * Opens the order detail activity for a seeded order under Robolectric, then taps the rows of its
 * span2Bg layout and follows the recorded intents into the person, company and committee info
 * screens to check what they show and which photo viewer intent they start. order(int) stores the
 * built detail, its row layout and its loaded OrderInfo in fields, and tapRow reads those fields,
 * so every test calls order first. Two tests post OrderFileOperationEvent on the default EventBus
 * and check that the detail's image strip and the order's FileList shrink or are replaced.
 */
package com.alririx.lawyerapp.ui.activity.mediate_service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.pojo.OrderFile;
import com.alririx.lawyerapp.pojo.OrderInfo;
import com.alririx.lawyerapp.pojo.event.OrderFileOperationEvent;
import com.alririx.lawyerapp.ui.activity.comm.PhotoPagerActivity;
import com.alririx.lawyerapp.ui.activity.order.OrderDetailActivity_;

import app.mediate.detail.MediateOrderDetailFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import java.util.List;

/**
 * The parties and committee of administrative mediation case 6, opened from the rows of the
 * case's order detail.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationPartiesTest extends AppTestBase {

    /**
     * Overwritten by each order(int) call; the tests also keep a local of the same name holding
     * the same instance.
     */
    private OrderInfo order;
    /**
     * The span2Bg layout: child 0 is the applicant row, 1 the company party row and 2 the
     * committee row, as the tests tap them.
     */
    private LinearLayout rows;
    private OrderDetailActivity_ detail;

    /**
     * Waits idle after setup() so the detail's load has finished; span2Bg rows and orderInfo are
     * read only after that wait.
     */
    private OrderInfo order(int id) throws Exception {
        login();
        detail = Robolectric.buildActivity(OrderDetailActivity_.class, new Intent().putExtra("ID", id)).setup().get();
        idle();
        rows = detail.findViewById(R.id.span2Bg);
        order = detail.orderInfo;
        return order;
    }

    /** Taps party or committee row i of the detail and returns the screen it opens. */
    private Intent tapRow(int i, Class<?> expected) {
        // a row a finger can tap: 44dp
        assertEquals(44 * app.getResources().getDisplayMetrics().density, rows.getChildAt(i).getHeight(), 1);
        // The height check allows one pixel either way, so on a density-3 screen the row must
        // measure 131 to 133px. The click only records the intent; getNextStartedActivity takes it
        // off the shadow's queue, so each tapRow call sees only the intent its own tap started.
        rows.getChildAt(i).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void personPartyShowsItsDetailsAndOpensItsPhotos() throws Exception {
        OrderInfo order = order(6);
        // The first applicant's cols is 1, and row 0 is expected to open the person screen; the
        // company test pairs cols 2 with the company screen.
        assertEquals(1, order.Sqr[0].cols);
        // The intent tapRow returns is fed to buildActivity, so the info screen runs on exactly
        // the extras the detail sent.
        ApplicantPersonInfoActivity_ activity = Robolectric.buildActivity(ApplicantPersonInfoActivity_.class,
                tapRow(0, ApplicantPersonInfoActivity_.class)).setup().get();

        assertEquals("王芳", activity.nameView.getText().toString());
        // Checks the level the screen set on the sex icon's drawable rather than which drawable it
        // is.
        assertEquals(1, ((ImageView) activity.findViewById(R.id.sex)).getDrawable().getLevel());
        // A 40-character name must not push the sex icon out of view: after idleMain lays the
        // screen out again, getGlobalVisibleRect returns false if no part of the icon is visible.
        activity.nameView.setText("王".repeat(40));
        idleMain();
        assertTrue(activity.sexView.getGlobalVisibleRect(new android.graphics.Rect()));
        assertEquals("110101199003080021", activity.idCardView.getText().toString());
        assertEquals(1, activity.imageContainer.getChildCount());
        // The party has one file, so child 0 is the only image; the viewer gets all of the party's
        // paths and starts at index 0.
        activity.imageContainer.getChildAt(0).performClick();
        Intent photos = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoPagerActivity.class.getName(), photos.getComponent().getClassName());
        assertArrayEquals(order.Sqr[0].getFilePath(), photos.getStringArrayExtra("images"));
        assertEquals(0, photos.getIntExtra("index", -1));
        activity.backView.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void companyPartyAndCommitteeShowTheirDetails() throws Exception {
        OrderInfo order = order(6);
        assertEquals(2, order.Bsqr[0].cols);
        // an accepted case shows the mediation time its acceptance set
        assertEquals("2024-05-15 14:00", ((android.widget.TextView) detail.findViewById(R.id.time_value)).getText().toString());
        ApplicantCompanyInfoActivity_ company = Robolectric.buildActivity(ApplicantCompanyInfoActivity_.class,
                tapRow(1, ApplicantCompanyInfoActivity_.class)).setup().get();
        assertEquals("安居物业有限公司", company.companyNameView.getText().toString());
        assertEquals("赵强", company.legalPersonView.getText().toString());
        // The company party has no files, so the strip is GONE and its parent collapses to zero
        // height, leaving no empty gap.
        assertEquals(View.GONE, company.imageContainer.getVisibility());
        assertEquals(0, ((View) company.imageContainer.getParent()).getHeight());

        XzjgInfoActivity_ committee = Robolectric.buildActivity(XzjgInfoActivity_.class,
                tapRow(2, XzjgInfoActivity_.class)).setup().get();
        assertEquals("城关镇人民调解委员会", committee.nameView.getText().toString());
        assertEquals("010-66660000", committee.phoneView.getText().toString());
        committee.backView.performClick();
        assertTrue(committee.isFinishing());
    }

    @Test
    public void aDeletedCaseFileLeavesTheDetailsImageStrip() throws Exception {
        OrderInfo order = order(6);
        // The detail hosts its type fragment in rootLayout; for order 6 it is the mediation
        // fragment, so the cast holds.
        MediateOrderDetailFragment fragment = (MediateOrderDetailFragment) detail.getSupportFragmentManager().findFragmentById(R.id.rootLayout);
        int files = order.FileList.size();
        assertEquals(files, fragment.imageContainer.getChildCount());
        // A single-file event removes that file's view and also its entry from order.FileList,
        // which is the detail's own orderInfo list. With three files, for example, the strip and
        // the list both go to two.
        EventBus.getDefault().post(new OrderFileOperationEvent(order.FileList.get(0)));
        assertEquals(files - 1, fragment.imageContainer.getChildCount());
        assertEquals(files - 1, order.FileList.size());
        // the files page's load: the order's files, an upload among them
        EventBus.getDefault().post(new OrderFileOperationEvent(6, List.of(new OrderFile(), new OrderFile())));
        assertEquals(2, fragment.imageContainer.getChildCount());
    }

    @Test
    public void aTappedPhotoOfTheCompanyPartyOpensTheViewerOnIt() throws Exception {
        // The server's stored order is edited before order(6) loads it, so the company party
        // arrives with two copies of the case's first file.
        java.util.Map<String, Object> o = server.store.order(6);
        Object file = ((List<?>) o.get("FileList")).get(0);
        ((java.util.Map<String, Object>) ((List<?>) o.get("Bsqr")).get(0)).put("files", List.of(file, file));
        OrderInfo order = order(6);
        ApplicantCompanyInfoActivity_ company = Robolectric.buildActivity(ApplicantCompanyInfoActivity_.class,
                tapRow(1, ApplicantCompanyInfoActivity_.class)).setup().get();
        // Tapping the second image opens the viewer on index 1 over all of the party's paths.
        company.imageContainer.getChildAt(1).performClick();
        Intent photos = shadowOf(company).getNextStartedActivity();
        assertEquals(PhotoPagerActivity.class.getName(), photos.getComponent().getClassName());
        assertArrayEquals(order.Bsqr[0].getFilePath(), photos.getStringArrayExtra("images"));
        assertEquals(1, photos.getIntExtra("index", -1));
    }

    @Test
    public void theVideoMediationsPartiesOpenAndADeletedFileLeavesItsStrip() throws Exception {
        OrderInfo order = order(4);
        assertEquals("王芳", Robolectric.buildActivity(ApplicantPersonInfoActivity_.class,
                tapRow(0, ApplicantPersonInfoActivity_.class)).setup().get().nameView.getText().toString());
        // Only checks that row 1 starts the company screen; the intent is dropped and no screen is
        // built.
        tapRow(1, ApplicantCompanyInfoActivity_.class);
        EventBus.getDefault().post(new OrderFileOperationEvent(order.FileList.get(0)));
        // Order 4 has a single case file, so deleting it leaves the detail's strip with no
        // children.
        assertEquals(0, ((LinearLayout) detail.findViewById(R.id.image_container)).getChildCount());
    }
}
