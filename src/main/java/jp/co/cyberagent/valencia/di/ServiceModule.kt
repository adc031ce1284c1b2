/*
 * Turns each Retrofit API interface into a working client by handing its class to the graph's
 * Retrofit binding, so every service shares that Retrofit's base URL, HTTP client, converters and
 * call adapters. Every provider takes Retrofit as a dependency and returns retrofit.create for one
 * interface, adding no configuration of its own. Each is marked @Reusable, which lets Dagger keep
 * and hand out an earlier instance but does not promise a single one, so callers must not rely on
 * two injected copies being identical.
 */
package jp.co.cyberagent.valencia.di

import dagger.Module
import dagger.Provides
import dagger.Reusable
import jp.co.cyberagent.valencia.data.api.AbemaAkamizedService
import jp.co.cyberagent.valencia.data.api.AdService
import jp.co.cyberagent.valencia.data.api.AmebaSearchService
import jp.co.cyberagent.valencia.data.api.AttentionProgramService
import jp.co.cyberagent.valencia.data.api.CategoryService
import jp.co.cyberagent.valencia.data.api.ChannelService
import jp.co.cyberagent.valencia.data.api.CheerService
import jp.co.cyberagent.valencia.data.api.CommentsService
import jp.co.cyberagent.valencia.data.api.EventService
import jp.co.cyberagent.valencia.data.api.FeedService
import jp.co.cyberagent.valencia.data.api.FollowingsService
import jp.co.cyberagent.valencia.data.api.FootPrintService
import jp.co.cyberagent.valencia.data.api.MessageService
import jp.co.cyberagent.valencia.data.api.MetaService
import jp.co.cyberagent.valencia.data.api.NotificationTokenService
import jp.co.cyberagent.valencia.data.api.OAuthService
import jp.co.cyberagent.valencia.data.api.OnetimePasswordsService
import jp.co.cyberagent.valencia.data.api.PickupService
import jp.co.cyberagent.valencia.data.api.ProgramService
import jp.co.cyberagent.valencia.data.api.ProjectService
import jp.co.cyberagent.valencia.data.api.PurchaseService
import jp.co.cyberagent.valencia.data.api.RoomsService
import jp.co.cyberagent.valencia.data.api.SearchService
import jp.co.cyberagent.valencia.data.api.SocialUsersService
import jp.co.cyberagent.valencia.data.api.SystemService
import jp.co.cyberagent.valencia.data.api.TagService
import jp.co.cyberagent.valencia.data.api.UsersService
import jp.co.cyberagent.valencia.data.track.TrackService
import retrofit2.Retrofit

@Module
class ServiceModule {

  @Provides
  @Reusable
  fun provideAbemaAkamizedService(retrofit: Retrofit): AbemaAkamizedService {
    // create throws IllegalArgumentException if the class is not an interface or extends another
    // interface; method annotations are parsed on first call and cached in the Retrofit, shared by
    // every proxy it creates.
    return retrofit.create<AbemaAkamizedService>(AbemaAkamizedService::class.java)
  }

  @Provides
  @Reusable
  fun provideAdService(retrofit: Retrofit): AdService {
    return retrofit.create<AdService>(AdService::class.java)
  }

  @Provides
  @Reusable
  fun provideAmebaSearchService(retrofit: Retrofit): AmebaSearchService {
    return retrofit.create<AmebaSearchService>(AmebaSearchService::class.java)
  }

  @Provides
  @Reusable
  fun provideAttentionProgramService(retrofit: Retrofit): AttentionProgramService {
    return retrofit.create<AttentionProgramService>(AttentionProgramService::class.java)
  }

  /**
   * Sits out of alphabetical order; the position of a provider in a module has no effect on the
   * graph.
   */
  @Provides
  @Reusable
  fun provideOnetimePasswordsService(retrofit: Retrofit): OnetimePasswordsService {
    return retrofit.create<OnetimePasswordsService>(OnetimePasswordsService::class.java)
  }

  @Provides
  @Reusable
  fun provideCategoryService(retrofit: Retrofit): CategoryService {
    return retrofit.create<CategoryService>(CategoryService::class.java)
  }

  @Provides
  @Reusable
  fun provideChannelService(retrofit: Retrofit): ChannelService {
    return retrofit.create<ChannelService>(ChannelService::class.java)
  }

