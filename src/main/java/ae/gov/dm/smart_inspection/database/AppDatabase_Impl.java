/*
 * Defines the SQLite schema for four tables and opens it through Room: createOpenHelper builds a
 * RoomOpenHelper delegate that creates, drops and checks those tables, stamps an identity hash,
 * and on open records the database, starts invalidation tracking and then forwards to registered
 * callbacks. createInvalidationTracker watches the same four table names, so observers hear about
 * writes to any of them. clearAllTables empties all four in one transaction, then checkpoints the
 * write-ahead log and vacuums when no outer transaction is open. The four DAO accessors each
 * create their DAO once, on first use, and share it through volatile fields guarded by the same
 * lock.
 */
package ae.gov.dm.smart_inspection.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Created on first call to inspectionsDao; volatile so the unlocked first read in the accessor
   * sees a fully built instance published by another thread.
   */
  private volatile InspectionItemDao _inspectionItemDao;

  private volatile QuickSelectCommentDao _quickSelectCommentDao;

  private volatile FinesDao _finesDao;

  private volatile FineStatusDao _fineStatusDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) declares schema version 1; RoomOpenHelper calls createAllTables on a new file,
    // runs the migration path with onPreMigrate and validateMigration when versions differ, and
    // compares the stored identity hash with the first string passed after this delegate.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column's type, NOT NULL flag and primary key here must match the TableInfo built
        // in validateMigration; for example, dropping NOT NULL from inspectorName here alone would
        // make the check fail with an IllegalStateException after a migration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `inspectionTask` (`followUpDate` INTEGER, `id` INTEGER NOT NULL, `inspectorName` TEXT NOT NULL, `inspectorId` INTEGER NOT NULL, `inspectorLoginName` TEXT NOT NULL, `assignedId` INTEGER NOT NULL, `assignedToName` TEXT NOT NULL, `assignedToLoginName` TEXT NOT NULL, `inspectorDesignation` TEXT NOT NULL, `inspectionTypeName` TEXT NOT NULL, `inspectionTypeId` INTEGER NOT NULL, `scheduleDate` INTEGER NOT NULL, `inspectionPerformDate` TEXT NOT NULL, `gradeName` TEXT, `cardId` INTEGER NOT NULL, `cardName` TEXT, `fineTotalAmount` REAL NOT NULL, `statusName` TEXT NOT NULL, `summarisedComments` TEXT, `inspectionCardTypeName` TEXT NOT NULL, `inspectionCardTypeId` INTEGER NOT NULL, `statusId` INTEGER NOT NULL, `businessId` INTEGER NOT NULL, `districtName` TEXT NOT NULL, `isClosedPremiseRequested` INTEGER NOT NULL, `lastGradeName` TEXT NOT NULL, `isFollowupRequired` INTEGER NOT NULL, `reportUrl` TEXT, `dedLicenceNo` TEXT NOT NULL, `businessName` TEXT NOT NULL, `businessNameAr` TEXT NOT NULL, `alternateTradeName` TEXT NOT NULL, `address` TEXT NOT NULL, `makani` TEXT NOT NULL, `xCoordinate` TEXT, `yCoordinate` TEXT, `primaryContactName` TEXT NOT NULL, `primaryContactEmail` TEXT NOT NULL, `primaryContactMobile` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // The primary key is the INTEGER fineID column, not the TEXT id column, so two rows may
        // share an id value but never a fineID.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `finesList` (`nameAr` TEXT NOT NULL, `nameEn` TEXT NOT NULL, `statusID` INTEGER NOT NULL, `id` TEXT NOT NULL, `fineName` TEXT NOT NULL, `issueDate` TEXT NOT NULL, `issueTime` TEXT NOT NULL, `fineStatusID` TEXT NOT NULL, `inspectorID` TEXT NOT NULL, `fineAmount` REAL NOT NULL, `fineLocation` TEXT NOT NULL, `carPlateTypeID` TEXT, `carPlateColorID` TEXT, `carPlateSourceID` TEXT, `carPlateNumber` TEXT, `carPlateCode` TEXT, `companyLicenseNumber` TEXT, `companyLicenseSource` TEXT, `address` TEXT, `PbBox` TEXT, `phoneNumber` TEXT, `fineCategoryID` TEXT NOT NULL, `fineTransferLocationID` TEXT, `userName` TEXT NOT NULL, `lastTransactionDate` INTEGER, `dataEntryDate` INTEGER NOT NULL, `fineBookID` TEXT, `fineRecipientTypeID` INTEGER NOT NULL, `inspectionTypeID` TEXT, `inspectedEntityTypeID` TEXT, `remarks` TEXT, `isDuplicated` INTEGER NOT NULL, `fineExtraFeesAmount` REAL NOT NULL, `faxNumber` TEXT, `numberOfUnits` INTEGER NOT NULL, `carColor` TEXT, `carBrand` TEXT, `fineReceiver` TEXT, `fineReceiverDescription` TEXT, `nationality` TEXT, `licenseType` TEXT, `action` INTEGER NOT NULL, `kdf` TEXT, `ePayVoucherRefNumber` TEXT, `modificationRemarks` TEXT, `fineID` INTEGER NOT NULL, `emiratesID` TEXT, `companyLicenseSourceID` TEXT, `noticePeriod` TEXT, `flag` TEXT NOT NULL, `userID` INTEGER NOT NULL, PRIMARY KEY(`fineID`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `fineStatus` (`id` INTEGER NOT NULL, `nameAr` TEXT NOT NULL, `nameEn` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // AUTOINCREMENT makes SQLite hand out ids larger than any ever used in this table, so
        // deleted ids are not reused.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `quickSelectComments` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userID` INTEGER NOT NULL, `comment` TEXT NOT NULL, `commentOrder` REAL NOT NULL)");
        // room_master_table keeps exactly one row, with id 42; INSERT OR REPLACE overwrites it on
        // each create instead of adding rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must stay identical to the first hash argument given to RoomOpenHelper; if
        // they differ, opening an existing file fails the identity check.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '60bacfe88f721797a598282b777e0166')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the four entity tables are dropped; room_master_table stays and is overwritten by
        // createAllTables when the tables are rebuilt.
        _db.execSQL("DROP TABLE IF EXISTS `inspectionTask`");
        _db.execSQL("DROP TABLE IF EXISTS `finesList`");
        _db.execSQL("DROP TABLE IF EXISTS `fineStatus`");
        _db.execSQL("DROP TABLE IF EXISTS `quickSelectComments`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered, so the loop is skipped instead of
        // throwing.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database reference and the invalidation tracker are set up before user callbacks
        // run, so a callback that queries or writes goes through a ready database and its changes
        // are tracked.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's FTS sync triggers before migrations alter tables; onPostMigrate adds
        // nothing back, and none of the four tables here is declared as FTS.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Runs after migrations; for each table in turn it reads the live schema with TableInfo.read
      // and compares it with the expected layout, and the first mismatch throws with both layouts
      // in the message.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Capacity 39 equals the column count. Each Column takes name, type affinity, notNull and
        // primary-key position: followUpDate is nullable and not a key (false, 0), while id is NOT
        // NULL and the first key column (true, 1).
        final HashMap<String, TableInfo.Column> _columnsInspectionTask = new HashMap<String, TableInfo.Column>(39);
        _columnsInspectionTask.put("followUpDate", new TableInfo.Column("followUpDate", "INTEGER", false, 0));
        _columnsInspectionTask.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsInspectionTask.put("inspectorName", new TableInfo.Column("inspectorName", "TEXT", true, 0));
        _columnsInspectionTask.put("inspectorId", new TableInfo.Column("inspectorId", "INTEGER", true, 0));
        _columnsInspectionTask.put("inspectorLoginName", new TableInfo.Column("inspectorLoginName", "TEXT", true, 0));
        _columnsInspectionTask.put("assignedId", new TableInfo.Column("assignedId", "INTEGER", true, 0));
        _columnsInspectionTask.put("assignedToName", new TableInfo.Column("assignedToName", "TEXT", true, 0));
        _columnsInspectionTask.put("assignedToLoginName", new TableInfo.Column("assignedToLoginName", "TEXT", true, 0));
        _columnsInspectionTask.put("inspectorDesignation", new TableInfo.Column("inspectorDesignation", "TEXT", true, 0));
        _columnsInspectionTask.put("inspectionTypeName", new TableInfo.Column("inspectionTypeName", "TEXT", true, 0));
        _columnsInspectionTask.put("inspectionTypeId", new TableInfo.Column("inspectionTypeId", "INTEGER", true, 0));
        _columnsInspectionTask.put("scheduleDate", new TableInfo.Column("scheduleDate", "INTEGER", true, 0));
        _columnsInspectionTask.put("inspectionPerformDate", new TableInfo.Column("inspectionPerformDate", "TEXT", true, 0));
        _columnsInspectionTask.put("gradeName", new TableInfo.Column("gradeName", "TEXT", false, 0));
        _columnsInspectionTask.put("cardId", new TableInfo.Column("cardId", "INTEGER", true, 0));
        _columnsInspectionTask.put("cardName", new TableInfo.Column("cardName", "TEXT", false, 0));
        _columnsInspectionTask.put("fineTotalAmount", new TableInfo.Column("fineTotalAmount", "REAL", true, 0));
        _columnsInspectionTask.put("statusName", new TableInfo.Column("statusName", "TEXT", true, 0));
        _columnsInspectionTask.put("summarisedComments", new TableInfo.Column("summarisedComments", "TEXT", false, 0));
        _columnsInspectionTask.put("inspectionCardTypeName", new TableInfo.Column("inspectionCardTypeName", "TEXT", true, 0));
        _columnsInspectionTask.put("inspectionCardTypeId", new TableInfo.Column("inspectionCardTypeId", "INTEGER", true, 0));
        _columnsInspectionTask.put("statusId", new TableInfo.Column("statusId", "INTEGER", true, 0));
        _columnsInspectionTask.put("businessId", new TableInfo.Column("businessId", "INTEGER", true, 0));
        _columnsInspectionTask.put("districtName", new TableInfo.Column("districtName", "TEXT", true, 0));
        _columnsInspectionTask.put("isClosedPremiseRequested", new TableInfo.Column("isClosedPremiseRequested", "INTEGER", true, 0));
        _columnsInspectionTask.put("lastGradeName", new TableInfo.Column("lastGradeName", "TEXT", true, 0));
        _columnsInspectionTask.put("isFollowupRequired", new TableInfo.Column("isFollowupRequired", "INTEGER", true, 0));
        _columnsInspectionTask.put("reportUrl", new TableInfo.Column("reportUrl", "TEXT", false, 0));
        _columnsInspectionTask.put("dedLicenceNo", new TableInfo.Column("dedLicenceNo", "TEXT", true, 0));
        _columnsInspectionTask.put("businessName", new TableInfo.Column("businessName", "TEXT", true, 0));
        _columnsInspectionTask.put("businessNameAr", new TableInfo.Column("businessNameAr", "TEXT", true, 0));
        _columnsInspectionTask.put("alternateTradeName", new TableInfo.Column("alternateTradeName", "TEXT", true, 0));
        _columnsInspectionTask.put("address", new TableInfo.Column("address", "TEXT", true, 0));
        _columnsInspectionTask.put("makani", new TableInfo.Column("makani", "TEXT", true, 0));
        _columnsInspectionTask.put("xCoordinate", new TableInfo.Column("xCoordinate", "TEXT", false, 0));
        _columnsInspectionTask.put("yCoordinate", new TableInfo.Column("yCoordinate", "TEXT", false, 0));
        _columnsInspectionTask.put("primaryContactName", new TableInfo.Column("primaryContactName", "TEXT", true, 0));
        _columnsInspectionTask.put("primaryContactEmail", new TableInfo.Column("primaryContactEmail", "TEXT", true, 0));
        _columnsInspectionTask.put("primaryContactMobile", new TableInfo.Column("primaryContactMobile", "TEXT", true, 0));
        // Empty foreign-key and index sets mean the live table must have none either; an index
        // added only to the CREATE statement would fail the equality check.
        final HashSet<TableInfo.ForeignKey> _foreignKeysInspectionTask = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInspectionTask = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInspectionTask = new TableInfo("inspectionTask", _columnsInspectionTask, _foreignKeysInspectionTask, _indicesInspectionTask);
        final TableInfo _existingInspectionTask = TableInfo.read(_db, "inspectionTask");
        // equals compares columns, foreign keys and indices; a migration that left gradeName as
        // NOT NULL would differ in notNull and land in this throw.
        if (! _infoInspectionTask.equals(_existingInspectionTask)) {
          throw new IllegalStateException("Migration didn't properly handle inspectionTask(ae.gov.dm.smart_inspection.models.inspection.InspectionTask).\n"
                  + " Expected:\n" + _infoInspectionTask + "\n"
                  + " Found:\n" + _existingInspectionTask);
        }
        // 51 columns; fineID gets key position 1 while id is an ordinary NOT NULL TEXT column,
        // matching the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsFinesList = new HashMap<String, TableInfo.Column>(51);
        _columnsFinesList.put("nameAr", new TableInfo.Column("nameAr", "TEXT", true, 0));
        _columnsFinesList.put("nameEn", new TableInfo.Column("nameEn", "TEXT", true, 0));
        _columnsFinesList.put("statusID", new TableInfo.Column("statusID", "INTEGER", true, 0));
        _columnsFinesList.put("id", new TableInfo.Column("id", "TEXT", true, 0));
        _columnsFinesList.put("fineName", new TableInfo.Column("fineName", "TEXT", true, 0));
        _columnsFinesList.put("issueDate", new TableInfo.Column("issueDate", "TEXT", true, 0));
        _columnsFinesList.put("issueTime", new TableInfo.Column("issueTime", "TEXT", true, 0));
        _columnsFinesList.put("fineStatusID", new TableInfo.Column("fineStatusID", "TEXT", true, 0));
        _columnsFinesList.put("inspectorID", new TableInfo.Column("inspectorID", "TEXT", true, 0));
        _columnsFinesList.put("fineAmount", new TableInfo.Column("fineAmount", "REAL", true, 0));
        _columnsFinesList.put("fineLocation", new TableInfo.Column("fineLocation", "TEXT", true, 0));
        _columnsFinesList.put("carPlateTypeID", new TableInfo.Column("carPlateTypeID", "TEXT", false, 0));
        _columnsFinesList.put("carPlateColorID", new TableInfo.Column("carPlateColorID", "TEXT", false, 0));
        _columnsFinesList.put("carPlateSourceID", new TableInfo.Column("carPlateSourceID", "TEXT", false, 0));
        _columnsFinesList.put("carPlateNumber", new TableInfo.Column("carPlateNumber", "TEXT", false, 0));
        _columnsFinesList.put("carPlateCode", new TableInfo.Column("carPlateCode", "TEXT", false, 0));
        _columnsFinesList.put("companyLicenseNumber", new TableInfo.Column("companyLicenseNumber", "TEXT", false, 0));
        _columnsFinesList.put("companyLicenseSource", new TableInfo.Column("companyLicenseSource", "TEXT", false, 0));
        _columnsFinesList.put("address", new TableInfo.Column("address", "TEXT", false, 0));
        _columnsFinesList.put("PbBox", new TableInfo.Column("PbBox", "TEXT", false, 0));
        _columnsFinesList.put("phoneNumber", new TableInfo.Column("phoneNumber", "TEXT", false, 0));
        _columnsFinesList.put("fineCategoryID", new TableInfo.Column("fineCategoryID", "TEXT", true, 0));
        _columnsFinesList.put("fineTransferLocationID", new TableInfo.Column("fineTransferLocationID", "TEXT", false, 0));
        _columnsFinesList.put("userName", new TableInfo.Column("userName", "TEXT", true, 0));
        _columnsFinesList.put("lastTransactionDate", new TableInfo.Column("lastTransactionDate", "INTEGER", false, 0));
        _columnsFinesList.put("dataEntryDate", new TableInfo.Column("dataEntryDate", "INTEGER", true, 0));
        _columnsFinesList.put("fineBookID", new TableInfo.Column("fineBookID", "TEXT", false, 0));
        _columnsFinesList.put("fineRecipientTypeID", new TableInfo.Column("fineRecipientTypeID", "INTEGER", true, 0));
        _columnsFinesList.put("inspectionTypeID", new TableInfo.Column("inspectionTypeID", "TEXT", false, 0));
        _columnsFinesList.put("inspectedEntityTypeID", new TableInfo.Column("inspectedEntityTypeID", "TEXT", false, 0));
        _columnsFinesList.put("remarks", new TableInfo.Column("remarks", "TEXT", false, 0));
        _columnsFinesList.put("isDuplicated", new TableInfo.Column("isDuplicated", "INTEGER", true, 0));
        _columnsFinesList.put("fineExtraFeesAmount", new TableInfo.Column("fineExtraFeesAmount", "REAL", true, 0));
        _columnsFinesList.put("faxNumber", new TableInfo.Column("faxNumber", "TEXT", false, 0));
        _columnsFinesList.put("numberOfUnits", new TableInfo.Column("numberOfUnits", "INTEGER", true, 0));
        _columnsFinesList.put("carColor", new TableInfo.Column("carColor", "TEXT", false, 0));
        _columnsFinesList.put("carBrand", new TableInfo.Column("carBrand", "TEXT", false, 0));
        _columnsFinesList.put("fineReceiver", new TableInfo.Column("fineReceiver", "TEXT", false, 0));
        _columnsFinesList.put("fineReceiverDescription", new TableInfo.Column("fineReceiverDescription", "TEXT", false, 0));
        _columnsFinesList.put("nationality", new TableInfo.Column("nationality", "TEXT", false, 0));
        _columnsFinesList.put("licenseType", new TableInfo.Column("licenseType", "TEXT", false, 0));
        _columnsFinesList.put("action", new TableInfo.Column("action", "INTEGER", true, 0));
        _columnsFinesList.put("kdf", new TableInfo.Column("kdf", "TEXT", false, 0));
        _columnsFinesList.put("ePayVoucherRefNumber", new TableInfo.Column("ePayVoucherRefNumber", "TEXT", false, 0));
        _columnsFinesList.put("modificationRemarks", new TableInfo.Column("modificationRemarks", "TEXT", false, 0));
        _columnsFinesList.put("fineID", new TableInfo.Column("fineID", "INTEGER", true, 1));
        _columnsFinesList.put("emiratesID", new TableInfo.Column("emiratesID", "TEXT", false, 0));
        _columnsFinesList.put("companyLicenseSourceID", new TableInfo.Column("companyLicenseSourceID", "TEXT", false, 0));
        _columnsFinesList.put("noticePeriod", new TableInfo.Column("noticePeriod", "TEXT", false, 0));
        _columnsFinesList.put("flag", new TableInfo.Column("flag", "TEXT", true, 0));
        _columnsFinesList.put("userID", new TableInfo.Column("userID", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFinesList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFinesList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFinesList = new TableInfo("finesList", _columnsFinesList, _foreignKeysFinesList, _indicesFinesList);
        final TableInfo _existingFinesList = TableInfo.read(_db, "finesList");
        // A failure here stops validation before fineStatus and quickSelectComments are checked.
        if (! _infoFinesList.equals(_existingFinesList)) {
          throw new IllegalStateException("Migration didn't properly handle finesList(ae.gov.dm.smart_inspection.models.fines.FineObject).\n"
                  + " Expected:\n" + _infoFinesList + "\n"
                  + " Found:\n" + _existingFinesList);
        }
        // Three columns, keyed on id, with both name columns NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsFineStatus = new HashMap<String, TableInfo.Column>(3);
        _columnsFineStatus.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsFineStatus.put("nameAr", new TableInfo.Column("nameAr", "TEXT", true, 0));
        _columnsFineStatus.put("nameEn", new TableInfo.Column("nameEn", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFineStatus = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFineStatus = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFineStatus = new TableInfo("fineStatus", _columnsFineStatus, _foreignKeysFineStatus, _indicesFineStatus);
        final TableInfo _existingFineStatus = TableInfo.read(_db, "fineStatus");
        if (! _infoFineStatus.equals(_existingFineStatus)) {
          throw new IllegalStateException("Migration didn't properly handle fineStatus(ae.gov.dm.smart_inspection.models.fines.FineStatus).\n"
                  + " Expected:\n" + _infoFineStatus + "\n"
                  + " Found:\n" + _existingFineStatus);
        }
        // The id column is checked as INTEGER NOT NULL key position 1; the AUTOINCREMENT keyword
        // of the CREATE statement is not part of this Column description.
        final HashMap<String, TableInfo.Column> _columnsQuickSelectComments = new HashMap<String, TableInfo.Column>(4);
        _columnsQuickSelectComments.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsQuickSelectComments.put("userID", new TableInfo.Column("userID", "INTEGER", true, 0));
        _columnsQuickSelectComments.put("comment", new TableInfo.Column("comment", "TEXT", true, 0));
        _columnsQuickSelectComments.put("commentOrder", new TableInfo.Column("commentOrder", "REAL", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQuickSelectComments = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQuickSelectComments = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQuickSelectComments = new TableInfo("quickSelectComments", _columnsQuickSelectComments, _foreignKeysQuickSelectComments, _indicesQuickSelectComments);
        final TableInfo _existingQuickSelectComments = TableInfo.read(_db, "quickSelectComments");
        if (! _infoQuickSelectComments.equals(_existingQuickSelectComments)) {
          throw new IllegalStateException("Migration didn't properly handle quickSelectComments(ae.gov.dm.smart_inspection.models.custom.QuickSelectComment).\n"
                  + " Expected:\n" + _infoQuickSelectComments + "\n"
                  + " Found:\n" + _existingQuickSelectComments);
        }
      }
    }, "60bacfe88f721797a598282b777e0166", "3d724f971d31f66ab8d55295abcc93b9");
    // configuration.name names the database file; a null name gives an in-memory database under
    // SupportSQLiteOpenHelper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory supplied in the configuration chooses the concrete helper; the callback above is
    // what drives create, migrate and open on it.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views exist in this schema, so both maps stay empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only tables listed here are observed; a new table must be added both here and in
    // createAllTables, or queries on it are never invalidated.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "inspectionTask","finesList","fineStatus","quickSelectComments");
  }

  @Override
  public void clearAllTables() {
    // Rejects calls made on the main thread, since the deletes and VACUUM below can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes share one transaction: if any throws, setTransactionSuccessful is skipped
      // and endTransaction rolls the others back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `inspectionTask`");
      _db.execSQL("DELETE FROM `finesList`");
      _db.execSQL("DELETE FROM `fineStatus`");
      _db.execSQL("DELETE FROM `quickSelectComments`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even when a delete failed; the FULL checkpoint copies the write-ahead log into the
      // main file, and the returned cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when the caller still holds
      // an outer transaction that endTransaction did not close.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Fast path returns the cached DAO without locking; otherwise it locks on this database object
   * and checks again, so two racing threads end up with the same InspectionItemDao_Impl.
   */
  @Override
  public InspectionItemDao inspectionsDao() {
    if (_inspectionItemDao != null) {
      return _inspectionItemDao;
    } else {
      // All four accessors lock on the same object, so creating one DAO briefly blocks creation of
      // the others.
      synchronized(this) {
        if(_inspectionItemDao == null) {
          _inspectionItemDao = new InspectionItemDao_Impl(this);
        }
        return _inspectionItemDao;
      }
    }
  }

  /**
   * Same once-only creation as inspectionsDao, for QuickSelectCommentDao_Impl.
   */
  @Override
  public QuickSelectCommentDao quickSelectCommentDao() {
    if (_quickSelectCommentDao != null) {
      return _quickSelectCommentDao;
    } else {
      synchronized(this) {
        if(_quickSelectCommentDao == null) {
          _quickSelectCommentDao = new QuickSelectCommentDao_Impl(this);
        }
        return _quickSelectCommentDao;
      }
    }
  }

  /**
   * Same once-only creation as inspectionsDao, for FinesDao_Impl.
   */
  @Override
  public FinesDao finesDao() {
    if (_finesDao != null) {
      return _finesDao;
    } else {
      synchronized(this) {
        if(_finesDao == null) {
          _finesDao = new FinesDao_Impl(this);
        }
        return _finesDao;
      }
    }
  }

  /**
   * Same once-only creation as inspectionsDao, for FineStatusDao_Impl.
   */
  @Override
  public FineStatusDao fineStatusDao() {
    if (_fineStatusDao != null) {
      return _fineStatusDao;
    } else {
      synchronized(this) {
        if(_fineStatusDao == null) {
          _fineStatusDao = new FineStatusDao_Impl(this);
        }
        return _fineStatusDao;
      }
    }
  }
}
