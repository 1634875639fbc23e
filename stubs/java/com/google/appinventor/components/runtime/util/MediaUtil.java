// Stand-in for MIT App Inventor's component runtime, which no registry serves.
package com.google.appinventor.components.runtime.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.google.appinventor.components.runtime.Form;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class MediaUtil {

  private MediaUtil() {
  }

  // Reads an image: the file at an absolute path, else an asset of the app.
  public static BitmapDrawable getBitmapDrawable(Form form, String mediaPath) throws IOException {
    // Reads no URLs in this stub, unlike App Inventor's MediaUtil, which does.
    try (InputStream in = mediaPath.startsWith("/") ? new FileInputStream(mediaPath) : form.getAssets().open(mediaPath)) {
      Bitmap bitmap = BitmapFactory.decodeStream(in);
      if (bitmap == null) {
        throw new IOException("Not an image: " + mediaPath);
      }
      return new BitmapDrawable(form.getResources(), bitmap);
    }
  }
}
