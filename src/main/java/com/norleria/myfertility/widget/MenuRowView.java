package com.norleria.myfertility.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norleria.myfertility.CommonFragment;
import com.norleria.myfertility.EmptyFragment;
import com.norleria.myfertility.FontManager;
import com.norleria.myfertility.MainActivity;
import com.norleria.myfertility.OBApp;
import com.norleria.myfertility.OBBaseFragment;
import com.norleria.myfertility.R;

import java.util.Calendar;

/**
 * Creates a row item for the left-hand side panel. Each row corresponds to a fragment shown in the row's container
 * or, for external fragments, opened by the activity.
 *
 */
public class MenuRowView extends LinearLayout {
    /**
     * A static counter gives each container its own view id, starting at 1, so that fragment
     * transactions can address it; the ids are not checked against ids from layouts.
     */
    private static int nextId = 1;
    private View buttonLayout;
    private FontManager styler;
    private ImageView arrow;
    private ImageView icon;
    private TextView title;
    private boolean loaded = false;
    private int iconRes;
    private int titleRes;
    /** The parent activity that holds this menu row item. */
    MainActivity activity;
    FrameLayout container;
    OBBaseFragment fragment;
    Class fragmentClass;
    private boolean requiresPurchase;

    public MenuRowView(MainActivity activity, int iconRes, int titleRes, Class fragmentClass) {
        this(activity, iconRes, titleRes, fragmentClass, false);
    }

    /**
     * Constructor.
     *
     * @param activity the parent activity that holds this menu row item.
     * @param iconRes the resource id of the icon to show for this menu row.
     * @param titleRes the resource id of the title to show for this menu row.
     * @param fragmentClass the fragment class to instantiate for this row.
     * @param requiresPurchase whether the row opens only after the purchase check of the billing manager.
     */
    public MenuRowView(MainActivity activity, int iconRes, int titleRes, Class fragmentClass, boolean requiresPurchase) {
        super(activity);
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.fragmentClass = fragmentClass;
        this.activity = activity;
        this.requiresPurchase = requiresPurchase;
        init();
    }

    private void init() {
        styler = ((OBApp) activity.getApplication()).getFontManager();
        LayoutInflater.from(getContext()).inflate(R.layout.listitem_menu_row, this);
        buttonLayout = findViewById(R.id.menu_row_button_layout);
        icon = (ImageView) findViewById(R.id.menu_row_icon);
        title = (TextView) findViewById(R.id.menu_row_title);
        arrow = (ImageView) findViewById(R.id.menu_row_arrow);
        container = (FrameLayout) findViewById(R.id.menu_row_container);
        styler.applyTypeface(title, 2);
        // Every row gets a distinct container id, because fragments are added by container id.
        container.setId(nextId++);
        icon.setImageResource(iconRes);
        title.setText(titleRes);
        try {
            // The fragment class needs a public no-argument constructor; if instantiation fails,
            // an EmptyFragment is used.
            fragment = (OBBaseFragment) fragmentClass.newInstance();
        } catch(Exception e) {
            fragment = new EmptyFragment();
            e.printStackTrace();
        }
        // A CommonFragment row is opened by the activity instead of in place, shown by the
        // external arrow.
        arrow.setImageResource(fragment instanceof CommonFragment ? R.drawable.menu_bt_external : R.drawable.menu_bt_giu);
    }

    /**
     * Hides the layout containing the fragment.
     */
    final void hide() {
        container.setVisibility(GONE);
        container.requestLayout();
    }

    /**
     * Opens this row: external fragments are opened by the activity, others toggle the row's content.
     */
    public void open() {
        Runnable showTask =
                new MenuRowClickRunnable(this);
        if(requiresPurchase) {
            // When requiresPurchase is set, the action runs after the purchase check instead of
            // immediately.
            activity.getBillingManager().runAfterSetup(showTask, true);
        }
        else {
            showTask.run();
        }
    }

    /**
     * Sets the current date in the fragment.
     *
     * @param date the date to set.
     */
    public void setDate(Calendar date) {
        if(fragment != null)
            fragment.setDate(date);
    }

    /**
     * Changes the colors of the title of this row to indicate its selection status.
     *
     * @param selected if {@code true} this row will be highlighted, otherwise dehighlighted.
     */
    public void setSelectedState(boolean selected) {
        title.setSelected(selected);
    }

    /**
     * Adds the fragment to the container the first time, then shows the layout containing it.
     */
    public void show() {
        if(!loaded) {
            // The fragment is added only once; after that the row just toggles the container's
            // visibility.
            activity.getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
            // The fragment's views are made now, so they can show the date set before they existed.
            activity.getSupportFragmentManager().executePendingTransactions();
            fragment.refresh();
            loaded = true;
        }
        container.setVisibility(VISIBLE);
        container.requestLayout();
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Clicks go to the inner button layout, so touching the expanded container does not toggle
        // the row.
        buttonLayout.setOnClickListener(listener);
    }

    /**
     * Set the text to show as title.
     *
     * @param text the text to set.
     */
    public void setText(String text) {
        title.setText(text);
    }
}
