/*
 * Shows a four-column grid of share targets: a cell for each of the four listed packages that
 * PackageManager finds installed, in list order, followed by a "more" cell. iconIds, labelIds and
 * packages are filled together, so one grid position indexes all three, with null marking "more".
 * A tap goes to the OnShareClickListener when one is set; otherwise "more" opens the system
 * chooser and hides the panel, and a package tap shows progress, disables the grid and hands the
 * package to a ShareRunnable on a new thread.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.bribetix.scene.frame.patternphoto.lockstyle.LockStyleConfig;
import com.bribetix.scene.frame.slide.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Share panel: a grid of the installed share targets plus "more". A chosen target goes to the
 * OnShareClickListener when one is set; otherwise the panel renders the lock preview
 * (shareSource at shareTarget's screen size) on a worker thread, sends it to that app and hides.
 */
public class SharePanel extends LinearLayout implements AdapterView.OnItemClickListener {

    /**
     * The three arrays are parallel: entry i of ICONS and LABELS belongs to PACKAGES[i].
     */
    private static final String[] PACKAGES = { "com.tencent.mm", "jp.naver.line.android", "com.whatsapp", "com.facebook.orca" };
    private static final int[] ICONS = { R.drawable.share_weixin, R.drawable.share_line, R.drawable.share_whatsapp, R.drawable.share_mssenger };
    private static final int[] LABELS = { R.string.share_weixin, R.string.share_line, R.string.share_whatsapp, R.string.message };

    final List<Integer> iconIds = new ArrayList<>();
    final List<Integer> labelIds = new ArrayList<>();
    /** Parallel to iconIds; null is the "more" cell. */
    private final List<String> packages = new ArrayList<>();
    final LayoutInflater inflater;
    final LockStyleConfig shareSource;
    final ScreenConfig shareTarget;
    private final GridView grid;
    private final ProgressBar progress;
    private OnShareClickListener shareListener;

    public SharePanel(Context context) {
        this(context, null);
    }

    public SharePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflater = LayoutInflater.from(context);
        shareSource = LockStyleConfig.getInstance(context.getApplicationContext());
        shareTarget = ScreenConfig.getInstance();
        PackageManager pm = context.getPackageManager();
        for (int i = 0; i < PACKAGES.length; i++) {
            try {
                // Throws NameNotFoundException for an absent package, which skips all three adds
                // together and keeps the lists aligned.
                pm.getPackageInfo(PACKAGES[i], 0);
                iconIds.add(ICONS[i]);
                labelIds.add(LABELS[i]);
                packages.add(PACKAGES[i]);
            } catch (PackageManager.NameNotFoundException e) {
                // Not installed: no cell.
            }
        }
        // Added last and unconditionally, so the grid has at least one cell and "more" is always
        // the final position.
        iconIds.add(R.drawable.share_more);
        labelIds.add(R.string.share_more);
        packages.add(null);
        grid = new GridView(context);
        // Four columns: with all four packages installed, the five cells wrap onto a second row.
        grid.setNumColumns(4);
        grid.setAdapter(new ShareAdapter(this));
        grid.setOnItemClickListener(this);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnClickShareListener(OnShareClickListener listener) {
        shareListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid position indexes packages directly because it was filled in the same order as
        // the adapter's icon and label lists.
        String packageName = packages.get(position);
        if (shareListener != null) {
            if (packageName == null) {
                shareListener.onShareMoreSelected();
            } else {
                shareListener.onShareTargetSelected(packageName);
            }
        } else if (packageName == null) {
            ShareHelper.shareMore(getContext(), 3);
            dismissShare();
        } else {
            // Progress stays up until ShareUiRunnable, run on the main thread, calls
            // setBusy(false).
            setBusy(true);
            new Thread(new ShareRunnable(this, packageName)).start();
        }
    }

    void setBusy(boolean busy) {
        progress.setVisibility(busy ? VISIBLE : GONE);
        grid.setEnabled(!busy);
    }

    /** Hides the panel; safe to call from the worker thread. */
    void dismissShare() {
        // post queues the hide on the view's main-thread queue, since visibility has to change on
        // the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        });
    }
}
