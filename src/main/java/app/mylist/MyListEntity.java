/*
 * Maps one row of the MyList table, with a public field for every column but the key, which is
 * reached only through getId and setId.
 */
package app.mylist;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "MyList")
public class MyListEntity {
    /**
     * autoGenerate lets the database choose the key; a new entity holds id 0, which insert turns
     * into NULL so a fresh key is assigned.
     */
    @PrimaryKey(autoGenerate = true)
    int id;
    @ColumnInfo(name = "title")
    public String title;
    @ColumnInfo(name = "cat_name")
    public String catName;
    @ColumnInfo(name = "image_url")
    public String imageUrl;
    @ColumnInfo(name = "changed")
    public String changed;
    @ColumnInfo(name = "sub_dec")
    public String subDec;
    @ColumnInfo(name="nid")
    public String nid;
    @ColumnInfo(name = "isselcted")
    public String isSelected;
    @ColumnInfo(name = "market")
    public String market;
    @ColumnInfo(name = "type")
    public String type;
    @ColumnInfo(name = "userid")
    public int userId;
    @ColumnInfo(name="sync_db_status")
    public int syncDbStatus;

    /**
     * Takes every column except id, in the same order the DAO's row mapping passes the cursor
     * values.
     */
    public MyListEntity(String title, String catName, String imageUrl, String changed, String subDec,String nid,  String isSelected, String market,String type,int userId, int syncDbStatus) {
        this.title = title;
        this.catName = catName;
        this.imageUrl = imageUrl;
        this.changed = changed;
        this.subDec = subDec;
        this.nid = nid;
        this.isSelected = isSelected;
        this.market = market;
        this.type = type;
        this.userId = userId;
        this.syncDbStatus = syncDbStatus;
    }

    public int getId() {
        return id;
    }
    public String getNid() {
        return nid;
    }

    /**
     * Called by the read queries to copy the stored key onto entities built by the constructor.
     */
    public void setId(int id) {
        this.id = id;
    }
}
