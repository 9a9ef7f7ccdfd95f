/*
 * Shows a colour grid inside a BaseStyleActivity host. onCreate caches the host and an inflater
 * built from the application context. onCreateView then inflates the layout and hands this
 * fragment itself to a ColorGridAdapter, which fills the grid.
 */
package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.bribetix.scene.frame.slide.R;

/**
 * Grid of the colours in Constants.TEXT_COLOR_IDS. The host must be a BaseStyleActivity, since the
 * fragment casts it to one.
 */
public class ColorGridFragment extends Fragment {
    BaseStyleActivity activity;
    /**
     * Built from the application context in onCreate; onCreateView inflates with its own inflater
     * argument instead.
     */
    LayoutInflater inflater ;

    private GridView gridView;

    public static ColorGridFragment newInstance() {
        return new ColorGridFragment();
    }

    // builds the colour grid view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.activity_number_shapes, container, false);

        gridView = (GridView)rootView.findViewById(R.id.number_shape);

        gridView.setAdapter(new ColorGridAdapter(this));
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment gets onCreate before onCreateView, so activity is already set when the
        // adapter is built.
        activity = (BaseStyleActivity)getActivity();
        inflater = LayoutInflater.from(
                activity.getApplicationContext());
    }
}
