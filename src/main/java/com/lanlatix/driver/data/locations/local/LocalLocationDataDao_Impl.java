/*
 * Stores and reads location records in the local_location_data table through a Room database,
 * mapping each LocalLocationData field to one of 29 columns. Writes go through two adapters built
 * in the constructor. The insert adapter's statement replaces a conflicting row. The update
 * adapter matches on `id`. Both bind the same 29 values in the same order, and the update binds
 * the id once more for its WHERE clause. Reads prepare a SELECT, look up column positions by name,
 * and turn each row back into a LocalLocationData, passing list columns through the shared
 * Converters instance. The Rx methods return deferred Maybe or Completable sources, and
 * observeLocation returns a Flow that re-queries whenever the table changes.
 */
package com.lanlatix.driver.data.locations.local;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RxRoom;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.lanlatix.driver.storage.converter.Converters;

import io.reactivex.Completable;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import kotlinx.coroutines.flow.Flow;

/**
 * Implements LocalLocationDataDao. Each interface method builds its SQL text and hands a
 * connection lambda to RxRoom or FlowUtil, which run it against __db.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LocalLocationDataDao_Impl implements LocalLocationDataDao {
  // The database every statement runs against. It is passed to RxRoom and FlowUtil, which supply
  // the connection each lambda receives.
  private final RoomDatabase __db;

  // A single Converters instance shared by both adapters and all four readers. It turns the three
  // PhotoUploadItem lists and the report path list into text and back. Converters decides what it
  // yields for null or empty input, and any null it returns is stored as SQL NULL.
  private final Converters __converters = new Converters();

  // Built once in the constructor and reused by every insert call. It holds the INSERT statement
  // text and the binder that fills it from one entity.
  private final EntityInsertAdapter<LocalLocationData> __insertAdapterOfLocalLocationData;

  // Built once in the constructor and reused by every update call. Despite the adapter type, it is
  // only given an UPDATE statement here.
  private final EntityDeleteOrUpdateAdapter<LocalLocationData> __updateAdapterOfLocalLocationData;

  // Stores the database and builds both adapters. No SQL runs here or in any method until a
  // returned source is subscribed or collected.
  public LocalLocationDataDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfLocalLocationData = new EntityInsertAdapter<LocalLocationData>() {
      @Override
      protected String createQuery() {
        // INSERT OR REPLACE: if the new row breaks a uniqueness or primary-key constraint, SQLite
        // deletes the conflicting row and inserts this one. Re-inserting an existing location
        // therefore overwrites all 29 columns instead of failing. The column list fixes the
        // parameter order, so placeholder n receives the value bound at index n in bind. Adding,
        // removing or reordering a column means changing this list, both bind methods, every
        // reader's lookups and the constructor call together.
        return "INSERT OR REPLACE INTO `local_location_data` (`id`,`booking_id`,`arrived_lat`,`arrived_lng`,`arrived_at`,`action_reason_id`,`action_reason_description`,`report_photo_path_list`,`clawback_reason_id`,`clawback_reason_description`,`waiting_time_started_at`,`waiting_time_ended_at`,`driver_note`,`goods_path_list`,`pod_path_list`,`cod_path_list`,`recipient_name`,`signature_bitmap`,`drop_off_time`,`lat`,`lng`,`waiting_input_reimbursement`,`parking_fees`,`tolls_fees`,`parking_fees_file_uri`,`toll_fees_file_uri`,`update_by_clawback`,`is_last_location_for_auto_depart`,`is_signature_upload_failed`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final LocalLocationData entity) {
        // Binding indexes start at 1, matching the first placeholder. Each nullable text field is
        // checked first, so a Java null becomes SQL NULL instead of being handed to bindText.
        if (entity.getLocationId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getLocationId());
        }
        if (entity.getBookingId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getBookingId());
        }
        // The arrival coordinates are primitive doubles, so they are bound directly with no null
        // check.
        statement.bindDouble(3, entity.getArrivedLat());
        statement.bindDouble(4, entity.getArrivedLng());
        // arrived_at is stored as text exactly as the entity holds it. Nothing here parses or
        // validates it as a time.
        if (entity.getArrivedAt() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getArrivedAt());
        }
        // The reason id is written as a 64-bit integer. The readers cast it back to int.
        statement.bindLong(6, entity.getActionReasonId());
        if (entity.getActionReasonDescription() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getActionReasonDescription());
        }
        // The report photo list is first turned into one string by fromListToString. Only the
        // converter's output is null-checked, so a null list is stored as NULL only if the
        // converter returns null for it.
        final String _tmp = __converters.fromListToString(entity.getReportPhotoPathList());
        if (_tmp == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, _tmp);
        }
        // The clawback reason id, like the action reason id, is widened to long for binding.
        statement.bindLong(9, entity.getClawbackReasonId());
        if (entity.getClawbackReasonDescription() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getClawbackReasonDescription());
        }
        // The waiting start and end times are kept as text, exactly as given. No check here
        // ensures the end comes after the start.
        if (entity.getStartWaitingTime() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getStartWaitingTime());
        }
        if (entity.getEndWaitingTime() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getEndWaitingTime());
        }
        if (entity.getDriverNote() == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.getDriverNote());
        }
        // The goods, pod and cod lists all go through fromPhotoUploadItemList, unlike the report
        // list, which uses fromListToString. Each result lands in its own column, at indexes 14,
        // 15 and 16.
        final String _tmp_1 = __converters.fromPhotoUploadItemList(entity.getGoodsPathList());
        if (_tmp_1 == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, _tmp_1);
        }
        final String _tmp_2 = __converters.fromPhotoUploadItemList(entity.getPodPathList());
        if (_tmp_2 == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, _tmp_2);
        }
        final String _tmp_3 = __converters.fromPhotoUploadItemList(entity.getCodPathList());
        if (_tmp_3 == null) {
          statement.bindNull(16);
        } else {
          statement.bindText(16, _tmp_3);
        }
        if (entity.getRecipientName() == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, entity.getRecipientName());
        }
        // The signature value is bound with bindText into signature_bitmap, so that column holds
        // whatever string the entity carries.
        if (entity.getSignatureBitmap() == null) {
          statement.bindNull(18);
        } else {
          statement.bindText(18, entity.getSignatureBitmap());
        }
        if (entity.getDropOffTime() == null) {
          statement.bindNull(19);
        } else {
          statement.bindText(19, entity.getDropOffTime());
        }
        // getSignedLat and getSignedLng fill the columns named `lat` and `lng`. The readers map
        // those columns back through the same pairing.
        statement.bindDouble(20, entity.getSignedLat());
        statement.bindDouble(21, entity.getSignedLng());
        // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for false. The
        // readers treat any non-zero value as true.
        final int _tmp_4 = entity.isWaitingInputReimbursement() ? 1 : 0;
        statement.bindLong(22, _tmp_4);
        // getPackingFees fills `parking_fees` and getTollFees fills `tolls_fees`. Keep these
        // pairings in mind when matching fields to column names.
        statement.bindDouble(23, entity.getPackingFees());
        statement.bindDouble(24, entity.getTollFees());
        if (entity.getPackingFeesUri() == null) {
          statement.bindNull(25);
        } else {
          statement.bindText(25, entity.getPackingFeesUri());
        }
        if (entity.getTollFeesUri() == null) {
          statement.bindNull(26);
        } else {
          statement.bindText(26, entity.getTollFeesUri());
        }
        // getNeedUpdateClawback maps to `update_by_clawback`, and isFinishBooking maps to
        // `is_last_location_for_auto_depart`.
        final int _tmp_5 = entity.getNeedUpdateClawback() ? 1 : 0;
        statement.bindLong(27, _tmp_5);
        final int _tmp_6 = entity.isFinishBooking() ? 1 : 0;
        statement.bindLong(28, _tmp_6);
        // Index 29 is the last placeholder of the insert. The number of ? marks in the SQL must
        // equal this highest index, or binding fails or leaves a placeholder unset.
        final int _tmp_7 = entity.isSignatureUploadFailed() ? 1 : 0;
        statement.bindLong(29, _tmp_7);
      }
    };
    // Used by update. The adapter binds one entity and runs the statement, and rows not matched by
    // the WHERE clause stay untouched.
    this.__updateAdapterOfLocalLocationData = new EntityDeleteOrUpdateAdapter<LocalLocationData>() {
      @Override
      protected String createQuery() {
        // UPDATE OR ABORT: a constraint violation stops the statement and undoes its changes, and
        // the error reaches the caller through the Completable. The SET list mirrors the insert's
        // column order, so index n means the same column in both statements, and placeholder 30 is
        // the WHERE key. Because `id` is rewritten with the same value it is matched on, the row
        // keeps its key.
        return "UPDATE OR ABORT `local_location_data` SET `id` = ?,`booking_id` = ?,`arrived_lat` = ?,`arrived_lng` = ?,`arrived_at` = ?,`action_reason_id` = ?,`action_reason_description` = ?,`report_photo_path_list` = ?,`clawback_reason_id` = ?,`clawback_reason_description` = ?,`waiting_time_started_at` = ?,`waiting_time_ended_at` = ?,`driver_note` = ?,`goods_path_list` = ?,`pod_path_list` = ?,`cod_path_list` = ?,`recipient_name` = ?,`signature_bitmap` = ?,`drop_off_time` = ?,`lat` = ?,`lng` = ?,`waiting_input_reimbursement` = ?,`parking_fees` = ?,`tolls_fees` = ?,`parking_fees_file_uri` = ?,`toll_fees_file_uri` = ?,`update_by_clawback` = ?,`is_last_location_for_auto_depart` = ?,`is_signature_upload_failed` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final LocalLocationData entity) {
        // Indexes 1 to 29 repeat the insert binding exactly. An edit to one bind method must also
        // be made in the other, or the two statements would write different values into the same
        // columns.
        if (entity.getLocationId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getLocationId());
        }
        if (entity.getBookingId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getBookingId());
        }
        statement.bindDouble(3, entity.getArrivedLat());
        statement.bindDouble(4, entity.getArrivedLng());
        if (entity.getArrivedAt() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getArrivedAt());
        }
        statement.bindLong(6, entity.getActionReasonId());
        if (entity.getActionReasonDescription() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getActionReasonDescription());
        }
        final String _tmp = __converters.fromListToString(entity.getReportPhotoPathList());
        if (_tmp == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, _tmp);
        }
        statement.bindLong(9, entity.getClawbackReasonId());
        if (entity.getClawbackReasonDescription() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getClawbackReasonDescription());
        }
        if (entity.getStartWaitingTime() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getStartWaitingTime());
        }
        if (entity.getEndWaitingTime() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getEndWaitingTime());
        }
        if (entity.getDriverNote() == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.getDriverNote());
        }
        final String _tmp_1 = __converters.fromPhotoUploadItemList(entity.getGoodsPathList());
        if (_tmp_1 == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, _tmp_1);
        }
        final String _tmp_2 = __converters.fromPhotoUploadItemList(entity.getPodPathList());
        if (_tmp_2 == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, _tmp_2);
        }
        final String _tmp_3 = __converters.fromPhotoUploadItemList(entity.getCodPathList());
        if (_tmp_3 == null) {
          statement.bindNull(16);
        } else {
          statement.bindText(16, _tmp_3);
        }
        if (entity.getRecipientName() == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, entity.getRecipientName());
        }
        if (entity.getSignatureBitmap() == null) {
          statement.bindNull(18);
        } else {
          statement.bindText(18, entity.getSignatureBitmap());
        }
        if (entity.getDropOffTime() == null) {
          statement.bindNull(19);
        } else {
          statement.bindText(19, entity.getDropOffTime());
        }
        statement.bindDouble(20, entity.getSignedLat());
        statement.bindDouble(21, entity.getSignedLng());
        final int _tmp_4 = entity.isWaitingInputReimbursement() ? 1 : 0;
        statement.bindLong(22, _tmp_4);
        statement.bindDouble(23, entity.getPackingFees());
        statement.bindDouble(24, entity.getTollFees());
        if (entity.getPackingFeesUri() == null) {
          statement.bindNull(25);
        } else {
          statement.bindText(25, entity.getPackingFeesUri());
        }
        if (entity.getTollFeesUri() == null) {
          statement.bindNull(26);
        } else {
          statement.bindText(26, entity.getTollFeesUri());
        }
        final int _tmp_5 = entity.getNeedUpdateClawback() ? 1 : 0;
        statement.bindLong(27, _tmp_5);
        final int _tmp_6 = entity.isFinishBooking() ? 1 : 0;
        statement.bindLong(28, _tmp_6);
        final int _tmp_7 = entity.isSignatureUploadFailed() ? 1 : 0;
        statement.bindLong(29, _tmp_7);
        // Index 30 binds the location id again for WHERE `id` = ?. If the id is null, SQL's `id =
        // NULL` is never true, so no row is updated and the Completable still completes normally.
        if (entity.getLocationId() == null) {
          statement.bindNull(30);
        } else {
          statement.bindText(30, entity.getLocationId());
        }
      }
    };
  }

  @Override
  public Maybe<Long> insert(final LocalLocationData localLocationData) {
    // The flags ask for a writable connection and a transaction. The lambda runs only on
    // subscription and once per subscription, so subscribing twice inserts twice. The emitted
    // value is the rowid that insertAndReturnId reports for the written row.
    return RxRoom.createMaybe(__db, false, true, _connection -> {
      return __insertAdapterOfLocalLocationData.insertAndReturnId(_connection, localLocationData);
    });
  }

  // Runs the update in a transaction on a writable connection. The affected-row count from handle
  // is discarded, so the Completable does not show whether any row matched.
  @Override
  public Completable update(final LocalLocationData localLocationData) {
    return RxRoom.createCompletable(__db, false, true, _connection -> {
      __updateAdapterOfLocalLocationData.handle(_connection, localLocationData);
      // Unit.INSTANCE gives the lambda a non-null value to return. The Completable ignores it and
      // only signals completion or error.
      return Unit.INSTANCE;
    });
  }

  // Reads every row with no ORDER BY, so the list order is whatever SQLite returns. The result is
  // never null: an empty table yields an empty list, which the Maybe emits as a value instead of
  // completing empty.
  @Override
  public Maybe<List<LocalLocationData>> getAllLocation() {
    final String _sql = "SELECT  * FROM local_location_data";
    // true and false request a read-only connection with no transaction around the query.
    return RxRoom.createMaybe(__db, true, false, _connection -> {
      // The statement is prepared inside the lambda, so it belongs to the connection for this run.
      // The finally block closes it even if a column lookup or conversion throws.
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are looked up by name once, before the loop, not per row.
        // getColumnIndexOrThrow throws if SELECT * returns no column of that name, so renaming a
        // table column without updating these lookups fails at query time.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfBookingId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "booking_id");
        final int _columnIndexOfArrivedLat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "arrived_lat");
        final int _columnIndexOfArrivedLng = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "arrived_lng");
        final int _columnIndexOfArrivedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "arrived_at");
        final int _columnIndexOfActionReasonId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "action_reason_id");
        final int _columnIndexOfActionReasonDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "action_reason_description");
        final int _columnIndexOfReportPhotoPathList = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "report_photo_path_list");
        final int _columnIndexOfClawbackReasonId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clawback_reason_id");
        final int _columnIndexOfClawbackReasonDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clawback_reason_description");
        final int _columnIndexOfStartWaitingTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "waiting_time_started_at");
        final int _columnIndexOfEndWaitingTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "waiting_time_ended_at");
        final int _columnIndexOfDriverNote = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "driver_note");
        final int _columnIndexOfGoodsPathList = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "goods_path_list");
        final int _columnIndexOfPodPathList = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pod_path_list");
        final int _columnIndexOfCodPathList = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cod_path_list");
        final int _columnIndexOfRecipientName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "recipient_name");
        final int _columnIndexOfSignatureBitmap = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "signature_bitmap");
        final int _columnIndexOfDropOffTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "drop_off_time");
        // The `lat` and `lng` columns fill the signed coordinates, and `parking_fees` and
        // `tolls_fees` below fill the packing and toll fees, matching the pairing used when
        // binding.
        final int _columnIndexOfSignedLat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lat");
        final int _columnIndexOfSignedLng = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lng");
        final int _columnIndexOfWaitingInputReimbursement = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "waiting_input_reimbursement");
        final int _columnIndexOfPackingFees = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parking_fees");
        final int _columnIndexOfTollFees = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tolls_fees");
        final int _columnIndexOfPackingFeesUri = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parking_fees_file_uri");
        final int _columnIndexOfTollFeesUri = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "toll_fees_file_uri");
        final int _columnIndexOfNeedUpdateClawback = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "update_by_clawback");
        final int _columnIndexOfFinishBooking = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_last_location_for_auto_depart");
        final int _columnIndexOfSignatureUploadFailed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_signature_upload_failed");
        final List<LocalLocationData> _result = new ArrayList<LocalLocationData>();
        // step() advances one row and returns false after the last, so the loop runs once per row
        // and not at all for an empty table.
        while (_stmt.step()) {
          final LocalLocationData _item;
          final String _tmpLocationId;
          // Each text column is checked with isNull before getText, so SQL NULL becomes Java null.
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpLocationId = null;
          } else {
            _tmpLocationId = _stmt.getText(_columnIndexOfId);
          }
          final String _tmpBookingId;
          if (_stmt.isNull(_columnIndexOfBookingId)) {
            _tmpBookingId = null;
          } else {
            _tmpBookingId = _stmt.getText(_columnIndexOfBookingId);
          }
          final double _tmpArrivedLat;
          // getDouble is read without a null check. SQLite converts NULL to 0.0 for this call, so
          // a NULL coordinate comes back as 0.0.
          _tmpArrivedLat = _stmt.getDouble(_columnIndexOfArrivedLat);
          final double _tmpArrivedLng;
          _tmpArrivedLng = _stmt.getDouble(_columnIndexOfArrivedLng);
          final String _tmpArrivedAt;
          if (_stmt.isNull(_columnIndexOfArrivedAt)) {
            _tmpArrivedAt = null;
          } else {
            _tmpArrivedAt = _stmt.getText(_columnIndexOfArrivedAt);
          }
          final int _tmpActionReasonId;
          // The stored 64-bit value is narrowed to int, keeping only its low 32 bits. For example,
          // 4294967301 (2^32 + 5) reads back as 5, and NULL reads as 0.
          _tmpActionReasonId = (int) (_stmt.getLong(_columnIndexOfActionReasonId));
          final String _tmpActionReasonDescription;
          if (_stmt.isNull(_columnIndexOfActionReasonDescription)) {
            _tmpActionReasonDescription = null;
          } else {
            _tmpActionReasonDescription = _stmt.getText(_columnIndexOfActionReasonDescription);
          }
          final String _tmpReportPhotoPathList;
          if (_stmt.isNull(_columnIndexOfReportPhotoPathList)) {
            _tmpReportPhotoPathList = null;
          } else {
            _tmpReportPhotoPathList = _stmt.getText(_columnIndexOfReportPhotoPathList);
          }
          // The raw text, possibly null, goes straight to toList. The converter decides whether a
          // NULL column yields null or an empty list.
          final List<String> _tmpReportPhotoPathList_1 = __converters.toList(_tmpReportPhotoPathList);
          final int _tmpClawbackReasonId;
          _tmpClawbackReasonId = (int) (_stmt.getLong(_columnIndexOfClawbackReasonId));
          final String _tmpClawbackReasonDescription;
          if (_stmt.isNull(_columnIndexOfClawbackReasonDescription)) {
            _tmpClawbackReasonDescription = null;
          } else {
            _tmpClawbackReasonDescription = _stmt.getText(_columnIndexOfClawbackReasonDescription);
          }
          final String _tmpStartWaitingTime;
          if (_stmt.isNull(_columnIndexOfStartWaitingTime)) {
            _tmpStartWaitingTime = null;
          } else {
            _tmpStartWaitingTime = _stmt.getText(_columnIndexOfStartWaitingTime);
          }
          final String _tmpEndWaitingTime;
          if (_stmt.isNull(_columnIndexOfEndWaitingTime)) {
            _tmpEndWaitingTime = null;
          } else {
            _tmpEndWaitingTime = _stmt.getText(_columnIndexOfEndWaitingTime);
          }
          final String _tmpDriverNote;
          if (_stmt.isNull(_columnIndexOfDriverNote)) {
            _tmpDriverNote = null;
          } else {
            _tmpDriverNote = _stmt.getText(_columnIndexOfDriverNote);
          }
          final String _tmpGoodsPathList;
          if (_stmt.isNull(_columnIndexOfGoodsPathList)) {
            _tmpGoodsPathList = null;
          } else {
            _tmpGoodsPathList = _stmt.getText(_columnIndexOfGoodsPathList);
          }
          // The goods, pod and cod columns are decoded with toPhotoUploadItemList, the counterpart
          // of fromPhotoUploadItemList used when binding them.
          final List<PhotoUploadItem> _tmpGoodsPathList_1 = __converters.toPhotoUploadItemList(_tmpGoodsPathList);
          final String _tmpPodPathList;
          if (_stmt.isNull(_columnIndexOfPodPathList)) {
            _tmpPodPathList = null;
          } else {
            _tmpPodPathList = _stmt.getText(_columnIndexOfPodPathList);
          }
          final List<PhotoUploadItem> _tmpPodPathList_1 = __converters.toPhotoUploadItemList(_tmpPodPathList);
          final String _tmpCodPathList;
          if (_stmt.isNull(_columnIndexOfCodPathList)) {
            _tmpCodPathList = null;
          } else {
            _tmpCodPathList = _stmt.getText(_columnIndexOfCodPathList);
          }
          final List<PhotoUploadItem> _tmpCodPathList_1 = __converters.toPhotoUploadItemList(_tmpCodPathList);
          final String _tmpRecipientName;
          if (_stmt.isNull(_columnIndexOfRecipientName)) {
            _tmpRecipientName = null;
          } else {
            _tmpRecipientName = _stmt.getText(_columnIndexOfRecipientName);
          }
          final String _tmpSignatureBitmap;
          if (_stmt.isNull(_columnIndexOfSignatureBitmap)) {
            _tmpSignatureBitmap = null;
          } else {
            _tmpSignatureBitmap = _stmt.getText(_columnIndexOfSignatureBitmap);
          }
          final String _tmpDropOffTime;
          if (_stmt.isNull(_columnIndexOfDropOffTime)) {
            _tmpDropOffTime = null;
          } else {
            _tmpDropOffTime = _stmt.getText(_columnIndexOfDropOffTime);
          }
          final double _tmpSignedLat;
          _tmpSignedLat = _stmt.getDouble(_columnIndexOfSignedLat);
          final double _tmpSignedLng;
          _tmpSignedLng = _stmt.getDouble(_columnIndexOfSignedLng);
          // Each flag is read as an integer and compared with 0. A stored 1 gives true, 0 or NULL
          // gives false, and any other non-zero number, such as 2, also gives true.
          final boolean _tmpWaitingInputReimbursement;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfWaitingInputReimbursement));
          _tmpWaitingInputReimbursement = _tmp != 0;
          final double _tmpPackingFees;
          _tmpPackingFees = _stmt.getDouble(_columnIndexOfPackingFees);
          final double _tmpTollFees;
          _tmpTollFees = _stmt.getDouble(_columnIndexOfTollFees);
          final String _tmpPackingFeesUri;
          if (_stmt.isNull(_columnIndexOfPackingFeesUri)) {
            _tmpPackingFeesUri = null;
          } else {
            _tmpPackingFeesUri = _stmt.getText(_columnIndexOfPackingFeesUri);
          }
          final String _tmpTollFeesUri;
          if (_stmt.isNull(_columnIndexOfTollFeesUri)) {
            _tmpTollFeesUri = null;
          } else {
            _tmpTollFeesUri = _stmt.getText(_columnIndexOfTollFeesUri);
          }
          final boolean _tmpNeedUpdateClawback;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfNeedUpdateClawback));
          _tmpNeedUpdateClawback = _tmp_1 != 0;
          final boolean _tmpFinishBooking;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfFinishBooking));
          _tmpFinishBooking = _tmp_2 != 0;
          final boolean _tmpIsSignatureUploadFailed;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfSignatureUploadFailed));
          _tmpIsSignatureUploadFailed = _tmp_3 != 0;
          // Arguments are passed by position in table-column order, so the LocalLocationData
          // constructor must take its parameters in exactly this order. Same-typed neighbours,
          // such as the many String fields, would swap silently if that order changed.
          _item = new LocalLocationData(_tmpLocationId,_tmpBookingId,_tmpArrivedLat,_tmpArrivedLng,_tmpArrivedAt,_tmpActionReasonId,_tmpActionReasonDescription,_tmpReportPhotoPathList_1,_tmpClawbackReasonId,_tmpClawbackReasonDescription,_tmpStartWaitingTime,_tmpEndWaitingTime,_tmpDriverNote,_tmpGoodsPathList_1,_tmpPodPathList_1,_tmpCodPathList_1,_tmpRecipientName,_tmpSignatureBitmap,_tmpDropOffTime,_tmpSignedLat,_tmpSignedLng,_tmpWaitingInputReimbursement,_tmpPackingFees,_tmpTollFees,_tmpPackingFeesUri,_tmpTollFeesUri,_tmpNeedUpdateClawback,_tmpFinishBooking,_tmpIsSignatureUploadFailed);
          _result.add(_item);
        }
        // A new ArrayList is built for each run, so separate subscriptions never share one list.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Uses the same row mapping as getAllLocation, limited to rows whose booking_id equals the
  // argument. A booking with no rows yields an empty list, emitted as a value. A null bookingId
  // binds NULL, and since `booking_id = NULL` matches nothing in SQL, rows whose booking_id is
  // NULL are not returned either.
  @Override
  public Maybe<List<LocalLocationData>> getLocationsOfBooking(final String bookingId) {
    final String _sql = "SELECT * FROM local_location_data WHERE booking_id = ?";
    return RxRoom.createMaybe(__db, true, false, _connection -> {
      // Each run prepares its own statement and closes it in the finally block, so no statement is
      // kept between calls.
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // _argIndex starts at 1 because this query has a single placeholder.
        int _argIndex = 1;
        if (bookingId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, bookingId);
        }
        // The column indexes come from the statement's result columns, so the binding above does
        // not affect them.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfBookingId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "booking_id");
        final int _columnIndexOfArrivedLat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "arrived_lat");
        final int _columnIndexOfArrivedLng = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "arrived_lng");
        final int _columnIndexOfArrivedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "arrived_at");
        final int _columnIndexOfActionReasonId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "action_reason_id");
        final int _columnIndexOfActionReasonDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "action_reason_description");
        final int _columnIndexOfReportPhotoPathList = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "report_photo_path_list");
        final int _columnIndexOfClawbackReasonId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clawback_reason_id");
        final int _columnIndexOfClawbackReasonDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clawback_reason_description");
        final int _columnIndexOfStartWaitingTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "waiting_time_started_at");
        final int _columnIndexOfEndWaitingTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "waiting_time_ended_at");
        final int _columnIndexOfDriverNote = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "driver_note");
        final int _columnIndexOfGoodsPathList = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "goods_path_list");
        final int _columnIndexOfPodPathList = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pod_path_list");
        final int _columnIndexOfCodPathList = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cod_path_list");
        final int _columnIndexOfRecipientName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "recipient_name");
        final int _columnIndexOfSignatureBitmap = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "signature_bitmap");
        final int _columnIndexOfDropOffTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "drop_off_time");
        final int _columnIndexOfSignedLat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lat");
        final int _columnIndexOfSignedLng = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lng");
        final int _columnIndexOfWaitingInputReimbursement = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "waiting_input_reimbursement");
        final int _columnIndexOfPackingFees = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parking_fees");
        final int _columnIndexOfTollFees = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tolls_fees");
        final int _columnIndexOfPackingFeesUri = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parking_fees_file_uri");
        final int _columnIndexOfTollFeesUri = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "toll_fees_file_uri");
        final int _columnIndexOfNeedUpdateClawback = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "update_by_clawback");
        final int _columnIndexOfFinishBooking = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_last_location_for_auto_depart");
        final int _columnIndexOfSignatureUploadFailed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_signature_upload_failed");
        final List<LocalLocationData> _result = new ArrayList<LocalLocationData>();
        // One LocalLocationData is appended per matching row, and the conversion steps below match
        // getAllLocation field for field.
        while (_stmt.step()) {
          final LocalLocationData _item;
          final String _tmpLocationId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpLocationId = null;
          } else {
            _tmpLocationId = _stmt.getText(_columnIndexOfId);
          }
          final String _tmpBookingId;
          if (_stmt.isNull(_columnIndexOfBookingId)) {
            _tmpBookingId = null;
          } else {
            _tmpBookingId = _stmt.getText(_columnIndexOfBookingId);
          }
          final double _tmpArrivedLat;
          _tmpArrivedLat = _stmt.getDouble(_columnIndexOfArrivedLat);
          final double _tmpArrivedLng;
          _tmpArrivedLng = _stmt.getDouble(_columnIndexOfArrivedLng);
          final String _tmpArrivedAt;
          if (_stmt.isNull(_columnIndexOfArrivedAt)) {
            _tmpArrivedAt = null;
          } else {
            _tmpArrivedAt = _stmt.getText(_columnIndexOfArrivedAt);
          }
          final int _tmpActionReasonId;
          _tmpActionReasonId = (int) (_stmt.getLong(_columnIndexOfActionReasonId));
          final String _tmpActionReasonDescription;
          if (_stmt.isNull(_columnIndexOfActionReasonDescription)) {
            _tmpActionReasonDescription = null;
          } else {
            _tmpActionReasonDescription = _stmt.getText(_columnIndexOfActionReasonDescription);
          }
          final String _tmpReportPhotoPathList;
          if (_stmt.isNull(_columnIndexOfReportPhotoPathList)) {
            _tmpReportPhotoPathList = null;
          } else {
            _tmpReportPhotoPathList = _stmt.getText(_columnIndexOfReportPhotoPathList);
          }
          // If the converter throws for any row, the whole query ends. The statement is still
          // closed, and the Maybe reports the error instead of a partial list.
          final List<String> _tmpReportPhotoPathList_1 = __converters.toList(_tmpReportPhotoPathList);
          final int _tmpClawbackReasonId;
          _tmpClawbackReasonId = (int) (_stmt.getLong(_columnIndexOfClawbackReasonId));
          final String _tmpClawbackReasonDescription;
          if (_stmt.isNull(_columnIndexOfClawbackReasonDescription)) {
            _tmpClawbackReasonDescription = null;
          } else {
            _tmpClawbackReasonDescription = _stmt.getText(_columnIndexOfClawbackReasonDescription);
          }
          final String _tmpStartWaitingTime;
          if (_stmt.isNull(_columnIndexOfStartWaitingTime)) {
            _tmpStartWaitingTime = null;
          } else {
            _tmpStartWaitingTime = _stmt.getText(_columnIndexOfStartWaitingTime);
          }
          final String _tmpEndWaitingTime;
          if (_stmt.isNull(_columnIndexOfEndWaitingTime)) {
            _tmpEndWaitingTime = null;
          } else {
            _tmpEndWaitingTime = _stmt.getText(_columnIndexOfEndWaitingTime);
          }
          final String _tmpDriverNote;
          if (_stmt.isNull(_columnIndexOfDriverNote)) {
            _tmpDriverNote = null;
          } else {
            _tmpDriverNote = _stmt.getText(_columnIndexOfDriverNote);
          }
          final String _tmpGoodsPathList;
          if (_stmt.isNull(_columnIndexOfGoodsPathList)) {
            _tmpGoodsPathList = null;
          } else {
            _tmpGoodsPathList = _stmt.getText(_columnIndexOfGoodsPathList);
          }
          final List<PhotoUploadItem> _tmpGoodsPathList_1 = __converters.toPhotoUploadItemList(_tmpGoodsPathList);
          final String _tmpPodPathList;
          if (_stmt.isNull(_columnIndexOfPodPathList)) {
            _tmpPodPathList = null;
          } else {
            _tmpPodPathList = _stmt.getText(_columnIndexOfPodPathList);
          }
          final List<PhotoUploadItem> _tmpPodPathList_1 = __converters.toPhotoUploadItemList(_tmpPodPathList);
          final String _tmpCodPathList;
          if (_stmt.isNull(_columnIndexOfCodPathList)) {
            _tmpCodPathList = null;
          } else {
            _tmpCodPathList = _stmt.getText(_columnIndexOfCodPathList);
          }
          final List<PhotoUploadItem> _tmpCodPathList_1 = __converters.toPhotoUploadItemList(_tmpCodPathList);
          final String _tmpRecipientName;
          if (_stmt.isNull(_columnIndexOfRecipientName)) {
            _tmpRecipientName = null;
          } else {
            _tmpRecipientName = _stmt.getText(_columnIndexOfRecipientName);
          }
          final String _tmpSignatureBitmap;
          if (_stmt.isNull(_columnIndexOfSignatureBitmap)) {
            _tmpSignatureBitmap = null;
          } else {
            _tmpSignatureBitmap = _stmt.getText(_columnIndexOfSignatureBitmap);
          }
          final String _tmpDropOffTime;
          if (_stmt.isNull(_columnIndexOfDropOffTime)) {
            _tmpDropOffTime = null;
          } else {
            _tmpDropOffTime = _stmt.getText(_columnIndexOfDropOffTime);
          }
          final double _tmpSignedLat;
          _tmpSignedLat = _stmt.getDouble(_columnIndexOfSignedLat);
          final double _tmpSignedLng;
          _tmpSignedLng = _stmt.getDouble(_columnIndexOfSignedLng);
          final boolean _tmpWaitingInputReimbursement;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfWaitingInputReimbursement));
          _tmpWaitingInputReimbursement = _tmp != 0;
          final double _tmpPackingFees;
          _tmpPackingFees = _stmt.getDouble(_columnIndexOfPackingFees);
          final double _tmpTollFees;
          _tmpTollFees = _stmt.getDouble(_columnIndexOfTollFees);
          final String _tmpPackingFeesUri;
          if (_stmt.isNull(_columnIndexOfPackingFeesUri)) {
            _tmpPackingFeesUri = null;
          } else {
            _tmpPackingFeesUri = _stmt.getText(_columnIndexOfPackingFeesUri);
          }
          final String _tmpTollFeesUri;
          if (_stmt.isNull(_columnIndexOfTollFeesUri)) {
            _tmpTollFeesUri = null;
          } else {
            _tmpTollFeesUri = _stmt.getText(_columnIndexOfTollFeesUri);
          }
          final boolean _tmpNeedUpdateClawback;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfNeedUpdateClawback));
          _tmpNeedUpdateClawback = _tmp_1 != 0;
          final boolean _tmpFinishBooking;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfFinishBooking));
          _tmpFinishBooking = _tmp_2 != 0;
          final boolean _tmpIsSignatureUploadFailed;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfSignatureUploadFailed));
          _tmpIsSignatureUploadFailed = _tmp_3 != 0;
          // Rows are added in the order step() produces them. With no ORDER BY, the query does not
          // fix that order.
          _item = new LocalLocationData(_tmpLocationId,_tmpBookingId,_tmpArrivedLat,_tmpArrivedLng,_tmpArrivedAt,_tmpActionReasonId,_tmpActionReasonDescription,_tmpReportPhotoPathList_1,_tmpClawbackReasonId,_tmpClawbackReasonDescription,_tmpStartWaitingTime,_tmpEndWaitingTime,_tmpDriverNote,_tmpGoodsPathList_1,_tmpPodPathList_1,_tmpCodPathList_1,_tmpRecipientName,_tmpSignatureBitmap,_tmpDropOffTime,_tmpSignedLat,_tmpSignedLng,_tmpWaitingInputReimbursement,_tmpPackingFees,_tmpTollFees,_tmpPackingFeesUri,_tmpTollFeesUri,_tmpNeedUpdateClawback,_tmpFinishBooking,_tmpIsSignatureUploadFailed);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Looks up one location by id, read-only and outside a transaction. When no row matches, _result
  // is null and the Maybe completes empty instead of emitting, so subscribers must handle
  // completion without a value. A null locationId never matches and gives the same empty
  // completion.
  @Override
  public Maybe<LocalLocationData> getLocation(final String locationId) {
    // LIMIT 1 stops after the first match. If several rows shared an id, the query does not fix
    // which one comes back.
    final String _sql = "SELECT * FROM local_location_data WHERE id=? LIMIT 1";
    return RxRoom.createMaybe(__db, true, false, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (locationId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, locationId);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfBookingId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "booking_id");
        final int _columnIndexOfArrivedLat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "arrived_lat");
        final int _columnIndexOfArrivedLng = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "arrived_lng");
        final int _columnIndexOfArrivedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "arrived_at");
        final int _columnIndexOfActionReasonId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "action_reason_id");
        final int _columnIndexOfActionReasonDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "action_reason_description");
        final int _columnIndexOfReportPhotoPathList = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "report_photo_path_list");
        final int _columnIndexOfClawbackReasonId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clawback_reason_id");
        final int _columnIndexOfClawbackReasonDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clawback_reason_description");
        final int _columnIndexOfStartWaitingTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "waiting_time_started_at");
        final int _columnIndexOfEndWaitingTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "waiting_time_ended_at");
        final int _columnIndexOfDriverNote = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "driver_note");
        final int _columnIndexOfGoodsPathList = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "goods_path_list");
        final int _columnIndexOfPodPathList = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pod_path_list");
        final int _columnIndexOfCodPathList = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cod_path_list");
        final int _columnIndexOfRecipientName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "recipient_name");
        final int _columnIndexOfSignatureBitmap = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "signature_bitmap");
        final int _columnIndexOfDropOffTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "drop_off_time");
        final int _columnIndexOfSignedLat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lat");
        final int _columnIndexOfSignedLng = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lng");
        final int _columnIndexOfWaitingInputReimbursement = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "waiting_input_reimbursement");
        final int _columnIndexOfPackingFees = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parking_fees");
        final int _columnIndexOfTollFees = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tolls_fees");
        final int _columnIndexOfPackingFeesUri = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parking_fees_file_uri");
        final int _columnIndexOfTollFeesUri = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "toll_fees_file_uri");
        final int _columnIndexOfNeedUpdateClawback = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "update_by_clawback");
        final int _columnIndexOfFinishBooking = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_last_location_for_auto_depart");
        final int _columnIndexOfSignatureUploadFailed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_signature_upload_failed");
        final LocalLocationData _result;
        // A single step() replaces the loop: true means a row is ready to map, and false means
        // nothing matched.
        if (_stmt.step()) {
          final String _tmpLocationId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpLocationId = null;
          } else {
            _tmpLocationId = _stmt.getText(_columnIndexOfId);
          }
          final String _tmpBookingId;
          if (_stmt.isNull(_columnIndexOfBookingId)) {
            _tmpBookingId = null;
          } else {
            _tmpBookingId = _stmt.getText(_columnIndexOfBookingId);
          }
          final double _tmpArrivedLat;
          _tmpArrivedLat = _stmt.getDouble(_columnIndexOfArrivedLat);
          final double _tmpArrivedLng;
          _tmpArrivedLng = _stmt.getDouble(_columnIndexOfArrivedLng);
          final String _tmpArrivedAt;
          if (_stmt.isNull(_columnIndexOfArrivedAt)) {
            _tmpArrivedAt = null;
          } else {
            _tmpArrivedAt = _stmt.getText(_columnIndexOfArrivedAt);
          }
          final int _tmpActionReasonId;
          _tmpActionReasonId = (int) (_stmt.getLong(_columnIndexOfActionReasonId));
          final String _tmpActionReasonDescription;
          if (_stmt.isNull(_columnIndexOfActionReasonDescription)) {
            _tmpActionReasonDescription = null;
          } else {
            _tmpActionReasonDescription = _stmt.getText(_columnIndexOfActionReasonDescription);
          }
          final String _tmpReportPhotoPathList;
          if (_stmt.isNull(_columnIndexOfReportPhotoPathList)) {
            _tmpReportPhotoPathList = null;
          } else {
            _tmpReportPhotoPathList = _stmt.getText(_columnIndexOfReportPhotoPathList);
          }
          // The report path list is converted the same way as in the list readers. Only the
          // single-row structure around it differs.
          final List<String> _tmpReportPhotoPathList_1 = __converters.toList(_tmpReportPhotoPathList);
          final int _tmpClawbackReasonId;
          _tmpClawbackReasonId = (int) (_stmt.getLong(_columnIndexOfClawbackReasonId));
          final String _tmpClawbackReasonDescription;
          if (_stmt.isNull(_columnIndexOfClawbackReasonDescription)) {
            _tmpClawbackReasonDescription = null;
          } else {
            _tmpClawbackReasonDescription = _stmt.getText(_columnIndexOfClawbackReasonDescription);
          }
          final String _tmpStartWaitingTime;
          if (_stmt.isNull(_columnIndexOfStartWaitingTime)) {
            _tmpStartWaitingTime = null;
          } else {
            _tmpStartWaitingTime = _stmt.getText(_columnIndexOfStartWaitingTime);
          }
          final String _tmpEndWaitingTime;
          if (_stmt.isNull(_columnIndexOfEndWaitingTime)) {
            _tmpEndWaitingTime = null;
          } else {
            _tmpEndWaitingTime = _stmt.getText(_columnIndexOfEndWaitingTime);
          }
          final String _tmpDriverNote;
          if (_stmt.isNull(_columnIndexOfDriverNote)) {
            _tmpDriverNote = null;
          } else {
            _tmpDriverNote = _stmt.getText(_columnIndexOfDriverNote);
          }
          final String _tmpGoodsPathList;
          if (_stmt.isNull(_columnIndexOfGoodsPathList)) {
            _tmpGoodsPathList = null;
          } else {
            _tmpGoodsPathList = _stmt.getText(_columnIndexOfGoodsPathList);
          }
          final List<PhotoUploadItem> _tmpGoodsPathList_1 = __converters.toPhotoUploadItemList(_tmpGoodsPathList);
          final String _tmpPodPathList;
          if (_stmt.isNull(_columnIndexOfPodPathList)) {
            _tmpPodPathList = null;
          } else {
            _tmpPodPathList = _stmt.getText(_columnIndexOfPodPathList);
          }
          final List<PhotoUploadItem> _tmpPodPathList_1 = __converters.toPhotoUploadItemList(_tmpPodPathList);
          final String _tmpCodPathList;
          if (_stmt.isNull(_columnIndexOfCodPathList)) {
            _tmpCodPathList = null;
          } else {
            _tmpCodPathList = _stmt.getText(_columnIndexOfCodPathList);
          }
          final List<PhotoUploadItem> _tmpCodPathList_1 = __converters.toPhotoUploadItemList(_tmpCodPathList);
          final String _tmpRecipientName;
          if (_stmt.isNull(_columnIndexOfRecipientName)) {
            _tmpRecipientName = null;
          } else {
            _tmpRecipientName = _stmt.getText(_columnIndexOfRecipientName);
          }
          final String _tmpSignatureBitmap;
          if (_stmt.isNull(_columnIndexOfSignatureBitmap)) {
            _tmpSignatureBitmap = null;
          } else {
            _tmpSignatureBitmap = _stmt.getText(_columnIndexOfSignatureBitmap);
          }
          final String _tmpDropOffTime;
          if (_stmt.isNull(_columnIndexOfDropOffTime)) {
            _tmpDropOffTime = null;
          } else {
            _tmpDropOffTime = _stmt.getText(_columnIndexOfDropOffTime);
          }
          final double _tmpSignedLat;
          _tmpSignedLat = _stmt.getDouble(_columnIndexOfSignedLat);
          final double _tmpSignedLng;
          _tmpSignedLng = _stmt.getDouble(_columnIndexOfSignedLng);
          final boolean _tmpWaitingInputReimbursement;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfWaitingInputReimbursement));
          _tmpWaitingInputReimbursement = _tmp != 0;
          final double _tmpPackingFees;
          _tmpPackingFees = _stmt.getDouble(_columnIndexOfPackingFees);
          final double _tmpTollFees;
          _tmpTollFees = _stmt.getDouble(_columnIndexOfTollFees);
          final String _tmpPackingFeesUri;
          if (_stmt.isNull(_columnIndexOfPackingFeesUri)) {
            _tmpPackingFeesUri = null;
          } else {
            _tmpPackingFeesUri = _stmt.getText(_columnIndexOfPackingFeesUri);
          }
          final String _tmpTollFeesUri;
          if (_stmt.isNull(_columnIndexOfTollFeesUri)) {
            _tmpTollFeesUri = null;
          } else {
            _tmpTollFeesUri = _stmt.getText(_columnIndexOfTollFeesUri);
          }
          final boolean _tmpNeedUpdateClawback;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfNeedUpdateClawback));
          _tmpNeedUpdateClawback = _tmp_1 != 0;
          final boolean _tmpFinishBooking;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfFinishBooking));
          _tmpFinishBooking = _tmp_2 != 0;
          final boolean _tmpIsSignatureUploadFailed;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfSignatureUploadFailed));
          _tmpIsSignatureUploadFailed = _tmp_3 != 0;
          // The mapped row becomes the only result. No further step() is made, so at most one row
          // is read before the statement closes.
          _result = new LocalLocationData(_tmpLocationId,_tmpBookingId,_tmpArrivedLat,_tmpArrivedLng,_tmpArrivedAt,_tmpActionReasonId,_tmpActionReasonDescription,_tmpReportPhotoPathList_1,_tmpClawbackReasonId,_tmpClawbackReasonDescription,_tmpStartWaitingTime,_tmpEndWaitingTime,_tmpDriverNote,_tmpGoodsPathList_1,_tmpPodPathList_1,_tmpCodPathList_1,_tmpRecipientName,_tmpSignatureBitmap,_tmpDropOffTime,_tmpSignedLat,_tmpSignedLng,_tmpWaitingInputReimbursement,_tmpPackingFees,_tmpTollFees,_tmpPackingFeesUri,_tmpTollFeesUri,_tmpNeedUpdateClawback,_tmpFinishBooking,_tmpIsSignatureUploadFailed);
        } else {
          // This null is what makes the Maybe complete empty.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns a Flow that runs the same single-row query when collected, and again whenever
  // local_location_data changes, for example after insert, update or either delete in this class.
  // Each run emits the current row, or null when none matches, so a deleted location appears as a
  // null emission and the Flow keeps going. A write to any row, even one with another id, triggers
  // a re-run, so collectors may receive an unchanged value again.
  @Override
  public Flow<LocalLocationData> observeLocation(final String locationId) {
    final String _sql = "SELECT * FROM local_location_data WHERE id=? LIMIT 1";
    // false means no transaction wraps each run. Only writes to the tables named in this array
    // cause the query to re-run.
    return FlowUtil.createFlow(__db, false, new String[] {"local_location_data"}, _connection -> {
      // The statement is prepared and closed within each re-run, so none outlives a single
      // emission.
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (locationId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, locationId);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfBookingId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "booking_id");
        final int _columnIndexOfArrivedLat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "arrived_lat");
        final int _columnIndexOfArrivedLng = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "arrived_lng");
        final int _columnIndexOfArrivedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "arrived_at");
        final int _columnIndexOfActionReasonId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "action_reason_id");
        final int _columnIndexOfActionReasonDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "action_reason_description");
        final int _columnIndexOfReportPhotoPathList = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "report_photo_path_list");
        final int _columnIndexOfClawbackReasonId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clawback_reason_id");
        final int _columnIndexOfClawbackReasonDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clawback_reason_description");
        final int _columnIndexOfStartWaitingTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "waiting_time_started_at");
        final int _columnIndexOfEndWaitingTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "waiting_time_ended_at");
        final int _columnIndexOfDriverNote = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "driver_note");
        final int _columnIndexOfGoodsPathList = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "goods_path_list");
        final int _columnIndexOfPodPathList = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pod_path_list");
        final int _columnIndexOfCodPathList = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cod_path_list");
        final int _columnIndexOfRecipientName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "recipient_name");
        final int _columnIndexOfSignatureBitmap = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "signature_bitmap");
        final int _columnIndexOfDropOffTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "drop_off_time");
        final int _columnIndexOfSignedLat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lat");
        final int _columnIndexOfSignedLng = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lng");
        final int _columnIndexOfWaitingInputReimbursement = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "waiting_input_reimbursement");
        final int _columnIndexOfPackingFees = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parking_fees");
        final int _columnIndexOfTollFees = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tolls_fees");
        final int _columnIndexOfPackingFeesUri = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parking_fees_file_uri");
        final int _columnIndexOfTollFeesUri = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "toll_fees_file_uri");
        final int _columnIndexOfNeedUpdateClawback = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "update_by_clawback");
        final int _columnIndexOfFinishBooking = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_last_location_for_auto_depart");
        final int _columnIndexOfSignatureUploadFailed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_signature_upload_failed");
        final LocalLocationData _result;
        // Uses the same single-row mapping as getLocation, repeated on every re-run.
        if (_stmt.step()) {
          final String _tmpLocationId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpLocationId = null;
          } else {
            _tmpLocationId = _stmt.getText(_columnIndexOfId);
          }
          final String _tmpBookingId;
          if (_stmt.isNull(_columnIndexOfBookingId)) {
            _tmpBookingId = null;
          } else {
            _tmpBookingId = _stmt.getText(_columnIndexOfBookingId);
          }
          final double _tmpArrivedLat;
          _tmpArrivedLat = _stmt.getDouble(_columnIndexOfArrivedLat);
          final double _tmpArrivedLng;
          _tmpArrivedLng = _stmt.getDouble(_columnIndexOfArrivedLng);
          final String _tmpArrivedAt;
          if (_stmt.isNull(_columnIndexOfArrivedAt)) {
            _tmpArrivedAt = null;
          } else {
            _tmpArrivedAt = _stmt.getText(_columnIndexOfArrivedAt);
          }
          final int _tmpActionReasonId;
          _tmpActionReasonId = (int) (_stmt.getLong(_columnIndexOfActionReasonId));
          final String _tmpActionReasonDescription;
          if (_stmt.isNull(_columnIndexOfActionReasonDescription)) {
            _tmpActionReasonDescription = null;
          } else {
            _tmpActionReasonDescription = _stmt.getText(_columnIndexOfActionReasonDescription);
          }
          final String _tmpReportPhotoPathList;
          if (_stmt.isNull(_columnIndexOfReportPhotoPathList)) {
            _tmpReportPhotoPathList = null;
          } else {
            _tmpReportPhotoPathList = _stmt.getText(_columnIndexOfReportPhotoPathList);
          }
          final List<String> _tmpReportPhotoPathList_1 = __converters.toList(_tmpReportPhotoPathList);
          final int _tmpClawbackReasonId;
          _tmpClawbackReasonId = (int) (_stmt.getLong(_columnIndexOfClawbackReasonId));
          final String _tmpClawbackReasonDescription;
          if (_stmt.isNull(_columnIndexOfClawbackReasonDescription)) {
            _tmpClawbackReasonDescription = null;
          } else {
            _tmpClawbackReasonDescription = _stmt.getText(_columnIndexOfClawbackReasonDescription);
          }
          final String _tmpStartWaitingTime;
          if (_stmt.isNull(_columnIndexOfStartWaitingTime)) {
            _tmpStartWaitingTime = null;
          } else {
            _tmpStartWaitingTime = _stmt.getText(_columnIndexOfStartWaitingTime);
          }
          final String _tmpEndWaitingTime;
          if (_stmt.isNull(_columnIndexOfEndWaitingTime)) {
            _tmpEndWaitingTime = null;
          } else {
            _tmpEndWaitingTime = _stmt.getText(_columnIndexOfEndWaitingTime);
          }
          final String _tmpDriverNote;
          if (_stmt.isNull(_columnIndexOfDriverNote)) {
            _tmpDriverNote = null;
          } else {
            _tmpDriverNote = _stmt.getText(_columnIndexOfDriverNote);
          }
          final String _tmpGoodsPathList;
          if (_stmt.isNull(_columnIndexOfGoodsPathList)) {
            _tmpGoodsPathList = null;
          } else {
            _tmpGoodsPathList = _stmt.getText(_columnIndexOfGoodsPathList);
          }
          final List<PhotoUploadItem> _tmpGoodsPathList_1 = __converters.toPhotoUploadItemList(_tmpGoodsPathList);
          final String _tmpPodPathList;
          if (_stmt.isNull(_columnIndexOfPodPathList)) {
            _tmpPodPathList = null;
          } else {
            _tmpPodPathList = _stmt.getText(_columnIndexOfPodPathList);
          }
          final List<PhotoUploadItem> _tmpPodPathList_1 = __converters.toPhotoUploadItemList(_tmpPodPathList);
          final String _tmpCodPathList;
          if (_stmt.isNull(_columnIndexOfCodPathList)) {
            _tmpCodPathList = null;
          } else {
            _tmpCodPathList = _stmt.getText(_columnIndexOfCodPathList);
          }
          final List<PhotoUploadItem> _tmpCodPathList_1 = __converters.toPhotoUploadItemList(_tmpCodPathList);
          final String _tmpRecipientName;
          if (_stmt.isNull(_columnIndexOfRecipientName)) {
            _tmpRecipientName = null;
          } else {
            _tmpRecipientName = _stmt.getText(_columnIndexOfRecipientName);
          }
          final String _tmpSignatureBitmap;
          if (_stmt.isNull(_columnIndexOfSignatureBitmap)) {
            _tmpSignatureBitmap = null;
          } else {
            _tmpSignatureBitmap = _stmt.getText(_columnIndexOfSignatureBitmap);
          }
          final String _tmpDropOffTime;
          if (_stmt.isNull(_columnIndexOfDropOffTime)) {
            _tmpDropOffTime = null;
          } else {
            _tmpDropOffTime = _stmt.getText(_columnIndexOfDropOffTime);
          }
          final double _tmpSignedLat;
          _tmpSignedLat = _stmt.getDouble(_columnIndexOfSignedLat);
          final double _tmpSignedLng;
          _tmpSignedLng = _stmt.getDouble(_columnIndexOfSignedLng);
          final boolean _tmpWaitingInputReimbursement;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfWaitingInputReimbursement));
          _tmpWaitingInputReimbursement = _tmp != 0;
          final double _tmpPackingFees;
          _tmpPackingFees = _stmt.getDouble(_columnIndexOfPackingFees);
          final double _tmpTollFees;
          _tmpTollFees = _stmt.getDouble(_columnIndexOfTollFees);
          final String _tmpPackingFeesUri;
          if (_stmt.isNull(_columnIndexOfPackingFeesUri)) {
            _tmpPackingFeesUri = null;
          } else {
            _tmpPackingFeesUri = _stmt.getText(_columnIndexOfPackingFeesUri);
          }
          final String _tmpTollFeesUri;
          if (_stmt.isNull(_columnIndexOfTollFeesUri)) {
            _tmpTollFeesUri = null;
          } else {
            _tmpTollFeesUri = _stmt.getText(_columnIndexOfTollFeesUri);
          }
          final boolean _tmpNeedUpdateClawback;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfNeedUpdateClawback));
          _tmpNeedUpdateClawback = _tmp_1 != 0;
          final boolean _tmpFinishBooking;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfFinishBooking));
          _tmpFinishBooking = _tmp_2 != 0;
          final boolean _tmpIsSignatureUploadFailed;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfSignatureUploadFailed));
          _tmpIsSignatureUploadFailed = _tmp_3 != 0;
          _result = new LocalLocationData(_tmpLocationId,_tmpBookingId,_tmpArrivedLat,_tmpArrivedLng,_tmpArrivedAt,_tmpActionReasonId,_tmpActionReasonDescription,_tmpReportPhotoPathList_1,_tmpClawbackReasonId,_tmpClawbackReasonDescription,_tmpStartWaitingTime,_tmpEndWaitingTime,_tmpDriverNote,_tmpGoodsPathList_1,_tmpPodPathList_1,_tmpCodPathList_1,_tmpRecipientName,_tmpSignatureBitmap,_tmpDropOffTime,_tmpSignedLat,_tmpSignedLng,_tmpWaitingInputReimbursement,_tmpPackingFees,_tmpTollFees,_tmpPackingFeesUri,_tmpTollFeesUri,_tmpNeedUpdateClawback,_tmpFinishBooking,_tmpIsSignatureUploadFailed);
        } else {
          // Unlike in getLocation, this null is emitted to collectors as an ordinary value.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Deletes the row with this id inside a transaction on a writable connection. Deleting an id
  // that does not exist, or passing null, removes nothing and still completes normally. The write
  // counts as a change to local_location_data, so an observeLocation Flow for this id next emits
  // null.
  @Override
  public Completable delete(final String locationId) {
    final String _sql = "DELETE FROM local_location_data WHERE id=?";
    return RxRoom.createCompletable(__db, false, true, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (locationId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, locationId);
        }
        // One step() runs the DELETE. Its boolean result is ignored because a DELETE returns no
        // rows, and the number of rows removed is not reported.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    });
  }

  // Removes every row whose booking_id equals the argument in one statement, so on failure no
  // matching row is removed. With zero matches, or a null bookingId, nothing is removed and the
  // Completable still completes.
  @Override
  public Completable deleteLocationOfBooking(final String bookingId) {
    final String _sql = "DELETE FROM local_location_data WHERE booking_id=?";
    return RxRoom.createCompletable(__db, false, true, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (bookingId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, bookingId);
        }
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns an empty list, so no converter class has to be supplied from outside. The Converters
  // used here is created directly by its field.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
