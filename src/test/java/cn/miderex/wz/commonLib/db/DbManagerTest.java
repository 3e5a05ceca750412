package cn.miderex.wz.commonLib.db;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.miderex.wz.commonLib.bean.db.LogDataBean;
import cn.miderex.wz.commonLib.db.generator.LogDataBeanDao;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DbManagerTest {

    /** Log store: rows read back from the database in insert order; deleteAll empties it. */
    @Test
    public void logRowsReadBackAndClear() {
        LogDataBeanDao dao = DbManager.getDaoSession().getLogDataBeanDao();
        dao.deleteAll();
        dao.insert(new LogDataBean(null, "a"));
        long id = dao.insert(new LogDataBean(null, "b"));
        dao.detachAll();
        List<LogDataBean> rows = dao.queryBuilder().orderAsc(LogDataBeanDao.Properties.Id).list();
        assertEquals(2, rows.size());
        assertEquals("a", rows.get(0).content);
        assertEquals(Long.valueOf(id), rows.get(1).getId());
        assertEquals("b", rows.get(1).content);
        dao.deleteAll();
        assertTrue(dao.loadAll().isEmpty());
    }
}
