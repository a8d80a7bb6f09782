/*
 * Maps one notification to a NotificationList row, and its column names are the ones the DAO
 * queries use.
 */
package notification;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A notification row of one user ("0" while logged out) and market; syncStatus is 0 for a push
 * not yet sent to the server and 1 for a row copied back from the server's list.
 */
@Entity(tableName = "NotificationList")
public class NotificationEntity {
    /**
     * The constructor leaves id at 0, so Room assigns the next id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    @ColumnInfo(name = "title")
    public String title;
    @ColumnInfo(name = "cat_name")
    public String catName;
    @ColumnInfo(name = "img_url")
    public String imgUrl;
    @ColumnInfo(name = "changed")
    public String changed;
    @ColumnInfo(name = "sub_dec")
    public String subDec;
    @ColumnInfo(name = "nid")
    public String nid;
    @ColumnInfo(name = "market")
    public String market;
    /**
     * Matched against the DAO's userid column, where guest rows hold "0".
     */
    @ColumnInfo(name = "userid")
    public String userId;
    /**
     * Filtered by countNotifications, getNotifications and deleteOldNotifications.
     */
    @ColumnInfo(name = "sync_db_status")
    public int syncStatus;

    public NotificationEntity(String title, String catName, String imgUrl, String changed, String subDec,
                              String nid, String market, String userId, int syncStatus) {
        this.title = title;
        this.catName = catName;
        this.imgUrl = imgUrl;
        this.changed = changed;
        this.subDec = subDec;
        this.nid = nid;
        this.market = market;
        this.userId = userId;
        this.syncStatus = syncStatus;
    }

    public String getNid() {
        return nid;
    }
}
