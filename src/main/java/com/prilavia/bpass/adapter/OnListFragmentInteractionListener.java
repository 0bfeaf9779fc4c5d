/*
 * Callback for a tapped list item and its adapter position.
 */
package com.prilavia.bpass.adapter;

import com.prilavia.bpass.data.service.CommonItemBase;

public interface OnListFragmentInteractionListener {
    void onListFragmentInteraction(CommonItemBase item, int position);
}
