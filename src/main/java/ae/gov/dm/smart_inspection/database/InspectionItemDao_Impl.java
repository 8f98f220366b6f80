/*
 * Stores and reads InspectionTask records in the SQLite table inspectionTask through Room,
 * implementing InspectionItemDao. The constructor builds four reusable statements over one
 * RoomDatabase: an insert-or-replace and an update that each bind 39 columns, a delete by id, and
 * a delete by inspectorId. The four write methods each run one of these statements inside a
 * database transaction that commits only if the statement returns without throwing. The three read
 * methods run a SELECT *, locate each column by name, rebuild each task through the InspectionTask
 * constructor, and then set followUpDate through its setter. Dates pass through Converters as Long
 * values in both directions, and booleans are stored as 1 or 0.
 */
package ae.gov.dm.smart_inspection.database;

import ae.gov.dm.smart_inspection.models.inspection.InspectionTask;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Silences unchecked-generic and deprecated-API warnings for the whole class; it changes nothing
 * at run time.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class InspectionItemDao_Impl implements InspectionItemDao {
  // Database that every statement and transaction in this class runs against. All four statement
  // holders below are built on this same instance, so their work joins the transactions opened on
  // it.
  private final RoomDatabase __db;

  // Writes whole tasks with INSERT OR REPLACE; only insertAllInspections uses it.
  private final EntityInsertionAdapter<InspectionTask> __insertionAdapterOfInspectionTask;

  // Deletes one row per task, keyed only by the task's id; every other field of the passed task is
  // ignored.
  private final EntityDeletionOrUpdateAdapter<InspectionTask> __deletionAdapterOfInspectionTask;

  // Rewrites every column of the row whose id equals the task's id; only updateInspection uses it.
  private final EntityDeletionOrUpdateAdapter<InspectionTask> __updateAdapterOfInspectionTask;

  // Deletes by inspectorId. Unlike the three adapters it has no entity type, and its one parameter
  // is bound by deleteInspectionsForInspector before each run.
  private final SharedSQLiteStatement __preparedStmtOfDeleteInspectionsForInspector;

  // Builds all four statement holders up front. None of them touches the database here: each
  // supplies its SQL through createQuery, and the statement is compiled only when it is first
  // acquired.
  public InspectionItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The insertion adapter pairs a column list with a bind method. The n-th column named in
    // createQuery receives bind index n, so adding, removing or reordering a column means editing
    // the SQL and bind together, and doing the same in the update adapter.
    this.__insertionAdapterOfInspectionTask = new EntityInsertionAdapter<InspectionTask>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a new row that clashes with an existing one on a primary or unique key
        // deletes that row and takes its place. Inserting a task whose id is already stored
        // therefore overwrites it instead of failing. The 39 placeholders match the 39 columns in
        // the list.
        return "INSERT OR REPLACE INTO `inspectionTask`(`followUpDate`,`id`,`inspectorName`,`inspectorId`,`inspectorLoginName`,`assignedId`,`assignedToName`,`assignedToLoginName`,`inspectorDesignation`,`inspectionTypeName`,`inspectionTypeId`,`scheduleDate`,`inspectionPerformDate`,`gradeName`,`cardId`,`cardName`,`fineTotalAmount`,`statusName`,`summarisedComments`,`inspectionCardTypeName`,`inspectionCardTypeId`,`statusId`,`businessId`,`districtName`,`isClosedPremiseRequested`,`lastGradeName`,`isFollowupRequired`,`reportUrl`,`dedLicenceNo`,`businessName`,`businessNameAr`,`alternateTradeName`,`address`,`makani`,`xCoordinate`,`yCoordinate`,`primaryContactName`,`primaryContactEmail`,`primaryContactMobile`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InspectionTask value) {
        // Dates are not stored directly. Converters.dateToTimestamp turns followUpDate into a
        // Long. A null result is bound as SQL NULL, because passing a null Long to bindLong would
        // throw a NullPointerException while unboxing.
        final Long _tmp;
        _tmp = Converters.dateToTimestamp(value.getFollowUpDate());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, _tmp);
        }
        // id comes from the task itself, so the stored key is whatever the caller set; no value is
        // generated here. Like the other numeric fields, it is bound without a null check.
        stmt.bindLong(2, value.getId());
        // Every String field follows this pattern: null is bound as SQL NULL and anything else as
        // text. The check is needed because Android's bindString rejects a null value.
        if (value.getInspectorName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getInspectorName());
        }
        // inspectorId is stored as a number. The read methods fetch it back with getInt, and
        // getAllMyInspections and deleteInspectionsForInspector filter on this column.
        stmt.bindLong(4, value.getInspectorId());
        if (value.getInspectorLoginName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getInspectorLoginName());
        }
        // assignedId is stored separately from inspectorId. None of the queries in this class
        // filter on it, so deleting by inspector ignores who a task is assigned to.
        stmt.bindLong(6, value.getAssignedId());
        if (value.getAssignedToName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAssignedToName());
        }
        if (value.getAssignedToLoginName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAssignedToLoginName());
        }
        if (value.getInspectorDesignation() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getInspectorDesignation());
        }
        if (value.getInspectionTypeName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getInspectionTypeName());
        }
        stmt.bindLong(11, value.getInspectionTypeId());
        // scheduleDate takes the same Converters path as followUpDate. Because it is stored as a
        // Long, the ORDER BY scheduleDate in the read queries sorts by that number.
        final Long _tmp_1;
        _tmp_1 = Converters.dateToTimestamp(value.getScheduleDate());
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_1);
        }
        // inspectionPerformDate is a String field, not a Date. Unlike the two Date fields, it is
        // stored as plain text with no conversion and plays no part in ordering.
        if (value.getInspectionPerformDate() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getInspectionPerformDate());
        }
        if (value.getGradeName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getGradeName());
        }
        // cardId, and at 123 to 125 the card type, status and business ids, are bound with
        // bindLong and no null branch, the same as the other numeric fields.
        stmt.bindLong(15, value.getCardId());
        if (value.getCardName() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getCardName());
        }
        // fineTotalAmount is bound as a floating-point value and read back with getDouble. A value
        // such as 150.5 round-trips unchanged, but fractions that binary doubles cannot represent
        // exactly keep that imprecision.
        stmt.bindDouble(17, value.getFineTotalAmount());
        if (value.getStatusName() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getStatusName());
        }
        if (value.getSummarisedComments() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getSummarisedComments());
        }
        if (value.getInspectionCardTypeName() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getInspectionCardTypeName());
        }
        stmt.bindLong(21, value.getInspectionCardTypeId());
        stmt.bindLong(22, value.getStatusId());
        stmt.bindLong(23, value.getBusinessId());
        if (value.getDistrictName() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getDistrictName());
        }
        // Booleans are stored as integers, 1 for true and 0 for false. The read methods turn them
        // back with != 0.
        final int _tmp_2;
        _tmp_2 = value.isClosedPremiseRequested() ? 1 : 0;
        stmt.bindLong(25, _tmp_2);
        if (value.getLastGradeName() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getLastGradeName());
        }
        final int _tmp_3;
        _tmp_3 = value.isFollowupRequired() ? 1 : 0;
        stmt.bindLong(27, _tmp_3);
        if (value.getReportUrl() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getReportUrl());
        }
        if (value.getDedLicenceNo() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getDedLicenceNo());
        }
        if (value.getBusinessName() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getBusinessName());
        }
        if (value.getBusinessNameAr() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getBusinessNameAr());
        }
        if (value.getAlternateTradeName() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getAlternateTradeName());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getAddress());
        }
        if (value.getMakani() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getMakani());
        }
        // Coordinates are Strings and are bound as text like the other String fields, so no
        // numeric parsing or range check happens on the way in.
        if (value.getXCoordinate() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getXCoordinate());
        }
        if (value.getYCoordinate() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getYCoordinate());
        }
        if (value.getPrimaryContactName() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getPrimaryContactName());
        }
        if (value.getPrimaryContactEmail() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getPrimaryContactEmail());
        }
        // Index 39 is the last placeholder in the INSERT. Binding beyond the statement's parameter
        // count raises an SQLite range error, and a placeholder that is never bound is treated as
        // NULL.
        if (value.getPrimaryContactMobile() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getPrimaryContactMobile());
        }
      }
    };
    // The deletion adapter binds only the id. Two task objects with the same id delete the same
    // row, and a task with no matching row deletes nothing and raises no error.
    this.__deletionAdapterOfInspectionTask = new EntityDeletionOrUpdateAdapter<InspectionTask>(__db) {
      @Override
      public String createQuery() {
        // WHERE id = ? is an exact numeric comparison, unlike the LIKE matching used by the read
        // queries.
        return "DELETE FROM `inspectionTask` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InspectionTask value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // The update adapter binds indices 1 to 39 the same way as the insertion adapter and adds the
    // key at index 40. Both bind methods must stay identical for indices 1 to 39, or an update
    // would write values into the wrong columns.
    this.__updateAdapterOfInspectionTask = new EntityDeletionOrUpdateAdapter<InspectionTask>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation undo this statement and raise an error instead of
        // replacing rows. SET also writes id, and it receives the same value as the WHERE clause,
        // so the key itself never changes through this path.
        return "UPDATE OR ABORT `inspectionTask` SET `followUpDate` = ?,`id` = ?,`inspectorName` = ?,`inspectorId` = ?,`inspectorLoginName` = ?,`assignedId` = ?,`assignedToName` = ?,`assignedToLoginName` = ?,`inspectorDesignation` = ?,`inspectionTypeName` = ?,`inspectionTypeId` = ?,`scheduleDate` = ?,`inspectionPerformDate` = ?,`gradeName` = ?,`cardId` = ?,`cardName` = ?,`fineTotalAmount` = ?,`statusName` = ?,`summarisedComments` = ?,`inspectionCardTypeName` = ?,`inspectionCardTypeId` = ?,`statusId` = ?,`businessId` = ?,`districtName` = ?,`isClosedPremiseRequested` = ?,`lastGradeName` = ?,`isFollowupRequired` = ?,`reportUrl` = ?,`dedLicenceNo` = ?,`businessName` = ?,`businessNameAr` = ?,`alternateTradeName` = ?,`address` = ?,`makani` = ?,`xCoordinate` = ?,`yCoordinate` = ?,`primaryContactName` = ?,`primaryContactEmail` = ?,`primaryContactMobile` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InspectionTask value) {
        // As on insert, the Long from Converters is checked for null before binding so that a task
        // without a follow-up date clears the column instead of throwing.
        final Long _tmp;
        _tmp = Converters.dateToTimestamp(value.getFollowUpDate());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, _tmp);
        }
        // Index 2 sets the id column to the task's id. Index 40 below binds the same value for
        // WHERE, which is why an update cannot move a row to a different id.
        stmt.bindLong(2, value.getId());
        if (value.getInspectorName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getInspectorName());
        }
        stmt.bindLong(4, value.getInspectorId());
        if (value.getInspectorLoginName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getInspectorLoginName());
        }
        stmt.bindLong(6, value.getAssignedId());
        if (value.getAssignedToName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAssignedToName());
        }
        if (value.getAssignedToLoginName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAssignedToLoginName());
        }
        if (value.getInspectorDesignation() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getInspectorDesignation());
        }
        if (value.getInspectionTypeName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getInspectionTypeName());
        }
        stmt.bindLong(11, value.getInspectionTypeId());
        final Long _tmp_1;
        _tmp_1 = Converters.dateToTimestamp(value.getScheduleDate());
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_1);
        }
        if (value.getInspectionPerformDate() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getInspectionPerformDate());
        }
        if (value.getGradeName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getGradeName());
        }
        stmt.bindLong(15, value.getCardId());
        if (value.getCardName() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getCardName());
        }
        // The fine amount overwrites the stored value outright; nothing here adds it to a previous
        // total.
        stmt.bindDouble(17, value.getFineTotalAmount());
        if (value.getStatusName() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getStatusName());
        }
        if (value.getSummarisedComments() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getSummarisedComments());
        }
        if (value.getInspectionCardTypeName() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getInspectionCardTypeName());
        }
        stmt.bindLong(21, value.getInspectionCardTypeId());
        stmt.bindLong(22, value.getStatusId());
        stmt.bindLong(23, value.getBusinessId());
        if (value.getDistrictName() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getDistrictName());
        }
        // Both booleans are rewritten on every update. A task object that still holds a default
        // false clears a stored true.
        final int _tmp_2;
        _tmp_2 = value.isClosedPremiseRequested() ? 1 : 0;
        stmt.bindLong(25, _tmp_2);
        if (value.getLastGradeName() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getLastGradeName());
        }
        final int _tmp_3;
        _tmp_3 = value.isFollowupRequired() ? 1 : 0;
        stmt.bindLong(27, _tmp_3);
        if (value.getReportUrl() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getReportUrl());
        }
        if (value.getDedLicenceNo() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getDedLicenceNo());
        }
        // Each text column is replaced, including with NULL when the task field is null. A partly
        // filled task object therefore blanks the columns it lacks.
        if (value.getBusinessName() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getBusinessName());
        }
        if (value.getBusinessNameAr() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getBusinessNameAr());
        }
        if (value.getAlternateTradeName() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getAlternateTradeName());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getAddress());
        }
        if (value.getMakani() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getMakani());
        }
        if (value.getXCoordinate() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getXCoordinate());
        }
        if (value.getYCoordinate() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getYCoordinate());
        }
        if (value.getPrimaryContactName() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getPrimaryContactName());
        }
        if (value.getPrimaryContactEmail() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getPrimaryContactEmail());
        }
        if (value.getPrimaryContactMobile() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getPrimaryContactMobile());
        }
        // Index 40 is the WHERE placeholder. It receives the same id as index 2, so the row
        // updated is the one whose id equals the task's current id.
        stmt.bindLong(40, value.getId());
      }
    };
    // A shared statement is compiled once and handed out through acquire and release.
    // deleteInspectionsForInspector returns it in a finally block so that later calls can reuse it
    // even after a failure.
    this.__preparedStmtOfDeleteInspectionsForInspector = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Plain equality on inspectorId removes, in one statement, every task whose inspectorId
        // equals the argument, whatever their assignedId or status.
        final String _query = "DELETE FROM inspectionTask WHERE inspectorId = ?";
        return _query;
      }
    };
  }

  // Inserts all the given tasks in one transaction. Each is written with INSERT OR REPLACE, and if
  // any insert throws, none of them is kept. An empty argument list opens and commits an empty
  // transaction.
  @Override
  public void insertAllInspections(final InspectionTask... inspectionItems) {
    // Room's guard against blocking calls made from a coroutine context that belongs to a
    // suspending transaction. It throws IllegalStateException in that case, before any transaction
    // is opened.
    __db.assertNotSuspendingTransaction();
    // Begin, mark successful, then end in finally: endTransaction commits only if
    // setTransactionSuccessful was reached, so an exception from any single insert rolls back all
    // earlier inserts in the same call.
    __db.beginTransaction();
    try {
      // insert walks the array in order, binding each task into the one compiled statement and
      // executing it. With duplicate ids in the array, the later task replaces the earlier one.
      __insertionAdapterOfInspectionTask.insert(inspectionItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes each given task by id within one transaction. Either every deletion takes effect, or
  // none does if one throws. Tasks with no matching row are skipped silently, and the count of
  // removed rows that handleMultiple returns is discarded.
  @Override
  public void deleteInspections(final InspectionTask... inspectionItems) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfInspectionTask.handleMultiple(inspectionItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updates one task's row inside a transaction. If no row has that id, the call changes nothing
  // and reports nothing, because the affected-row count from handle is not returned to the caller.
  @Override
  public void updateInspection(final InspectionTask inspectionItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfInspectionTask.handle(inspectionItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes every task for one inspector. The argument is bound before the transaction starts and
  // the delete runs inside it. The finally block ends the transaction first, then returns the
  // statement for reuse.
  @Override
  public void deleteInspectionsForInspector(final long inspectorId) {
    __db.assertNotSuspendingTransaction();
    // acquire returns the shared compiled statement when it is free, or a fresh one when another
    // call is holding it, so concurrent callers do not overwrite each other's binding.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteInspectionsForInspector.acquire();
    // SQLite bind positions start at 1, not 0.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, inspectorId);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, which is discarded. Zero matching
      // rows is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release sits in the same finally block as endTransaction, so a failing delete still hands
      // the statement back.
      __preparedStmtOfDeleteInspectionsForInspector.release(_stmt);
    }
  }

  // Loads every stored task in ascending scheduleDate order. Rows with a NULL scheduleDate come
  // first, because SQLite sorts NULL below every value in ascending order. An empty table yields
  // an empty list, never null.
  @Override
  public List<InspectionTask> getAllInspections() {
    // SELECT * returns columns in table order. That is why each index below is looked up by name
    // instead of assumed from the entity's field order.
    final String _sql = "SELECT * FROM inspectionTask ORDER BY scheduleDate ASC";
    // Takes a pooled query object with room for zero bind arguments. It must be returned through
    // release, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false flag tells DBUtil not to copy the cursor into memory first, so rows are read
    // straight from the query's cursor, which must stay open until the loop ends.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Each column index is resolved once, before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if the table lacks a column the entity expects, so a schema
      // mismatch fails here instead of producing default values.
      final int _cursorIndexOfFollowUpDate = CursorUtil.getColumnIndexOrThrow(_cursor, "followUpDate");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfInspectorName = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectorName");
      final int _cursorIndexOfInspectorId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectorId");
      final int _cursorIndexOfInspectorLoginName = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectorLoginName");
      final int _cursorIndexOfAssignedId = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedId");
      final int _cursorIndexOfAssignedToName = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedToName");
      final int _cursorIndexOfAssignedToLoginName = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedToLoginName");
      final int _cursorIndexOfInspectorDesignation = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectorDesignation");
      final int _cursorIndexOfInspectionTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectionTypeName");
      final int _cursorIndexOfInspectionTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectionTypeId");
      final int _cursorIndexOfScheduleDate = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduleDate");
      final int _cursorIndexOfInspectionPerformDate = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectionPerformDate");
      final int _cursorIndexOfGradeName = CursorUtil.getColumnIndexOrThrow(_cursor, "gradeName");
      final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "cardId");
      final int _cursorIndexOfCardName = CursorUtil.getColumnIndexOrThrow(_cursor, "cardName");
      final int _cursorIndexOfFineTotalAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "fineTotalAmount");
      final int _cursorIndexOfStatusName = CursorUtil.getColumnIndexOrThrow(_cursor, "statusName");
      final int _cursorIndexOfSummarisedComments = CursorUtil.getColumnIndexOrThrow(_cursor, "summarisedComments");
      final int _cursorIndexOfInspectionCardTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectionCardTypeName");
      final int _cursorIndexOfInspectionCardTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectionCardTypeId");
      final int _cursorIndexOfStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "statusId");
      final int _cursorIndexOfBusinessId = CursorUtil.getColumnIndexOrThrow(_cursor, "businessId");
      final int _cursorIndexOfDistrictName = CursorUtil.getColumnIndexOrThrow(_cursor, "districtName");
      final int _cursorIndexOfClosedPremiseRequested = CursorUtil.getColumnIndexOrThrow(_cursor, "isClosedPremiseRequested");
      final int _cursorIndexOfLastGradeName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastGradeName");
      final int _cursorIndexOfFollowupRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "isFollowupRequired");
      final int _cursorIndexOfReportUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "reportUrl");
      final int _cursorIndexOfDedLicenceNo = CursorUtil.getColumnIndexOrThrow(_cursor, "dedLicenceNo");
      final int _cursorIndexOfBusinessName = CursorUtil.getColumnIndexOrThrow(_cursor, "businessName");
      final int _cursorIndexOfBusinessNameAr = CursorUtil.getColumnIndexOrThrow(_cursor, "businessNameAr");
      final int _cursorIndexOfAlternateTradeName = CursorUtil.getColumnIndexOrThrow(_cursor, "alternateTradeName");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfMakani = CursorUtil.getColumnIndexOrThrow(_cursor, "makani");
      final int _cursorIndexOfXCoordinate = CursorUtil.getColumnIndexOrThrow(_cursor, "xCoordinate");
      final int _cursorIndexOfYCoordinate = CursorUtil.getColumnIndexOrThrow(_cursor, "yCoordinate");
      final int _cursorIndexOfPrimaryContactName = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryContactName");
      final int _cursorIndexOfPrimaryContactEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryContactEmail");
      final int _cursorIndexOfPrimaryContactMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryContactMobile");
      // Presized to the row count so that adding one task per row does not make the list grow.
      final List<InspectionTask> _result = new ArrayList<InspectionTask>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once and the loop
      // body never runs on an empty result.
      while(_cursor.moveToNext()) {
        final int _tmpId;
        // On a NULL column, getInt yields 0 and getString yields null. So NULL numeric columns
        // come back as 0, while NULL text columns stay null.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpInspectorName;
        _tmpInspectorName = _cursor.getString(_cursorIndexOfInspectorName);
        final int _tmpInspectorId;
        _tmpInspectorId = _cursor.getInt(_cursorIndexOfInspectorId);
        final String _tmpInspectorLoginName;
        _tmpInspectorLoginName = _cursor.getString(_cursorIndexOfInspectorLoginName);
        final int _tmpAssignedId;
        _tmpAssignedId = _cursor.getInt(_cursorIndexOfAssignedId);
        final String _tmpAssignedToName;
        _tmpAssignedToName = _cursor.getString(_cursorIndexOfAssignedToName);
        final String _tmpAssignedToLoginName;
        _tmpAssignedToLoginName = _cursor.getString(_cursorIndexOfAssignedToLoginName);
        final String _tmpInspectorDesignation;
        _tmpInspectorDesignation = _cursor.getString(_cursorIndexOfInspectorDesignation);
        final String _tmpInspectionTypeName;
        _tmpInspectionTypeName = _cursor.getString(_cursorIndexOfInspectionTypeName);
        final int _tmpInspectionTypeId;
        _tmpInspectionTypeId = _cursor.getInt(_cursorIndexOfInspectionTypeId);
        // The schedule date is read into a nullable Long. isNull is checked first because getLong
        // on NULL returns 0, which would otherwise reach Converters as 0 rather than null.
        final Date _tmpScheduleDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfScheduleDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfScheduleDate);
        }
        _tmpScheduleDate = Converters.fromTimestamp(_tmp);
        final String _tmpInspectionPerformDate;
        _tmpInspectionPerformDate = _cursor.getString(_cursorIndexOfInspectionPerformDate);
        final String _tmpGradeName;
        _tmpGradeName = _cursor.getString(_cursorIndexOfGradeName);
        final int _tmpCardId;
        _tmpCardId = _cursor.getInt(_cursorIndexOfCardId);
        final String _tmpCardName;
        _tmpCardName = _cursor.getString(_cursorIndexOfCardName);
        final double _tmpFineTotalAmount;
        _tmpFineTotalAmount = _cursor.getDouble(_cursorIndexOfFineTotalAmount);
        final String _tmpStatusName;
        _tmpStatusName = _cursor.getString(_cursorIndexOfStatusName);
        final String _tmpSummarisedComments;
        _tmpSummarisedComments = _cursor.getString(_cursorIndexOfSummarisedComments);
        final String _tmpInspectionCardTypeName;
        _tmpInspectionCardTypeName = _cursor.getString(_cursorIndexOfInspectionCardTypeName);
        final int _tmpInspectionCardTypeId;
        _tmpInspectionCardTypeId = _cursor.getInt(_cursorIndexOfInspectionCardTypeId);
        final int _tmpStatusId;
        _tmpStatusId = _cursor.getInt(_cursorIndexOfStatusId);
        final int _tmpBusinessId;
        _tmpBusinessId = _cursor.getInt(_cursorIndexOfBusinessId);
        final String _tmpDistrictName;
        _tmpDistrictName = _cursor.getString(_cursorIndexOfDistrictName);
        // The stored integer becomes a boolean by != 0. So 1, or any other nonzero value such as
        // 2, reads as true, while 0 or NULL (which getInt returns as 0) reads as false.
        final boolean _tmpClosedPremiseRequested;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfClosedPremiseRequested);
        _tmpClosedPremiseRequested = _tmp_1 != 0;
        final String _tmpLastGradeName;
        _tmpLastGradeName = _cursor.getString(_cursorIndexOfLastGradeName);
        final boolean _tmpFollowupRequired;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFollowupRequired);
        _tmpFollowupRequired = _tmp_2 != 0;
        final String _tmpReportUrl;
        _tmpReportUrl = _cursor.getString(_cursorIndexOfReportUrl);
        final String _tmpDedLicenceNo;
        _tmpDedLicenceNo = _cursor.getString(_cursorIndexOfDedLicenceNo);
        final String _tmpBusinessName;
        _tmpBusinessName = _cursor.getString(_cursorIndexOfBusinessName);
        final String _tmpBusinessNameAr;
        _tmpBusinessNameAr = _cursor.getString(_cursorIndexOfBusinessNameAr);
        final String _tmpAlternateTradeName;
        _tmpAlternateTradeName = _cursor.getString(_cursorIndexOfAlternateTradeName);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        final String _tmpMakani;
        _tmpMakani = _cursor.getString(_cursorIndexOfMakani);
        final String _tmpXCoordinate;
        _tmpXCoordinate = _cursor.getString(_cursorIndexOfXCoordinate);
        final String _tmpYCoordinate;
        _tmpYCoordinate = _cursor.getString(_cursorIndexOfYCoordinate);
        final String _tmpPrimaryContactName;
        _tmpPrimaryContactName = _cursor.getString(_cursorIndexOfPrimaryContactName);
        final String _tmpPrimaryContactEmail;
        _tmpPrimaryContactEmail = _cursor.getString(_cursorIndexOfPrimaryContactEmail);
        final String _tmpPrimaryContactMobile;
        _tmpPrimaryContactMobile = _cursor.getString(_cursorIndexOfPrimaryContactMobile);
        final InspectionTask _item;
        // The constructor takes every column except followUpDate, in this exact positional order.
        // If the constructor's parameters are reordered, this call must be changed to match, or
        // neighbouring fields of the same type, such as the many Strings, would be swapped
        // silently.
        _item = new InspectionTask(_tmpId,_tmpInspectorName,_tmpInspectorId,_tmpInspectorLoginName,_tmpAssignedId,_tmpAssignedToName,_tmpAssignedToLoginName,_tmpInspectorDesignation,_tmpInspectionTypeName,_tmpInspectionTypeId,_tmpScheduleDate,_tmpInspectionPerformDate,_tmpGradeName,_tmpCardId,_tmpCardName,_tmpFineTotalAmount,_tmpStatusName,_tmpSummarisedComments,_tmpInspectionCardTypeName,_tmpInspectionCardTypeId,_tmpStatusId,_tmpBusinessId,_tmpDistrictName,_tmpClosedPremiseRequested,_tmpLastGradeName,_tmpFollowupRequired,_tmpReportUrl,_tmpDedLicenceNo,_tmpBusinessName,_tmpBusinessNameAr,_tmpAlternateTradeName,_tmpAddress,_tmpMakani,_tmpXCoordinate,_tmpYCoordinate,_tmpPrimaryContactName,_tmpPrimaryContactEmail,_tmpPrimaryContactMobile);
        // followUpDate is not a constructor argument, so it is decoded after construction and
        // applied through the setter. The same isNull check keeps a missing follow-up date as null
        // instead of a value built from 0.
        final Date _tmpFollowUpDate;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfFollowUpDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfFollowUpDate);
        }
        _tmpFollowUpDate = Converters.fromTimestamp(_tmp_3);
        _item.setFollowUpDate(_tmpFollowUpDate);
        _result.add(_item);
      }
      // The list holds one new task per row, in the query's scheduleDate order. The caller owns
      // it; nothing here keeps a reference.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the tasks of one inspector in ascending scheduleDate order, with the same row-to-task
  // mapping as getAllInspections. No match yields an empty list.
  @Override
  public List<InspectionTask> getAllMyInspections(final int inspectorId) {
    // inspectorId is matched with LIKE against a bound integer, so SQLite compares their text
    // forms. A number holds no % or _ wildcards, so the pattern matches only the exact digits: 42
    // matches an inspectorId of 42, but not 420 or 142.
    final String _sql = "SELECT * FROM inspectionTask WHERE inspectorId LIKE ? ORDER BY scheduleDate ASC";
    // One bind argument is reserved, for the inspector id. bindLong widens the int parameter to
    // long.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, inspectorId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // As in getAllInspections, each column is found by name once before the loop, and each
      // lookup throws if the column is missing.
      final int _cursorIndexOfFollowUpDate = CursorUtil.getColumnIndexOrThrow(_cursor, "followUpDate");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfInspectorName = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectorName");
      final int _cursorIndexOfInspectorId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectorId");
      final int _cursorIndexOfInspectorLoginName = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectorLoginName");
      final int _cursorIndexOfAssignedId = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedId");
      final int _cursorIndexOfAssignedToName = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedToName");
      final int _cursorIndexOfAssignedToLoginName = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedToLoginName");
      final int _cursorIndexOfInspectorDesignation = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectorDesignation");
      final int _cursorIndexOfInspectionTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectionTypeName");
      final int _cursorIndexOfInspectionTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectionTypeId");
      final int _cursorIndexOfScheduleDate = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduleDate");
      final int _cursorIndexOfInspectionPerformDate = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectionPerformDate");
      final int _cursorIndexOfGradeName = CursorUtil.getColumnIndexOrThrow(_cursor, "gradeName");
      final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "cardId");
      final int _cursorIndexOfCardName = CursorUtil.getColumnIndexOrThrow(_cursor, "cardName");
      final int _cursorIndexOfFineTotalAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "fineTotalAmount");
      final int _cursorIndexOfStatusName = CursorUtil.getColumnIndexOrThrow(_cursor, "statusName");
      final int _cursorIndexOfSummarisedComments = CursorUtil.getColumnIndexOrThrow(_cursor, "summarisedComments");
      final int _cursorIndexOfInspectionCardTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectionCardTypeName");
      final int _cursorIndexOfInspectionCardTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectionCardTypeId");
      final int _cursorIndexOfStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "statusId");
      final int _cursorIndexOfBusinessId = CursorUtil.getColumnIndexOrThrow(_cursor, "businessId");
      final int _cursorIndexOfDistrictName = CursorUtil.getColumnIndexOrThrow(_cursor, "districtName");
      final int _cursorIndexOfClosedPremiseRequested = CursorUtil.getColumnIndexOrThrow(_cursor, "isClosedPremiseRequested");
      final int _cursorIndexOfLastGradeName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastGradeName");
      final int _cursorIndexOfFollowupRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "isFollowupRequired");
      final int _cursorIndexOfReportUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "reportUrl");
      final int _cursorIndexOfDedLicenceNo = CursorUtil.getColumnIndexOrThrow(_cursor, "dedLicenceNo");
      final int _cursorIndexOfBusinessName = CursorUtil.getColumnIndexOrThrow(_cursor, "businessName");
      final int _cursorIndexOfBusinessNameAr = CursorUtil.getColumnIndexOrThrow(_cursor, "businessNameAr");
      final int _cursorIndexOfAlternateTradeName = CursorUtil.getColumnIndexOrThrow(_cursor, "alternateTradeName");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfMakani = CursorUtil.getColumnIndexOrThrow(_cursor, "makani");
      final int _cursorIndexOfXCoordinate = CursorUtil.getColumnIndexOrThrow(_cursor, "xCoordinate");
      final int _cursorIndexOfYCoordinate = CursorUtil.getColumnIndexOrThrow(_cursor, "yCoordinate");
      final int _cursorIndexOfPrimaryContactName = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryContactName");
      final int _cursorIndexOfPrimaryContactEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryContactEmail");
      final int _cursorIndexOfPrimaryContactMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryContactMobile");
      // Sized from the number of matching rows, so an inspector with no tasks gets an empty list.
      final List<InspectionTask> _result = new ArrayList<InspectionTask>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpInspectorName;
        _tmpInspectorName = _cursor.getString(_cursorIndexOfInspectorName);
        final int _tmpInspectorId;
        _tmpInspectorId = _cursor.getInt(_cursorIndexOfInspectorId);
        final String _tmpInspectorLoginName;
        _tmpInspectorLoginName = _cursor.getString(_cursorIndexOfInspectorLoginName);
        final int _tmpAssignedId;
        _tmpAssignedId = _cursor.getInt(_cursorIndexOfAssignedId);
        final String _tmpAssignedToName;
        _tmpAssignedToName = _cursor.getString(_cursorIndexOfAssignedToName);
        final String _tmpAssignedToLoginName;
        _tmpAssignedToLoginName = _cursor.getString(_cursorIndexOfAssignedToLoginName);
        final String _tmpInspectorDesignation;
        _tmpInspectorDesignation = _cursor.getString(_cursorIndexOfInspectorDesignation);
        final String _tmpInspectionTypeName;
        _tmpInspectionTypeName = _cursor.getString(_cursorIndexOfInspectionTypeName);
        final int _tmpInspectionTypeId;
        _tmpInspectionTypeId = _cursor.getInt(_cursorIndexOfInspectionTypeId);
        // scheduleDate again checks isNull before getLong, so a task without a schedule date keeps
        // null instead of a date built from 0.
        final Date _tmpScheduleDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfScheduleDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfScheduleDate);
        }
        _tmpScheduleDate = Converters.fromTimestamp(_tmp);
        final String _tmpInspectionPerformDate;
        _tmpInspectionPerformDate = _cursor.getString(_cursorIndexOfInspectionPerformDate);
        final String _tmpGradeName;
        _tmpGradeName = _cursor.getString(_cursorIndexOfGradeName);
        final int _tmpCardId;
        _tmpCardId = _cursor.getInt(_cursorIndexOfCardId);
        final String _tmpCardName;
        _tmpCardName = _cursor.getString(_cursorIndexOfCardName);
        final double _tmpFineTotalAmount;
        _tmpFineTotalAmount = _cursor.getDouble(_cursorIndexOfFineTotalAmount);
        final String _tmpStatusName;
        _tmpStatusName = _cursor.getString(_cursorIndexOfStatusName);
        final String _tmpSummarisedComments;
        _tmpSummarisedComments = _cursor.getString(_cursorIndexOfSummarisedComments);
        final String _tmpInspectionCardTypeName;
        _tmpInspectionCardTypeName = _cursor.getString(_cursorIndexOfInspectionCardTypeName);
        final int _tmpInspectionCardTypeId;
        _tmpInspectionCardTypeId = _cursor.getInt(_cursorIndexOfInspectionCardTypeId);
        final int _tmpStatusId;
        _tmpStatusId = _cursor.getInt(_cursorIndexOfStatusId);
        final int _tmpBusinessId;
        _tmpBusinessId = _cursor.getInt(_cursorIndexOfBusinessId);
        final String _tmpDistrictName;
        _tmpDistrictName = _cursor.getString(_cursorIndexOfDistrictName);
        // Nonzero reads as true and 0 as false, the same as in getAllInspections.
        final boolean _tmpClosedPremiseRequested;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfClosedPremiseRequested);
        _tmpClosedPremiseRequested = _tmp_1 != 0;
        final String _tmpLastGradeName;
        _tmpLastGradeName = _cursor.getString(_cursorIndexOfLastGradeName);
        final boolean _tmpFollowupRequired;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFollowupRequired);
        _tmpFollowupRequired = _tmp_2 != 0;
        final String _tmpReportUrl;
        _tmpReportUrl = _cursor.getString(_cursorIndexOfReportUrl);
        final String _tmpDedLicenceNo;
        _tmpDedLicenceNo = _cursor.getString(_cursorIndexOfDedLicenceNo);
        final String _tmpBusinessName;
        _tmpBusinessName = _cursor.getString(_cursorIndexOfBusinessName);
        final String _tmpBusinessNameAr;
        _tmpBusinessNameAr = _cursor.getString(_cursorIndexOfBusinessNameAr);
        final String _tmpAlternateTradeName;
        _tmpAlternateTradeName = _cursor.getString(_cursorIndexOfAlternateTradeName);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        final String _tmpMakani;
        _tmpMakani = _cursor.getString(_cursorIndexOfMakani);
        final String _tmpXCoordinate;
        _tmpXCoordinate = _cursor.getString(_cursorIndexOfXCoordinate);
        final String _tmpYCoordinate;
        _tmpYCoordinate = _cursor.getString(_cursorIndexOfYCoordinate);
        final String _tmpPrimaryContactName;
        _tmpPrimaryContactName = _cursor.getString(_cursorIndexOfPrimaryContactName);
        final String _tmpPrimaryContactEmail;
        _tmpPrimaryContactEmail = _cursor.getString(_cursorIndexOfPrimaryContactEmail);
        final String _tmpPrimaryContactMobile;
        _tmpPrimaryContactMobile = _cursor.getString(_cursorIndexOfPrimaryContactMobile);
        final InspectionTask _item;
        // Arguments are passed in the constructor's positional order, without followUpDate, which
        // is set just below.
        _item = new InspectionTask(_tmpId,_tmpInspectorName,_tmpInspectorId,_tmpInspectorLoginName,_tmpAssignedId,_tmpAssignedToName,_tmpAssignedToLoginName,_tmpInspectorDesignation,_tmpInspectionTypeName,_tmpInspectionTypeId,_tmpScheduleDate,_tmpInspectionPerformDate,_tmpGradeName,_tmpCardId,_tmpCardName,_tmpFineTotalAmount,_tmpStatusName,_tmpSummarisedComments,_tmpInspectionCardTypeName,_tmpInspectionCardTypeId,_tmpStatusId,_tmpBusinessId,_tmpDistrictName,_tmpClosedPremiseRequested,_tmpLastGradeName,_tmpFollowupRequired,_tmpReportUrl,_tmpDedLicenceNo,_tmpBusinessName,_tmpBusinessNameAr,_tmpAlternateTradeName,_tmpAddress,_tmpMakani,_tmpXCoordinate,_tmpYCoordinate,_tmpPrimaryContactName,_tmpPrimaryContactEmail,_tmpPrimaryContactMobile);
        final Date _tmpFollowUpDate;
        final Long _tmp_3;
        // NULL in followUpDate stays null. Otherwise the stored Long is passed to
        // Converters.fromTimestamp and the resulting Date is set on the task.
        if (_cursor.isNull(_cursorIndexOfFollowUpDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfFollowUpDate);
        }
        _tmpFollowUpDate = Converters.fromTimestamp(_tmp_3);
        _item.setFollowUpDate(_tmpFollowUpDate);
        _result.add(_item);
      }
      // The rows keep the query's order: earliest scheduleDate first, with NULL dates leading.
      return _result;
    } finally {
      // Closing the cursor and releasing the query here keeps both from leaking when mapping fails
      // for a row.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the task whose id matches itemId, or null when there is none, so callers must handle a
  // null result.
  @Override
  public InspectionTask getInspection(final int itemId) {
    // id is matched with LIKE, so the comparison is on text; a bound integer has no wildcards, so
    // it matches only the same digits. LIMIT 1 keeps at most one row, and if more than one row
    // matched, the one with the earliest scheduleDate would be returned.
    final String _sql = "SELECT * FROM inspectionTask WHERE id LIKE ? ORDER BY scheduleDate ASC LIMIT 1";
    // Pooled query with one bind slot. The finally block returns it to the pool after the cursor
    // is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, itemId);
    __db.assertNotSuspendingTransaction();
    // Reads through the cursor directly, not through an in-memory copy.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are found by name, as in the list queries, even though at most one row is
      // read.
      final int _cursorIndexOfFollowUpDate = CursorUtil.getColumnIndexOrThrow(_cursor, "followUpDate");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfInspectorName = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectorName");
      final int _cursorIndexOfInspectorId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectorId");
      final int _cursorIndexOfInspectorLoginName = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectorLoginName");
      final int _cursorIndexOfAssignedId = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedId");
      final int _cursorIndexOfAssignedToName = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedToName");
      final int _cursorIndexOfAssignedToLoginName = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedToLoginName");
      final int _cursorIndexOfInspectorDesignation = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectorDesignation");
      final int _cursorIndexOfInspectionTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectionTypeName");
      final int _cursorIndexOfInspectionTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectionTypeId");
      final int _cursorIndexOfScheduleDate = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduleDate");
      final int _cursorIndexOfInspectionPerformDate = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectionPerformDate");
      final int _cursorIndexOfGradeName = CursorUtil.getColumnIndexOrThrow(_cursor, "gradeName");
      final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "cardId");
      final int _cursorIndexOfCardName = CursorUtil.getColumnIndexOrThrow(_cursor, "cardName");
      final int _cursorIndexOfFineTotalAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "fineTotalAmount");
      final int _cursorIndexOfStatusName = CursorUtil.getColumnIndexOrThrow(_cursor, "statusName");
      final int _cursorIndexOfSummarisedComments = CursorUtil.getColumnIndexOrThrow(_cursor, "summarisedComments");
      final int _cursorIndexOfInspectionCardTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectionCardTypeName");
      final int _cursorIndexOfInspectionCardTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectionCardTypeId");
      final int _cursorIndexOfStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "statusId");
      final int _cursorIndexOfBusinessId = CursorUtil.getColumnIndexOrThrow(_cursor, "businessId");
      final int _cursorIndexOfDistrictName = CursorUtil.getColumnIndexOrThrow(_cursor, "districtName");
      final int _cursorIndexOfClosedPremiseRequested = CursorUtil.getColumnIndexOrThrow(_cursor, "isClosedPremiseRequested");
      final int _cursorIndexOfLastGradeName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastGradeName");
      final int _cursorIndexOfFollowupRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "isFollowupRequired");
      final int _cursorIndexOfReportUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "reportUrl");
      final int _cursorIndexOfDedLicenceNo = CursorUtil.getColumnIndexOrThrow(_cursor, "dedLicenceNo");
      final int _cursorIndexOfBusinessName = CursorUtil.getColumnIndexOrThrow(_cursor, "businessName");
      final int _cursorIndexOfBusinessNameAr = CursorUtil.getColumnIndexOrThrow(_cursor, "businessNameAr");
      final int _cursorIndexOfAlternateTradeName = CursorUtil.getColumnIndexOrThrow(_cursor, "alternateTradeName");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfMakani = CursorUtil.getColumnIndexOrThrow(_cursor, "makani");
      final int _cursorIndexOfXCoordinate = CursorUtil.getColumnIndexOrThrow(_cursor, "xCoordinate");
      final int _cursorIndexOfYCoordinate = CursorUtil.getColumnIndexOrThrow(_cursor, "yCoordinate");
      final int _cursorIndexOfPrimaryContactName = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryContactName");
      final int _cursorIndexOfPrimaryContactEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryContactEmail");
      final int _cursorIndexOfPrimaryContactMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryContactMobile");
      // Assigned on both branches below, so it is always set before the return.
      final InspectionTask _result;
      // moveToFirst returns false on an empty cursor, which sends control to the null branch.
      // Otherwise only the first row is read.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpInspectorName;
        _tmpInspectorName = _cursor.getString(_cursorIndexOfInspectorName);
        final int _tmpInspectorId;
        _tmpInspectorId = _cursor.getInt(_cursorIndexOfInspectorId);
        final String _tmpInspectorLoginName;
        _tmpInspectorLoginName = _cursor.getString(_cursorIndexOfInspectorLoginName);
        final int _tmpAssignedId;
        _tmpAssignedId = _cursor.getInt(_cursorIndexOfAssignedId);
        final String _tmpAssignedToName;
        _tmpAssignedToName = _cursor.getString(_cursorIndexOfAssignedToName);
        final String _tmpAssignedToLoginName;
        _tmpAssignedToLoginName = _cursor.getString(_cursorIndexOfAssignedToLoginName);
        final String _tmpInspectorDesignation;
        _tmpInspectorDesignation = _cursor.getString(_cursorIndexOfInspectorDesignation);
        final String _tmpInspectionTypeName;
        _tmpInspectionTypeName = _cursor.getString(_cursorIndexOfInspectionTypeName);
        final int _tmpInspectionTypeId;
        _tmpInspectionTypeId = _cursor.getInt(_cursorIndexOfInspectionTypeId);
        final Date _tmpScheduleDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfScheduleDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfScheduleDate);
        }
        // A NULL schedule date becomes a null Date here, not a date built from 0.
        _tmpScheduleDate = Converters.fromTimestamp(_tmp);
        final String _tmpInspectionPerformDate;
        _tmpInspectionPerformDate = _cursor.getString(_cursorIndexOfInspectionPerformDate);
        final String _tmpGradeName;
        _tmpGradeName = _cursor.getString(_cursorIndexOfGradeName);
        final int _tmpCardId;
        _tmpCardId = _cursor.getInt(_cursorIndexOfCardId);
        final String _tmpCardName;
        _tmpCardName = _cursor.getString(_cursorIndexOfCardName);
        final double _tmpFineTotalAmount;
        _tmpFineTotalAmount = _cursor.getDouble(_cursorIndexOfFineTotalAmount);
        final String _tmpStatusName;
        _tmpStatusName = _cursor.getString(_cursorIndexOfStatusName);
        final String _tmpSummarisedComments;
        _tmpSummarisedComments = _cursor.getString(_cursorIndexOfSummarisedComments);
        final String _tmpInspectionCardTypeName;
        _tmpInspectionCardTypeName = _cursor.getString(_cursorIndexOfInspectionCardTypeName);
        final int _tmpInspectionCardTypeId;
        _tmpInspectionCardTypeId = _cursor.getInt(_cursorIndexOfInspectionCardTypeId);
        final int _tmpStatusId;
        _tmpStatusId = _cursor.getInt(_cursorIndexOfStatusId);
        final int _tmpBusinessId;
        _tmpBusinessId = _cursor.getInt(_cursorIndexOfBusinessId);
        final String _tmpDistrictName;
        _tmpDistrictName = _cursor.getString(_cursorIndexOfDistrictName);
        final boolean _tmpClosedPremiseRequested;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfClosedPremiseRequested);
        // isClosedPremiseRequested is true for any nonzero stored value.
        _tmpClosedPremiseRequested = _tmp_1 != 0;
        final String _tmpLastGradeName;
        _tmpLastGradeName = _cursor.getString(_cursorIndexOfLastGradeName);
        final boolean _tmpFollowupRequired;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfFollowupRequired);
        _tmpFollowupRequired = _tmp_2 != 0;
        final String _tmpReportUrl;
        _tmpReportUrl = _cursor.getString(_cursorIndexOfReportUrl);
        final String _tmpDedLicenceNo;
        _tmpDedLicenceNo = _cursor.getString(_cursorIndexOfDedLicenceNo);
        final String _tmpBusinessName;
        _tmpBusinessName = _cursor.getString(_cursorIndexOfBusinessName);
        final String _tmpBusinessNameAr;
        _tmpBusinessNameAr = _cursor.getString(_cursorIndexOfBusinessNameAr);
        final String _tmpAlternateTradeName;
        _tmpAlternateTradeName = _cursor.getString(_cursorIndexOfAlternateTradeName);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        final String _tmpMakani;
        _tmpMakani = _cursor.getString(_cursorIndexOfMakani);
        final String _tmpXCoordinate;
        _tmpXCoordinate = _cursor.getString(_cursorIndexOfXCoordinate);
        final String _tmpYCoordinate;
        _tmpYCoordinate = _cursor.getString(_cursorIndexOfYCoordinate);
        final String _tmpPrimaryContactName;
        _tmpPrimaryContactName = _cursor.getString(_cursorIndexOfPrimaryContactName);
        final String _tmpPrimaryContactEmail;
        _tmpPrimaryContactEmail = _cursor.getString(_cursorIndexOfPrimaryContactEmail);
        final String _tmpPrimaryContactMobile;
        _tmpPrimaryContactMobile = _cursor.getString(_cursorIndexOfPrimaryContactMobile);
        // The task is built from every column except followUpDate, in the constructor's positional
        // order.
        _result = new InspectionTask(_tmpId,_tmpInspectorName,_tmpInspectorId,_tmpInspectorLoginName,_tmpAssignedId,_tmpAssignedToName,_tmpAssignedToLoginName,_tmpInspectorDesignation,_tmpInspectionTypeName,_tmpInspectionTypeId,_tmpScheduleDate,_tmpInspectionPerformDate,_tmpGradeName,_tmpCardId,_tmpCardName,_tmpFineTotalAmount,_tmpStatusName,_tmpSummarisedComments,_tmpInspectionCardTypeName,_tmpInspectionCardTypeId,_tmpStatusId,_tmpBusinessId,_tmpDistrictName,_tmpClosedPremiseRequested,_tmpLastGradeName,_tmpFollowupRequired,_tmpReportUrl,_tmpDedLicenceNo,_tmpBusinessName,_tmpBusinessNameAr,_tmpAlternateTradeName,_tmpAddress,_tmpMakani,_tmpXCoordinate,_tmpYCoordinate,_tmpPrimaryContactName,_tmpPrimaryContactEmail,_tmpPrimaryContactMobile);
        final Date _tmpFollowUpDate;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfFollowUpDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfFollowUpDate);
        }
        _tmpFollowUpDate = Converters.fromTimestamp(_tmp_3);
        // followUpDate is applied after construction because the constructor does not take it. A
        // NULL column leaves it null.
        _result.setFollowUpDate(_tmpFollowUpDate);
      } else {
        // No matching id yields null rather than an exception or an empty task.
        _result = null;
      }
      // Either the single mapped task or null.
      return _result;
    } finally {
      // The cursor is closed and the query released whether or not a row was found or mapping
      // threw.
      _cursor.close();
      _statement.release();
    }
  }
}
