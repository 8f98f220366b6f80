/*
 * Provides the app's Room database with DAOs for inspection items, fine statuses, fines and
 * quick-select comments. getAppDatabase builds one shared instance on its first call and returns
 * it on later calls.
 */
package ae.gov.dm.smart_inspection.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {

    private static AppDatabase mInstance;

    public abstract InspectionItemDao inspectionsDao();

    public abstract FineStatusDao fineStatusDao();

    public abstract FinesDao finesDao();

    public abstract QuickSelectCommentDao quickSelectCommentDao();

    public static AppDatabase getAppDatabase(Context context) {
        if (mInstance == null) {

            // The application context keeps the database from holding an Activity. If the schema
            // version changes without a matching migration, Room drops and recreates the tables,
            // and stored data is lost.
            mInstance = Room.databaseBuilder(context.getApplicationContext(),
                    AppDatabase.class, /*database file name */"smart_inspection_app_database.db")
                    .fallbackToDestructiveMigration()
                    .addMigrations()
                    .build();

        }
        return mInstance;
    }

    public static void destroyInstance() {
        // This only clears the reference, so the next getAppDatabase call builds a new instance.
        mInstance = null;
    }

}
