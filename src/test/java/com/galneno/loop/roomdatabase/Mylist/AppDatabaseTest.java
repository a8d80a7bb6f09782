package com.galneno.loop.roomdatabase.Mylist;

import static org.junit.Assert.assertEquals;

import androidx.room.Room;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import app.mylist.MyListEntity;
import app.readinghistory.ReadingHistoryEntry;
import notification.NotificationDao;
import notification.NotificationEntity;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {
    private AppDatabase db;

    @Before
    public void open() {
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class)
                .allowMainThreadQueries().build();
    }

    @After
    public void close() {
        db.close();
    }

    private static NotificationEntity push(String nid, String market, String user, int status) {
        return new NotificationEntity("t" + nid, "News", "", "Mar 5, 2024", "", nid, market, user, status);
    }

    @Test
    public void notificationsAreCountedAndListedPerUserMarketAndStatus() {
        NotificationDao dao = db.getNotificationListDao();
        dao.insert(push("1", "loopjamaica", "0", 0), push("2", "loopjamaica", "0", 0),
                push("3", "loopjamaica", "0", 1), push("4", "looptt", "0", 0), push("5", "loopjamaica", "7", 0));

        assertEquals(3, dao.getNotificationCount("loopjamaica", "0"));
        assertEquals(2, dao.countNotifications(0, "0", "loopjamaica"));
        assertEquals(2, dao.getNotifications("loopjamaica", "0", 0).size());

        // Signing in hands the guest rows of this market to the user.
        dao.updateUserId("loopjamaica", "7");
        assertEquals(0, dao.getNotificationCount("loopjamaica", "0"));
        assertEquals(3, dao.countNotifications(0, "7", "loopjamaica"));
        assertEquals(1, dao.getNotificationCount("looptt", "0"));

        dao.deleteNotification("2", "7", "loopjamaica");
        assertEquals(0, dao.getNotificationsByNodeId("2", "loopjamaica", "7").size());
        dao.deleteOldNotifications(0, "loopjamaica", "7");
        assertEquals(2, dao.getNotificationCount("loopjamaica", "7"));
    }

    @Test
    public void fullListDropsTheOldestRowOfTheSignedInUser() {
        NotificationDao dao = db.getNotificationListDao();
        for (int i = 1; i <= 10; i++) {
            dao.insert(push(String.valueOf(i), "loopjamaica", "7", 0));
        }
        List<Integer> ids = dao.getMinId("loopjamaica", "7");
        dao.deleteNotification((int) Collections.min(ids), "7", "loopjamaica");

        assertEquals(9, dao.getNotificationCount("loopjamaica", "7"));
        assertEquals(0, dao.getNotificationsByNodeId("1", "loopjamaica", "7").size());
    }

    @Test
    public void savedListsAreReadBackByMarketUserAndStatus() {
        db.getMyListDao().insert(new MyListEntity("a", "News", "", "", "", "11", "true", "loopjamaica", "article", 7, 0),
                new MyListEntity("b", "News", "", "", "", "12", "true", "loopjamaica", "article", 7, 1));
        db.getMyReadinghistoryDao().insert(new ReadingHistoryEntry("a", "News", "", "", "", "11", "", "loopjamaica", "article", "7", 0));

        // Callers pass (market, user, status).
        assertEquals(1, db.getMyListDao().getByMarketUserAndSyncStatus("loopjamaica", "7", 0).size());
        assertEquals(1, db.getMyReadinghistoryDao().getByUserAndSyncStatus("loopjamaica", "7", 0).size());

        db.getMyListDao().deleteByNidUserMarket("11", "7", "loopjamaica");
        assertEquals(1, db.getMyListDao().countByMarketAndUser("loopjamaica", "7"));
    }
}
