/*
 * On start, init sets the title and shows the left header area, then finds the text view. It
 * registers the activity on the default EventBus and asks ApiClient for the about-us content. The
 * Aboutus event that arrives in onEvent fills the text, and onDestroy unregisters from the bus.
 */
package com.zenmelia.ankangtong.mine;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.Aboutus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 关于我们：显示服务器返回的介绍内容（HTML）。
 */
public class AboutUsActivity extends BaseActivity {
    private TextView mContent;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void init() {
        setTitle(R.string.about_us_title);
        ll_left.setVisibility(View.VISIBLE);
        mContent = (TextView) getViewById(R.id.about_us_content);
        // Registering before the request is sent lets a reply posted at any later point reach this
        // subscriber.
        EventBus.getDefault().register(this);
        ApiClient.getaboutus();
    }

    @Subscribe
    public void onEvent(Aboutus aboutus) {
        // The text is rendered from HTML markup into styled text, and the view must only be
        // touched on the main thread.
        mContent.setText(Html.fromHtml(aboutus.getContent()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering to, and holding on to, a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
