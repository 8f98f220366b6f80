/*
 * Declares the Room access for the fineStatus table: a batch insert-or-replace, a batch delete
 * matched by entity, and an observable read of every row in that table.
 */
package ae.gov.dm.smart_inspection.database;

import ae.gov.dm.smart_inspection.models.fines.FineStatus;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface FineStatusDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void updateItems(List<FineStatus> items);

    @Delete()
    void deleteItems(List<FineStatus> items);

    @Query("SELECT * FROM fineStatus")
    LiveData<List<FineStatus>> getAllItems();
}
