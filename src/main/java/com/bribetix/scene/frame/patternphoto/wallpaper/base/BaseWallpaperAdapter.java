/*
 * Adds one footer row after the items of a RecyclerView adapter, and that row drives paging.
 * Binding the footer marks a request as out, shows the loading text and passes the footer holder
 * to attachDataListener, so the subclass's host can report back through onLoadStateChanged.
 * setItems, appendItems and an error state (2) clear the loading flag, which lets the next footer
 * bind ask again. setNoMoreData(true) turns the footer into the end notice. Subclasses supply the
 * item views and their binding.
 */
package com.bribetix.scene.frame.patternphoto.wallpaper.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bribetix.scene.frame.slide.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List of items with a footer row: binding the footer asks for the next page (through
 * attachDataListener) until setNoMoreData(true); the footer shows the load state.
 */
public abstract class BaseWallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type of the footer; item rows use 0.
     */
    public static final int TYPE_FOOTER = 1;

    private final LayoutInflater inflater;
    /**
     * Null until setItems is called, and while null the adapter has no rows at all, not even the
     * footer.
     */
    private List items;
    private boolean noMoreData;
    /** Set while the footer's page request is out, so a rebind does not ask twice. */
    private boolean loading;

    public BaseWallpaperAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public abstract RecyclerView.ViewHolder onCreateItemView(ViewGroup parent);

    public abstract void onBindItemView(RecyclerView.ViewHolder holder, int position);

    protected abstract void attachDataListener(WallpaperDataListener dataListener);

    public View inflate(int layout, ViewGroup parent) {
        return inflater.inflate(layout, parent, false);
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
        loading = false;
        notifyDataSetChanged();
    }

    public void appendItems(List more) {
        // Adds into the list given to setItems, so that list must be mutable.
        items.addAll(more);
        loading = false;
        notifyDataSetChanged();
    }

    /** The map's values in key order. */
    public List collectItems(SparseArray map) {
        // SparseArray keeps its keys sorted, so a map with keys 5, 0 and 2 gives the values of 0,
        // 2 and 5 in that order; gaps between keys are dropped.
        List list = new ArrayList();
        for (int i = 0; i < map.size(); i++) {
            list.add(map.valueAt(i));
        }
        return list;
    }

    /** The items keyed by position, as the detail screen reads them. */
    public SparseArray copyItems(List list) {
        // The reverse of collectItems: entry i goes under key i.
        SparseArray map = new SparseArray();
        for (int i = 0; i < list.size(); i++) {
            map.put(i, list.get(i));
        }
        return map;
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    @Override
    public int getItemCount() {
        // One row more than the items, for the footer. For example, 10 items give 11 rows:
        // positions 0 to 9 are items and 10 is the footer.
        return items == null ? 0 : items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == items.size() ? TYPE_FOOTER : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_FOOTER ? new FooterHolder(inflate(R.layout.item_wallpaper_footer, parent)) : onCreateItemView(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            onBindItemView(holder, position);
        } else if (noMoreData) {
            ((FooterHolder) holder).onLoadStateChanged(1);
        } else if (!loading) {
            // Set before the callback is handed out, so a rebind of the footer while the page is
            // still out asks for nothing.
            loading = true;
            ((FooterHolder) holder).onLoadStateChanged(0);
            attachDataListener((FooterHolder) holder);
        }
    }

    class FooterHolder extends RecyclerView.ViewHolder implements WallpaperDataListener {
        final TextView text;

        FooterHolder(View view) {
            super(view);
            text = (TextView) view.findViewById(R.id.footer_text);
        }

        @Override
        public void onLoadStateChanged(int loadState) {
            // Only an error frees the flag here, so the next footer bind retries; states 0 and 1
            // leave it as it is.
            if (loadState == 2) loading = false;
            text.setText(loadState == 1 ? R.string.wallpaper_load_nomore
                    : loadState == 2 ? R.string.wallpaper_load_error : R.string.wallpaper_loading_more);
        }
    }
}
