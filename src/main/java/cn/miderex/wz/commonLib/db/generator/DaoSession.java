package cn.miderex.wz.commonLib.db.generator;

import cn.miderex.wz.commonLib.bean.db.LogDataBean;

import java.util.Map;

import org.greenrobot.greendao.c_2;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Holds one LogDataBeanDao bound to this session.
 */
public class DaoSession extends c_2 {

    private final LogDataBeanDao logDataBeanDao;

    private final org.greenrobot.greendao.b.a_2 daoConfig;

    public DaoSession(org.greenrobot.greendao.a.a_2 db, IdentityScopeType type,
                      Map<Class<? extends org.greenrobot.greendao.a_2<?, ?>>, org.greenrobot.greendao.b.a_2> daoConfigMap) {
        super(db);

        // Fails with NullPointerException if LogDataBeanDao is missing from the config map.
        daoConfig = daoConfigMap.get(LogDataBeanDao.class).a();
        daoConfig.a(type);

        logDataBeanDao = new LogDataBeanDao(daoConfig, this);

        a(LogDataBean.class, logDataBeanDao);
    }


    public LogDataBeanDao getLogDataBeanDao() {
        return logDataBeanDao;
    }

}
