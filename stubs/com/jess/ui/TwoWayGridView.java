// Stand-in for TwoWayGridView of the TwoWayGridView widgets (com.jess.ui, not served here), in its
// simplest working form: the adapter's item views one under another in a vertical scroll, laid out
// again whenever the adapter's data changes; clicking an item view is an item click.
package com.jess.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class TwoWayGridView extends TwoWayAdapterView<ListAdapter> {

    private final LinearLayout itemsLayout;
    private ListAdapter adapter;
    private int selectorResId;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            layoutItems();
        }

        @Override
        public void onInvalidated() {
            layoutItems();
        }
    };

    public TwoWayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsLayout = new LinearLayout(context);
        // The items always sit in a single vertical column, where the library's grid lays them out
        // in columns and rows.
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        addView(itemsLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        layoutItems();
    }

    /** The drawable drawn over an item view, following its pressed state. */
    public void setSelector(int resId) {
        selectorResId = resId;
        layoutItems();
    }

    private void layoutItems() {
        itemsLayout.removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            // No recycled view is ever passed, so every layout builds a view for every item, while
            // the library's grid reuses views and builds only those on screen.
            View itemView = adapter.getView(position, null, itemsLayout);
            if (selectorResId != 0) {
                itemView.setForeground(getContext().getDrawable(selectorResId));
            }
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    performItemClick(view, position, adapter.getItemId(position));
                }
            });
            itemsLayout.addView(itemView);
        }
    }
}
