/*
 * Paints the status bar with the app's main color once the base onCreate has run.
 */
package com.alririx.lawyerapp.ui.activity.order;

import app.common.core.util.ThemeConstants;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.ui.activity.BaseActivity;

public class OrderSubmitSuccessActivity extends BaseActivity {
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 通过 ContextCompat 快速获取颜色
		int mColor = ContextCompat.getColor(this, R.color.mainColor);

		int theme = ThemeConstants.value;
		// A color int of -1 is opaque white (0xFFFFFFFF), so a white main color leaves the status
		// bar untouched.
		if (mColor != -1) {
			this.getWindow().setStatusBarColor(mColor);
		}
	}
}
