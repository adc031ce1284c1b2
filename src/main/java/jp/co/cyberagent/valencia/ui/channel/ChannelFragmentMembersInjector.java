/*
 * Populates a ChannelFragment with nineteen dependencies: seven MembersInjector objects for the
 * channel screen's binders and twelve values taken from Dagger providers. The constructor only
 * stores what it is given. injectMembers then assigns every field through a static per-field
 * setter, first the seven injectors unchanged and then one get() result per provider. The static
 * setters write the fragment's fields directly and need no injector instance, so any one field can
 * be set on its own.
 */
package jp.co.cyberagent.valencia.ui.channel;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.billing.dispatch.BillingClientWrapper;
import jp.co.cyberagent.valencia.ui.app.billing.dispatch.BillingStore;
import jp.co.cyberagent.valencia.ui.app.follow.FollowAction;
import jp.co.cyberagent.valencia.ui.app.follow.FollowingStore;
import jp.co.cyberagent.valencia.ui.app.googlecast.action.CastPlayer;
import jp.co.cyberagent.valencia.ui.app.playerpresenter.ProgramPlayerPresenter;
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController;
import jp.co.cyberagent.valencia.ui.channel.binder.CastMessageBinder;
import jp.co.cyberagent.valencia.ui.channel.binder.ChannelFooterBinder;
import jp.co.cyberagent.valencia.ui.channel.binder.ChannelHeaderBinder;
import jp.co.cyberagent.valencia.ui.channel.binder.ChannelSubscriptionBinder;
import jp.co.cyberagent.valencia.ui.channel.binder.ChargedBenefitBinder;
import jp.co.cyberagent.valencia.ui.channel.binder.EntryBinder;
import jp.co.cyberagent.valencia.ui.channel.binder.PickupProgramBinder;
import jp.co.cyberagent.valencia.ui.channel.presenter.ChannelPresenter;
import jp.co.cyberagent.valencia.ui.channel.presenter.ChannelStore;
import jp.co.cyberagent.valencia.ui.dialog.launcher.DialogLauncherImpl;
import jp.co.cyberagent.valencia.ui.main.action.MainActionsImpl;
import jp.co.cyberagent.valencia.ui.main.action.MainOutputsImpl;

public final class ChannelFragmentMembersInjector implements MembersInjector<ChannelFragment> {
  /**
   * These are held for the fragment rather than used here. injectMembers passes each of the seven
   * binder injectors on without calling injectMembers on it, so this class injects no binder.
   */
  private MembersInjector<CastMessageBinder> castMessageBinderInjector;

  private MembersInjector<ChargedBenefitBinder> chargedBenefitBinderInjector;

  private MembersInjector<EntryBinder> entryBinderInjector;

  private MembersInjector<ChannelFooterBinder> footerBinderInjector;

  private MembersInjector<ChannelHeaderBinder> headerBinderInjector;

  private MembersInjector<PickupProgramBinder> pickupProgramBinderInjector;

  private MembersInjector<ChannelSubscriptionBinder> subscriptionBinderInjector;

  /**
   * The twelve provider fields from here on are read only inside injectMembers, with one get()
   * each per call. The provider decides whether that call yields a new object or a shared one.
   */
  private Provider<ChannelPresenter> channelActionProvider;

  private Provider<ChannelStore> channelStoreProvider;

  private Provider<DialogLauncherImpl> dialogActionProvider;

  private Provider<FollowAction> navigationActionProvider;

  private Provider<FollowingStore> appStoreProvider;

  private Provider<BillingClientWrapper> billingActionProvider;

  private Provider<BillingStore> billingStoreProvider;

  private Provider<CastPlayer> googleCastActionProvider;

  private Provider<MainActionsImpl> mainActionProvider;

  private Provider<MainOutputsImpl> mainStoreProvider;

  private Provider<ProgramPlayerPresenter> playerActionProvider;

  private Provider<VideoQualityController> sessionActionProvider;

