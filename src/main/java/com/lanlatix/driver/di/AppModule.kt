/*
 * Declares the Koin definitions for the driver app's screen-level objects: one factory for
 * AutoDisposable and one viewModel entry per screen. Each viewModel lambda builds its ViewModel by
 * calling get() once per constructor parameter, and Koin infers the type to look up from that
 * parameter. The dependencies themselves must therefore be declared in other modules loaded with
 * this one. Lookups run lazily, when a screen first asks for its ViewModel, so a missing
 * definition shows up then as a resolution error rather than at startup.
 */
package com.lanlatix.driver.di

import com.lanlatix.driver.chat.MessageViewModel
import com.lanlatix.driver.delivery_declined.ReportDeliveryDeclinedViewModel
import com.lanlatix.driver.features.homepage.presentation.HomePageViewModel
import com.lanlatix.driver.features.rating.presentation.VendorRatingViewModel
import com.lanlatix.driver.report_location_error.ReportLocationViewModel
import com.lanlatix.driver.reupload_signature.ReUploadSignatureViewModel
import com.lanlatix.driver.rx.AutoDisposable
import com.lanlatix.driver.top_up.QrCodeViewModel
import com.lanlatix.driver.top_up.TopUpSubmitViewModel
import com.lanlatix.driver.top_up.TopUpViewModel
import com.lanlatix.driver.ui.booking_detail.location_list.LocationListViewModel
import com.lanlatix.driver.ui.my_bookings.BaseBookingListViewModel
import com.lanlatix.driver.ui.notification_center.NotificationCenterViewModel
import com.lanlatix.driver.ui.request_location_and_fullscreen_permissions.RequestLocationAndFullScreenPermissionsViewModel
import com.lanlatix.driver.ui.request_location_permissions.RequestLocationPermissionViewModel
import com.lanlatix.driver.ui.screen.account_deletion.DeleteAccountViewModel
import com.lanlatix.driver.ui.screen.confirm_password.ConfirmPasswordViewModel
import com.lanlatix.driver.viewmodel.BookingActivityViewModel
import com.lanlatix.driver.viewmodel.BookingManagerViewModel
import com.lanlatix.driver.viewmodel.BookingRequestViewModel
import com.lanlatix.driver.viewmodel.ChangePasswordViewModel
import com.lanlatix.driver.viewmodel.ChooseLocationViewModel
import com.lanlatix.driver.viewmodel.DriverOnboardingViewModel
import com.lanlatix.driver.viewmodel.MainViewModel
import com.lanlatix.driver.viewmodel.ReimbursementViewModel
import com.lanlatix.driver.viewmodel.SplashScreenViewModel
import com.lanlatix.driver.viewmodel.WebViewViewModel
import com.lanlatix.driver.watch_sets_v2.ui.viewmodel.WatchSetV2ViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import org.koin.experimental.builder.factory

val appModule = module {
    // Reflection-based builder: Koin finds AutoDisposable's constructor, resolves its arguments
    // from the graph and hands out a new instance on every request rather than a shared one.
    factory<AutoDisposable>()
    // viewModel definitions go through Android's ViewModelProvider, so each owning activity or
    // fragment gets one instance that survives configuration changes.
    viewModel { WebViewViewModel(get(), get(), get(), get()) }

    viewModel { TopUpViewModel(get(), get(), get()) }
    viewModel { QrCodeViewModel() }
    viewModel { TopUpSubmitViewModel(get()) }
    // The inline comments only label what each get() is expected to resolve. The actual type comes
    // from the matching constructor parameter, so reordering the constructor changes the lookups
    // without any edit to this block.
    viewModel {
        ReportLocationViewModel(
            get(), // ServiceAreasDataSource
            get(), // LocationRepository
            get(), // PositionTrackingRepository
            get() // BookingSQLiteHelper
        )
    }
    // With eleven dependencies, this is the widest constructor in the module, and if any one of
    // them has no definition, creating this ViewModel fails.
    viewModel {
        BookingActivityViewModel(
            get(), // BookingRepository
            get(), // BookingSQLiteHelper
            get(), // DriverDataSource
            get(), // VehicleTypeDataSource
            get(), // SettingRepository
            get(), // CompetitorRepository
            get(), // DeviceDataSource
            get(), // PopupsDataSource
            get(), // NotificationRepository
            get(), // DriverOnboardingRepository
            get() // AuthenticationDataSource
        )
    }
    viewModel {
        ReUploadSignatureViewModel(
            get(),
            get(),
            get()
        )
    }
    viewModel {
        BaseBookingListViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    // No get() calls here, so these permission ViewModels take nothing from the graph and are
    // built directly.
    viewModel {
        RequestLocationAndFullScreenPermissionsViewModel()
    }
    viewModel {
        RequestLocationPermissionViewModel()
    }
    viewModel {
        // Same four sources as ReportLocationViewModel, in the constructor's order.
        ReportDeliveryDeclinedViewModel(
            get(), // ServiceAreasDataSource
            get(), // LocationRepository
            get(), // PositionTrackingRepository
            get() // BookingSQLiteHelper
        )
    }
    viewModel {
        BookingManagerViewModel(
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    viewModel {
        DriverOnboardingViewModel()
    }
    viewModel {
        BookingRequestViewModel(get())
    }
    viewModel {
        MessageViewModel(
            get(),
            get(),
            get()
        )
    }
    viewModel {
        LocationListViewModel(get())
    }
    viewModel {
        ChooseLocationViewModel(
            get(),
            get()
        )
    }
    viewModel {
        WatchSetV2ViewModel(get())
    }
    viewModel {
        DeleteAccountViewModel(
            get()
        )
    }
    viewModel {
        SplashScreenViewModel(get(), get())
    }
    viewModel {
        NotificationCenterViewModel(
            get(),
            get()
        )
    }
    viewModel {
        ReimbursementViewModel(
            get(),
            get(),
            get()
        )
    }
    viewModel {
        MainViewModel(get())
    }
    viewModel {
        VendorRatingViewModel(get())
    }
    viewModel {
        ChangePasswordViewModel(
            get(),
            get()
        )
    }
    viewModel {
        ConfirmPasswordViewModel(
            get(),
            get()
        )
    }
    // The seven get() calls match HomePageViewModel's parameters by position, so adding a
    // constructor parameter needs another get() here or the call will not compile.
    viewModel {
        HomePageViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
}
