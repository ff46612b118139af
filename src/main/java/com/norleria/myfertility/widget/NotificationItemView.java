/*
 * Builds one notification row from a CalendarEvent: it inflates the row layout into itself,
 * applies the app font, and fills the icon, title, message and date from the event. The showIcon
 * flag picks between two forms. With it, the close button shows and a tap on the message area
 * navigates according to the event type. Without it, the date shows instead and the arrow is
 * hidden. This package's click listeners keep the row and read its package-private activity, app
 * and notification fields.
 */
package com.norleria.myfertility.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norleria.myfertility.AppActivity;
import com.norleria.myfertility.DateUtils;
import com.norleria.myfertility.FontManager;
import com.norleria.myfertility.OBApp;
import com.norleria.myfertility.R;
import com.norleria.myfertility.model.CalendarEvent;

/**
 * Notification list item view.
 */
public class NotificationItemView extends LinearLayout {

	/**
	 * Package-private so the row's click listeners can reach the event, the activity and the app.
	 */
	CalendarEvent notification;
	AppActivity activity;

	private ImageView icon;
	private TextView dateView, titleView, messageView;
	private ImageView arrowView, closeView;
	private FontManager fontManager;
	private boolean pressed;
	private View titleContainer;
	private View messageLayout;
	private static int layoutVariant = 1;
	
	OBApp app;

	/**
	 * Building a View that can contain the notification.
	 * @param activity the current activity
	 * @param notification the notification
	 */
	public NotificationItemView(AppActivity activity, CalendarEvent notification) {
		// The interactive form: close button, no date, and navigation by event type.
		this(activity, notification, true);
	}

	/**
	 * Creates the layout from the calendar event. 
	 * @param activity the current activity
	 * @param notification notification info
	 * @param showIcon show the close button and enable navigation on click
	 */
	public NotificationItemView(AppActivity activity, final CalendarEvent notification, boolean showIcon) {
		super(activity);
		pressed = false;
		this.activity = activity;
		this.app = (OBApp)activity.getApplication();
		this.fontManager = app.getFontManager();
		this.notification = notification;
		
		LayoutInflater.from(getContext()).inflate(R.layout.listitem_notifica, this);
		messageLayout = findViewById(R.id.listitem_message_layout); 
		icon = (ImageView)this.findViewById(R.id.listitem_icon);
		titleView = (TextView)this.findViewById(R.id.listitem_title);
		dateView = (TextView)this.findViewById(R.id.listitem_data);
		messageView = (TextView)this.findViewById(R.id.listitem_message);
		arrowView = (ImageView)this.findViewById(R.id.listitem_arrow);
		closeView = (ImageView)this.findViewById(R.id.listitem_close);
		titleContainer = this.findViewById(R.id.listitem_title_container);
		
		fontManager.applyTypeface(titleView, 2);
		fontManager.applyTypeface(dateView, 2);
		fontManager.applyTypeface(messageView, 2);
		
		// The close button and the date are never shown together.
		closeView.setVisibility(showIcon ? View.VISIBLE : View.GONE);
		
		dateView.setVisibility(showIcon ? View.GONE : View.VISIBLE);
			
		this.icon.setImageResource(notification.getIconRes());

		this.titleView.setTextColor(notification.getTitleColor(activity));
		this.titleView.setText(notification.getLabel(activity));
		this.messageView.setText(notification.getText());
		
		// Two-digit day, full month name and year.
		dateView.setText(DateUtils.getDateFormat("dd MMMM yyyy").format(notification.getDate().getTime()));
		
		// Attached in both forms; without showIcon the button is gone and cannot be tapped.
		this.closeView.setOnClickListener(new CloseNotificationListener(this));
	
		if (showIcon) {
			// Types 10 and 30 hide the arrow and get no tap action; 41 to 43 share the
			// progesterone screen and 44 and 45 the semen screen; an unlisted type keeps the arrow
			// but gets no tap action.
			switch (notification.getType()) {
				case 10: this.arrowView.setVisibility(View.INVISIBLE); break;
				case 20: messageLayout.setOnClickListener(new NavigateToHistoryListener(this)); break;
				case 30: this.arrowView.setVisibility(View.INVISIBLE); break;
				case 31: messageLayout.setOnClickListener(new ShowMainScreenListener(this)); break;
				case 40: messageLayout.setOnClickListener(new NavigateToExamListListener(this)); break;
				case 41: messageLayout.setOnClickListener(new NavigateToProgesteroneListener(this)); break;
				case 42: messageLayout.setOnClickListener(new NavigateToProgesteroneListener(this)); break;
				case 43: messageLayout.setOnClickListener(new NavigateToProgesteroneListener(this)); break;
				case 44: messageLayout.setOnClickListener(new NavigateToSemenListener(this)); break;
				case 45: messageLayout.setOnClickListener(new NavigateToSemenListener(this)); break;
			}
		} else {
			this.arrowView.setVisibility(View.INVISIBLE);
		}
	}

}
