/*
 * Lets the user load an image, pick one of ten crop shapes from a popup, rotate the image, and
 * save a square bitmap masked to that shape. onCreate reads the pattern path and image Uri from
 * the Intent, starts a background HandlerThread, and posts a load task to it. Preview refreshes
 * are posted to a main-thread Handler. Saving draws the shape mask and image on the UI thread,
 * then posts the result to the loader thread; saveCroppedBitmap writes it and posts a saved or
 * failed task back to the main thread. sourceBitmap, currentShape and shapeGeometry are fields
 * shared by these tasks.
 */
package com.bribetix.scene.frame.patternphoto.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;
import com.bribetix.scene.frame.patternphoto.activity.BaseActivity;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockStyleConfig;
import com.bribetix.scene.frame.patternphoto.customviews.ScreenConfig;
import com.bribetix.scene.frame.patternphoto.customviews.ShapeImageView;
import com.bribetix.scene.frame.slide.R;

import java.util.ArrayList;

/**
 * One onClick handles the toolbar buttons and the shape views inside the popup, because all of
 * them register this activity as their listener.
 */
public class CropShapeActivity extends BaseActivity implements View.OnClickListener {

    private ShapeImageView starShapeView;
    private ShapeImageView pentagonShapeView;
    private ShapeImageView rectShapeView;
    private ShapeImageView circleShapeView;
    private ShapeImageView triangleShapeView;
    private ShapeImageView diamondShapeView;
    private ShapeImageView octagonShapeView;
    private ShapeImageView ovalShapeView;
    private ShapeImageView loveShapeView;
    private ShapeImageView hexagonShapeView;
    private PopupWindow shapePopup;
    /**
     * Starts as CIRCLE. refreshShapeViews and cropImage both read it, and a shape click only acts
     * when it differs from this value.
     */
    CropMode currentShape = CropMode.CIRCLE;


    /**
     * A raw list that holds the ten ShapeImageView instances of the popup currently shown, so
     * entries are cast back when read. It is empty until the popup is first opened and is rebuilt
     * on each opening.
     */
    private ArrayList shapeViews = new ArrayList();

    CropImageView cropImageView;

    /**
     * Posted to mainHandler by requestPreviewUpdate and removed from it in onDestroy.
     */
    private Runnable refreshTask = new PreviewUpdater(this);
    private HandlerThread loaderThread;
    private BitmapLoadHandler loaderHandler;
    /**
     * The no-argument constructor binds to the looper of the thread creating the activity, which
     * is the main thread, so anything posted here runs on the UI thread.
     */
    private final Handler mainHandler = new Handler();
    /**
     * The image being cropped. Each rotation replaces it, onDestroy recycles it, and preview
     * updates are skipped while it is null.
     */
    Bitmap sourceBitmap;
    String imagePath;
    private String patternBitmapPath;
    /**
     * cropImage does nothing while this is null. When set, it supplies the source crop rectangle
     * and the star and hexagon point tables.
     */
    CropSelector shapeGeometry;
    @Override
    public void onDestroy(){
        super.onDestroy();
        // Quitting the looper ends the loader thread and drops any load or save tasks still queued
        // on it.
        loaderThread.getLooper().quit();
        // Removes a preview refresh that is still queued, so it does not run against a destroyed
        // activity.
        mainHandler.removeCallbacks(refreshTask);

        // Guarded so that a failed load or an earlier recycle does not lead to a second recycle.
        if(sourceBitmap != null && !sourceBitmap.isRecycled()){
            sourceBitmap.recycle();
        }
    }

    private ImageView cropShapeButton;

    private Button saveButton;
    RelativeLayout editLayout;
    private LockStyleConfig styleConfig;
    ScreenConfig screenConfig;
    private LayoutInflater inflater;
    /**
     * Copied once from the style config in onCreate. It decides both the inset of the image and
     * whether a white stroke is drawn around the shape.
     */
    private boolean hasBorder;

