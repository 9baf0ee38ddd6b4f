/*
 * Defines the app's Room database as a lazily built, process-wide singleton and holds the chain of
 * hand-written schema migrations from version 1 up to 13. getDatabase builds the instance once
 * under a lock and registers every Migration object, which Room then runs one after another to
 * bring an older on-disk file forward step by step. The migrations create and alter the
 * local_location_data, reimbursement, location_tracking and new_request_tracking_events tables.
 * Where SQLite's ALTER TABLE cannot express a change, a migration rebuilds the table through a
 * temporary copy. The last step rewrites JSON stored in three path-list columns of existing rows.
 */
package com.lanlatix.driver.storage

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.lanlatix.driver.data.locations.local.LocalLocationDataDao
import com.lanlatix.driver.data.position_tracking.local.LocationTrackingDao
import com.lanlatix.driver.data.reimbursement.local.LocalReimbursementDao
import com.lanlatix.driver.tracking.data.dao.NewRequestTrackingDao
import com.google.gson.Gson

/**
 * Room supplies the concrete subclass, so each abstract accessor below returns a DAO bound to this
 * one database instance.
 */
abstract class LanlatixDatabase : RoomDatabase() {
    abstract fun localLocationDataDao(): LocalLocationDataDao
    abstract fun reimbursementDao(): LocalReimbursementDao
    abstract fun locationTrackingDao(): LocationTrackingDao
    abstract fun newTrackingRequestDao(): NewRequestTrackingDao

