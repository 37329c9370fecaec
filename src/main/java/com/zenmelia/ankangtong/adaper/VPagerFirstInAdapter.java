/*
 * Backs a pager of full-screen pictures built from the drawable resource ids in the list. While
 * the stored isFirst flag reads false, each page starts a three-second zoom around its centre. A
 * click on the last page, when a listener is set, stores isFirst as false and then calls the
 * listener with a null view and that page's position.
 */
package com.zenmelia.ankangtong.adaper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.zenmelia.ankangtong.utils.SPUtil;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

/**
 * viewpager适配器
 */
public class VPagerFirstInAdapter extends BasePagerAdapter<Integer> {


    public VPagerFirstInAdapter(Context context, ArrayList<Integer> list) {
        super(context, list, -1);
    }


    @Override
    public Object instantiateItem(ViewGroup container,
                                  final int position) {
        View view;
        view = CreateImageView(mList.get(position));
        // Scales from 1.0 to 1.2 on both axes around the point at half width and half height, and
        // setFillAfter keeps the page at 1.2 after the 3000 ms run.
        if (!SPUtil.getBoolean("isFirst")) {
            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.2f, 1f,
                    1.2f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(3000);
            scaleAnimation.setFillAfter(true);
            view.startAnimation(scaleAnimation);
        }

        // Only the last page gets a click listener; with 4 ids, for example, that is position 3.
        if (getCount() - 1 == position) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        SPUtil.saveboolean("isFirst", false);
                        listener.onCustomerListener(null, position);
                    }
                }
            });
        }
        container.addView(view);
        return view;
    }

    /**
     * Builds the page view for one resource id, filling the container and cropping to the centre.
     */
    private GifImageView CreateImageView(int im) {
        GifImageView gifImageView = new GifImageView(mContext);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        gifImageView.setLayoutParams(params);
        gifImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        gifImageView.setImageResource(im);
        return gifImageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        super.destroyItem(container, position, object);
    }

}
