/*
 * Builds the app's HTTP stack as a Koin module: for each named backend it wires a
 * CustomInterceptor, an OkHttpClient.Builder that carries it, a Retrofit bound to that backend's
 * base URL, and the service interfaces created from that Retrofit. Resolution follows the
 * qualifier name. A service picks a Retrofit by name, that Retrofit picks the builder with the
 * same name, the builder picks the interceptor with the same name, and getServerUrl turns the name
 * into a base URL. Interceptors and builders are factories, so each lookup yields a new object,
 * while Retrofit instances and services are singles built on first use. The top-level helpers set
 * shared timeouts, attach debug-only network interceptors and configure Chucker capture.
 */
package com.lanlatix.driver.di

import android.content.Context
import com.chuckerteam.chucker.api.ChuckerCollector
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.chuckerteam.chucker.api.RetentionManager
import com.lanlatix.driver.data.attachment_upload.UploadImageService
import com.lanlatix.driver.data.authentication.AuthenticationService
import com.lanlatix.driver.data.authentication.AuthenticationServiceV3
import com.lanlatix.driver.data.booking.BookingServices
import com.lanlatix.driver.data.booking.source.local.BookingDispatchingServices
import com.lanlatix.driver.data.booking_cancel_log.BookingCancelLogService
import com.lanlatix.driver.data.chat.ChatService
import com.lanlatix.driver.data.competitors.CompetitorsService
import com.lanlatix.driver.data.credit.CreditService
import com.lanlatix.driver.data.devices.DevicesService
import com.lanlatix.driver.data.driver.DriverOnboardingService
import com.lanlatix.driver.data.driver.DriverService
import com.lanlatix.driver.data.freshchat.FreshchatService
import com.lanlatix.driver.data.load_board.configuration.LoadBoardConfigurationService
import com.lanlatix.driver.data.load_board.search.LoadBoardSearchService
import com.lanlatix.driver.data.load_board.shipment.ShipmentService
import com.lanlatix.driver.data.ltl_bookings.LtlBookingService
import com.lanlatix.driver.data.map.MapDistanceServices
import com.lanlatix.driver.data.mission.MissionRepository
import com.lanlatix.driver.data.mission.MissionRepositoryImp
import com.lanlatix.driver.data.mission.MissionServices
import com.lanlatix.driver.data.ndo_uploader.NdoImageRepository
import com.lanlatix.driver.data.ndo_uploader.NdoImageRepositoryImpl
import com.lanlatix.driver.data.ndo_uploader.NdoImageUploader
import com.lanlatix.driver.data.ndo_uploader.NdoUploaderService
import com.lanlatix.driver.data.news.NewsService
import com.lanlatix.driver.data.popups.PopupsService
import com.lanlatix.driver.data.position_tracking.PositionTrackingService
import com.lanlatix.driver.data.radar.BookingRadarServices
import com.lanlatix.driver.data.radar.BookingRadarServicesV2
import com.lanlatix.driver.data.service_areas.AreaService
import com.lanlatix.driver.data.setting.SettingService
import com.lanlatix.driver.data.shorten_url.ShortenUrlService
import com.lanlatix.driver.data.source.notification_center.NotificationServices
import com.lanlatix.driver.data.source.remote.user.DeleteAccountService
import com.lanlatix.driver.data.vehicle_types.VehicleTypeService
import com.lanlatix.driver.driver_onboarding.DriverOnboardingServices
import com.lanlatix.driver.map.map_v1.MapServices
import com.lanlatix.driver.map.map_v2.MapV2Services
import com.lanlatix.driver.model.deserializer.getGsonConverterFactory
import com.lanlatix.driver.networking.retrofit_util.CustomInterceptor
import com.lanlatix.driver.networking.retrofit_util.PingDebounceInterceptor
import com.lanlatix.driver.networking.retrofit_util.Tls12SocketFactory
import com.lanlatix.driver.new_authentication.NewAuthenticationServices
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.watch_sets_v2.data.WatchSetV2Services
import com.facebook.stetho.okhttp3.StethoInterceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.concurrent.TimeUnit

