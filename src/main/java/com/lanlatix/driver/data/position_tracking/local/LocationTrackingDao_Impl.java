/*
 * Implements LocationTrackingDao on Room for the `location_tracking` table, turning each operation
 * into a lazy RxJava Maybe or Completable through RxRoom. Writes go through two entity adapters
 * built once in the constructor: an insert adapter that binds all nine columns and a delete
 * adapter that binds only `lid` and `type`. Read methods prepare a SELECT, look up column
 * positions once, then map each row back into a LocationTracking. One Converters instance is
 * shared by every path, so a LocationTrackingType and a Date are written and read with the same
 * mapping. No SQL runs until the returned stream is subscribed.
 */
package com.lanlatix.driver.data.position_tracking.local;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RxRoom;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.lanlatix.driver.enums.LocationTrackingType;
import com.lanlatix.driver.storage.converter.Converters;

import io.reactivex.Completable;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import kotlin.Unit;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LocationTrackingDao_Impl implements LocationTrackingDao {
  // Database handed to every RxRoom call; RxRoom opens the connection that each statement block
  // receives.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by every insert; it holds the SQL text and the
  // binding of all nine columns.
  private final EntityInsertAdapter<LocationTracking> __insertAdapterOfLocationTracking;

  // Shared by the adapters and the queries so that type and time values are stored and read back
  // with the same conversions.
  private final Converters __converters = new Converters();

  // Used only by delete(LocationTracking), which removes a row by its `lid` and `type` pair.
  private final EntityDeleteOrUpdateAdapter<LocationTracking> __deleteAdapterOfLocationTracking;

  public LocationTrackingDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Parameter positions 1 to 9 follow the column list in createQuery below; changing the order
    // in one place without the other would put values into the wrong columns.
    this.__insertAdapterOfLocationTracking = new EntityInsertAdapter<LocationTracking>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final LocationTracking entity) {
        // Nullable text columns are bound with bindNull when empty because bindText is not given a
        // null here; the same pattern repeats for every nullable column in this file.
        if (entity.getLocationId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getLocationId());
        }
        // The enum is stored as the text the converter returns; if the converter gives null, the
        // column is written as SQL NULL.
        final String _tmp = __converters.getLocationTrackingTypeValue(entity.getType());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, _tmp);
        }
        if (entity.getBookingId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getBookingId());
        }
        // Latitude and longitude are primitive doubles, so they are always bound and can never be
        // NULL through this adapter.
        statement.bindDouble(4, entity.getLatitude());
        statement.bindDouble(5, entity.getLongitude());
        // The Date goes through the converter into a Long; a null result is written as NULL rather
        // than as zero.
        final Long _tmp_1 = __converters.dateToLong(entity.getTime());
        if (_tmp_1 == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _tmp_1);
        }
        // Booleans are stored as integers, 1 for true and 0 for false; the read paths below turn
        // any nonzero value back into true.
        final int _tmp_2 = entity.isSent() ? 1 : 0;
        statement.bindLong(7, _tmp_2);
        final int _tmp_3 = entity.isLastLocation() ? 1 : 0;
        statement.bindLong(8, _tmp_3);
        if (entity.getInfo() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getInfo());
        }
      }

      @NonNull
      @Override
      protected String createQuery() {
        // OR IGNORE makes a row that breaks a key or unique constraint of the table get skipped
        // rather than raise an error, so inserting a duplicate does not fail the stream.
        return "INSERT OR IGNORE INTO `location_tracking` (`lid`,`type`,`bid`,`latitude`,`longitude`,`time`,`is_sent`,`is_last_location`,`info`) VALUES (?,?,?,?,?,?,?,?,?)";
      }
    };
    this.__deleteAdapterOfLocationTracking = new EntityDeleteOrUpdateAdapter<LocationTracking>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final LocationTracking entity) {
        // Only `lid` and `type` are bound because the DELETE below matches on those two columns;
        // the entity's other fields have no effect on which row is removed.
        if (entity.getLocationId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getLocationId());
        }
        final String _tmp = __converters.getLocationTrackingTypeValue(entity.getType());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, _tmp);
        }
      }

      @NonNull
      @Override
      protected String createQuery() {
        // Both conditions must hold, so one `lid` can have several rows of different types and
        // only the one whose type matches is deleted.
        return "DELETE FROM `location_tracking` WHERE `lid` = ? AND `type` = ?";
      }
    };
  }

  @Override
  public Maybe<Long> insert(final LocationTracking locationTracking) {
    // The null check runs at call time, before the Maybe exists, so a null argument throws right
    // away instead of being reported through the stream.
    if (locationTracking == null) throw new NullPointerException();
    // The flags ask for a writable connection inside a transaction; the lambda runs only on
    // subscription and emits the id the insert adapter returns for the new row.
    return RxRoom.createMaybe(__db, false, true, (_connection) -> {
      return __insertAdapterOfLocationTracking.insertAndReturnId(_connection, locationTracking);
    });
  }

  @Override
  public Completable delete(final LocationTracking locationTracking) {
    if (locationTracking == null) throw new NullPointerException();
    // Same eager null check and transactional write as insert; the lambda returns Unit because
    // RxRoom's block must yield a value even for a Completable.
    return RxRoom.createCompletable(__db, false, true, (_connection) -> {
      __deleteAdapterOfLocationTracking.handle(_connection, locationTracking);
      return Unit.INSTANCE;
    });
  }

  @Override
  public Maybe<List<LocationTracking>> getAllLocationTracking() {
    // No WHERE and no ORDER BY, so every row is returned in whatever order SQLite produces.
    final String _sql = "SELECT  * FROM location_tracking";
    // Read-only connection without a transaction; an empty table yields an empty list, which the
    // Maybe emits as a value rather than completing empty.
    return RxRoom.createMaybe(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are resolved once by name before stepping, so `SELECT *` keeps working
        // if the table's column order changes; a missing column throws here instead of mapping bad
        // data.
        final int _columnIndexOfLocationId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lid");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfBookingId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bid");
        final int _columnIndexOfLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "latitude");
        final int _columnIndexOfLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "longitude");
        final int _columnIndexOfTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time");
        final int _columnIndexOfIsSent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_sent");
        final int _columnIndexOfIsLastLocation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_last_location");
        final int _columnIndexOfInfo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "info");
        final List<LocationTracking> _result = new ArrayList<LocationTracking>();
        // Each step() moves to the next row and returns false after the last one, ending the loop.
        while (_stmt.step()) {
          final String _tmpLocationId;
          if (_stmt.isNull(_columnIndexOfLocationId)) {
            _tmpLocationId = null;
          } else {
            _tmpLocationId = _stmt.getText(_columnIndexOfLocationId);
          }
          final String _tmpType;
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType);
          }
          // The stored text is handed to the converter even when it is null, so how a NULL or
          // unknown type maps back is decided by the converter alone.
          final LocationTrackingType _tmp = __converters.getLocationTrackingType(_tmpType);
          final String _tmpBookingId;
          if (_stmt.isNull(_columnIndexOfBookingId)) {
            _tmpBookingId = null;
          } else {
            _tmpBookingId = _stmt.getText(_columnIndexOfBookingId);
          }
          final double _tmpLatitude;
          _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude);
          final double _tmpLongitude;
          _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude);
          final Long _tmpTime;
          if (_stmt.isNull(_columnIndexOfTime)) {
            _tmpTime = null;
          } else {
            _tmpTime = _stmt.getLong(_columnIndexOfTime);
          }
          // Mirrors the write side: a NULL column becomes a null Long, which the converter turns
          // back into a Date or null.
          final Date _tmp_1 = __converters.longToDate(_tmpTime);
          final boolean _tmpIsSent;
          final int _tmp_2;
          // Booleans come back as integers; for example 1 gives true, 0 gives false, and any other
          // nonzero value also gives true.
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsSent));
          _tmpIsSent = _tmp_2 != 0;
          final boolean _tmpIsLastLocation;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfIsLastLocation));
          _tmpIsLastLocation = _tmp_3 != 0;
          final String _tmpInfo;
          if (_stmt.isNull(_columnIndexOfInfo)) {
            _tmpInfo = null;
          } else {
            _tmpInfo = _stmt.getText(_columnIndexOfInfo);
          }
          // Arguments are passed positionally in the same order as the columns, so a change to the
          // LocationTracking constructor must be matched here.
          _result.add(new LocationTracking(_tmpLocationId,_tmp,_tmpBookingId,_tmpLatitude,_tmpLongitude,_tmp_1,_tmpIsSent,_tmpIsLastLocation,_tmpInfo));
        }
        return _result;
      } finally {
        // Closing in finally releases the prepared statement even when a column lookup or a
        // conversion throws partway through.
        _stmt.close();
      }
    });
  }

  @Override
  public Maybe<LocationTracking> getLocationTracking(final String locationId,
      final LocationTrackingType type) {
    // Looks up a single row by its `lid` and `type` pair.
    final String _sql = "SELECT * FROM location_tracking WHERE lid=? AND type=?";
    return RxRoom.createMaybe(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null id is bound as NULL, and in SQL `lid = NULL` is never true, so a null locationId
        // matches no rows and the Maybe completes empty.
        if (locationId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, locationId);
        }
        _argIndex = 2;
        // The type goes through the same converter used on insert, so the text compared here is
        // the text that was stored.
        final String _tmp = __converters.getLocationTrackingTypeValue(type);
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, _tmp);
        }
        final int _columnIndexOfLocationId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lid");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfBookingId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bid");
        final int _columnIndexOfLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "latitude");
        final int _columnIndexOfLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "longitude");
        final int _columnIndexOfTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time");
        final int _columnIndexOfIsSent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_sent");
        final int _columnIndexOfIsLastLocation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_last_location");
        final int _columnIndexOfInfo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "info");
        final LocationTracking _result;
        // Only the first row is read; if the query matches more than one row, the rest are never
        // stepped to.
        if (_stmt.step()) {
          final String _tmpLocationId;
          if (_stmt.isNull(_columnIndexOfLocationId)) {
            _tmpLocationId = null;
          } else {
            _tmpLocationId = _stmt.getText(_columnIndexOfLocationId);
          }
          final String _tmpType;
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType);
          }
          final LocationTrackingType _tmp_1 = __converters.getLocationTrackingType(_tmpType);
          final String _tmpBookingId;
          if (_stmt.isNull(_columnIndexOfBookingId)) {
            _tmpBookingId = null;
          } else {
            _tmpBookingId = _stmt.getText(_columnIndexOfBookingId);
          }
          final double _tmpLatitude;
          _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude);
          final double _tmpLongitude;
          _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude);
          final Long _tmpTime;
          if (_stmt.isNull(_columnIndexOfTime)) {
            _tmpTime = null;
          } else {
            _tmpTime = _stmt.getLong(_columnIndexOfTime);
          }
          final Date _tmp_2 = __converters.longToDate(_tmpTime);
          final boolean _tmpIsSent;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfIsSent));
          _tmpIsSent = _tmp_3 != 0;
          final boolean _tmpIsLastLocation;
          final int _tmp_4;
          _tmp_4 = (int) (_stmt.getLong(_columnIndexOfIsLastLocation));
          _tmpIsLastLocation = _tmp_4 != 0;
          final String _tmpInfo;
          if (_stmt.isNull(_columnIndexOfInfo)) {
            _tmpInfo = null;
          } else {
            _tmpInfo = _stmt.getText(_columnIndexOfInfo);
          }
          _result = new LocationTracking(_tmpLocationId,_tmp_1,_tmpBookingId,_tmpLatitude,_tmpLongitude,_tmp_2,_tmpIsSent,_tmpIsLastLocation,_tmpInfo);
        } else {
          // No matching row leaves the result null, which RxRoom reports as an empty Maybe rather
          // than as an error.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Maybe<List<LocationTracking>> getLocationTrackingList(final String locationId) {
    // Returns every row for one `lid`, whatever its type; a null locationId binds NULL and returns
    // an empty list.
    final String _sql = "SELECT * FROM location_tracking WHERE lid=?";
    return RxRoom.createMaybe(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (locationId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, locationId);
        }
        final int _columnIndexOfLocationId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lid");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfBookingId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bid");
        final int _columnIndexOfLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "latitude");
        final int _columnIndexOfLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "longitude");
        final int _columnIndexOfTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time");
        final int _columnIndexOfIsSent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_sent");
        final int _columnIndexOfIsLastLocation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_last_location");
        final int _columnIndexOfInfo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "info");
        // An empty list is returned instead of null when nothing matches, so subscribers get a
        // value, not an empty completion.
        final List<LocationTracking> _result = new ArrayList<LocationTracking>();
        while (_stmt.step()) {
          final String _tmpLocationId;
          if (_stmt.isNull(_columnIndexOfLocationId)) {
            _tmpLocationId = null;
          } else {
            _tmpLocationId = _stmt.getText(_columnIndexOfLocationId);
          }
          final String _tmpType;
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType);
          }
          final LocationTrackingType _tmp = __converters.getLocationTrackingType(_tmpType);
          final String _tmpBookingId;
          if (_stmt.isNull(_columnIndexOfBookingId)) {
            _tmpBookingId = null;
          } else {
            _tmpBookingId = _stmt.getText(_columnIndexOfBookingId);
          }
          final double _tmpLatitude;
          _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude);
          final double _tmpLongitude;
          _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude);
          final Long _tmpTime;
          if (_stmt.isNull(_columnIndexOfTime)) {
            _tmpTime = null;
          } else {
            _tmpTime = _stmt.getLong(_columnIndexOfTime);
          }
          final Date _tmp_1 = __converters.longToDate(_tmpTime);
          final boolean _tmpIsSent;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsSent));
          _tmpIsSent = _tmp_2 != 0;
          final boolean _tmpIsLastLocation;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfIsLastLocation));
          _tmpIsLastLocation = _tmp_3 != 0;
          final String _tmpInfo;
          if (_stmt.isNull(_columnIndexOfInfo)) {
            _tmpInfo = null;
          } else {
            _tmpInfo = _stmt.getText(_columnIndexOfInfo);
          }
          _result.add(new LocationTracking(_tmpLocationId,_tmp,_tmpBookingId,_tmpLatitude,_tmpLongitude,_tmp_1,_tmpIsSent,_tmpIsLastLocation,_tmpInfo));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Maybe<List<LocationTracking>> getAllLocationTrackingOfBooking(final String bookingId) {
    // Filters on `bid`; rows with a NULL booking are never returned, even when bookingId is null,
    // because `bid = NULL` does not match.
    final String _sql = "SELECT * FROM location_tracking WHERE bid=?";
    return RxRoom.createMaybe(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (bookingId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, bookingId);
        }
        final int _columnIndexOfLocationId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lid");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfBookingId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bid");
        final int _columnIndexOfLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "latitude");
        final int _columnIndexOfLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "longitude");
        final int _columnIndexOfTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time");
        final int _columnIndexOfIsSent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_sent");
        final int _columnIndexOfIsLastLocation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_last_location");
        final int _columnIndexOfInfo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "info");
        final List<LocationTracking> _result = new ArrayList<LocationTracking>();
        while (_stmt.step()) {
          final String _tmpLocationId;
          if (_stmt.isNull(_columnIndexOfLocationId)) {
            _tmpLocationId = null;
          } else {
            _tmpLocationId = _stmt.getText(_columnIndexOfLocationId);
          }
          final String _tmpType;
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType);
          }
          final LocationTrackingType _tmp = __converters.getLocationTrackingType(_tmpType);
          final String _tmpBookingId;
          if (_stmt.isNull(_columnIndexOfBookingId)) {
            _tmpBookingId = null;
          } else {
            _tmpBookingId = _stmt.getText(_columnIndexOfBookingId);
          }
          final double _tmpLatitude;
          _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude);
          final double _tmpLongitude;
          _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude);
          final Long _tmpTime;
          if (_stmt.isNull(_columnIndexOfTime)) {
            _tmpTime = null;
          } else {
            _tmpTime = _stmt.getLong(_columnIndexOfTime);
          }
          final Date _tmp_1 = __converters.longToDate(_tmpTime);
          final boolean _tmpIsSent;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsSent));
          _tmpIsSent = _tmp_2 != 0;
          final boolean _tmpIsLastLocation;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfIsLastLocation));
          _tmpIsLastLocation = _tmp_3 != 0;
          final String _tmpInfo;
          if (_stmt.isNull(_columnIndexOfInfo)) {
            _tmpInfo = null;
          } else {
            _tmpInfo = _stmt.getText(_columnIndexOfInfo);
          }
          _result.add(new LocationTracking(_tmpLocationId,_tmp,_tmpBookingId,_tmpLatitude,_tmpLongitude,_tmp_1,_tmpIsSent,_tmpIsLastLocation,_tmpInfo));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Completable deletePositionTrackingOfBooking(final String bookingId) {
    // Writable and transactional; removes every row of the booking in one statement.
    return RxRoom.createCompletable(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM location_tracking WHERE bid = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (bookingId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, bookingId);
        }
        // For a DELETE a single step() runs the whole statement; the number of rows removed is not
        // checked, so deleting nothing still completes normally.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Completable delete(final String locationId) {
    return RxRoom.createCompletable(__db, false, true, (_connection) -> {
      // Removes every row with this `lid` regardless of type, unlike delete(LocationTracking),
      // which also matches on `type`.
      final String _sql = "DELETE FROM location_tracking WHERE lid = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (locationId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, locationId);
        }
        // Finishes with no error even when no row had this id.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Completable markSent(final String locationId, final LocationTrackingType type) {
    return RxRoom.createCompletable(__db, false, true, (_connection) -> {
      // Only `is_sent` changes; the other columns of the matched row stay as they are.
      final String _sql = "UPDATE location_tracking SET is_sent = 1 WHERE lid = ? AND type = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (locationId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, locationId);
        }
        _argIndex = 2;
        // The type is converted exactly as on insert so that the WHERE clause compares against the
        // stored text; a null result binds NULL and updates nothing.
        final String _tmp = __converters.getLocationTrackingTypeValue(type);
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, _tmp);
        }
        // Running the UPDATE when no row matches is not an error, so the Completable still
        // completes.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    });
  }

  // The empty list tells Room that this DAO needs no type converter supplied from outside; the
  // Converters it uses is created directly in the field above.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
