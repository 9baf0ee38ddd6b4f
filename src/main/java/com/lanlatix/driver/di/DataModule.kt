/*
 * Registers the app's data-layer bindings with Koin, mapping each interface or class to one
 * instance that the container builds on first request and then hands to every consumer.
 * Constructor arguments come from get(), which Koin resolves by the declared parameter type, so
 * the get() calls only have to line up with each constructor's signature. Where one interface has
 * more than one implementation, named qualifiers decide which one a consumer receives. Room DAOs
 * are taken from LanlatixDatabase, and the classes that need a Context receive Koin's
 * androidContext().
 */
package com.lanlatix.driver.di

import android.content.Context
import com.lanlatix.driver.data.attachment_upload.UploadImageDataSource
import com.lanlatix.driver.data.attachment_upload.UploadImageRemoteDataSource
import com.lanlatix.driver.data.attachment_upload.UploadImageService
import com.lanlatix.driver.data.authentication.AuthenticationDataSource
import com.lanlatix.driver.data.authentication.AuthenticationRemoteDataSource
import com.lanlatix.driver.data.authentication.AuthenticationRepositoryV3
import com.lanlatix.driver.data.authentication.AuthenticationRepositoryV3Impl
import com.lanlatix.driver.data.authentication.AuthenticationService
import com.lanlatix.driver.data.authentication.AuthenticationServiceV3
import com.lanlatix.driver.data.booking.BookingDispatchingRepository
import com.lanlatix.driver.data.booking.BookingDispatchingRepositoryImp
import com.lanlatix.driver.data.booking.BookingNewRequestRepository
import com.lanlatix.driver.data.booking.BookingNewRequestRepositoryImp
import com.lanlatix.driver.data.booking.BookingRepository
import com.lanlatix.driver.data.booking.BookingRepositoryImp
import com.lanlatix.driver.data.booking.BookingServices
import com.lanlatix.driver.data.booking.source.local.BookingDispatchingServices
import com.lanlatix.driver.data.booking.source.local.BookingPreferences
import com.lanlatix.driver.data.booking.source.local.BookingPreferencesImp
import com.lanlatix.driver.data.booking_cancel_log.BookingCancelLogDataSource
import com.lanlatix.driver.data.booking_cancel_log.BookingCancelLogRemoteDataSource
import com.lanlatix.driver.data.booking_cancel_log.BookingCancelLogService
import com.lanlatix.driver.data.chat.ChatDataSource
import com.lanlatix.driver.data.chat.ChatRemoteDataSource
import com.lanlatix.driver.data.chat.ChatService
import com.lanlatix.driver.data.competitors.CompetitorRepository
import com.lanlatix.driver.data.competitors.CompetitorRepositoryImp
import com.lanlatix.driver.data.competitors.CompetitorsService
import com.lanlatix.driver.data.competitors.local.CompetitorPreference
import com.lanlatix.driver.data.competitors.local.CompetitorPreferenceImp
import com.lanlatix.driver.data.credit.CreditDataSource
import com.lanlatix.driver.data.credit.CreditRemoteDataSource
import com.lanlatix.driver.data.credit.CreditService
import com.lanlatix.driver.data.devices.DeviceDataSource
import com.lanlatix.driver.data.devices.DeviceRemoteDataSource
import com.lanlatix.driver.data.devices.DevicesService
import com.lanlatix.driver.data.driver.DriverDataSource
import com.lanlatix.driver.data.driver.DriverOnboardingService
import com.lanlatix.driver.data.driver.DriverService
import com.lanlatix.driver.data.driver.source.DriverRemoteDataSource
import com.lanlatix.driver.data.freshchat.FreshchatDataSource
import com.lanlatix.driver.data.freshchat.FreshchatRemoteDataSource
import com.lanlatix.driver.data.freshchat.FreshchatService
import com.lanlatix.driver.data.load_board.configuration.LoadBoardConfigurationRepository
import com.lanlatix.driver.data.load_board.configuration.LoadBoardConfigurationRepositoryImpl
import com.lanlatix.driver.data.load_board.configuration.LoadBoardConfigurationService
import com.lanlatix.driver.data.load_board.search.LoadBoardSearchRepository
import com.lanlatix.driver.data.load_board.search.LoadBoardSearchSearchRepositoryImpl
import com.lanlatix.driver.data.load_board.search.LoadBoardSearchService
import com.lanlatix.driver.data.load_board.shipment.ShipmentRepository
import com.lanlatix.driver.data.load_board.shipment.ShipmentRepositoryImp
import com.lanlatix.driver.data.load_board.shipment.ShipmentService
import com.lanlatix.driver.data.locations.LocationDataSource
import com.lanlatix.driver.data.locations.LocationRepository
import com.lanlatix.driver.data.locations.LocationRepositoryImp
import com.lanlatix.driver.data.locations.local.LocalLocationDataDao
import com.lanlatix.driver.data.locations.local.LocationLocalDataSource
import com.lanlatix.driver.data.ltl_bookings.LtlBookingRepository
import com.lanlatix.driver.data.ltl_bookings.LtlBookingRepositoryImpl
import com.lanlatix.driver.data.ltl_bookings.LtlBookingService
import com.lanlatix.driver.data.map.MapDistanceRepository
import com.lanlatix.driver.data.map.MapDistanceRepositoryImp
import com.lanlatix.driver.data.map.MapDistanceServices
import com.lanlatix.driver.data.news.NewsDataSource
import com.lanlatix.driver.data.news.NewsRemoteDataSource
import com.lanlatix.driver.data.news.NewsService
import com.lanlatix.driver.data.popups.PopupsDataSource
import com.lanlatix.driver.data.popups.PopupsRemoteDataSource
import com.lanlatix.driver.data.popups.PopupsService
import com.lanlatix.driver.data.position_tracking.PositionTrackingDataSource
import com.lanlatix.driver.data.position_tracking.PositionTrackingRemoteDataSource
import com.lanlatix.driver.data.position_tracking.PositionTrackingRepository
import com.lanlatix.driver.data.position_tracking.PositionTrackingRepositoryImp
import com.lanlatix.driver.data.position_tracking.PositionTrackingService
import com.lanlatix.driver.data.position_tracking.local.LocationTrackingDao
import com.lanlatix.driver.data.radar.BookingRadarRepository
import com.lanlatix.driver.data.radar.BookingRadarRepositoryImpl
import com.lanlatix.driver.data.radar.BookingRadarServices
import com.lanlatix.driver.data.radar.BookingRadarServicesV2
import com.lanlatix.driver.data.reimbursement.ReimbursementRepository
import com.lanlatix.driver.data.reimbursement.ReimbursementRepositoryImp
import com.lanlatix.driver.data.reimbursement.local.LocalReimbursementDao
import com.lanlatix.driver.data.repository.account_deletion.DeleteAccountRepository
import com.lanlatix.driver.data.repository.account_deletion.DeleteAccountRepositoryImpl
import com.lanlatix.driver.data.repository.notification_center.NotificationRepository
import com.lanlatix.driver.data.repository.notification_center.NotificationRepositoryImp
import com.lanlatix.driver.data.service_areas.AreaService
import com.lanlatix.driver.data.service_areas.ServiceAreasDataSource
import com.lanlatix.driver.data.service_areas.ServiceAreasRemoteDataSource
import com.lanlatix.driver.data.setting.SettingDataSource
import com.lanlatix.driver.data.setting.SettingRepository
import com.lanlatix.driver.data.setting.SettingRepositoryImp
import com.lanlatix.driver.data.setting.SettingService
import com.lanlatix.driver.data.setting.source.SettingLocalDataSource
import com.lanlatix.driver.data.setting.source.SettingRemoteDataSource
import com.lanlatix.driver.data.shorten_url.ShortenUrlDataSource
import com.lanlatix.driver.data.shorten_url.ShortenUrlRemoteDataSource
import com.lanlatix.driver.data.shorten_url.ShortenUrlService
import com.lanlatix.driver.data.source.notification_center.NotificationServices
import com.lanlatix.driver.data.source.remote.user.DeleteAccountService
import com.lanlatix.driver.data.vehicle_types.VehicleTypeDataSource
import com.lanlatix.driver.data.vehicle_types.VehicleTypeRemoteDataSource
import com.lanlatix.driver.data.vehicle_types.VehicleTypeService
import com.lanlatix.driver.domain.onboarding.CheckTheValidOfOnboardingTokenUseCase
import com.lanlatix.driver.driver_onboarding.DriverOnboardingRepository
import com.lanlatix.driver.driver_onboarding.DriverOnboardingRepositoryImp
import com.lanlatix.driver.driver_onboarding.DriverOnboardingServices
import com.lanlatix.driver.features.homepage.domain.usecase.CheckIdentityUseCase
import com.lanlatix.driver.map.map_v1.MapRepository
import com.lanlatix.driver.map.map_v1.MapRepositoryImpl
import com.lanlatix.driver.map.map_v1.MapServices
import com.lanlatix.driver.map.map_v2.MapV2Repository
import com.lanlatix.driver.map.map_v2.MapV2RepositoryImpl
import com.lanlatix.driver.map.map_v2.MapV2Services
import com.lanlatix.driver.new_authentication.NewAuthenticationRepository
import com.lanlatix.driver.new_authentication.NewAuthenticationRepositoryImp
import com.lanlatix.driver.new_authentication.NewAuthenticationServices
import com.lanlatix.driver.storage.BookingSQLiteHelper
import com.lanlatix.driver.storage.LanlatixDatabase
import com.lanlatix.driver.tracking.data.dao.NewRequestTrackingDao
import com.lanlatix.driver.tracking.data.repository.local.NewRequestTrackingDataSource
import com.lanlatix.driver.tracking.domain.repository.local.NewRequestTrackingDataSourceImpl
import com.lanlatix.driver.util.location.LocationTrackingHelper
import com.lanlatix.driver.util.upload_booking_data.BookingDataUpload
import com.lanlatix.driver.util.upload_booking_data.BookingDataUploadImp
import com.lanlatix.driver.watch_sets_v2.data.WatchSetV2Repository
import com.lanlatix.driver.watch_sets_v2.data.WatchSetV2RepositoryIml
import com.lanlatix.driver.watch_sets_v2.data.WatchSetV2Services
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * A top-level value, so it must be passed to startKoin or loadKoinModules before any type below
 * can be resolved. Single definitions are built lazily on first lookup, so the order of
 * declarations here does not matter: a binding may depend on one declared later, or on one from
 * another module in the same container, as long as that binding exists by the time it is first
 * requested.
 */
