package com.lanlatix.driver.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.lanlatix.driver.model.BookingModel;
import com.lanlatix.driver.model.LocationModel;
import com.lanlatix.driver.model.PositionTracking;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Maybe;
import io.reactivex.Single;

/**
 * The on-device copy of the driver's accepted bookings, so that an ongoing booking can be worked
 * (arrival, signature, location tracking) without waiting for the server.
 *
 * Each booking is one row: its id, pickup time and status as columns to query on, and the whole
 * BookingModel as Gson JSON. Saving a booking whose id is already cached replaces it.
 *
 * Every call returns a Single or Maybe that does its database work when subscribed to, on the
 * subscriber's thread; callers subscribe on an IO scheduler.
 */
public class BookingSQLiteHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "lanlatix_cached_bookings.db";
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_BOOKINGS = "cached_bookings";
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_PICKUP_TIME = "pickup_time";
    private static final String COLUMN_STATUS = "status";
    private static final String COLUMN_DATA = "data";

    /** A cached booking counts as in progress with either status: accepted, then on its way. */
    private static final String STATUS_ACCEPTED = "driver_accept_booking";
    private static final String STATUS_IN_PROGRESS = "delivery_in_progress";

    /** Returned by the update calls when the booking or the location is not cached. */
    private static final long NOT_UPDATED = -1L;

    private static volatile BookingSQLiteHelper instance;

    private final Gson gson = new Gson();

    public static BookingSQLiteHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (BookingSQLiteHelper.class) {
                if (instance == null) {
                    instance = new BookingSQLiteHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private BookingSQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_BOOKINGS + " ("
                + COLUMN_ID + " TEXT PRIMARY KEY NOT NULL, "
                + COLUMN_PICKUP_TIME + " INTEGER NOT NULL DEFAULT 0, "
                + COLUMN_STATUS + " TEXT, "
                + COLUMN_DATA + " TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The cache is refilled from the server, so an old layout is simply dropped.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BOOKINGS);
        onCreate(db);
    }

    /** Saves (or replaces) the booking; gives the row id, or -1 when it could not be written. */
    public Single<Long> getSaveCachedBookingSingle(BookingModel booking) {
        return Single.fromCallable(() -> save(booking));
    }

    /** Gives the number of rows deleted, 0 when the booking was not cached. */
    public Single<Integer> getDeleteCachedBookingSingle(String bookingId) {
        return Single.fromCallable(() -> getWritableDatabase()
                .delete(TABLE_BOOKINGS, COLUMN_ID + " = ?", new String[]{bookingId}));
    }

    /** Empties the cache (on sign-out and before a fresh list is saved); gives the rows deleted. */
    public Single<Integer> getDeleteAllCachedBookingSingle() {
        return Single.fromCallable(() -> getWritableDatabase().delete(TABLE_BOOKINGS, "1", null));
    }

    public Single<List<BookingModel>> getAllCachedBookingSingle() {
        return Single.fromCallable(() -> query(null, null, null, null));
    }

    /** All cached bookings, the earliest pickup first. */
    public Single<List<BookingModel>> getAllCachedBookingSortByPickupTime() {
        return Single.fromCallable(() -> query(null, null, COLUMN_PICKUP_TIME + " ASC", null));
    }

    public Single<Integer> getCountAllCachedBookingSingle() {
        return Single.fromCallable(() ->
                (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_BOOKINGS));
    }

    /** Completes empty when the booking is not cached. */
    public Maybe<BookingModel> getCachedBookingMaybe(String bookingId) {
        return Maybe.fromCallable(() -> find(bookingId));
    }

    /**
     * The accepted or in-progress booking with the earliest pickup (the location tracking starts at
     * its pickup); completes empty when there is none.
     */
    public Maybe<BookingModel> getEarliestBookingInProgress() {
        return Maybe.fromCallable(() -> {
            List<BookingModel> bookings = query(COLUMN_STATUS + " IN (?, ?)",
                    new String[]{STATUS_ACCEPTED, STATUS_IN_PROGRESS}, COLUMN_PICKUP_TIME + " ASC", "1");
            return bookings.isEmpty() ? null : bookings.get(0);
        });
    }

    /**
     * Records the driver's arrival at a location of a cached booking: the time (ISO text) and
     * where the driver was. Gives the row id, or -1 when the booking or location is not cached.
     */
    public Single<Long> updateArrivedData(String bookingId, String locationId, String arrivedTime,
                                          double arrivedLat, double arrivedLng) {
        return updateArrivedData(bookingId, locationId, arrivedTime, arrivedLat, arrivedLng, null);
    }

    /** As above, also keeping the positions tracked on the way when there are any. */
    public Single<Long> updateArrivedData(String bookingId, String locationId, String arrivedTime,
                                          double arrivedLat, double arrivedLng,
                                          List<PositionTracking> positionTrackingList) {
        return Single.fromCallable(() -> updateLocation(bookingId, locationId, location -> {
            location.setArrivedAt(arrivedTime);
            location.setArrivedLat(arrivedLat);
            location.setArrivedLng(arrivedLng);
            if (positionTrackingList != null) {
                location.setPositionTrackings(new ArrayList<>(positionTrackingList));
            }
        }));
    }

    /** True when the cached location already has an arrival time. */
    public Single<Boolean> isLocationRecordedArrivedData(String bookingId, String locationId) {
        return Single.fromCallable(() -> {
            LocationModel location = findLocation(find(bookingId), locationId);
            return location != null && !TextUtils.isEmpty(location.getArrivedAt());
        });
    }

    /** Marks the cached location as signed for. Gives the row id, or -1 when not cached. */
    public Single<Long> makeLocationHasSignature(String bookingId, String locationId) {
        return Single.fromCallable(() ->
                updateLocation(bookingId, locationId, location -> location.setHasSignature(true)));
    }

    private interface LocationChange {
        void apply(LocationModel location);
    }

    private synchronized long updateLocation(String bookingId, String locationId, LocationChange change) {
        BookingModel booking = find(bookingId);
        LocationModel location = findLocation(booking, locationId);
        if (location == null) return NOT_UPDATED;
        change.apply(location);
        return save(booking);
    }

    private synchronized long save(BookingModel booking) {
        if (booking == null || booking.getId() == null) return NOT_UPDATED;
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, booking.getId());
        values.put(COLUMN_PICKUP_TIME, booking.getPickup_time());
        values.put(COLUMN_STATUS, booking.getStatus());
        values.put(COLUMN_DATA, gson.toJson(booking));
        return getWritableDatabase()
                .insertWithOnConflict(TABLE_BOOKINGS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private BookingModel find(String bookingId) {
        if (bookingId == null) return null;
        List<BookingModel> bookings = query(COLUMN_ID + " = ?", new String[]{bookingId}, null, null);
        return bookings.isEmpty() ? null : bookings.get(0);
    }

    private static LocationModel findLocation(BookingModel booking, String locationId) {
        if (booking == null || booking.getLocations() == null || locationId == null) return null;
        for (LocationModel location : booking.getLocations()) {
            if (location != null && locationId.equals(location.getId())) return location;
        }
        return null;
    }

    private List<BookingModel> query(String selection, String[] selectionArgs, String orderBy,
                                     String limit) {
        List<BookingModel> bookings = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE_BOOKINGS, new String[]{COLUMN_DATA},
                selection, selectionArgs, null, null, orderBy, limit)) {
            while (cursor.moveToNext()) {
                BookingModel booking = gson.fromJson(cursor.getString(0), BookingModel.class);
                if (booking != null) bookings.add(booking);
            }
        }
        return bookings;
    }
}
