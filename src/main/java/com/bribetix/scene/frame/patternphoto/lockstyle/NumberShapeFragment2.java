package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.bribetix.scene.frame.slide.R;

/**
 * Grid of number shapes. The host must be a BaseStyleActivity, since the fragment casts it to one.
 */
public class NumberShapeFragment2 extends Fragment {
    BaseStyleActivity activity;
    LayoutInflater inflater ;

    private GridView gridView;

    public static NumberShapeFragment2 newInstance() {
        NumberShapeFragment2 fragment = new NumberShapeFragment2();
        return fragment;
    }

    // builds the number shape grid view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.activity_number_shapes, container, false);

        gridView = (GridView)rootView.findViewById(R.id.number_shape);

        gridView.setAdapter(new ShapeGridAdapter2(this));
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (BaseStyleActivity)getActivity();
        // Built from the application context, so the inflater holds no reference to the activity.
        inflater = LayoutInflater.from(
                activity.getApplicationContext());
    }
}
