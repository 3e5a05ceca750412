/*
 * Binds the DAOs of one database session. It copies the master's configuration for the log DAO,
 * gives that copy the requested identity scope, and registers the DAO so the session's generic
 * entity calls can find it by entity class.
 */
package cn.miderex.wz.commonLib.db.generator;

import cn.miderex.wz.commonLib.bean.db.LogDataBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoSession extends AbstractDaoSession {

    private final LogDataBeanDao logDataBeanDao;

    private final org.greenrobot.greendao.internal.DaoConfig daoConfig;

    public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType type,
                      Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, org.greenrobot.greendao.internal.DaoConfig> daoConfigMap) {
        super(db);

        // Clones the configuration so this session's identity scope is its own and the master's
        // shared entry stays untouched.
        daoConfig = daoConfigMap.get(LogDataBeanDao.class).clone();
        daoConfig.initIdentityScope(type);

        logDataBeanDao = new LogDataBeanDao(daoConfig, this);

        // Lets the session's generic calls map a LogDataBean to this DAO.
        registerDao(LogDataBean.class, logDataBeanDao);
    }


    public LogDataBeanDao getLogDataBeanDao() {
        return logDataBeanDao;
    }

}
