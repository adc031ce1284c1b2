package jp.co.cyberagent.valencia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Overrides the inherited short methods so they hand back GlideRequestBuilder, and stores only
 * GlideRequestOptions.
 */
public class GlideRequestManager extends com.bumptech.glide.k {
  @Override
  public com.bumptech.glide.j a(Class resourceClass) {
    return this.as(resourceClass);
  }

  @Override
  public com.bumptech.glide.j a(String model) {
    return this.load(model);
  }

  @Override
  public com.bumptech.glide.j f() {
    return this.asBitmap();
  }

  @Override
  public com.bumptech.glide.j g() {
    return this.asDrawable();
  }

  public GlideRequestManager(com.bumptech.glide.e_2 glide, com.bumptech.glide.manager.h treeNode,
      com.bumptech.glide.manager.m connectivityMonitorFactory, Context context) {
    super(glide, treeNode, connectivityMonitorFactory, context);
  }

  public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
    // Built directly rather than through super, so the builder is always a GlideRequestBuilder.
    return new GlideRequestBuilder<>(this.a, this, resourceClass, this.b);
  }

  public GlideRequestBuilder<Bitmap> asBitmap() {
    // Goes to super.f(); calling this.f() would loop back here. The cast assumes the parent's
    // builder comes through as().
    return (GlideRequestBuilder)super.f();
  }

  public GlideRequestBuilder<Drawable> asDrawable() {
    return (GlideRequestBuilder)super.g();
  }

  public GlideRequestBuilder<Drawable> load(String string) {
    return (GlideRequestBuilder)super.a(string);
  }

  @Override
  protected void a(com.bumptech.glide.e.g toSet) {
    // Options of any other class are copied into a new GlideRequestOptions through apply before
    // being stored, so what is stored is always GlideRequestOptions.
    if (toSet instanceof GlideRequestOptions) {
      super.a(toSet);
    } else {
      super.a(new GlideRequestOptions()
          .apply(toSet));
    }

  }
}
