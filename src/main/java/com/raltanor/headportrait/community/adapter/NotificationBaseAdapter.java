package com.raltanor.headportrait.community.adapter;

import android.widget.BaseAdapter;

/**
 * What the notification lists' adapters are (community, system, shop); the notification screen
 * shows whichever its tab needs.
 */
public abstract class NotificationBaseAdapter extends BaseAdapter {
}
