package jp.co.cyberagent.valencia.util.growthbeat;

import dagger.internal.Factory;

/**
 * Dagger factory for GrowthBeatRepository, which takes no dependencies. It holds no state, so one
 * shared instance serves every create() call.
 */
public final class GrowthBeatRepositoryFactory implements Factory<GrowthBeatRepository> {
  private static final GrowthBeatRepositoryFactory INSTANCE = new GrowthBeatRepositoryFactory();

  @Override
  public GrowthBeatRepository get() {
    return new GrowthBeatRepository();
  }

  public static GrowthBeatRepositoryFactory create() {
    return INSTANCE;
  }
}