  /** Stores each argument in the field of the same name. */
  public ChannelFragmentMembersInjector(
      MembersInjector<CastMessageBinder> castMessageBinderInjector,
      MembersInjector<ChargedBenefitBinder> chargedBenefitBinderInjector,
      MembersInjector<EntryBinder> entryBinderInjector,
      MembersInjector<ChannelFooterBinder> footerBinderInjector,
      MembersInjector<ChannelHeaderBinder> headerBinderInjector,
      MembersInjector<PickupProgramBinder> pickupProgramBinderInjector,
      MembersInjector<ChannelSubscriptionBinder> subscriptionBinderInjector,
      Provider<ChannelPresenter> channelActionProvider,
      Provider<ChannelStore> channelStoreProvider,
      Provider<DialogLauncherImpl> dialogActionProvider,
      Provider<FollowAction> navigationActionProvider,
      Provider<FollowingStore> appStoreProvider,
      Provider<BillingClientWrapper> billingActionProvider,
      Provider<BillingStore> billingStoreProvider,
      Provider<CastPlayer> googleCastActionProvider,
      Provider<MainActionsImpl> mainActionProvider,
      Provider<MainOutputsImpl> mainStoreProvider,
      Provider<ProgramPlayerPresenter> playerActionProvider,
      Provider<VideoQualityController> sessionActionProvider) {
    // No argument is checked for null. A null provider surfaces as a NullPointerException on its
    // get() during injectMembers, while a null binder injector is simply copied into the fragment.
    this.castMessageBinderInjector = castMessageBinderInjector;
    this.chargedBenefitBinderInjector = chargedBenefitBinderInjector;
    this.entryBinderInjector = entryBinderInjector;
    this.footerBinderInjector = footerBinderInjector;
    this.headerBinderInjector = headerBinderInjector;
    this.pickupProgramBinderInjector = pickupProgramBinderInjector;
    this.subscriptionBinderInjector = subscriptionBinderInjector;
    this.channelActionProvider = channelActionProvider;
    this.channelStoreProvider = channelStoreProvider;
    this.dialogActionProvider = dialogActionProvider;
    this.navigationActionProvider = navigationActionProvider;
    this.appStoreProvider = appStoreProvider;
    this.billingActionProvider = billingActionProvider;
    this.billingStoreProvider = billingStoreProvider;
    this.googleCastActionProvider = googleCastActionProvider;
    this.mainActionProvider = mainActionProvider;
    this.mainStoreProvider = mainStoreProvider;
    this.playerActionProvider = playerActionProvider;
    this.sessionActionProvider = sessionActionProvider;
  }

  /**
   * Calling this twice on one fragment repeats all nineteen assignments and asks each provider
   * again, replacing every earlier value.
   */
  @Override
  public void injectMembers(ChannelFragment instance) {
    // The seven binder injectors go in first. None of these steps calls a provider, so they can
    // fail only on a null instance, before any provider has run.
    injectCastMessageBinderInjector(instance, castMessageBinderInjector);
    injectChargedBenefitBinderInjector(instance, chargedBenefitBinderInjector);
    injectEntryBinderInjector(instance, entryBinderInjector);
    injectFooterBinderInjector(instance, footerBinderInjector);
    injectHeaderBinderInjector(instance, headerBinderInjector);
    injectPickupProgramBinderInjector(instance, pickupProgramBinderInjector);
    injectSubscriptionBinderInjector(instance, subscriptionBinderInjector);
    // From here each line calls one provider. An exception from any provider leaves the fields
    // assigned before it set and the later ones untouched.
    injectChannelAction(instance, channelActionProvider.get());
    injectChannelStore(instance, channelStoreProvider.get());
    injectDialogAction(instance, dialogActionProvider.get());
    injectNavigationAction(instance, navigationActionProvider.get());
    injectAppStore(instance, appStoreProvider.get());
    injectBillingAction(instance, billingActionProvider.get());
    injectBillingStore(instance, billingStoreProvider.get());
    injectGoogleCastAction(instance, googleCastActionProvider.get());
    // mainAction and mainStore come from two separate providers of different types,
    // MainActionsImpl and MainOutputsImpl. Each gets its own get() call and its own setter.
    injectMainAction(instance, mainActionProvider.get());
    injectMainStore(instance, mainStoreProvider.get());
    injectPlayerAction(instance, playerActionProvider.get());
    injectSessionAction(instance, sessionActionProvider.get());
  }

