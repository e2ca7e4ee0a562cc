/*
 * Callback for reporting which list item was clicked and its position.
 */
package com.daltenex.variopass.intrfc;

import android.view.View;

public interface RecyclerViewClickListener {

	public void recyclerViewListClicked(View v, final int position);
}
