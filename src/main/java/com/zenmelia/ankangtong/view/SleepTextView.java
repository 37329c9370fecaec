/*
 * Draws a fixed header sized from AppSession.Wid rather than the view's measured size: a
 * background bitmap, a wave bitmap over its lower half, the current system time centered in white,
 * and a filled band.
 */
package com.zenmelia.ankangtong.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zenmelia.ankangtong.AppSession;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.utils.DataUtils;

public class SleepTextView extends View {
	private RectF rectFBg;
	private Paint bgPaint;
	private int w;
	private int textSize;
	private Bitmap bl,bg;
	private String[] s={"11:00","11:00","11:00","11:00","11:00","11:00","11:00","11:00","11:00","11:00"};

	public SleepTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressWarnings("deprecation")
	private void init() {

		bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bgPaint.setStyle(Paint.Style.FILL);
		bgPaint.setColor(getResources().getColor(R.color.move_red));			
		rectFBg = new RectF(0, 0, AppSession.Wid, AppSession.Wid);
		bg = BitmapFactory.decodeResource(getResources(),R.drawable.bj5);
		bl = BitmapFactory.decodeResource(getResources(),R.mipmap.bolang);
		w = AppSession.Wid;
		// 20 scaled by the density in AppSession.Den.
		textSize = (int) (20 * AppSession.Den);
	
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawView(canvas);
	}

	private void drawView(Canvas canvas) {

		// The background covers the full width and a height of four fifths of it.
		rectFBg = new RectF(0, 0, w, w*4/5);
		// 画背景
		canvas.drawBitmap(bg, null, rectFBg, bgPaint);
		// The wave spans from 2/5 to 4/5 of the width vertically, over the lower half of the
		// background.
		rectFBg = new RectF(0, w*2/5, w, w*4/5);
		// 画波浪
		canvas.drawBitmap(bl, null, rectFBg, bgPaint);
		String today=DataUtils.getSystemTime();
		bgPaint.setStrokeWidth(2);
		bgPaint.setTextSize(textSize);
		int textWeight = (int) bgPaint.measureText(today, 0, today.length());
			bgPaint.setColor(getResources().getColor(R.color.white));
		
			// Baseline at w/5 plus 60 pixels, horizontally centered by half the measured width.
			canvas.drawText(today,w/2-textWeight/2,w/5+60,bgPaint);
		
		// 画框
		bgPaint.setColor(getResources().getColor(R.color.smart_bt_text1));
	
		// Drawn last, the band from w/2 to 7w/10 covers part of the wave.
		canvas.drawRect(new RectF(0, w/2, w, w*7/10), bgPaint);
	}

}
