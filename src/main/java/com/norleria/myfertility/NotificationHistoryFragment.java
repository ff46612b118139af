/*
 * Shows the notification history with a title and a back button. onCreate fetches the font manager
 * before onCreateView uses it. onCreateView then styles both labels, builds a NotificationAdapter
 * (which fills the notifications list) and wires the back button.
 */
package com.norleria.myfertility;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class NotificationHistoryFragment extends CommonFragment {
    private NotificationAdapter adapter;
    private TextView backButton;
    FontManager fontManager;
    private ListView listView = null;
    /**
     * Filled by NotificationAdapter's constructor, and null until the view is first created.
     */
    List notifications = null;
    private TextView titleView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_storico_notifiche, container, false);
        this.backButton = (TextView) v.findViewById(R.id.buttonBack);
        this.titleView = (TextView) v.findViewById(R.id.title);
        this.listView = (ListView) v.findViewById(R.id.notifiche_storico_lista);
        this.fontManager.applyTypeface(this.backButton, 2);
        this.fontManager.applyTypeface(this.titleView, 2);
        // A new adapter is built on each view creation, so the history is read again every time.
        this.adapter = new NotificationAdapter(this);
        this.listView.setAdapter(this.adapter);
        this.backButton.setOnClickListener(new NotificationBackListener(this));
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.fontManager = getApp().getFontManager();
    }
}
