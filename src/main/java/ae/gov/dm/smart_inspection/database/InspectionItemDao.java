/*
 * Declares Room access to the items table for inspection tasks: varargs insert-or-replace and
 * delete, single update, lookup by id, and bulk delete or listing per inspector.
 */
package ae.gov.dm.smart_inspection.database;

import ae.gov.dm.smart_inspection.models.inspection.InspectionTask;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

/*
 * Interface for all database actions on the item table
 *
 */
@Dao
public interface InspectionItemDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAllInspections(InspectionTask... inspectionItems);

    @Update
    void updateInspection(InspectionTask inspectionItem);

    @Delete
    void deleteInspections(InspectionTask... inspectionItems);

    @Query("SELECT * FROM items WHERE id LIKE :itemId LIMIT 1")
    InspectionTask getInspection(int itemId);

    @Query("DELETE FROM items WHERE InspectorID = :InspectorID")
    void deleteInspectionsForInspector(long InspectorID);

    /**
     * Only rows with status 1 for the given inspector are returned, earliest DueDate first; the
     * list is loaded once rather than observed.
     */
    @Query("SELECT * FROM items WHERE status = 1 and InspectorID LIKE :InspectorID ORDER BY DueDate ASC")
    List<InspectionTask> getAllMyInspections(int InspectorID);

    @Query("SELECT * FROM items ORDER BY DueDate ASC")
    List<InspectionTask> getAllInspections();

}
