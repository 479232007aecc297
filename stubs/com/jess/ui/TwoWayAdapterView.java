// Stand-in for TwoWayAdapterView of the TwoWayGridView widgets (com.jess.ui, not served here): the
// base of a scrolling view backed by an adapter, which tells its OnItemClickListener the clicked
// item's view and position.
package com.jess.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.Adapter;
import android.widget.ScrollView;

public abstract class TwoWayAdapterView<T extends Adapter> extends ScrollView {

    private OnItemClickListener onItemClickListener;

    public TwoWayAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract T getAdapter();

    public abstract void setAdapter(T adapter);

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public boolean performItemClick(View view, int position, long id) {
        if (onItemClickListener == null) {
            return false;
        }
        playSoundEffect(SoundEffectConstants.CLICK);
        onItemClickListener.onItemClick(this, view, position, id);
        return true;
    }

    /** The adapter's item at the position (for a CursorAdapter, its cursor moved to that row). */
    public Object getItemAtPosition(int position) {
        T adapter = getAdapter();
        return adapter == null || position < 0 ? null : adapter.getItem(position);
    }

    public interface OnItemClickListener {

        void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id);
    }
}
