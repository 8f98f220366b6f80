/*
 * Holds quick-select comments in memory for possibly several inspectors at once, filled from the
 * local database and written back to it. Loads and saves run as async tasks. Their listeners merge
 * the returned rows into the shared list by replacing only that inspector's entries. Each merge
 * posts OnUpdatedQuickComments so screens can refresh. An inspector id of -1 skips database
 * access.
 */
package ae.gov.dm.smart_inspection.cache;

import ae.gov.dm.smart_inspection.SmartInspectionApplication;
import ae.gov.dm.smart_inspection.database.tasks.LoadAllQuickSelectCommentsFromDbAsyncTask;
import ae.gov.dm.smart_inspection.database.tasks.UpdateQuickSelectCommentsInDbAsyncTask;
import ae.gov.dm.smart_inspection.events.OnUpdatedQuickComments;
import ae.gov.dm.smart_inspection.models.custom.QuickSelectComment;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class QuickCommentsCache {
    private static QuickCommentsCache mInstance = null;

    public static QuickCommentsCache getInstance() {
        if (mInstance == null) {
            mInstance = new QuickCommentsCache();
        }
        return mInstance;
    }

    private ArrayList<QuickSelectComment> comments;

    private QuickCommentsCache() {
        setComments(new ArrayList<>());
    }

    /**
     * With id -1 nothing is loaded and the current list stays as it is.
     */
    public void loadCommentsFromDB(Activity context, int inspectorId) {
        if (inspectorId == -1) {
            return;
        }

        new LoadAllQuickSelectCommentsFromDbAsyncTask()
                .setContext(context)
                .setInspectorID(inspectorId)
                .setListener(comments -> {
                    QuickCommentsCache.this.setComments(comments, inspectorId);
                })
                .execute();
    }

    /**
     * This returns the live list rather than a copy, so callers see later merges and any change
     * they make alters the cache.
     */
    public List<QuickSelectComment> getComments() {
        return comments;
    }

    /**
     * Memory is updated first, so the UI sees the input at once. The database write then runs, and
     * its listener merges the saved result again.
     */
    public void updateComments(Activity context, List<QuickSelectComment> input, int inspectorId) {
        setComments(input, inspectorId);
        updateInternalDB(context, inspectorId);
    }

    public QuickSelectComment getCommentWithId(int id) {
        if (comments == null) {
            return null;
        }

        for (QuickSelectComment comment : comments) {
            if (comment == null) {
                continue;
            }

            if (comment.getId() == id) {
                return comment;
            }
        }

        return null;
    }

    /**
     * Example for inspector 5: with [A(user 5), B(user 7)] and input [C], the loop removes A and
     * then appends C, giving [B, C]. With -1 the whole list is replaced instead.
     */
    private void setComments(List<QuickSelectComment> input, int inspectorId) {
        if (input == null) {
            input = new ArrayList<>();
        }

        if (inspectorId == -1) {
            setComments(input);
        } else {
            // The loop walks backwards so that removing an item does not shift the indices still
            // to be visited.
            for (int i = comments.size() - 1; i >= 0; i--) {
                if (comments.get(i).getUserID() == inspectorId) {
                    comments.remove(i);
                }
            }

            comments.addAll(input);
        }

        SmartInspectionApplication.getInstance().getEventBus().post(new OnUpdatedQuickComments());
    }

    private void setComments(List<QuickSelectComment> input) {
        if (input == null) {
            input = new ArrayList<>();
        }

        // clearComments also creates the list when it is null, so addAll always has a target.
        clearComments();
        this.comments.addAll(input);
    }

    private void clearComments() {
        if (this.comments == null) {
            this.comments = new ArrayList<>();
        }

        this.comments.clear();
    }

    private void updateInternalDB(Activity context, int inspectorId) {
        if (inspectorId == -1) {
            return;
        }

        // The cache's own list is handed over, so it holds every inspector's comments and not only
        // this inspector's.
        new UpdateQuickSelectCommentsInDbAsyncTask()
                .setContext(context)
                .setInspectorID(inspectorId)
                .setComments(this.comments)
                .setListener(comments -> {
                    QuickCommentsCache.this.setComments(comments, inspectorId);
                })
                .execute();
    }
}
