package com.alririx.lawyerapp.ui.activity.mediate_service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.pojo.OrderInfo;
import com.alririx.lawyerapp.ui.activity.comm.PhotoPagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The parties and committee of administrative mediation case 6, opened with the "mediate" extra
 * that the case's detail rows put.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationPartiesTest extends AppTestBase {

    private OrderInfo order() throws Exception {
        login();
        return post("Lawyer/Requires/Detail.ashx", "ID", "6").getFirstObject(OrderInfo.class);
    }

    @Test
    public void personPartyShowsItsDetailsAndOpensItsPhotos() throws Exception {
        OrderInfo order = order();
        assertEquals(1, order.Sqr[0].cols);
        ApplicantPersonInfoActivity_ activity = Robolectric.buildActivity(ApplicantPersonInfoActivity_.class,
                new Intent().putExtra("mediate", order.Sqr[0])).setup().get();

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
        ApplicantCompanyInfoActivity_ company = Robolectric.buildActivity(ApplicantCompanyInfoActivity_.class,
                new Intent().putExtra("mediate", order.Bsqr[0])).setup().get();
        assertEquals("安居物业有限公司", company.companyNameView.getText().toString());
        assertEquals("赵强", company.legalPersonView.getText().toString());
        assertEquals(View.GONE, company.imageContainer.getVisibility());

        XzjgInfoActivity_ committee = Robolectric.buildActivity(XzjgInfoActivity_.class,
                new Intent().putExtra("mediate", order.XzList[0])).setup().get();
        assertEquals("城关镇人民调解委员会", committee.nameView.getText().toString());
        assertEquals("010-66660000", committee.phoneView.getText().toString());
        committee.backView.performClick();
        assertTrue(committee.isFinishing());
    }
}
