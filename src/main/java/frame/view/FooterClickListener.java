/*
 * Starts a load when the footer is tapped, unless one is already running (footerState 1) or, with
 * refresh enabled, the header is refreshing (headerState 2); it sets footerState to 1 before
 * calling loadMore.
 */
package frame.view;

import android.view.View;

final class FooterClickListener implements View.OnClickListener {

	final RefreshListView listView;

    FooterClickListener(RefreshListView listview) {
        listView = listview;
    }

    @Override
	public void onClick(View v) {
		if (listView.canLoadMore) {
			if (listView.canRefresh) {
				if (listView.footerState != 1 && listView.headerState != 2) {
                    listView.footerState = 1;
                    listView.loadMore();
                }
			} else {
				if (listView.footerState != 1){
                    listView.footerState = 1;
                    listView.loadMore();
                }
			}
		}
	}

}