    /**
     * The side length, in pixels, of the square bitmap that cropImage produces.
     */
    private int cropSize;
    Uri imageUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_shape);
        screenConfig = ScreenConfig.getInstance();

        styleConfig = LockStyleConfig.getInstance(getApplicationContext());
        this.inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        cropShapeButton = (ImageView) this.findViewById(R.id.crop_shape);
        this.cropShapeButton.setOnClickListener(this);
        editLayout = ((RelativeLayout) this.findViewById(R.id.edit_layout));
        cropImageView = ((CropImageView) this.findViewById(R.id.image));
        saveButton = ((Button) this.findViewById(R.id.button_save));
        this.saveButton.setOnClickListener(this);
        this.findViewById(R.id.select_image).setOnClickListener(this);
        findViewById(R.id.left_rotate).setOnClickListener(this);
        findViewById(R.id.right_rotate).setOnClickListener(this);
        // saveCroppedBitmap compares this against "ptnormal.png" and "ptpressed.png" to choose the
        // file it writes.
        this.patternBitmapPath = getIntent().getStringExtra("PATTERN_BITMAP_PATH");
        this.hasBorder = styleConfig.showCropStrokes;
        this.cropSize = screenConfig.cropSize;
        this.imageUri=getIntent().getData();
        imagePath = ImageUtils.getPathFromUri(this.getContentResolver(), this.imageUri);
        // Must come before loadBitmap, because loadBitmap posts to loaderHandler, which is created
        // here.
        startLoaderThread();
        loadBitmap();
    }

    /**
     * Marks as pressed the popup entry whose shapeSelector equals currentShape and shows every
     * other entry as normal. onClick calls this on every click. Before the popup is first shown
     * the list is empty and nothing happens.
     */
    public void refreshShapeViews() {
        for (int index = 0; index < this.shapeViews.size(); ++index) {
            ShapeImageView shapeImageView = (ShapeImageView) this.shapeViews.get(index);
            if (shapeImageView.shapeSelector == currentShape) {
                shapeImageView.showPressed();
            } else {
                shapeImageView.showNormal();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with request code 16, RESULT_OK and non-null data replaces the image. A
        // cancelled pick keeps the current image.
        if (requestCode == 16 && resultCode == Activity.RESULT_OK
                && data != null) {
            this.imageUri = data.getData();
            imagePath = ImageUtils.getPathFromUri(this.getContentResolver(), this.imageUri);
            // The new image is decoded on the loader thread, just as on first launch.
            loadBitmap();

        }

    }

    private void startLoaderThread() {
        // Background priority, so loading and saving do not compete with the UI thread.
        this.loaderThread = new HandlerThread("Bitmap.Loader", Process.THREAD_PRIORITY_BACKGROUND);
        this.loaderThread.start();
        this.loaderHandler = new BitmapLoadHandler(this, this.loaderThread.getLooper());
    }

    /**
     * Decoding happens off the UI thread. Both onCreate and a successful gallery pick call this.
     */
    private void loadBitmap() {
        this.loaderHandler.post(new BitmapLoadTask(this));
    }

    /**
     * The refresh is posted rather than run directly, so it always runs on the UI thread. It is
     * skipped while the activity is finishing or before a bitmap exists.
     */
    final void requestPreviewUpdate() {
        if (!this.isFinishing() && sourceBitmap != null ) {
            this.mainHandler.post(this.refreshTask);
        }

    }

    /**
     * Builds the output in three steps. First the shape is filled with an opaque paint. Then the
     * image is drawn with SRC_IN, which keeps image pixels only where the mask has alpha. Finally,
     * if hasBorder is set, a white stroke is drawn along the shape path. The rest of the square
     * stays transparent.
     */
    private void cropImage() {
        if (shapeGeometry != null && !isCropping) {
            // The flag is not cleared anywhere in this method, so further save taps do nothing
            // until it is reset elsewhere. If an exception is thrown below, it also stays set and
            // the cropper closes through its failure path.
            isCropping = true;
            Rect sourceCropRect = shapeGeometry.getCropRect();
            int bitmapWidth = cropSize;
            int bitmapHeight = cropSize;
            // The image is inset by 2 density units on each side. With density 2 and cropSize 400,
            // imageSize = 400 - 8 = 392.
            int imageSize = (int) (cropSize - screenConfig.density * 4f);
            // Stroke width of 5 density units. With density 2 that is 10 pixels. It is forced to 0
            // when no border is drawn.
            float border = screenConfig.density * 5f;
            Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Adds anti-aliasing and bitmap filtering to every draw on this canvas, smoothing the
            // mask edges and the scaled image.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

            // Centres the inset square. Continuing the example, imageX = 200 - 196 = 4, so
            // destRect becomes (4, 4, 396, 396).
            int imageX = bitmapWidth / 2 - imageSize / 2;
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            Rect destRect;
            // With a border, the image goes into the inset rectangle. Without one, it fills the
            // whole bitmap.
            if (hasBorder) {
                destRect = new Rect(imageX, imageX, imageX + imageSize, imageSize + imageX);
            } else {
                destRect = new Rect(0, 0, bitmapWidth, bitmapHeight);
                border = 0;
            }
            try {
                if (currentShape == CropMode.RECT) {
                    if(hasBorder) {
                        // The white square covers the full bitmap. SRC_IN then replaces it with
                        // the image only inside destRect, so the uncovered margin stays white as a
                        // frame, 4 pixels wide at density 2. Setting STROKE here does not change
                        // how the bitmap is drawn.
                        paint.setColor(getResources().getColor(android.R.color.white));
                        canvas.drawRect(new Rect(0,0,cropSize, cropSize), paint);
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(border);
                        canvas.drawBitmap(this.sourceBitmap, sourceCropRect,
                                destRect, paint);
                    }
                    else{
                        // The default paint is opaque black, so this fills destRect fully and
                        // SRC_IN then shows the image across the whole square.
                        canvas.drawRect(destRect, paint);
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                        canvas.drawBitmap(this.sourceBitmap, sourceCropRect,
                                destRect, paint);
                    }

                } else if (currentShape == CropMode.CIRCLE) {
                    Path path = new Path();
                    // Radius is half the width, so the circle touches all four edges. A stroke is
                    // centred on the path, so half of the border falls outside the bitmap and is
                    // cut off.
                    path.addCircle(bitmapWidth / 2f, bitmapHeight / 2f, bitmapWidth / 2f, Path.Direction.CW);

                    canvas.drawPath(path, paint);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    canvas.drawBitmap(this.sourceBitmap, sourceCropRect,
                            destRect, paint);
                    if(hasBorder){
                        paint.setColor(getResources().getColor(android.R.color.white));
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(border);
                        canvas.drawPath(path , paint);
                    }

                } else if (currentShape == CropMode.TRIANGLE) {
                    Path path = new Path();
                    // The apex sits at top centre and the base runs along the bottom edge.
                    // bitmapWidth / 2 uses integer division.
                    path.moveTo(bitmapWidth / 2, 0);
                    path.lineTo(bitmapWidth, bitmapHeight);
                    path.lineTo(0, bitmapHeight);
                    path.lineTo(bitmapWidth / 2, 0);
                    canvas.drawPath(path, paint);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    canvas.drawBitmap(this.sourceBitmap, sourceCropRect,
                            destRect, paint);
                    if(hasBorder){
                        paint.setColor(getResources().getColor(android.R.color.white));
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(border);
                        canvas.drawPath(path , paint);
                    }

                } else if (currentShape == CropMode.DIAMOND) {
                    Path path = new Path();
                    path.moveTo(bitmapWidth / 2, 0);
                    // The left and right corners are inset by a fixed 20 pixels that does not
                    // scale with density.
                    path.lineTo(bitmapWidth-20, bitmapHeight / 2);
                    path.lineTo(bitmapWidth / 2, bitmapHeight);
                    path.lineTo(20, bitmapHeight / 2);
                    path.lineTo(bitmapWidth / 2, 0);
                    canvas.drawPath(path, paint);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    canvas.drawBitmap(this.sourceBitmap, sourceCropRect,
                            destRect, paint);
                    if(hasBorder){
                        paint.setColor(getResources().getColor(android.R.color.white));
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(border);
                        canvas.drawPath(path , paint);
                    }

                } else if (currentShape == CropMode.OCTAGON) {
                    Path path = new Path();
                    // The corners are cut at a quarter of each side. With cropSize 400, the
                    // vertices lie at 100 and 300 along each edge.
                    path.moveTo(bitmapWidth / 4, 0);
                    path.lineTo(bitmapWidth * 3 / 4, 0);
                    path.lineTo(bitmapWidth, bitmapHeight / 4);
                    path.lineTo(bitmapWidth, bitmapHeight * 3 / 4);
                    path.lineTo(bitmapWidth * 3 / 4, bitmapHeight);
                    path.lineTo(bitmapWidth / 4, bitmapHeight);
                    path.lineTo(0, bitmapHeight * 3 / 4);
                    path.lineTo(0, bitmapHeight / 4);
                    path.lineTo(bitmapWidth / 4, 0);
                    canvas.drawPath(path, paint);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    canvas.drawBitmap(this.sourceBitmap, sourceCropRect,
                            destRect, paint);
                    if(hasBorder){
                        paint.setColor(getResources().getColor(android.R.color.white));
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(border);
                        canvas.drawPath(path , paint);
                    }

                } else if (currentShape == CropMode.OVAL) {
                    Path path = new Path();
                    RectF rectF = new RectF();
                    rectF.left=0;
                    // The oval spans the full width and is inset by a fixed 20 pixels at the top
                    // and bottom.
                    rectF.top=20;
                    rectF.right=bitmapWidth;
                    rectF.bottom=bitmapHeight-20;
                    path.addOval(rectF, Path.Direction.CW);
                    canvas.drawPath(path, paint);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    canvas.drawBitmap(this.sourceBitmap, sourceCropRect,
                            destRect, paint);
                    if(hasBorder){
                        paint.setColor(getResources().getColor(android.R.color.white));
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(border);
                        canvas.drawPath(path , paint);
                    }

                } else if (currentShape == CropMode.STAR) {
                    Path path = new Path();
                    // Row 0 holds x offsets and row 1 holds y offsets from the centre. The loop
                    // reads columns 0 through 10, so each row needs at least 11 entries.
                    int[][] starPoints = shapeGeometry.getStarPoints(bitmapWidth / 2);
                    path.moveTo(bitmapWidth / 2 + starPoints[0][0], bitmapHeight / 2 + starPoints[1][0]);
                    for (int i = 1; i < 11; i++) {
                        path.lineTo(bitmapWidth / 2 + starPoints[0][i], bitmapHeight / 2 + starPoints[1][i]);
                    }
                    canvas.drawPath(path, paint);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    canvas.drawBitmap(this.sourceBitmap, sourceCropRect,
                            destRect, paint);
                    if(hasBorder){
                        paint.setColor(getResources().getColor(android.R.color.white));
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(border);
                        canvas.drawPath(path , paint);
                    }

                } else if (currentShape == CropMode.PENTAGON) {
                    Path path = new Path();
                    path.moveTo(bitmapWidth / 2, 0);
                    // Uses fixed pixel insets of 20, 40 and 10 that do not scale with density.
                    path.lineTo(bitmapWidth-20, bitmapHeight / 2-10);
                    path.lineTo(bitmapWidth-40, bitmapHeight-20);
                    path.lineTo(40, bitmapHeight-20);
                    path.lineTo(20, bitmapHeight / 2-10);
                    path.lineTo(bitmapWidth / 2, 0);
                    canvas.drawPath(path, paint);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    canvas.drawBitmap(this.sourceBitmap, sourceCropRect,
                            destRect, paint);
                    if(hasBorder){
                        paint.setColor(getResources().getColor(android.R.color.white));
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(border);
                        canvas.drawPath(path , paint);
                    }

                } else if (currentShape == CropMode.LOVE) {
                    Path path = new Path();
                    // Integer arithmetic is used. With height 400, y0 = 160, so both upper arcs
                    // meet the centre line at (200, 160) and the sides start at (0, 160) and (400,
                    // 160).
                    float y0 = bitmapHeight * 2 / 5;
                    float xc = bitmapWidth / 2;
                    float yc = 0;
                    float x0 = 0;
                    path.moveTo(x0, y0);
                    //左上弧
                    float x1 = x0;
                    float y1 = yc;
                    float x2 = xc;
                    float y2 = yc;
                    float x3 = xc;
                    float y3 = y0;
                    path.cubicTo(x1, y1, x2, y2, x3, y3);
                    //右上弧
                    x1 = xc;
                    y1 = yc;
                    x2 = bitmapWidth;
                    y2 = yc;
                    x3 = bitmapWidth;
                    y3 = y0;
                    path.cubicTo(x1, y1, x2, y2, x3, y3);

                    //右下弧
                    x1 = bitmapWidth-20;
                    y1 = bitmapHeight-30;
                    x2 = xc;
                    y2 = bitmapHeight-10;
                    x3 = xc;
                    y3 = bitmapHeight;
                    path.cubicTo(x1, y1, x2, y2, x3, y3);

                    //左下弧
                    path.moveTo(x0, y0);
                    x1 = 20;
                    y1 = bitmapHeight-30;
                    x2 = xc;
                    y2 = bitmapHeight-10;
                    x3 = xc;
                    y3 = bitmapHeight;

                    path.cubicTo(x1, y1, x2, y2, x3, y3);
                    canvas.drawPath(path, paint);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    canvas.drawBitmap(this.sourceBitmap, sourceCropRect,
                            destRect, paint);
                    if(hasBorder){
                        paint.setColor(getResources().getColor(android.R.color.white));
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(border);
                        canvas.drawPath(path , paint);
                    }

                } else if (currentShape == CropMode.HEXAGON) {
                    Path path = new Path();
                    // Reads columns 0 through 6, so each row of the table needs at least seven
                    // entries.
                    int[][] hexagonPoints = shapeGeometry.getHexagonPoints(bitmapWidth / 2);
                    path.moveTo(bitmapWidth / 2 + hexagonPoints[0][0], bitmapHeight / 2 + hexagonPoints[1][0]);
                    for (int i = 1; i < 7; i++) {
                        path.lineTo(bitmapWidth / 2 + hexagonPoints[0][i], bitmapHeight / 2 + hexagonPoints[1][i]);
                    }
                    canvas.drawPath(path, paint);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    canvas.drawBitmap(this.sourceBitmap, sourceCropRect,
                            destRect, paint);
                    if(hasBorder){
                        paint.setColor(getResources().getColor(android.R.color.white));
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(border);
                        canvas.drawPath(path , paint);
                    }

                }
                // The result is handed to the loader thread, so encoding and writing the file
                // happen off the UI thread.
                Bitmap results = Bitmap.createScaledBitmap(bitmap, cropSize, cropSize, true);
                this.loaderHandler.post(new SaveShapeTask(this, results));
            } catch (Exception e) {
                // A failure during drawing is reported on the main thread. Nothing is posted to
                // the loader thread in that case.
                mainHandler.post(new NotifyCropFailedTask(this));
            }

        }


    }

    /**
     * Chooses the destination file from patternBitmapPath and writes it as PNG, which keeps the
     * transparent area outside the shape. A write failure posts the failed task and returns. Any
     * other path value skips writing but still posts the saved task with the bitmap.
     */
    public void saveCroppedBitmap(Context context, Bitmap bitmap) {
        if (this.patternBitmapPath.equals("ptnormal.png")) {
            String file = ImageUtils.getPointNormalPath(context);
            if (!ImageUtils.saveBitmap(file, bitmap, Bitmap.CompressFormat.PNG)) {
                this.mainHandler.post(new NotifyCropFailedTask(this));
                return;
            }
        } else if (this.patternBitmapPath.equals("ptpressed.png")) {
            String file = ImageUtils.getPointPressedPath(context);
            if (!ImageUtils.saveBitmap(file, bitmap, Bitmap.CompressFormat.PNG)) {
                this.mainHandler.post(new NotifyCropFailedTask(this));
                return;
            }
        }
        this.mainHandler.post(new NotifyShapeSavedTask(this, bitmap));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_image: {
                ImageUtils.pickImageFromGallery(this);
                break;
            }
            case R.id.left_rotate: {
                // Left rotation uses 270 degrees and right uses 90. The field is reassigned, and
                // the preview is refreshed only if the result is non-null.
                this.sourceBitmap = ImageUtils.rotateBitmap(270, this.sourceBitmap);
                this.requestPreviewUpdate();
                break;
            }
            case R.id.right_rotate: {
                this.sourceBitmap = ImageUtils.rotateBitmap(90, this.sourceBitmap);
                this.requestPreviewUpdate();
                break;
            }
            case R.id.button_save: {
                // cropImage returns at once while shapeGeometry is null or a crop is already in
                // progress.
                cropImage();


                break;
            }
            case R.id.crop_shape: {
                showShapePopup();
                break;
            }

            case R.id.shape_love: {
                // Each shape case acts only when the shape changes. Tapping the shape already
                // selected leaves the popup open and the edit layout hidden, because
                // showShapePopup hid it.
                if (this.currentShape != CropMode.LOVE) {
                    this.currentShape = CropMode.LOVE;
                    this.requestPreviewUpdate();
                    shapePopup.dismiss();
                    // The toolbar icon is switched to match the chosen shape, and the edit layout
                    // hidden by showShapePopup is shown again.
                    cropShapeButton.setImageResource(R.drawable.love_pressed);
                    editLayout.setVisibility(View.VISIBLE);
                }
                break;
            }
            case R.id.shape_star: {
                if (this.currentShape != CropMode.STAR) {
                    this.currentShape = CropMode.STAR;
                    this.requestPreviewUpdate();
                    shapePopup.dismiss();
                    cropShapeButton.setImageResource(R.drawable.star_pressed);
                    editLayout.setVisibility(View.VISIBLE);
                }
                break;
            }
            case R.id.shape_pentagon: {
                if (this.currentShape != CropMode.PENTAGON) {
                    this.currentShape = CropMode.PENTAGON;
                    this.requestPreviewUpdate();
                    shapePopup.dismiss();
                    cropShapeButton.setImageResource(R.drawable.pentagon_pressed);
                    editLayout.setVisibility(View.VISIBLE);
                }
                break;
            }

            case R.id.shape_circle: {
                if (this.currentShape != CropMode.CIRCLE) {
                    this.currentShape = CropMode.CIRCLE;
                    this.requestPreviewUpdate();
                    shapePopup.dismiss();
                    cropShapeButton.setImageResource(R.drawable.circle_pressed);
                    editLayout.setVisibility(View.VISIBLE);
                }
                break;
            }
            case R.id.shape_rect: {
                if (this.currentShape != CropMode.RECT) {
                    this.currentShape = CropMode.RECT;
                    this.requestPreviewUpdate();
                    shapePopup.dismiss();
                    cropShapeButton.setImageResource(R.drawable.rect_pressed);
                    editLayout.setVisibility(View.VISIBLE);
                }
                break;
            }
            case R.id.shape_hexagon: {
                if (this.currentShape != CropMode.HEXAGON) {
                    this.currentShape = CropMode.HEXAGON;
                    this.requestPreviewUpdate();
                    shapePopup.dismiss();
                    cropShapeButton.setImageResource(R.drawable.hexagon_pressed);
                    editLayout.setVisibility(View.VISIBLE);
                }
                break;
            }
            case R.id.shape_triangle: {
                if (this.currentShape != CropMode.TRIANGLE) {
                    this.currentShape = CropMode.TRIANGLE;
                    this.requestPreviewUpdate();
                    shapePopup.dismiss();
                    cropShapeButton.setImageResource(R.drawable.triangle_pressed);
                    editLayout.setVisibility(View.VISIBLE);
                }
                break;
            }
            case R.id.shape_octagon: {
                if (this.currentShape != CropMode.OCTAGON) {
                    this.currentShape = CropMode.OCTAGON;
                    this.requestPreviewUpdate();
                    shapePopup.dismiss();
                    cropShapeButton.setImageResource(R.drawable.octagon_pressed);
                    editLayout.setVisibility(View.VISIBLE);
                }
                break;
            }
            case R.id.shape_oval: {
                if (this.currentShape != CropMode.OVAL) {
                    this.currentShape = CropMode.OVAL;
                    this.requestPreviewUpdate();
                    shapePopup.dismiss();
                    cropShapeButton.setImageResource(R.drawable.oval_pressed);
                    editLayout.setVisibility(View.VISIBLE);
                }
                break;
            }
            case R.id.shape_diamond: {
                if (this.currentShape != CropMode.DIAMOND) {
                    this.currentShape = CropMode.DIAMOND;
                    this.requestPreviewUpdate();
                    shapePopup.dismiss();
                    cropShapeButton.setImageResource(R.drawable.diamond_pressed);
                    editLayout.setVisibility(View.VISIBLE);
                }
                break;
            }


        }
        // Runs after every click, so the popup highlight follows currentShape even when no shape
        // changed.
        this.refreshShapeViews();
    }

    /**
     * Guards cropImage against starting a second crop. It is public, so code outside this class
     * can read or reset it.
     */
    public boolean isCropping;

    /**
     * Inflates a new popup view each time, so the ten view fields and the list are pointed at
     * fresh views on each opening. The edit layout is hidden while the popup is open.
     */
    private void showShapePopup() {

        this.editLayout.setVisibility(View.GONE);
        View popupView = this.inflater.inflate(R.layout.window_crop_shape, null);

        this.starShapeView = (ShapeImageView) popupView.findViewById(R.id.shape_star);
        this.pentagonShapeView = (ShapeImageView) popupView.findViewById(R.id.shape_pentagon);
        this.circleShapeView = (ShapeImageView) popupView.findViewById(R.id.shape_circle);
        this.rectShapeView = (ShapeImageView) popupView.findViewById(R.id.shape_rect);
        this.triangleShapeView = (ShapeImageView) popupView.findViewById(R.id.shape_triangle);
        this.diamondShapeView = (ShapeImageView) popupView.findViewById(R.id.shape_diamond);
        this.octagonShapeView = (ShapeImageView) popupView.findViewById(R.id.shape_octagon);
        this.ovalShapeView = (ShapeImageView) popupView.findViewById(R.id.shape_oval);
        this.loveShapeView = (ShapeImageView) popupView.findViewById(R.id.shape_love);
        this.hexagonShapeView = (ShapeImageView) popupView.findViewById(R.id.shape_hexagon);

        // Tags each view with its shape so refreshShapeViews can match it against currentShape.
        this.starShapeView.shapeSelector = CropMode.STAR;
        this.pentagonShapeView.shapeSelector = CropMode.PENTAGON;
        this.circleShapeView.shapeSelector = CropMode.CIRCLE;
        this.rectShapeView.shapeSelector = CropMode.RECT;
        this.triangleShapeView.shapeSelector = CropMode.TRIANGLE;
        this.diamondShapeView.shapeSelector = CropMode.DIAMOND;
        this.octagonShapeView.shapeSelector = CropMode.OCTAGON;
        this.ovalShapeView.shapeSelector = CropMode.OVAL;
        this.loveShapeView.shapeSelector = CropMode.LOVE;
        this.hexagonShapeView.shapeSelector = CropMode.HEXAGON;


        this.starShapeView.setOnClickListener(this);
        this.pentagonShapeView.setOnClickListener(this);
        this.circleShapeView.setOnClickListener(this);
        this.rectShapeView.setOnClickListener(this);
        this.triangleShapeView.setOnClickListener(this);
        this.diamondShapeView.setOnClickListener(this);
        this.octagonShapeView.setOnClickListener(this);
        this.ovalShapeView.setOnClickListener(this);
        this.loveShapeView.setOnClickListener(this);
        this.hexagonShapeView.setOnClickListener(this);

        // Cleared first so that views from an earlier popup do not stay in the list next to the
        // new ones.
        this.shapeViews.clear();
        this.shapeViews.add(this.starShapeView);
        this.shapeViews.add(this.pentagonShapeView);
        this.shapeViews.add(this.circleShapeView);
        this.shapeViews.add(this.rectShapeView);
        this.shapeViews.add(this.triangleShapeView);
        this.shapeViews.add(this.diamondShapeView);
        this.shapeViews.add(this.octagonShapeView);
        this.shapeViews.add(this.ovalShapeView);
        this.shapeViews.add(this.loveShapeView);
        this.shapeViews.add(this.hexagonShapeView);

        // The final true makes the popup focusable so it receives touches and the back key.
        this.shapePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.shapePopup.setBackgroundDrawable(this.getApplicationContext().getResources().getDrawable(R.drawable.transparent));
        this.shapePopup.setAnimationStyle(R.style.anim_menu_bottombar);
        this.shapePopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.shapePopup.setTouchable(true);
        this.shapePopup.setOutsideTouchable(true);
        popupView.setFocusableInTouchMode(true);
        // Anchored to the bottom and raised by 100 density units. With density 2 that is 200
        // pixels.
        this.shapePopup.showAtLocation(saveButton, Gravity.BOTTOM, 0, (int) (100 * screenConfig.density));
        this.shapePopup.update();
        // PopupDismissListener receives this activity, giving it access to the activity when the
        // popup closes, whether by a shape click, an outside touch or the back key.
        this.shapePopup.setOnDismissListener(new PopupDismissListener(this));
    }
}
