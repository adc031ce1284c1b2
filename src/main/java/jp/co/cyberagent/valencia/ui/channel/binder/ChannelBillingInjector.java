/*
 * Sets the two billing fields of a ChannelSubscriptionBinder through the dagger MembersInjector
 * interface. billingAction receives a BillingClientWrapper and billingStore receives a
 * BillingStore, each taken from its own provider when injectMembers runs. The static inject
 * methods hold the actual assignments, so they can also be called directly.
 */
package jp.co.cyberagent.valencia.ui.channel.binder;

import dagger.MembersInjector;
import javax.inject.Provider;
import jp.co.cyberagent.valencia.ui.app.billing.dispatch.BillingClientWrapper;
import jp.co.cyberagent.valencia.ui.app.billing.dispatch.BillingStore;

public final class ChannelBillingInjector
    implements MembersInjector<ChannelSubscriptionBinder>
{
  private final Provider<BillingClientWrapper> billingClient;
  private final Provider<BillingStore> billingStore;

  public ChannelBillingInjector(Provider<BillingClientWrapper> paramProvider1, Provider<BillingStore> paramProvider2)
  {
    billingClient = paramProvider1;
    billingStore = paramProvider2;
  }

  public static MembersInjector<ChannelSubscriptionBinder> create(Provider<BillingClientWrapper> paramProvider1, Provider<BillingStore> paramProvider2)
  {
    return new ChannelBillingInjector(paramProvider1, paramProvider2);
  }

  @Override
  public void injectMembers(ChannelSubscriptionBinder paramChannelSubscriptionBinder)
  {
    // The client is fetched and assigned before the store, and each provider is asked once per
    // call; if the first get throws, billingStore is left untouched.
    injectBillingClient(paramChannelSubscriptionBinder, billingClient.get());
    injectBillingStore(paramChannelSubscriptionBinder, billingStore.get());
  }

  public static void injectBillingClient(ChannelSubscriptionBinder paramChannelSubscriptionBinder, BillingClientWrapper paramBillingClientWrapper)
  {
    paramChannelSubscriptionBinder.billingAction = paramBillingClientWrapper;
  }

  public static void injectBillingStore(ChannelSubscriptionBinder paramChannelSubscriptionBinder, BillingStore paramBillingStore)
  {
    paramChannelSubscriptionBinder.billingStore = paramBillingStore;
  }
}
