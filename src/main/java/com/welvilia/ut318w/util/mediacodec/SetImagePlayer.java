/*
 * Draws a transparent overlay on a TextureView: a marker at the maximum-temperature point, a
 * centre-point reticle in one of six shapes and five colours, a battery pill with a level icon and
 * date text, a zoom pill, and laser distance marks. initTools decodes every bitmap and works out
 * scales, sizes and paints for a given view size and screen type. updateSetImage then locks the
 * canvas, clears it and redraws each element that PageInfo currently enables before posting the
 * frame. The constructor runs initTools once, but it must run again whenever the view size or
 * screen type changes, because every draw position comes from the values it stores.
 */
package com.welvilia.ut318w.util.mediacodec;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.view.TextureView;

import com.welvilia.ut318w.R;
import com.welvilia.ut318w.bean.PageInfo;
import com.welvilia.ut318w.util.MyUtils;

public class SetImagePlayer {

    /**
     * The view all drawing goes to; it is set non-opaque so cleared pixels let whatever lies
     * behind it show through.
     */
    private TextureView tvSetImage;
    /**
     * The only source of what to draw; it is read afresh on every updateSetImage call, so changing
     * it has no visible effect until the next redraw.
     */
    private PageInfo myPageInfo;
    private Paint whitePaint;
    private Paint transBlackPaint;
    /**
     * Chooses both the sensor grid used for the hot-point scale (5 is 256x192, 4 or 9 is 640x512,
     * any other value is 384x288) and how battery levels map to icons (5 spreads levels 0 to 5
     * over five icons).
     */
    private int deviceType;
    private Context context;
    /**
     * 0 selects the normal assets and dp sizes; any other value selects the "big" assets, and
     * sizes 1.3 times larger.
     */
    private int screenType = 0;
    /**
     * tbgH is the pill height (battery icon height plus padding8), tbgW is the pill width, and
     * tbgMB is the distance from the view bottom up to the pill top. tbgMB is tbgH + 2 * padding8,
     * so each pill's bottom sits 2 * padding8 above the bottom edge.
     */
    private int tbgH;
    private int tbgW;
    private int tbgMB;
    /**
     * Multipliers that turn a hot point given in sensor pixels into view pixels.
     */
    private float xHotScale;
    private float yHotScale;
    private int viewWidth = 0;
    private int viewHeight = 0;
    /**
     * Pixel values converted from dp in initTools; they are shared by both paints and by the pill
     * layout.
     */
    private int stroke_width;
    private int text_size;
    private int padding5;
    private int padding8;

    /**
     * One centre-point shape in five colours. firstWidth is half the blue variant's width, and it
     * is used as both the x and the y centring offset for all five colours.
     */
    Bitmap firstRed, firstGreen, firstBlue, firstYellow, firstWhite;
    int firstWidth;
    Bitmap secondRed, secondGreen, secondBlue, secondYellow, secondWhite;
    int secondWidth;
    Bitmap thirdRed, thirdGreen, thirdBlue, thirdYellow, thirdWhite;
    int thirdWidth;
    Bitmap fourthRed, fourthGreen, fourthBlue, fourthYellow, fourthWhite;
    int fourthWidth;
    Bitmap fifthRed, fifthGreen, fifthBlue, fifthYellow, fifthWhite;
    int fifthWidth;
    Bitmap sixthRed, sixthGreen, sixthBlue, sixthYellow, sixthWhite;
    int sixthWidth;

    /**
     * Battery icons for levels 0 to 4; the _R set is drawn while charging. batWidth and batHeight
     * come from batL0 and are used for every level.
     */
    Bitmap batL0, batL1, batL2, batL3, batL4;
    Bitmap batL0_R, batL1_R, batL2_R, batL3_R, batL4_R;
    int batWidth, batHeight;
    /**
     * Drawn at the left of the zoom pill; its full width and height position the icon and the text
     * that follows it.
     */
    Bitmap zoomIcon;
    int zoomIconWidth, zoomIconHeight;

    /**
     * centerLaserWidth is half the width and is used as the offset on both axes. distanceLaser
     * keeps its full size because it is placed by its left edge rather than centred.
     */
    Bitmap centerLaser;
    int centerLaserWidth;
    Bitmap distanceLaser;
    int distanceLaserHeight;
    int distanceLaserWidth;

