/*
 * Drives the accept, refuse and submit forms and the form data screen directly, then reads the
 * test server's store to see what each send changed. An Events subscriber, registered on the
 * default EventBus in setUp and removed in tearDown, counts OrderOperationEvents; assertDone
 * requires the form to finish with RESULT_OK after exactly one event. Failed validation is checked
 * through a toast or an EditText error, and through the order's Stat staying unchanged in the
 * store. Other tests recreate screens to turn the phone, and tap() sends real touch events in
 * landscape.
 */
package com.alririx.lawyerapp.ui.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.backend.Store;
import com.alririx.lawyerapp.pojo.OrderInfo;
import com.alririx.lawyerapp.pojo.event.OrderOperationEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Accept, refuse, close an order and its form data, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderFormsTest extends AppTestBase {

    /** Counts the OrderOperationEvents the lists would reload on. */
    public static class Events {
        /**
         * Incremented once per OrderOperationEvent posted while registered.
         */
        public int count;

        @Subscribe
        public void onEvent(OrderOperationEvent event) {
            count++;
        }
    }

    /**
     * JUnit makes a new test instance for each test, so the count starts at zero in every test.
     */
    private final Events events = new Events();

    @Before
    public void setUp() throws Exception {
        login();
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
    }

    /**
     * Returns the live map from the store, so put() on it changes what the server answers next.
     */
    private Map<String, Object> order(int id) {
        return server.store.order(id);
    }

    private void assertDone(Activity activity) {
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // Exactly one event: the form announced one completed operation.
        assertEquals(1, events.count);
    }

    @Test
    public void acceptSendsModeAddressAndPickedTime() throws Exception {
        OrderInfo info = post("Lawyer/Requires/Detail.ashx", "ID", "4").getFirstObject(OrderInfo.class);
        OrderAcceptActivity_ activity = Robolectric.buildActivity(OrderAcceptActivity_.class,
                new Intent().putExtra("orderInfo", info)).setup().get();
        // The second radio shows the address field the offline mode requires.
        activity.findViewById(R.id.radio2).performClick();
        assertEquals(View.VISIBLE, activity.addressInput.getVisibility());
        activity.addressInput.setText("城关镇司法所");
        activity.timeInput.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Spun as a user spins them: the pickers' change callbacks carry the time.
        ((android.widget.DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(2030, 0, 15);
        assertTrue(((TextView) dialog.findViewById(R.id.date_time_value)).getText().toString().startsWith("2030年01月15日"));
        ((android.widget.TimePicker) dialog.findViewById(R.id.timePicker)).setHour(8);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        String time = activity.timeInput.getText().toString();
        assertTrue(time, time.startsWith("2030-01-15 08:"));

        // The store now holds Stat 0, TjType 2, the address and the exact time string the form
        // showed.
        activity.submitButton.performClick();
        idle();
        assertEquals(0, Store.num(order(4).get("Stat")));
        assertEquals(2, Store.num(order(4).get("TjType")));
        assertEquals("城关镇司法所", order(4).get("TjAddress"));
        assertEquals(time, order(4).get("Time"));
        assertDone(activity);
    }

    @Test
    public void acceptNeedsModeAndAddressForOffline() throws Exception {
        OrderInfo info = post("Lawyer/Requires/Detail.ashx", "ID", "4").getFirstObject(OrderInfo.class);
        OrderAcceptActivity_ activity = Robolectric.buildActivity(OrderAcceptActivity_.class,
                new Intent().putExtra("orderInfo", info)).setup().get();
        activity.timeInput.setText("2024-06-01 09:00");
        // A time alone is not enough: the mode is checked first and is reported by a toast.
        activity.submitButton.performClick();
        assertEquals("受理方式不能为空", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.radio2).performClick();
        activity.submitButton.performClick();
        // With the offline mode chosen, a missing address is reported on the field itself; Stat
        // stays 10 and no event is posted.
        assertEquals("线下地址不能为空", activity.addressInput.getError().toString());
        idle();
        assertEquals(10, Store.num(order(4).get("Stat")));
        assertEquals(0, events.count);
        // The stored Stat is changed behind the form's back, so the backend refuses the now valid
        // form with its status-changed toast.
        order(4).put("Stat", 1);
        activity.addressInput.setText("所");
        activity.submitButton.performClick();
        idle();
        assertEquals("订单状态已变更", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void turningThePhoneKeepsThePickedTime() throws Exception {
        OrderInfo info = post("Lawyer/Requires/Detail.ashx", "ID", "4").getFirstObject(OrderInfo.class);
        ActivityController<OrderAcceptActivity_> screen = Robolectric.buildActivity(
                OrderAcceptActivity_.class, new Intent().putExtra("orderInfo", info)).setup();
        screen.get().findViewById(R.id.radio1).performClick();
        screen.get().timeInput.setText("2024-06-01 09:00");
        // recreate() destroys the screen and builds a new one; the new screen's submit still sends
        // the mode and time picked before.
        screen.recreate();
        screen.get().submitButton.performClick();
        idle();
        assertEquals("2024-06-01 09:00", order(4).get("Time"));
        assertDone(screen.get());
    }

    @Test
    public void refuseNeedsAReasonAndSendsIt() throws Exception {
        OrderRejectActivity_ activity = Robolectric.buildActivity(OrderRejectActivity_.class, new Intent().putExtra("ID", 1)).setup().get();
        activity.submitButton.performClick();
        // An empty reason sets a field error and sends nothing, so Stat stays 10.
        assertEquals("不能为空", activity.contentEdit.getError().toString());
        idle();
        assertEquals(10, Store.num(order(1).get("Stat")));

        activity.contentEdit.setText("不属于服务范围");
        activity.submitButton.performClick();
        idle();
        // With a reason, the store holds Stat -2 and the reason in Make.
        assertEquals(-2, Store.num(order(1).get("Stat")));
        assertEquals("不属于服务范围", order(1).get("Make"));
        assertDone(activity);
    }

    @Test
    public void submitNeedsTheChoicesThenClosesTheOrderAndShowsSuccess() throws Exception {
        OrderSubmitActivity_ activity = Robolectric.buildActivity(OrderSubmitActivity_.class, new Intent().putExtra("ID", 2)).setup().get();
        activity.submitButton.performClick();
        // Choices are checked in order: category, then phone publicity, then content; each click
        // reports only the first that is missing.
        assertEquals("类别不能为空", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.result1).performClick();
        activity.submitButton.performClick();
        assertEquals("是否公开手机号不能为空", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.phone0).performClick();
        activity.submitButton.performClick();
        assertEquals("不能为空", "" + activity.contentEdit.getError());
        // The empty content field gets focus, and Stat stays 0 until the form is valid.
        assertTrue(activity.contentEdit.hasFocus());
        idle();
        assertEquals(0, Store.num(order(2).get("Stat")));

        activity.contentEdit.setText("已出具法律意见书");
        activity.submitButton.performClick();
        idle();
        assertEquals(1, Store.num(order(2).get("Stat")));
        assertEquals("已出具法律意见书", order(2).get("Make"));
        assertDone(activity);
        // The success screen is started as the form finishes; its button closes it.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderSubmitSuccessActivity_.class.getName(), next.getComponent().getClassName());
        OrderSubmitSuccessActivity_ success = Robolectric.buildActivity(OrderSubmitSuccessActivity_.class, next).setup().get();
        success.findViewById(R.id.submitBtn).performClick();
        assertTrue(success.isFinishing());
    }

    @Test
    public void aSubmitTheBackendRefusesIsToldAndCanBeSentAgain() throws Exception {
        OrderSubmitActivity_ activity = Robolectric.buildActivity(OrderSubmitActivity_.class, new Intent().putExtra("ID", 2)).setup().get();
        activity.findViewById(R.id.result1).performClick();
        activity.findViewById(R.id.phone0).performClick();
        activity.contentEdit.setText("已出具法律意见书");
        // Stat 9 in the store makes the backend refuse; the button must be enabled again
        // afterwards so the form can be re-sent.
        order(2).put("Stat", 9);
        activity.submitButton.performClick();
        idle();
        assertEquals("订单状态已变更", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.submitButton.isEnabled());

        // Resetting Stat to 0 lets the second send succeed.
        order(2).put("Stat", 0);
        activity.submitButton.performClick();
        idle();
        assertEquals(1, Store.num(order(2).get("Stat")));
        assertDone(activity);
    }

    @Test
    public void aFormSentAsThePhoneTurnsIsDone() throws Exception {
        OrderInfo info = post("Lawyer/Requires/Detail.ashx", "ID", "4").getFirstObject(OrderInfo.class);
        ActivityController<OrderAcceptActivity_> accept = Robolectric.buildActivity(OrderAcceptActivity_.class, new Intent().putExtra("orderInfo", info)).setup();
        accept.get().findViewById(R.id.radio1).performClick();
        accept.get().timeInput.setText("2024-06-01 09:00");
        ActivityController<OrderRejectActivity_> reject = Robolectric.buildActivity(OrderRejectActivity_.class, new Intent().putExtra("ID", 1)).setup();
        reject.get().contentEdit.setText("不属于服务范围");
        ActivityController<OrderSubmitActivity_> submit = Robolectric.buildActivity(OrderSubmitActivity_.class, new Intent().putExtra("ID", 2)).setup();
        submit.get().findViewById(R.id.result1).performClick();
        submit.get().findViewById(R.id.phone0).performClick();
        submit.get().contentEdit.setText("已出具法律意见书");
        // All three sends and all three turns happen inside this block; after idle each form must
        // be finishing, and three events are counted, one per form.
        synchronized (server) {
            accept.get().submitButton.performClick();
            reject.get().submitButton.performClick();
            submit.get().submitButton.performClick();
            turn(accept);
            turn(reject);
            turn(submit);
        }
        idle();
        assertTrue(accept.get().isFinishing() && reject.get().isFinishing() && submit.get().isFinishing());
        assertEquals(3, events.count);
    }

    @Test
    public void formDataShowsOneRowPerField() throws Exception {
        String number = (String) order(1).get("Number");
        OrderFormDetailActivity_ activity = Robolectric.buildActivity(OrderFormDetailActivity_.class,
                new Intent().putExtra("OrderNumber", number)).setup().get();
        idle();
        // Seven rows for order 1's form data; the first row pairs its label with the order number.
        assertEquals(7, activity.containerLayout.getChildCount());
        View row = activity.containerLayout.getChildAt(0);
        assertEquals("订单编号", ((TextView) row.findViewById(R.id.key)).getText().toString());
        assertEquals(number, ((TextView) row.findViewById(R.id.value)).getText().toString());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "land")
    public void submitIsInReachWithThePhoneTurned() throws Exception {
        tap(Robolectric.buildActivity(OrderSubmitActivity_.class, new Intent().putExtra("ID", 2)).setup().get().submitButton);
        assertEquals("类别不能为空", ShadowToast.getTextOfLatestToast());
        // Built without extras: only its validation and time dialog are used here.
        OrderAcceptActivity_ accept = Robolectric.buildActivity(OrderAcceptActivity_.class).setup().get();
        accept.findViewById(R.id.radio2).performClick();
        tap(accept.submitButton);
        assertEquals("线下地址不能为空", "" + accept.addressInput.getError());
        accept.timeInput.performClick();
        View t = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.timePicker);
        tap(t);
        Rect r = new Rect();
        // The time picker must show more than half its height within the landscape window.
        assertTrue(r + "", t.getGlobalVisibleRect(r) && r.height() > t.getHeight() / 2);
        OrderRejectActivity_ reject = Robolectric.buildActivity(OrderRejectActivity_.class, new Intent().putExtra("ID", 1)).setup().get();
        // Trailing newlines make the reason field taller, and the submit button must still be
        // reachable by a tap.
        reject.contentEdit.setText("不属于服务范围\n\n\n\n\n");
        tap(reject.submitButton);
        assertEquals(-2, Store.num(order(1).get("Stat")));
    }

    private void tap(View b) throws Exception {
        idle();
        // Scrolls the button's leftmost 9px strip into view immediately, before its window
        // position is read.
        b.requestRectangleOnScreen(new Rect(0, 0, 9, b.getHeight()), true);
        int[] at = new int[2];
        b.getLocationInWindow(at);
        // Sends ACTION_DOWN (0) and then ACTION_UP (1) through the root view, 9px inside the
        // button's top-left corner, so the tap lands only if the button is actually there on
        // screen.
        for (int a = 0; a < 2; a++) b.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, a, at[0] + 9, at[1] + 9, 0));
        idle();
    }
}
