/*
 * Declares Room access to the quickSelectComments table; every list query sorts by commentOrder
 * ascending, so comments come back ordered by that stored value.
 */
package ae.gov.dm.smart_inspection.database;

import ae.gov.dm.smart_inspection.models.custom.QuickSelectComment;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface QuickSelectCommentDao {
    /**
     * Returns the row id of the inserted or replacing row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insertComment(QuickSelectComment entity);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAllComments(List<QuickSelectComment> entities);

    @Delete
    void deleteComment(QuickSelectComment entity);

    @Delete
    void deleteComments(List<QuickSelectComment> entities);

    @Update
    void updateComment(QuickSelectComment entity);

    /**
     * id is matched with LIKE, so an integer argument matches rows whose id has the same text;
     * LIMIT 1 keeps at most one.
     */
    @Query("SELECT * FROM quickSelectComments WHERE id LIKE :id ORDER BY commentOrder ASC LIMIT 1")
    QuickSelectComment getComment(int id);

    @Query("SELECT * FROM quickSelectComments WHERE userID LIKE :userID ORDER BY commentOrder ASC")
    List<QuickSelectComment> getComments(int userID);

    @Query("SELECT * FROM quickSelectComments ORDER BY commentOrder ASC")
    List<QuickSelectComment> getAllComments();
}