val dataModule =
    module {
        // Registered as a single, so every caller shares one use case instance, and its one
        // dependency is looked up by type when that instance is first created.
        single<CheckTheValidOfOnboardingTokenUseCase> {
            CheckTheValidOfOnboardingTokenUseCase(
                get(),
            )
        }
        // Same pattern: one shared instance, with its single argument resolved by type.
        single<CheckIdentityUseCase> { CheckIdentityUseCase(get()) }
        // Local
        single<BookingSQLiteHelper> { BookingSQLiteHelper.getInstance(get()) }

        // Three dependencies, each resolved separately by its parameter type; if two parameters
        // had the same type they would receive the same shared instance.
        single<DriverDataSource> { DriverRemoteDataSource(get(), get(), get()) }
        // setting
        single<SettingDataSource>(named("local")) { SettingLocalDataSource() }
        // Both setting sources share the SettingDataSource type, so each carries a qualifier. A
        // plain get<SettingDataSource>() matches neither of them, because Koin matches unqualified
        // lookups only against unqualified definitions.
        single<SettingDataSource>(named("remote")) { SettingRemoteDataSource(get()) }
        single<SettingRepository> {
            // The two qualified lookups are positional, local first and then remote. Both have the
            // same type, so swapping them still compiles but would silently give the repository
            // each source in the other's role.
            SettingRepositoryImp(
                get(named("local")),
                get(named("remote")),
            )
        }

        // Credit
        single<CreditDataSource> { CreditRemoteDataSource(get()) }

        // Service areas
        single<ServiceAreasDataSource> { ServiceAreasRemoteDataSource(get()) }

        // Booking cancel
        single<BookingCancelLogDataSource> { BookingCancelLogRemoteDataSource(get()) }

        // Each DAO binding calls getDatabase once, when the DAO is first requested, and Koin
        // reuses that DAO from then on. The get() inside is resolved by the parameter type that
        // getDatabase declares.
        single<LocalLocationDataDao> { LanlatixDatabase.getDatabase(get()).localLocationDataDao() }
        single<LocalReimbursementDao> { LanlatixDatabase.getDatabase(get()).reimbursementDao() }

        // The local location source is registered only under this string. Consumers must ask for
        // it with exactly the same string, and a mismatch only shows up at runtime, when
        // resolution fails.
        single<LocationDataSource>(named("LocationLocalDataSource")) {
            LocationLocalDataSource(get())
        }
        single<LocationRepository> {
            // Only the second argument is qualified. The first and third are ordinary type
            // lookups, and an unqualified get() never matches the named definition above.
            LocationRepositoryImp(get(), get(named("LocationLocalDataSource")), get())
        }

        // Another DAO taken from the same getDatabase call pattern; it becomes available to any
        // unqualified lookup of LocationTrackingDao.
        single<LocationTrackingDao> { LanlatixDatabase.getDatabase(get()).locationTrackingDao() }
        // The qualifier string happens to match the class name, but Koin treats it as an arbitrary
        // key and never checks it against the bound type.
        single<PositionTrackingDataSource>(named("PositionTrackingRemoteDataSource")) {
            PositionTrackingRemoteDataSource(get())
        }
        single<PositionTrackingRepository> {
            // The third argument uses the qualifier above, and the first two are resolved by type.
            // A consumer elsewhere needs the same named lookup to get this data source.
            PositionTrackingRepositoryImp(get(), get(), get(named("PositionTrackingRemoteDataSource")))
        }

        // New request tracking
        single<NewRequestTrackingDao> { LanlatixDatabase.getDatabase(get()).newTrackingRequestDao() }
        // The implementation's single dependency is resolved by type when the data source is first
        // created.
        single<NewRequestTrackingDataSource> { NewRequestTrackingDataSourceImpl(get()) }

        // Popup
        single<PopupsDataSource> { PopupsRemoteDataSource(get()) }

        // News
        single<NewsDataSource> { NewsRemoteDataSource(get()) }

        // Competitors
        single<CompetitorPreference> { CompetitorPreferenceImp(get()) }
        // Two dependencies resolved by type; the preference bound just above is available for any
        // parameter of type CompetitorPreference.
        single<CompetitorRepository> {
            CompetitorRepositoryImp(
                get(),
                get(),
            )
        }

        // Device
        single<DeviceDataSource> { DeviceRemoteDataSource(get()) }

        // Vehicle types
        single<VehicleTypeDataSource> { VehicleTypeRemoteDataSource(get()) }

        // Chat
        single<ChatDataSource> { ChatRemoteDataSource(get()) }

        // Freshchat
        single<FreshchatDataSource> { FreshchatRemoteDataSource(get()) }

        // Upload image
        single<UploadImageDataSource> { UploadImageRemoteDataSource(get()) }

        // Reimbursement
        single<ReimbursementRepository> { ReimbursementRepositoryImp(get()) }

        // Booking data upload
        single<BookingDataUpload> {
            // androidContext() returns the Context registered in startKoin through
            // androidContext(...). If none was registered, Koin throws when this definition is
            // first built. The other six arguments are type lookups.
            BookingDataUploadImp(
                androidContext(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
            )
        }

        // Declaring this below bindings that may depend on it is fine, since lookups happen only
        // when an instance is first created, not when the module is defined.
        single<BookingPreferences> { BookingPreferencesImp(get()) }

        // Booking
        single<BookingRepository> {
            // Three type-resolved dependencies; whatever BookingRepositoryImp declares must be
            // bound in some loaded module, or the first request for BookingRepository fails.
            BookingRepositoryImp(
                get(),
                get(),
                get(),
            )
        }

        // Shorten URL
        single<ShortenUrlDataSource> { ShortenUrlRemoteDataSource(get()) }

        // LocationTrackingHelper
        single<LocationTrackingHelper> {
            // A concrete class bound to itself, so consumers request LocationTrackingHelper
            // directly. As a single it keeps the Context it receives, plus five type-resolved
            // dependencies, for the life of the container.
            LocationTrackingHelper(
                androidContext(),
                get(),
                get(),
                get(),
                get(),
                get(),
            )
        }

        // All five arguments are unqualified, so none of them can be filled by one of the named
        // data sources registered above.
        single<BookingDispatchingRepository> {
            BookingDispatchingRepositoryImp(
                get(),
                get(),
                get(),
                get(),
                get(),
            )
        }

        // The only AuthenticationDataSource binding here, so unqualified lookups of that type
        // receive this remote implementation.
        single<AuthenticationDataSource> {
            AuthenticationRemoteDataSource(get())
        }

        single<LoadBoardSearchRepository> {
            // Three dependencies resolved by type and shared with every other binding that asks
            // for the same types.
            LoadBoardSearchSearchRepositoryImpl(get(), get(), get())
        }

        single<LoadBoardConfigurationRepository> {
            // Three type-resolved dependencies, built once on first request of
            // LoadBoardConfigurationRepository.
            LoadBoardConfigurationRepositoryImpl(
                get(),
                get(),
                get(),
            )
        }

        single<ShipmentRepository> {
            // Same shape: three type lookups, one shared repository instance.
            ShipmentRepositoryImp(get(), get(), get())
        }

        single<LtlBookingRepository> {
            // A single dependency resolved by type.
            LtlBookingRepositoryImpl(
                get(),
            )
        }
        single<BookingNewRequestRepository> {
            // Two dependencies resolved by type when the repository is first requested.
            BookingNewRequestRepositoryImp(get(), get())
        }

        single<MapDistanceRepository> {
            // One type-resolved dependency; the repository instance is shared by all consumers.
            MapDistanceRepositoryImp(
                get(),
            )
        }

        // The two map repositories are bound under different interface types, so each has its own
        // single instance and a consumer receives whichever type it asks for.
        single<MapRepository> { MapRepositoryImpl(get()) }
        // Independent of the binding above; requesting MapV2Repository never creates or reuses the
        // MapRepository instance.
        single<MapV2Repository> { MapV2RepositoryImpl(get()) }

        // Each of these repositories takes one constructor argument, resolved by type at first
        // request.
        single<DriverOnboardingRepository> { DriverOnboardingRepositoryImp(get()) }
        single<WatchSetV2Repository> { WatchSetV2RepositoryIml(get()) }
        single<DeleteAccountRepository> { DeleteAccountRepositoryImpl(get()) }
        single<NotificationRepository> { NotificationRepositoryImp(get()) }
        single<NewAuthenticationRepository> { NewAuthenticationRepositoryImp(get()) }
        // The only binding in this group with two dependencies, both resolved by type.
        single<BookingRadarRepository> { BookingRadarRepositoryImpl(get(), get()) }
        // Bound under its own interface type, so it is a separate single from the
        // AuthenticationDataSource registered above.
        single<AuthenticationRepositoryV3> { AuthenticationRepositoryV3Impl(get()) }
    }
