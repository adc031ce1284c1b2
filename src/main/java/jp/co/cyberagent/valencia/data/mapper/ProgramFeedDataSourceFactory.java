/*
 * Supplies a new ProgramRepository on each request, combining a ProgramService, a FeedService and
 * an AttentionProgramService. Each provider is resolved once per build inside create(), so two
 * builds share a service only if its binding returns the same instance.
 */
package jp.co.cyberagent.valencia.data.mapper;

import dagger.internal.Factory;
import javax.inject.Provider;

import jp.co.cyberagent.valencia.data.api.AttentionProgramService;
import jp.co.cyberagent.valencia.data.api.FeedService;
import jp.co.cyberagent.valencia.data.api.ProgramService;

public final class ProgramFeedDataSourceFactory implements Factory {
  private final Provider<ProgramService> programServiceProvider;
  private final Provider<FeedService> feedServiceProvider;
  private final Provider<AttentionProgramService> attentionProgramServiceProvider;

  @Override
  public Object get() {
    return create();
  }

  public ProgramFeedDataSourceFactory(
      Provider<ProgramService> programServiceProvider,
      Provider<FeedService> feedServiceProvider,
      Provider<AttentionProgramService> attentionProgramServiceProvider
  ) {
    this.programServiceProvider = programServiceProvider;
    this.feedServiceProvider = feedServiceProvider;
    this.attentionProgramServiceProvider = attentionProgramServiceProvider;
  }

  public ProgramRepository create() {
    // Argument order is program, feed, then attention service, matching the constructor positions.
    return new ProgramRepository(programServiceProvider.get(), feedServiceProvider.get(), attentionProgramServiceProvider.get());
  }

  /**
   * Wraps the providers without calling them, so no service is created until get() or create()
   * runs.
   */
  public static ProgramFeedDataSourceFactory create(
      Provider<ProgramService> programServiceProvider,
      Provider<FeedService> feedServiceProvider,
      Provider<AttentionProgramService> attentionProgramServiceProvider
  ) {
    return new ProgramFeedDataSourceFactory(programServiceProvider, feedServiceProvider, attentionProgramServiceProvider);
  }
}
