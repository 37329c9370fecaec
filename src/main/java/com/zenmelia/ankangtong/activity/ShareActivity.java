/*
 * Shows a share preview built from the ShareObj passed as the "data" extra: its title, and its
 * image fetched from the server prefix plus the object's image path, cropped to a square. init
 * reads the extra, binds the views, attaches the click handlers and fills the views, in that
 * order, because filling needs both the object and the views. Tapping the edit area focuses the
 * text field and opens the keyboard. Tapping share posts a ShareSnObj with the composed text on
 * EventBus for a subscriber to act on, then closes the screen.
 */
package com.zenmelia.ankangtong.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.bean.ShareObj;
import com.zenmelia.ankangtong.bean.ShareSnObj;
import com.zenmelia.ankangtong.finals.OtherFinals;

import org.greenrobot.eventbus.EventBus;

public class ShareActivity extends BaseActivity implements View.OnClickListener {

    private View editroom;
    private EditText edittext;
    private ImageView shareimg;
    private TextView sharetitle;
    private TextView sharebutton;
    private ShareObj shareObj;

    @Override
    protected void init() {
        // getData must run before initView, which reads shareObj, and findView must run before
        // setListener and initView, which use the bound views.
        getData();
        findView();
        setListener();
        initView();
    }


    @Override
    public void displayImage(final ImageView imageView, String logoPath) {
        // initView passes the prefix plus the image path, so an empty image path makes the
        // argument equal the bare prefix and no load starts; the view then keeps whatever the
        // layout gave it.
        if (!logoPath.equals("http://203.0.113.10:8888/app-manage/")) {
            // 使用DisplayImageOptions.Builder()创建DisplayImageOptions
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).resetViewBeforeLoading(true)
                    .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheInMemory(true)
                    .showImageForEmptyUri(R.mipmap.loadingimg).showImageOnLoading(R.mipmap.loadingimg)
                    .showImageOnFail(R.mipmap.loadingimg).build();
            // loadImage hands back the bitmap instead of binding it to the view, so the callback
            // can crop it before calling setImageBitmap. The empty callbacks leave the view
            // untouched on start, failure or cancel.
            ImageLoader.getInstance().loadImage(logoPath, options,
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri,
                                                      View view, Bitmap loadedImage) {
                            // 裁剪为正方形
                            int size = Math.min(loadedImage.getWidth(), loadedImage.getHeight());
                            // The square is taken from the top-left corner: an 800x600 image gives
                            // size 600, keeping columns 0 to 599 and every row, so the right 200
                            // columns are dropped.
                            imageView.setImageBitmap(Bitmap.createBitmap(loadedImage, 0, 0, size, size));
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri,
                                                       View view) {

                        }
                    });
        }
    }

    private void initView() {
        sharetitle.setText(shareObj.getTitle());
        displayImage(shareimg, "http://203.0.113.10:8888/app-manage/" + shareObj.getImageUrl());
    }

    private void getData() {
        shareObj = (ShareObj) getIntent().getSerializableExtra("data");
    }

    private void setListener() {
        editroom.setOnClickListener(this);
        sharebutton.setOnClickListener(this);
    }

    private void findView() {
        editroom = getViewById(R.id.editroom);
        edittext = (EditText) getViewById(R.id.edittext);
        shareimg = (ImageView) getViewById(R.id.shareimg);
        sharetitle = (TextView) getViewById(R.id.sharetitle);
        sharebutton = (TextView) getViewById(R.id.sharebutton);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_share;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.editroom:
                // The field is made focusable in both modes before requestFocus, and it is focused
                // before showSoftInput, because the input method opens for the view that holds
                // focus.
                edittext.setFocusable(true);
                edittext.setFocusableInTouchMode(true);
                edittext.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) edittext
                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(edittext, 0);
                break;
            case R.id.sharebutton:
                // The shared text is the title, two tabs, the user's text, then the link. A space
                // separates the user's text from the link; a complete address is used as is.
                String url = shareObj.getUrl();
                EventBus.getDefault().post(new ShareSnObj(shareObj.getTitle() + "\t\t" + edittext.getText().toString() + " " + (url != null && url.startsWith("http") ? url : "http://203.0.113.10:8888/app-manage/" + url)));
                // finish only schedules the close, so the log step below still runs during this
                // same click.
                finish();
                // This logs the file name after the last "/". If the path has no "/", lastIndexOf
                // gives -1, and -1 + 1 = 0 keeps the whole string. A share without an image logs nothing.
                if (shareObj.getImageUrl() != null) {
                    Log.i("style", OtherFinals.DIR_IMG + shareObj.getImageUrl().substring(shareObj.getImageUrl().lastIndexOf("/") + 1));
                }
                break;
        }
    }

}
