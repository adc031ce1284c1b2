/*
 * Extends Glide's RequestBuilder so chained calls keep the GlideRequestBuilder type and option
 * changes are held in a GlideRequestOptions. GlideRequestManager.as creates instances. load and
 * listener set what is fetched and who is told of the outcome, and the typed option methods
 * replace requestOptions with an updated GlideRequestOptions. clone and cloneRequest both return
 * super.clone() cast to this type.
 */
package jp.co.cyberagent.valencia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Same pairing as GlideRequestOptions: the named methods call super and cast back to this builder
 * type.
 */
public class GlideRequestBuilder<TranscodeType> extends com.bumptech.glide.RequestBuilder<TranscodeType> implements Cloneable {
  /**
   * Covariant override, so callers of clone() get a GlideRequestBuilder without casting; the copy
   * itself comes from cloneRequest.
   */
  @Override
  public GlideRequestBuilder<TranscodeType> clone() {
    return this.cloneRequest();
  }

  /**
   * Package-private, so builders are created within this package, as GlideRequestManager.as does.
   */
  GlideRequestBuilder(com.bumptech.glide.Glide glide, com.bumptech.glide.RequestManager requestManager,
      Class<TranscodeType> transcodeClass, Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  public GlideRequestBuilder<TranscodeType> error(Drawable errorDrawable) {
    // When getMutableOptions() is already GlideRequestOptions, the typed method is applied to it
    // directly. Otherwise requestOptions is first copied into a new GlideRequestOptions through
    // apply, so settings already in requestOptions survive before the new one is added. Every typed option method below follows
    // this pattern.
    if (this.getMutableOptions() instanceof GlideRequestOptions) {
      this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).error(errorDrawable);
    } else {
      this.requestOptions = new GlideRequestOptions()
          .apply(this.requestOptions)
          .error(errorDrawable);
    }

    return this;
  }

  /**
   * skipMemoryCache(true) makes Glide bypass its memory cache for this load; false keeps the
   * memory cache in use.
   */
  public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
    if (this.getMutableOptions() instanceof GlideRequestOptions) {
      this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).skipMemoryCache(skipMemoryCache);
    } else {
      this.requestOptions = new GlideRequestOptions()
          .apply(this.requestOptions)
          .skipMemoryCache(skipMemoryCache);
    }

    return this;
  }

  /**
   * Sets the target size in pixels; override(200, 100) asks for a 200 by 100 result instead of the
   * size of the view.
   */
  public GlideRequestBuilder<TranscodeType> override(int overrideWidth, int overrideHeight) {
    if (this.getMutableOptions() instanceof GlideRequestOptions) {
      this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).override(overrideWidth, overrideHeight);
    } else {
      this.requestOptions = new GlideRequestOptions()
          .apply(this.requestOptions)
          .override(overrideWidth, overrideHeight);
    }

    return this;
  }

  /**
   * Single-size form: override(150) asks for the same size as override(150, 150).
   */
  public GlideRequestBuilder<TranscodeType> override(int overrideSize) {
    if (this.getMutableOptions() instanceof GlideRequestOptions) {
      this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).override(overrideSize);
    } else {
      this.requestOptions = new GlideRequestOptions()
          .apply(this.requestOptions)
          .override(overrideSize);
    }

    return this;
  }

  /**
   * DecodeFormat picks the bitmap pixel configuration Glide decodes with, such as PREFER_RGB_565
   * or PREFER_ARGB_8888.
   */
  public GlideRequestBuilder<TranscodeType> format(com.bumptech.glide.load.DecodeFormat format) {
    if (this.getMutableOptions() instanceof GlideRequestOptions) {
      this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).format(format);
    } else {
      this.requestOptions = new GlideRequestOptions()
          .apply(this.requestOptions)
          .format(format);
    }

    return this;
  }

  /**
   * Scales the image so it covers the target on both sides, then crops whatever extends past it.
   */
  public GlideRequestBuilder<TranscodeType> centerCrop() {
    if (this.getMutableOptions() instanceof GlideRequestOptions) {
      this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).centerCrop();
    } else {
      this.requestOptions = new GlideRequestOptions()
          .apply(this.requestOptions)
          .centerCrop();
    }

    return this;
  }

  /**
   * Scales the image to fit inside the target while keeping its aspect ratio, so one side may
   * leave empty space.
   */
  public GlideRequestBuilder<TranscodeType> fitCenter() {
    if (this.getMutableOptions() instanceof GlideRequestOptions) {
      this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).fitCenter();
    } else {
      this.requestOptions = new GlideRequestOptions()
          .apply(this.requestOptions)
          .fitCenter();
    }

    return this;
  }

  /**
   * The array goes through unchanged; on the copying branch, transforms are applied after requestOptions'
   * existing options.
   */
  public GlideRequestBuilder<TranscodeType> transforms(com.bumptech.glide.load.Transformation<Bitmap> ... transformations) {
    if (this.getMutableOptions() instanceof GlideRequestOptions) {
      this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).transforms(transformations);
    } else {
      this.requestOptions = new GlideRequestOptions()
          .apply(this.requestOptions)
          .transforms(transformations);
    }

    return this;
  }

  /**
   * A plain RequestOptions passed here is merged by the parent class; if requestOptions is then
   * not a GlideRequestOptions, the typed option methods above take their copying branch.
   */
  public GlideRequestBuilder<TranscodeType> apply(com.bumptech.glide.request.RequestOptions requestOptions) {
    return (GlideRequestBuilder)super.apply(requestOptions);
  }

  /**
   * Transition options control how the resource appears when shown; the bound ? super
   * TranscodeType lets a transition written for a supertype serve this builder.
   */
  public GlideRequestBuilder<TranscodeType> transition(com.bumptech.glide.TransitionOptions<?, ? super TranscodeType> transitionOptions) {
    return (GlideRequestBuilder)super.transition(transitionOptions);
  }

  /**
   * Sets the listener told of load success or failure, replacing any listener set earlier on this
   * builder rather than adding another.
   */
  public GlideRequestBuilder<TranscodeType> listener(com.bumptech.glide.request.RequestListener<TranscodeType> requestListener) {
    return (GlideRequestBuilder)super.listener(requestListener);
  }

  /**
   * Accepts any model Glide has a loader for; a String argument resolves to the String overload
   * below at compile time.
   */
  public GlideRequestBuilder<TranscodeType> load(Object model) {
    return (GlideRequestBuilder)super.load(model);
  }

  /**
   * A String model is typically a URL or file path that Glide matches to a loader.
   */
  public GlideRequestBuilder<TranscodeType> load(String model) {
    return (GlideRequestBuilder)super.load(model);
  }

  public GlideRequestBuilder<TranscodeType> cloneRequest() {
    // Calls super.clone() directly; calling this.clone() would come back here without end.
    return (GlideRequestBuilder)super.clone();
  }
}
