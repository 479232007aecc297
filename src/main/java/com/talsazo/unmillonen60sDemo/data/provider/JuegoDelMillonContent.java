/*
 * Serves the step and question tables over content URIs built from the application id, and stores
 * both in one SQLite file. Each table's columns are an enum whose entries carry a name and an SQL
 * type. The same enums generate the CREATE TABLE statements, the full projections and the cursor
 * readers the model classes use. Every call resolves its URI to a table through the matcher and
 * throws on anything else. Every write notifies observers of the URI it was given.
 */
package com.talsazo.unmillonen60sDemo.data.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.talsazo.unmillonen60sDemo.BuildConfig;

/**
 * Content provider de los escalones (DbStep) y las preguntas (DbQuestion), guardados en SQLite.
 */
public class JuegoDelMillonContent extends ContentProvider {

    public static final String AUTHORITY = BuildConfig.APPLICATION_ID + ".provider";
    /**
     * The same authority feeds the matcher and every content URI, so the two always agree.
     */
    private static final Uri BASE_URI = Uri.parse("content://" + AUTHORITY);

    private static final String DATABASE_NAME = "juegodelmillon.db";
    /**
     * Raising this makes onUpgrade drop and recreate both tables, which loses every stored row,
     * counters included.
     */
    private static final int DATABASE_VERSION = 1;

