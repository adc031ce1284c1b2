/*
 * Returns Glide.with(context) cast to GlideRequestManager; the cast succeeds only when Glide
 * builds that subclass for the context.
 */
package jp.co.cyberagent.valencia;

import android.content.Context;

public final class GlideApp {
  public static GlideRequestManager with(Context context) {
    return (GlideRequestManager) com.bumptech.glide.Glide.with(context);
  }
}