/**
 * The same qualifier names are reused for three different types (CustomInterceptor,
 * OkHttpClient.Builder, Retrofit). Koin keys a definition by type plus qualifier, so these do not
 * collide. Renaming a backend means changing all three entries, plus the branch in getServerUrl,
 * or lookups will fail or fall back to the default URL.
 */
val networkModule = module {
    /* Interceptors */
    factory { StethoInterceptor() }
    // Unqualified interceptor factories are resolved by type from the unnamed get() calls in the
    // builder definitions below.
    factory { getLoggingInterceptor() }
    // The Context comes from the container, and a new Chucker interceptor and collector are built
    // each time a builder is resolved.
    factory { getChuckerInterceptor(get()) }
    // Declared as a factory, so each client that takes a debounce interceptor gets its own
    // instance rather than sharing one.
    factory { PingDebounceInterceptor() }

    /* Interceptors with qualifier */
    factory(named("server_main")) { CustomInterceptor(get(), "server_main") }
    // Each qualified interceptor is built with the same string as its qualifier, so the name it
    // receives matches the backend whose builder will carry it.
    factory(named("server_main_driver_onboarding_token")) {
        CustomInterceptor(get(), "server_main_driver_onboarding_token")
    }
    factory(named("server_cargo")) { CustomInterceptor(get(), "server_cargo") }
    factory(named("server_cargo_api")) { CustomInterceptor(get(), "server_cargo_api") }
    factory(named("server_auth")) { CustomInterceptor(get(), "server_auth") }
    factory(named("server_map_eta")) { CustomInterceptor(get(), "server_map_eta") }
    factory(named("server_map_distance")) { CustomInterceptor(get(), "server_map_distance") }
    factory(named("server_map_pricing")) { CustomInterceptor(get(), "server_map_pricing") }
    factory(named("server_map")) { CustomInterceptor(get(), "server_map") }
    factory(named("server_map_v2")) { CustomInterceptor(get(), "server_map_v2") }
    factory(named("server_driver_onboarding")) { CustomInterceptor(get(), "server_driver_onboarding") }
    factory(named("server_notification")) { CustomInterceptor(get(), "server_notification") }
    factory(named("server_new_auth")) { CustomInterceptor(get(), "server_new_auth") }
    factory(named("server_booking_dispatching")) { CustomInterceptor(get(), "server_booking_dispatching") }
    factory(named("server_booking_radar")) { CustomInterceptor(get(), "server_booking_radar") }
    factory(named("server_booking_radar_v2")) { CustomInterceptor(get(), "server_booking_radar_v2") }
    factory(named("server_auth_v3")) { CustomInterceptor(get(), "server_auth_v3") }
    factory(named("server_gamification")) { CustomInterceptor(get(), "server_gamification") }
    factory(named("ndo_uploader")) { CustomInterceptor(get(), "ndo_uploader") }

    /* OkHttpClient.Builder */
    // Main OkHttpClient with CustomInterceptor
    factory(named("server_main")) {
        // The named get() selects the CustomInterceptor for this backend. The three unnamed get()
        // calls resolve Stetho, logging and Chucker by parameter type, in that order. Because this
        // is a factory, every lookup returns a fresh mutable builder.
        getOkHttpClientBuilder(
            get(named("server_main")),
            get(), get(), get()
        )
    }
    factory(named("server_main_driver_onboarding_token")) {
        getOkHttpClientBuilder(
            get(named("server_main_driver_onboarding_token")),
            get(), get(), get()
        )
    }
    factory(named("server_cargo")) {
        getOkHttpClientBuilder(
            get(named("server_cargo")),
            get(), get(), get()
        )
    }
    factory(named("server_cargo_api")) {
        getOkHttpClientBuilder(
            get(named("server_cargo_api")),
            get(), get(), get()
        )
    }
    factory(named("server_auth")) {
        getOkHttpClientBuilder(
            get(named("server_auth")),
            get(), get(), get()
        )
    }
    // Main OkHttpClient without CustomInterceptor
    factory(named("without_custom_interceptor")) {
        // The server_main interceptor is resolved only to fill the required parameter. With
        // isAddCustomInterceptor set to false it is never added, so this client sends requests
        // without it.
        getOkHttpClientBuilder(
            get(named("server_main")),
            get(), get(), get(),
            isAddCustomInterceptor = false
        )
    }
    // Upload file to AWS S3 OkHttpClient
    factory(named("upload_s3")) {
        // Timeouts set after getOkHttpClientBuilder replace its one-minute defaults with 90
        // seconds for connect, read and write. The change stays local because the factory hands
        // out a new builder each time.
        getOkHttpClientBuilder(
            get(named("server_main")),
            get(), get(), get(),
            isAddCustomInterceptor = false
        )
            .connectTimeout(90, TimeUnit.SECONDS)
            .readTimeout(90, TimeUnit.SECONDS)
            .writeTimeout(90, TimeUnit.SECONDS)
    }
    // Map OkHttpClient
    factory(named("server_map_eta")) {
        getOkHttpClientBuilder(
            get(named("server_map_eta")),
            get(), get(), get()
        )
    }
    factory(named("server_map_distance")) {
        getOkHttpClientBuilder(
            get(named("server_map_distance")),
            get(), get(), get()
        )
    }
    factory(named("server_map_pricing")) {
        getOkHttpClientBuilder(
            get(named("server_map_pricing")),
            get(), get(), get()
        )
    }
    factory(named("server_map")) {
        getOkHttpClientBuilder(
            get(named("server_map")),
            get(), get(), get()
        )
    }
    factory(named("server_map_v2")) {
        getOkHttpClientBuilder(
            get(named("server_map_v2")),
            get(), get(), get()
        )
    }
    factory(named("server_driver_onboarding")) {
        getOkHttpClientBuilder(
            get(named("server_driver_onboarding")),
            get(), get(), get()
        )
    }
    factory(named("server_notification")) {
        getOkHttpClientBuilder(
            get(named("server_notification")),
            get(), get(), get()
        )
    }
    factory(named("server_new_auth")) {
        getOkHttpClientBuilder(
            get(named("server_new_auth")),
            get(), get(), get()
        )
    }
    factory(named("server_booking_dispatching")) {
        getOkHttpClientBuilder(
            get(named("server_booking_dispatching")),
            get(), get(), get()
        )
    }
    // Passing debounceInterceptor resolves a new PingDebounceInterceptor. It is added after the
    // CustomInterceptor, so as application interceptors it runs after it on each request. Only
    // radar, radar v2 and auth v3 builders take it.
    factory(named("server_booking_radar")) {
        getOkHttpClientBuilder(
            get(named("server_booking_radar")),
            get(), get(), get(),
            debounceInterceptor = get()
        )
    }
    factory(named("server_booking_radar_v2")) {
        getOkHttpClientBuilder(
            get(named("server_booking_radar_v2")),
            get(), get(), get(),
            debounceInterceptor = get()
        )
    }
    factory(named("server_auth_v3")) {
        getOkHttpClientBuilder(
            get(named("server_auth_v3")),
            get(), get(), get(),
            debounceInterceptor = get()
        )
    }
    factory(named("server_gamification")) {
        getOkHttpClientBuilder(
            get(named("server_gamification")),
            get(), get(), get()
        )
    }
    // Like upload_s3, this builder keeps its CustomInterceptor but raises all three timeouts from
    // one minute to 90 seconds.
    factory(named("ndo_uploader")) {
        getOkHttpClientBuilder(
            get(named("ndo_uploader")),
            get(), get(), get()
        )
        .connectTimeout(90, TimeUnit.SECONDS)
        .readTimeout(90, TimeUnit.SECONDS)
        .writeTimeout(90, TimeUnit.SECONDS)
    }
    /* Retrofit */
    single(named("server_main")) { getRetrofit(get(named("server_main")), "server_main") }
    // Retrofit entries are singles, so each named builder is resolved and built into an
    // OkHttpClient only once, on first lookup. Later changes to that builder type's definition
    // affect only newly built Retrofits.
    single(named("server_main_driver_onboarding_token")) {
        getRetrofit(get(named("server_main_driver_onboarding_token")), "server_main_driver_onboarding_token")
    }
    single(named("server_cargo_api")) { getRetrofit(get(named("server_cargo_api")), "server_cargo_api") }
    single(named("server_cargo")) { getRetrofit(get(named("server_cargo")), "server_cargo") }
    single(named("server_auth")) { getRetrofit(get(named("server_auth")), "server_auth") }
    // The server argument here is server_main, not the qualifier, so getServerUrl returns the
    // default branch's base URL while the client lacks the CustomInterceptor.
    single(named("without_custom_interceptor")) {
        getRetrofit(get(named("without_custom_interceptor")), "server_main")
    }
    // Shares the default base URL with server_main but uses the builder that omits the
    // CustomInterceptor and has 90-second timeouts.
    single(named("upload_s3")) {
        getRetrofit(get(named("upload_s3")), "server_main")
    }
    single(named("server_map_eta")) { getRetrofit(get(named("server_map_eta")), "server_map_eta") }
    single(named("server_map_distance")) { getRetrofit(get(named("server_map_distance")), "server_map_distance") }
    single(named("server_map_pricing")) { getRetrofit(get(named("server_map_pricing")), "server_map_pricing") }
    single(named("server_map")) { getRetrofit(get(named("server_map")), "server_map") }
    single(named("server_map_v2")) { getRetrofit(get(named("server_map_v2")), "server_map_v2") }
    single(named("server_driver_onboarding")) { getRetrofit(get(named("server_driver_onboarding")), "server_driver_onboarding") }
    single(named("server_notification")) { getRetrofit(get(named("server_notification")), "server_notification") }
    single(named("server_new_auth")) { getRetrofit(get(named("server_new_auth")), "server_new_auth") }
    single(named("server_booking_dispatching")) { getRetrofit(get(named("server_booking_dispatching")), "server_booking_dispatching") }
    single(named("server_booking_radar")) { getRetrofit(get(named("server_booking_radar")), "server_booking_radar") }
    single(named("server_booking_radar_v2")) { getRetrofit(get(named("server_booking_radar_v2")), "server_booking_radar_v2") }
    single(named("server_auth_v3")) { getRetrofit(get(named("server_auth_v3")), "server_auth_v3") }
    single(named("server_gamification")) { getRetrofit(get(named("server_gamification")), "server_gamification") }
    single(named("ndo_uploader")) {
        getRetrofit(get(named("ndo_uploader")), "ndo_uploader")
    }

    /* Services */
    single { get<Retrofit>(named("server_main")).create(BookingServices::class.java) }
    // Each service is a single created by Retrofit.create from the Retrofit named in its get call.
    // The qualifier alone decides the host and interceptor chain a service uses, so a wrong name
    // silently sends calls elsewhere.
    single { get<Retrofit>(named("server_main")).create(DriverService::class.java) }
    // Uses the onboarding-token Retrofit, whose base URL comes from the default branch of
    // getServerUrl but whose CustomInterceptor is built with a different name.
    single { get<Retrofit>(named("server_main_driver_onboarding_token")).create(DriverOnboardingService::class.java) }
    single { get<Retrofit>(named("server_main")).create(ShortenUrlService::class.java) }
    single { get<Retrofit>(named("server_main")).create(SettingService::class.java) }
    single { get<Retrofit>(named("server_main")).create(CreditService::class.java) }
    single { get<Retrofit>(named("server_main")).create(AreaService::class.java) }
    single { get<Retrofit>(named("server_main")).create(BookingCancelLogService::class.java) }
    single { get<Retrofit>(named("server_main")).create(PositionTrackingService::class.java) }
    single { get<Retrofit>(named("server_main")).create(PopupsService::class.java) }
    single { get<Retrofit>(named("server_main")).create(NewsService::class.java) }
    single { get<Retrofit>(named("server_main")).create(CompetitorsService::class.java) }
    single { get<Retrofit>(named("server_main")).create(DevicesService::class.java) }
    single { get<Retrofit>(named("server_main")).create(VehicleTypeService::class.java) }
    single { get<Retrofit>(named("server_main")).create(ChatService::class.java) }
    single { get<Retrofit>(named("server_main")).create(FreshchatService::class.java) }
    single { get<Retrofit>(named("server_main")).create(WatchSetV2Services::class.java) }
    // This service goes through the upload_s3 client, so its calls carry no CustomInterceptor and
    // get 90-second timeouts.
    single { get<Retrofit>(named("upload_s3")).create(UploadImageService::class.java) }
    single { get<Retrofit>(named("server_auth")).create(AuthenticationService::class.java) }
    single { get<Retrofit>(named("server_cargo")).create(LoadBoardSearchService::class.java) }
    single { get<Retrofit>(named("server_cargo")).create(LoadBoardConfigurationService::class.java) }
    single { get<Retrofit>(named("server_cargo")).create(ShipmentService::class.java) }
    single { get<Retrofit>(named("server_cargo_api")).create(LtlBookingService::class.java) }
    single { get<Retrofit>(named("server_map_distance")).create(MapDistanceServices::class.java) }
    single { get<Retrofit>(named("server_map")).create(MapServices::class.java) }
    single { get<Retrofit>(named("server_map_v2")).create(MapV2Services::class.java) }
    single { get<Retrofit>(named("server_driver_onboarding")).create(DriverOnboardingServices::class.java) }
    single { get<Retrofit>(named("server_main")).create(DeleteAccountService::class.java) }
    single { get<Retrofit>(named("server_notification")).create(NotificationServices::class.java) }
    single { get<Retrofit>(named("server_new_auth")).create(NewAuthenticationServices::class.java) }
    single { get<Retrofit>(named("server_booking_dispatching")).create(BookingDispatchingServices::class.java) }
    single { get<Retrofit>(named("server_booking_radar")).create(BookingRadarServices::class.java) }
    single { get<Retrofit>(named("server_booking_radar_v2")).create(BookingRadarServicesV2::class.java) }
    single { get<Retrofit>(named("server_auth_v3")).create(AuthenticationServiceV3::class.java) }
    single { get<Retrofit>(named("server_gamification")).create(MissionServices::class.java) }
    // Bound to the MissionRepository interface type, so injection sites must ask for the
    // interface, not MissionRepositoryImp.
    single<MissionRepository> { MissionRepositoryImp(get()) }
    single { get<Retrofit>(named("ndo_uploader")).create(NdoUploaderService::class.java) }
    // Single, so one uploader instance is shared by every consumer that resolves it.
    single { NdoImageUploader(get()) }
    // Bound by interface type. Its constructor dependency is resolved by type from this container.
    single<NdoImageRepository> { NdoImageRepositoryImpl(get()) }
}