  @Provides
  @Reusable
  fun provideCheerService(retrofit: Retrofit): CheerService {
    return retrofit.create<CheerService>(CheerService::class.java)
  }

  @Provides
  @Reusable
  fun provideCommentsService(retrofit: Retrofit): CommentsService {
    return retrofit.create<CommentsService>(CommentsService::class.java)
  }

  @Provides
  @Reusable
  fun provideEventService(retrofit: Retrofit): EventService {
    return retrofit.create<EventService>(EventService::class.java)
  }

  @Provides
  @Reusable
  fun provideFeedService(retrofit: Retrofit): FeedService {
    return retrofit.create<FeedService>(FeedService::class.java)
  }

  @Provides
  @Reusable
  fun provideFollowingsService(retrofit: Retrofit): FollowingsService {
    return retrofit.create<FollowingsService>(FollowingsService::class.java)
  }

  @Provides
  @Reusable
  fun provideFootPrintService(retrofit: Retrofit): FootPrintService {
    return retrofit.create<FootPrintService>(FootPrintService::class.java)
  }

  @Provides
  @Reusable
  fun provideMessageService(retrofit: Retrofit): MessageService {
    return retrofit.create<MessageService>(MessageService::class.java)
  }

  @Provides
  @Reusable
  fun provideMetaService(retrofit: Retrofit): MetaService {
    return retrofit.create<MetaService>(MetaService::class.java)
  }

  /**
   * These providers take the Retrofit through Dagger instead of building their own, so swapping
   * the Retrofit binding in another component changes every service at once.
   */
  @Provides
  @Reusable
  fun provideNotificationTokenService(retrofit: Retrofit): NotificationTokenService {
    return retrofit.create<NotificationTokenService>(NotificationTokenService::class.java)
  }

  /**
   * Dagger runs a provider only when something needs its binding, so a failure inside create
   * surfaces on first injection, not necessarily at app start.
   */
  @Provides
  @Reusable
  fun provideOAuthService(retrofit: Retrofit): OAuthService {
    return retrofit.create<OAuthService>(OAuthService::class.java)
  }

  @Provides
  @Reusable
  fun providePickupService(retrofit: Retrofit): PickupService {
    return retrofit.create<PickupService>(PickupService::class.java)
  }

  @Provides
  @Reusable
  fun provideProgramService(retrofit: Retrofit): ProgramService {
    return retrofit.create<ProgramService>(ProgramService::class.java)
  }

  @Provides
  @Reusable
  fun provideProjectService(retrofit: Retrofit): ProjectService {
    return retrofit.create<ProjectService>(ProjectService::class.java)
  }

  @Provides
  @Reusable
  fun providePurchaseService(retrofit: Retrofit): PurchaseService {
    return retrofit.create<PurchaseService>(PurchaseService::class.java)
  }

  @Provides
  @Reusable
  fun provideRoomsService(retrofit: Retrofit): RoomsService {
    return retrofit.create<RoomsService>(RoomsService::class.java)
  }

  @Provides
  @Reusable
  fun provideSearchService(retrofit: Retrofit): SearchService {
    return retrofit.create<SearchService>(SearchService::class.java)
  }

  @Provides
  @Reusable
  fun provideSocialUsersService(retrofit: Retrofit): SocialUsersService {
    return retrofit.create<SocialUsersService>(SocialUsersService::class.java)
  }

  @Provides
  @Reusable
  fun provideSystemService(retrofit: Retrofit): SystemService {
    return retrofit.create<SystemService>(SystemService::class.java)
  }

  @Provides
  @Reusable
  fun provideTagService(retrofit: Retrofit): TagService {
    return retrofit.create<TagService>(TagService::class.java)
  }

  /**
   * TrackService lives in data.track rather than data.api, yet it is created from the same
   * Retrofit as the others.
   */
  @Provides
  @Reusable
  fun provideTrackService(retrofit: Retrofit): TrackService {
    return retrofit.create<TrackService>(TrackService::class.java)
  }

  /**
   * An interface with no binding here or in the other modules fails Dagger's compile-time check as
   * soon as something injects it.
   */
  @Provides
  @Reusable
  fun provideUsersService(retrofit: Retrofit): UsersService {
    return retrofit.create<UsersService>(UsersService::class.java)
  }
}
