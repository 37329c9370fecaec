/*
 * Hosts the app's main screen: a five-button RadioGroup tab bar that swaps tagged fragments into
 * R.id.main_content, so later lookups by tag find them. Every tab change goes through onClick,
 * which records the shown tab in selectRadioButton, marks the button selected and replaces the
 * fragment through FragmentOperateUtil. For the Me tab, when the stored "islog" flag is false,
 * onClick instead opens the login screen and re-checks the previous tab. While resumed, the
 * activity is registered on the default EventBus and relays each event it handles to the tagged
 * fragment that consumes it. dispatchTouchEvent also forwards a short horizontal gesture to the
 * wish fragment while that tab is shown, and the back key must be pressed twice to finish.
 */
package com.zenmelia.ankangtong.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.zenmelia.ankangtong.AppSession;
import com.zenmelia.ankangtong.ApplicationConstant;
import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.appconfig.BtnTool;
import com.zenmelia.ankangtong.bean.ComeMessage;
import com.zenmelia.ankangtong.bean.MyError;
import com.zenmelia.ankangtong.bean.Netchan;
import com.zenmelia.ankangtong.bean.ProducttypelistEvent;
import com.zenmelia.ankangtong.bean.Updaeversioninfo;
import com.zenmelia.ankangtong.bean.UserInfoObject;
import com.zenmelia.ankangtong.bean.Wishlistevent;
import com.zenmelia.ankangtong.dialog.AbsDialog;
import com.zenmelia.ankangtong.login.LoginOrRegisterActivity;
import com.zenmelia.ankangtong.myinterface.BindingChoiceInterface;
import com.zenmelia.ankangtong.util.FragmentOperateUtil;
import com.zenmelia.ankangtong.utils.GetInfo;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.view.MyNewCalendarCard;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

// 主页面
public class MainActivity extends BaseActivity {
    private String TAG = MainActivity.class.getSimpleName();
    private RadioGroup tab_menu;
    /**
     * Set by the first back press and cleared by a delayed runnable 2500 ms later; a back press
     * while it is true finishes the activity.
     */
    private boolean isExit;
    // Tab Fragment
    private WishFragment wish;
    private FoundFragment found;
    private MineFragment mine;
    private ConcernFragment concern;
    private SmartFragment smart;
    private AbsDialog absDialog;

    private BindingChoiceInterface bindingChoiceInterface;
    /**
     * Id of the tab last actually shown. It starts at the concern tab so that a refused Me tap can
     * re-check it, and dispatchTouchEvent compares it with rbWish.
     */
    private int selectRadioButton = R.id.rbConcern;
    public ArrayList<String> list = new ArrayList<>();


    @Override
    protected void init() {
        // Publishes this instance in AppSession.main; onDestroy clears it only while it still
        // points here, so an older instance's teardown cannot unset a newer one.
        AppSession.main = this;
        isdispt = false;
        // The JPush registration ID is read only to be logged; it is not stored.
        String ss = JPushInterface.getRegistrationID(this);
        Log.e("RegistrationID", ss);
        initView();
    }

    public void setOnDialogClickListener(BindingChoiceInterface onDialogClickListener) {
        this.bindingChoiceInterface = onDialogClickListener;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.home_main;
    }

