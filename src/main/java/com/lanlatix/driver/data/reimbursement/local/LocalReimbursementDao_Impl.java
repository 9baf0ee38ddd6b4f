/*
 * Gives the `reimbursement` table its reads, writes and deletes through Room on SQLite. Saves go
 * through one insert adapter built in the constructor. That adapter binds an entity's nine fields
 * into an INSERT OR REPLACE and runs blocking inside a write transaction. The four queries and
 * three deletes each prepare their own statement inside an RxJava Maybe or Completable, so nothing
 * touches the database until a caller subscribes. Reads rebuild each row into a LocalReimbursement
 * with the same Converters instance the insert uses, so the type column is written and read
 * through one string mapping, and is_confirmed round-trips as 1, 0 or NULL.
 */
package com.lanlatix.driver.data.reimbursement.local;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RxRoom;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.lanlatix.driver.enums.ReimbursementType;
import com.lanlatix.driver.storage.converter.Converters;

import io.reactivex.Completable;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

/**
 * Holds no mutable state beyond three final fields set at construction; each read or delete
 * prepares and closes its own statement, so calls share nothing but the database and the
 * converter.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LocalReimbursementDao_Impl implements LocalReimbursementDao {
  // Database handed in by the caller; each method runs its SQL through it, either blocking in
  // saveReimbursement or when the returned Rx source is subscribed.
  private final RoomDatabase __db;

  // Reused for every save; the statement text comes from createQuery and the values from bind,
  // position by position.
  private final EntityInsertAdapter<LocalReimbursement> __insertAdapterOfLocalReimbursement;

  // Shared by the insert binder, the type filter in the two-argument location query and all row
  // readers, so an enum is stored, matched and read back as the same string.
  private final Converters __converters = new Converters();

  public LocalReimbursementDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfLocalReimbursement = new EntityInsertAdapter<LocalReimbursement>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final LocalReimbursement entity) {
        // Positions 1 to 9 must follow the column order in createQuery; a value bound to the wrong
        // position would be stored in another column without any error. The id is bound even when
        // it is 0, because the SQL itself turns 0 into NULL.
        statement.bindLong(1, entity.getId());
        if (entity.getBookingId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getBookingId());
        }
        if (entity.getLocationId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getLocationId());
        }
        // The enum is stored as text via the converter; if the converter yields null, the column
        // gets NULL.
        final String _tmp = __converters.getReimbursementTypeValue(entity.getType());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, _tmp);
        }
        statement.bindDouble(5, entity.getFees());
        if (entity.getPath() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getPath());
        }
        // A nullable Boolean is stored as an integer with three states: true becomes 1, false
        // becomes 0 and null stays NULL, which the readers map back the same way.
        final Integer _tmp_1;
        if (entity.isConfirmed() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = entity.isConfirmed() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, _tmp_1);
        }
        if (entity.getTimeType() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getTimeType());
        }
        // Bound as a plain long from a primitive getter, so a save never writes NULL into this
        // column.
        statement.bindLong(9, entity.getVehicleTypeReimbursementId());
      }

      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a fresh entity gets its key from the
        // database. A non-zero id that collides with an existing row replaces that row whole,
        // overwriting every column rather than merging.
        return "INSERT OR REPLACE INTO `reimbursement` (`id`,`booking_id`,`location_id`,`type`,`fees`,`path`,`is_confirmed`,`time_type`,`vehicle_type_reimbursement_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }
    };
  }

  // Blocks the calling thread until the write finishes inside a write transaction (read-only
  // false, transaction true), then returns the row id SQLite reports for the inserted or replacing
  // row.
  @Override
  public long saveReimbursement(final LocalReimbursement reimbursement) {
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      return __insertAdapterOfLocalReimbursement.insertAndReturnId(_connection, reimbursement);
    });
  }

  // Deferred: the SELECT runs only on subscription, as a read-only query outside a transaction.
  // The list is built fresh per subscription and is never null; with no rows it is an empty list.
  @Override
  public Maybe<List<LocalReimbursement>> getAllOfReimbursements() {
    final String _sql = "SELECT * FROM reimbursement";
    return RxRoom.createMaybe(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Columns are found by name once per query rather than per row, so table column order does
        // not matter; a missing column makes getColumnIndexOrThrow throw before any row is read.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfBookingId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "booking_id");
        final int _columnIndexOfLocationId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "location_id");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfFees = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fees");
        final int _columnIndexOfPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "path");
        final int _columnIndexOfIsConfirmed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_confirmed");
        final int _columnIndexOfTimeType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time_type");
        final int _columnIndexOfVehicleTypeReimbursementId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vehicle_type_reimbursement_id");
        final List<LocalReimbursement> _result = new ArrayList<LocalReimbursement>();
        // step() advances one row and returns false after the last; with no ORDER BY, the list
        // follows whatever order SQLite returns.
        while (_stmt.step()) {
          final LocalReimbursement _item;
          final int _tmpId;
          // The id is read as a long and narrowed to int; a stored value outside the int range
          // would wrap rather than fail.
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          final String _tmpBookingId;
          if (_stmt.isNull(_columnIndexOfBookingId)) {
            _tmpBookingId = null;
          } else {
            _tmpBookingId = _stmt.getText(_columnIndexOfBookingId);
          }
          final String _tmpLocationId;
          if (_stmt.isNull(_columnIndexOfLocationId)) {
            _tmpLocationId = null;
          } else {
            _tmpLocationId = _stmt.getText(_columnIndexOfLocationId);
          }
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfType);
          }
          // The stored text, or null for a NULL column, is handed to the converter to rebuild the
          // enum.
          final ReimbursementType _tmpType = __converters.getReimbursementType(_tmp);
          final double _tmpFees;
          // fees has no null check; under SQLite's conversion rules, reading NULL as a double
          // gives 0.0.
          _tmpFees = _stmt.getDouble(_columnIndexOfFees);
          final String _tmpPath;
          if (_stmt.isNull(_columnIndexOfPath)) {
            _tmpPath = null;
          } else {
            _tmpPath = _stmt.getText(_columnIndexOfPath);
          }
          final Boolean _tmpIsConfirmed;
          final Integer _tmp_1;
          if (_stmt.isNull(_columnIndexOfIsConfirmed)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsConfirmed));
          }
          // Any non-zero integer counts as true: 1 and 2 both give true, 0 gives false, NULL gives
          // null.
          _tmpIsConfirmed = _tmp_1 == null ? null : _tmp_1 != 0;
          final String _tmpTimeType;
          if (_stmt.isNull(_columnIndexOfTimeType)) {
            _tmpTimeType = null;
          } else {
            _tmpTimeType = _stmt.getText(_columnIndexOfTimeType);
          }
          final int _tmpVehicleTypeReimbursementId;
          _tmpVehicleTypeReimbursementId = (int) (_stmt.getLong(_columnIndexOfVehicleTypeReimbursementId));
          // Constructor arguments follow the same nine-column order used when binding the insert.
          _item = new LocalReimbursement(_tmpId,_tmpBookingId,_tmpLocationId,_tmpType,_tmpFees,_tmpPath,_tmpIsConfirmed,_tmpTimeType,_tmpVehicleTypeReimbursementId);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally releases the statement even when a column lookup or conversion throws
        // midway.
        _stmt.close();
      }
    });
  }

  // Same row mapping as getAllOfReimbursements, limited by an equality match on booking_id.
  @Override
  public Maybe<List<LocalReimbursement>> getReimbursementsOfBooking(final String bookingId) {
    final String _sql = "SELECT * FROM reimbursement WHERE booking_id = ?";
    return RxRoom.createMaybe(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null bookingId is bound as NULL. In SQL, `booking_id = NULL` is never true, so the
        // query then yields an empty list, not the rows whose booking_id is NULL.
        if (bookingId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, bookingId);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfBookingId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "booking_id");
        final int _columnIndexOfLocationId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "location_id");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfFees = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fees");
        final int _columnIndexOfPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "path");
        final int _columnIndexOfIsConfirmed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_confirmed");
        final int _columnIndexOfTimeType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time_type");
        final int _columnIndexOfVehicleTypeReimbursementId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vehicle_type_reimbursement_id");
        final List<LocalReimbursement> _result = new ArrayList<LocalReimbursement>();
        while (_stmt.step()) {
          final LocalReimbursement _item;
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          final String _tmpBookingId;
          if (_stmt.isNull(_columnIndexOfBookingId)) {
            _tmpBookingId = null;
          } else {
            _tmpBookingId = _stmt.getText(_columnIndexOfBookingId);
          }
          final String _tmpLocationId;
          if (_stmt.isNull(_columnIndexOfLocationId)) {
            _tmpLocationId = null;
          } else {
            _tmpLocationId = _stmt.getText(_columnIndexOfLocationId);
          }
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfType);
          }
          final ReimbursementType _tmpType = __converters.getReimbursementType(_tmp);
          final double _tmpFees;
          _tmpFees = _stmt.getDouble(_columnIndexOfFees);
          final String _tmpPath;
          if (_stmt.isNull(_columnIndexOfPath)) {
            _tmpPath = null;
          } else {
            _tmpPath = _stmt.getText(_columnIndexOfPath);
          }
          final Boolean _tmpIsConfirmed;
          final Integer _tmp_1;
          if (_stmt.isNull(_columnIndexOfIsConfirmed)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsConfirmed));
          }
          _tmpIsConfirmed = _tmp_1 == null ? null : _tmp_1 != 0;
          final String _tmpTimeType;
          if (_stmt.isNull(_columnIndexOfTimeType)) {
            _tmpTimeType = null;
          } else {
            _tmpTimeType = _stmt.getText(_columnIndexOfTimeType);
          }
          final int _tmpVehicleTypeReimbursementId;
          _tmpVehicleTypeReimbursementId = (int) (_stmt.getLong(_columnIndexOfVehicleTypeReimbursementId));
          _item = new LocalReimbursement(_tmpId,_tmpBookingId,_tmpLocationId,_tmpType,_tmpFees,_tmpPath,_tmpIsConfirmed,_tmpTimeType,_tmpVehicleTypeReimbursementId);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Filters on location_id alone; the overload below also requires a matching type.
  @Override
  public Maybe<List<LocalReimbursement>> getReimbursementsOfLocation(final String locationId) {
    final String _sql = "SELECT * FROM reimbursement WHERE location_id = ?";
    return RxRoom.createMaybe(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // As with bookings, a null locationId matches no row, because equality with NULL is never
        // true.
        if (locationId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, locationId);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfBookingId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "booking_id");
        final int _columnIndexOfLocationId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "location_id");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfFees = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fees");
        final int _columnIndexOfPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "path");
        final int _columnIndexOfIsConfirmed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_confirmed");
        final int _columnIndexOfTimeType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time_type");
        final int _columnIndexOfVehicleTypeReimbursementId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vehicle_type_reimbursement_id");
        final List<LocalReimbursement> _result = new ArrayList<LocalReimbursement>();
        while (_stmt.step()) {
          final LocalReimbursement _item;
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          final String _tmpBookingId;
          if (_stmt.isNull(_columnIndexOfBookingId)) {
            _tmpBookingId = null;
          } else {
            _tmpBookingId = _stmt.getText(_columnIndexOfBookingId);
          }
          final String _tmpLocationId;
          if (_stmt.isNull(_columnIndexOfLocationId)) {
            _tmpLocationId = null;
          } else {
            _tmpLocationId = _stmt.getText(_columnIndexOfLocationId);
          }
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfType);
          }
          final ReimbursementType _tmpType = __converters.getReimbursementType(_tmp);
          final double _tmpFees;
          _tmpFees = _stmt.getDouble(_columnIndexOfFees);
          final String _tmpPath;
          if (_stmt.isNull(_columnIndexOfPath)) {
            _tmpPath = null;
          } else {
            _tmpPath = _stmt.getText(_columnIndexOfPath);
          }
          final Boolean _tmpIsConfirmed;
          final Integer _tmp_1;
          if (_stmt.isNull(_columnIndexOfIsConfirmed)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsConfirmed));
          }
          _tmpIsConfirmed = _tmp_1 == null ? null : _tmp_1 != 0;
          final String _tmpTimeType;
          if (_stmt.isNull(_columnIndexOfTimeType)) {
            _tmpTimeType = null;
          } else {
            _tmpTimeType = _stmt.getText(_columnIndexOfTimeType);
          }
          final int _tmpVehicleTypeReimbursementId;
          _tmpVehicleTypeReimbursementId = (int) (_stmt.getLong(_columnIndexOfVehicleTypeReimbursementId));
          _item = new LocalReimbursement(_tmpId,_tmpBookingId,_tmpLocationId,_tmpType,_tmpFees,_tmpPath,_tmpIsConfirmed,_tmpTimeType,_tmpVehicleTypeReimbursementId);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Both conditions must hold: a row is returned only when its location_id and its stored type
  // text both equal the bound values.
  @Override
  public Maybe<List<LocalReimbursement>> getReimbursementsOfLocation(final String locationId,
      final ReimbursementType type) {
    final String _sql = "SELECT * FROM reimbursement WHERE location_id = ? AND type = ?";
    return RxRoom.createMaybe(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (locationId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, locationId);
        }
        // The filter enum is converted with the same mapping the insert uses, so the comparison is
        // text against stored text. A null result is bound as NULL and then matches no row.
        _argIndex = 2;
        final String _tmp = __converters.getReimbursementTypeValue(type);
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, _tmp);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfBookingId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "booking_id");
        final int _columnIndexOfLocationId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "location_id");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfFees = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fees");
        final int _columnIndexOfPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "path");
        final int _columnIndexOfIsConfirmed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_confirmed");
        final int _columnIndexOfTimeType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time_type");
        final int _columnIndexOfVehicleTypeReimbursementId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vehicle_type_reimbursement_id");
        final List<LocalReimbursement> _result = new ArrayList<LocalReimbursement>();
        while (_stmt.step()) {
          final LocalReimbursement _item;
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          final String _tmpBookingId;
          if (_stmt.isNull(_columnIndexOfBookingId)) {
            _tmpBookingId = null;
          } else {
            _tmpBookingId = _stmt.getText(_columnIndexOfBookingId);
          }
          final String _tmpLocationId;
          if (_stmt.isNull(_columnIndexOfLocationId)) {
            _tmpLocationId = null;
          } else {
            _tmpLocationId = _stmt.getText(_columnIndexOfLocationId);
          }
          // _tmp already holds the converted filter value in this scope, so the row's type text is
          // held in _tmp_1 and is_confirmed below in _tmp_2.
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfType);
          }
          final ReimbursementType _tmpType = __converters.getReimbursementType(_tmp_1);
          final double _tmpFees;
          _tmpFees = _stmt.getDouble(_columnIndexOfFees);
          final String _tmpPath;
          if (_stmt.isNull(_columnIndexOfPath)) {
            _tmpPath = null;
          } else {
            _tmpPath = _stmt.getText(_columnIndexOfPath);
          }
          final Boolean _tmpIsConfirmed;
          final Integer _tmp_2;
          if (_stmt.isNull(_columnIndexOfIsConfirmed)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsConfirmed));
          }
          _tmpIsConfirmed = _tmp_2 == null ? null : _tmp_2 != 0;
          final String _tmpTimeType;
          if (_stmt.isNull(_columnIndexOfTimeType)) {
            _tmpTimeType = null;
          } else {
            _tmpTimeType = _stmt.getText(_columnIndexOfTimeType);
          }
          final int _tmpVehicleTypeReimbursementId;
          _tmpVehicleTypeReimbursementId = (int) (_stmt.getLong(_columnIndexOfVehicleTypeReimbursementId));
          _item = new LocalReimbursement(_tmpId,_tmpBookingId,_tmpLocationId,_tmpType,_tmpFees,_tmpPath,_tmpIsConfirmed,_tmpTimeType,_tmpVehicleTypeReimbursementId);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Deferred delete inside a write transaction, run only on subscription; it completes normally
  // whether it removes many rows or none.
  @Override
  public Completable removeReimbursementsOfBooking(final String bookingId) {
    final String _sql = "DELETE FROM reimbursement WHERE booking_id = ?";
    return RxRoom.createCompletable(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null bookingId is bound as NULL, which no row equals, so the delete then removes
        // nothing.
        if (bookingId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, bookingId);
        }
        // One step() executes the DELETE; there is no result row to read.
        _stmt.step();
        // The block must return a value, and Unit.INSTANCE serves as the empty result that the
        // Completable discards.
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    });
  }

  // Same pattern as the booking delete, keyed on location_id; a null locationId removes nothing.
  @Override
  public Completable removeReimbursementsOfLocation(final String locationId) {
    final String _sql = "DELETE FROM reimbursement WHERE location_id = ?";
    return RxRoom.createCompletable(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (locationId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, locationId);
        }
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    });
  }

  // Deletes the rows whose id equals reimbursementId inside a write transaction; an id with no row
  // completes without error.
  @Override
  public Completable removeReimbursement(final int reimbursementId) {
    final String _sql = "DELETE FROM reimbursement WHERE id = ?";
    return RxRoom.createCompletable(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The int id is bound as a long, so it compares as an integer against the stored id.
        _stmt.bindLong(_argIndex, reimbursementId);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    });
  }

  // Reports no converter classes for the database to supply, because the Converters used here is
  // constructed directly in this class.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
