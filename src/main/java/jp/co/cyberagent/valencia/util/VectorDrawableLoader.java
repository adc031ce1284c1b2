/*
 * Loads an AnimatedVectorDrawableCompat from a drawable resource. On API 24 and above it uses the
 * compat class's own create method. On older versions it reads the XML resource itself and hands
 * it to createFromXmlInner. XML and I/O failures are logged through Timber and turned into a null
 * result.
 */
package jp.co.cyberagent.valencia.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.support.graphics.drawable.AnimatedVectorDrawableCompat;
import android.util.AttributeSet;
import android.util.Xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VectorDrawableLoader {
  public static AnimatedVectorDrawableCompat loadVectorDrawable(Context context, int resId) {
    // Build.VERSION_CODES.N is API 24, so the manual parsing below runs only on earlier versions.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      return AnimatedVectorDrawableCompat.create(context, resId);
    }

    // Below API 24 the drawable is inflated directly from its XML resource
    Resources resources = context.getResources();
    XmlResourceParser parser = resources.getXml(resId);
    try {
      AttributeSet attrs = Xml.asAttributeSet(parser);
      int type;
      // Skips leading events such as the document start, comments or whitespace until the parser
      // sits on the root element. It also stops at the end of the document, so a file with no
      // elements cannot loop forever.
      while ((type = parser.next()) != XmlPullParser.START_TAG
          && type != XmlPullParser.END_DOCUMENT) {
        // Empty loop
      }
      // Reaching END_DOCUMENT first means the resource has no element. The exception thrown here
      // lands in the catch block below, which turns it into a logged null.
      if (type != XmlPullParser.START_TAG) {
        throw new XmlPullParserException("No start tag found");
      }
      // The parser must stay on the root START_TAG at this point. The attributes passed in come
      // from the same parser, so they describe that root element.
      return AnimatedVectorDrawableCompat.createFromXmlInner(context, context.getResources(), parser, attrs, context.getTheme());
    } catch (XmlPullParserException | IOException ex) {
      timber.log.Timber.e("Vector Error : failed to create VectorDrawableCompat: %s", ex.getMessage());
      // Callers must handle null. Other runtime exceptions are not caught here and propagate,
      // after the finally block has closed the parser.
      return null;
    } finally {
      // Runs on every outcome, including success, the thrown "No start tag" case and uncaught
      // exceptions, so the XmlResourceParser is always released.
      parser.close();
    }
  }
}
