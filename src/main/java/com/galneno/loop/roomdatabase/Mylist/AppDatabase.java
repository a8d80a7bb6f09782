/*
 * Keeps one lazily built Room database per process, built on the application context. It hands out
 * a hand-written saved-list DAO and two Room-generated DAOs.
 */
package com.galneno.loop.roomdatabase.Mylist;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.mylist.MyListDao;
import app.mylist.MyListDaoImpl;
import app.mylist.MyListEntity;
import app.readinghistory.ReadingHistoryDao;
import app.readinghistory.ReadingHistoryEntry;
import notification.NotificationDao;
import notification.NotificationEntity;

/**
 * The app's one Room database: saved list, reading history and received notifications. The
 * screens query it from their callbacks on the main thread, so main-thread queries are allowed.
 */
@Database(entities = {MyListEntity.class, ReadingHistoryEntry.class, NotificationEntity.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    // Built on the first getInstance call and then reused.
    private static AppDatabase instance;
    private MyListDao myListDao;

    /** The saved list goes through the hand-written MyListDaoImpl, one per database. */
    public synchronized MyListDao getMyListDao() {
        if (myListDao == null) {
            myListDao = new MyListDaoImpl(this);
        }
        return myListDao;
    }

    // Abstract, so Room generates this DAO.
    public abstract ReadingHistoryDao getMyReadinghistoryDao();

    public abstract NotificationDao getNotificationListDao();

    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the database from holding on to whichever screen first
            // asked for it.
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "loop_database")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }
}
