/*
 * Forwards clicks on a WebPage's positive or negative button to its ClickCallback, first disabling
 * the clicked view and posting an EnableViewTask for it after 256 ms.
 */
package com.alipay.sdk.ui;

import android.view.View;

class ButtonClickListener
    implements View.OnClickListener {
    final WebPage page;

    @Override
    public void onClick(View button) {
        ClickCallback callback = page.clickCallback;
        if (callback != null) {
            button.setEnabled(false);
            WebPage.handler.postDelayed(new EnableViewTask(this, button), 256L);
            // Views are matched by identity, so a click from any other view is disabled but
            // reaches no callback.
            if (button == page.positiveButton) {
                callback.onPositiveClick(page);
            } else if (button == page.negativeButton) {
                callback.onNegativeClick(page);
            }
        }

    }

    ButtonClickListener(WebPage webPage) {
        this.page = webPage;
    }
}
