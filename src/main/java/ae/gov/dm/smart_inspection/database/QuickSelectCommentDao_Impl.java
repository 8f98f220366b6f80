/*
 * Implements QuickSelectCommentDao over a RoomDatabase using three reusable statement adapters for
 * insert-or-replace, delete by id and update by id, each built once in the constructor. Every
 * write runs inside its own transaction, which commits only if the adapter call returns without
 * throwing. The three reads run synchronously on the calling thread: each acquires a pooled query,
 * binds any id argument, walks the cursor into QuickSelectComment objects through their setters,
 * and then closes the cursor and releases the query in finally.
 */
package ae.gov.dm.smart_inspection.database;

import ae.gov.dm.smart_inspection.models.custom.QuickSelectComment;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class QuickSelectCommentDao_Impl implements QuickSelectCommentDao {
  // Shared database whose transactions, cursors and statement adapters every method uses.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfQuickSelectComment;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfQuickSelectComment;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfQuickSelectComment;

  public QuickSelectCommentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQuickSelectComment = new EntityInsertionAdapter<QuickSelectComment>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an object with id 0 gets an id chosen by
        // SQLite when the id column is an integer primary key, while a nonzero id such as 7
        // replaces the existing row 7.
        return "INSERT OR REPLACE INTO `quickSelectComments`(`id`,`userID`,`comment`,`commentOrder`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuickSelectComment value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUserID());
        if (value.getComment() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getComment());
        }
        // commentOrder is written as a double and read back with getFloat, so it round-trips at
        // float precision.
        stmt.bindDouble(4, value.getCommentOrder());
      }
    };
    this.__deletionAdapterOfQuickSelectComment = new EntityDeletionOrUpdateAdapter<QuickSelectComment>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `quickSelectComments` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuickSelectComment value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfQuickSelectComment = new EntityDeletionOrUpdateAdapter<QuickSelectComment>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail this statement; a passed object whose id
        // matches no row changes nothing.
        return "UPDATE OR ABORT `quickSelectComments` SET `id` = ?,`userID` = ?,`comment` = ?,`commentOrder` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuickSelectComment value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUserID());
        if (value.getComment() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getComment());
        }
        stmt.bindDouble(4, value.getCommentOrder());
        // The fifth placeholder is the WHERE id, so the row is found by the same id written to the
        // first placeholder, and the id itself never changes.
        stmt.bindLong(5, value.getId());
      }
    };
  }

  @Override
  public Long insertComment(QuickSelectComment entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId yields the SQLite row id of the written row, for example the newly
      // chosen id when 0 was passed.
      Long _result = __insertionAdapterOfQuickSelectComment.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAllComments(List<QuickSelectComment> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so a failure on any element rolls back all
      // earlier rows of the list.
      __insertionAdapterOfQuickSelectComment.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteComment(QuickSelectComment entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle deletes by id only; the other fields of the passed object play no part.
      __deletionAdapterOfQuickSelectComment.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteComments(List<QuickSelectComment> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfQuickSelectComment.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateComment(QuickSelectComment entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfQuickSelectComment.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<QuickSelectComment> getAllComments() {
    final String _sql = "SELECT * FROM quickSelectComments ORDER BY commentOrder ASC";
    // The zero-argument pooled query must be released after use, which the finally block does
    // together with closing the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Checks that the call is not made while a suspending transaction is open, before any cursor
    // is opened.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "userID");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfCommentOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "commentOrder");
      // The list is presized to the cursor's row count; an empty table yields an empty list, never
      // null.
      final List<QuickSelectComment> _result = new ArrayList<QuickSelectComment>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QuickSelectComment _item;
        // Each row builds a fresh object through the no-arg constructor and setters, in the column
        // order id, userID, comment, commentOrder.
        _item = new QuickSelectComment();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpUserID;
        _tmpUserID = _cursor.getInt(_cursorIndexOfUserID);
        _item.setUserID(_tmpUserID);
        final String _tmpComment;
        // A NULL comment column comes back as a null string.
        _tmpComment = _cursor.getString(_cursorIndexOfComment);
        _item.setComment(_tmpComment);
        final float _tmpCommentOrder;
        _tmpCommentOrder = _cursor.getFloat(_cursorIndexOfCommentOrder);
        _item.setCommentOrder(_tmpCommentOrder);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<QuickSelectComment> getComments(int userID) {
    // userID is compared with LIKE against a bound integer, so with no wildcard characters it
    // matches rows whose userID text equals the number: 12 matches 12 but not 123.
    final String _sql = "SELECT * FROM quickSelectComments WHERE userID LIKE ? ORDER BY commentOrder ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Placeholders are 1-based, so the sole argument goes in slot 1.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userID);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "userID");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfCommentOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "commentOrder");
      final List<QuickSelectComment> _result = new ArrayList<QuickSelectComment>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QuickSelectComment _item;
        _item = new QuickSelectComment();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpUserID;
        _tmpUserID = _cursor.getInt(_cursorIndexOfUserID);
        _item.setUserID(_tmpUserID);
        final String _tmpComment;
        _tmpComment = _cursor.getString(_cursorIndexOfComment);
        _item.setComment(_tmpComment);
        final float _tmpCommentOrder;
        _tmpCommentOrder = _cursor.getFloat(_cursorIndexOfCommentOrder);
        _item.setCommentOrder(_tmpCommentOrder);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public QuickSelectComment getComment(int id) {
    // Rows are filtered by id first, and LIMIT 1 then keeps the first one after sorting by
    // commentOrder.
    final String _sql = "SELECT * FROM quickSelectComments WHERE id LIKE ? ORDER BY commentOrder ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "userID");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfCommentOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "commentOrder");
      final QuickSelectComment _result;
      // moveToFirst is false on an empty cursor, so an unknown id returns null rather than
      // throwing.
      if(_cursor.moveToFirst()) {
        _result = new QuickSelectComment();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpUserID;
        _tmpUserID = _cursor.getInt(_cursorIndexOfUserID);
        _result.setUserID(_tmpUserID);
        final String _tmpComment;
        _tmpComment = _cursor.getString(_cursorIndexOfComment);
        _result.setComment(_tmpComment);
        final float _tmpCommentOrder;
        _tmpCommentOrder = _cursor.getFloat(_cursorIndexOfCommentOrder);
        _result.setCommentOrder(_tmpCommentOrder);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on every path, including a throw from getColumnIndexOrThrow, so the cursor is closed
      // and the pooled query returned.
      _cursor.close();
      _statement.release();
    }
  }
}