    companion object {
        /**
         * Volatile makes a value written inside the synchronized block in getDatabase visible to
         * threads that read it on the lock-free fast path.
         */
        @Volatile
        private var INSTANCE: LanlatixDatabase? = null
        /**
         * The file name on disk; changing it opens a new, empty database instead of migrating the
         * existing one.
         */
        private const val DB_NAME = "lanlatix_database"

        /**
         * Version 2 adds local_location_data; booking_id is nullable here, and the three
         * *_path_list columns hold JSON text that MIGRATION_12_13 later rewrites.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("""
                    CREATE TABLE IF NOT EXISTS `local_location_data` (
                        `id` TEXT NOT NULL, 
                        `booking_id` TEXT, 
                        `arrived_lat` REAL NOT NULL, 
                        `arrived_lng` REAL NOT NULL, 
                        `arrived_at` TEXT, 
                        `action_reason_id` INTEGER NOT NULL, 
                        `action_reason_description` TEXT, 
                        `report_photo_path_list` TEXT, 
                        `waiting_time_started_at` TEXT, 
                        `waiting_time_ended_at` TEXT, 
                        `driver_note` TEXT, 
                        `goods_path_list` TEXT, 
                        `pod_path_list` TEXT, 
                        `cod_path_list` TEXT, 
                        `recipient_name` TEXT, 
                        `signature_bitmap` TEXT, 
                        `drop_off_time` TEXT, 
                        `lat` REAL NOT NULL, 
                        `lng` REAL NOT NULL, 
                        `waiting_input_reimbursement` INTEGER NOT NULL, 
                        `parking_fees` REAL NOT NULL, 
                        `tolls_fees` REAL NOT NULL, 
                        `parking_fees_file_uri` TEXT, 
                        `toll_fees_file_uri` TEXT, 
                        PRIMARY KEY(`id`)
                    )
                """.trimIndent())

            }
        }

        /**
         * Creates the reimbursement table with an auto-incremented integer key and requires each
         * row to have booking_id, location_id and fees.
         */
        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    """CREATE TABLE IF NOT EXISTS reimbursement
                        (
                            id              INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                            `booking_id`    TEXT                              NOT NULL,
                            `location_id`   TEXT                              NOT NULL,
                            type            TEXT,
                            fees            REAL                              NOT NULL,
                            path            TEXT,
                            is_confirmed    INTEGER
                        )"""
                )
                // SQLite's ALTER TABLE cannot add NOT NULL to an existing column, so the only
                // change in this table, booking_id becoming NOT NULL, is made by building a copy
                // under a temporary name.
                database.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS `local_location_data_tmp` (
                        `id` TEXT NOT NULL, 
                        `booking_id` TEXT NOT NULL, 
                        `arrived_lat` REAL NOT NULL, 
                        `arrived_lng` REAL NOT NULL, 
                        `arrived_at` TEXT, 
                        `action_reason_id` INTEGER NOT NULL, 
                        `action_reason_description` TEXT, 
                        `report_photo_path_list` TEXT, 
                        `waiting_time_started_at` TEXT, 
                        `waiting_time_ended_at` TEXT, 
                        `driver_note` TEXT, 
                        `goods_path_list` TEXT, 
                        `pod_path_list` TEXT, 
                        `cod_path_list` TEXT, 
                        `recipient_name` TEXT, 
                        `signature_bitmap` TEXT, 
                        `drop_off_time` TEXT, 
                        `lat` REAL NOT NULL, 
                        `lng` REAL NOT NULL, 
                        `waiting_input_reimbursement` INTEGER NOT NULL, 
                        `parking_fees` REAL NOT NULL, 
                        `tolls_fees` REAL NOT NULL, 
                        `parking_fees_file_uri` TEXT, 
                        `toll_fees_file_uri` TEXT,
                        PRIMARY KEY(`id`)
                    )
                    """.trimIndent()
                )
                // Copies every row column by column. Because booking_id is now NOT NULL, a row
                // whose booking_id is null makes this INSERT fail with a constraint error, and the
                // migration stops.
                database.execSQL(
                    """
                    INSERT INTO local_location_data_tmp (
                        id,
                        booking_id,
                        arrived_lat,
                        arrived_lng,
                        arrived_at,
                        action_reason_id,
                        action_reason_description,
                        report_photo_path_list,
                        waiting_time_started_at,
                        waiting_time_ended_at,
                        driver_note,
                        goods_path_list,
                        pod_path_list,
                        cod_path_list,
                        recipient_name,
                        signature_bitmap,
                        drop_off_time,
                        lat,
                        lng,
                        waiting_input_reimbursement,
                        parking_fees,
                        tolls_fees,
                        parking_fees_file_uri,
                        toll_fees_file_uri
                    )
                    SELECT
                        id,
                        booking_id,
                        arrived_lat,
                        arrived_lng,
                        arrived_at,
                        action_reason_id,
                        action_reason_description,
                        report_photo_path_list,
                        waiting_time_started_at,
                        waiting_time_ended_at,
                        driver_note,
                        goods_path_list,
                        pod_path_list,
                        cod_path_list,
                        recipient_name,
                        signature_bitmap,
                        drop_off_time,
                        lat,
                        lng,
                        waiting_input_reimbursement,
                        parking_fees,
                        tolls_fees,
                        parking_fees_file_uri,
                        toll_fees_file_uri
                    FROM local_location_data
                    """.trimIndent()
                )
                // The old table is dropped only after the copy has finished; dropping it first
                // would lose every row.
                database.execSQL("DROP TABLE local_location_data")
                // Renaming the copy restores the table name that the DAO queries and later
                // migrations such as MIGRATION_3_4 expect.
                database.execSQL("ALTER TABLE local_location_data_tmp RENAME TO local_location_data")
            }
        }
        /**
         * SQLite rejects ADD COLUMN ... NOT NULL without a default, so each such column carries
         * DEFAULT 0, which fills every existing row with 0, or false for a flag column.
         */
        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE local_location_data ADD COLUMN clawback_reason_id INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE local_location_data ADD COLUMN clawback_reason_description TEXT")
                database.execSQL("ALTER TABLE local_location_data ADD COLUMN update_by_clawback INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE local_location_data ADD COLUMN is_last_location_for_auto_depart INTEGER NOT NULL DEFAULT 0")
                // This changes location_tracking, which no migration in this class creates, so
                // that table must already exist at version 3 or the statement fails.
                database.execSQL("ALTER TABLE location_tracking ADD COLUMN is_last_location INTEGER NOT NULL DEFAULT 0")

            }
        }

        /**
         * time_type is nullable and existing rows read NULL; vehicle_type_reimbursement_id is NOT
         * NULL and needs its DEFAULT 0 for existing rows.
         */
        private val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE reimbursement ADD COLUMN time_type TEXT")
                database.execSQL("ALTER TABLE reimbursement ADD COLUMN vehicle_type_reimbursement_id INTEGER DEFAULT 0 NOT NULL")
            }
        }
        /**
         * Creates the event table behind NewRequestTrackingDao. Apart from id, event, actionTime
         * and isAppOpened, every column is nullable, so an event can be stored with only those
         * four set.
         */
        private val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS `new_request_tracking_events` (
                        `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        `event` TEXT NOT NULL,
                        `source` TEXT,
                        `actionTime` INTEGER NOT NULL,
                        `isAppOpened` INTEGER NOT NULL,
                        `booking_id` TEXT,
                        `sb_varieties` TEXT,
                        `booking_status` TEXT,
                        `driver_id` INTEGER,
                        `driver_current_lat` REAL,
                        `driver_current_long` REAL,
                        `driver_net_pay` REAL,
                        `is_uberized` INTEGER,
                        `is_assigned` INTEGER,
                        `is_favorited` INTEGER,
                        `sb_usecase` TEXT
                    )
                    """.trimIndent()
                )
            }
        }

        /**
         * These columns have no default and allow NULL, so events stored before version 7 read
         * NULL for all three.
         */
        private val MIGRATION_6_7 = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE new_request_tracking_events ADD COLUMN booking_order INTEGER")
                database.execSQL("ALTER TABLE new_request_tracking_events ADD COLUMN booking_list_size INTEGER")
                database.execSQL("ALTER TABLE new_request_tracking_events ADD COLUMN sb_unique_variety TEXT")
            }
        }

        /**
         * As in the previous step, events stored before version 8 read NULL for both new columns.
         */
        private val MIGRATION_7_8 = object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE new_request_tracking_events ADD COLUMN back_to_online INTEGER")
                database.execSQL("ALTER TABLE new_request_tracking_events ADD COLUMN push_v3 INTEGER")
            }
        }

        /**
         * Rebuilds new_request_tracking_events without the is_uberized column. The temporary table
         * lists every other column, including those added in versions 7 and 8.
         */
        private val MIGRATION_8_9 = object : Migration(8, 9) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS `new_request_tracking_events_temp` (
                        `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 
                        `event` TEXT NOT NULL, 
                        `source` TEXT, 
                        `actionTime` INTEGER NOT NULL, 
                        `isAppOpened` INTEGER NOT NULL, 
                        `booking_id` TEXT, 
                        `sb_varieties` TEXT, 
                        `booking_status` TEXT, 
                        `driver_id` INTEGER, 
                        `driver_current_lat` REAL, 
                        `driver_current_long` REAL, 
                        `driver_net_pay` REAL, 
                        `is_assigned` INTEGER, 
                        `is_favorited` INTEGER, 
                        `sb_usecase` TEXT, 
                        `booking_order` INTEGER, 
                        `booking_list_size` INTEGER, 
                        `sb_unique_variety` TEXT, 
                        `back_to_online` INTEGER, 
                        `push_v3` INTEGER
                    )
                    """.trimIndent()
                )
                // The column lists leave out is_uberized, so its values are discarded. Copying id
                // explicitly keeps each event's existing key, and AUTOINCREMENT numbering then
                // continues above the largest copied id.
                database.execSQL(
                    """
                    INSERT INTO `new_request_tracking_events_temp` (
                        `id`, 
                        `event`, 
                        `source`, 
                        `actionTime`, 
                        `isAppOpened`, 
                        `booking_id`, 
                        `sb_varieties`, 
                        `booking_status`, 
                        `driver_id`, 
                        `driver_current_lat`, 
                        `driver_current_long`, 
                        `driver_net_pay`, 
                        `is_assigned`, 
                        `is_favorited`, 
                        `sb_usecase`, 
                        `booking_order`, 
                        `booking_list_size`, 
                        `sb_unique_variety`, 
                        `back_to_online`, 
                        `push_v3`
                    )
                    SELECT 
                        `id`, 
                        `event`, 
                        `source`, 
                        `actionTime`, 
                        `isAppOpened`, 
                        `booking_id`, 
                        `sb_varieties`, 
                        `booking_status`, 
                        `driver_id`, 
                        `driver_current_lat`, 
                        `driver_current_long`, 
                        `driver_net_pay`, 
                        `is_assigned`, 
                        `is_favorited`, 
                        `sb_usecase`, 
                        `booking_order`, 
                        `booking_list_size`, 
                        `sb_unique_variety`, 
                        `back_to_online`, 
                        `push_v3`
                    FROM `new_request_tracking_events`
                    """.trimIndent()
                )
                // Dropping the table and renaming the copy must run in this order, because the
                // rename needs the original name to be free.
                database.execSQL("DROP TABLE `new_request_tracking_events`")
                database.execSQL("ALTER TABLE `new_request_tracking_events_temp` RENAME TO `new_request_tracking_events`")
            }
        }

        /**
         * Nullable text column; existing location_tracking rows read NULL.
         */
        private val MIGRATION_9_10 = object : Migration(9, 10) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE location_tracking ADD COLUMN info TEXT")
            }
        }


        /**
         * NOT NULL with DEFAULT 0, so every existing location row starts as 0 for this flag.
         */
        private val MIGRATION_10_11 = object : Migration(10, 11) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE local_location_data ADD COLUMN is_signature_upload_failed INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * Nullable; events stored before version 12 have no inference_id.
         */
        private val MIGRATION_11_12 = object : Migration(11, 12) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE new_request_tracking_events ADD COLUMN inference_id TEXT")
            }
        }

        /**
         * Changes no schema; only the data changes. Each of the three path-list columns goes from
         * a JSON array of strings to a JSON array of objects, each with a path and a state.
         */
        private val MIGRATION_12_13 = object : Migration(12, 13) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Returns the new JSON for one column value. Null, empty text or the literal text
                // "null" become SQL NULL. For example, ["a.jpg","b.jpg"] becomes
                // [{"path":"a.jpg","state":"IDLE"},{"path":"b.jpg","state":"IDLE"}]. An empty
                // array [] also becomes NULL.
                fun convertPathListToPhotoUploadItemList(json: String?): String? {
                    if (json.isNullOrEmpty() || json == "null") return null
                    try {
                        val gson = Gson()
                        // If the text is not an array of strings, for example a value already in
                        // the object form, Gson throws and the catch returns the text unchanged,
                        // so such values pass through this step untouched.
                        val pathList = gson.fromJson(json, Array<String>::class.java)?.toList() // Nếu NULL -> return null
                        if (pathList.isNullOrEmpty()) return null

                        val photoItems = pathList.map { path ->
                            mapOf(
                                "path" to path,
                                "state" to "IDLE"
                            )
                        }
                        return gson.toJson(photoItems)
                    } catch (e: Exception) {
                        return json
                    }
                }

                // Reads only the key and the three columns being rewritten; every row is visited
                // and written back even when none of its values change.
                val cursor = db.query("SELECT id, goods_path_list, pod_path_list, cod_path_list FROM local_location_data")
                // Duyệt từng dòng
                while (cursor.moveToNext()) {
                    // getColumnIndexOrThrow throws if a column is missing, which would abort the
                    // migration rather than skip the row.
                    val id = cursor.getString(cursor.getColumnIndexOrThrow("id"))

                    // Lấy dữ liệu cũ
                    val oldGoodsPathList = cursor.getString(cursor.getColumnIndexOrThrow("goods_path_list"))
                    val oldPodPathList = cursor.getString(cursor.getColumnIndexOrThrow("pod_path_list"))
                    val oldCodPathList = cursor.getString(cursor.getColumnIndexOrThrow("cod_path_list"))

                    // Convert List<String> -> List<PhotoUploadItem>
                    val newGoodsPathList = convertPathListToPhotoUploadItemList(oldGoodsPathList)
                    // Each column is converted on its own, so a null goods list does not affect
                    // the pod or cod lists of the same row.
                    val newPodPathList = convertPathListToPhotoUploadItemList(oldPodPathList)
                    // After these calls, a value that was null, empty or an empty array is always
                    // NULL in the update below.
                    val newCodPathList = convertPathListToPhotoUploadItemList(oldCodPathList)

                    // Cập nhật lại dữ liệu
                    db.execSQL(
                        "UPDATE local_location_data SET goods_path_list = ?, pod_path_list = ?, cod_path_list = ? WHERE id = ?",
                        arrayOf(newGoodsPathList, newPodPathList, newCodPathList, id)
                    )
                }
                // Closes the cursor after the loop, once every row has been updated.
                cursor.close()
            }
        }

        /**
         * Returns the single shared database, building it on the first call; later calls return
         * the same instance whatever Context they pass.
         */
        fun getDatabase(context: Context): LanlatixDatabase {
            // Double-checked locking: the common path reads INSTANCE without locking, and only a
            // caller that finds it null takes the lock on the companion object.
            return INSTANCE ?: synchronized(this) {
                // INSTANCE is checked again inside the lock, because another thread may have built
                // the database while this one waited. Using applicationContext keeps the singleton
                // from holding on to an Activity. Room chains the registered steps by their start
                // and end versions, so a version 5 file runs MIGRATION_5_6 through MIGRATION_12_13
                // in order.
                val instance = INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    LanlatixDatabase::class.java,
                    DB_NAME
                ).addMigrations(MIGRATION_1_2)
                    .addMigrations(MIGRATION_2_3)
                    .addMigrations(MIGRATION_3_4)
                    .addMigrations(MIGRATION_4_5)
                    .addMigrations(MIGRATION_5_6)
                    .addMigrations(MIGRATION_6_7)
                    .addMigrations(MIGRATION_7_8)
                    .addMigrations(MIGRATION_8_9)
                    .addMigrations(MIGRATION_9_10)
                    .addMigrations(MIGRATION_10_11)
                    .addMigrations(MIGRATION_11_12)
                    .addMigrations(MIGRATION_12_13)
                    .build()
                // INSTANCE is set only after build() returns, so other threads never see a
                // half-built database.
                INSTANCE = instance
                instance
            }
        }
    }
}
