/*
 * Implements FineStatusDao against a RoomDatabase through two statement adapters, one for
 * insert-or-replace and one for delete by id, built once in the constructor and reused by each
 * call. Each write wraps its whole list in one transaction, so a failure partway through rolls
 * back the batch. The read goes through the invalidation tracker, which reruns the query when the
 * fineStatus table changes and maps each cursor row to a FineStatus.
 */
package ae.gov.dm.smart_inspection.database;

import ae.gov.dm.smart_inspection.models.fines.FineStatus;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FineStatusDao_Impl implements FineStatusDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfFineStatus;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfFineStatus;

  public FineStatusDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFineStatus = new EntityInsertionAdapter<FineStatus>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that clashes on a unique key, such as the same id, overwrite the
        // old row instead of failing.
        return "INSERT OR REPLACE INTO `fineStatus`(`id`,`nameAr`,`nameEn`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FineStatus value) {
        stmt.bindLong(1, value.getId());
        // Null names go through bindNull so the column stores SQL NULL; bindString is given only
        // non-null text.
        if (value.getNameAr() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNameAr());
        }
        if (value.getNameEn() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNameEn());
        }
      }
    };
    this.__deletionAdapterOfFineStatus = new EntityDeletionOrUpdateAdapter<FineStatus>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `fineStatus` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FineStatus value) {
        // Only the id is bound, so deletion matches rows by id alone and ignores the names held by
        // the passed objects.
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void updateItems(List<FineStatus> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If any row fails, the exception skips setTransactionSuccessful, and endTransaction in
      // finally rolls back the rows already written.
      __insertionAdapterOfFineStatus.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteItems(List<FineStatus> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfFineStatus.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<FineStatus>> getAllItems() {
    final String _sql = "SELECT * FROM fineStatus";
    // The pooled statement is released in finalize rather than after the first run, because the
    // LiveData may run the callable again on each table change.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false flag runs the query outside a transaction; the result is recomputed whenever the
    // observed fineStatus table is invalidated.
    return __db.getInvalidationTracker().createLiveData(new String[]{"fineStatus"}, false, new Callable<List<FineStatus>>() {
      @Override
      public List<FineStatus> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfNameAr = CursorUtil.getColumnIndexOrThrow(_cursor, "nameAr");
          final int _cursorIndexOfNameEn = CursorUtil.getColumnIndexOrThrow(_cursor, "nameEn");
          final List<FineStatus> _result = new ArrayList<FineStatus>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FineStatus _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpNameAr;
            _tmpNameAr = _cursor.getString(_cursorIndexOfNameAr);
            final String _tmpNameEn;
            _tmpNameEn = _cursor.getString(_cursorIndexOfNameEn);
            _item = new FineStatus(_tmpId,_tmpNameAr,_tmpNameEn);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
