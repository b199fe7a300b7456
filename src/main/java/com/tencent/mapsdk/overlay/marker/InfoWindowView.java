/*
 * Builds the default info-window content: a vertical layout with a title line above a snippet
 * line, both in opaque black text, over a nine-patch background when it loads. MarkerOverlay
 * creates it when no adapter view is given and rewrites both text views when the title or snippet
 * changes.
 */
package com.tencent.mapsdk.overlay.marker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 内置InfoWindow View
 */
final class InfoWindowView extends LinearLayout {

    public TextView titleView;

    public TextView snippetView;

    public InfoWindowView(Context context, String title, String snippet) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);

        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(0xFF000000);
        addView(titleView);

        snippetView = new TextView(context);
        snippetView.setTextColor(0xFF000000);
        snippetView.setText(snippet);
        addView(snippetView);

        // If loading the background fails, the exception is swallowed and the view is shown with
        // no background.
        try {
            Drawable drawable = ResourceLoader.loadDrawable(context, "infowindow_bg.9.png");
            this.setBackgroundDrawable(drawable);
        } catch (Exception ex) {

        }
    }
}