/**
 * Combines a per-backend client builder with the backend's base URL, the shared converter factory
 * from getGsonConverterFactory and an RxJava2 call adapter. The builder passes through
 * Tls12SocketFactory.enableTls12OnPreLollipop before build(), so the OkHttpClient is created here,
 * once per call.
 */
fun getRetrofit(okHttpClientBuilder: OkHttpClient.Builder, server: String): Retrofit {
    return Retrofit.Builder()
        .baseUrl(getServerUrl(server))
        .addConverterFactory(getGsonConverterFactory())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .client(Tls12SocketFactory.enableTls12OnPreLollipop(okHttpClientBuilder).build())
        .build()
}

/**
 * Maps a backend name to its base URL. Every branch ends with a slash, as Retrofit requires of
 * base URLs with a path. Any unlisted name takes the else branch. For example, "server_main" and
 * "server_main_driver_onboarding_token" both resolve to the default URL, and so would a misspelled
 * name, without error.
 */
fun getServerUrl(server: String): String {
    return when(server) {
        "server_notification" -> "https://api-gw.fleet.example/v1/"
        "server_cargo" -> "https://api-ptl.fleet.example/v1/"
        "server_map", "server_map_eta", "server_map_distance", "server_map_pricing" ->
            "https://places.fleet.example/api/v1/"
        "server_booking_radar_v2" -> "https://api-gateway.fleet.example/v2/"
        "ndo_uploader" -> "https://api-gateway.fleet.example/v1/"
        "server_driver_onboarding" -> "https://api-gateway.fleet.example/v4/driver/onboarding/"
        "server_auth" -> "https://auth.fleet.example/api/v1/drivers/"
        "server_new_auth" -> "https://auth.fleet.example/api/v2/"
        "server_map_v2" -> "https://places.fleet.example/api/v2/"
        "server_booking_dispatching" -> "https://api-gateway.fleet.example/v1/"
        "server_cargo_api" -> "https://driverapi.fleet.example/cargo_api/v1/"
        "server_auth_v3" -> "https://auth.fleet.example/api/v3/"
        "server_booking_radar" -> "https://api-gateway.fleet.example/v1/"
        "server_gamification" -> "https://api-gw.fleet.example/v1/mission-ctrl/"
        else -> "https://driverapi.fleet.example/api/v3/"
    }
}

