/*
 * Builds a tabbed article pager whose first tab is a built-in entry with tid "1" and whose other
 * tabs come from a server request. Tab types are cached in a local database so that findView can
 * build tabs from the cache before the request returns. When the reply arrives, onSuccess rebuilds
 * the tab list, rewrites the cache, refreshes the pager and tab strip, and asks the current page
 * to load with a null type. On a page change the selected page fragment either starts its own load
 * or only receives the tab's type id. The database opened in findView is closed and set to null in
 * onDestroy, so a later findView reopens it.
 */
package com.zenmelia.ankangtong.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.ankangtong.BaseFragment;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.adapter.FoundPagerAdapter;
import com.zenmelia.ankangtong.bean.BaseModel;
import com.zenmelia.ankangtong.bean.FoundArticleItem;
import com.zenmelia.ankangtong.bean.FoundArticleType;
import com.zenmelia.ankangtong.bean.Netchan;
import com.zenmelia.ankangtong.fragment.PagerFragment;
import com.zenmelia.ankangtong.net.BaseAsyncTask;
import com.zenmelia.ankangtong.utils.DaoMaster;
import com.zenmelia.ankangtong.utils.DaoSession;
import com.zenmelia.ankangtong.utils.ProductCategory;
import com.zenmelia.ankangtong.utils.ProductCategoryDao;
import com.zenmelia.ankangtong.view.PagerSlidingTabStrip;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The fragment passes its layout id to BaseFragment through the no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class FoundFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = FoundFragment.class.getSimpleName();
    private ViewPager found_pager;
    private PagerSlidingTabStrip found_tabs;

    private ArrayList<FoundArticleType> typeList;
    private ArrayList<ArrayList<FoundArticleItem>> allContentList;//存放所有分页的内容

    private int selectedPage = 0;//当前显示页

    private FragmentManager manager;
    private FoundPagerAdapter adapter;

    //数据库
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private SQLiteDatabase db;
    /**
     * Cache of tab types; onSuccess deletes all rows and writes the current tab list back into it.
     */
    private ProductCategoryDao productCateDao;


    private LinearLayout ll_serch;

    public FoundFragment() {
        super(R.layout.found_fragment);
    }

    @Override
    protected void getData() {
        requestTabList();
    }

    @Override
    protected void findView() {
        // Opens the database only when none is open, so rerunning findView through onNetchan
        // reuses the existing connection.
        if (db == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(getActivity(), "foundtype-db", null);
            db = helper.getWritableDatabase();
            daoMaster = new DaoMaster(db);
            daoSession = daoMaster.newSession();
            productCateDao = daoSession.getProductCategoryDao();
        }

        tv_title.setText(R.string.title_found);
        ll_serch = (LinearLayout) findViewById(R.id.ll_search);
        ll_serch.setVisibility(View.VISIBLE);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);
        found_pager = (ViewPager) findViewById(R.id.found_pager);
        found_tabs = (PagerSlidingTabStrip) findViewById(R.id.tab_pager);
        found_tabs.setSelected(true);

        // A fresh tab list always starts with the built-in tab at index 0, so the pager has at
        // least one page before any data arrives.
        typeList = new ArrayList<FoundArticleType>();

        FoundArticleType type = new FoundArticleType();
        type.setTypeName(getResources().getString(R.string.all_tab));
        type.setTid("1");
        type.setOrderName("1");
        type.setStatus("1");
        typeList.add(type);

        /*加载本地数据*/
        if (productCateDao.queryBuilder().list().size() > 0) {
            // Starts at 1 and so skips the first cached row, since onSuccess also caches the
            // built-in tab and this method has already added that tab above.
            for (int i = 1; i < productCateDao.queryBuilder().list().size(); i++) {
                ProductCategory productCategory = productCateDao.queryBuilder().list().get(i);
                typeList.add(new FoundArticleType(productCategory.getTid() + "", productCategory.getOrderName(), productCategory.getTypeName(), "1"));
            }
        }

        // Keeps one content list per tab, so allContentList and typeList stay the same length and
        // index i in one matches index i in the other.
        allContentList = new ArrayList<ArrayList<FoundArticleItem>>();
        if (typeList.size() > 0) {
            for (int i = 0; i < typeList.size(); i++) {
                ArrayList<FoundArticleItem> subContentList = new ArrayList<FoundArticleItem>();
                allContentList.add(subContentList);
            }
        }
        manager = getChildFragmentManager();
        adapter = new FoundPagerAdapter(manager, allContentList, typeList);
        found_pager.setAdapter(adapter);
        found_tabs.setViewPager(found_pager);
        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int index) {
                selectedPage = index;
                // An empty content list for the chosen tab makes the page fragment load articles
                // for that tab's tid; otherwise it only receives the tid.
                if (allContentList.get(index) == null
                        || allContentList.get(index).size() == 0) {
                    Log.i(TAG, "请求了列表");
                    // instantiateItem is used to get the page fragment for this index from the
                    // pager adapter so that methods can be called on it.
                    PagerFragment pagerFragment = (PagerFragment) found_pager.getAdapter().instantiateItem(found_pager, index);
                    pagerFragment.findArticleListByType(typeList.get(index).getTid(), true);
                } else {
                    Log.i(TAG, "没有请求了列表");
                    PagerFragment pagerFragment = (PagerFragment) found_pager.getAdapter().instantiateItem(found_pager, selectedPage);
                    pagerFragment.setTypeId(typeList.get(selectedPage).getTid());
                }

            }
        };

        found_tabs.setOnPageChangeListener(listener);
    }

    @Override
    protected void refreshView() {
    }

    /**
     * Runs the whole setup again, reusing the open database and reissuing the tab request.
     */
    public void onNetchan(Netchan netchan) {
        findView();
        getData();
        refreshView();
    }

    @Override
    public void onSuccess(BaseModel res) {
        switch (res.getInfCode()) {
            case 0:
                ArrayList<FoundArticleType> types = (ArrayList<FoundArticleType>) res.getObject();
                // The list always contains the built-in tab after findView, so this branch
                // rebuilds it as that tab followed by the server's tabs.
                if (!typeList.isEmpty()) {
                    typeList.clear();
                    FoundArticleType type = new FoundArticleType();
                    type.setTypeName(getResources().getString(R.string.all_tab));
                    type.setTid("1");
                    type.setOrderName("1");
                    type.setStatus("1");
                    typeList.add(type);

                    typeList.addAll(types);
                }

                // Content lists are rebuilt empty, one per tab, keeping them aligned with the new
                // tab list.
                allContentList.clear();

                // Clearing first makes the cache hold exactly the tabs of this reply, including
                // the built-in tab with tid "1".
                productCateDao.deleteAll();

                for (int i = 0; i < typeList.size(); i++) {
                    ArrayList<FoundArticleItem> subPicList = new ArrayList<FoundArticleItem>();
                    allContentList.add(subPicList);
                    Log.i(TAG, "i=" + i + typeList.get(i).getTypeName());
                    /*添加数据*/
                    productCateDao.insertOrReplace(new ProductCategory(Integer.valueOf(typeList.get(i).getTid()), typeList.get(i).getOrderName(), typeList.get(i).getTypeName()));

                }

                adapter.notifyDataSetChanged();
                found_tabs.notifyDataSetChanged();
                // Loads the page at selectedPage with a null type, whichever tab index it is.
                PagerFragment pagerFragment = (PagerFragment) found_pager.getAdapter().instantiateItem(found_pager, selectedPage);
                pagerFragment.setTypeId(null);
                pagerFragment.findArticleListByType(null, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                startActivity(new Intent(getActivity(), NewSearchActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (db != null) {
            db.close();
            // Setting db to null lets a later findView reopen the database.
            db = null;
        }
    }

    private void requestTabList() {

        Type t = new TypeToken<BaseModel<ArrayList<FoundArticleType>>>() {
        }.getType();
        // The third argument is 0, the only info code onSuccess acts on; the parameter map is sent
        // empty.
        BaseAsyncTask<ArrayList<FoundArticleType>> task = new BaseAsyncTask<>(this, t, 0, false);
        HashMap<String, String> datas = new HashMap<String, String>();
        task.execute(datas);
    }
}
