/*
 * Builds one database session that owns seven greenDAO DAO objects, each bound to its own copy of
 * a shared table configuration with an identity scope of the requested type. The constructor works
 * in three steps. It clones every config from the supplied map and attaches a scope, creates each
 * DAO over that config and this session, then registers each DAO under its entity class so
 * session-level entity calls can find it. The getters hand out those same DAO instances, and clear
 * empties every identity scope so later reads come from the database instead of cached objects.
 */
package com.zenmelia.ankangtong.utils;

import android.database.sqlite.SQLiteDatabase;

import com.zenmelia.ankangtong.bean.MyBindDeviceBean;
import com.zenmelia.ankangtong.bean.MyDeviceBean;
import com.zenmelia.ankangtong.bean.MyDeviceTypeBean;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session config copies; each holds the identity scope that clear() empties, so they are
     * kept as fields rather than only passed to the DAOs.
     */
    private final DaoConfig productDaoConfig;
    private final DaoConfig productCategoryDaoConfig;
    private final DaoConfig founderBannerDaoConfig;
    private final DaoConfig foundArticleItemDaoConfig;
    private final DaoConfig deviceTypeCategoryDaoConfig;
    private final DaoConfig deviceCategoryDaoConfig;
    private final DaoConfig deviceBindCategoryDaoConfig;


    private final ProductDao productDao;
    private final ProductCategoryDao productCategoryDao;
    private final FounderBannerDao founderBannerDao;
    private final FoundArticleItemDao foundArticleItemDao;
    private final DeviceTypeCategoryDao deviceTypeCategoryDao;
    private final DeviceCategoryDao deviceCategoryDao;
    private final DeviceBindCategoryDao deviceBindCategoryDao;


    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // The map must contain an entry for each of the seven DAO classes: a missing one makes get
        // return null and the clone call throws NullPointerException. Cloning keeps the identity
        // scope set up next inside this session's copy instead of the shared map entry.
        productDaoConfig = daoConfigMap.get(ProductDao.class).clone();
        productDaoConfig.initIdentityScope(type);
        productCategoryDaoConfig = daoConfigMap.get(ProductCategoryDao.class).clone();
        productCategoryDaoConfig.initIdentityScope(type);
        founderBannerDaoConfig = daoConfigMap.get(FounderBannerDao.class).clone();
        founderBannerDaoConfig.initIdentityScope(type);
        foundArticleItemDaoConfig = daoConfigMap.get(FoundArticleItemDao.class).clone();
        foundArticleItemDaoConfig.initIdentityScope(type);
        deviceTypeCategoryDaoConfig = daoConfigMap.get(DeviceTypeCategoryDao.class).clone();
        deviceTypeCategoryDaoConfig.initIdentityScope(type);
        deviceCategoryDaoConfig = daoConfigMap.get(DeviceCategoryDao.class).clone();
        deviceCategoryDaoConfig.initIdentityScope(type);
        deviceBindCategoryDaoConfig = daoConfigMap.get(DeviceBindCategoryDao.class).clone();
        deviceBindCategoryDaoConfig.initIdentityScope(type);

        // Each DAO takes the scoped config prepared above plus this session, so these lines must
        // follow the config setup.
        productDao = new ProductDao(productDaoConfig, this);
        productCategoryDao = new ProductCategoryDao(productCategoryDaoConfig, this);
        founderBannerDao = new FounderBannerDao(founderBannerDaoConfig, this);
        foundArticleItemDao = new FoundArticleItemDao(foundArticleItemDaoConfig, this);
        deviceTypeCategoryDao = new DeviceTypeCategoryDao(deviceTypeCategoryDaoConfig, this);
        deviceCategoryDao = new DeviceCategoryDao(deviceCategoryDaoConfig, this);
        deviceBindCategoryDao = new DeviceBindCategoryDao(deviceBindCategoryDaoConfig, this);

        // Registration keys each DAO by the entity class it reads and writes; the three device
        // DAOs are registered under MyDeviceTypeBean, MyDeviceBean and MyBindDeviceBean.
        registerDao(Product.class, productDao);
        registerDao(ProductCategory.class, productCategoryDao);
        registerDao(FounderBanner.class, founderBannerDao);
        registerDao(FoundArticleItem.class,foundArticleItemDao);
        registerDao(MyDeviceTypeBean.class,deviceTypeCategoryDao);
        registerDao(MyDeviceBean.class,deviceCategoryDao);
        registerDao(MyBindDeviceBean.class,deviceBindCategoryDao);
    }

    /**
     * Every config's identity scope is dereferenced without a null check, so this expects the
     * session to have been built with a scope type that creates an identity scope.
     */
    public void clear() {
        productDaoConfig.getIdentityScope().clear();
        productCategoryDaoConfig.getIdentityScope().clear();
        founderBannerDaoConfig.getIdentityScope().clear();
        foundArticleItemDaoConfig.getIdentityScope().clear();
        deviceTypeCategoryDaoConfig.getIdentityScope().clear();
        deviceCategoryDaoConfig.getIdentityScope().clear();
        deviceBindCategoryDaoConfig.getIdentityScope().clear();
    }

    public ProductDao getProductDao() {
        return productDao;
    }

    public ProductCategoryDao getProductCategoryDao() {
        return productCategoryDao;
    }

    public FounderBannerDao getFounderBannerDao() {
        return founderBannerDao;
    }

    public FoundArticleItemDao getFoundArticleItemDao() {
        return foundArticleItemDao;
    }

    public DeviceTypeCategoryDao getDeviceTypeCategoryDao() {
        return deviceTypeCategoryDao;
    }

    public DeviceCategoryDao getDeviceCategoryDao() {
        return deviceCategoryDao;
    }

    public DeviceBindCategoryDao getDeviceBindCategoryDao() {
        return deviceBindCategoryDao;
    }
}
