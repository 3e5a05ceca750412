package cn.miderex.wz.commonLib.d;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {

    /** Visitor and login files: login keeps the visitor's data, logout clears it, each switch picks its file. */
    @Test
    public void accountSwitchesPickTheirFiles() {
        UserSession session = UserSession.INSTANCE;
        session.restoreVisitor();
        session.setUserId("visitor");
        nextMillisecond();
        session.switchAccount(true);
        session.initPrefs();
        assertEquals("visitor", session.getUserId());
        session.logout();
        assertEquals("", session.getUserId());
        session.restoreVisitor();
        session.setUserId("guest");
        nextMillisecond();
        session.switchAccount(false);
        assertEquals("", session.getUserId());
        session.setUserId("member");
        session.initPrefs();
        assertEquals("member", session.getUserId());
        session.restoreVisitor();
        assertEquals("guest", session.getUserId());
    }

    private static void nextMillisecond() {
        long now = System.currentTimeMillis();
        while (System.currentTimeMillis() == now) {
            Thread.yield();
        }
    }
}
