/*
 * Turns a ViewPager into an automatic slideshow of the given ImageViews. A Handler runnable
 * advances one page every TIME_INTERVAL milliseconds and reposts itself, wrapping from the last
 * page to the first. restart() starts the timer when the view is attached or given new images, and
 * detaching removes it.
 */
package com.zenmelia.ankangtong.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 自动轮播的图片：one page per given image, turning to the next every few seconds while shown and
 * starting again after the last.
 */
public class ImageViewScroll extends ViewPager {
    /**
     * Time between page turns, in milliseconds.
     */
    private static final long TIME_INTERVAL = 3000;

    private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
    private final Handler handler = new Handler();
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (imageViews.size() > 1) {
                // Wraps around: with 3 images, page 2 is followed by page 0.
                setCurrentItem((getCurrentItem() + 1) % imageViews.size());
            }
            // Reposts itself even when it did not turn, so the timer keeps running after images
            // arrive.
            handler.postDelayed(this, TIME_INTERVAL);
        }
    };

    public ImageViewScroll(Context context) {
        super(context);
    }

    public ImageViewScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The list is kept as given, not copied. Each ImageView must have no other parent, because
     * instantiateItem adds it to the pager.
     */
    public void setDate(ArrayList<ImageView> images) {
        imageViews = images;
        for (ImageView imageView : imageViews) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are the ImageViews themselves, so identity is the match.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(imageViews.get(position));
                return imageViews.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        restart();
    }

    private void restart() {
        // Removing first prevents two timers from running at once when this is called repeatedly.
        handler.removeCallbacks(scrollTask);
        // A view that is not yet attached is started later by onAttachedToWindow.
        if (isAttachedToWindow()) {
            handler.postDelayed(scrollTask, TIME_INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so it does not keep posting while the view is off screen.
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
