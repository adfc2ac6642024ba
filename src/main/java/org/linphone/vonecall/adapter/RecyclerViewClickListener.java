/*
 * Reports a tapped list item by its position; MoreFrag maps each position to a screen.
 */
package org.linphone.vonecall.adapter;

public interface RecyclerViewClickListener {
	void onClick(int position);
}
