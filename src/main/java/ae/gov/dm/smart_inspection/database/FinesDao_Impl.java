/*
 * Stores, changes, removes and reads FineObject records in the finesList table of a Room database,
 * mapping each of the 51 object properties to one column in a fixed order. The constructor builds
 * three statement adapters once: insert-or-replace, delete by fineID and update by fineID. Each
 * write method runs one of those adapters inside its own transaction on the shared database. The
 * three reads turn cursor rows back into FineObject values by passing all 51 values to its
 * constructor in that same column order, with the two Date properties going through Converters and
 * the duplicate flag through 1 and 0. Two reads return LiveData that re-runs whenever finesList
 * changes, while getFine queries once on the calling thread and returns one object or null.
 */
package ae.gov.dm.smart_inspection.database;

import ae.gov.dm.smart_inspection.models.fines.FineObject;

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
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements FinesDao. Every public method either wraps one adapter call in a transaction or runs
 * a SELECT over finesList and builds FineObject values column by column. Adding, removing or
 * reordering a column therefore means changing the insert SQL, both bind methods, the update SQL
 * and all three read mappers together. If any one of them is left behind, values land in the wrong
 * columns or the column lookup throws.
 */
@SuppressWarnings("unchecked")
public final class FinesDao_Impl implements FinesDao {
  /**
   * The one database that every adapter and query here runs against. It also supplies the
   * transaction calls used by the write methods and the invalidation tracker that drives the two
   * LiveData reads.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement and its binder. insertFine and insertAllFines both go
   * through it, so the column list in its SQL and the index order in its bind method must always
   * agree.
   */
  private final EntityInsertionAdapter __insertionAdapterOfFineObject;

