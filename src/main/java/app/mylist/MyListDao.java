/*
 * Declares the queries on the MyList table, and every @Query method filters on both market and
 * userid. Deletes return the number of rows removed, the two entity lists come back highest id
 * first, and insert takes any number of entities in one call.
 */
package app.mylist;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface MyListDao {


    @Insert
    void insert(MyListEntity... myListEntities);

    @Query("SELECT * FROM MyList WHERE market=:market  AND userid=:userid  ORDER BY id DESC")
    List<MyListEntity> getAllByMarketAndUser(String market, String userid);

    @Query("DELETE FROM MyList WHERE id = :id AND userid=:userid AND market=:market")
    int deleteById(int id, String userid, String market);

    @Query("DELETE FROM MyList WHERE market = :market AND userid=:userid")
    int deleteByMarketAndUser(String market, String userid);

    @Query("SELECT COUNT(*) FROM MyList WHERE market=:market  AND userid=:userid")
    int countByMarketAndUser(String market, String userid);

    @Query("SELECT id FROM MyList WHERE market=:market AND userid=:userid")
    List<Integer> getIdsByMarketAndUser(String market, String userid);


    @Query("SELECT * FROM MyList WHERE market=:market AND  userid=:userid AND sync_db_status=:sync_db_status  ORDER BY id DESC")
    List<MyListEntity> getByMarketUserAndSyncStatus(String market, String userid, int sync_db_status);

    @Query("DELETE FROM MyList WHERE nid = :nid  AND userid=:userid AND market=:market")
    int deleteByNidUserMarket(String nid, String userid, String market);


    /**
     * Returns a single int, so when several rows share the nid only the first row read is used,
     * and when none match the result is 0.
     */
    @Query("SELECT sync_db_status  FROM MyList WHERE market=:market AND  userid=:userid AND nid=:nid")
    int getSyncStatusByNid(String market, String userid, String nid);
}
