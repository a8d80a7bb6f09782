/*
 * Room entity for one reading-history row, stored in table MyReadinghistory and scoped by userid
 * and market. The constructor fills every column except id, which stays 0 so Room generates it on
 * insert; getRowId and setRowId expose that key.
 */
package app.readinghistory;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "MyReadinghistory")
public class ReadingHistoryEntry {
  @ColumnInfo(name = "cat_name")
  public String catName;
  @ColumnInfo(name = "nid")
  public String nid;
  @ColumnInfo(name = "type")
  public String type;
  @ColumnInfo(name = "userid")
  public String userId;
  @ColumnInfo(name = "title")
  public String title;
  @ColumnInfo(name = "image_url")
  public String imageUrl;
  @ColumnInfo(name = "isselcted")
  public String selected;
  @ColumnInfo(name = "sub_dec")
  public String subDesc;
  @ColumnInfo(name = "market")
  public String market;
  @ColumnInfo(name = "changed")
  public String changed;
  /**
   * Matched by the DAO query that filters on sync_db_status.
   */
  @ColumnInfo(name = "sync_db_status")
  public int syncDbStatus;
  @PrimaryKey(autoGenerate = true)
  int id;

  public ReadingHistoryEntry(String title, String catName, String imageUrl,
    String changed, String subDesc, String nid, String selected,
    String market, String type, String userId, int syncDbStatus) {
    
    this.title = title;
    this.catName = catName;
    this.imageUrl = imageUrl;
    this.changed = changed;
    this.subDesc = subDesc;
    this.nid = nid;
    this.selected = selected;
    this.market = market;
    this.type = type;
    this.userId = userId;
    this.syncDbStatus = syncDbStatus;
  }

  public int getRowId() {
    return id;
  }

  public void setRowId(int rowId) {
    this.id = rowId;
  }

  public String getNid() {
    return this.nid;
  }


}
