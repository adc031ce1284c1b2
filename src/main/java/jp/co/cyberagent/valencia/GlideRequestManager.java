package jp.co.cyberagent.valencia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Overrides the inherited methods so they hand back GlideRequestBuilder, and stores only
 * GlideRequestOptions.
 */
public class GlideRequestManager extends com.bumptech.glide.RequestManager {
  public GlideRequestManager(com.bumptech.glide.Glide glide, com.bumptech.glide.manager.Lifecycle treeNode,
      com.bumptech.glide.manager.RequestManagerTreeNode connectivityMonitorFactory, Context context) {
    super(glide, treeNode, connectivityMonitorFactory, context);
  }

  public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
    // Built directly rather than through super, so the builder is always a GlideRequestBuilder.
    return new GlideRequestBuilder<>(this.glide, this, resourceClass, this.context);
  }

  public GlideRequestBuilder<Bitmap> asBitmap() {
    // Goes to super.asBitmap(); calling this.asBitmap() would loop back here. The cast assumes the parent's
    // builder comes through as().
    return (GlideRequestBuilder)super.asBitmap();
  }

  public GlideRequestBuilder<Drawable> asDrawable() {
    return (GlideRequestBuilder)super.asDrawable();
  }

  public GlideRequestBuilder<Drawable> load(String string) {
    return (GlideRequestBuilder)super.load(string);
  }

  @Override
  protected void setRequestOptions(com.bumptech.glide.request.RequestOptions toSet) {
    // Options of any other class are copied into a new GlideRequestOptions through apply before
    // being stored, so what is stored is always GlideRequestOptions.
    if (toSet instanceof GlideRequestOptions) {
      super.setRequestOptions(toSet);
    } else {
      super.setRequestOptions(new GlideRequestOptions()
          .apply(toSet));
    }

  }
}
