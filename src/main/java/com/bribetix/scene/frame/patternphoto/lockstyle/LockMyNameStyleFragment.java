/*
 * Lets the user pick how the my-name screen unlocks. Three tappable views each log an analytics
 * event and start a style activity for a result. onResume reads config.unlockMyName and shows one
 * of three marker images, so the marks follow any change made while another activity was in front.
 * onCreate must run first, since it supplies the config, the host and the analytics object that
 * the later callbacks use.
 */
package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bribetix.scene.frame.patternphoto.LockerApplication;
import com.bribetix.scene.frame.patternphoto.analytics.Analytics;
import com.bribetix.scene.frame.slide.R;

public class LockMyNameStyleFragment extends Fragment
        implements View.OnClickListener {

    /**
     * Shared LockStyleConfig singleton; assignments made elsewhere show up on the next onResume.
     */
    private LockStyleConfig config;
    private LockMyNameStyleActivity activity;
    private ImageView patternSelected;
    private ImageView slideSelected;
    private ImageView digitSelected;
    private Analytics stats;

    public static LockMyNameStyleFragment newInstance() {
        return new LockMyNameStyleFragment();
    }

    // builds the unlock style choice view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.activity_myname_password, container, false);

        // onResume needs these markers, and the lifecycle calls onCreateView before it, so they
        // are set by then.
        patternSelected = (ImageView) rootView.findViewById(R.id.unlock_pattern_selected);
        slideSelected = (ImageView) rootView.findViewById(R.id.unlock_slide_selected);
        digitSelected = (ImageView) rootView.findViewById(R.id.unlock_digit_selected);

        // This fragment is the listener for all three views; onClick tells them apart by id.
        rootView.findViewById(R.id.unlock_pattern).setOnClickListener(this);
        rootView.findViewById(R.id.unlock_slide).setOnClickListener(this);
        rootView.findViewById(R.id.unlock_digit).setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the first getInstance call in the process reads stored preferences; every later
        // call returns that object.
        config = LockStyleConfig.getInstance(getActivity());
        activity = (LockMyNameStyleActivity) getActivity();
        stats = Analytics.getInstance(LockerApplication.getAppContext());
    }

    // marks the currently selected unlock style
    @Override
    public void onResume() {
        super.onResume();

        // 1 selects the digit marker and 2 the pattern marker; every other value, including the
        // default 0 for an unset key, selects the slide marker.
        if (config.unlockMyName == 1) {
            patternSelected.setVisibility(View.GONE);
            slideSelected.setVisibility(View.GONE);
            digitSelected.setVisibility(View.VISIBLE);
        } else if (config.unlockMyName == 2) {
            patternSelected.setVisibility(View.VISIBLE);
            slideSelected.setVisibility(View.GONE);
            digitSelected.setVisibility(View.GONE);
            // Changes only the in-memory config; nothing in this fragment writes it to storage.
            config.patternSource = "PATTERN_IN_APP";
        } else {
            patternSelected.setVisibility(View.GONE);
            slideSelected.setVisibility(View.VISIBLE);
            digitSelected.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.unlock_pattern:
                // Logged on every tap before the activity is started.
                stats.trackEvent("APP_UNLOCK", "UNLOCK_STYLE", "PATTERN", null);
                Intent pattern = new Intent(activity,
                        LockPatternCategoryActivity.class);
                // The host activity starts the screen, so the result comes back to its
                // onActivityResult, where the request codes 17, 3 and 4 tell the three choices
                // apart.
                activity.startActivityForResult(pattern,
                        17);
                break;

            case R.id.unlock_slide:
                stats.trackEvent("APP_UNLOCK", "UNLOCK_STYLE", "FSLIDE", null);
                Intent slide = new Intent(activity,
                        LockSlideStyleActivity.class);
                activity.startActivityForResult(slide,
                        3);
                break;

            case R.id.unlock_digit:
                stats.trackEvent("APP_UNLOCK", "UNLOCK_STYLE", "NUMBER", null);
                Intent digit = new Intent(activity,
                        LockNumberStyleActivity.class);
                activity.startActivityForResult(digit,
                        4);
                break;
            default:
                break;
        }
    }
}
