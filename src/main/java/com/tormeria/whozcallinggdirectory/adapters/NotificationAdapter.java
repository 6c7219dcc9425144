/*
 * Binds NotificationItem entries into rows showing text, an optional status, an optional title and
 * an icon chosen by the item's type string. getView inflates a row only when no convertView is
 * given and otherwise reuses the NotificationViewHolder kept in the view's tag. Since rows are
 * recycled, any view property a branch below does not set keeps the value from the row's previous
 * item.
 */
package com.tormeria.whozcallinggdirectory.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.model.NotificationItem;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;

import java.util.ArrayList;

/**
 * Adapter to display notification list
 * 
 */
public final class NotificationAdapter extends ArrayAdapter<NotificationItem> {
	/**
	 * Array List of notifications
	 */
	private ArrayList<NotificationItem> notifications;
	/**
	 * Activity Context
	 */
	private Activity activity;

	/**
	 * View Holder Instance
	 */
	public NotificationViewHolder holder = null;

	/**
	 * Default Constructor
	 * 
	 * @param activity
	 *            Activity context
	 * @param notifications
	 *            Notification List
	 */
	public NotificationAdapter(Activity activity, ArrayList<NotificationItem> notifications) {
		super(activity, R.layout.notification_row, notifications);
		this.notifications = notifications;
		this.activity = activity;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater inflator = activity.getLayoutInflater();
			// Passing parent with false gives the row layout parameters from the list while
			// leaving attachment to the ListView.
			view = inflator.inflate(R.layout.notification_row, parent, false);
			// The public holder field is overwritten here and in the else branch, so after each
			// bind it refers to the row just drawn.
			holder = new NotificationViewHolder(this);
			holder.image = (ImageView) view.findViewById(R.id.image);
			holder.text = (TextView) view.findViewById(R.id.text);
			holder.status = (TextView) view.findViewById(R.id.status);
			holder.layout = (RelativeLayout) view.findViewById(R.id.layout);
			holder.title = (TextView) view.findViewById(R.id.title);
			view.setTag(holder);

		} else {
			holder = (NotificationViewHolder) view.getTag();
		}

		holder.text.setTypeface(FontLoader.getRegularFont(activity));
		holder.text.setText(notifications.get(position).getText());

		holder.status.setTypeface(FontLoader.getRegularFont(activity));
		holder.status.setText(notifications.get(position).getStatus());

		// A title flag of "-1" shows the title and any other value hides it; a null flag, type or
		// status throws on equals.
		if (notifications.get(position).getTitleFlag().equals("-1")) {
			holder.title.setVisibility(View.VISIBLE);
		} else {
			holder.title.setVisibility(View.GONE);
		}

		// "DEFAULTIMAGE" is not among the types tested further down, so this news icon is the one
		// that stays for such items.
		if (notifications.get(position).getType().equals("DEFAULTIMAGE")) {
			holder.image.setImageResource(R.drawable.ic_news);
		}

		// A status of "0" hides the status view; any other value, e.g. "3", is shown as text.
		if (!notifications.get(position).getStatus().equals("0")) {

			holder.status.setText(notifications.get(position).getStatus());
			holder.status.setVisibility(View.VISIBLE);

		} else {

			holder.status.setVisibility(View.GONE);

		}

		// Each recognised type replaces the icon; a type matching none of these nor "DEFAULTIMAGE"
		// leaves the image as it was, which on a recycled row is the previous item's icon.
		if (notifications.get(position).getType().equals("ACCEPTED")) {
			holder.image.setImageResource(R.drawable.icon_notification_accepted);
		} else if (notifications.get(position).getType().equals("DECLINE")) {
			holder.image.setImageResource(R.drawable.icon_notifcations_decline);
		} else if (notifications.get(position).getType().equals("ADS")) {
			holder.image.setImageResource(R.drawable.icon_notifcations_ads);
		} else if (notifications.get(position).getType().equals("ALERTS")) {
			holder.image.setImageResource(R.drawable.icon_notifcations_alert);
		} else if (notifications.get(position).getType().equals("SMS")) {
			holder.image.setImageResource(R.drawable.icon_notifcations_sms);
		} else if (notifications.get(position).getType().equals("FORCE")) {
			holder.image.setImageResource(R.drawable.icon_notifcations_force);
		} else if (notifications.get(position).getType().equals("UPDATE")) {
			holder.image.setImageResource(R.drawable.icon_notifcations_update);
		} else if (notifications.get(position).getType().equals("NEWS")) {
			holder.image.setImageResource(R.drawable.icon_notifcations_news);
		}

		return view;
	}
}
