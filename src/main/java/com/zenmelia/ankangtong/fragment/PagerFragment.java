/*
 * Shows one page of articles in a pull-to-refresh list, with a banner slideshow header only on the
 * page whose position argument is 0. Requests go out through BaseAsyncTask with an InterfaceFinals
 * code, and onSuccess, onFail and onCancel switch on that code to update the list, the banner and
 * a local SQLite database named foundtype-db. The first successful article load is copied into
 * that database through mHandler, and banners are cached on every fetch. The cache refills the
 * list on failure or when page 0 first appears, and getData opens the database that the callbacks
 * and the cache methods rely on.
 */
package com.zenmelia.ankangtong.fragment;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.ankangtong.BaseFragment;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.activity.FoundNewsActivity;
import com.zenmelia.ankangtong.activity.NetNullActivity;
import com.zenmelia.ankangtong.adapter.FoundItemAdapter;
import com.zenmelia.ankangtong.bean.BaseModel;
import com.zenmelia.ankangtong.bean.FoundArticleItem;
import com.zenmelia.ankangtong.bean.FounderBanner;
import com.zenmelia.ankangtong.finals.InterfaceFinals;
import com.zenmelia.ankangtong.net.BaseAsyncTask;
import com.zenmelia.ankangtong.utils.DaoMaster;
import com.zenmelia.ankangtong.utils.DaoSession;
import com.zenmelia.ankangtong.utils.FoundArticleItemDao;
import com.zenmelia.ankangtong.utils.FounderBannerDao;
import com.zenmelia.ankangtong.view.PullToRefreshView;
import com.zenmelia.ankangtong.view.SlideShowView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PagerFragment extends BaseFragment implements
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener{
    /**
     * Intent extra key under which onItemClick passes the tapped article's tid to
     * FoundNewsActivity.
     */
    public static final String ARTICLE_ID = "ArticleId";
    /**
     * Argument key for this page's position; position 0 gets the banner header and the startup
     * cache load.
     */
    public static final String ARG_POSITION = "position";
    /**
     * Argument key for the serializable article list that becomes contentList and is changed in
     * place.
     */
    public static final String ARG_LIST = "lists";
    private static final String TAG = "PagerFragment";
    private LinearLayout page_view;
    private SlideShowView bannerView;
    private PullToRefreshView pulllist;
    private ListView listView;
    private TextView nodata;
    private FoundItemAdapter adapter;
    /**
     * Article type shown on this page; null or "1" means all articles, both when reading and when
     * writing the cache.
     */
    private String typeId;
    private int index;
    private ArrayList<FoundArticleItem> contentList;
    /**
     * Stays 0 until the first successful article list arrives, then becomes 1; it gates the
     * one-time cache write and the startup cache load in getData.
     */
    private int comesize=0;
    
    private LinearLayout banner;
    /**
     * Zero-based page number sent as nextPage; a header pull resets it to 0 and a footer pull adds
     * one.
     */
    private int page=0;
    
    public PagerFragment(int mLayoutId) {
        super(mLayoutId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must have been set before onCreate, since the constructor passes only the
        // layout id and nothing here checks for null.
        index = getArguments().getInt(ARG_POSITION);
        contentList=(ArrayList<FoundArticleItem>) getArguments().getSerializable(ARG_LIST);

    }

    @Override
    public void onDestroy() {
        // Drops any pending cache-write message so the handler cannot write after the database
        // below is closed.
        mHandler.removeCallbacksAndMessages(null);
        if(db!=null&&db.isOpen()){
            db.close();
        }
        super.onDestroy();
    }

    @Override
    protected void getData() {
        
        // 数据库
        if(db!=null&&db.isOpen()){
            db.close();
        }
        // Reopens the database on each getData call, after closing any earlier connection, and
        // rebuilds the session and both DAOs from it.
        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(getActivity(),"foundtype-db",null);
        db = devOpenHelper.getWritableDatabase();
        daoMaster=new DaoMaster(db);
        daoSession=daoMaster.newSession();
        founderBannerDao = daoSession.getFounderBannerDao();
        founArticleItemDao = daoSession.getFoundArticleItemDao();
        // Cached banners from the last successful fetch are shown at once, before the network
        // answers.
        if(founderBannerDao.queryBuilder().list().size()>0){
        	for(int i=0;i<founderBannerDao.queryBuilder().list().size();i++){
        		 com.zenmelia.ankangtong.utils.FounderBanner foundb= founderBannerDao.queryBuilder().list().get(i);
        		 // Converts each stored row into the bean class of the same simple name, which is
        		 // what SlideShowView takes.
        		 banners.add(new FounderBanner(foundb.getTid(),
        				 foundb.getCreateTime(), foundb.getTitle(), foundb.getWatchCount(), 
 	    				 foundb.getUrl(), foundb.getContent(), foundb.getUrl2(), foundb.getShareUrl()));
        	}
        if(banners.size()>0){
            bannerView.requestBanners(banners);
        }
        }
        
        // Only page 0, and only before any successful load, starts from cached articles.
        if(index==0&&comesize==0){
            huancunData();
        }
    }

    @Override
    protected void findView() {
     	pulllist = (PullToRefreshView) rootView.findViewById(R.id.found_pullrefresh);
 		nodata=(TextView) rootView.findViewById(R.id.nodata);
 		pulllist.setOnHeaderRefreshListener(this);
 		pulllist.setOnFooterRefreshListener(this);
         listView=(ListView) rootView.findViewById(R.id.fount_content_list);
         listView.setOnItemClickListener(this);
         Log.i(TAG, "index="+index);
         
         banner = (LinearLayout) LayoutInflater.from(getContext())
                 .inflate(R.layout.found_banner, null);
         page_view = (LinearLayout) LayoutInflater.from(getContext())
                 .inflate(R.layout.page_headview, null);
         bannerView = (SlideShowView) banner.findViewById(R.id.slideshowView);

         // Headers go in before setAdapter, and their order matters: page_view comes first, then
         // the banner, and onItemClick subtracts the header count from each position.
         listView.addHeaderView(page_view);
         if(index==0){
             findBannerList();//轮播
           listView.addHeaderView(banner);
         }
         Log.i(TAG, "clis="+contentList.size());
         // The adapter gets the same contentList instance, so the in-place clears and adds
         // elsewhere show up after notifyDataSetChanged.
         adapter = new FoundItemAdapter(getActivity(), contentList);
         listView.setAdapter(adapter);
    }

    @Override
    protected void refreshView() {

    }

    @Override
    public void onSuccess(BaseModel res) {
        Log.i(TAG, "onSuccess");
        // an answer that comes after onDestroy finds the database closed
        if (!db.isOpen()) {
            return;
        }
        // Both article request codes share one branch because either answer replaces the same
        // list.
        switch (res.getInfCode()) {
        case InterfaceFinals.FOUNT_NEWS_LIST_REQUEST:
        case InterfaceFinals.FOUNT_NEWS_BY_TYPEID:
            ArrayList<FoundArticleItem> foundArticleInfo = (ArrayList<FoundArticleItem>) res.getObject();
            // An empty answer leaves the old items in place; a non-empty one replaces them all,
            // even on a footer load of a later page.
            if (!foundArticleInfo.isEmpty()) {
            	contentList.clear();
                contentList.addAll(foundArticleInfo);
            }
            // For example, an empty first answer with an empty argument list shows the nodata
            // text, while an empty answer after earlier items keeps it hidden.
            if(contentList.size()>0){
            	nodata.setVisibility(View.GONE);
            }else{
            	nodata.setVisibility(View.VISIBLE);
            }
            adapter.setContentList(contentList);
            adapter.notifyDataSetChanged();// 刷新列表
            Log.i(TAG, "typeId="+typeId);
            // Only the first successful load is cached; the write is posted to mHandler so it runs
            // in a later pass of the handler's looper, after this callback returns.
            if(comesize==0){
            	Log.i(TAG, "数据库保存");
            	comesize++;
            	mHandler.obtainMessage().sendToTarget();
            }


            break;
        
        case InterfaceFinals.FOUNT_BANNER:
             ArrayList<FounderBanner> banners = (ArrayList<FounderBanner>) res.getObject();
             bannerView.requestBanners(banners);
             // The banner cache is replaced wholesale: all rows are deleted, then each banner is
             // inserted with a null id so the database assigns one.
             founderBannerDao.deleteAll();
             for(int i=0;i<banners.size();i++){
            	 FounderBanner foundb=banners.get(i);
             founderBannerDao.insertOrReplace(new com.zenmelia.ankangtong.utils.FounderBanner(null,
     				foundb.getTid(),foundb.getCreateTime(), foundb.getTitle(), foundb.getWatchCount(), 
     				foundb.getUrl(), foundb.getContent(), foundb.getUrl2(), foundb.getShareUrl()));
             }
            break;
        }
        // Both refresh indicators stop whatever the request code.
        refreshComplete();

    }

    @Override
    public void onFail(BaseModel res) {
        Log.i(TAG, "onFail");
        // A failure is handled exactly like a cancel.
        onCancel(res);
    }

    @Override
    public void onCancel(BaseModel res) {
        super.onCancel(res);
        // Same closed-database guard as in onSuccess.
        if (!db.isOpen()) {
            return;
        }
        Log.i(TAG, "onFail");
        pulllist.onHeaderRefreshComplete();
        pulllist.onFooterRefreshComplete();
        switch (res.getInfCode()) {
        case InterfaceFinals.FOUNT_NEWS_LIST_REQUEST:
        case InterfaceFinals.FOUNT_NEWS_BY_TYPEID:
            Log.i(TAG, "typeId="+getTypeId());
            // A failed article request falls back to the cached rows for the current type; a
            // failed banner request only stops the indicators.
            huancunData();
            break;
        }
    }


    /**
     * Cached rows read by huancunData, held in the DAO entity class rather than the bean.
     */
    List<com.zenmelia.ankangtong.utils.FoundArticleItem> foundArticles;
    private FounderBannerDao founderBannerDao;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private SQLiteDatabase db;
	private FoundArticleItemDao founArticleItemDao;
	/**
	 * Banner beans built from the cache in getData.
	 */
	ArrayList<FounderBanner> banners=new ArrayList<FounderBanner>(0);
    
    /**
     * Fills contentList from the article cache: typeId "3" reads only rows whose TypeId is "3",
     * while null or "1" reads every row. If nothing matches, the list and the nodata text stay as
     * they were.
     */
    public void huancunData() {
     if(typeId!=null&&!typeId.equals("1")){
         foundArticles = founArticleItemDao.queryBuilder().where(FoundArticleItemDao.Properties.TypeId.eq(typeId)).list();
     }else{
         foundArticles = founArticleItemDao.queryBuilder().list();
     }
      if(foundArticles.size()>0){
       Log.i(TAG, "typeId="+getTypeId()+
           "size="+foundArticles.size());
       contentList.clear();
     for(int i=0;i<foundArticles.size();i++){
         com.zenmelia.ankangtong.utils.FoundArticleItem foundart=foundArticles.get(i);
         // Tid, watch count and point flag are narrowed to int for the bean; values beyond the int
         // range would wrap.
         contentList.add(new FoundArticleItem((int)foundart.getTid(),foundart.getCreateTime() ,
                 foundart.getTitle(),foundart.getContent(), foundart.getPublishTime(),
                 foundart.getUrl(), (int)foundart.getWatchCount(),foundart.getRemark(),
                 foundart.getShareUrl(), foundart.getKeyWord(),
                 foundart.getPublishTimeStr(), (int)foundart.getIspoint(),foundart.getTag()));
     }
     if(contentList.size()>0){
     	nodata.setVisibility(View.GONE);
     }else{
     	nodata.setVisibility(View.VISIBLE);
     }
     adapter.notifyDataSetChanged();// 刷新列表
      }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
    	// A footer pull asks for the next page; typeId stays as last requested.
    	page++;
        findArticleListByType(typeId, false);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A header pull restarts from page 0 and, on page 0, also refetches the banners.
        page=0;
        findArticleListByType(typeId, false);
        if(index==0){
            findBannerList();//轮播
          }
    }
    
    /**
     * Sends an article request and remembers typeId for later pulls and for the cache. A null or
     * empty typeId uses the all-articles code with no typeId parameter; otherwise the by-type code
     * carries it. Page 2 sends nextPage "2", always with a pageSize of "30".
     */
    public void findArticleListByType(String typeId, boolean isShowDialog) {
        this.typeId=typeId;
        Type t = new TypeToken<BaseModel<ArrayList<FoundArticleItem>>>() {}
                .getType();
        // 查询文章
        BaseAsyncTask<ArrayList<FoundArticleItem>> task;
        HashMap<String, String> datas = new HashMap<String, String>();
        if (TextUtils.isEmpty(typeId)) {
            task = new BaseAsyncTask<ArrayList<FoundArticleItem>>(
                    this, t, InterfaceFinals.FOUNT_NEWS_LIST_REQUEST,isShowDialog);
        } else {
            task = new BaseAsyncTask<ArrayList<FoundArticleItem>>(
                    this, t, InterfaceFinals.FOUNT_NEWS_BY_TYPEID,isShowDialog);
            datas.put("typeId", typeId);
        }
        datas.put("nextPage", page+"");
        datas.put("pageSize", "30");
        task.execute(datas);
    }
    
    public void findBannerList() {
        Type t = new TypeToken<BaseModel<ArrayList<FounderBanner>>>() {}
                .getType();
        BaseAsyncTask<ArrayList<FounderBanner>> task = new BaseAsyncTask<ArrayList<FounderBanner>>(
                this, t, InterfaceFinals.FOUNT_BANNER,false);
        HashMap<String, String> datas = new HashMap<String, String>();
        // The banner request sends no parameters.
        task.execute(datas);
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeId() {
        return typeId;
    }


    public void refreshComplete() {
        pulllist.onHeaderRefreshComplete();
        pulllist.onFooterRefreshComplete();;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
       // A network type of 0 opens NetNullActivity instead of the article.
       if(getNetworkType()==0){
        startActivity(new Intent(getActivity(), NetNullActivity.class));
    }else {
      Intent intent = new Intent(getContext(),
              FoundNewsActivity.class);
     int tId=0;
     // ListView positions count header rows first: on page 0 with two headers, position 2 maps to
     // contentList index 0.
     if(listView.getHeaderViewsCount()>0){
         Log.i(TAG, "head="+position);
         // a tap on a header view has no article behind it
         if(position<listView.getHeaderViewsCount()){
             return;
         }
         tId=contentList.get(position-listView.getHeaderViewsCount()).getTid();
     }else{
         Log.i(TAG, "nohead="+position);
         tId=contentList.get(position).getTid();
     }
      intent.putExtra(ARTICLE_ID, tId);
      startActivity(intent);
    }
    }
 
    /**
     * Runs the one-time cache write posted from onSuccess on the handler's looper. Only the
     * all-articles list (typeId null or "1") is stored, after every old row is deleted. Pages of
     * other types are therefore read back in huancunData only through rows written from that list.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
         if(typeId==null||typeId.equals("1")){ 
            founArticleItemDao.deleteAll();
            for(int i=0;i<contentList.size();i++){
                FoundArticleItem foundart=contentList.get(i);
               // The article's type tid fills the last column when the item carries one, so
               // huancunData can later filter by it; otherwise that column is null.
               if(foundart!=null&&foundart.getType()!=null&&foundart.getType().getTid()!=null){
                Log.i(TAG, "intid="+foundart.getType().getTid());
                founArticleItemDao.insert(new com.zenmelia.ankangtong.utils.FoundArticleItem(null,
                        foundart.getTid(),foundart.getCreateTime(), foundart.getTitle(), foundart.getContent(), foundart.getPublishTime(), foundart.getUrl(), foundart.getWatchCount(),
                        foundart.getRemark(), foundart.getShareUrl(), foundart.getKeyWord(), foundart.getPublishTimeStr(), foundart.getIspoint(), foundart.getTag(),
                        foundart.getType().getTid())) ;  
               }else{
                founArticleItemDao.insert(new com.zenmelia.ankangtong.utils.FoundArticleItem(null,
                           foundart.getTid(),foundart.getCreateTime(), foundart.getTitle(), foundart.getContent(), foundart.getPublishTime(), foundart.getUrl(), foundart.getWatchCount(),
                           foundart.getRemark(), foundart.getShareUrl(), foundart.getKeyWord(), foundart.getPublishTimeStr(), foundart.getIspoint(), foundart.getTag(),
                           null)) ;  
               }
            }        
         }
        };
    };
}
