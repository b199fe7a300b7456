// Stands in for RongCloud IM (IMKit): an image view for portraits and message images. Local images
// (file:, content:, android.resource:) are shown; remote ones are not fetched, the default shows instead.
package io.rong.imkit.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AsyncImageView extends ImageView {

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResource(String url, int defaultResId) {
        if (defaultResId != 0) setImageResource(defaultResId);
        else setImageDrawable(null);
        String scheme = url == null ? null : Uri.parse(url).getScheme();
        if ("file".equals(scheme) || "content".equals(scheme) || "android.resource".equals(scheme)) setImageURI(Uri.parse(url));
    }
}
