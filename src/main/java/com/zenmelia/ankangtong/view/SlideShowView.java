/*
 * Shows a list of image paths as pages of a ViewPager, with one dot per page. setImages rebuilds
 * the ImageView list that the adapter reads, the dot row and the autoplay timer, and the page
 * listener recolours the dots on each selection. A single Handler runnable advances the page and
 * reposts itself; it is cancelled on detach and rescheduled on attach and on each new image list.
 * requestBanners also adds a click handler to each page that opens FoundNewsActivity with that
 * banner's tid.
 */
package com.zenmelia.ankangtong.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.ankangtong.activity.FoundNewsActivity;
import com.zenmelia.ankangtong.bean.FounderBanner;

import java.util.ArrayList;

/**
 * 轮播图：images loaded from the server's file paths, one page each, with a dot per page, turning
 * every few seconds while shown. A tapped banner opens its article.
 */
public class SlideShowView extends FrameLayout {
    /**
     * A fixed server prefix; each path in the list is appended to it as given.
     */
    private static final String IMG_HEAD = "http://203.0.113.10:8888/ankangtong-manage/";
    private static final long TIME_INTERVAL = 4000;

    private final ViewPager viewPager;
    private final LinearLayout dotLayout;
    /**
     * Shared with the adapter, which serves these same views as its pages; index i is both page i
     * and dot i.
     */
    private final ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
    private final Handler handler = new Handler();
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    private final Runnable slideTask = new Runnable() {
        @Override
        public void run() {
            // Wraps with modulo: with 3 images, page 2 goes to 0; with 0 or 1 image nothing moves,
            // but the task still reposts.
            if (imageViews.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageViews.size());
            }
            handler.postDelayed(this, TIME_INTERVAL);
        }
    };

    public SlideShowView(Context context) {
        this(context, null);
    }

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dotLayout = new LinearLayout(context);
        LayoutParams dotParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotParams.bottomMargin = dp(8);
        addView(dotLayout, dotParams);
        // adapter is declared further down, but instance field initializers run before the
        // constructor body, so it is already set here.
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }
        });
    }

    /**
     * 发现页轮播：图片为 banner 的 url，点击打开该 banner 的详情
     */
    public void requestBanners(ArrayList<FounderBanner> banners) {
        ArrayList<String> urls = new ArrayList<String>();
        for (FounderBanner banner : banners) {
            urls.add(banner.getUrl());
        }
        setImages(urls);
        // setImages has just filled imageViews in banner order, so index i here is the page of
        // banner i.
        for (int i = 0; i < banners.size(); i++) {
            final String bannerId = banners.get(i).getTid() + "";
            imageViews.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), FoundNewsActivity.class);
                    intent.putExtra("BannerId", bannerId);
                    // FLAG_ACTIVITY_NEW_TASK allows the start even when the view's context is not
                    // an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }
            });
        }
    }

    /**
     * 产品详情的图片
     */
    public void setImgsForProductDetail(ArrayList<String> urls) {
        setImages(urls);
    }

    private void setImages(ArrayList<String> urls) {
        imageViews.clear();
        dotLayout.removeAllViews();
        for (String url : urls) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(IMG_HEAD + url, imageView, options);
            imageViews.add(imageView);
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = params.rightMargin = dp(3);
            dotLayout.addView(dot, params);
        }
        // Because getItemPosition returns POSITION_NONE, this drops the old pages and asks
        // instantiateItem for the new ones.
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
        showDot(0);
        restart();
    }

    private void showDot(int position) {
        for (int i = 0; i < dotLayout.getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            // The selected dot is opaque white; the rest are white at alpha 0x80, which is about
            // half.
            circle.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            dotLayout.getChildAt(i).setBackground(circle);
        }
    }

    private void restart() {
        // Removing first keeps at most one task pending, so repeated calls never make the pages
        // turn faster.
        handler.removeCallbacks(slideTask);
        // Not posted while detached; onAttachedToWindow calls restart again.
        if (isAttachedToWindow()) {
            handler.postDelayed(slideTask, TIME_INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the repost loop so that the handler keeps no task pending for a view that is off
        // screen.
        handler.removeCallbacks(slideTask);
        super.onDetachedFromWindow();
    }

    private int dp(int value) {
        // Truncates: dp(6) at density 2.75 is 16 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = imageViews.get(position);
            // The same ImageView object is added and returned, and isViewFromObject compares the
            // two by identity.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // pages are rebuilt on every new image list
            return POSITION_NONE;
        }
    };
}
