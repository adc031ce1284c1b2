package jp.co.cyberagent.valencia.ui.dialog;

import dagger.MembersInjector;
import javax.inject.Provider;

import jp.co.cyberagent.valencia.ui.app.store.SettingsManager;
import jp.co.cyberagent.valencia.ui.app.store.VideoQualityController;

/**
 * A {@link MembersInjector} which can inject members into an existing instance of {@link PlayerSettingDialogFragment}.
 */
public final class PlayerSettingDialogFragmentInjector extends Object implements MembersInjector<PlayerSettingDialogFragment> {
  private Provider<SettingsManager> settingsProvider;

  private Provider<VideoQualityController> playerSettingsProvider;

  /** Stores each argument in the field of the same name. */
  public PlayerSettingDialogFragmentInjector(
      Provider<SettingsManager> settingsProvider,
      Provider<VideoQualityController> playerSettingsProvider) {
    this.settingsProvider = settingsProvider;
    this.playerSettingsProvider = playerSettingsProvider;
  }

  /**
   * Settings are assigned before player settings, each fetched once per call. If the second
   * provider throws, the settings field is already set.
   */
  @Override public void injectMembers(PlayerSettingDialogFragment target) {
    PlayerSettingDialogFragmentInjector.injectSettings(target, settingsProvider.get());
    PlayerSettingDialogFragmentInjector.injectPlayerSettings(target, playerSettingsProvider.get());
    
  }

  /**
   * Injects members onto {@code instance}.
   */
  public static void injectSettings(PlayerSettingDialogFragment instance, SettingsManager settings) {
    // Direct field write from another class, so the field must stay visible within this package.
    // Null is stored without a check.
    instance.systemAction = settings;
  }

  /**
   * Injects members onto {@code instance}.
   */
  public static void injectPlayerSettings(PlayerSettingDialogFragment instance, VideoQualityController playerSettings) {
    instance.systemStore = playerSettings;
  }
}
