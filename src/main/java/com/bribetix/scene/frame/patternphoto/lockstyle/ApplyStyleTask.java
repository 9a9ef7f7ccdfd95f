package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Handler;

import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;

import com.bribetix.scene.frame.patternphoto.customviews.LockStyleGPictureShapeView;
import com.bribetix.scene.frame.patternphoto.customviews.LockStylePPictureShapeView;
import com.bribetix.scene.frame.patternphoto.customviews.LockStylePictureShapeView;
import com.bribetix.scene.frame.patternphoto.customviews.LockStyleShapeView;
import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;

import java.io.File;

/**
 * The apply step of a style editor, after it stored its style keys. On the worker thread: when
 * the style changed, the preview's shaped pictures are saved for the lock screen; the my-name,
 * my-lover and puzzle editors save their shaped photos (those picked) for the lock screen and
 * store their unlock choice (UNLOCK_MYNAME, UNLOCK_MYLOVER,
 * UNLOCK_PUZZLE: 0 slide, 1 digit, 2 pattern). Then, posted back to the editor's handler, the
 * progress dialog closes and the editor finishes with RESULT_OK.
 */
class ApplyStyleTask implements Runnable {
    private final Activity editor;
    private final Handler handler;
    private final Dialog progressDialog;
    /** The preview whose pictures are saved, or null. */
    private final Object preview;
    private String unlockKey;
    private int unlockValue;
    private boolean saved;
    /** The my-name, my-lover and puzzle photo views, and for each its picked and its shaped file. */
    private LockStyleShapeView[] photoViews = {};
    private String[] photoPaths;

    ApplyStyleTask(LockCircleStyleActivity editor) {
        this(editor, editor.handler, editor.progressDialog,
                editor.changed ? editor.pictureShapeView : null);
    }

    ApplyStyleTask(LockDPictureStyleActivity editor) {
        this(editor, editor.handler, editor.progressDialog,
                editor.changed ? editor.shapeView : null);
    }

    ApplyStyleTask(LockLPictureStyleActivity editor) {
        this(editor, editor.handler, editor.progressDialog,
                editor.changed ? editor.shapeView : null);
    }

    ApplyStyleTask(LockPPictureStyleActivity editor) {
        this(editor, editor.handler, editor.progressDialog,
                editor.changed ? editor.previewView : null);
    }

    ApplyStyleTask(LockGPictureActivity editor) {
        this(editor, editor.handler, editor.progressDialog,
                editor.changed ? editor.previewView : null);
    }

    ApplyStyleTask(LockMyNameStyleActivity editor) {
        this(editor, editor.handler, editor.progressDialog, null);
        unlockKey = "UNLOCK_MYNAME";
        unlockValue = editor.settings.unlockMyName;
        photoViews = new LockStyleShapeView[] { editor.nameView };
        photoPaths = new String[] { ImageUtils.getMyNameImagePath(editor), ImageUtils.getMyPhotoPath(editor) };
    }

    ApplyStyleTask(LockMyLoverStyleActivity editor) {
        this(editor, editor.handler, editor.progressDialog, null);
        unlockKey = "UNLOCK_MYLOVER";
        unlockValue = editor.settings.unlockMyLover;
        photoViews = new LockStyleShapeView[] { editor.boyView, editor.girlView };
        photoPaths = new String[] { ImageUtils.getMyBoyImagePath(editor), ImageUtils.getBoyPhotoPath(editor),
                ImageUtils.getMyGirlImagePath(editor), ImageUtils.getGirlPhotoPath(editor) };
    }

    ApplyStyleTask(LockPuzzleStyleActivity editor) {
        this(editor, editor.handler, editor.progressDialog, null);
        unlockKey = "UNLOCK_PUZZLE";
        unlockValue = editor.lockerSettings.unlockPuzzle;
        photoViews = new LockStyleShapeView[] { editor.shapeView };
        photoPaths = new String[] { ImageUtils.getPuzzleImagePath(editor), ImageUtils.getPuzzlePhotoPath(editor) };
    }

    private ApplyStyleTask(Activity editor, Handler handler, Dialog progressDialog, Object preview) {
        this.editor = editor;
        this.handler = handler;
        this.progressDialog = progressDialog;
        this.preview = preview;
    }

    /** Runs twice: first on the worker thread (saving), then posted to the handler (finishing). */
    @Override
    public void run() {
        if (!saved) {
            if (preview instanceof LockStylePictureShapeView) {
                ((LockStylePictureShapeView) preview).saveMasks();
            } else if (preview instanceof LockStylePPictureShapeView) {
                ((LockStylePPictureShapeView) preview).saveMasks();
            } else if (preview instanceof LockStyleGPictureShapeView) {
                ((LockStyleGPictureShapeView) preview).saveMaskBitmaps();
            }
            for (int i = 0; i < photoViews.length; i++) {
                if (new File(photoPaths[2 * i]).exists()) {
                    ImageUtils.saveBitmap(photoPaths[2 * i + 1], photoViews[i].getMaskBitmap(),
                            Bitmap.CompressFormat.PNG);
                }
            }
            if (unlockKey != null) {
                new PreferenceStore(editor).putInt(unlockKey, unlockValue);
            }
            saved = true;
            handler.post(this);
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            editor.setResult(Activity.RESULT_OK, editor.getIntent());
            editor.finish();
        }
    }
}
