/*
 * Sets or clears a drawable beside a TextView's text, on the left or on the right, from a drawable
 * resource id.
 */
package com.zenmelia.ankangtong.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

public class HelpUtils {

	/**
	 * 修改sreen按钮的状态
	 */
	public static void intiscreenButton(Activity activity,TextView btn,int mid) {
		// An id of 0 means no image; that branch clears all four compound drawables.
		if (mid != 0) {
			Resources res = activity.getResources();
			Drawable img_off = res.getDrawable(mid);

			// setCompoundDrawables draws nothing without bounds, so they are set from the
			// drawable's minimum size.
			img_off.setBounds(0, 0, img_off.getMinimumWidth(),
					img_off.getMinimumHeight()); // 设置边界
			//在该按钮的左边绘制图片
			btn.setCompoundDrawables(img_off, null, null, null);
			btn.setCompoundDrawablePadding(5);
		}
		else {
			btn.setCompoundDrawables(null, null, null, null);
		}
	}
	/**
	 * Same as the method above but uses the right slot; its else branch also clears the left one.
	 */
	public static void intiRightButton(Activity activity,TextView btn,int mid) {//rightsButton
		if (mid != 0) {
			Resources res = activity.getResources();
			Drawable img_off = res.getDrawable(mid);

			img_off.setBounds(0, 0, img_off.getMinimumWidth(),
					img_off.getMinimumHeight()); // 设置边界
			//在该按钮的右边绘制图片
			btn.setCompoundDrawables(null, null, img_off, null);
			btn.setCompoundDrawablePadding(5);
		}
		else {
			btn.setCompoundDrawables(null, null, null, null);
		}
	}

}
