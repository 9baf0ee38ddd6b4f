/*
 * Writes, deletes and reads rows of the SQLite table new_request_tracking_events through Room,
 * mapping each row to a NewRequestTrackingEntity whose booking details sit in a nested
 * BookingAttribute. The constructor builds two reusable statement adapters over the shared
 * database handle: an insert adapter that binds all 21 columns and a delete adapter that binds
 * only the id. Each public method hands its work to DBUtil.performBlocking, which runs it on a
 * connection and blocks the caller until it finishes. The two writes pass the flags (false, true),
 * not read-only and in a transaction, and the read passes (true, false). getAllNewRequestTracking
 * reverses the insert's column mapping, so both sides must keep the same column names and value
 * encodings.
 */
package com.lanlatix.driver.tracking.data.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.lanlatix.driver.tracking.data.entity.BookingAttribute;
import com.lanlatix.driver.tracking.data.entity.NewRequestTrackingEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NewRequestTrackingDao_Impl implements NewRequestTrackingDao {
  // Database handle shared by all three operations; every call obtains its connection through it
  // instead of holding one in a field.
  private final RoomDatabase __db;

  // Built once in the constructor and reused on every insert; createQuery supplies the SQL and
  // bind fills its 21 placeholders from one entity.
  private final EntityInsertAdapter<NewRequestTrackingEntity> __insertAdapterOfNewRequestTrackingEntity;

  // Delete adapter keyed only on the entity's id, so any other field values on the passed entity
  // have no effect on which row is removed.
  private final EntityDeleteOrUpdateAdapter<NewRequestTrackingEntity> __deleteAdapterOfNewRequestTrackingEntity;

  public NewRequestTrackingDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfNewRequestTrackingEntity = new EntityInsertAdapter<NewRequestTrackingEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, so an entity built with id 0 does not
        // store the literal 0 and the database fills in the key, while a non-zero id is stored as
        // given. With OR ABORT, a constraint conflict such as a duplicate id makes the insert fail
        // instead of replacing the row. The placeholder order must match the column list, and bind
        // relies on that order by index.
        return "INSERT OR ABORT INTO `new_request_tracking_events` (`id`,`event`,`source`,`actionTime`,`isAppOpened`,`booking_id`,`sb_varieties`,`booking_status`,`driver_id`,`driver_current_lat`,`driver_current_long`,`driver_net_pay`,`is_assigned`,`is_favorited`,`sb_usecase`,`booking_order`,`booking_list_size`,`sb_unique_variety`,`back_to_online`,`push_v3`,`inference_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final NewRequestTrackingEntity entity) {
        // The id is a primitive and is always bound, including 0, which the nullif above then maps
        // to NULL.
        statement.bindLong(1, entity.getId());
        // Nullable text fields become SQL NULL rather than an empty string, and the reader turns
        // NULL back into null.
        if (entity.getEvent() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getEvent());
        }
        if (entity.getSource() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getSource());
        }
        statement.bindLong(4, entity.getActionTime());
        // The primitive flag is stored as 1 or 0, and the reader treats any non-zero value as
        // true.
        final int _tmp = entity.isAppOpened() ? 1 : 0;
        statement.bindLong(5, _tmp);
        // The nested attribute is flattened into columns 6 to 21; it is dereferenced without a
        // null check, so an entity with a null BookingAttribute fails here with a
        // NullPointerException.
        final BookingAttribute _tmpBookingAttribute = entity.getBookingAttribute();
        if (_tmpBookingAttribute.getBookingId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, _tmpBookingAttribute.getBookingId());
        }
        if (_tmpBookingAttribute.getSbVarieties() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, _tmpBookingAttribute.getSbVarieties());
        }
        if (_tmpBookingAttribute.getBookingStatus() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, _tmpBookingAttribute.getBookingStatus());
        }
        if (_tmpBookingAttribute.getDriverId() == null) {
          statement.bindNull(9);
        } else {
          // The boxed Integer driver id is widened to a long for binding and is cast back to int
          // when read.
          statement.bindLong(9, _tmpBookingAttribute.getDriverId());
        }
        if (_tmpBookingAttribute.getDriverCurrentLat() == null) {
          statement.bindNull(10);
        } else {
          // Coordinates and net pay are bound as REAL values, with null kept as SQL NULL so that
          // absence stays distinct from 0.0.
          statement.bindDouble(10, _tmpBookingAttribute.getDriverCurrentLat());
        }
        if (_tmpBookingAttribute.getDriverCurrentLong() == null) {
          statement.bindNull(11);
        } else {
          statement.bindDouble(11, _tmpBookingAttribute.getDriverCurrentLong());
        }
        if (_tmpBookingAttribute.getDriverNetPay() == null) {
          statement.bindNull(12);
        } else {
          statement.bindDouble(12, _tmpBookingAttribute.getDriverNetPay());
        }
        // Nullable Booleans are stored three ways: null becomes SQL NULL, true becomes 1, false
        // becomes 0. For example, isAssigned == false binds 0 and is read back as false, not null.
        final Integer _tmp_1;
        if (_tmpBookingAttribute.isAssigned() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _tmpBookingAttribute.isAssigned() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, _tmp_1);
        }
        final Integer _tmp_2;
        if (_tmpBookingAttribute.isFavorited() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _tmpBookingAttribute.isFavorited() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, _tmp_2);
        }
        if (_tmpBookingAttribute.getSbUsecase() == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, _tmpBookingAttribute.getSbUsecase());
        }
        if (_tmpBookingAttribute.getBookingOrder() == null) {
          statement.bindNull(16);
        } else {
          // Order and list size are boxed Integers bound as longs, with null preserved as SQL
          // NULL.
          statement.bindLong(16, _tmpBookingAttribute.getBookingOrder());
        }
        if (_tmpBookingAttribute.getBookingListSize() == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, _tmpBookingAttribute.getBookingListSize());
        }
        if (_tmpBookingAttribute.getSbUniqueVariety() == null) {
          statement.bindNull(18);
        } else {
          statement.bindText(18, _tmpBookingAttribute.getSbUniqueVariety());
        }
        final Integer _tmp_3;
        if (_tmpBookingAttribute.getBackToOnline() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _tmpBookingAttribute.getBackToOnline() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          statement.bindNull(19);
        } else {
          statement.bindLong(19, _tmp_3);
        }
        final Integer _tmp_4;
        if (_tmpBookingAttribute.isPushV3() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _tmpBookingAttribute.isPushV3() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          statement.bindNull(20);
        } else {
          statement.bindLong(20, _tmp_4);
        }
        // Column 21 is the last placeholder; adding a column means extending the SQL, this bind
        // sequence and the reader's index lookups together.
        if (_tmpBookingAttribute.getInferenceId() == null) {
          statement.bindNull(21);
        } else {
          statement.bindText(21, _tmpBookingAttribute.getInferenceId());
        }
      }
    };
    this.__deleteAdapterOfNewRequestTrackingEntity = new EntityDeleteOrUpdateAdapter<NewRequestTrackingEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // A delete that matches no row removes nothing and does not raise an SQL error.
        return "DELETE FROM `new_request_tracking_events` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final NewRequestTrackingEntity entity) {
        // Only placeholder 1 exists, so only the id is bound.
        statement.bindLong(1, entity.getId());
      }
    };
  }

  @Override
  public void insertNewRequestTracking(
      @NonNull final NewRequestTrackingEntity newRequestTrackingEntity) {
    // Write path: the flags request a writable connection inside a transaction, and the lambda
    // returns null because there is no result.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Any value returned by the adapter's insert is discarded, so callers do not learn the
      // generated id through this method.
      __insertAdapterOfNewRequestTrackingEntity.insert(_connection, newRequestTrackingEntity);
      return null;
    });
  }

  @Override
  public void deleteNewRequestTracking(
      @NonNull final NewRequestTrackingEntity newRequestTrackingEntity) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // handle runs the DELETE for this single entity; its outcome is not passed back to the
      // caller.
      __deleteAdapterOfNewRequestTrackingEntity.handle(_connection, newRequestTrackingEntity);
      return null;
    });
  }

  @Override
  @NonNull
  public List<NewRequestTrackingEntity> getAllNewRequestTracking() {
    // With no WHERE or ORDER BY clause, every row is returned in whatever order SQLite yields, and
    // an empty table gives an empty list.
    final String _sql = "SELECT * FROM new_request_tracking_events";
    // Read path: the flags request a read-only connection without wrapping the query in a
    // transaction.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are looked up by name once, before any row is read, so a renamed or
        // missing column throws immediately and the finally block still closes the statement.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfEvent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "event");
        final int _columnIndexOfSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source");
        final int _columnIndexOfActionTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "actionTime");
        final int _columnIndexOfIsAppOpened = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isAppOpened");
        final int _columnIndexOfBookingId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "booking_id");
        final int _columnIndexOfSbVarieties = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sb_varieties");
        final int _columnIndexOfBookingStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "booking_status");
        final int _columnIndexOfDriverId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "driver_id");
        final int _columnIndexOfDriverCurrentLat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "driver_current_lat");
        final int _columnIndexOfDriverCurrentLong = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "driver_current_long");
        final int _columnIndexOfDriverNetPay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "driver_net_pay");
        final int _columnIndexOfIsAssigned = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_assigned");
        final int _columnIndexOfIsFavorited = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_favorited");
        final int _columnIndexOfSbUsecase = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sb_usecase");
        final int _columnIndexOfBookingOrder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "booking_order");
        final int _columnIndexOfBookingListSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "booking_list_size");
        final int _columnIndexOfSbUniqueVariety = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sb_unique_variety");
        final int _columnIndexOfBackToOnline = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "back_to_online");
        final int _columnIndexOfPushV3 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "push_v3");
        final int _columnIndexOfInferenceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "inference_id");
        final List<NewRequestTrackingEntity> _result = new ArrayList<NewRequestTrackingEntity>();
        // step advances one row per iteration and returns false after the last row, which ends the
        // loop.
        while (_stmt.step()) {
          final NewRequestTrackingEntity _item;
          final int _tmpId;
          // The stored id is read as a long and cast to int to fit the entity's int id.
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          final String _tmpEvent;
          if (_stmt.isNull(_columnIndexOfEvent)) {
            _tmpEvent = null;
          } else {
            _tmpEvent = _stmt.getText(_columnIndexOfEvent);
          }
          final String _tmpSource;
          if (_stmt.isNull(_columnIndexOfSource)) {
            _tmpSource = null;
          } else {
            _tmpSource = _stmt.getText(_columnIndexOfSource);
          }
          final long _tmpActionTime;
          _tmpActionTime = _stmt.getLong(_columnIndexOfActionTime);
          final boolean _tmpIsAppOpened;
          final int _tmp;
          // This column is not null-checked; SQLite reads NULL as 0 through getLong, so a NULL
          // here comes back as false.
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsAppOpened));
          _tmpIsAppOpened = _tmp != 0;
          final String _tmpBookingId;
          if (_stmt.isNull(_columnIndexOfBookingId)) {
            _tmpBookingId = null;
          } else {
            _tmpBookingId = _stmt.getText(_columnIndexOfBookingId);
          }
          final String _tmpSbVarieties;
          if (_stmt.isNull(_columnIndexOfSbVarieties)) {
            _tmpSbVarieties = null;
          } else {
            _tmpSbVarieties = _stmt.getText(_columnIndexOfSbVarieties);
          }
          final String _tmpBookingStatus;
          if (_stmt.isNull(_columnIndexOfBookingStatus)) {
            _tmpBookingStatus = null;
          } else {
            _tmpBookingStatus = _stmt.getText(_columnIndexOfBookingStatus);
          }
          final Integer _tmpDriverId;
          if (_stmt.isNull(_columnIndexOfDriverId)) {
            _tmpDriverId = null;
          } else {
            // Nullable integers are null-checked first; without the check, getLong on NULL would
            // return 0 and lose the absence.
            _tmpDriverId = (int) (_stmt.getLong(_columnIndexOfDriverId));
          }
          final Double _tmpDriverCurrentLat;
          if (_stmt.isNull(_columnIndexOfDriverCurrentLat)) {
            _tmpDriverCurrentLat = null;
          } else {
            _tmpDriverCurrentLat = _stmt.getDouble(_columnIndexOfDriverCurrentLat);
          }
          final Double _tmpDriverCurrentLong;
          if (_stmt.isNull(_columnIndexOfDriverCurrentLong)) {
            _tmpDriverCurrentLong = null;
          } else {
            _tmpDriverCurrentLong = _stmt.getDouble(_columnIndexOfDriverCurrentLong);
          }
          final Double _tmpDriverNetPay;
          if (_stmt.isNull(_columnIndexOfDriverNetPay)) {
            _tmpDriverNetPay = null;
          } else {
            _tmpDriverNetPay = _stmt.getDouble(_columnIndexOfDriverNetPay);
          }
          final Boolean _tmpIsAssigned;
          final Integer _tmp_1;
          if (_stmt.isNull(_columnIndexOfIsAssigned)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsAssigned));
          }
          // This restores the tri-state written by bind: NULL gives null, 0 gives false, and any
          // other value, for example 1, gives true.
          _tmpIsAssigned = _tmp_1 == null ? null : _tmp_1 != 0;
          final Boolean _tmpIsFavorited;
          final Integer _tmp_2;
          if (_stmt.isNull(_columnIndexOfIsFavorited)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsFavorited));
          }
          _tmpIsFavorited = _tmp_2 == null ? null : _tmp_2 != 0;
          final String _tmpSbUsecase;
          if (_stmt.isNull(_columnIndexOfSbUsecase)) {
            _tmpSbUsecase = null;
          } else {
            _tmpSbUsecase = _stmt.getText(_columnIndexOfSbUsecase);
          }
          final Integer _tmpBookingOrder;
          if (_stmt.isNull(_columnIndexOfBookingOrder)) {
            _tmpBookingOrder = null;
          } else {
            _tmpBookingOrder = (int) (_stmt.getLong(_columnIndexOfBookingOrder));
          }
          final Integer _tmpBookingListSize;
          if (_stmt.isNull(_columnIndexOfBookingListSize)) {
            _tmpBookingListSize = null;
          } else {
            _tmpBookingListSize = (int) (_stmt.getLong(_columnIndexOfBookingListSize));
          }
          final String _tmpSbUniqueVariety;
          if (_stmt.isNull(_columnIndexOfSbUniqueVariety)) {
            _tmpSbUniqueVariety = null;
          } else {
            _tmpSbUniqueVariety = _stmt.getText(_columnIndexOfSbUniqueVariety);
          }
          final Boolean _tmpBackToOnline;
          final Integer _tmp_3;
          if (_stmt.isNull(_columnIndexOfBackToOnline)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = (int) (_stmt.getLong(_columnIndexOfBackToOnline));
          }
          _tmpBackToOnline = _tmp_3 == null ? null : _tmp_3 != 0;
          final Boolean _tmpPushV3;
          final Integer _tmp_4;
          if (_stmt.isNull(_columnIndexOfPushV3)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = (int) (_stmt.getLong(_columnIndexOfPushV3));
          }
          _tmpPushV3 = _tmp_4 == null ? null : _tmp_4 != 0;
          final String _tmpInferenceId;
          if (_stmt.isNull(_columnIndexOfInferenceId)) {
            _tmpInferenceId = null;
          } else {
            _tmpInferenceId = _stmt.getText(_columnIndexOfInferenceId);
          }
          // The arguments are positional and must follow the BookingAttribute constructor's
          // parameter order; two swapped String or Double arguments would still compile but would
          // land in the wrong fields.
          final BookingAttribute _tmpBookingAttribute = new BookingAttribute(_tmpBookingId,_tmpSbVarieties,_tmpBookingStatus,_tmpDriverId,_tmpDriverCurrentLat,_tmpDriverCurrentLong,_tmpDriverNetPay,_tmpIsAssigned,_tmpIsFavorited,_tmpSbUsecase,_tmpBookingOrder,_tmpBookingListSize,_tmpSbUniqueVariety,_tmpBackToOnline,_tmpPushV3,_tmpInferenceId);
          // The entity is rebuilt from the scalar columns plus the reassembled attribute,
          // mirroring how bind split it apart.
          _item = new NewRequestTrackingEntity(_tmpId,_tmpEvent,_tmpSource,_tmpActionTime,_tmpIsAppOpened,_tmpBookingAttribute);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns an empty list because every column maps directly to a primitive, boxed number, Boolean
  // or String, so this DAO needs no type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
