/*
 * Defines the Dagger component tree for the app: SingletonC is the root, and each nested builder
 * module lists one subcomponent, which makes it a child of whichever component installs that
 * module. The tree runs from SingletonC to ActivityRetainedC and ServiceC, from ActivityRetainedC
 * to ActivityC and ViewModelC, from ActivityC to FragmentC and ViewC, and from FragmentC to
 * ViewWithFragmentC. Each builder module binds the subcomponent's Builder to the Hilt builder
 * type, and the parent exposes it through an entry-point interface, so a child can only be built
 * from an existing parent instance. View models are split across two levels: KeyModules in
 * ActivityRetainedC mark which classes are available, and BindsModules in ViewModelC supply the
 * instances.
 */
package com.lanlatix.driver.app;

import com.lanlatix.driver.activity.BookingActivity_GeneratedInjector;
import com.lanlatix.driver.base.BaseEventHandlerActivity_GeneratedInjector;
import com.lanlatix.driver.chat.MessageActivity_GeneratedInjector;
import com.lanlatix.driver.chat.MessageViewModelWithHilt_HiltModules;
import com.lanlatix.driver.di.AnalyticsModule;
import com.lanlatix.driver.di.CoroutinesModule;
import com.lanlatix.driver.di.RepositoryModule;
import com.lanlatix.driver.di.ServiceModule;
import com.lanlatix.driver.fragment.NewBookingDetailsFragment_GeneratedInjector;
import com.lanlatix.driver.mission_cards.MissionFragment_GeneratedInjector;
import com.lanlatix.driver.mission_cards.MissionViewModel_HiltModules;
import com.lanlatix.driver.ui.base.BaseEventHandlerActivityViewModel_HiltModules;
import com.lanlatix.driver.ui.booking_detail.NewBookingDetailViewModel_HiltModules;
import com.lanlatix.driver.ui.main.BookingActivityViewModel_HiltModules;
import com.lanlatix.driver.ui.notification_center.NotificationCenterActivity_GeneratedInjector;
import com.lanlatix.driver.wallet.WalletFragment_GeneratedInjector;
import com.lanlatix.driver.wallet.WalletViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

public final class MainApplication_HiltComponents {
  /**
   * The private constructor means the class is never instantiated and only groups the nested
   * types.
   */
  private MainApplication_HiltComponents() {
  }

  /**
   * Installed by SingletonC, so ServiceC becomes a direct child of the singleton component.
   */
  @Module(
      subcomponents = MainApplication_HiltComponents.ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * Lets ServiceC.Builder be requested as ServiceComponentBuilder, the type that SingletonC
     * hands out through ServiceComponentManager.ServiceComponentBuilderEntryPoint.
     */
    @Binds
    ServiceComponentBuilder bind(MainApplication_HiltComponents.ServiceC.Builder builder);
  }

  /**
   * Installed by SingletonC, which makes ActivityRetainedC the singleton component's child and the
   * parent of the activity and view model components.
   */
  @Module(
      subcomponents = MainApplication_HiltComponents.ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(
        MainApplication_HiltComponents.ActivityRetainedC.Builder builder);
  }

  /**
   * Installed by ActivityRetainedC, so each ActivityC is built inside a retained component and
   * sees its bindings.
   */
  @Module(
      subcomponents = MainApplication_HiltComponents.ActivityC.class
  )
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(MainApplication_HiltComponents.ActivityC.Builder builder);
  }

  /**
   * Also installed by ActivityRetainedC, so ViewModelC is a sibling of ActivityC and does not
   * depend on a particular activity instance.
   */
  @Module(
      subcomponents = MainApplication_HiltComponents.ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(MainApplication_HiltComponents.ViewModelC.Builder builder);
  }

  /**
   * Installed by ActivityC, which makes ViewC a child of the activity component.
   */
  @Module(
      subcomponents = MainApplication_HiltComponents.ViewC.class
  )
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(MainApplication_HiltComponents.ViewC.Builder builder);
  }

  /**
   * Installed by ActivityC, so FragmentC is created per activity component and inherits its
   * bindings.
   */
  @Module(
      subcomponents = MainApplication_HiltComponents.FragmentC.class
  )
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(MainApplication_HiltComponents.FragmentC.Builder builder);
  }

  /**
   * Installed by FragmentC, so ViewWithFragmentC can only be built from a fragment component.
   */
  @Module(
      subcomponents = MainApplication_HiltComponents.ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(
        MainApplication_HiltComponents.ViewWithFragmentC.Builder builder);
  }

  /**
   * Activity-level component that implements the member-injection methods for four activities. The
   * entry-point interfaces let callers holding an ActivityC obtain view model factories and the
   * FragmentC and ViewC builders. An activity that is not listed here has no injection method on
   * this component.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          MainApplication_HiltComponents.FragmentCBuilderModule.class,
          MainApplication_HiltComponents.ViewCBuilderModule.class
      }
  )
  public abstract static class ActivityC implements BookingActivity_GeneratedInjector,
      BaseEventHandlerActivity_GeneratedInjector,
      MessageActivity_GeneratedInjector,
      NotificationCenterActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Each BindsModule adds its view model into a map keyed by class, and HiltViewModelFactory reads
   * that map through ViewModelFactoriesEntryPoint. A view model whose BindsModule is not listed
   * here cannot be produced by this component.
   */
  @Subcomponent(
      modules = {
          BaseEventHandlerActivityViewModel_HiltModules.BindsModule.class,
          BookingActivityViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          MessageViewModelWithHilt_HiltModules.BindsModule.class,
          MissionViewModel_HiltModules.BindsModule.class,
          NewBookingDetailViewModel_HiltModules.BindsModule.class,
          WalletViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Has no modules of its own, so it only offers what it inherits from FragmentC and the
   * component's standard bindings.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Child of ActivityC with no modules or injectors, so views get only the activity-level
   * bindings.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Implements the injection methods for three fragments. Its entry points return the view model
   * factories and the ViewWithFragmentC builder for views that live inside a fragment.
   */
  @Subcomponent(
      modules = MainApplication_HiltComponents.ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements NewBookingDetailsFragment_GeneratedInjector,
      MissionFragment_GeneratedInjector,
      WalletFragment_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Lists no service injectors or modules, so a service built from it gets only the bindings
   * inherited from SingletonC.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * The KeyModules contribute a class-to-true map entry for each view model, which marks the
   * classes that may be created through the ViewModelC map. The lifecycle and SavedStateHandle
   * modules live at this level because it is shared by the activity and view model children. Each
   * view model therefore needs a KeyModule here that matches its BindsModule in ViewModelC.
   */
  @Subcomponent(
      modules = {
          BaseEventHandlerActivityViewModel_HiltModules.KeyModule.class,
          BookingActivityViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          MainApplication_HiltComponents.ActivityCBuilderModule.class,
          MainApplication_HiltComponents.ViewModelCBuilderModule.class,
          MessageViewModelWithHilt_HiltModules.KeyModule.class,
          MissionViewModel_HiltModules.KeyModule.class,
          NewBookingDetailViewModel_HiltModules.KeyModule.class,
          WalletViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  @Component(
      modules = {
          AnalyticsModule.class,
          ApplicationContextModule.class,
          CoroutinesModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          MainApplication_HiltComponents.ActivityRetainedCBuilderModule.class,
          MainApplication_HiltComponents.ServiceCBuilderModule.class,
          RepositoryModule.class,
          ServiceModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements MainApplication_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }
}
