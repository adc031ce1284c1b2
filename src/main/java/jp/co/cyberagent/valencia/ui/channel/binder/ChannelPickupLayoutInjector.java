/*
 * Hands a PickupProgramBinder the MembersInjector for ChannelPickupPlayerLayout, storing it in the
 * binder's playerInjector field.
 */
package jp.co.cyberagent.valencia.ui.channel.binder;

import dagger.MembersInjector;
import jp.co.cyberagent.valencia.ui.channel.ChannelPickupPlayerLayout;

public final class ChannelPickupLayoutInjector
    implements MembersInjector<PickupProgramBinder>
{
  /**
   * Unlike the sibling injectors, this holds a MembersInjector rather than a Provider, and no get
   * call is made.
   */
  private final MembersInjector<ChannelPickupPlayerLayout> pickupLayout;

  public ChannelPickupLayoutInjector(MembersInjector<ChannelPickupPlayerLayout> paramProvider)
  {
    pickupLayout = paramProvider;
  }

  public static MembersInjector<PickupProgramBinder> create(MembersInjector<ChannelPickupPlayerLayout> paramProvider)
  {
    return new ChannelPickupLayoutInjector(paramProvider);
  }

  @Override
  public void injectMembers(PickupProgramBinder paramPickupProgramBinder)
  {
    // Every binder injected by this instance receives the same injector object; no
    // ChannelPickupPlayerLayout is created or injected here.
    injectPickupLayout(paramPickupProgramBinder, pickupLayout);
  }

  public static void injectPickupLayout(PickupProgramBinder paramPickupProgramBinder, MembersInjector<ChannelPickupPlayerLayout> paramProvider)
  {
    paramPickupProgramBinder.playerInjector = paramProvider;
  }
}
