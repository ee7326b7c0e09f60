/*
 * Shows a lawyer profile screen filled from the Lawyer/Users/Info.ashx endpoint. loadProfile sends
 * a form request and shows a loading indicator while it runs. On a zero Status it passes the first
 * returned LaywerDetail to setDate; on any other Status or an exception it shows a message and
 * closes the screen. setDate fills the avatar, name, rating, sex and status views, then rebuilds
 * the info rows and tag chips from scratch. The public view fields are not assigned here, so they
 * must be bound before loadProfile runs.
 */
package com.alririx.lawyerapp.ui.activity.personal;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.utils.RefUtil;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.future.HttpFormFuture;
import com.alririx.lawyerapp.pojo.LaywerDetail;
import com.alririx.lawyerapp.pojo.http.AppRequest;
import com.alririx.lawyerapp.pojo.http.AppResponse;
import com.alririx.lawyerapp.ui.activity.BaseActivity;

import org.apmem.tools.layouts.FlowLayout;

import app.image.loader.ImageLoader;
import app.meeting.start.DensityUtil;

public class MyProfileActivity extends BaseActivity {

    /**
     * Used for the top, right and bottom drawable slots, where resource id 0 means no drawable in
     * setCompoundDrawablesWithIntrinsicBounds.
     */
    public static final int ZERO_VALUE = 0;

    public TextView titleView;

    public TextView backView;

    public ImageView avatarView;

    public TextView nameView;

    public ImageView sexView;

    public RatingBar ratingBar;

    public TextView statusView;

    public LinearLayout infoContainer;

    public FlowLayout tagContainer;

    /**
     * Every call sends a new request and may be repeated, for example by a reload after a
     * returning screen; setDate clears the old rows and tags each time.
     */
    public final void loadProfile() {
        final AppRequest request = new AppRequest.Build("Lawyer/Users/Info.ashx").create();

        new HttpFormFuture.Builder(MyProfileActivity.this)
                .setData(request).setListener(new AgnettyFutureListener() {

            @Override
            public void onStart(AgnettyResult result) {
                showLoading();
            }

            @Override
            public void onComplete(AgnettyResult result) {

                dismissLoading();

                final AppResponse appResponse = (AppResponse) result.getAttach();
                // Status 0 is the success case; any other value shows the server's Message and
                // ends the activity, so the screen stays open only after a successful load.
                if (appResponse.Status == 0) {
                    final LaywerDetail[] details = appResponse.resultsToArray(LaywerDetail.class);

                    // Only the first returned entry is displayed; any further entries are ignored.
                    final LaywerDetail detail = details[0];

                    setDate(detail);

                } else {
                    DensityUtil.showMessage(MyProfileActivity.this, appResponse.Message);
                    finish();
                }

            }

            @Override
            public void onException(AgnettyResult result) {
                dismissLoading();
                DensityUtil.showMessageRes(MyProfileActivity.this, R.string.network_exception_message);
                finish();
            }
        }).execute();
    }

    private void setDate(LaywerDetail detail) {
        // The placeholder and the error image are the same drawable, so a failed avatar load looks
        // the same as one still in progress.
        ImageLoader.with(MyProfileActivity.this).load(detail.Pic)
                .placeholder(R.mipmap.img_loading)
                .transform(new CenterCrop(), new RoundedCorners(4)).error(R.mipmap.img_loading)
                .into(avatarView);

        nameView.setText(detail.FullName);
        ratingBar.setRating(detail.NewNumber);

        // Level 0 is set only when Sexs equals the literal checked here; any other value,
        // including null, gives level 1, and the ImageView's drawable picks its icon by that
        // level.
        sexView.setImageLevel("男".equals(detail.Sexs) ? 0 : 1);

        statusView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_v, ZERO_VALUE, ZERO_VALUE,
                ZERO_VALUE);

        // Clearing first keeps a repeated load from stacking a second set of rows under the first.
        infoContainer.removeAllViews();
        // Pairs of display label and the LaywerDetail field shown for it
        final String[] fields = {
                "最高学历", "XueLiName",
                "最高学位", "XueWeiName",
                "执业证号", "ZyNums",
                "专业职称", "LeverName",
                "执业时间", "ZyYearName",
                "所在城市", "Adress",
                "所在律所", "CompanyName"};

        // Half the array length gives one row per pair: 14 entries make 7 rows, and for i = 2 the
        // label is fields[4] and the value comes from the field named by fields[5].
        for (int i = 0; i < fields.length / 2; i++) {
            final View view = View.inflate(MyProfileActivity.this, R.layout.zy_list_item, null);
            final TextView label = view.findViewById(R.id.label);
            final TextView value = view.findViewById(R.id.value);

            label.setText(fields[i * 2]);
            try {
                // Because the field is named by a string, renaming a LaywerDetail field without
                // updating the array above lands in the catch, and the row is still added.
                value.setText(RefUtil.getField(detail, fields[i * 2 + 1]).toString());
            } catch (Exception e) {
                // a missing field leaves the value empty
            }
            // Every row spans the full width at a fixed height of 32dp, converted to pixels.
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            DensityUtil.dpToPx(32f));
            infoContainer.addView(view, params);
        }

        tagContainer.removeAllViews();
        // Empty pieces from leading, trailing or doubled commas are skipped below; a null Project
        // gives no tags.
        final String[] projects = detail.Project == null ? new String[0] : detail.Project.split(",");
        for (String project : projects) {
            if (!TextUtils.isEmpty(project)) {
                final TextView textView
                        = new TextView(MyProfileActivity.this);
                textView.setText(project);

                FlowLayout.LayoutParams params =
                        new FlowLayout.LayoutParams(
                                FlowLayout.LayoutParams.WRAP_CONTENT,
                                DensityUtil.dpToPx(30f));
                // 12dp gaps to the right and below keep neighbouring tags and wrapped lines apart.
                params.rightMargin = DensityUtil.dpToPx(12f);
                params.bottomMargin = DensityUtil.dpToPx(12f);

                textView.setBackgroundResource(R.drawable.light_gray_left_right_half_round_shap);
                textView.setTextColor(ContextCompat.getColor(MyProfileActivity.this,
                        R.color.textColorGray));
                // The pixel unit is needed because getDimensionPixelSize already returns pixels;
                // the default sp unit would scale the size a second time.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources()
                                .getDimensionPixelSize(R.dimen.common_size_tinyer));

                textView.setGravity(Gravity.CENTER_VERTICAL);

                tagContainer.addView(textView, params);
            }
        }
    }

}
