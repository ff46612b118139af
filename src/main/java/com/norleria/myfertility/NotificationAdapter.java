/*
 * Lists the history events that the app returns, kept in the fragment's notifications field, which
 * the constructor fills. Each row is a NotificationItemView, and the item id is the event's own
 * id.
 */
package com.norleria.myfertility;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norleria.myfertility.model.CalendarEvent;
import com.norleria.myfertility.widget.NotificationItemView;

class NotificationAdapter extends BaseAdapter {
    final NotificationHistoryFragment fragment;

    public NotificationAdapter(NotificationHistoryFragment fragment) {
        this.fragment = fragment;
        fragment.notifications = fragment.getApp().listHistoryEvents();
    }

    public CalendarEvent getNotification(int position) {
        return (CalendarEvent) this.fragment.notifications.get(position);
    }

    @Override
    public int getCount() {
        return this.fragment.notifications.size();
    }

    @Override
    public Object getItem(int i) {
        return getNotification(i);
    }

    @Override
    public long getItemId(int i) {
        return getNotification(i).getId();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        // convertView is not reused, so every call builds a new row view.
        return new NotificationItemView(this.fragment.getMainActivity(), getNotification(i), false);
    }
}
