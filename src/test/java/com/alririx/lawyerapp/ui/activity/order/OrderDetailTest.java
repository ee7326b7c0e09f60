/*
 * Builds OrderDetailActivity_ with an "ID" extra for seeded orders, waits for it to load, and
 * inspects the fragment in rootLayout, the action buttons and the intents they start. Order state
 * is changed by posting straight to the test server and then delivering the matching activity
 * result, after which the tests read the reloaded orderInfo and views. Some tests edit
 * server.store before opening an order, so the loaded order carries extra files.
 */
package com.alririx.lawyerapp.ui.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.pojo.OrderInfo;
import com.alririx.lawyerapp.ui.activity.comm.PhotoPagerActivity;
import com.alririx.lawyerapp.ui.activity.mediate_service.OrderFilesActivity_;
import com.alririx.lawyerapp.ui.activity.mediate_service.VideoMediateActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.mediate.detail.ConsultDetailFragment;
import app.mediate.detail.DaguansiDetailFragment;
import app.mediate.detail.DaishuDetailFragment;
import app.mediate.detail.MediateOrderDetailFragment;
import app.mediate.detail.OrderDetailFragment;
import app.mediate.detail.VideoMediateDetailFragment;
import java.util.List;

/** Order detail: loaded by "ID", the fragment of its Type, the buttons of its Stat. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest extends AppTestBase {

    @Before
    public void setUp() throws Exception {
        // Every test opens a detail, so each one logs in first.
        login();
    }

    private OrderDetailActivity_ open(int id) throws Exception {
        OrderDetailActivity_ activity = Robolectric.buildActivity(OrderDetailActivity_.class,
                new Intent().putExtra("ID", id)).setup().get();
        idle();
        return activity;
    }

    private Fragment fragment(OrderDetailActivity_ activity) {
        // The fragment for the order's Type is hosted in rootLayout.
        return activity.getSupportFragmentManager().findFragmentById(R.id.rootLayout);
    }

    @Test
    public void showsTheFragmentOfEachType() throws Exception {
        // seeded orders 1..6 have the types 102..107
        Class<?>[] types = {DaishuDetailFragment.class, OrderDetailFragment.class, DaguansiDetailFragment.class,
                VideoMediateDetailFragment.class, ConsultDetailFragment.class, MediateOrderDetailFragment.class};
        // id - 1 indexes the array, so order 1 expects the first fragment class; each product
        // label must equal the order's getTypeName().
        for (int id = 1; id <= 6; id++) {
            OrderDetailActivity_ activity = open(id);
            assertEquals(id, activity.orderInfo.ID);
            assertEquals(types[id - 1], fragment(activity).getClass());
            TextView product = fragment(activity).getView().findViewById(R.id.productValue);
            assertEquals(activity.orderInfo.getTypeName(), product.getText().toString());
        }
    }

    @Test
    public void pendingOrderOffersRefuseAndAcceptAndReloadsAfterAccepting() throws Exception {
        OrderDetailActivity_ activity = open(4);
        // Order 4 is pending: the action bar shows accept, and submitButton acts as refuse.
        assertEquals(View.VISIBLE, activity.actionLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.acceptButton.getVisibility());
        ShadowActivity shadow = shadowOf(activity);
        activity.submitButton.performClick();
        ShadowActivity.IntentForResult refuse = shadow.getNextStartedActivityForResult();
        assertEquals(OrderRejectActivity_.class.getName(), refuse.intent.getComponent().getClassName());
        // Request code 2 for refuse and 3 for accept; refuse is sent only the ID, while accept is
        // sent the whole OrderInfo.
        assertEquals(2, refuse.requestCode);
        assertEquals(4, refuse.intent.getIntExtra("ID", 0));
        activity.acceptButton.performClick();
        ShadowActivity.IntentForResult accept = shadow.getNextStartedActivityForResult();
        assertEquals(OrderAcceptActivity_.class.getName(), accept.intent.getComponent().getClassName());
        assertEquals(3, accept.requestCode);
        assertEquals(4, ((OrderInfo) accept.intent.getSerializableExtra("orderInfo")).ID);

        // Type 2 is what the accept form's second radio sends (see OrderFormsTest). The order is
        // accepted on the server directly, and RESULT_OK with no data then makes the detail reload
        // it.
        post("Lawyer/Tj/RequireYes.ashx", "ID", "4", "Type", "2", "Address", "城关镇司法所", "Time", "2024-06-01 09:00");
        shadow.receiveResult(accept.intent, Activity.RESULT_OK, null);
        idle();
        // After the reload Stat is 0 and the accept button is hidden.
        assertEquals(0, activity.orderInfo.Stat);
        assertEquals(View.GONE, activity.acceptButton.getVisibility());
        View detail = fragment(activity).getView();
        assertEquals("待处理", ((TextView) detail.findViewById(R.id.statusValue)).getText().toString());
        // accepted in person: the detail says so and shows where
        assertEquals("线下调解", ((TextView) detail.findViewById(R.id.tjtype_value)).getText().toString());
        assertTrue(detail.findViewById(R.id.address_value).isShown());
        assertEquals("城关镇司法所", ((TextView) detail.findViewById(R.id.address_value)).getText().toString());
    }

    @Test
    public void orderInHandOffersSubmitAndClosedOrderNoButtons() throws Exception {
        OrderDetailActivity_ activity = open(2);
        assertEquals(View.GONE, activity.acceptButton.getVisibility());
        assertEquals(activity.getString(R.string.order_submit), activity.submitButton.getText().toString());
        activity.submitButton.performClick();
        ShadowActivity.IntentForResult submit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(OrderSubmitActivity_.class.getName(), submit.intent.getComponent().getClassName());
        // Submit uses request code 1 and passes only the order's ID.
        assertEquals(1, submit.requestCode);
        assertEquals(2, submit.intent.getIntExtra("ID", 0));
        assertTrue(activity.submitButton.isShown() && activity.editView.isShown());

        // The edit view opens the form data screen by the order's Number.
        activity.editView.performClick();
        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderFormDetailActivity_.class.getName(), form.getComponent().getClassName());
        assertEquals(activity.orderInfo.Number, form.getStringExtra("OrderNumber"));

        // Submitted: the order's page shows it closed
        post("Lawyer/Requires/Operate.ashx", "ID", "2", "mStat", "1", "PublicMobile", "0", "Make", "完成");
        // RESULT_OK for the submit request reloads the order; a closed order shows no action bar.
        shadowOf(activity).receiveResult(submit.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(View.GONE, activity.actionLayout.getVisibility());
        TextView result = fragment(activity).getView().findViewById(R.id.lawyer_stat_value);
        assertEquals("已解决", result.getText().toString());
    }

    @Test
    public void refusedMediationShowsItsResult() throws Exception {
        OrderDetailActivity_ activity = open(4);
        post("Lawyer/Tj/RequireNo.ashx", "ID", "4", "Make", "不属于受理范围");
        // Calls onActivityResult directly with the refuse request code 2 seen above, without any
        // started intent.
        activity.onActivityResult(2, Activity.RESULT_OK, null);
        idle();
        View refused = fragment(activity).getView();
        assertEquals("不予受理", ((TextView) refused.findViewById(R.id.lawyer_stat_value)).getText().toString());
        assertEquals("不属于受理范围", ((TextView) refused.findViewById(R.id.lawyer_make)).getText().toString());
    }

    @Test
    public void everyPictureOfTheOrderCanBeScrolledTo() throws Exception {
        List<Object> files = (List<Object>) server.store.order(1).get("FileList");
        // Order 1 ends up with five pictures after its existing ones, as the strip's count of 5
        // confirms.
        for (int i = 0; i < 5; i++) files.add(((List<?>) server.store.order(4).get("FileList")).get(0));
        View strip = fragment(open(1)).getView().findViewById(R.id.image_container);
        assertEquals(5, ((android.view.ViewGroup) strip).getChildCount());
        // The strip's grandparent can still scroll right, so the last picture can be reached.
        assertEquals(true, ((View) strip.getParent().getParent()).canScrollHorizontally(1));
    }

    @Test
    public void aMediationOpensItsVideoMediationAndItsFiles() throws Exception {
        for (int id : new int[] {4, 6}) {
            View detail = fragment(open(id)).getView();
            detail.findViewById(R.id.videoBtn).performClick();
            // These intents are read from the application's shadow, not the activity's; create()
            // alone is enough to read the ID each screen was given.
            Intent video = shadowOf(app).getNextStartedActivity();
            assertEquals(id, Robolectric.buildActivity(VideoMediateActivity_.class, video).create().get().userInfo.ID);
            detail.findViewById(R.id.fileBtn).performClick();
            Intent files = shadowOf(app).getNextStartedActivity();
            assertEquals(id, Robolectric.buildActivity(OrderFilesActivity_.class, files).create().get().orderInfo.ID);
        }
    }

    @Test
    public void aTappedPictureOfTheOrderOpensTheViewerOnIt() throws Exception {
        Object picture = ((List<?>) server.store.order(4).get("FileList")).get(0);
        for (int id = 1; id <= 6; id++) {
            List<Object> files = (List<Object>) server.store.order(id).get("FileList");
            while (files.size() < 2) files.add(picture);
            OrderDetailActivity_ activity = open(id);
            ((android.view.ViewGroup) fragment(activity).getView().findViewById(R.id.image_container)).getChildAt(1).performClick();
            Intent viewer = shadowOf(activity).getNextStartedActivity();
            assertEquals(PhotoPagerActivity.class.getName(), viewer.getComponent().getClassName());
            assertEquals(1, viewer.getIntExtra("index", -1));
            assertEquals(2, viewer.getStringArrayExtra("images").length);
        }
    }
}