    private static final int STEP = 1;
    private static final int QUESTION = 2;
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Only the bare table paths are registered. A URI with an id appended, such as the one
        // insert returns, matches nothing, and getTable throws for it.
        URI_MATCHER.addURI(AUTHORITY, DbStep.TABLE_NAME, STEP);
        URI_MATCHER.addURI(AUTHORITY, DbQuestion.TABLE_NAME, QUESTION);
    }

    /**
     * Lets createTable, projection, getInt and getString work with either table's enum.
     */
    public interface ColumnMetadata {
        String getName();

        String getType();
    }

    public static class DbStep {
        public static final String TABLE_NAME = "step";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, TABLE_NAME);

        public enum Columns implements ColumnMetadata {
            /**
             * CursorAdapter requires a row id column named "_id", which is why the id column uses
             * this name.
             */
            ID("_id", "INTEGER PRIMARY KEY"),
            TYPE("type", "INTEGER"),
            LEVEL("level", "INTEGER"),
            ATTEMPTS("attempts", "INTEGER DEFAULT 0"),
            PASSED("passed", "INTEGER DEFAULT 0"),
            MONEYPLAYED("money_played", "INTEGER DEFAULT 0"),
            MONEYWON("money_won", "INTEGER DEFAULT 0");

            private final String name;
            private final String type;

            Columns(String name, String type) {
                this.name = name;
                this.type = type;
            }

            @Override
            public String getName() {
                return name;
            }

            @Override
            public String getType() {
                return type;
            }
        }

        /**
         * Built from the enum in declaration order, so a column added to the enum joins every
         * full-projection query.
         */
        public static final String[] PROJECTION = projection(Columns.values());
    }

    public static class DbQuestion {
        public static final String TABLE_NAME = "question";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, TABLE_NAME);

        public enum Columns implements ColumnMetadata {
            ID("_id", "INTEGER PRIMARY KEY"),
            TYPE("type", "INTEGER"),
            QUESTION("question", "TEXT"),
            ANSWER1("answer1", "TEXT"),
            ANSWER2("answer2", "TEXT"),
            ANSWER3("answer3", "TEXT"),
            ANSWER4("answer4", "TEXT"),
            ATTEMPTS("attempts", "INTEGER DEFAULT 0"),
            PASSED("passed", "INTEGER DEFAULT 0"),
            MONEYPLAYED("money_played", "INTEGER DEFAULT 0"),
            MONEYWON("money_won", "INTEGER DEFAULT 0");

            private final String name;
            private final String type;

            Columns(String name, String type) {
                this.name = name;
                this.type = type;
            }

            @Override
            public String getName() {
                return name;
            }

            @Override
            public String getType() {
                return type;
            }
        }

        public static final String[] PROJECTION = projection(Columns.values());
    }

    /**
     * Returns one name per column, in the same order as the array passed in.
     */
    private static String[] projection(ColumnMetadata[] columns) {
        String[] names = new String[columns.length];
        for (int i = 0; i < columns.length; i++) names[i] = columns[i].getName();
        return names;
    }

    /**
     * Entero de la columna en la fila actual; 0 si el cursor no trae la columna.
     */
    public static int getInt(Cursor cursor, ColumnMetadata column) {
        int index = cursor.getColumnIndex(column.getName());
        // A missing column gives 0, which callers cannot tell apart from a stored 0.
        return index == -1 ? 0 : cursor.getInt(index);
    }

    /**
     * Texto de la columna en la fila actual; null si el cursor no trae la columna.
     */
    public static String getString(Cursor cursor, ColumnMetadata column) {
        int index = cursor.getColumnIndex(column.getName());
        return index == -1 ? null : cursor.getString(index);
    }

    /**
     * For the step enum this yields "CREATE TABLE step (_id INTEGER PRIMARY KEY, type INTEGER,
     * level INTEGER, ...)", with each column's SQL type copied as written.
     */
    private static String createTable(String table, ColumnMetadata[] columns) {
        StringBuilder sql = new StringBuilder("CREATE TABLE ").append(table).append(" (");
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) sql.append(", ");
            sql.append(columns[i].getName()).append(' ').append(columns[i].getType());
        }
        return sql.append(')').toString();
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // SQLiteOpenHelper calls this only when the database file does not exist yet.
            db.execSQL(createTable(DbStep.TABLE_NAME, DbStep.Columns.values()));
            db.execSQL(createTable(DbQuestion.TABLE_NAME, DbQuestion.Columns.values()));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Drops both tables whatever the old and new versions are, then rebuilds them empty.
            db.execSQL("DROP TABLE IF EXISTS " + DbStep.TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + DbQuestion.TABLE_NAME);
            onCreate(db);
        }
    }

    private DatabaseHelper databaseHelper;

    @Override
    public boolean onCreate() {
        // The helper opens the database lazily, on the first getReadableDatabase or
        // getWritableDatabase call, so creating the provider does no disk work.
        databaseHelper = new DatabaseHelper(getContext());
        return true;
    }

    private static String getTable(Uri uri) {
        switch (URI_MATCHER.match(uri)) {
            case STEP:
                return DbStep.TABLE_NAME;
            case QUESTION:
                return DbQuestion.TABLE_NAME;
            default:
                // Any other URI throws IllegalArgumentException back to the resolver call.
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public String getType(Uri uri) {
        // For the step URI this gives "vnd.android.cursor.dir/" followed by the authority and
        // ".step".
        return "vnd.android.cursor.dir/" + AUTHORITY + "." + getTable(uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // sortOrder goes straight into ORDER BY, which is how the LIMIT text that ProviderCriteria
        // appends reaches SQLite.
        Cursor cursor = databaseHelper.getReadableDatabase().query(getTable(uri), projection, selection, selectionArgs, null, null, sortOrder);
        // Registering the URI lets the returned cursor hear about the notifyChange calls that the
        // write methods make.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = databaseHelper.getWritableDatabase().insertOrThrow(getTable(uri), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        // The returned URI is the table URI with the new row id appended.
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        String table = getTable(uri);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        // One transaction makes the batch all-or-nothing: if insertOrThrow fails,
        // setTransactionSuccessful is skipped and endTransaction rolls back every row.
        db.beginTransaction();
        try {
            for (ContentValues value : values) db.insertOrThrow(table, null, value);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Observers are notified once after the whole batch. The input length is returned because
        // any failed row would already have thrown.
        getContext().getContentResolver().notifyChange(uri, null);
        return values.length;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Returns the number of rows changed, and notifies observers even when that number is
        // zero.
        int count = databaseHelper.getWritableDatabase().update(getTable(uri), values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = databaseHelper.getWritableDatabase().delete(getTable(uri), selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