  /**
   * Copies the reference as given, so the fragment and this injector share the same
   * MembersInjector object.
   */
  public static void injectCastMessageBinderInjector(
      ChannelFragment instance, MembersInjector<CastMessageBinder> castMessageBinderInjector) {
    instance.castMessageBinderInjector = castMessageBinderInjector;
  }

  public static void injectChargedBenefitBinderInjector(
      ChannelFragment instance, MembersInjector<ChargedBenefitBinder> chargedBenefitBinderInjector) {
    instance.chargedBenefitBinderInjector = chargedBenefitBinderInjector;
  }

  public static void injectEntryBinderInjector(
      ChannelFragment instance, MembersInjector<EntryBinder> entryBinderInjector) {
    instance.entryBinderInjector = entryBinderInjector;
  }

  public static void injectFooterBinderInjector(
      ChannelFragment instance, MembersInjector<ChannelFooterBinder> footerBinderInjector) {
    instance.footerBinderInjector = footerBinderInjector;
  }

  public static void injectHeaderBinderInjector(
      ChannelFragment instance, MembersInjector<ChannelHeaderBinder> headerBinderInjector) {
    instance.headerBinderInjector = headerBinderInjector;
  }

  public static void injectPickupProgramBinderInjector(
      ChannelFragment instance, MembersInjector<PickupProgramBinder> pickupProgramBinderInjector) {
    instance.pickupProgramBinderInjector = pickupProgramBinderInjector;
  }

  public static void injectSubscriptionBinderInjector(
      ChannelFragment instance, MembersInjector<ChannelSubscriptionBinder> subscriptionBinderInjector) {
    instance.subscriptionBinderInjector = subscriptionBinderInjector;
  }

  /**
   * Like the other setters, this only assigns. Calling it again replaces the earlier value without
   * any cleanup of the old one.
   */
  public static void injectChannelAction(
      ChannelFragment instance, ChannelPresenter channelAction) {
    instance.channelAction = channelAction;
  }

  public static void injectChannelStore(
      ChannelFragment instance, ChannelStore channelStore) {
    instance.channelStore = channelStore;
  }

  /**
   * Receives the DialogLauncherImpl value that injectMembers takes from dialogActionProvider at
   * injection time.
   */
  public static void injectDialogAction(
      ChannelFragment instance, DialogLauncherImpl dialogAction) {
    instance.dialogAction = dialogAction;
  }

  /**
   * Assigns the FollowAction value to navigationAction. The parameter type, not the setter's name,
   * fixes what may be passed.
   */
  public static void injectNavigationAction(
      ChannelFragment instance, FollowAction navigationAction) {
    instance.navigationAction = navigationAction;
  }

  public static void injectAppStore(
      ChannelFragment instance, FollowingStore appStore) {
    instance.appStore = appStore;
  }

  public static void injectBillingAction(
      ChannelFragment instance, BillingClientWrapper billingAction) {
    instance.billingAction = billingAction;
  }

  /**
   * Writes billingStore only. billingAction is set separately by injectBillingAction, and
   * injectMembers calls both one after the other.
   */
  public static void injectBillingStore(
      ChannelFragment instance, BillingStore billingStore) {
    instance.billingStore = billingStore;
  }

  public static void injectGoogleCastAction(
      ChannelFragment instance, CastPlayer googleCastAction) {
    instance.googleCastAction = googleCastAction;
  }

  public static void injectMainAction(
      ChannelFragment instance, MainActionsImpl mainAction) {
    instance.mainAction = mainAction;
  }

  public static void injectMainStore(
      ChannelFragment instance, MainOutputsImpl mainStore) {
    instance.mainStore = mainStore;
  }

  public static void injectPlayerAction(
      ChannelFragment instance, ProgramPlayerPresenter playerAction) {
    instance.playerAction = playerAction;
  }

  /**
   * Takes a VideoQualityController for sessionAction. A null argument is accepted and stored.
   */
  public static void injectSessionAction(
      ChannelFragment instance, VideoQualityController sessionAction) {
    instance.sessionAction = sessionAction;
  }
}
