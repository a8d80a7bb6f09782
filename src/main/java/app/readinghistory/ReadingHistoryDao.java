/*
 * Room data access for the MyReadinghistory table. Every method here except insert is limited to
 * one market and one user. Parameter order varies between methods, market first in some and nid or
 * id first in others, so arguments must be passed in each method's own order.
 */
package app.readinghistory;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface ReadingHistoryDao {
    /**
     * Highest id first; rows are filtered by each entry's syncDbStatus value.
     */
    @Query("SELECT * FROM MyReadinghistory WHERE market=:market AND  userid=:userid AND sync_db_status=:sync_db_status  ORDER BY id DESC")
    List<ReadingHistoryEntry> getByUserAndSyncStatus(String market, String userid, int sync_db_status);

    @Insert
    void insert(ReadingHistoryEntry... entry);

    /**
     * Delete methods return how many rows were removed, zero when nothing matched.
     */
    @Query("DELETE FROM MyReadinghistory WHERE id = :id AND userid=:userid AND market=:market")
    int deleteById(int id, String userid, String market);


    @Query("DELETE FROM MyReadinghistory WHERE nid = :nid AND userid=:userid AND market=:market")
    int deleteByNid(String nid, String userid, String market);

    @Query("DELETE FROM MyReadinghistory WHERE market = :market AND userid=:userid")
    int deleteAllForUser(String market, String userid);

    @Query("SELECT id FROM MyReadinghistory WHERE market=:market AND userid=:userid ")
    List<Integer> getIdsForUser(String market, String userid);

    @Query("SELECT COUNT(*) FROM MyReadinghistory WHERE market=:market AND userid=:userid ")
    int countForUser(String market, String userid);

    @Query("SELECT * FROM MyReadinghistory WHERE nid=:nid AND market=:market AND userid=:userid")
    List<ReadingHistoryEntry>getByNid(String nid,String market, String userid);

}