/**
 * Starts from one-minute connect, read and write timeouts, then adds interceptors in a fixed
 * order: the CustomInterceptor (unless disabled), then the optional debounce interceptor, both as
 * application interceptors. Stetho and Chucker are added only for non-production builds. Callers
 * may override timeouts on the returned builder.
 */
fun getOkHttpClientBuilder(
    customInterceptor: CustomInterceptor,
    stethoInterceptor: StethoInterceptor,
    loggingInterceptor: HttpLoggingInterceptor,
    chuckerInterceptor: ChuckerInterceptor,
    debounceInterceptor: PingDebounceInterceptor? = null,
    isAddCustomInterceptor: Boolean = true
): OkHttpClient.Builder {
    val builder = OkHttpClient.Builder()
        .connectTimeout(1, TimeUnit.MINUTES)
        .readTimeout(1, TimeUnit.MINUTES)
        .writeTimeout(1, TimeUnit.MINUTES)
    // When false, the customInterceptor argument is ignored entirely, though callers must still
    // supply one.
    if (isAddCustomInterceptor) builder.addInterceptor(customInterceptor)
    // A null debounceInterceptor, the default, leaves the chain unchanged.
    debounceInterceptor?.let { builder.addInterceptor(it) }
    // Added as network interceptors, Stetho and Chucker see each request as sent on the wire,
    // after the application interceptors above have run. They are added only when
    // OutputUtil.isProdVersion() returns false.
    if (!OutputUtil.isProdVersion()) {
        builder.addNetworkInterceptor(stethoInterceptor)
        builder.addNetworkInterceptor(chuckerInterceptor)
    }
    return builder
}

fun getLoggingInterceptor(): HttpLoggingInterceptor {
    val loggingInterceptor = HttpLoggingInterceptor()
    // BODY level records request and response lines, headers and bodies.
    loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
    return loggingInterceptor
}

fun getChuckerInterceptor(context: Context): ChuckerInterceptor {
    // The false argument turns off Chucker's notification, and captured transactions are kept for
    // one hour.
    val chuckerCollector = ChuckerCollector(context, false, RetentionManager.Period.ONE_HOUR)
    // Captures at most 250000 bytes of each body and redacts no headers. With
    // alwaysReadResponseBody false, only response bodies the client itself reads are recorded.
    return ChuckerInterceptor.Builder(context)
        .collector(chuckerCollector)
        .maxContentLength(250000L)
        .redactHeaders(emptySet())
        .alwaysReadResponseBody(false)
        .build()
}
