/*
 * Subclasses Glide's RequestOptions so every chained option call returns GlideRequestOptions
 * instead of the base type. GlideRequestBuilder and GlideRequestManager turn plain RequestOptions
 * into this type with new GlideRequestOptions().apply(...), so later typed calls keep working on
 * it. Each method only calls the parent method and casts its result, so the option logic itself
 * lives in RequestOptions.
 */
package jp.co.cyberagent.valencia;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Each named method overrides the inherited one, calls super and casts, so it hands back this
 * type.
 */
public final class GlideRequestOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {
  /**
   * Starts with Glide's default options; apply then layers another RequestOptions on top.
   */
  public GlideRequestOptions() {
  }

  /**
   * clone goes through cloneOptions, so a copy keeps this class.
   */
  @Override
  public GlideRequestOptions clone() {
    return this.cloneOptions();
  }

  /**
   * Scales the requested size by the factor, so 0.5 loads a 400-pixel target at 200 pixels; Glide
   * accepts factors from 0 to 1.
   */
  public final GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
    return (GlideRequestOptions)super.sizeMultiplier(sizeMultiplier);
  }

  /**
   * Inverted wrapper: cacheable(false) calls skipMemoryCache(true), and cacheable(true) keeps the
   * memory cache in use.
   */
  public final GlideRequestOptions cacheable(boolean isCacheable) {
    return (GlideRequestOptions)super.skipMemoryCache(!isCacheable);
  }

  /**
   * Chooses what Glide writes to and reads from its disk cache; DiskCacheStrategy.NONE turns the
   * disk cache off for this load.
   */
  public final GlideRequestOptions diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
    return (GlideRequestOptions)super.diskCacheStrategy(diskCacheStrategy);
  }

  public final GlideRequestOptions priority(com.bumptech.glide.Priority priority) {
    return (GlideRequestOptions)super.priority(priority);
  }

  public final GlideRequestOptions error(Drawable errorDrawable) {
    return (GlideRequestOptions)super.error(errorDrawable);
  }

  public final GlideRequestOptions skipMemoryCache(boolean skipMemoryCache) {
    return (GlideRequestOptions)super.skipMemoryCache(skipMemoryCache);
  }

  public final GlideRequestOptions override(int overrideWidth, int overrideHeight) {
    return (GlideRequestOptions)super.override(overrideWidth, overrideHeight);
  }

  public final GlideRequestOptions override(int overrideSize) {
    return (GlideRequestOptions)super.override(overrideSize);
  }

  /**
   * The signature becomes part of the cache key, so changing it makes Glide load again instead of
   * reusing cached entries.
   */
  public final GlideRequestOptions signature(com.bumptech.glide.load.Key signature) {
    return (GlideRequestOptions)super.signature(signature);
  }

  /**
   * Does the copying for clone(); it calls super.clone(), so it never loops back through the clone
   * override.
   */
  public final GlideRequestOptions cloneOptions() {
    return (GlideRequestOptions)super.clone();
  }

  /**
   * The generic T ties the value's type to the Option's type, so a mismatched pair does not
   * compile.
   */
  public final <T> GlideRequestOptions set(com.bumptech.glide.load.Option<T> option, T value) {
    return (GlideRequestOptions)super.set(option, value);
  }

  public final GlideRequestOptions decode(Class<?> resourceClass) {
    return (GlideRequestOptions)super.decode(resourceClass);
  }

  public final GlideRequestOptions format(com.bumptech.glide.load.DecodeFormat format) {
    return (GlideRequestOptions)super.format(format);
  }

  /**
   * The strategy decides how images larger than the target are scaled down while decoding.
   */
  public final GlideRequestOptions downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy) {
    return (GlideRequestOptions)super.downsample(strategy);
  }

  public final GlideRequestOptions centerCrop() {
    return (GlideRequestOptions)super.centerCrop();
  }

  public final GlideRequestOptions fitCenter() {
    return (GlideRequestOptions)super.fitCenter();
  }

  /**
   * Like fitCenter, but a smaller image is never enlarged.
   */
  public final GlideRequestOptions centerInside() {
    return (GlideRequestOptions)super.centerInside();
  }

  /**
   * Crops to the center, then masks the result to a circle.
   */
  public final GlideRequestOptions circleCrop() {
    return (GlideRequestOptions)super.circleCrop();
  }

  /**
   * transform sets a single Bitmap transformation, while transforms below applies several in the
   * order given.
   */
  public final GlideRequestOptions transform(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
    return (GlideRequestOptions)super.transform(transformation);
  }

  @SafeVarargs
  public final GlideRequestOptions transforms(com.bumptech.glide.load.Transformation<Bitmap>... transformations) {
    return (GlideRequestOptions)super.transforms(transformations);
  }

  public final GlideRequestOptions apply(com.bumptech.glide.request.RequestOptions requestOptions) {
    return (GlideRequestOptions)super.apply(requestOptions);
  }

  /**
   * Removes any transformation set earlier, such as one from centerCrop or circleCrop.
   */
  public final GlideRequestOptions dontTransform() {
    return (GlideRequestOptions)super.dontTransform();
  }

  public final GlideRequestOptions dontAnimate() {
    return (GlideRequestOptions)super.dontAnimate();
  }
}
