/*
 * Declares Room access to the fines table: single and batch insert-or-replace, update and delete
 * by entity, one fine by id, and observable lists per user or for all rows.
 */
package ae.gov.dm.smart_inspection.database;

import ae.gov.dm.smart_inspection.models.fines.FineObject;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface FinesDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insertFine(FineObject fineObject);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAllFines(List<FineObject> arrFineObjects);

    @Update
    void updateFine(FineObject fineObject);

    @Delete
    void deleteFine(FineObject fineObject);

    @Delete
    void deleteFines(List<FineObject> fineObjectArrayList);

    /**
     * When several rows match, the one with the latest dueDate is returned; when none match, the
     * result is null.
     */
    @Query("SELECT * FROM fines WHERE id LIKE :id ORDER BY dueDate DESC LIMIT 1")
    FineObject getFine(int id);

    @Query("SELECT * FROM fines WHERE userID LIKE :userID ORDER BY dueDate DESC")
    LiveData<List<FineObject>> getFines(int userID);

    @Query("SELECT * FROM fines")
    LiveData<List<FineObject>> getAllFines();
}