    /**
     * maxMarkWidth is half the marker width, and it centres the marker on the hot point on both
     * axes.
     */
    Bitmap maxMark;
    int maxMarkWidth;

    /**
     * The view's current size is passed with screenType 0. Before layout, getWidth and getHeight
     * return 0, which leaves zero scales and a layout anchored at the origin, so initTools needs
     * another call once the real size is known.
     */
    public SetImagePlayer(Context context, TextureView tvSetImage, int deviceType, PageInfo myPageInfo) {
        this.context = context;
        this.tvSetImage = tvSetImage;
        this.deviceType = deviceType;
        this.myPageInfo = myPageInfo;
        initTools(tvSetImage.getWidth(), tvSetImage.getHeight(), 0);//初始化视图大小
    }

    /**
     * Every call decodes all bitmaps again and replaces the fields. It must run before
     * updateSetImage, since the draw code reads the bitmaps, offsets, paints and scales set here.
     */
    public void initTools(int viewWidth, int viewHeight, int screenType) {
        this.screenType = screenType;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        // Without this the view would be opaque, and the PorterDuff CLEAR in the draw methods
        // would hide whatever lies beneath it instead of revealing it.
        tvSetImage.setOpaque(false);

        if (this.screenType == 0) {
            maxMark = BitmapFactory.decodeResource(context.getResources(), R.mipmap.hot_mark, null);
        } else {
            maxMark = BitmapFactory.decodeResource(context.getResources(), R.mipmap.hot_mark_big, null);
        }
        maxMarkWidth = maxMark.getWidth() / 2;

        // scale from the sensor resolution of the device to the view size
        if (deviceType == 5) {
            // Example: a 1024x768 view with deviceType 5 gives a scale of 4 on both axes, so a hot
            // point at sensor (128, 96) lands at view (512, 384).
            xHotScale = this.viewWidth / 256f;
            yHotScale = this.viewHeight / 192f;
        } else if (deviceType == 4 || deviceType == 9) {
            xHotScale = this.viewWidth / 640f;
            yHotScale = this.viewHeight / 512f;
        } else {
            xHotScale = this.viewWidth / 384f;
            yHotScale = this.viewHeight / 288f;
        }

        firstBlue = BitmapFactory.decodeResource(context.getResources(), R.mipmap.center_point_01_blue, null);
        firstGreen = BitmapFactory.decodeResource(context.getResources(), R.mipmap.center_point_01_green, null);
        firstRed = BitmapFactory.decodeResource(context.getResources(), R.mipmap.center_point_01_red, null);
        firstWhite = BitmapFactory.decodeResource(context.getResources(), R.mipmap.center_point_01_white, null);
        firstYellow = BitmapFactory.decodeResource(context.getResources(), R.mipmap.center_point_01_yellow, null);
        // Only the blue bitmap is measured, so the other four colours are placed as if they had
        // the same width.
        firstWidth = firstBlue.getWidth() / 2;

        secondBlue = BitmapFactory.decodeResource(context.getResources(), R.mipmap.center_point_02_blue, null);
        secondGreen = BitmapFactory.decodeResource(context.getResources(), R.mipmap.center_point_02_green, null);
        secondRed = BitmapFactory.decodeResource(context.getResources(), R.mipmap.center_point_02_red, null);
        secondWhite = BitmapFactory.decodeResource(context.getResources(), R.mipmap.center_point_02_white, null);
        secondYellow = BitmapFactory.decodeResource(context.getResources(), R.mipmap.center_point_02_yellow, null);
        secondWidth = secondBlue.getWidth() / 2;

        thirdBlue = BitmapFactory.decodeResource(context.getResources(), R.mipmap.center_point_03_blue, null);
        thirdGreen = BitmapFactory.decodeResource(context.getResources(), R.mipmap.center_point_03_green, null);
        thirdRed = BitmapFactory.decodeResource(context.getResources(), R.mipmap.center_point_03_red, null);
        thirdWhite = BitmapFactory.decodeResource(context.getResources(), R.mipmap.center_point_03_white, null);
        thirdYellow = BitmapFactory.decodeResource(context.getResources(), R.mipmap.center_point_03_yellow, null);
        thirdWidth = thirdBlue.getWidth() / 2;

        fourthBlue = BitmapFactory.decodeResource(context.getResources(), R.mipmap.center_point_04_blue, null);
        fourthGreen = BitmapFactory.decodeResource(context.getResources(), R.mipmap.center_point_04_green, null);
        fourthRed = BitmapFactory.decodeResource(context.getResources(), R.mipmap.center_point_04_red, null);
        fourthWhite = BitmapFactory.decodeResource(context.getResources(), R.mipmap.center_point_04_white, null);
        fourthYellow = BitmapFactory.decodeResource(context.getResources(), R.mipmap.center_point_04_yellow, null);
        fourthWidth = fourthBlue.getWidth() / 2;

        fifthBlue = BitmapFactory.decodeResource(context.getResources(), R.mipmap.center_point_05_blue, null);
        fifthGreen = BitmapFactory.decodeResource(context.getResources(), R.mipmap.center_point_05_green, null);
        fifthRed = BitmapFactory.decodeResource(context.getResources(), R.mipmap.center_point_05_red, null);
        fifthWhite = BitmapFactory.decodeResource(context.getResources(), R.mipmap.center_point_05_white, null);
        fifthYellow = BitmapFactory.decodeResource(context.getResources(), R.mipmap.center_point_05_yellow, null);
        fifthWidth = fifthBlue.getWidth() / 2;

        sixthBlue = BitmapFactory.decodeResource(context.getResources(), R.mipmap.center_point_06_blue, null);
        sixthGreen = BitmapFactory.decodeResource(context.getResources(), R.mipmap.center_point_06_green, null);
        sixthRed = BitmapFactory.decodeResource(context.getResources(), R.mipmap.center_point_06_red, null);
        sixthWhite = BitmapFactory.decodeResource(context.getResources(), R.mipmap.center_point_06_white, null);
        sixthYellow = BitmapFactory.decodeResource(context.getResources(), R.mipmap.center_point_06_yellow, null);
        sixthWidth = sixthBlue.getWidth() / 2;


        // The centring offsets grow 1.3 times, with int truncation (a half width of 20 becomes 26
        // and 21 becomes 27), and each bitmap grows to twice its offset, so it stays centred.
        if (this.screenType != 0) {
            firstWidth = (int) (1.3 * firstWidth);
            secondWidth = (int) (1.3 * secondWidth);
            thirdWidth = (int) (1.3 * thirdWidth);
            fourthWidth = (int) (1.3 * fourthWidth);
            fifthWidth = (int) (1.3 * fifthWidth);
            sixthWidth = (int) (1.3 * sixthWidth);
            // Each bitmap is scaled after its offset has been enlarged, because big uses the new
            // half width as its target. The height follows in proportion: a 40x30 bitmap with a
            // half width of 26 becomes 52x39.
            firstBlue = big(firstBlue, firstWidth);
            firstGreen = big(firstGreen, firstWidth);
            firstRed = big(firstRed, firstWidth);
            firstWhite = big(firstWhite, firstWidth);
            firstYellow = big(firstYellow, firstWidth);
            secondBlue = big(secondBlue, secondWidth);
            secondGreen = big(secondGreen, secondWidth);
            secondRed = big(secondRed, secondWidth);
            secondWhite = big(secondWhite, secondWidth);
            secondYellow = big(secondYellow, secondWidth);
            thirdBlue = big(thirdBlue, thirdWidth);
            thirdGreen = big(thirdGreen, thirdWidth);
            thirdRed = big(thirdRed, thirdWidth);
            thirdWhite = big(thirdWhite, thirdWidth);
            thirdYellow = big(thirdYellow, thirdWidth);
            fourthBlue = big(fourthBlue, fourthWidth);
            fourthGreen = big(fourthGreen, fourthWidth);
            fourthRed = big(fourthRed, fourthWidth);
            fourthWhite = big(fourthWhite, fourthWidth);
            fourthYellow = big(fourthYellow, fourthWidth);
            fifthBlue = big(fifthBlue, fifthWidth);
            fifthGreen = big(fifthGreen, fifthWidth);
            fifthRed = big(fifthRed, fifthWidth);
            fifthWhite = big(fifthWhite, fifthWidth);
            fifthYellow = big(fifthYellow, fifthWidth);
            sixthBlue = big(sixthBlue, sixthWidth);
            sixthGreen = big(sixthGreen, sixthWidth);
            sixthRed = big(sixthRed, sixthWidth);
            sixthWhite = big(sixthWhite, sixthWidth);
            sixthYellow = big(sixthYellow, sixthWidth);
        }

        // The screen type picks between normal and big battery art. The icon size is then read
        // from batL0 in either branch, and tbgH depends on it below.
        if (this.screenType == 0) {
            batL0 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.batl_0, null);
            batL1 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.batl_1, null);
            batL2 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.batl_2, null);
            batL3 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.batl_3, null);
            batL4 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.batl_4, null);
            batL0_R = BitmapFactory.decodeResource(context.getResources(), R.mipmap.batl_0_r, null);
            batL1_R = BitmapFactory.decodeResource(context.getResources(), R.mipmap.batl_1_r, null);
            batL2_R = BitmapFactory.decodeResource(context.getResources(), R.mipmap.batl_2_r, null);
            batL3_R = BitmapFactory.decodeResource(context.getResources(), R.mipmap.batl_3_r, null);
            batL4_R = BitmapFactory.decodeResource(context.getResources(), R.mipmap.batl_4_r, null);
            batWidth = batL0.getWidth();
            batHeight = batL0.getHeight();
        } else {
            batL0 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.batl_0_big, null);
            batL1 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.batl_1_big, null);
            batL2 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.batl_2_big, null);
            batL3 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.batl_3_big, null);
            batL4 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.batl_4_big, null);
            batL0_R = BitmapFactory.decodeResource(context.getResources(), R.mipmap.batl_0_r_big, null);
            batL1_R = BitmapFactory.decodeResource(context.getResources(), R.mipmap.batl_1_r_big, null);
            batL2_R = BitmapFactory.decodeResource(context.getResources(), R.mipmap.batl_2_r_big, null);
            batL3_R = BitmapFactory.decodeResource(context.getResources(), R.mipmap.batl_3_r_big, null);
            batL4_R = BitmapFactory.decodeResource(context.getResources(), R.mipmap.batl_4_r_big, null);
            batWidth = batL0.getWidth();
            batHeight = batL0.getHeight();

        }

        // The zoom icon also follows the screen type, and its real size is kept to place the zoom
        // text beside it.
        if (this.screenType == 0) {
            zoomIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.zoom_icon, null);
            zoomIconWidth = zoomIcon.getWidth();
            zoomIconHeight = zoomIcon.getHeight();
        } else {
            zoomIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.zoom_icon_big, null);
            zoomIconWidth = zoomIcon.getWidth();
            zoomIconHeight = zoomIcon.getHeight();

        }

        // The laser bitmaps are the same for both screen types, so their sizes are not scaled.
        centerLaser = BitmapFactory.decodeResource(context.getResources(), R.mipmap.laser_center, null);
        centerLaserWidth = centerLaser.getWidth() / 2;
        distanceLaser = BitmapFactory.decodeResource(context.getResources(), R.mipmap.laser_distance, null);
        distanceLaserHeight = distanceLaser.getHeight();
        distanceLaserWidth = distanceLaser.getWidth();


        // The big-screen values are the normal dp values multiplied by 1.3 (12 becomes 15.6, 70
        // becomes 91). Example: if batHeight is 20 px and padding8 is 16 px, tbgH is 36 and tbgMB
        // is 36 + 32 = 68, so the pill spans from 68 px to 32 px above the bottom.
        if (this.screenType == 0) {
            stroke_width = MyUtils.dp2px(context, 1f);
            text_size = MyUtils.dp2px(context, 12f);
            padding5 = MyUtils.dp2px(context, 5f);
            padding8 = MyUtils.dp2px(context, 8f);
            tbgH = batHeight + padding8;
            tbgW = MyUtils.dp2px(context, 70f);
            tbgMB = tbgH + 2 * padding8;
        } else {
            stroke_width = MyUtils.dp2px(context, 1.3f);
            text_size = MyUtils.dp2px(context, 15.6f);
            padding5 = MyUtils.dp2px(context, 6.5f);
            padding8 = MyUtils.dp2px(context, 10.4f);
            tbgH = batHeight + padding8;
            tbgW = MyUtils.dp2px(context, 91f);
            tbgMB = tbgH + 2 * padding8;
        }

        // Used for all overlay text: the date, the zoom value and the laser distance.
        whitePaint = new Paint();
        whitePaint.setStrokeWidth(stroke_width);
        whitePaint.setTextSize(text_size);
        whitePaint.setAntiAlias(true);
        whitePaint.setDither(true);
        whitePaint.setColor(Color.WHITE);

        // Fills the battery and zoom pills in the colour resource black30.
        transBlackPaint = new Paint();
        transBlackPaint.setStrokeWidth(stroke_width);
        transBlackPaint.setTextSize(text_size);
        transBlackPaint.setAntiAlias(true);
        transBlackPaint.setDither(true);
        transBlackPaint.setColor(context.getColor(R.color.black30));

    }


    /**
     * Posts a fully transparent frame. The lockCanvas and unlockCanvasAndPost calls must stay
     * paired, or later lock calls on this view will not get a canvas.
     */
    public void clearCanvas() {
        Canvas canvas = tvSetImage.lockCanvas();
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        tvSetImage.unlockCanvasAndPost(canvas);
    }

    /**
     * Redraws the whole overlay on every call. Drawing order sets stacking: hot mark, then centre
     * point, battery pill, zoom pill and laser marks, each on top of the last.
     */
    public void updateSetImage() {
        Canvas canvas = tvSetImage.lockCanvas();
        // Clearing first stops an element that has been switched off from staying visible from the
        // previous frame.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // When this is false, only the cleared frame is posted, which hides the overlay.
        if (myPageInfo.isIfShowAll()) {

            //绘制最高温
            if (myPageInfo.isHotOn()) {
                // Hot coordinates are in sensor pixels. They are scaled to view pixels, then moved
                // back by the half width so the marker is centred on the point.
                canvas.drawBitmap(maxMark, myPageInfo.getHotX() * xHotScale - maxMarkWidth, myPageInfo.getHotY() * yHotScale - maxMarkWidth, null);
            }

            //绘制中心点
            if (myPageInfo.getCenterType() != 0) {
                setCenter(canvas);
            }

            //绘制电池状态
            if (myPageInfo.getBatLevel() >= 0) {
                // The pill's right edge is at viewWidth + tbgH, past the view, so only its left
                // end shows rounded. The radius tbgH / 2 uses int division, so a tbgH of 37 gives
                // a radius of 18.
                canvas.drawRoundRect(new RectF(viewWidth - tbgW, viewHeight - tbgMB, viewWidth + tbgH, viewHeight - tbgMB + tbgH), tbgH / 2, tbgH / 2, transBlackPaint);
                if (myPageInfo.isCharge()) {

                    // Here levels 0 and 1 both show the lowest icon and 2 to 5 step up one icon
                    // each. For other devices, 0 to 4 map one to one. A level outside the cases
                    // draws no icon, but the pill and date still appear.
                    if (deviceType == 5) {
                        switch (myPageInfo.getBatLevel()) {
                            case 0:
                                // The icon's right edge sits padding5 in from the view edge. (tbgH
                                // - batHeight) / 2 equals padding8 / 2 and centres the icon
                                // vertically in the pill.
                                canvas.drawBitmap(batL0_R, viewWidth - batWidth - padding5, viewHeight - tbgMB + (tbgH - batHeight) / 2, null);
                                break;
                            case 1:
                                canvas.drawBitmap(batL0_R, viewWidth - batWidth - padding5, viewHeight - tbgMB + (tbgH - batHeight) / 2, null);
                                break;
                            case 2:
                                canvas.drawBitmap(batL1_R, viewWidth - batWidth - padding5, viewHeight - tbgMB + (tbgH - batHeight) / 2, null);
                                break;
                            case 3:
                                canvas.drawBitmap(batL2_R, viewWidth - batWidth - padding5, viewHeight - tbgMB + (tbgH - batHeight) / 2, null);
                                break;
                            case 4:
                                canvas.drawBitmap(batL3_R, viewWidth - batWidth - padding5, viewHeight - tbgMB + (tbgH - batHeight) / 2, null);
                                break;
                            case 5:
                                canvas.drawBitmap(batL4_R, viewWidth - batWidth - padding5, viewHeight - tbgMB + (tbgH - batHeight) / 2, null);
                                break;
                        }
                    } else {
                        switch (myPageInfo.getBatLevel()) {
                            case 0:
                                canvas.drawBitmap(batL0_R, viewWidth - batWidth - padding5, viewHeight - tbgMB + (tbgH - batHeight) / 2, null);
                                break;
                            case 1:
                                canvas.drawBitmap(batL1_R, viewWidth - batWidth - padding5, viewHeight - tbgMB + (tbgH - batHeight) / 2, null);
                                break;
                            case 2:
                                canvas.drawBitmap(batL2_R, viewWidth - batWidth - padding5, viewHeight - tbgMB + (tbgH - batHeight) / 2, null);
                                break;
                            case 3:
                                canvas.drawBitmap(batL3_R, viewWidth - batWidth - padding5, viewHeight - tbgMB + (tbgH - batHeight) / 2, null);
                                break;
                            case 4:
                                canvas.drawBitmap(batL4_R, viewWidth - batWidth - padding5, viewHeight - tbgMB + (tbgH - batHeight) / 2, null);
                                break;
                        }
                    }

                } else {
                    if (deviceType == 5) {
                        switch (myPageInfo.getBatLevel()) {
                            case 0:
                                canvas.drawBitmap(batL0, viewWidth - batWidth - padding5, viewHeight - tbgMB + (tbgH - batHeight) / 2, null);
                                break;
                            case 1:
                                canvas.drawBitmap(batL0, viewWidth - batWidth - padding5, viewHeight - tbgMB + (tbgH - batHeight) / 2, null);
                                break;
                            case 2:
                                canvas.drawBitmap(batL1, viewWidth - batWidth - padding5, viewHeight - tbgMB + (tbgH - batHeight) / 2, null);
                                break;
                            case 3:
                                canvas.drawBitmap(batL2, viewWidth - batWidth - padding5, viewHeight - tbgMB + (tbgH - batHeight) / 2, null);
                                break;
                            case 4:
                                canvas.drawBitmap(batL3, viewWidth - batWidth - padding5, viewHeight - tbgMB + (tbgH - batHeight) / 2, null);
                                break;
                            case 5:
                                canvas.drawBitmap(batL4, viewWidth - batWidth - padding5, viewHeight - tbgMB + (tbgH - batHeight) / 2, null);
                                break;
                        }
                    } else {
                        switch (myPageInfo.getBatLevel()) {
                            case 0:
                                canvas.drawBitmap(batL0, viewWidth - batWidth - padding5, viewHeight - tbgMB + (tbgH - batHeight) / 2, null);
                                break;
                            case 1:
                                canvas.drawBitmap(batL1, viewWidth - batWidth - padding5, viewHeight - tbgMB + (tbgH - batHeight) / 2, null);
                                break;
                            case 2:
                                canvas.drawBitmap(batL2, viewWidth - batWidth - padding5, viewHeight - tbgMB + (tbgH - batHeight) / 2, null);
                                break;
                            case 3:
                                canvas.drawBitmap(batL3, viewWidth - batWidth - padding5, viewHeight - tbgMB + (tbgH - batHeight) / 2, null);
                                break;
                            case 4:
                                canvas.drawBitmap(batL4, viewWidth - batWidth - padding5, viewHeight - tbgMB + (tbgH - batHeight) / 2, null);
                                break;
                        }
                    }

                }

                // The text starts padding8 inside the pill's left end, and its baseline sits
                // text_size + padding5 below the pill top.
                canvas.drawText(myPageInfo.getDate(), 0, myPageInfo.getDate().length(), viewWidth - tbgW + padding8, viewHeight - tbgMB + text_size + (padding5), whitePaint);
            }


            // A zoom below 1 hides this pill. It mirrors the battery pill, starting at -tbgH so
            // that only its right end is rounded on screen.
            if (myPageInfo.getZoom() >= 1) {
                //画zoom的小框框
                canvas.drawRoundRect(new RectF(-tbgH, viewHeight - tbgMB, tbgW, viewHeight - tbgMB + tbgH), tbgH / 2, tbgH / 2, transBlackPaint);
                canvas.drawBitmap(zoomIcon, 2 * padding5, viewHeight - tbgMB + (tbgH - zoomIconHeight) / 2, null);
                // The zoom value is formatted by MyUtils.getDoubleN with 1 as its second argument
                // and gets an "X" suffix.
                String zoomValue = MyUtils.getDoubleN(myPageInfo.getZoom(), 1) + "X";
                // The text begins padding5 to the right of the icon, which itself starts at 2 *
                // padding5.
                canvas.drawText(zoomValue, 0, zoomValue.length(), 3 * padding5 + zoomIconWidth, viewHeight - tbgMB + text_size + (padding5), whitePaint);
            }


            // The distance icon's left edge is at the view centre, with its top two icon heights
            // above the centre. The 18 and 24 px text offsets are fixed and do not scale with
            // screenType.
            if (myPageInfo.isLaserDistanceOn()) {
                canvas.drawBitmap(distanceLaser, viewWidth / 2, viewHeight / 2 - 2 * distanceLaserHeight, null);
                canvas.drawText(myPageInfo.getLaserDistance(), viewWidth / 2 + distanceLaserWidth + 18, viewHeight / 2 - 2 * distanceLaserHeight + 24, whitePaint);
                // The centre laser mark is only reached when the distance display is also on.
                if (myPageInfo.isLaserOn())
                    canvas.drawBitmap(centerLaser, viewWidth / 2 - centerLaserWidth, viewHeight / 2 - centerLaserWidth, null);
            }
        }
        //结束绘图，解锁画布
        tvSetImage.unlockCanvasAndPost(canvas);
    }

    // A centre-point bitmap scaled to twice the given half width, keeping its shape.
    private static Bitmap big(Bitmap bitmap, int halfWidth) {
        // The multiplication comes before the division so that integer math keeps the aspect
        // ratio. Example: height 30, half width 26 and width 40 give 30 * 52 / 40 = 39.
        return Bitmap.createScaledBitmap(bitmap, 2 * halfWidth, bitmap.getHeight() * 2 * halfWidth / bitmap.getWidth(), true);
    }

    /**
     * getCenterType values 1 to 6 choose the shape set, and getCenterColor values 0 to 4 choose
     * white, yellow, green, blue or red. Any other value in either switch draws nothing.
     */
    private void setCenter(Canvas canvas) {
        switch (myPageInfo.getCenterType()) {
            case 1:
                switch (myPageInfo.getCenterColor()) {
                    case 0:
                        // Example: in a 1080x720 view with a half width of 26, the bitmap's
                        // top-left is drawn at (514, 334).
                        canvas.drawBitmap(firstWhite, viewWidth / 2 - firstWidth, viewHeight / 2 - firstWidth, null);
                        break;
                    case 1:
                        canvas.drawBitmap(firstYellow, viewWidth / 2 - firstWidth, viewHeight / 2 - firstWidth, null);
                        break;
                    case 2:
                        canvas.drawBitmap(firstGreen, viewWidth / 2 - firstWidth, viewHeight / 2 - firstWidth, null);
                        break;
                    case 3:
                        canvas.drawBitmap(firstBlue, viewWidth / 2 - firstWidth, viewHeight / 2 - firstWidth, null);
                        break;
                    case 4:
                        canvas.drawBitmap(firstRed, viewWidth / 2 - firstWidth, viewHeight / 2 - firstWidth, null);
                        break;
                }
                break;
            case 2:
                switch (myPageInfo.getCenterColor()) {
                    case 0:
                        canvas.drawBitmap(secondWhite, viewWidth / 2 - secondWidth, viewHeight / 2 - secondWidth, null);
                        break;
                    case 1:
                        canvas.drawBitmap(secondYellow, viewWidth / 2 - secondWidth, viewHeight / 2 - secondWidth, null);
                        break;
                    case 2:
                        canvas.drawBitmap(secondGreen, viewWidth / 2 - secondWidth, viewHeight / 2 - secondWidth, null);
                        break;
                    case 3:
                        canvas.drawBitmap(secondBlue, viewWidth / 2 - secondWidth, viewHeight / 2 - secondWidth, null);
                        break;
                    case 4:
                        canvas.drawBitmap(secondRed, viewWidth / 2 - secondWidth, viewHeight / 2 - secondWidth, null);
                        break;
                }
                break;
            case 3:
                switch (myPageInfo.getCenterColor()) {
                    case 0:
                        canvas.drawBitmap(thirdWhite, viewWidth / 2 - thirdWidth, viewHeight / 2 - thirdWidth, null);
                        break;
                    case 1:
                        canvas.drawBitmap(thirdYellow, viewWidth / 2 - thirdWidth, viewHeight / 2 - thirdWidth, null);
                        break;
                    case 2:
                        canvas.drawBitmap(thirdGreen, viewWidth / 2 - thirdWidth, viewHeight / 2 - thirdWidth, null);
                        break;
                    case 3:
                        canvas.drawBitmap(thirdBlue, viewWidth / 2 - thirdWidth, viewHeight / 2 - thirdWidth, null);
                        break;
                    case 4:
                        canvas.drawBitmap(thirdRed, viewWidth / 2 - thirdWidth, viewHeight / 2 - thirdWidth, null);
                        break;
                }
                break;
            case 4:
                switch (myPageInfo.getCenterColor()) {
                    case 0:
                        canvas.drawBitmap(fourthWhite, viewWidth / 2 - fourthWidth, viewHeight / 2 - fourthWidth, null);
                        break;
                    case 1:
                        canvas.drawBitmap(fourthYellow, viewWidth / 2 - fourthWidth, viewHeight / 2 - fourthWidth, null);
                        break;
                    case 2:
                        canvas.drawBitmap(fourthGreen, viewWidth / 2 - fourthWidth, viewHeight / 2 - fourthWidth, null);
                        break;
                    case 3:
                        canvas.drawBitmap(fourthBlue, viewWidth / 2 - fourthWidth, viewHeight / 2 - fourthWidth, null);
                        break;
                    case 4:
                        canvas.drawBitmap(fourthRed, viewWidth / 2 - fourthWidth, viewHeight / 2 - fourthWidth, null);
                        break;
                }
                break;
            case 5:
                switch (myPageInfo.getCenterColor()) {
                    case 0:
                        canvas.drawBitmap(fifthWhite, viewWidth / 2 - fifthWidth, viewHeight / 2 - fifthWidth, null);
                        break;
                    case 1:
                        canvas.drawBitmap(fifthYellow, viewWidth / 2 - fifthWidth, viewHeight / 2 - fifthWidth, null);
                        break;
                    case 2:
                        canvas.drawBitmap(fifthGreen, viewWidth / 2 - fifthWidth, viewHeight / 2 - fifthWidth, null);
                        break;
                    case 3:
                        canvas.drawBitmap(fifthBlue, viewWidth / 2 - fifthWidth, viewHeight / 2 - fifthWidth, null);
                        break;
                    case 4:
                        canvas.drawBitmap(fifthRed, viewWidth / 2 - fifthWidth, viewHeight / 2 - fifthWidth, null);
                        break;
                }
                break;
            case 6:
                switch (myPageInfo.getCenterColor()) {
                    case 0:
                        canvas.drawBitmap(sixthWhite, viewWidth / 2 - sixthWidth, viewHeight / 2 - sixthWidth, null);
                        break;
                    case 1:
                        canvas.drawBitmap(sixthYellow, viewWidth / 2 - sixthWidth, viewHeight / 2 - sixthWidth, null);
                        break;
                    case 2:
                        canvas.drawBitmap(sixthGreen, viewWidth / 2 - sixthWidth, viewHeight / 2 - sixthWidth, null);
                        break;
                    case 3:
                        canvas.drawBitmap(sixthBlue, viewWidth / 2 - sixthWidth, viewHeight / 2 - sixthWidth, null);
                        break;
                    case 4:
                        canvas.drawBitmap(sixthRed, viewWidth / 2 - sixthWidth, viewHeight / 2 - sixthWidth, null);
                        break;
                }
                break;
        }
    }

}
