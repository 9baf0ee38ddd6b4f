/*
 * Defines the app's SQLite schema of four tables and checks it each time the database opens. It
 * does this through an anonymous RoomOpenDelegate: createAllTables builds the tables and writes
 * the identity hash, onValidateSchema compares each live table against the expected layout, and
 * onOpen starts change tracking. The same four table names are repeated in create, drop, validate,
 * the invalidation tracker and clearAllTables, so adding or renaming a table means editing every
 * one of those lists. The DAO accessors all lock on this database object and build each
 * implementation on first use, passing `this` so every DAO shares one database.
 */
package com.lanlatix.driver.storage;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.lanlatix.driver.data.locations.local.LocalLocationDataDao;
import com.lanlatix.driver.data.locations.local.LocalLocationDataDao_Impl;
import com.lanlatix.driver.data.position_tracking.local.LocationTrackingDao;
import com.lanlatix.driver.data.position_tracking.local.LocationTrackingDao_Impl;
import com.lanlatix.driver.data.reimbursement.local.LocalReimbursementDao;
import com.lanlatix.driver.data.reimbursement.local.LocalReimbursementDao_Impl;
import com.lanlatix.driver.tracking.data.dao.NewRequestTrackingDao;
import com.lanlatix.driver.tracking.data.dao.NewRequestTrackingDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class supplies the tables, the schema check, change tracking and one lazily built DAO of
 * each kind for LanlatixDatabase.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LanlatixDatabase_Impl extends LanlatixDatabase {
  // Null until the first call to locationTrackingDao(). It is volatile so that a thread reading it
  // outside the lock sees an instance fully built by another thread.
  private volatile LocationTrackingDao _locationTrackingDao;

  // Set lazily by localLocationDataDao() under the same locking rule as the field above.
  private volatile LocalLocationDataDao _localLocationDataDao;

  // Set lazily by reimbursementDao(). The accessor name differs from the field and interface
  // names, so search by type when tracing it.
  private volatile LocalReimbursementDao _localReimbursementDao;

  // Set lazily by newTrackingRequestDao(), whose name orders its words differently from the
  // interface NewRequestTrackingDao.
  private volatile NewRequestTrackingDao _newRequestTrackingDao;

  // The delegate is built with schema version 13 and two hash strings. The first hash is the same
  // literal that createAllTables writes into room_master_table, so changing one without the other
  // makes them disagree.
  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(13, "c9127ced85f65a47b4edefbfdc6d60bf", "617c3877319605dc21e40d72eb958d58") {
      // Every CREATE uses IF NOT EXISTS, so running this against a file that already has a table
      // skips that table instead of failing or wiping its rows.
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // The key is the pair (lid, type), so one lid may appear once per type. A second row with
        // the same lid and type conflicts, while the same lid with a different type is accepted.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `location_tracking` (`lid` TEXT NOT NULL, `type` TEXT NOT NULL, `bid` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `time` INTEGER NOT NULL, `is_sent` INTEGER NOT NULL, `is_last_location` INTEGER NOT NULL, `info` TEXT, PRIMARY KEY(`lid`, `type`))");
        // This table has 29 columns, which must match the 29 entries built for local_location_data
        // in onValidateSchema. Flags and numeric values are NOT NULL, while text fields such as
        // paths, notes and timestamps may be null.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `local_location_data` (`id` TEXT NOT NULL, `booking_id` TEXT NOT NULL, `arrived_lat` REAL NOT NULL, `arrived_lng` REAL NOT NULL, `arrived_at` TEXT, `action_reason_id` INTEGER NOT NULL, `action_reason_description` TEXT, `report_photo_path_list` TEXT, `clawback_reason_id` INTEGER NOT NULL, `clawback_reason_description` TEXT, `waiting_time_started_at` TEXT, `waiting_time_ended_at` TEXT, `driver_note` TEXT, `goods_path_list` TEXT, `pod_path_list` TEXT, `cod_path_list` TEXT, `recipient_name` TEXT, `signature_bitmap` TEXT, `drop_off_time` TEXT, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `waiting_input_reimbursement` INTEGER NOT NULL, `parking_fees` REAL NOT NULL, `tolls_fees` REAL NOT NULL, `parking_fees_file_uri` TEXT, `toll_fees_file_uri` TEXT, `update_by_clawback` INTEGER NOT NULL, `is_last_location_for_auto_depart` INTEGER NOT NULL, `is_signature_upload_failed` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // AUTOINCREMENT makes SQLite hand out ids that are never reused, even after rows are
        // deleted. The NOT NULL booking_id and location_id must be supplied on every insert.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `reimbursement` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `booking_id` TEXT NOT NULL, `location_id` TEXT NOT NULL, `type` TEXT, `fees` REAL NOT NULL, `path` TEXT, `is_confirmed` INTEGER, `time_type` TEXT, `vehicle_type_reimbursement_id` INTEGER NOT NULL)");
        // This table has 21 columns, matching the 21 entries checked in onValidateSchema. Only id,
        // event, actionTime and isAppOpened are NOT NULL, so an event row can be stored without
        // any booking or driver data.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `new_request_tracking_events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `event` TEXT NOT NULL, `source` TEXT, `actionTime` INTEGER NOT NULL, `isAppOpened` INTEGER NOT NULL, `booking_id` TEXT, `sb_varieties` TEXT, `booking_status` TEXT, `driver_id` INTEGER, `driver_current_lat` REAL, `driver_current_long` REAL, `driver_net_pay` REAL, `is_assigned` INTEGER, `is_favorited` INTEGER, `sb_usecase` TEXT, `booking_order` INTEGER, `booking_list_size` INTEGER, `sb_unique_variety` TEXT, `back_to_online` INTEGER, `push_v3` INTEGER, `inference_id` TEXT)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps exactly one row, so a second run overwrites
        // the hash instead of adding a row. The literal must equal the first hash passed to the
        // delegate on the line that builds it.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c9127ced85f65a47b4edefbfdc6d60bf')");
      }

      // Drops only the four entity tables. room_master_table is not in this list, so its stored
      // hash row survives a drop.
      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `location_tracking`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `local_location_data`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `reimbursement`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `new_request_tracking_events`");
      }

      // Left empty, so creating the database runs nothing beyond createAllTables.
      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      // Starts change tracking on the freshly opened connection, so observers of the four tables
      // are notified of writes made through it.
      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        internalInitInvalidationTracker(connection);
      }

      // Removes full-text-search sync triggers before any migration runs. The call is made whether
      // or not a full-text table is present.
      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        DBUtil.dropFtsSyncTriggers(connection);
      }

      // Left empty, so nothing extra runs after a migration finishes.
      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      // Builds an expected TableInfo for each table in a fixed order and reads the live one from
      // the file. It returns a failure for the first table that differs, with its Expected and
      // Found text, and tables after that one are not checked.
      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        // The initial capacity of 9 equals the number of columns put below.
        final Map<String, TableInfo.Column> _columnsLocationTracking = new HashMap<String, TableInfo.Column>(9);
        // The Column arguments are name, type, not-null flag and position in the primary key,
        // where 0 means the column is not part of the key. Here lid is 1 and type is 2, matching
        // the order in PRIMARY KEY(`lid`, `type`); swapping them would make the comparison fail.
        _columnsLocationTracking.put("lid", new TableInfo.Column("lid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationTracking.put("type", new TableInfo.Column("type", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationTracking.put("bid", new TableInfo.Column("bid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationTracking.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationTracking.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationTracking.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationTracking.put("is_sent", new TableInfo.Column("is_sent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationTracking.put("is_last_location", new TableInfo.Column("is_last_location", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The not-null flag is false because info is declared without NOT NULL in the CREATE
        // statement.
        _columnsLocationTracking.put("info", new TableInfo.Column("info", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The empty sets state that this table is expected to have no foreign keys and no indices.
        final Set<TableInfo.ForeignKey> _foreignKeysLocationTracking = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesLocationTracking = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocationTracking = new TableInfo("location_tracking", _columnsLocationTracking, _foreignKeysLocationTracking, _indicesLocationTracking);
        // Reads the table's current layout through the open connection so it can be compared with
        // the expected one.
        final TableInfo _existingLocationTracking = TableInfo.read(connection, "location_tracking");
        // The comparison covers the table name together with its columns, keys and indices, so a
        // single renamed column, changed type or flipped nullability is enough to fail it.
        if (!_infoLocationTracking.equals(_existingLocationTracking)) {
          return new RoomOpenDelegate.ValidationResult(false, "location_tracking(com.lanlatix.driver.data.position_tracking.local.LocationTracking).\n"
                  + " Expected:\n" + _infoLocationTracking + "\n"
                  + " Found:\n" + _existingLocationTracking);
        }
        // The capacity of 29 matches the column count of local_location_data.
        final Map<String, TableInfo.Column> _columnsLocalLocationData = new HashMap<String, TableInfo.Column>(29);
        // id is the only primary key column, at position 1, matching PRIMARY KEY(`id`).
        _columnsLocalLocationData.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalLocationData.put("booking_id", new TableInfo.Column("booking_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalLocationData.put("arrived_lat", new TableInfo.Column("arrived_lat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalLocationData.put("arrived_lng", new TableInfo.Column("arrived_lng", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalLocationData.put("arrived_at", new TableInfo.Column("arrived_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalLocationData.put("action_reason_id", new TableInfo.Column("action_reason_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalLocationData.put("action_reason_description", new TableInfo.Column("action_reason_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalLocationData.put("report_photo_path_list", new TableInfo.Column("report_photo_path_list", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalLocationData.put("clawback_reason_id", new TableInfo.Column("clawback_reason_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalLocationData.put("clawback_reason_description", new TableInfo.Column("clawback_reason_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalLocationData.put("waiting_time_started_at", new TableInfo.Column("waiting_time_started_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalLocationData.put("waiting_time_ended_at", new TableInfo.Column("waiting_time_ended_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalLocationData.put("driver_note", new TableInfo.Column("driver_note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalLocationData.put("goods_path_list", new TableInfo.Column("goods_path_list", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalLocationData.put("pod_path_list", new TableInfo.Column("pod_path_list", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalLocationData.put("cod_path_list", new TableInfo.Column("cod_path_list", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalLocationData.put("recipient_name", new TableInfo.Column("recipient_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // signature_bitmap is stored as nullable TEXT, so whatever the entity holds here is
        // written as text, not as a blob.
        _columnsLocalLocationData.put("signature_bitmap", new TableInfo.Column("signature_bitmap", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalLocationData.put("drop_off_time", new TableInfo.Column("drop_off_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalLocationData.put("lat", new TableInfo.Column("lat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalLocationData.put("lng", new TableInfo.Column("lng", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalLocationData.put("waiting_input_reimbursement", new TableInfo.Column("waiting_input_reimbursement", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalLocationData.put("parking_fees", new TableInfo.Column("parking_fees", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalLocationData.put("tolls_fees", new TableInfo.Column("tolls_fees", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalLocationData.put("parking_fees_file_uri", new TableInfo.Column("parking_fees_file_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalLocationData.put("toll_fees_file_uri", new TableInfo.Column("toll_fees_file_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalLocationData.put("update_by_clawback", new TableInfo.Column("update_by_clawback", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalLocationData.put("is_last_location_for_auto_depart", new TableInfo.Column("is_last_location_for_auto_depart", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalLocationData.put("is_signature_upload_failed", new TableInfo.Column("is_signature_upload_failed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysLocalLocationData = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesLocalLocationData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalLocationData = new TableInfo("local_location_data", _columnsLocalLocationData, _foreignKeysLocalLocationData, _indicesLocalLocationData);
        final TableInfo _existingLocalLocationData = TableInfo.read(connection, "local_location_data");
        if (!_infoLocalLocationData.equals(_existingLocalLocationData)) {
          return new RoomOpenDelegate.ValidationResult(false, "local_location_data(com.lanlatix.driver.data.locations.local.LocalLocationData).\n"
                  + " Expected:\n" + _infoLocalLocationData + "\n"
                  + " Found:\n" + _existingLocalLocationData);
        }
        // The capacity of 9 matches the reimbursement column count.
        final Map<String, TableInfo.Column> _columnsReimbursement = new HashMap<String, TableInfo.Column>(9);
        // The AUTOINCREMENT id appears as an INTEGER, not-null key column at position 1.
        _columnsReimbursement.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReimbursement.put("booking_id", new TableInfo.Column("booking_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReimbursement.put("location_id", new TableInfo.Column("location_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReimbursement.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReimbursement.put("fees", new TableInfo.Column("fees", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReimbursement.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // is_confirmed is a nullable INTEGER, unlike the NOT NULL flags elsewhere, so it can hold
        // a third, null state besides 0 and 1.
        _columnsReimbursement.put("is_confirmed", new TableInfo.Column("is_confirmed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReimbursement.put("time_type", new TableInfo.Column("time_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReimbursement.put("vehicle_type_reimbursement_id", new TableInfo.Column("vehicle_type_reimbursement_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysReimbursement = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesReimbursement = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReimbursement = new TableInfo("reimbursement", _columnsReimbursement, _foreignKeysReimbursement, _indicesReimbursement);
        final TableInfo _existingReimbursement = TableInfo.read(connection, "reimbursement");
        if (!_infoReimbursement.equals(_existingReimbursement)) {
          return new RoomOpenDelegate.ValidationResult(false, "reimbursement(com.lanlatix.driver.data.reimbursement.local.LocalReimbursement).\n"
                  + " Expected:\n" + _infoReimbursement + "\n"
                  + " Found:\n" + _existingReimbursement);
        }
        // The capacity of 21 matches the column count of new_request_tracking_events.
        final Map<String, TableInfo.Column> _columnsNewRequestTrackingEvents = new HashMap<String, TableInfo.Column>(21);
        _columnsNewRequestTrackingEvents.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewRequestTrackingEvents.put("event", new TableInfo.Column("event", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewRequestTrackingEvents.put("source", new TableInfo.Column("source", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // actionTime and isAppOpened are camelCase while the other columns are snake_case. Names
        // are matched exactly, so they must stay as written in the CREATE statement.
        _columnsNewRequestTrackingEvents.put("actionTime", new TableInfo.Column("actionTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewRequestTrackingEvents.put("isAppOpened", new TableInfo.Column("isAppOpened", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewRequestTrackingEvents.put("booking_id", new TableInfo.Column("booking_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewRequestTrackingEvents.put("sb_varieties", new TableInfo.Column("sb_varieties", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewRequestTrackingEvents.put("booking_status", new TableInfo.Column("booking_status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewRequestTrackingEvents.put("driver_id", new TableInfo.Column("driver_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewRequestTrackingEvents.put("driver_current_lat", new TableInfo.Column("driver_current_lat", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewRequestTrackingEvents.put("driver_current_long", new TableInfo.Column("driver_current_long", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewRequestTrackingEvents.put("driver_net_pay", new TableInfo.Column("driver_net_pay", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewRequestTrackingEvents.put("is_assigned", new TableInfo.Column("is_assigned", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewRequestTrackingEvents.put("is_favorited", new TableInfo.Column("is_favorited", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewRequestTrackingEvents.put("sb_usecase", new TableInfo.Column("sb_usecase", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewRequestTrackingEvents.put("booking_order", new TableInfo.Column("booking_order", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewRequestTrackingEvents.put("booking_list_size", new TableInfo.Column("booking_list_size", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewRequestTrackingEvents.put("sb_unique_variety", new TableInfo.Column("sb_unique_variety", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewRequestTrackingEvents.put("back_to_online", new TableInfo.Column("back_to_online", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // push_v3 is a nullable INTEGER, as declared in the table definition.
        _columnsNewRequestTrackingEvents.put("push_v3", new TableInfo.Column("push_v3", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewRequestTrackingEvents.put("inference_id", new TableInfo.Column("inference_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysNewRequestTrackingEvents = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesNewRequestTrackingEvents = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNewRequestTrackingEvents = new TableInfo("new_request_tracking_events", _columnsNewRequestTrackingEvents, _foreignKeysNewRequestTrackingEvents, _indicesNewRequestTrackingEvents);
        final TableInfo _existingNewRequestTrackingEvents = TableInfo.read(connection, "new_request_tracking_events");
        if (!_infoNewRequestTrackingEvents.equals(_existingNewRequestTrackingEvents)) {
          return new RoomOpenDelegate.ValidationResult(false, "new_request_tracking_events(com.lanlatix.driver.tracking.data.entity.NewRequestTrackingEntity).\n"
                  + " Expected:\n" + _infoNewRequestTrackingEvents + "\n"
                  + " Found:\n" + _existingNewRequestTrackingEvents);
        }
        // Reached only after all four tables have matched, so the schema is accepted and the open
        // continues.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  // The empty maps mean there are no shadow tables and no views to track. Only the four named
  // tables are watched for changes, so a new table missing from this list would never notify its
  // observers.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "location_tracking","local_location_data","reimbursement","new_request_tracking_events");
  }

  // Clears only the four entity tables listed here; room_master_table is not among them. The false
  // argument is passed to the base class's clear routine, and the schema above declares no foreign
  // keys.
  @Override
  public void clearAllTables() {
    super.performClear(false, "location_tracking", "local_location_data", "reimbursement", "new_request_tracking_events");
  }

  // Maps each DAO interface to the converter classes its implementation reports needing, one entry
  // for each of the four DAOs. A new DAO needs its own entry here.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(LocationTrackingDao.class, LocationTrackingDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LocalLocationDataDao.class, LocalLocationDataDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LocalReimbursementDao.class, LocalReimbursementDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NewRequestTrackingDao.class, NewRequestTrackingDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Returns an empty set, so no auto-migration spec classes are required.
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Returns a new empty list whatever map is passed in, so this database defines no automatic
  // migrations.
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Uses double-checked locking. The fast path reads the volatile field without a lock; only when
  // it is null does the caller enter synchronized(this), check again, build the DAO if still
  // needed, and return it while holding the lock.
  @Override
  public LocationTrackingDao locationTrackingDao() {
    if (_locationTrackingDao != null) {
      return _locationTrackingDao;
    } else {
      synchronized(this) {
        // The second check is needed because two threads can both see null on the fast path.
        // Without it each would build its own implementation and the later write would replace the
        // earlier one.
        if(_locationTrackingDao == null) {
          // The implementation receives this database, so it runs its queries through the same
          // connections and invalidation tracker.
          _locationTrackingDao = new LocationTrackingDao_Impl(this);
        }
        return _locationTrackingDao;
      }
    }
  }

  // Follows the same locking pattern as locationTrackingDao(). Because all four accessors lock on
  // this one object, first calls to different DAOs from different threads wait for each other.
  @Override
  public LocalLocationDataDao localLocationDataDao() {
    if (_localLocationDataDao != null) {
      return _localLocationDataDao;
    } else {
      synchronized(this) {
        if(_localLocationDataDao == null) {
          // Built once and then reused for every later call.
          _localLocationDataDao = new LocalLocationDataDao_Impl(this);
        }
        return _localLocationDataDao;
      }
    }
  }

  // Same double-checked pattern, guarding _localReimbursementDao.
  @Override
  public LocalReimbursementDao reimbursementDao() {
    if (_localReimbursementDao != null) {
      return _localReimbursementDao;
    } else {
      synchronized(this) {
        if(_localReimbursementDao == null) {
          // The reimbursement DAO is built with this database, like the others.
          _localReimbursementDao = new LocalReimbursementDao_Impl(this);
        }
        return _localReimbursementDao;
      }
    }
  }

  // Same double-checked pattern, guarding _newRequestTrackingDao.
  @Override
  public NewRequestTrackingDao newTrackingRequestDao() {
    if (_newRequestTrackingDao != null) {
      return _newRequestTrackingDao;
    } else {
      synchronized(this) {
        if(_newRequestTrackingDao == null) {
          // Built on first use only; later calls return it from the fast path without taking the
          // lock.
          _newRequestTrackingDao = new NewRequestTrackingDao_Impl(this);
        }
        return _newRequestTrackingDao;
      }
    }
  }
}
