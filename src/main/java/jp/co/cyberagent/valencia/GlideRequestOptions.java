package jp.co.cyberagent.valencia;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Every inherited short-named method is overridden to call the matching named method. Each named
 * method calls super and casts, so both spellings share one implementation and hand back this
 * type.
 */
public final class GlideRequestOptions extends com.bumptech.glide.e.g implements Cloneable {
  public GlideRequestOptions() {
  }

  /**
   * These overrides must keep calling the named methods, which go to super. Pointing a named
   * method at this instead of super would recurse without end.
   */
  @Override
  public com.bumptech.glide.e.g a() {
    return this.cloneOptions();
  }

  @Override
  public com.bumptech.glide.e.g a(float sizeMultiplier) {
    return this.sizeMultiplier(sizeMultiplier);
  }

  @Override
  public com.bumptech.glide.e.g a(int overrideSize) {
    return this.override(overrideSize);
  }

  @Override
  public com.bumptech.glide.e.g a(int overrideWidth, int overrideHeight) {
    return this.override(overrideWidth, overrideHeight);
  }

  @Override
  public com.bumptech.glide.e.g a(Drawable errorDrawable) {
    return this.error(errorDrawable);
  }

  @Override
  public com.bumptech.glide.e.g a(com.bumptech.glide.e.g requestOptions) {
    return this.apply(requestOptions);
  }

  @Override
  public com.bumptech.glide.e.g a(com.bumptech.glide.i priority) {
    return this.priority(priority);
  }

  @Override
  public com.bumptech.glide.e.g a(com.bumptech.glide.load.b_2 format) {
    return this.format(format);
  }

  @Override
  public com.bumptech.glide.e.g a(com.bumptech.glide.load.c.a.l strategy) {
    return this.downsample(strategy);
  }

  @Override
  public com.bumptech.glide.e.g a(com.bumptech.glide.load.i option, Object value) {
    return this.set(option, value);
  }

  @Override
  public com.bumptech.glide.e.g a(com.bumptech.glide.load.m transformation) {
    return this.transform(transformation);
  }

  @Override
  public com.bumptech.glide.e.g a(boolean isCacheable) {
    return this.cacheable(isCacheable);
  }

  @Override
  public com.bumptech.glide.e.g a(com.bumptech.glide.load.m[] transformations) {
    return this.transforms(transformations);
  }

  @Override
  public com.bumptech.glide.e.g b(com.bumptech.glide.load.engine.i diskCacheStrategy) {
    return this.diskCacheStrategy(diskCacheStrategy);
  }

  @Override
  public com.bumptech.glide.e.g b(com.bumptech.glide.load.g signature) {
    return this.signature(signature);
  }

  @Override
  public com.bumptech.glide.e.g b(Class resourceClass) {
    return this.decode(resourceClass);
  }

  @Override
  public com.bumptech.glide.e.g b(boolean skipMemoryCache) {
    return this.skipMemoryCache(skipMemoryCache);
  }

  /**
   * clone goes through cloneOptions instead of Object.clone, so a copy keeps this class. The
   * checked exception is declared but not thrown by this body.
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    return this.cloneOptions();
  }

  @Override
  public com.bumptech.glide.e.g d() {
    return this.centerCrop();
  }

  @Override
  public com.bumptech.glide.e.g e() {
    return this.fitCenter();
  }

  @Override
  public com.bumptech.glide.e.g f() {
    return this.centerInside();
  }

  @Override
  public com.bumptech.glide.e.g g() {
    return this.circleCrop();
  }

  @Override
  public com.bumptech.glide.e.g h() {
    return this.dontTransform();
  }

  @Override
  public com.bumptech.glide.e.g i() {
    return this.dontAnimate();
  }

  public final GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
    // Each cast assumes the parent returns an instance of this class; a plain parent-type result
    // would throw ClassCastException.
    return (GlideRequestOptions)super.a(sizeMultiplier);
  }

  public final GlideRequestOptions cacheable(boolean isCacheable) {
    return (GlideRequestOptions)super.a(isCacheable);
  }

  public final GlideRequestOptions diskCacheStrategy(com.bumptech.glide.load.engine.i diskCacheStrategy) {
    return (GlideRequestOptions)super.b(diskCacheStrategy);
  }

  public final GlideRequestOptions priority(com.bumptech.glide.i priority) {
    return (GlideRequestOptions)super.a(priority);
  }

  public final GlideRequestOptions error(Drawable errorDrawable) {
    return (GlideRequestOptions)super.a(errorDrawable);
  }

  public final GlideRequestOptions skipMemoryCache(boolean skipMemoryCache) {
    return (GlideRequestOptions)super.b(skipMemoryCache);
  }

  public final GlideRequestOptions override(int overrideWidth, int overrideHeight) {
    return (GlideRequestOptions)super.a(overrideWidth, overrideHeight);
  }

  public final GlideRequestOptions override(int overrideSize) {
    return (GlideRequestOptions)super.a(overrideSize);
  }

  public final GlideRequestOptions signature(com.bumptech.glide.load.g signature) {
    return (GlideRequestOptions)super.b(signature);
  }

  public final GlideRequestOptions cloneOptions() {
    return (GlideRequestOptions)super.a();
  }

  /**
   * The inherited override accepts any Object as value; this typed form keeps the value matched to
   * the option's type.
   */
  public final <T> GlideRequestOptions set(com.bumptech.glide.load.i<T> option, T value) {
    return (GlideRequestOptions)super.a(option, value);
  }

  public final GlideRequestOptions decode(Class<?> resourceClass) {
    return (GlideRequestOptions)super.b(resourceClass);
  }

  public final GlideRequestOptions format(com.bumptech.glide.load.b_2 format) {
    return (GlideRequestOptions)super.a(format);
  }

  public final GlideRequestOptions downsample(com.bumptech.glide.load.c.a.l strategy) {
    return (GlideRequestOptions)super.a(strategy);
  }

  public final GlideRequestOptions centerCrop() {
    return (GlideRequestOptions)super.d();
  }

  public final GlideRequestOptions fitCenter() {
    return (GlideRequestOptions)super.e();
  }

  public final GlideRequestOptions centerInside() {
    return (GlideRequestOptions)super.f();
  }

  public final GlideRequestOptions circleCrop() {
    return (GlideRequestOptions)super.g();
  }

  public final GlideRequestOptions transform(com.bumptech.glide.load.m<Bitmap> transformation) {
    return (GlideRequestOptions)super.a(transformation);
  }

  @SafeVarargs
  public final GlideRequestOptions transforms(com.bumptech.glide.load.m<Bitmap>... transformations) {
    return (GlideRequestOptions)super.a(transformations);
  }

  public final GlideRequestOptions apply(com.bumptech.glide.e.g requestOptions) {
    return (GlideRequestOptions)super.a(requestOptions);
  }

  public final GlideRequestOptions dontTransform() {
    return (GlideRequestOptions)super.h();
  }

  public final GlideRequestOptions dontAnimate() {
    return (GlideRequestOptions)super.i();
  }
}
