/*
 * Builds the font grid for the my-lover style screen. Before that, onCreate loads one Typeface per
 * font asset, so LockMyLoverFontAdapter reads finished typefaces and the inflater from this
 * fragment's fields.
 */
package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.bribetix.scene.frame.patternphoto.ads.Constants;
import com.bribetix.scene.frame.slide.R;

import java.util.ArrayList;

public class LockMyLoverFontFragment extends Fragment {
    LockMyLoverStyleActivity activity;
    /**
     * Raw list of Typeface objects; entry i holds the font at FONT_FILE_NAMES[i + 1], so the list
     * is one shorter than the name array.
     */
    ArrayList typefaces = new ArrayList();
    /**
     * Application-context inflater that LockMyLoverFontAdapter uses for each new cell.
     */
    LayoutInflater inflater;

    private GridView fontGrid;

    public static LockMyLoverFontFragment newInstance() {
        return new LockMyLoverFontFragment();
    }

    // builds the font grid view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.activity_text_font, container, false);

        fontGrid = (GridView) rootView.findViewById(R.id.text_font);


        fontGrid.setAdapter(new LockMyLoverFontAdapter(this));

        return rootView;
    }

    // loads the typefaces of all fonts after the default one
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(getActivity()
                .getApplicationContext());
        // The cast must come before the loop, which reads assets through activity; the host must
        // be a LockMyLoverStyleActivity.
        activity = (LockMyLoverStyleActivity)getActivity();
        // Index 0 is skipped, so four names give three typefaces. This runs before onCreateView,
        // so the list is full by the time the adapter is set.
        for(int i = 1; i < Constants.FONT_FILE_NAMES.length; i++){
            Typeface tf = Typeface.createFromAsset(activity.getAssets(),
                    Constants.FONT_FILE_NAMES[i]);
            typefaces.add(tf);
        }
    }
}
