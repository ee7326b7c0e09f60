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

/**
 * The parties and committee of administrative mediation case 6, opened from the rows of the
 * case's order detail.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationPartiesTest extends AppTestBase {

    private OrderInfo order;
    private LinearLayout rows;
    private OrderDetailActivity_ detail;

    private OrderInfo order() throws Exception {
        login();
        detail = Robolectric.buildActivity(OrderDetailActivity_.class,
                new Intent(app, OrderDetailActivity_.class).putExtra("ID", 6)).setup().get();
        idle();
        rows = ((MediateOrderDetailFragment) detail.getSupportFragmentManager().findFragmentById(R.id.rootLayout)).personContainer;
        order = detail.orderInfo;
        return order;
    }

    /** Taps party or committee row i of the detail and returns the screen it opens. */
    private Intent tapRow(int i, Class<?> expected) {
        rows.getChildAt(i).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void personPartyShowsItsDetailsAndOpensItsPhotos() throws Exception {
        OrderInfo order = order();
        assertEquals(1, order.Sqr[0].cols);
        ApplicantPersonInfoActivity_ activity = Robolectric.buildActivity(ApplicantPersonInfoActivity_.class,
                tapRow(0, ApplicantPersonInfoActivity_.class)).setup().get();

        assertEquals("王芳", activity.nameView.getText().toString());
        assertEquals(1, ((ImageView) activity.findViewById(R.id.sex)).getDrawable().getLevel());
        assertEquals("110101199003080021", activity.idCardView.getText().toString());
        assertEquals(1, activity.imageContainer.getChildCount());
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
        OrderInfo order = order();
        assertEquals(2, order.Bsqr[0].cols);
        // an accepted case shows the mediation time its acceptance set
        assertEquals("2024-05-15 14:00", ((android.widget.TextView) detail.findViewById(R.id.time_value)).getText().toString());
        ApplicantCompanyInfoActivity_ company = Robolectric.buildActivity(ApplicantCompanyInfoActivity_.class,
                tapRow(1, ApplicantCompanyInfoActivity_.class)).setup().get();
        assertEquals("安居物业有限公司", company.companyNameView.getText().toString());
        assertEquals("赵强", company.legalPersonView.getText().toString());
        assertEquals(View.GONE, company.imageContainer.getVisibility());

        XzjgInfoActivity_ committee = Robolectric.buildActivity(XzjgInfoActivity_.class,
                tapRow(2, XzjgInfoActivity_.class)).setup().get();
        assertEquals("城关镇人民调解委员会", committee.nameView.getText().toString());
        assertEquals("010-66660000", committee.phoneView.getText().toString());
        committee.backView.performClick();
        assertTrue(committee.isFinishing());
    }

    @Test
    public void aDeletedCaseFileLeavesTheDetailsImageStrip() throws Exception {
        OrderInfo order = order();
        MediateOrderDetailFragment fragment = (MediateOrderDetailFragment) detail.getSupportFragmentManager().findFragmentById(R.id.rootLayout);
        int files = order.FileList.size();
        assertEquals(files, fragment.imageContainer.getChildCount());
        EventBus.getDefault().post(new OrderFileOperationEvent(order.FileList.get(0)));
        assertEquals(files - 1, fragment.imageContainer.getChildCount());
        assertEquals(files - 1, order.FileList.size());
    }
}
