/*
 * Every query is scoped by user id and market, except resetByStatus, which crosses markets. Rows
 * saved while logged out carry GUEST_USER and are moved to the signed-in user with updateUserId.
 * The default methods give the push service its own names for the generated queries.
 */
package notification;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface NotificationDao {
    /** User id of notifications received while logged out. */
    String GUEST_USER = "0";

    /**
     * Varargs, so one call can insert several rows; their ids are generated.
     */
    @Insert
    void insert(NotificationEntity... entities);

    @Query("SELECT COUNT(*) FROM NotificationList WHERE market=:market AND userid=:userid")
    int getNotificationCount(String market, String userid);

    /**
     * A node may have several rows, so this returns a list.
     */
    @Query("SELECT * FROM NotificationList WHERE nid=:nid AND market=:market AND userid=:userid")
    List<NotificationEntity> getNotificationsByNodeId(String nid, String market, String userid);

    /** All row ids of this user and market; the smallest is the oldest row. */
    @Query("SELECT id FROM NotificationList WHERE market=:market AND userid=:userid")
    List<Integer> getMinId(String market, String userid);

    /** The push service's name for getMinId. */
    default List<Integer> getNotificationDates(String market, String userid) {
        return getMinId(market, userid);
    }

    /**
     * Deletes one row by its generated id; returns how many rows went, 0 or 1.
     */
    @Query("DELETE FROM NotificationList WHERE id=:id AND userid=:userid AND market=:market")
    int deleteNotification(int id, String userid, String market);

    /**
     * Deletes by node id, which can remove several rows.
     */
    @Query("DELETE FROM NotificationList WHERE nid=:nid AND userid=:userid AND market=:market")
    int deleteNotification(String nid, String userid, String market);

    /** Drops the rows of this user and market whose status is not the given one (the server copies). */
    @Query("DELETE FROM NotificationList WHERE sync_db_status!=:syncStatus AND market=:market AND userid=:userid")
    int deleteOldNotifications(int syncStatus, String market, String userid);

    @Query("UPDATE NotificationList SET userid=:userid WHERE market=:market AND userid=:fromUserId")
    int moveToUser(String market, String fromUserId, String userid);

    /** Hands the rows saved while logged out in this market to the signed-in user. */
    default int updateUserId(String market, String userid) {
        // For example, in market "x" every row with userid "0" gets the given user id; the return
        // is how many rows moved.
        return moveToUser(market, GUEST_USER, userid);
    }

    /**
     * Ids grow with each insert, so id DESC lists the newest first.
     */
    @Query("SELECT * FROM NotificationList WHERE market=:market AND userid=:userid AND sync_db_status=:syncStatus ORDER BY id DESC")
    List<NotificationEntity> getNotifications(String market, String userid, int syncStatus);

    @Query("DELETE FROM NotificationList WHERE market=:market AND userid=:userid")
    int deleteNotifications(String market, String userid);

    /** Removes every other user's rows and keeps those of keepUserId. */
    @Query("DELETE FROM NotificationList WHERE userid!=:keepUserId")
    int resetByStatus(String keepUserId);

    @Query("SELECT COUNT(*) FROM NotificationList WHERE sync_db_status=:syncStatus AND userid=:userid AND market=:market")
    int countNotifications(int syncStatus, String userid, String market);
}
