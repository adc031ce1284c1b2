package jp.co.cyberagent.valencia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Same pairing as GlideRequestOptions: inherited short methods delegate to named ones, which call
 * super and cast back to this builder type.
 */
public class GlideRequestBuilder<TranscodeType> extends com.bumptech.glide.j<TranscodeType> implements Cloneable {
  @Override
  public com.bumptech.glide.j a(com.bumptech.glide.e.f_2 requestListener) {
    return this.listener(requestListener);
  }

  @Override
  public com.bumptech.glide.j a(com.bumptech.glide.e.g requestOptions) {
    return this.apply(requestOptions);
  }

  @Override
  public com.bumptech.glide.j a(com.bumptech.glide.l transitionOptions) {
    return this.transition(transitionOptions);
  }

  @Override
  public com.bumptech.glide.j a(Object model) {
    return this.load(model);
  }

  @Override
  public com.bumptech.glide.j a(String model) {
    return this.load(model);
  }

  @Override
  public com.bumptech.glide.j b() {
    return this.cloneRequest();
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    return this.cloneRequest();
  }

  /**
   * Package-private, so outside this package builders come from GlideRequestManager.as and its
   * related methods.
   */
  GlideRequestBuilder(com.bumptech.glide.e_2 glide, com.bumptech.glide.k requestManager,
      Class<TranscodeType> transcodeClass, Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  public GlideRequestBuilder<TranscodeType> error(Drawable errorDrawable) {
    // When a() is already GlideRequestOptions, the typed method is applied to it directly.
    // Otherwise b is first copied into a new GlideRequestOptions through apply, so settings
    // already in b survive before the new one is added. Every typed option method below follows
    // this pattern.
    if (this.a() instanceof GlideRequestOptions) {
      this.b = ((GlideRequestOptions) this.a()).error(errorDrawable);
    } else {
      this.b = new GlideRequestOptions()
          .apply(this.b)
          .error(errorDrawable);
    }

    return this;
  }

  public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
    if (this.a() instanceof GlideRequestOptions) {
      this.b = ((GlideRequestOptions) this.a()).skipMemoryCache(skipMemoryCache);
    } else {
      this.b = new GlideRequestOptions()
          .apply(this.b)
          .skipMemoryCache(skipMemoryCache);
    }

    return this;
  }

  public GlideRequestBuilder<TranscodeType> override(int overrideWidth, int overrideHeight) {
    if (this.a() instanceof GlideRequestOptions) {
      this.b = ((GlideRequestOptions) this.a()).override(overrideWidth, overrideHeight);
    } else {
      this.b = new GlideRequestOptions()
          .apply(this.b)
          .override(overrideWidth, overrideHeight);
    }

    return this;
  }

  public GlideRequestBuilder<TranscodeType> override(int overrideSize) {
    if (this.a() instanceof GlideRequestOptions) {
      this.b = ((GlideRequestOptions) this.a()).override(overrideSize);
    } else {
      this.b = new GlideRequestOptions()
          .apply(this.b)
          .override(overrideSize);
    }

    return this;
  }

  public GlideRequestBuilder<TranscodeType> format(com.bumptech.glide.load.b_2 format) {
    if (this.a() instanceof GlideRequestOptions) {
      this.b = ((GlideRequestOptions) this.a()).format(format);
    } else {
      this.b = new GlideRequestOptions()
          .apply(this.b)
          .format(format);
    }

    return this;
  }

  public GlideRequestBuilder<TranscodeType> fitCenter() {
    if (this.a() instanceof GlideRequestOptions) {
      this.b = ((GlideRequestOptions) this.a()).fitCenter();
    } else {
      this.b = new GlideRequestOptions()
          .apply(this.b)
          .fitCenter();
    }

    return this;
  }

  /**
   * The array goes through unchanged; on the copying branch, transforms are applied after b's
   * existing options.
   */
  public GlideRequestBuilder<TranscodeType> transforms(com.bumptech.glide.load.m<Bitmap> ... transformations) {
    if (this.a() instanceof GlideRequestOptions) {
      this.b = ((GlideRequestOptions) this.a()).transforms(transformations);
    } else {
      this.b = new GlideRequestOptions()
          .apply(this.b)
          .transforms(transformations);
    }

    return this;
  }

  public GlideRequestBuilder<TranscodeType> apply(com.bumptech.glide.e.g requestOptions) {
    // These five methods use super rather than the typed copy step, so the options type is left as
    // the parent sets it.
    return (GlideRequestBuilder)super.a(requestOptions);
  }

  public GlideRequestBuilder<TranscodeType> transition(com.bumptech.glide.l<?, ? super TranscodeType> transitionOptions) {
    return (GlideRequestBuilder)super.a(transitionOptions);
  }

  public GlideRequestBuilder<TranscodeType> listener(com.bumptech.glide.e.f_2<TranscodeType> requestListener) {
    return (GlideRequestBuilder)super.a(requestListener);
  }

  public GlideRequestBuilder<TranscodeType> load(Object model) {
    return (GlideRequestBuilder)super.a(model);
  }

  public GlideRequestBuilder<TranscodeType> load(String model) {
    return (GlideRequestBuilder)super.a(model);
  }

  public GlideRequestBuilder<TranscodeType> cloneRequest() {
    // Calls super.b() directly; calling this.b() would come back here without end.
    return (GlideRequestBuilder)super.b();
  }
}
