/*
 * Implements MyListDao on a RoomDatabase: deletes reuse statements prepared once in the
 * constructor, while each read builds a pooled RoomSQLiteQuery per call. Arguments are bound by
 * position, and a null String is bound as SQL NULL, which an = comparison never matches, so a null
 * market, userid or nid selects or deletes nothing. Inserts and deletes run inside a transaction
 * that commits only if the statement completes. Each delete and read hands its statement or query
 * back in a finally block, and reads copy cursor values into ints, lists or MyListEntity objects
 * before the cursor is closed.
 */
package app.mylist;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MyListDaoImpl implements MyListDao {
    // Database that every statement, query and transaction in this class runs on.
    private final RoomDatabase __db;

    // Compiles the INSERT below and binds one MyListEntity per row; only insert uses it.
    private final EntityInsertionAdapter<MyListEntity> __insertionAdapterOfMyListEntity;

    // Backs deleteByNidUserMarket; acquire hands out the compiled statement and release must give
    // it back after each call.
    private final SharedSQLiteStatement __preparedStmtOfDeleteByNid;

    // Backs deleteById, using the same acquire and release cycle.
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    // Backs deleteByMarketAndUser, which removes every row of one market and user pair.
    private final SharedSQLiteStatement __preparedStmtOfDeleteByMarket;

    // Only creates the adapter and the statement holders; their SQL is returned by createQuery
    // when a statement is first acquired, so nothing touches the database here.
    public MyListDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfMyListEntity = new EntityInsertionAdapter<MyListEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a new key: an entity
                // fresh from the constructor has id 0 and gets the next id, while one with id 7 is
                // stored as 7, and if 7 already exists OR ABORT raises a constraint error.
                return "INSERT OR ABORT INTO `MyList` (`id`,`title`,`cat_name`,`image_url`,`changed`,`sub_dec`,`nid`,`isselcted`,`market`,`type`,`userid`,`sync_db_status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MyListEntity value) {
                // Bind positions must follow the column list above: 1 is id, 2 to 10 the String
                // fields in order, 11 userid and 12 sync_db_status.
                stmt.bindLong(1, value.getId());
                // Null Strings go through bindNull because bindString does not accept null.
                if (value.title == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.title);
                }
                if (value.catName == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.catName);
                }
                if (value.imageUrl == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.imageUrl);
                }
                if (value.changed == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.changed);
                }
                if (value.subDec == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.subDec);
                }
                if (value.nid == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.nid);
                }
                if (value.isSelected == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.isSelected);
                }
                if (value.market == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.market);
                }
                if (value.type == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.type);
                }
                // userId and syncDbStatus are primitive ints, so they need no null branch.
                stmt.bindLong(11, value.userId);
                stmt.bindLong(12, value.syncDbStatus);
            }
        };
        this.__preparedStmtOfDeleteByNid = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Placeholders are bound in the order nid, userid, market by
                // deleteByNidUserMarket.
                final String _query = "DELETE FROM MyList WHERE nid = ?  AND userid=? AND market=?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Placeholders are bound in the order id, userid, market by deleteById.
                final String _query = "DELETE FROM MyList WHERE id = ? AND userid=? AND market=?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteByMarket = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Placeholders are bound in the order market, userid by deleteByMarketAndUser.
                final String _query = "DELETE FROM MyList WHERE market = ? AND userid=?";
                return _query;
            }
        };
    }

    @Override
    public int deleteById(int id, String userid, String market) {
        // Throws if a suspending transaction is active, before a statement is taken from the
        // shared holder.
        __db.assertNotSuspendingTransaction();
        // If this statement is never released, later calls cannot reuse it, which is why release
        // sits in the finally block below.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        _argIndex = 2;
        // A null userid binds NULL, and userid = NULL is never true, so the delete removes 0 rows.
        if (userid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, userid);
        }
        _argIndex = 3;
        if (market == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, market);
        }
        // The transaction opens only after binding; endTransaction commits only if
        // setTransactionSuccessful ran, so an exception from executeUpdateDelete rolls the delete
        // back.
        __db.beginTransaction();
        try {
            // executeUpdateDelete returns the number of rows changed, e.g. 1 when the id matches
            // for this user and market, 0 when it does not.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            // Both cleanup steps run even when the delete throws.
            __db.endTransaction();
            __preparedStmtOfDeleteById.release(_stmt);
        }
    }

    @Override
    public int deleteByMarketAndUser(String market, String userid) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByMarket.acquire();
        int _argIndex = 1;
        if (market == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, market);
        }
        _argIndex = 2;
        if (userid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, userid);
        }
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByMarket.release(_stmt);
        }
    }

    @Override
    public int countByMarketAndUser(String market, String userid) {
        final String _sql = "SELECT COUNT(*) FROM MyList WHERE market=?  AND userid=?";
        // Takes a pooled query sized for two arguments; release in the finally block returns it to
        // the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (market == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, market);
        }
        _argIndex = 2;
        if (userid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userid);
        }
        __db.assertNotSuspendingTransaction();
        // false skips copying the cursor and null passes no cancellation signal; the cursor is
        // closed in the finally block.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // COUNT(*) yields one row even with no matches, so a pair with three rows returns 3
            // and an empty pair returns 0 from the query itself; the else branch only covers an
            // empty cursor.
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Integer> getIdsByMarketAndUser(String market, String userid) {
        // No ORDER BY, so the ids come back in whatever order SQLite reads them.
        final String _sql = "SELECT id FROM MyList WHERE market=? AND userid=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (market == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, market);
        }
        _argIndex = 2;
        if (userid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userid);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // The list is sized from the row count and stays empty, not null, when nothing
            // matches.
            final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Integer _item;
                // The NULL check stops a NULL column being read as 0; such a row adds null to the
                // list.
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getInt(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<MyListEntity> getByMarketUserAndSyncStatus(String market, String userid,
            int sync_db_status) {
        // ORDER BY id DESC puts the highest id first, e.g. stored ids 3, 8 and 5 come back as 8,
        // 5, 3.
        final String _sql = "SELECT * FROM MyList WHERE market=? AND  userid=? AND sync_db_status=?  ORDER BY id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (market == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, market);
        }
        _argIndex = 2;
        if (userid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userid);
        }
        _argIndex = 3;
        // The int status is bound as a long; only rows holding exactly that value are returned.
        _statement.bindLong(_argIndex, sync_db_status);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once before the loop; getColumnIndexOrThrow
            // throws if a column is missing, so these names must match the column names in
            // MyListEntity.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfCatName = CursorUtil.getColumnIndexOrThrow(_cursor, "cat_name");
            final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
            final int _cursorIndexOfChanged = CursorUtil.getColumnIndexOrThrow(_cursor, "changed");
            final int _cursorIndexOfSubDec = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_dec");
            final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
            final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isselcted");
            final int _cursorIndexOfMarket = CursorUtil.getColumnIndexOrThrow(_cursor, "market");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
            final int _cursorIndexOfSyncDbStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_db_status");
            // Pre-sized from the row count; an empty list is returned when nothing matches.
            final List<MyListEntity> _result = new ArrayList<MyListEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final MyListEntity _item;
                final String _tmpTitle;
                // getString returns null for a NULL column, so missing values become null fields.
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final String _tmpCatName;
                _tmpCatName = _cursor.getString(_cursorIndexOfCatName);
                final String _tmpImageUrl;
                _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                final String _tmpChanged;
                _tmpChanged = _cursor.getString(_cursorIndexOfChanged);
                final String _tmpSubDec;
                _tmpSubDec = _cursor.getString(_cursorIndexOfSubDec);
                final String _tmpNid;
                _tmpNid = _cursor.getString(_cursorIndexOfNid);
                final String _tmpIsSelected;
                _tmpIsSelected = _cursor.getString(_cursorIndexOfIsSelected);
                final String _tmpMarket;
                _tmpMarket = _cursor.getString(_cursorIndexOfMarket);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                final int _tmpUserId;
                _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
                final int _tmpSyncDbStatus;
                _tmpSyncDbStatus = _cursor.getInt(_cursorIndexOfSyncDbStatus);
                // The constructor takes no id, so the stored key is read separately and set with
                // setId; without that step every entity would keep id 0, and inserting it again
                // would add a new row.
                _item = new MyListEntity(_tmpTitle,_tmpCatName,_tmpImageUrl,_tmpChanged,_tmpSubDec,_tmpNid,_tmpIsSelected,_tmpMarket,_tmpType,_tmpUserId,_tmpSyncDbStatus);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int deleteByNidUserMarket(String nid, String userid, String market) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByNid.acquire();
        int _argIndex = 1;
        if (nid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, nid);
        }
        _argIndex = 2;
        if (userid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, userid);
        }
        _argIndex = 3;
        if (market == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, market);
        }
        // Same transaction handling as deleteById: commit only after executeUpdateDelete returns.
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByNid.release(_stmt);
        }
    }

    @Override
    public void insert(MyListEntity... myListEntities) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The adapter binds and executes each entity in turn; nothing is returned and the
            // passed entities do not receive the assigned ids, so callers read rows back to learn
            // them.
            __insertionAdapterOfMyListEntity.insert(myListEntities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<MyListEntity> getAllByMarketAndUser(String market, String userid) {
        final String _sql = "SELECT * FROM MyList WHERE market=?  AND userid=?  ORDER BY id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (market == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, market);
        }
        _argIndex = 2;
        if (userid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userid);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfCatName = CursorUtil.getColumnIndexOrThrow(_cursor, "cat_name");
            final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
            final int _cursorIndexOfChanged = CursorUtil.getColumnIndexOrThrow(_cursor, "changed");
            final int _cursorIndexOfSubDec = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_dec");
            final int _cursorIndexOfNid = CursorUtil.getColumnIndexOrThrow(_cursor, "nid");
            final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isselcted");
            final int _cursorIndexOfMarket = CursorUtil.getColumnIndexOrThrow(_cursor, "market");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
            final int _cursorIndexOfSyncDbStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_db_status");
            final List<MyListEntity> _result = new ArrayList<MyListEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final MyListEntity _item;
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final String _tmpCatName;
                _tmpCatName = _cursor.getString(_cursorIndexOfCatName);
                final String _tmpImageUrl;
                _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                final String _tmpChanged;
                _tmpChanged = _cursor.getString(_cursorIndexOfChanged);
                final String _tmpSubDec;
                _tmpSubDec = _cursor.getString(_cursorIndexOfSubDec);
                final String _tmpNid;
                _tmpNid = _cursor.getString(_cursorIndexOfNid);
                final String _tmpIsSelected;
                _tmpIsSelected = _cursor.getString(_cursorIndexOfIsSelected);
                final String _tmpMarket;
                _tmpMarket = _cursor.getString(_cursorIndexOfMarket);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                final int _tmpUserId;
                _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
                final int _tmpSyncDbStatus;
                _tmpSyncDbStatus = _cursor.getInt(_cursorIndexOfSyncDbStatus);
                _item = new MyListEntity(_tmpTitle,_tmpCatName,_tmpImageUrl,_tmpChanged,_tmpSubDec,_tmpNid,_tmpIsSelected,_tmpMarket,_tmpType,_tmpUserId,_tmpSyncDbStatus);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int getSyncStatusByNid(String market, String userid, String nid) {
        // No ORDER BY, so if several rows share this nid the query does not fix which one is read
        // first.
        final String _sql = "SELECT sync_db_status  FROM MyList WHERE market=? AND  userid=? AND nid=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (market == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, market);
        }
        _argIndex = 2;
        if (userid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userid);
        }
        _argIndex = 3;
        if (nid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, nid);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // Only the first row is read; with no matching row the result is 0.
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