  /**
   * Deletes by fineID alone, so only that property of the passed object is ever read. deleteFine
   * and deleteFines share this one adapter.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfFineObject;

  /**
   * Binds all 51 columns and then fineID a second time for the WHERE clause. Only updateFine uses
   * it.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfFineObject;

  /**
   * Builds the three adapters against the given database. Each adapter is a Room shared statement
   * that is compiled when first used and can be reused on later calls, so construction itself runs
   * no SQL and the database must be the same one the methods below use.
   */
  public FinesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFineObject = new EntityInsertionAdapter<FineObject>(__db) {
      @Override
      public String createQuery() {
        // The 51 placeholders follow the column list left to right, so the column named i-th here
        // receives the value bound at index i in bind below. OR REPLACE means that a row clashing
        // on the table's primary or unique key is deleted and this row written in its place,
        // instead of the insert failing.
        return "INSERT OR REPLACE INTO `finesList`(`nameAr`,`nameEn`,`statusID`,`id`,`fineName`,`issueDate`,`issueTime`,`fineStatusID`,`inspectorID`,`fineAmount`,`fineLocation`,`carPlateTypeID`,`carPlateColorID`,`carPlateSourceID`,`carPlateNumber`,`carPlateCode`,`companyLicenseNumber`,`companyLicenseSource`,`address`,`PbBox`,`phoneNumber`,`fineCategoryID`,`fineTransferLocationID`,`userName`,`lastTransactionDate`,`dataEntryDate`,`fineBookID`,`fineRecipientTypeID`,`inspectionTypeID`,`inspectedEntityTypeID`,`remarks`,`isDuplicated`,`fineExtraFeesAmount`,`faxNumber`,`numberOfUnits`,`carColor`,`carBrand`,`fineReceiver`,`fineReceiverDescription`,`nationality`,`licenseType`,`action`,`kdf`,`ePayVoucherRefNumber`,`modificationRemarks`,`fineID`,`emiratesID`,`companyLicenseSourceID`,`noticePeriod`,`flag`,`userID`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills placeholders 1 to 51 from one FineObject. Each reference-typed property is tested
      // first and stored as SQL NULL through bindNull when it is null. Primitive properties such
      // as statusID, fineAmount and userID are bound directly, so a row written here never holds
      // NULL in those columns.
      @Override
      public void bind(SupportSQLiteStatement stmt, FineObject value) {
        if (value.getNameAr() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getNameAr());
        }
        if (value.getNameEn() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNameEn());
        }
        stmt.bindLong(3, value.getStatusID());
        // id is stored as text at index 4. getFine searches this column with an integer argument,
        // so the text written here is what that search has to match.
        if (value.getId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getId());
        }
        if (value.getFineName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFineName());
        }
        if (value.getIssueDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIssueDate());
        }
        if (value.getIssueTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIssueTime());
        }
        if (value.getFineStatusID() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFineStatusID());
        }
        if (value.getInspectorID() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getInspectorID());
        }
        // fineAmount is a double bound as a REAL with no null branch. A value of 150.5 is stored
        // as that double.
        stmt.bindDouble(10, value.getFineAmount());
        if (value.getFineLocation() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getFineLocation());
        }
        if (value.getCarPlateTypeID() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCarPlateTypeID());
        }
        if (value.getCarPlateColorID() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCarPlateColorID());
        }
        if (value.getCarPlateSourceID() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCarPlateSourceID());
        }
        if (value.getCarPlateNumber() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCarPlateNumber());
        }
        if (value.getCarPlateCode() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getCarPlateCode());
        }
        if (value.getCompanyLicenseNumber() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCompanyLicenseNumber());
        }
        if (value.getCompanyLicenseSource() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getCompanyLicenseSource());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getAddress());
        }
        if (value.getPbBox() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getPbBox());
        }
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getPhoneNumber());
        }
        if (value.getFineCategoryID() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getFineCategoryID());
        }
        if (value.getFineTransferLocationID() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getFineTransferLocationID());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getUserName());
        }
        final Long _tmp;
        // Converters turns the Date into a Long. A null Long becomes SQL NULL at index 25,
        // otherwise the number is stored, so dates live in the table as integers.
        _tmp = Converters.dateToTimestamp(value.getLastTransactionDate());
        if (_tmp == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, _tmp);
        }
        final Long _tmp_1;
        // The same conversion for dataEntryDate at index 26. All three reads sort by this column,
        // so the numbers Converters produces decide the order in which fines come back.
        _tmp_1 = Converters.dateToTimestamp(value.getDataEntryDate());
        if (_tmp_1 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, _tmp_1);
        }
        if (value.getFineBookID() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getFineBookID());
        }
        // fineRecipientTypeID is a primitive int bound as a long at index 28, never NULL.
        stmt.bindLong(28, value.getFineRecipientTypeID());
        if (value.getInspectionTypeID() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getInspectionTypeID());
        }
        if (value.getInspectedEntityTypeID() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getInspectedEntityTypeID());
        }
        if (value.getRemarks() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getRemarks());
        }
        final int _tmp_2;
        // The boolean is stored as 1 for true and 0 for false. The readers treat any non-zero
        // value as true.
        _tmp_2 = value.isDuplicated() ? 1 : 0;
        stmt.bindLong(32, _tmp_2);
        // The extra-fees double at 33, and the unit count at 35 below, are primitives bound
        // without null checks, so a missing amount is stored as whatever default the object holds.
        stmt.bindDouble(33, value.getFineExtraFeesAmount());
        if (value.getFaxNumber() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getFaxNumber());
        }
        stmt.bindLong(35, value.getNumberOfUnits());
        if (value.getCarColor() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getCarColor());
        }
        if (value.getCarBrand() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getCarBrand());
        }
        if (value.getFineReceiver() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getFineReceiver());
        }
        if (value.getFineReceiverDescription() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getFineReceiverDescription());
        }
        if (value.getNationality() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getNationality());
        }
        if (value.getLicenseType() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getLicenseType());
        }
        // action is a primitive bound at 42. No null branch is needed because the getter's value
        // is used directly.
        stmt.bindLong(42, value.getAction());
        if (value.getKdf() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getKdf());
        }
        if (value.getEPayVoucherRefNumber() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getEPayVoucherRefNumber());
        }
        if (value.getModificationRemarks() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, value.getModificationRemarks());
        }
        // fineID at 46 is the value the delete and update adapters match on. Two objects with the
        // same fineID therefore address the same stored row in those operations, whatever their
        // other fields hold.
        stmt.bindLong(46, value.getFineID());
        if (value.getEmiratesID() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.getEmiratesID());
        }
        if (value.getCompanyLicenseSourceID() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindString(48, value.getCompanyLicenseSourceID());
        }
        if (value.getNoticePeriod() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindString(49, value.getNoticePeriod());
        }
        if (value.getFlag() == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindString(50, value.getFlag());
        }
        // userID is the last placeholder. getFines filters on this column, so a fine written with
        // the wrong userID is invisible to that user's list.
        stmt.bindLong(51, value.getUserID());
      }
    };
    this.__deletionAdapterOfFineObject = new EntityDeletionOrUpdateAdapter<FineObject>(__db) {
      @Override
      public String createQuery() {
        // Matches on fineID only, and every other property of the passed object is ignored. An
        // object whose other fields are stale still removes the stored row that carries its
        // fineID.
        return "DELETE FROM `finesList` WHERE `fineID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FineObject value) {
        // The single placeholder receives the fineID as a long.
        stmt.bindLong(1, value.getFineID());
      }
    };
    this.__updateAdapterOfFineObject = new EntityDeletionOrUpdateAdapter<FineObject>(__db) {
      @Override
      public String createQuery() {
        // SETs all 51 columns, fineID included, and picks the row by fineID at placeholder 52. OR
        // ABORT makes a constraint violation fail the statement rather than replace or skip the
        // row.
        return "UPDATE OR ABORT `finesList` SET `nameAr` = ?,`nameEn` = ?,`statusID` = ?,`id` = ?,`fineName` = ?,`issueDate` = ?,`issueTime` = ?,`fineStatusID` = ?,`inspectorID` = ?,`fineAmount` = ?,`fineLocation` = ?,`carPlateTypeID` = ?,`carPlateColorID` = ?,`carPlateSourceID` = ?,`carPlateNumber` = ?,`carPlateCode` = ?,`companyLicenseNumber` = ?,`companyLicenseSource` = ?,`address` = ?,`PbBox` = ?,`phoneNumber` = ?,`fineCategoryID` = ?,`fineTransferLocationID` = ?,`userName` = ?,`lastTransactionDate` = ?,`dataEntryDate` = ?,`fineBookID` = ?,`fineRecipientTypeID` = ?,`inspectionTypeID` = ?,`inspectedEntityTypeID` = ?,`remarks` = ?,`isDuplicated` = ?,`fineExtraFeesAmount` = ?,`faxNumber` = ?,`numberOfUnits` = ?,`carColor` = ?,`carBrand` = ?,`fineReceiver` = ?,`fineReceiverDescription` = ?,`nationality` = ?,`licenseType` = ?,`action` = ?,`kdf` = ?,`ePayVoucherRefNumber` = ?,`modificationRemarks` = ?,`fineID` = ?,`emiratesID` = ?,`companyLicenseSourceID` = ?,`noticePeriod` = ?,`flag` = ?,`userID` = ? WHERE `fineID` = ?";
      }

      // Binds the same 51 values in the same order as the insert binder, at indices 1 to 51, then
      // fineID again at 52. Changing only one of the two binders would silently write values into
      // the wrong columns for one operation but not the other.
      @Override
      public void bind(SupportSQLiteStatement stmt, FineObject value) {
        if (value.getNameAr() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getNameAr());
        }
        if (value.getNameEn() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNameEn());
        }
        stmt.bindLong(3, value.getStatusID());
        if (value.getId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getId());
        }
        if (value.getFineName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFineName());
        }
        if (value.getIssueDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIssueDate());
        }
        if (value.getIssueTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIssueTime());
        }
        if (value.getFineStatusID() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFineStatusID());
        }
        if (value.getInspectorID() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getInspectorID());
        }
        stmt.bindDouble(10, value.getFineAmount());
        if (value.getFineLocation() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getFineLocation());
        }
        if (value.getCarPlateTypeID() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCarPlateTypeID());
        }
        if (value.getCarPlateColorID() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCarPlateColorID());
        }
        if (value.getCarPlateSourceID() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCarPlateSourceID());
        }
        if (value.getCarPlateNumber() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCarPlateNumber());
        }
        if (value.getCarPlateCode() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getCarPlateCode());
        }
        if (value.getCompanyLicenseNumber() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCompanyLicenseNumber());
        }
        if (value.getCompanyLicenseSource() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getCompanyLicenseSource());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getAddress());
        }
        if (value.getPbBox() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getPbBox());
        }
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getPhoneNumber());
        }
        if (value.getFineCategoryID() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getFineCategoryID());
        }
        if (value.getFineTransferLocationID() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getFineTransferLocationID());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getUserName());
        }
        // Dates go through Converters exactly as in the insert binder, so an updated row stores
        // its dates in the same numeric form that the readers expect.
        final Long _tmp;
        _tmp = Converters.dateToTimestamp(value.getLastTransactionDate());
        if (_tmp == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = Converters.dateToTimestamp(value.getDataEntryDate());
        if (_tmp_1 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, _tmp_1);
        }
        if (value.getFineBookID() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getFineBookID());
        }
        stmt.bindLong(28, value.getFineRecipientTypeID());
        if (value.getInspectionTypeID() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getInspectionTypeID());
        }
        if (value.getInspectedEntityTypeID() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getInspectedEntityTypeID());
        }
        if (value.getRemarks() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getRemarks());
        }
        final int _tmp_2;
        // The duplicate flag is written as 1 or 0, the same as on insert, so an update never turns
        // it into some other number.
        _tmp_2 = value.isDuplicated() ? 1 : 0;
        stmt.bindLong(32, _tmp_2);
        stmt.bindDouble(33, value.getFineExtraFeesAmount());
        if (value.getFaxNumber() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getFaxNumber());
        }
        stmt.bindLong(35, value.getNumberOfUnits());
        if (value.getCarColor() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getCarColor());
        }
        if (value.getCarBrand() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getCarBrand());
        }
        if (value.getFineReceiver() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getFineReceiver());
        }
        if (value.getFineReceiverDescription() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getFineReceiverDescription());
        }
        if (value.getNationality() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getNationality());
        }
        if (value.getLicenseType() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getLicenseType());
        }
        stmt.bindLong(42, value.getAction());
        if (value.getKdf() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getKdf());
        }
        if (value.getEPayVoucherRefNumber() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getEPayVoucherRefNumber());
        }
        if (value.getModificationRemarks() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, value.getModificationRemarks());
        }
        // fineID is written into the SET list at 46 as well as into the WHERE clause.
        stmt.bindLong(46, value.getFineID());
        if (value.getEmiratesID() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.getEmiratesID());
        }
        if (value.getCompanyLicenseSourceID() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindString(48, value.getCompanyLicenseSourceID());
        }
        if (value.getNoticePeriod() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindString(49, value.getNoticePeriod());
        }
        if (value.getFlag() == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindString(50, value.getFlag());
        }
        stmt.bindLong(51, value.getUserID());
        // Index 52 feeds WHERE fineID = ?. Because indices 46 and 52 carry the same number, the
        // row keeps its fineID. For an object with fineID 7, both receive 7, so the row with
        // fineID 7 is overwritten in place.
        stmt.bindLong(52, value.getFineID());
      }
    };
  }

  /**
   * Inserts or replaces one fine and returns the SQLite row id of the row written. Because of OR
   * REPLACE, a clash on a key yields the id of the new row rather than an error.
   */
  @Override
  public Long insertFine(final FineObject fineObject) {
    // A Room check that throws if this blocking call is made from inside the context of a
    // suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The result is captured before the success mark so that the finally block can commit it. If
      // the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the change
      // back.
      final Long _result = __insertionAdapterOfFineObject.insertAndReturnId(fineObject);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes every fine inside one transaction, so either all rows are stored or, if any insert
   * throws, none are. An empty list runs no insert and commits nothing. The entries are inserted
   * in list order, so when two entries clash on a key the later one replaces the earlier.
   */
  @Override
  public void insertAllFines(final List<FineObject> fines) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insert binds and runs the shared statement once per list entry; it does not return the row
      // ids.
      __insertionAdapterOfFineObject.insert(fines);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row whose fineID equals fineObject's fineID. A missing row is not an error.
   */
  @Override
  public void deleteFine(final FineObject fineObject) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the fineID and runs the delete. Its count of removed rows is not returned, so
      // callers cannot tell whether a row existed.
      __deletionAdapterOfFineObject.handle(fineObject);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row for each listed fine's fineID inside one transaction. A failure partway
   * through rolls back the deletes already done. Entries with no matching row, or a fineID
   * repeated later in the list, delete nothing.
   */
  @Override
  public void deleteFines(final List<FineObject> fines) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per entry in list order, reusing one bound statement.
      __deletionAdapterOfFineObject.handleMultiple(fines);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites the stored row that has fineObject's fineID with every field of fineObject. A
   * constraint failure rolls it back.
   */
  @Override
  public void updateFine(final FineObject fineObject) {
    // If no row has the object's fineID, the update changes zero rows and still commits without
    // error. handle's changed-row count is not passed back to the caller.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfFineObject.handle(fineObject);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns every stored fine ordered by dataEntryDate, oldest first. In ascending order SQLite
   * places rows with a NULL dataEntryDate before all others. The list is rebuilt each time a write
   * through Room touches finesList.
   */
  @Override
  public LiveData<List<FineObject>> getAllFines() {
    final String _sql = "SELECT * FROM finesList ORDER BY dataEntryDate ASC";
    // Acquires a pooled query object with zero arguments. It is kept for the LiveData's lifetime
    // and reused by every recomputation, rather than released after one run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // createLiveData watches the finesList table, and the false flag runs the callable without
    // wrapping it in a transaction. While the LiveData has active observers, each invalidation of
    // finesList makes Room call it again on a background executor and post the new list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"finesList"}, false, new Callable<List<FineObject>>() {
      @Override
      public List<FineObject> call() throws Exception {
        // DBUtil.query runs the SELECT on the executor's thread. The false argument asks it not to
        // copy the cursor into memory first.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column positions are looked up by name once per run, before the row loop, so the order
          // of columns returned by SELECT * does not matter. getColumnIndexOrThrow throws if any
          // named column is absent, so a mismatched schema fails here before any row is built.
          final int _cursorIndexOfNameAr = CursorUtil.getColumnIndexOrThrow(_cursor, "nameAr");
          final int _cursorIndexOfNameEn = CursorUtil.getColumnIndexOrThrow(_cursor, "nameEn");
          final int _cursorIndexOfStatusID = CursorUtil.getColumnIndexOrThrow(_cursor, "statusID");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFineName = CursorUtil.getColumnIndexOrThrow(_cursor, "fineName");
          final int _cursorIndexOfIssueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "issueDate");
          final int _cursorIndexOfIssueTime = CursorUtil.getColumnIndexOrThrow(_cursor, "issueTime");
          final int _cursorIndexOfFineStatusID = CursorUtil.getColumnIndexOrThrow(_cursor, "fineStatusID");
          final int _cursorIndexOfInspectorID = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectorID");
          final int _cursorIndexOfFineAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "fineAmount");
          final int _cursorIndexOfFineLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "fineLocation");
          final int _cursorIndexOfCarPlateTypeID = CursorUtil.getColumnIndexOrThrow(_cursor, "carPlateTypeID");
          final int _cursorIndexOfCarPlateColorID = CursorUtil.getColumnIndexOrThrow(_cursor, "carPlateColorID");
          final int _cursorIndexOfCarPlateSourceID = CursorUtil.getColumnIndexOrThrow(_cursor, "carPlateSourceID");
          final int _cursorIndexOfCarPlateNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "carPlateNumber");
          final int _cursorIndexOfCarPlateCode = CursorUtil.getColumnIndexOrThrow(_cursor, "carPlateCode");
          final int _cursorIndexOfCompanyLicenseNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "companyLicenseNumber");
          final int _cursorIndexOfCompanyLicenseSource = CursorUtil.getColumnIndexOrThrow(_cursor, "companyLicenseSource");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfPbBox = CursorUtil.getColumnIndexOrThrow(_cursor, "PbBox");
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
          final int _cursorIndexOfFineCategoryID = CursorUtil.getColumnIndexOrThrow(_cursor, "fineCategoryID");
          final int _cursorIndexOfFineTransferLocationID = CursorUtil.getColumnIndexOrThrow(_cursor, "fineTransferLocationID");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
          final int _cursorIndexOfLastTransactionDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTransactionDate");
          final int _cursorIndexOfDataEntryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dataEntryDate");
          final int _cursorIndexOfFineBookID = CursorUtil.getColumnIndexOrThrow(_cursor, "fineBookID");
          final int _cursorIndexOfFineRecipientTypeID = CursorUtil.getColumnIndexOrThrow(_cursor, "fineRecipientTypeID");
          final int _cursorIndexOfInspectionTypeID = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectionTypeID");
          final int _cursorIndexOfInspectedEntityTypeID = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectedEntityTypeID");
          final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
          final int _cursorIndexOfIsDuplicated = CursorUtil.getColumnIndexOrThrow(_cursor, "isDuplicated");
          final int _cursorIndexOfFineExtraFeesAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "fineExtraFeesAmount");
          final int _cursorIndexOfFaxNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "faxNumber");
          final int _cursorIndexOfNumberOfUnits = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfUnits");
          final int _cursorIndexOfCarColor = CursorUtil.getColumnIndexOrThrow(_cursor, "carColor");
          final int _cursorIndexOfCarBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "carBrand");
          final int _cursorIndexOfFineReceiver = CursorUtil.getColumnIndexOrThrow(_cursor, "fineReceiver");
          final int _cursorIndexOfFineReceiverDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "fineReceiverDescription");
          final int _cursorIndexOfNationality = CursorUtil.getColumnIndexOrThrow(_cursor, "nationality");
          final int _cursorIndexOfLicenseType = CursorUtil.getColumnIndexOrThrow(_cursor, "licenseType");
          final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
          final int _cursorIndexOfKdf = CursorUtil.getColumnIndexOrThrow(_cursor, "kdf");
          final int _cursorIndexOfEPayVoucherRefNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "ePayVoucherRefNumber");
          final int _cursorIndexOfModificationRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationRemarks");
          final int _cursorIndexOfFineID = CursorUtil.getColumnIndexOrThrow(_cursor, "fineID");
          final int _cursorIndexOfEmiratesID = CursorUtil.getColumnIndexOrThrow(_cursor, "emiratesID");
          final int _cursorIndexOfCompanyLicenseSourceID = CursorUtil.getColumnIndexOrThrow(_cursor, "companyLicenseSourceID");
          final int _cursorIndexOfNoticePeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "noticePeriod");
          final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
          final int _cursorIndexOfUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "userID");
          // The list is presized to the row count. For an empty table the loop never runs and an
          // empty list is returned, never null.
          final List<FineObject> _result = new ArrayList<FineObject>(_cursor.getCount());
          // moveToNext starts before the first row and returns false after the last, so each row
          // is visited once, in the ORDER BY order.
          while(_cursor.moveToNext()) {
            final FineObject _item;
            final String _tmpNameAr;
            // getString returns null for a stored NULL, which matches the bindNull branches that
            // wrote it.
            _tmpNameAr = _cursor.getString(_cursorIndexOfNameAr);
            final String _tmpNameEn;
            _tmpNameEn = _cursor.getString(_cursorIndexOfNameEn);
            final int _tmpStatusID;
            // statusID is read as a primitive int with no NULL test. Rows written by this class
            // always hold a number here because the binder binds the primitive.
            _tmpStatusID = _cursor.getInt(_cursorIndexOfStatusID);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpFineName;
            _tmpFineName = _cursor.getString(_cursorIndexOfFineName);
            final String _tmpIssueDate;
            _tmpIssueDate = _cursor.getString(_cursorIndexOfIssueDate);
            final String _tmpIssueTime;
            _tmpIssueTime = _cursor.getString(_cursorIndexOfIssueTime);
            final String _tmpFineStatusID;
            _tmpFineStatusID = _cursor.getString(_cursorIndexOfFineStatusID);
            final String _tmpInspectorID;
            _tmpInspectorID = _cursor.getString(_cursorIndexOfInspectorID);
            final double _tmpFineAmount;
            _tmpFineAmount = _cursor.getDouble(_cursorIndexOfFineAmount);
            final String _tmpFineLocation;
            _tmpFineLocation = _cursor.getString(_cursorIndexOfFineLocation);
            final String _tmpCarPlateTypeID;
            _tmpCarPlateTypeID = _cursor.getString(_cursorIndexOfCarPlateTypeID);
            final String _tmpCarPlateColorID;
            _tmpCarPlateColorID = _cursor.getString(_cursorIndexOfCarPlateColorID);
            final String _tmpCarPlateSourceID;
            _tmpCarPlateSourceID = _cursor.getString(_cursorIndexOfCarPlateSourceID);
            final String _tmpCarPlateNumber;
            _tmpCarPlateNumber = _cursor.getString(_cursorIndexOfCarPlateNumber);
            final String _tmpCarPlateCode;
            _tmpCarPlateCode = _cursor.getString(_cursorIndexOfCarPlateCode);
            final String _tmpCompanyLicenseNumber;
            _tmpCompanyLicenseNumber = _cursor.getString(_cursorIndexOfCompanyLicenseNumber);
            final String _tmpCompanyLicenseSource;
            _tmpCompanyLicenseSource = _cursor.getString(_cursorIndexOfCompanyLicenseSource);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            final String _tmpPbBox;
            _tmpPbBox = _cursor.getString(_cursorIndexOfPbBox);
            final String _tmpPhoneNumber;
            _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
            final String _tmpFineCategoryID;
            _tmpFineCategoryID = _cursor.getString(_cursorIndexOfFineCategoryID);
            final String _tmpFineTransferLocationID;
            _tmpFineTransferLocationID = _cursor.getString(_cursorIndexOfFineTransferLocationID);
            final String _tmpUserName;
            _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
            final Date _tmpLastTransactionDate;
            final Long _tmp;
            // getLong returns a primitive, so this isNull test is what keeps a stored NULL date as
            // a null Long. Without it, a NULL would reach Converters.fromTimestamp as a non-null
            // number.
            if (_cursor.isNull(_cursorIndexOfLastTransactionDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfLastTransactionDate);
            }
            // The Long, or null, goes to Converters.fromTimestamp to become the Date property.
            _tmpLastTransactionDate = Converters.fromTimestamp(_tmp);
            final Date _tmpDataEntryDate;
            final Long _tmp_1;
            // The same NULL guard for dataEntryDate, the column this query sorts on.
            if (_cursor.isNull(_cursorIndexOfDataEntryDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfDataEntryDate);
            }
            _tmpDataEntryDate = Converters.fromTimestamp(_tmp_1);
            final String _tmpFineBookID;
            _tmpFineBookID = _cursor.getString(_cursorIndexOfFineBookID);
            final int _tmpFineRecipientTypeID;
            _tmpFineRecipientTypeID = _cursor.getInt(_cursorIndexOfFineRecipientTypeID);
            final String _tmpInspectionTypeID;
            _tmpInspectionTypeID = _cursor.getString(_cursorIndexOfInspectionTypeID);
            final String _tmpInspectedEntityTypeID;
            _tmpInspectedEntityTypeID = _cursor.getString(_cursorIndexOfInspectedEntityTypeID);
            final String _tmpRemarks;
            _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
            final boolean _tmpIsDuplicated;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsDuplicated);
            // Any non-zero integer reads as true, so a stored 1 gives true and a stored 0 gives
            // false.
            _tmpIsDuplicated = _tmp_2 != 0;
            final double _tmpFineExtraFeesAmount;
            _tmpFineExtraFeesAmount = _cursor.getDouble(_cursorIndexOfFineExtraFeesAmount);
            final String _tmpFaxNumber;
            _tmpFaxNumber = _cursor.getString(_cursorIndexOfFaxNumber);
            final int _tmpNumberOfUnits;
            _tmpNumberOfUnits = _cursor.getInt(_cursorIndexOfNumberOfUnits);
            final String _tmpCarColor;
            _tmpCarColor = _cursor.getString(_cursorIndexOfCarColor);
            final String _tmpCarBrand;
            _tmpCarBrand = _cursor.getString(_cursorIndexOfCarBrand);
            final String _tmpFineReceiver;
            _tmpFineReceiver = _cursor.getString(_cursorIndexOfFineReceiver);
            final String _tmpFineReceiverDescription;
            _tmpFineReceiverDescription = _cursor.getString(_cursorIndexOfFineReceiverDescription);
            final String _tmpNationality;
            _tmpNationality = _cursor.getString(_cursorIndexOfNationality);
            final String _tmpLicenseType;
            _tmpLicenseType = _cursor.getString(_cursorIndexOfLicenseType);
            final int _tmpAction;
            _tmpAction = _cursor.getInt(_cursorIndexOfAction);
            final String _tmpKdf;
            _tmpKdf = _cursor.getString(_cursorIndexOfKdf);
            final String _tmpEPayVoucherRefNumber;
            _tmpEPayVoucherRefNumber = _cursor.getString(_cursorIndexOfEPayVoucherRefNumber);
            final String _tmpModificationRemarks;
            _tmpModificationRemarks = _cursor.getString(_cursorIndexOfModificationRemarks);
            final int _tmpFineID;
            // fineID is read back with getInt and passed to the constructor as an int.
            _tmpFineID = _cursor.getInt(_cursorIndexOfFineID);
            final String _tmpEmiratesID;
            _tmpEmiratesID = _cursor.getString(_cursorIndexOfEmiratesID);
            final String _tmpCompanyLicenseSourceID;
            _tmpCompanyLicenseSourceID = _cursor.getString(_cursorIndexOfCompanyLicenseSourceID);
            final String _tmpNoticePeriod;
            _tmpNoticePeriod = _cursor.getString(_cursorIndexOfNoticePeriod);
            final String _tmpFlag;
            _tmpFlag = _cursor.getString(_cursorIndexOfFlag);
            final int _tmpUserID;
            _tmpUserID = _cursor.getInt(_cursorIndexOfUserID);
            // The constructor receives all 51 values positionally, in table column order. If its
            // parameter order differed and the types still lined up, values would land in the
            // wrong properties with no error.
            _item = new FineObject(_tmpNameAr,_tmpNameEn,_tmpStatusID,_tmpId,_tmpFineName,_tmpIssueDate,_tmpIssueTime,_tmpFineStatusID,_tmpInspectorID,_tmpFineAmount,_tmpFineLocation,_tmpCarPlateTypeID,_tmpCarPlateColorID,_tmpCarPlateSourceID,_tmpCarPlateNumber,_tmpCarPlateCode,_tmpCompanyLicenseNumber,_tmpCompanyLicenseSource,_tmpAddress,_tmpPbBox,_tmpPhoneNumber,_tmpFineCategoryID,_tmpFineTransferLocationID,_tmpUserName,_tmpLastTransactionDate,_tmpDataEntryDate,_tmpFineBookID,_tmpFineRecipientTypeID,_tmpInspectionTypeID,_tmpInspectedEntityTypeID,_tmpRemarks,_tmpIsDuplicated,_tmpFineExtraFeesAmount,_tmpFaxNumber,_tmpNumberOfUnits,_tmpCarColor,_tmpCarBrand,_tmpFineReceiver,_tmpFineReceiverDescription,_tmpNationality,_tmpLicenseType,_tmpAction,_tmpKdf,_tmpEPayVoucherRefNumber,_tmpModificationRemarks,_tmpFineID,_tmpEmiratesID,_tmpCompanyLicenseSourceID,_tmpNoticePeriod,_tmpFlag,_tmpUserID);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on every path, including a throw from getColumnIndexOrThrow. The
          // statement stays open for the next run.
          _cursor.close();
        }
      }

      // The pooled query object is returned only when this callable is garbage-collected, because
      // every recomputation of the LiveData runs the same statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns the fines whose userID matches the argument, oldest dataEntryDate first, as LiveData
   * that refreshes on each change to finesList.
   */
  @Override
  public LiveData<List<FineObject>> getFines(final int userID) {
    // LIKE compares the text forms of both sides. An integer argument contains no % or _, so only
    // the whole value matches: userID 5 matches a stored 5 but not 15 or 50.
    final String _sql = "SELECT * FROM finesList WHERE userID LIKE ? ORDER BY dataEntryDate ASC";
    // One placeholder is reserved. The query object is pooled and is held until the callable below
    // is collected.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // userID is bound as an integer into the single placeholder. The binding happens once, so each
    // re-run of the LiveData queries the same user.
    _statement.bindLong(_argIndex, userID);
    return __db.getInvalidationTracker().createLiveData(new String[]{"finesList"}, false, new Callable<List<FineObject>>() {
      @Override
      public List<FineObject> call() throws Exception {
        // Every run executes the same statement with the same bound userID. The mapping below is
        // the same as in getAllFines; only the set of rows differs.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfNameAr = CursorUtil.getColumnIndexOrThrow(_cursor, "nameAr");
          final int _cursorIndexOfNameEn = CursorUtil.getColumnIndexOrThrow(_cursor, "nameEn");
          final int _cursorIndexOfStatusID = CursorUtil.getColumnIndexOrThrow(_cursor, "statusID");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFineName = CursorUtil.getColumnIndexOrThrow(_cursor, "fineName");
          final int _cursorIndexOfIssueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "issueDate");
          final int _cursorIndexOfIssueTime = CursorUtil.getColumnIndexOrThrow(_cursor, "issueTime");
          final int _cursorIndexOfFineStatusID = CursorUtil.getColumnIndexOrThrow(_cursor, "fineStatusID");
          final int _cursorIndexOfInspectorID = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectorID");
          final int _cursorIndexOfFineAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "fineAmount");
          final int _cursorIndexOfFineLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "fineLocation");
          final int _cursorIndexOfCarPlateTypeID = CursorUtil.getColumnIndexOrThrow(_cursor, "carPlateTypeID");
          final int _cursorIndexOfCarPlateColorID = CursorUtil.getColumnIndexOrThrow(_cursor, "carPlateColorID");
          final int _cursorIndexOfCarPlateSourceID = CursorUtil.getColumnIndexOrThrow(_cursor, "carPlateSourceID");
          final int _cursorIndexOfCarPlateNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "carPlateNumber");
          final int _cursorIndexOfCarPlateCode = CursorUtil.getColumnIndexOrThrow(_cursor, "carPlateCode");
          final int _cursorIndexOfCompanyLicenseNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "companyLicenseNumber");
          final int _cursorIndexOfCompanyLicenseSource = CursorUtil.getColumnIndexOrThrow(_cursor, "companyLicenseSource");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfPbBox = CursorUtil.getColumnIndexOrThrow(_cursor, "PbBox");
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
          final int _cursorIndexOfFineCategoryID = CursorUtil.getColumnIndexOrThrow(_cursor, "fineCategoryID");
          final int _cursorIndexOfFineTransferLocationID = CursorUtil.getColumnIndexOrThrow(_cursor, "fineTransferLocationID");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
          final int _cursorIndexOfLastTransactionDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTransactionDate");
          final int _cursorIndexOfDataEntryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dataEntryDate");
          final int _cursorIndexOfFineBookID = CursorUtil.getColumnIndexOrThrow(_cursor, "fineBookID");
          final int _cursorIndexOfFineRecipientTypeID = CursorUtil.getColumnIndexOrThrow(_cursor, "fineRecipientTypeID");
          final int _cursorIndexOfInspectionTypeID = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectionTypeID");
          final int _cursorIndexOfInspectedEntityTypeID = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectedEntityTypeID");
          final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
          final int _cursorIndexOfIsDuplicated = CursorUtil.getColumnIndexOrThrow(_cursor, "isDuplicated");
          final int _cursorIndexOfFineExtraFeesAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "fineExtraFeesAmount");
          final int _cursorIndexOfFaxNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "faxNumber");
          final int _cursorIndexOfNumberOfUnits = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfUnits");
          final int _cursorIndexOfCarColor = CursorUtil.getColumnIndexOrThrow(_cursor, "carColor");
          final int _cursorIndexOfCarBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "carBrand");
          final int _cursorIndexOfFineReceiver = CursorUtil.getColumnIndexOrThrow(_cursor, "fineReceiver");
          final int _cursorIndexOfFineReceiverDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "fineReceiverDescription");
          final int _cursorIndexOfNationality = CursorUtil.getColumnIndexOrThrow(_cursor, "nationality");
          final int _cursorIndexOfLicenseType = CursorUtil.getColumnIndexOrThrow(_cursor, "licenseType");
          final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
          final int _cursorIndexOfKdf = CursorUtil.getColumnIndexOrThrow(_cursor, "kdf");
          final int _cursorIndexOfEPayVoucherRefNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "ePayVoucherRefNumber");
          final int _cursorIndexOfModificationRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationRemarks");
          final int _cursorIndexOfFineID = CursorUtil.getColumnIndexOrThrow(_cursor, "fineID");
          final int _cursorIndexOfEmiratesID = CursorUtil.getColumnIndexOrThrow(_cursor, "emiratesID");
          final int _cursorIndexOfCompanyLicenseSourceID = CursorUtil.getColumnIndexOrThrow(_cursor, "companyLicenseSourceID");
          final int _cursorIndexOfNoticePeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "noticePeriod");
          final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
          final int _cursorIndexOfUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "userID");
          // An unknown userID yields an empty cursor and therefore an empty list, not null.
          final List<FineObject> _result = new ArrayList<FineObject>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FineObject _item;
            final String _tmpNameAr;
            _tmpNameAr = _cursor.getString(_cursorIndexOfNameAr);
            final String _tmpNameEn;
            _tmpNameEn = _cursor.getString(_cursorIndexOfNameEn);
            final int _tmpStatusID;
            _tmpStatusID = _cursor.getInt(_cursorIndexOfStatusID);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpFineName;
            _tmpFineName = _cursor.getString(_cursorIndexOfFineName);
            final String _tmpIssueDate;
            _tmpIssueDate = _cursor.getString(_cursorIndexOfIssueDate);
            final String _tmpIssueTime;
            _tmpIssueTime = _cursor.getString(_cursorIndexOfIssueTime);
            final String _tmpFineStatusID;
            _tmpFineStatusID = _cursor.getString(_cursorIndexOfFineStatusID);
            final String _tmpInspectorID;
            _tmpInspectorID = _cursor.getString(_cursorIndexOfInspectorID);
            final double _tmpFineAmount;
            _tmpFineAmount = _cursor.getDouble(_cursorIndexOfFineAmount);
            final String _tmpFineLocation;
            _tmpFineLocation = _cursor.getString(_cursorIndexOfFineLocation);
            final String _tmpCarPlateTypeID;
            _tmpCarPlateTypeID = _cursor.getString(_cursorIndexOfCarPlateTypeID);
            final String _tmpCarPlateColorID;
            _tmpCarPlateColorID = _cursor.getString(_cursorIndexOfCarPlateColorID);
            final String _tmpCarPlateSourceID;
            _tmpCarPlateSourceID = _cursor.getString(_cursorIndexOfCarPlateSourceID);
            final String _tmpCarPlateNumber;
            _tmpCarPlateNumber = _cursor.getString(_cursorIndexOfCarPlateNumber);
            final String _tmpCarPlateCode;
            _tmpCarPlateCode = _cursor.getString(_cursorIndexOfCarPlateCode);
            final String _tmpCompanyLicenseNumber;
            _tmpCompanyLicenseNumber = _cursor.getString(_cursorIndexOfCompanyLicenseNumber);
            final String _tmpCompanyLicenseSource;
            _tmpCompanyLicenseSource = _cursor.getString(_cursorIndexOfCompanyLicenseSource);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            final String _tmpPbBox;
            _tmpPbBox = _cursor.getString(_cursorIndexOfPbBox);
            final String _tmpPhoneNumber;
            _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
            final String _tmpFineCategoryID;
            _tmpFineCategoryID = _cursor.getString(_cursorIndexOfFineCategoryID);
            final String _tmpFineTransferLocationID;
            _tmpFineTransferLocationID = _cursor.getString(_cursorIndexOfFineTransferLocationID);
            final String _tmpUserName;
            _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
            final Date _tmpLastTransactionDate;
            final Long _tmp;
            // A stored NULL date stays null instead of becoming a number, as in getAllFines.
            if (_cursor.isNull(_cursorIndexOfLastTransactionDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfLastTransactionDate);
            }
            _tmpLastTransactionDate = Converters.fromTimestamp(_tmp);
            final Date _tmpDataEntryDate;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfDataEntryDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfDataEntryDate);
            }
            _tmpDataEntryDate = Converters.fromTimestamp(_tmp_1);
            final String _tmpFineBookID;
            _tmpFineBookID = _cursor.getString(_cursorIndexOfFineBookID);
            final int _tmpFineRecipientTypeID;
            _tmpFineRecipientTypeID = _cursor.getInt(_cursorIndexOfFineRecipientTypeID);
            final String _tmpInspectionTypeID;
            _tmpInspectionTypeID = _cursor.getString(_cursorIndexOfInspectionTypeID);
            final String _tmpInspectedEntityTypeID;
            _tmpInspectedEntityTypeID = _cursor.getString(_cursorIndexOfInspectedEntityTypeID);
            final String _tmpRemarks;
            _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
            final boolean _tmpIsDuplicated;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsDuplicated);
            // A non-zero stored value becomes true.
            _tmpIsDuplicated = _tmp_2 != 0;
            final double _tmpFineExtraFeesAmount;
            _tmpFineExtraFeesAmount = _cursor.getDouble(_cursorIndexOfFineExtraFeesAmount);
            final String _tmpFaxNumber;
            _tmpFaxNumber = _cursor.getString(_cursorIndexOfFaxNumber);
            final int _tmpNumberOfUnits;
            _tmpNumberOfUnits = _cursor.getInt(_cursorIndexOfNumberOfUnits);
            final String _tmpCarColor;
            _tmpCarColor = _cursor.getString(_cursorIndexOfCarColor);
            final String _tmpCarBrand;
            _tmpCarBrand = _cursor.getString(_cursorIndexOfCarBrand);
            final String _tmpFineReceiver;
            _tmpFineReceiver = _cursor.getString(_cursorIndexOfFineReceiver);
            final String _tmpFineReceiverDescription;
            _tmpFineReceiverDescription = _cursor.getString(_cursorIndexOfFineReceiverDescription);
            final String _tmpNationality;
            _tmpNationality = _cursor.getString(_cursorIndexOfNationality);
            final String _tmpLicenseType;
            _tmpLicenseType = _cursor.getString(_cursorIndexOfLicenseType);
            final int _tmpAction;
            _tmpAction = _cursor.getInt(_cursorIndexOfAction);
            final String _tmpKdf;
            _tmpKdf = _cursor.getString(_cursorIndexOfKdf);
            final String _tmpEPayVoucherRefNumber;
            _tmpEPayVoucherRefNumber = _cursor.getString(_cursorIndexOfEPayVoucherRefNumber);
            final String _tmpModificationRemarks;
            _tmpModificationRemarks = _cursor.getString(_cursorIndexOfModificationRemarks);
            final int _tmpFineID;
            _tmpFineID = _cursor.getInt(_cursorIndexOfFineID);
            final String _tmpEmiratesID;
            _tmpEmiratesID = _cursor.getString(_cursorIndexOfEmiratesID);
            final String _tmpCompanyLicenseSourceID;
            _tmpCompanyLicenseSourceID = _cursor.getString(_cursorIndexOfCompanyLicenseSourceID);
            final String _tmpNoticePeriod;
            _tmpNoticePeriod = _cursor.getString(_cursorIndexOfNoticePeriod);
            final String _tmpFlag;
            _tmpFlag = _cursor.getString(_cursorIndexOfFlag);
            final int _tmpUserID;
            _tmpUserID = _cursor.getInt(_cursorIndexOfUserID);
            // The same positional constructor call as in getAllFines, so both lists carry
            // identical objects for identical rows.
            _item = new FineObject(_tmpNameAr,_tmpNameEn,_tmpStatusID,_tmpId,_tmpFineName,_tmpIssueDate,_tmpIssueTime,_tmpFineStatusID,_tmpInspectorID,_tmpFineAmount,_tmpFineLocation,_tmpCarPlateTypeID,_tmpCarPlateColorID,_tmpCarPlateSourceID,_tmpCarPlateNumber,_tmpCarPlateCode,_tmpCompanyLicenseNumber,_tmpCompanyLicenseSource,_tmpAddress,_tmpPbBox,_tmpPhoneNumber,_tmpFineCategoryID,_tmpFineTransferLocationID,_tmpUserName,_tmpLastTransactionDate,_tmpDataEntryDate,_tmpFineBookID,_tmpFineRecipientTypeID,_tmpInspectionTypeID,_tmpInspectedEntityTypeID,_tmpRemarks,_tmpIsDuplicated,_tmpFineExtraFeesAmount,_tmpFaxNumber,_tmpNumberOfUnits,_tmpCarColor,_tmpCarBrand,_tmpFineReceiver,_tmpFineReceiverDescription,_tmpNationality,_tmpLicenseType,_tmpAction,_tmpKdf,_tmpEPayVoucherRefNumber,_tmpModificationRemarks,_tmpFineID,_tmpEmiratesID,_tmpCompanyLicenseSourceID,_tmpNoticePeriod,_tmpFlag,_tmpUserID);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after each run even if mapping throws. The bound statement is
          // kept for the next invalidation.
          _cursor.close();
        }
      }

      // The statement, with its bound userID, is released only when the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Runs once on the calling thread and returns one fine, or null when no row matches. Room's
   * main-thread check applies to this query, so calling it from the UI thread fails unless the
   * database was built to allow that.
   */
  @Override
  public FineObject getFine(final int id) {
    // id is stored as text but the argument is an int. LIKE compares text, so an argument of 12
    // matches only a stored "12". When several rows match, DESC LIMIT 1 keeps the one with the
    // largest dataEntryDate, and SQLite puts NULL dates last in descending order. For example,
    // rows dated 100 and 200 with id "12" return the row dated 200.
    final String _sql = "SELECT * FROM finesList WHERE id LIKE ? ORDER BY dataEntryDate DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int id is bound once. The query is not observed, so nothing runs it again later.
    _statement.bindLong(_argIndex, id);
    // The same blocking-call guard as the write methods, since this query runs synchronously on
    // the caller's thread.
    __db.assertNotSuspendingTransaction();
    // The cursor holds at most one row because of LIMIT 1.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Columns are resolved by name before reading. A missing column throws here, and the finally
      // block still closes the cursor and releases the statement.
      final int _cursorIndexOfNameAr = CursorUtil.getColumnIndexOrThrow(_cursor, "nameAr");
      final int _cursorIndexOfNameEn = CursorUtil.getColumnIndexOrThrow(_cursor, "nameEn");
      final int _cursorIndexOfStatusID = CursorUtil.getColumnIndexOrThrow(_cursor, "statusID");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFineName = CursorUtil.getColumnIndexOrThrow(_cursor, "fineName");
      final int _cursorIndexOfIssueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "issueDate");
      final int _cursorIndexOfIssueTime = CursorUtil.getColumnIndexOrThrow(_cursor, "issueTime");
      final int _cursorIndexOfFineStatusID = CursorUtil.getColumnIndexOrThrow(_cursor, "fineStatusID");
      final int _cursorIndexOfInspectorID = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectorID");
      final int _cursorIndexOfFineAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "fineAmount");
      final int _cursorIndexOfFineLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "fineLocation");
      final int _cursorIndexOfCarPlateTypeID = CursorUtil.getColumnIndexOrThrow(_cursor, "carPlateTypeID");
      final int _cursorIndexOfCarPlateColorID = CursorUtil.getColumnIndexOrThrow(_cursor, "carPlateColorID");
      final int _cursorIndexOfCarPlateSourceID = CursorUtil.getColumnIndexOrThrow(_cursor, "carPlateSourceID");
      final int _cursorIndexOfCarPlateNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "carPlateNumber");
      final int _cursorIndexOfCarPlateCode = CursorUtil.getColumnIndexOrThrow(_cursor, "carPlateCode");
      final int _cursorIndexOfCompanyLicenseNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "companyLicenseNumber");
      final int _cursorIndexOfCompanyLicenseSource = CursorUtil.getColumnIndexOrThrow(_cursor, "companyLicenseSource");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfPbBox = CursorUtil.getColumnIndexOrThrow(_cursor, "PbBox");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
      final int _cursorIndexOfFineCategoryID = CursorUtil.getColumnIndexOrThrow(_cursor, "fineCategoryID");
      final int _cursorIndexOfFineTransferLocationID = CursorUtil.getColumnIndexOrThrow(_cursor, "fineTransferLocationID");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfLastTransactionDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTransactionDate");
      final int _cursorIndexOfDataEntryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dataEntryDate");
      final int _cursorIndexOfFineBookID = CursorUtil.getColumnIndexOrThrow(_cursor, "fineBookID");
      final int _cursorIndexOfFineRecipientTypeID = CursorUtil.getColumnIndexOrThrow(_cursor, "fineRecipientTypeID");
      final int _cursorIndexOfInspectionTypeID = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectionTypeID");
      final int _cursorIndexOfInspectedEntityTypeID = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectedEntityTypeID");
      final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
      final int _cursorIndexOfIsDuplicated = CursorUtil.getColumnIndexOrThrow(_cursor, "isDuplicated");
      final int _cursorIndexOfFineExtraFeesAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "fineExtraFeesAmount");
      final int _cursorIndexOfFaxNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "faxNumber");
      final int _cursorIndexOfNumberOfUnits = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfUnits");
      final int _cursorIndexOfCarColor = CursorUtil.getColumnIndexOrThrow(_cursor, "carColor");
      final int _cursorIndexOfCarBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "carBrand");
      final int _cursorIndexOfFineReceiver = CursorUtil.getColumnIndexOrThrow(_cursor, "fineReceiver");
      final int _cursorIndexOfFineReceiverDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "fineReceiverDescription");
      final int _cursorIndexOfNationality = CursorUtil.getColumnIndexOrThrow(_cursor, "nationality");
      final int _cursorIndexOfLicenseType = CursorUtil.getColumnIndexOrThrow(_cursor, "licenseType");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfKdf = CursorUtil.getColumnIndexOrThrow(_cursor, "kdf");
      final int _cursorIndexOfEPayVoucherRefNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "ePayVoucherRefNumber");
      final int _cursorIndexOfModificationRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "modificationRemarks");
      final int _cursorIndexOfFineID = CursorUtil.getColumnIndexOrThrow(_cursor, "fineID");
      final int _cursorIndexOfEmiratesID = CursorUtil.getColumnIndexOrThrow(_cursor, "emiratesID");
      final int _cursorIndexOfCompanyLicenseSourceID = CursorUtil.getColumnIndexOrThrow(_cursor, "companyLicenseSourceID");
      final int _cursorIndexOfNoticePeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "noticePeriod");
      final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
      final int _cursorIndexOfUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "userID");
      final FineObject _result;
      // moveToFirst returns false for an empty result, which selects the null branch. With LIMIT 1
      // there is never a second row to read.
      if(_cursor.moveToFirst()) {
        final String _tmpNameAr;
        _tmpNameAr = _cursor.getString(_cursorIndexOfNameAr);
        final String _tmpNameEn;
        _tmpNameEn = _cursor.getString(_cursorIndexOfNameEn);
        final int _tmpStatusID;
        _tmpStatusID = _cursor.getInt(_cursorIndexOfStatusID);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpFineName;
        _tmpFineName = _cursor.getString(_cursorIndexOfFineName);
        final String _tmpIssueDate;
        _tmpIssueDate = _cursor.getString(_cursorIndexOfIssueDate);
        final String _tmpIssueTime;
        _tmpIssueTime = _cursor.getString(_cursorIndexOfIssueTime);
        final String _tmpFineStatusID;
        _tmpFineStatusID = _cursor.getString(_cursorIndexOfFineStatusID);
        final String _tmpInspectorID;
        _tmpInspectorID = _cursor.getString(_cursorIndexOfInspectorID);
        final double _tmpFineAmount;
        _tmpFineAmount = _cursor.getDouble(_cursorIndexOfFineAmount);
        final String _tmpFineLocation;
        _tmpFineLocation = _cursor.getString(_cursorIndexOfFineLocation);
        final String _tmpCarPlateTypeID;
        _tmpCarPlateTypeID = _cursor.getString(_cursorIndexOfCarPlateTypeID);
        final String _tmpCarPlateColorID;
        _tmpCarPlateColorID = _cursor.getString(_cursorIndexOfCarPlateColorID);
        final String _tmpCarPlateSourceID;
        _tmpCarPlateSourceID = _cursor.getString(_cursorIndexOfCarPlateSourceID);
        final String _tmpCarPlateNumber;
        _tmpCarPlateNumber = _cursor.getString(_cursorIndexOfCarPlateNumber);
        final String _tmpCarPlateCode;
        _tmpCarPlateCode = _cursor.getString(_cursorIndexOfCarPlateCode);
        final String _tmpCompanyLicenseNumber;
        _tmpCompanyLicenseNumber = _cursor.getString(_cursorIndexOfCompanyLicenseNumber);
        final String _tmpCompanyLicenseSource;
        _tmpCompanyLicenseSource = _cursor.getString(_cursorIndexOfCompanyLicenseSource);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        final String _tmpPbBox;
        _tmpPbBox = _cursor.getString(_cursorIndexOfPbBox);
        final String _tmpPhoneNumber;
        _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
        final String _tmpFineCategoryID;
        _tmpFineCategoryID = _cursor.getString(_cursorIndexOfFineCategoryID);
        final String _tmpFineTransferLocationID;
        _tmpFineTransferLocationID = _cursor.getString(_cursorIndexOfFineTransferLocationID);
        final String _tmpUserName;
        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        final Date _tmpLastTransactionDate;
        final Long _tmp;
        // NULL guard for lastTransactionDate, so a missing date reaches the object as null and not
        // as a number.
        if (_cursor.isNull(_cursorIndexOfLastTransactionDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfLastTransactionDate);
        }
        _tmpLastTransactionDate = Converters.fromTimestamp(_tmp);
        final Date _tmpDataEntryDate;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDataEntryDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfDataEntryDate);
        }
        _tmpDataEntryDate = Converters.fromTimestamp(_tmp_1);
        final String _tmpFineBookID;
        _tmpFineBookID = _cursor.getString(_cursorIndexOfFineBookID);
        final int _tmpFineRecipientTypeID;
        _tmpFineRecipientTypeID = _cursor.getInt(_cursorIndexOfFineRecipientTypeID);
        final String _tmpInspectionTypeID;
        _tmpInspectionTypeID = _cursor.getString(_cursorIndexOfInspectionTypeID);
        final String _tmpInspectedEntityTypeID;
        _tmpInspectedEntityTypeID = _cursor.getString(_cursorIndexOfInspectedEntityTypeID);
        final String _tmpRemarks;
        _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
        final boolean _tmpIsDuplicated;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDuplicated);
        // A non-zero stored value becomes true.
        _tmpIsDuplicated = _tmp_2 != 0;
        final double _tmpFineExtraFeesAmount;
        _tmpFineExtraFeesAmount = _cursor.getDouble(_cursorIndexOfFineExtraFeesAmount);
        final String _tmpFaxNumber;
        _tmpFaxNumber = _cursor.getString(_cursorIndexOfFaxNumber);
        final int _tmpNumberOfUnits;
        _tmpNumberOfUnits = _cursor.getInt(_cursorIndexOfNumberOfUnits);
        final String _tmpCarColor;
        _tmpCarColor = _cursor.getString(_cursorIndexOfCarColor);
        final String _tmpCarBrand;
        _tmpCarBrand = _cursor.getString(_cursorIndexOfCarBrand);
        final String _tmpFineReceiver;
        _tmpFineReceiver = _cursor.getString(_cursorIndexOfFineReceiver);
        final String _tmpFineReceiverDescription;
        _tmpFineReceiverDescription = _cursor.getString(_cursorIndexOfFineReceiverDescription);
        final String _tmpNationality;
        _tmpNationality = _cursor.getString(_cursorIndexOfNationality);
        final String _tmpLicenseType;
        _tmpLicenseType = _cursor.getString(_cursorIndexOfLicenseType);
        final int _tmpAction;
        _tmpAction = _cursor.getInt(_cursorIndexOfAction);
        final String _tmpKdf;
        _tmpKdf = _cursor.getString(_cursorIndexOfKdf);
        final String _tmpEPayVoucherRefNumber;
        _tmpEPayVoucherRefNumber = _cursor.getString(_cursorIndexOfEPayVoucherRefNumber);
        final String _tmpModificationRemarks;
        _tmpModificationRemarks = _cursor.getString(_cursorIndexOfModificationRemarks);
        final int _tmpFineID;
        _tmpFineID = _cursor.getInt(_cursorIndexOfFineID);
        final String _tmpEmiratesID;
        _tmpEmiratesID = _cursor.getString(_cursorIndexOfEmiratesID);
        final String _tmpCompanyLicenseSourceID;
        _tmpCompanyLicenseSourceID = _cursor.getString(_cursorIndexOfCompanyLicenseSourceID);
        final String _tmpNoticePeriod;
        _tmpNoticePeriod = _cursor.getString(_cursorIndexOfNoticePeriod);
        final String _tmpFlag;
        _tmpFlag = _cursor.getString(_cursorIndexOfFlag);
        final int _tmpUserID;
        _tmpUserID = _cursor.getInt(_cursorIndexOfUserID);
        // The same positional construction as in the list reads, so the object matches what
        // getAllFines would return for this row.
        _result = new FineObject(_tmpNameAr,_tmpNameEn,_tmpStatusID,_tmpId,_tmpFineName,_tmpIssueDate,_tmpIssueTime,_tmpFineStatusID,_tmpInspectorID,_tmpFineAmount,_tmpFineLocation,_tmpCarPlateTypeID,_tmpCarPlateColorID,_tmpCarPlateSourceID,_tmpCarPlateNumber,_tmpCarPlateCode,_tmpCompanyLicenseNumber,_tmpCompanyLicenseSource,_tmpAddress,_tmpPbBox,_tmpPhoneNumber,_tmpFineCategoryID,_tmpFineTransferLocationID,_tmpUserName,_tmpLastTransactionDate,_tmpDataEntryDate,_tmpFineBookID,_tmpFineRecipientTypeID,_tmpInspectionTypeID,_tmpInspectedEntityTypeID,_tmpRemarks,_tmpIsDuplicated,_tmpFineExtraFeesAmount,_tmpFaxNumber,_tmpNumberOfUnits,_tmpCarColor,_tmpCarBrand,_tmpFineReceiver,_tmpFineReceiverDescription,_tmpNationality,_tmpLicenseType,_tmpAction,_tmpKdf,_tmpEPayVoucherRefNumber,_tmpModificationRemarks,_tmpFineID,_tmpEmiratesID,_tmpCompanyLicenseSourceID,_tmpNoticePeriod,_tmpFlag,_tmpUserID);
      } else {
        // No matching id gives null. Callers must check for it before use.
        _result = null;
      }
      return _result;
    } finally {
      // Unlike the LiveData reads, this one-shot query returns its pooled statement right away in
      // the finally block, together with the cursor, since nothing will run it again.
      _cursor.close();
      _statement.release();
    }
  }
}
