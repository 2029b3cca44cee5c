/*
 * A horizontal breadcrumb bar of three child views, previous text, separator image and current
 * text, fed by an in-memory list of Krumb items. Every add or remove refreshes them through show,
 * which reads only the last two items.
 */
package com.syberen.app133687.breadcrumbs.krumbsview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.syberen.app133687.breadcrumbs.model.Krumb;

import java.util.ArrayList;
import java.util.List;

/**
 * A breadcrumb trail showing the previous crumb, a separator and the current crumb. Tapping the
 * previous crumb calls the listener.
 */
public class KrumbsView extends LinearLayout {
    private final List<Krumb> items = new ArrayList<>();
    private final TextView previous;
    private final ImageView separator;
    private final TextView current;

    public KrumbsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        previous = new TextView(context);
        separator = new ImageView(context);
        current = new TextView(context);
        addView(previous);
        addView(separator);
        addView(current);
        // The list starts empty, so at first only the empty current text is shown.
        show();
    }

    public int getSize() {
        return items.size();
    }

    public List<Krumb> getItems() {
        // Returns the live list: edits made through it show only after the next add or remove
        // call.
        return items;
    }

    public void addItem(Krumb krumb) {
        items.add(krumb);
        show();
    }

    public void removeLastItem() {
        // On an empty list nothing is removed, but the views still refresh.
        if (!items.isEmpty()) items.remove(items.size() - 1);
        show();
    }

    public void removeAllItems() {
        items.clear();
        show();
    }

    public void setOnPreviousItemClickListener(Runnable listener) {
        // A view keeps one click listener, so a later call replaces this one.
        previous.setOnClickListener(v -> listener.run());
    }

    /** Uses the font at this asset path; a missing asset keeps the current font. */
    public void setTypeface(String assetPath) {
        try {
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), assetPath);
            previous.setTypeface(typeface);
            current.setTypeface(typeface);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public void setSeparatorIcon(int drawableRes) {
        separator.setImageResource(drawableRes);
    }

    /** Takes a colour resource id. */
    public void setSeparatorTintColor(int colorRes) {
        // setColorFilter with a plain colour tints the image in SRC_ATOP mode.
        separator.setColorFilter(ContextCompat.getColor(getContext(), colorRes));
    }

    /** Takes a colour resource id. */
    public void setPreviousItemTextColor(int colorRes) {
        previous.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    private void show() {
        int size = items.size();
        // With Home, Shoes, Boots the bar shows Shoes, the separator and Boots; with one item only
        // that title shows, and with none the current text is empty.
        previous.setText(size > 1 ? items.get(size - 2).getTitle() : "");
        previous.setVisibility(size > 1 ? View.VISIBLE : View.GONE);
        separator.setVisibility(size > 1 ? View.VISIBLE : View.GONE);
        current.setText(size > 0 ? items.get(size - 1).getTitle() : "");
    }
}