    public void initView() {
        Log.e(TAG, (!isFinishing()) + "initView-----------");
        // The stored rbWish flag is reset to false each time the view is built.
        SPUtil.saveboolean("rbWish", false);
        try {
            Log.e("style", "initView");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The first tab's fragment is placed directly with replace, not through goFragment, under
        // the tag that the tab switch and onEvent(ComeMessage) look up.
        concern = new ConcernFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_content, concern, ConcernFragment.TAG).commit();
        tab_menu = (RadioGroup) this.findViewById(R.id.tab_menu);
        BtnTool btnTool = new BtnTool();
        btnTool.setArrayList(tab_menu);
        // Every checked change goes through onClick, including those made by chektrue and by
        // re-checking after a refused login.
        tab_menu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                onClick(group, checkedId);
            }

        });

        // With the stored login flag set, ApplicationConstant's login step runs again at startup;
        // the config service starts either way.
        if (SPUtil.getBoolean("islog", false)) {
            ApplicationConstant.getApplicationConstant().loginMiao();
        }
        ApplicationConstant.getApplicationConstant().startConfigService();


    }

    /**
     * Routes first by button id, then by the button's tags: the plain tag is a short name used for
     * the second routing pass and the analytics event, and subgroupType is optional. Example:
     * checking rbWish sets selectRadioButton to rbWish and calls setselect(group, 0), which clears
     * all five children and selects child 0. It then marks the wish button selected and replaces
     * the content with WishFragment under tag "WishFragment".
     */
    private void onClick(final RadioGroup group, int id) {
        final RadioButton radioButton = (RadioButton) group.findViewById(id);
        final String name = (String) radioButton.getTag();
        String subgroupType = (String) radioButton.getTag(R.id.get_subgroupType);
        Log.i("onClick", name + id);
        switch (id) {
            case R.id.rbConcern:
                selectRadioButton = id;
                setselect(group, 0);
                radioButton.setSelected(true);
                goFragment(ConcernFragment.class, "ConcernFragment");
                break;
            case R.id.rbFound:
                selectRadioButton = id;
                setselect(group, 0);
                radioButton.setSelected(true);
                @SuppressWarnings("unused")
                Fragment fg = goFragment(FoundFragment.class, FoundFragment.TAG);
                break;
            case R.id.rbWish:
                selectRadioButton = id;
                setselect(group, 0);
                radioButton.setSelected(true);
                goFragment(WishFragment.class, "WishFragment");
                break;
            case R.id.rbSmart:
                selectRadioButton = id;
                setselect(group, 0);
                radioButton.setSelected(true);
                goFragment(SmartFragment.class, "SmartFragment");
                break;
            case R.id.rbMe:
                // jumpNet is false only while this branch decides between the fragment and the
                // login screen, and is true again on leaving it.
                jumpNet = false;
                if (SPUtil.getBoolean("islog", false)) {
                    selectRadioButton = id;
                    setselect(group, 0);
                    radioButton.setSelected(true);
                    goFragment(MineFragment.class, "MineFragment");
                } else {
                    // Not logged in: the login screen opens with com=main. Checking the previously
                    // shown tab again fires the listener for that id, so the bar and content
                    // return to that tab instead of staying on Me.
                    Map<String, String> map = new HashMap<>();
                    map.put("com", "main");
                    startActivity(LoginOrRegisterActivity.class, map);
                    ((RadioButton) group.findViewById(selectRadioButton))
                            .setChecked(true);
                }
                jumpNet = true;
                break;
            default:
                break;
        }
        // Second route by tag when subgroupType is "0": the names gx, fx, xy, kh and wd map to the
        // same five fragments as the id switch, and wd repeats the login check. If the id already
        // matched, the same fragment is requested again. Type "1" does nothing.
        if (subgroupType != null) {
            if (subgroupType.equals("0")) {
                if (name.equals("gx")) {
                    selectRadioButton = id;
                    setselect(group, 0);
                    radioButton.setSelected(true);
                    goFragment(ConcernFragment.class, "ConcernFragment");
                } else if (name.equals("fx")) {
                    selectRadioButton = id;
                    setselect(group, 0);
                    radioButton.setSelected(true);
                    @SuppressWarnings("unused")
                    Fragment fg1 = goFragment(FoundFragment.class, FoundFragment.TAG);
                } else if (name.equals("xy")) {
                    selectRadioButton = id;
                    setselect(group, 0);
                    radioButton.setSelected(true);
                    goFragment(WishFragment.class, "WishFragment");
                } else if (name.equals("kh")) {
                    selectRadioButton = id;
                    setselect(group, 0);
                    radioButton.setSelected(true);
                    goFragment(SmartFragment.class, "SmartFragment");
                } else if (name.equals("wd")) {
                    jumpNet = false;
                    if (SPUtil.getBoolean("islog", false)) {
                        selectRadioButton = id;
                        setselect(group, 0);
                        radioButton.setSelected(true);
                        goFragment(MineFragment.class, "MineFragment");
                    } else {
                        Map<String, String> map = new HashMap<>();
                        map.put("com", "main");
                        startActivity(LoginOrRegisterActivity.class, map);
                        ((RadioButton) group.findViewById(selectRadioButton))
                                .setChecked(true);
                    }
                    jumpNet = true;
                }
            } else if (subgroupType.equals("1")) {

            }
        }

        // An analytics event named by the button's tag, with value 0, is sent on every tab change.
        // rbConcern's selected state is then cleared whichever tab was chosen.
        MobclickAgent.onEventValue(this, name, null, 0);
        findViewById(R.id.rbConcern).setSelected(false);

    }

    /**
     * Replaces whatever is in main_content with an instance of cls under tag, passing no
     * arguments; the trailing true is handed to FragmentOperateUtil unchanged.
     */
    public Fragment goFragment(Class<? extends Fragment> cls, String tag) {
        return FragmentOperateUtil.replaceFragment(getSupportFragmentManager(),
                cls, R.id.main_content, tag, null, true);
    }

    /**
     * Same replacement as the overload above, but args are handed on for the new fragment.
     */
    public Fragment goFragment(Class<? extends Fragment> cls, String tag,
                               Bundle args) {
        return FragmentOperateUtil.replaceFragment(getSupportFragmentManager(),
                cls, R.id.main_content, tag, args, true);
    }

    /**
     * The handlers receive events only between onResume and onPause, while registered. Each
     * forwards to the fragment found by its tag, when that tab has been opened.
     */
    @Subscribe
    public void onEvent(Wishlistevent wishlistevent) {
        WishFragment wishFragment = (WishFragment) getSupportFragmentManager()
                .findFragmentByTag("WishFragment");
        if (wishFragment != null) {
            wishFragment.wishevent(wishlistevent);
        }
    }

    @Subscribe
    public void onEvent(ProducttypelistEvent producttypelistEvent) {
        // The product-type event goes to the same WishFragment as the wish-list event, through
        // wishlistevent instead of wishevent.
        WishFragment wishFragment = (WishFragment) getSupportFragmentManager()
                .findFragmentByTag("WishFragment");
        if (wishFragment != null) {
            wishFragment.wishlistevent(producttypelistEvent);
        }
    }

    @Subscribe
    public void onEvent(UserInfoObject userInfoObject) {
        // Calls MineFragment.onEvent directly, which writes the account fields into SPUtil;
        // nothing happens while the Me tab has never been shown.
        MineFragment mineFragment = (MineFragment) getSupportFragmentManager().findFragmentByTag("MineFragment");
        if (mineFragment != null) {
            mineFragment.onEvent(userInfoObject);
        }
    }

    @Subscribe
    public void onEvent(Updaeversioninfo upda) {
        // The update dialog appears only for a non-null, non-empty URL; the log line below runs
        // either way.
        if (upda.getUrl() != null && !upda.getUrl().isEmpty() && upda.getUrl().length() > 0) {

            GetInfo.showDialog(this, upda.getUrl());
        }
        Log.i("style", "upda" + upda.getUrl());

    }

    @Subscribe
    public void onEvent(MyError myError) {
        WishFragment wishFragment = (WishFragment) getSupportFragmentManager().findFragmentByTag("WishFragment");
        if (wishFragment != null) {
            wishFragment.onErrorEvent(myError);
        }
    }

    @Subscribe
    public void onEvent(Netchan netchan) {
        // Network-change events reach both the wish and the found fragment, each only if it has
        // been added.
        WishFragment wishFragment = (WishFragment) getSupportFragmentManager().findFragmentByTag("WishFragment");
        if (wishFragment != null) {
            wishFragment.onNetchan(netchan);
        }
        FoundFragment foundFragment = (FoundFragment) getSupportFragmentManager().findFragmentByTag(FoundFragment.TAG);
        if (foundFragment != null) {
            foundFragment.onNetchan(netchan);
        }
    }

    @Subscribe
    public void onEvent(ComeMessage comeMessage) {
        ConcernFragment concernFragment = (ConcernFragment) getSupportFragmentManager().findFragmentByTag("ConcernFragment");
        concernFragment.onEvent(comeMessage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getdata runs before registering: if the pushmess flag is set, the concern tab is checked
        // and the flag is cleared. Registering here pairs with unregistering in onPause. Any
        // AppSession.lr activity still open is finished whenever this screen resumes.
        getdata();
        EventBus.getDefault().register(this);
        if (AppSession.lr != null) {
            AppSession.lr.finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        // absDialog, when set, is dismissed in onPause, onStop and onDestroy alike.
        if (absDialog != null) {
            absDialog.dismiss();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (absDialog != null) {
            absDialog.dismiss();
        }
        // Clears MyNewCalendarCard's static clicked day along with this activity.
        MyNewCalendarCard.resetClickDay();
        if (AppSession.main == this) {
            AppSession.main = null;
        }
        Log.i("style", "MainonDestroy");
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (absDialog != null) {
            absDialog.dismiss();
        }
    }

    /**
     * Compares className with the top activity of the most recent task from
     * ActivityManager.getRunningTasks(1). It gives false for a null context, an empty name or an
     * empty task list.
     */
    private boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className))
            return false;
        boolean result = false;
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName())) {
                return true;
            }
        }
        return result;
    }

    /**
     * First back press arms isExit and shows a toast. A second press within 2500 ms finishes the
     * activity. Other keys keep their default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isExit) {
                isExit = true;
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                // The Handler is created on the UI thread, so the reset runs there. Example:
                // presses at 0 ms and 1800 ms exit; with presses at 0 ms and 3000 ms, the second
                // press only shows the toast again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isExit = false;
                    }
                }, 2500);
            } else {
                this.finish();
            }
            // Back is always consumed, so the default back handling never runs here.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clears the selected state of the first five children and selects child i, so the group needs
     * at least five children and i must be 0 to 4. Selected is the view state, separate from which
     * button the RadioGroup has checked.
     */
    public void setselect(RadioGroup group, int i) {
        group.getChildAt(0).setSelected(false);
        group.getChildAt(1).setSelected(false);
        group.getChildAt(2).setSelected(false);
        group.getChildAt(3).setSelected(false);
        group.getChildAt(4).setSelected(false);
        group.getChildAt(i).setSelected(true);

    }

    /**
     * RadioGroup.check fires the change listener only when the checked id changes, so this shows
     * the concern fragment only if another tab was checked.
     */
    public void chektrue() {
        tab_menu.check(R.id.rbConcern);
    }

    public void getdata() {
        Log.i("style", "maingetdaa");
        if (SPUtil.getBoolean("pushmess")) {
            chektrue();
            SPUtil.saveboolean("pushmess", false);

        }
    }

    /**
     * sX and sY hold the ACTION_DOWN point and mX and mY the latest move; mar marks a gesture
     * already being forwarded to the wish fragment.
     */
    public float sX, sY, mX, mY, eX, eY;
    boolean mar = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled;
        // Touches lower than AppSession.Hei minus the tab bar height count as tab-bar touches and
        // pass straight through. Example: with Hei 1920 and a 150 px bar, y 1800 passes through,
        // while y 1000 goes to the gesture check.
        if (AppSession.Hei - tab_menu.getHeight() < event.getY()) {
            handled = super.dispatchTouchEvent(event);
        } else {
            ii("dispatchTouchEvent:" + event.getX() + " " + event.getY());

            // Only while the wish tab is the shown one; the wish fragment is looked up again for
            // each event.
            if (selectRadioButton == R.id.rbWish) {
                WishFragment wishFragment = (WishFragment) getSupportFragmentManager().findFragmentByTag("WishFragment");
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Each down resets mar and is always forwarded, so the fragment sees the
                        // start of every gesture.
                        mar = false;
                        sX = event.getX();
                        sY = event.getY();
                        wishFragment.ontouformar(event);
                        break;
                    case MotionEvent.ACTION_MOVE:

                        // Example: down at x 300, y 500, then a move to x 290, y 505 gives dx -10
                        // and dy 5, which pass, so mar is set and later moves are forwarded
                        // whatever their direction. A first move to x 270 (dx -30) does not start
                        // forwarding.
                        mX = event.getX();
                        mY = event.getY();
                        // a short leftward, nearly horizontal move starts forwarding to the wish list
                        if ((mX - sX < 0 && -20 < mX - sX && Math.abs(mY - sY) < 10) || mar) {
                            Log.i("style", "mx=" + Math.abs(mX - sX) + "mx=" + Math.abs(mY - sY));
                            mar = true;
                            wishFragment.ontouformar(event);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // For a forwarded gesture, the release goes only to the wish fragment;
                        // returning true skips normal dispatch, so the views below never see it.
                        if (mar) {
                            wishFragment.ontouformar(event);
                            return true;
                        }
                        break;
                }
            }

            handled = super.dispatchTouchEvent(event);
        }
        return handled;
    }

}
