/*
 * Decodes camera video packets with an Android MediaCodec decoder, turns each decoded frame into a
 * Bitmap, draws status overlays on it and posts it to a SurfaceView. onPacketEvent feeds each
 * packet into the decoder and drains every ready output frame. For each frame, imageToBitmap
 * stores the picture in decodeBitmap and upDateView draws it. upDateView scales decodeBitmap to
 * the view size into mScaledBitmap, can draw a magnified copy to a second SurfaceView, draws
 * overlays chosen by the shared PageInfo flags, copies the result to the screen and saves it as a
 * JPEG when a photo is requested. The constructor reads the main view's current width and height,
 * so it must run after that view has been laid out; release() stops the decoder at the end.
 */
package com.welvilia.ut318w.util.mediacodec.one;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.YuvImage;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.view.SurfaceView;

import com.welvilia.ut318w.R;
import com.welvilia.ut318w.bean.PageInfo;
import com.welvilia.ut318w.jni.FFDemuxJava;
import com.welvilia.ut318w.page.main.MainActivity;
import com.welvilia.ut318w.util.DebugLog;
import com.welvilia.ut318w.util.MyUtils;
import com.welvilia.ut318w.util.file.BitmapUtil;
import com.welvilia.ut318w.util.file.FileUtil;
import com.welvilia.ut318w.util.mediacodec.ImageUtilsx;
import com.welvilia.ut318w.util.video.MP4RecordMgr;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class H265Player implements FFDemuxJava.EventCallback {
    private MainActivity context;
    private PageInfo myPageInfo;
    /**
     * Main preview surface; its size at construction fixes viewWidth and viewHeight for every
     * later frame.
     */
    SurfaceView surfaceView;
    /**
     * Second surface that shows a magnified crop of the frame's centre while PageInfo.isCenterOn()
     * is true.
     */
    SurfaceView centerSurfaceView;
    private Handler handler;
    private Paint whitePaint;
    private Paint transBlackPaint;
    private int viewWidth;
    private int viewHeight;
    private int stroke_width;
    private int text_size;
    private int padding5;
    private int padding8;
    /**
     * tbgH is the height of the translucent badge background, tbgW its width, and tbgMB its
     * distance from the bottom edge of the frame to the badge's top.
     */
    private int tbgH;
    private int tbgW;
    private int tbgMB;
    /**
     * maxMarkWidth holds half the mark's width, so subtracting it from a point centres the mark on
     * that point.
     */
    Bitmap maxMark;
    int maxMarkWidth;
    Bitmap firstBlue , firstGreen , firstRed , firstWhite , firstYellow;
    int firstWidth;
    Bitmap secondBlue , secondGreen , secondRed , secondWhite , secondYellow;
    int secondWidth;
    Bitmap thirdBlue , thirdGreen , thirdRed , thirdWhite , thirdYellow;
    int thirdWidth;
    Bitmap fourthBlue , fourthGreen , fourthRed , fourthWhite , fourthYellow;
    int fourthWidth;
    Bitmap fifthBlue , fifthGreen , fifthRed , fifthWhite , fifthYellow;
    int fifthWidth;
    Bitmap sixthBlue , sixthGreen , sixthRed , sixthWhite , sixthYellow;
    int sixthWidth;
    Bitmap centerLaser;
    int centerLaserWidth;
    Bitmap distanceLaser;
    int distanceLaserHeight, distanceLaserWidth;
    Bitmap batL0 , batL1 ,batL2 , batL3 , batL4;
    int batWidth , batHeight;
    Bitmap zoomIcon;
    int zoomIconWidth , zoomIconHeight;

    /**
     * Factors that map a hot-spot position from sensor grid units to view pixels, set per device
     * type in the constructor.
     */
    private float xHotScale , yHotScale;
    private int deviceType;
    private String mediaType;
    private int screenType = 0;     // 0竖屏   1横屏

    //视频部分
    private MP4RecordMgr mMP4RecordMgr;

    //中间
    private int centerViewWidth;
    /**
     * Filled in on the first centre-view frame and reused afterwards, so later size changes of the
     * centre view are not picked up.
     */
    private int centerViewHeight;
    private int centerMarginWidth;
    private int centerMarginHeight;

    /**
     * One buffer reused for every frame's JPEG bytes, so it is reset before each compression.
     */
    ByteArrayOutputStream stream;

    /**
     * Decoder created and started in the constructor; it stays null only when createDecoderByType
     * itself throws.
     */
    MediaCodec mediaCodec;
    /**
     * Loads every overlay bitmap, works out sizes and paints for the chosen orientation, then
     * creates, configures and starts the decoder.
     */
    public H265Player(MainActivity context, int screenType , PageInfo myPageInfo, SurfaceView surfaceView, Handler handler, SurfaceView centerSurfaceView, int deviceType) {
        this.context = context;
        this.screenType = screenType;
        this.myPageInfo = myPageInfo;
        this.surfaceView = surfaceView;
        this.centerSurfaceView = centerSurfaceView;
        this.handler = handler;
        viewWidth = surfaceView.getWidth();
        viewHeight = surfaceView.getHeight();
        // Device type 5 uses a 256x192 sensor grid and H.264 input; any other type uses 384x288
        // and H.265. Example: a 1080-pixel-wide view on the 384 grid gives xHotScale 1080 / 384 =
        // 2.8125.
        if(deviceType == 5){//256	192
            xHotScale = viewWidth / 256f;
            yHotScale = viewHeight / 192f;
            mediaType = MediaFormat.MIMETYPE_VIDEO_AVC;
        }else {//384	288
            xHotScale = viewWidth / 384f;
            yHotScale = viewHeight / 288f;
            mediaType = MediaFormat.MIMETYPE_VIDEO_HEVC;
        }
        // Portrait (screenType 0) uses the normal mark and landscape uses the large one.
        if(screenType == 0){
            maxMark = BitmapFactory.decodeResource(context.getResources(), R.mipmap.hot_mark, null);
        }else {
            maxMark = BitmapFactory.decodeResource(context.getResources(), R.mipmap.hot_mark_big, null);
        }
        maxMarkWidth = maxMark.getWidth() / 2;
        //中心点
        firstBlue = BitmapFactory.decodeResource(context.getResources(), R.mipmap.center_point_01_blue, null);
        firstGreen = BitmapFactory.decodeResource(context.getResources(), R.mipmap.center_point_01_green, null);
        firstRed = BitmapFactory.decodeResource(context.getResources(), R.mipmap.center_point_01_red, null);
        firstWhite = BitmapFactory.decodeResource(context.getResources(), R.mipmap.center_point_01_white, null);
        firstYellow = BitmapFactory.decodeResource(context.getResources(), R.mipmap.center_point_01_yellow, null);
        // Half widths serve as offsets that centre each centre-point icon on the view centre, on
        // both axes.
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

        centerLaser = BitmapFactory.decodeResource(context.getResources(), R.mipmap.laser_center, null);
        centerLaserWidth = centerLaser.getWidth() / 2;
        distanceLaser = BitmapFactory.decodeResource(context.getResources(), R.mipmap.laser_distance, null);
        distanceLaserHeight = distanceLaser.getHeight();
        distanceLaserWidth = distanceLaser.getWidth();

        // In landscape each centre-point offset is halved again, to a quarter of the icon width.
        if(screenType != 0){    //横屏
            firstWidth /= 2;
            secondWidth /= 2;
            thirdWidth /= 2;
            fourthWidth /= 2;
            fifthWidth /= 2;
            sixthWidth /= 2;
        }
        if(screenType == 0){
            batL0 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.batl_0, null);
            batL1 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.batl_1, null);
            batL2 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.batl_2, null);
            batL3 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.batl_3, null);
            batL4 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.batl_4, null);
            batWidth = batL0.getWidth();
            batHeight = batL0.getHeight();
        }else {
            batL0 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.batl_0_big, null);
            batL1 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.batl_1_big, null);
            batL2 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.batl_2_big, null);
            batL3 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.batl_3_big, null);
            batL4 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.batl_4_big, null);
            // For the large landscape icons, layout uses half of their decoded size, while
            // drawBitmap still draws them at full size.
            batWidth = batL0.getWidth() / 2;
            batHeight = batL0.getHeight() / 2;
        }
        if(screenType == 0){
            zoomIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.zoom_icon, null);
            zoomIconWidth = zoomIcon.getWidth();
            zoomIconHeight = zoomIcon.getHeight();
        }else {
            zoomIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.zoom_icon_big, null);
            zoomIconWidth = zoomIcon.getWidth() / 2;
            zoomIconHeight = zoomIcon.getHeight() / 2;
        }

        if(screenType == 0){
            stroke_width = MyUtils.dp2px(context, 1);
            text_size = MyUtils.dp2px(context, 12);
            padding5 = MyUtils.dp2px(context, 5);
            padding8 = MyUtils.dp2px(context, 8);
            // Example with assumed pixels: batHeight 30 and padding8 24 give tbgH 54 and tbgMB
            // 102, so the badge spans from viewHeight - 102 to viewHeight - 48.
            tbgH = batHeight + padding8;
            tbgW = MyUtils.dp2px(context, 70);
            tbgMB = tbgH +padding8 * 2;
        }else {
            stroke_width = MyUtils.dp2px(context, 1);
            text_size = MyUtils.dp2px(context, 9);
            padding5 = MyUtils.dp2px(context, 3.75f);
            padding8 = MyUtils.dp2px(context, 6f);
            tbgH = batHeight + padding8;
            tbgW = MyUtils.dp2px(context, 50);
            tbgMB = tbgH +padding8 * 2;
        }
        // Both paints share stroke width and text size; white is for text, and the translucent
        // black fills the badge backgrounds.
        whitePaint = new Paint();
        whitePaint.setStrokeWidth(stroke_width);  //设置线宽
        whitePaint.setTextSize(text_size); //设置文字大小
        whitePaint.setAntiAlias(true); // 去锯齿
        whitePaint.setDither(true); //防抖动
        whitePaint.setColor(Color.WHITE);

        transBlackPaint = new Paint();
        transBlackPaint.setStrokeWidth(stroke_width);  //设置线宽
        transBlackPaint.setTextSize(text_size); //设置文字大小
        transBlackPaint.setAntiAlias(true); // 去锯齿
        transBlackPaint.setDither(true); //防抖动
        transBlackPaint.setColor(context.getColor(R.color.black30));

        stream = new ByteArrayOutputStream();

        try {
            // Any failure here is only printed; the later packet code then throws and catches on
            // each call, so no frame is shown.
            mediaCodec = MediaCodec.createDecoderByType(mediaType);

            // The format is created at 384x288 for both device types; the real frame size is read
            // from each decoded Image.
            MediaFormat mediaFormat = MediaFormat.createVideoFormat(mediaType, 384, 288);
            // KEY_LOW_LATENCY asks the decoder to release each frame as soon as it is decoded
            // instead of holding frames back.
            mediaFormat.setInteger(MediaFormat.KEY_LOW_LATENCY, 1);
            mediaCodec.configure(mediaFormat, null, null, 0);
            // Started only once built and configured; a failure leaves the player without video.
            mediaCodec.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //释放解码器对象
    public void release() {
        // Guards the case where decoder creation failed, so there is nothing to stop.
        if (mediaCodec == null) return;
        mediaCodec.stop();
        mediaCodec.release();
    }

    public void setMP4RecordMgr(MP4RecordMgr mp4RecordMgr) {
        this.mMP4RecordMgr = mp4RecordMgr;
    }

    /**
     * Called by the demuxer with one packet; the packet is queued into the decoder and then every
     * output frame ready at that moment is converted and drawn on the calling thread.
     */
    @Override
    public void onPacketEvent(byte[] data) {
        try {
            // Timing values are only used for the DebugLog lines.
            long start = System.currentTimeMillis();
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            // The timeout is in microseconds: up to 100 ms for a free input buffer, so a decoder
            // that is busy for a moment loses no packet.
            int inIndex = mediaCodec.dequeueInputBuffer(100000);
            // A negative index means no input buffer became free within the timeout, so this
            // packet is dropped.
            if(inIndex >= 0){
                ByteBuffer byteBuffer = mediaCodec.getInputBuffer(inIndex);
                // A packet larger than the input buffer throws BufferOverflowException, which the
                // catch below swallows, losing the packet.
                byteBuffer.put(data, 0, data.length);
                // Presentation time and flags are zero because frames are drawn as soon as they
                // leave the decoder, not by timestamp.
                mediaCodec.queueInputBuffer(inIndex, 0, data.length, 0, 0);
            }

            // The 10-microsecond timeout only picks up frames that are already decoded, so the
            // callback does not wait for the packet just queued.
            int outIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 10);

            if(outIndex >= 0) {
                // The Image is only valid until releaseOutputBuffer, which is why imageToBitmap
                // copies it out before the release in the loop below.
                Image image = mediaCodec.getOutputImage(outIndex);
                if(image != null) {

                    long start2 = System.currentTimeMillis();
                    // Conversion must finish before upDateView, which reads the decodeBitmap this
                    // call sets.
                    imageToBitmap(image);
                    long end2 = System.currentTimeMillis();
                    DebugLog.i("ll2:" + (end2 - start2));
                    upDateView();
                    DebugLog.i("ll22:" + (System.currentTimeMillis() - end2));
                }
            }

            // Drains the decoder: each pass releases the buffer just handled and takes the next
            // ready one, until a negative code (no frame or a format or buffer change notice) ends
            // the loop.
            while (outIndex >= 0) {
                // render is false because the decoder was configured without an output surface;
                // frames reach the screen through the Canvas copy instead.
                mediaCodec.releaseOutputBuffer(outIndex, false);
                outIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 10);
                if(outIndex >= 0) {
                    Image image = mediaCodec.getOutputImage(outIndex);
                    if(image != null) {

                        long start2 = System.currentTimeMillis();
                        imageToBitmap(image);
                        long end2 = System.currentTimeMillis();
                        DebugLog.i("ll3:" + (end2 - start2));
                        upDateView();
                        DebugLog.i("ll33:" + (System.currentTimeMillis() - end2));
                    }
                }
            }

            long end = System.currentTimeMillis();
            DebugLog.i("ll:" + (end - start));
        } catch (Exception e) {
            // Any decoder or drawing exception is printed and the packet is abandoned, so the next
            // callback starts fresh.
            e.printStackTrace();
        }
    }

    /**
     * Message events from the demuxer are ignored.
     */
    @Override
    public void onMessageEvent(int event, float current) {
    }

    /**
     * Latest decoded frame at its native size, replaced by each imageToBitmap call; null before
     * the first frame or after a failed JPEG decode.
     */
    private Bitmap decodeBitmap;
    /**
     * Latest frame scaled to the view, with overlays drawn on it, so callers get what was shown
     * including the badges.
     */
    private Bitmap mScaledBitmap;  //保存图片的临时bitmap
    /**
     * Returns null before the first frame; the object is replaced on every frame.
     */
    public Bitmap getScaledBitmap() {
        return mScaledBitmap;
    }

    /**
     * Builds one display frame from decodeBitmap: magnified centre copy first, then overlays onto
     * the scaled frame, copy to screen, then an optional photo save.
     */
    private void upDateView() {

        // Skips drawing when the last JPEG round trip produced no bitmap.
        if(decodeBitmap == null)
            return;

        // Zoom below 1 is raised to 1 for the centre view only; the zoom badge below reads the raw
        // value.
        float zoom = (float) myPageInfo.getZoom();
        if(zoom < 1)
            zoom = 1;

        // filter is false, so scaling uses nearest-neighbour sampling without smoothing.
        mScaledBitmap = Bitmap.createScaledBitmap(decodeBitmap, viewWidth, viewHeight, false);

        // The centre copy is drawn before any overlay touches mScaledBitmap, so the magnified view
        // shows the bare picture.
        if(myPageInfo.isCenterOn()) {    //中间大屏

            if(centerViewWidth == 0) {

                centerViewWidth = centerSurfaceView.getWidth();
                centerViewHeight = centerSurfaceView.getHeight();
                // Negative offsets line up the two centres. Example: viewWidth 1080 and centre
                // width 360 give (1080 - 360) / -2 = -360, so the frame centre at 540 lands at
                // 180, the middle of the 360-pixel view.
                centerMarginWidth = (viewWidth - centerSurfaceView.getWidth()) / -2;
                centerMarginHeight = (viewHeight - centerSurfaceView.getHeight()) / -2;
            }

            // lockCanvas returns null when the surface is not ready, in which case the centre view
            // just skips this frame.
            Canvas centerCanvas = centerSurfaceView.getHolder().lockCanvas();

            if(centerCanvas != null){

                // Scales about the centre view's middle by twice the zoom. Example: zoom 1.5 draws
                // the frame three times larger, so the centre third of the aligned area fills the
                // view.
                centerCanvas.scale(2 * zoom, 2 * zoom, centerViewWidth / 2, centerViewHeight / 2);
                centerCanvas.drawBitmap(mScaledBitmap, centerMarginWidth, centerMarginHeight, null);
                // Undoes the scale so the canvas matrix is back to identity before it is posted.
                centerCanvas.scale(1 / (2 * zoom), 1 / (2 * zoom), centerViewWidth / 2, centerViewHeight / 2);    //x y 2个轴 缩小的比率。 range（0.0f，1.0f）， px py 缩放比率中心
                centerSurfaceView.getHolder().unlockCanvasAndPost(centerCanvas);
            }

        }

        Canvas surfaceCanvas = surfaceView.getHolder().lockCanvas();

        // No surface, so the frame is not shown and no photo is taken this time.
        if (surfaceCanvas == null)
            return;

        // The canvas is posted even when drawing or saving throws, so later frames can lock it.
        try {
            // Overlays are drawn straight into mScaledBitmap, so the screen copy, getScaledBitmap
            // and saved photos all include them.
            Canvas bitmapCanvas = new Canvas(mScaledBitmap);

            // When isIfShowAll() is false the frame is shown with no overlay at all.
            if(myPageInfo.isIfShowAll()) {

                // Hot position times the scale factor gives view pixels. Example: hotX 192 on the
                // 384 grid with a 1080-pixel view lands at 540, then half the mark width is
                // subtracted.
                if(myPageInfo.isHotOn()){
                    if(screenType == 0){
                        bitmapCanvas.drawBitmap(maxMark, myPageInfo.getHotX() * xHotScale - maxMarkWidth, myPageInfo.getHotY() * yHotScale - maxMarkWidth, null);
                    }else {
                        // In landscape only half of maxMarkWidth, with integer division, is
                        // subtracted from the position.
                        bitmapCanvas.drawBitmap(maxMark, myPageInfo.getHotX() * xHotScale - maxMarkWidth / 2, myPageInfo.getHotY() * yHotScale - maxMarkWidth / 2, null);
                    }
                }

                // Type 0 means no centre point; setCenter handles types 1 to 6.
                if (myPageInfo.getCenterType() != 0) {
                    setCenter(bitmapCanvas);
                }

                // A negative level hides the battery badge and the date text together.
                if(myPageInfo.getBatLevel() >= 0) {
                    // The right edge extends tbgH past the frame, so the right rounded corners
                    // fall outside and only the left end looks rounded.
                    bitmapCanvas.drawRoundRect(new RectF(viewWidth - tbgW, viewHeight - tbgMB, viewWidth + tbgH, viewHeight - tbgMB + tbgH), tbgH / 2, tbgH / 2, transBlackPaint);
                    // Levels 0 to 4 pick an icon; any other value leaves only the background and
                    // the date.
                    switch (myPageInfo.getBatLevel()) {
                        case 0:
                            bitmapCanvas.drawBitmap(batL0, viewWidth - batWidth - padding5, viewHeight - tbgMB + (tbgH - batHeight) / 2, null);
                            break;
                        case 1:
                            bitmapCanvas.drawBitmap(batL1, viewWidth - batWidth - padding5, viewHeight - tbgMB + (tbgH - batHeight) / 2, null);
                            break;
                        case 2:
                            bitmapCanvas.drawBitmap(batL2, viewWidth - batWidth - padding5, viewHeight - tbgMB + (tbgH - batHeight) / 2, null);
                            break;
                        case 3:
                            bitmapCanvas.drawBitmap(batL3, viewWidth - batWidth - padding5, viewHeight - tbgMB + (tbgH - batHeight) / 2, null);
                            break;
                        case 4:
                            bitmapCanvas.drawBitmap(batL4, viewWidth - batWidth - padding5, viewHeight - tbgMB + (tbgH - batHeight) / 2, null);
                            break;
                    }
                    // Text baseline is text_size + padding5 below the badge top, with padding8 of
                    // indent from the badge's left edge.
                    bitmapCanvas.drawText(myPageInfo.getDate(), 0, myPageInfo.getDate().length(), viewWidth - tbgW + padding8, viewHeight - tbgMB + text_size + padding5, whitePaint);
                }

                // Badge mirrors the battery one at the bottom left: it starts at -tbgH so only its
                // right end looks rounded.
                if(myPageInfo.getZoom() >= 1.0) {
                    bitmapCanvas.drawRoundRect(new RectF(-tbgH, viewHeight - tbgMB, tbgW, viewHeight - tbgMB + tbgH), tbgH / 2, tbgH / 2, transBlackPaint);
                    bitmapCanvas.drawBitmap(zoomIcon, padding5 * 2, viewHeight - tbgMB + (tbgH - zoomIconHeight) / 2, null);
                    // The label is MyUtils.getDoubleN(zoom, 1) followed by X.
                    String zoomLevel = MyUtils.getDoubleN(myPageInfo.getZoom(), 1) + "X";
                    bitmapCanvas.drawText(zoomLevel, 0, zoomLevel.length(), zoomIconWidth + padding5 * 3, viewHeight - tbgMB + text_size + padding5, whitePaint);
                }

                // Centre laser icon centred on the view using half its width on both axes.
                if(myPageInfo.isLaserOn()) {
                    bitmapCanvas.drawBitmap(centerLaser, viewWidth / 2 - centerLaserWidth, viewHeight / 2 - centerLaserWidth, null);
                }
                // The distance icon starts at the view centre and sits two icon heights above it;
                // its text uses fixed 18 and 24 pixel offsets that are not scaled for density.
                if(myPageInfo.isLaserDistanceOn()) {
                    bitmapCanvas.drawBitmap(distanceLaser, viewWidth / 2, viewHeight / 2 - distanceLaserHeight * 2, null);
                    bitmapCanvas.drawText(myPageInfo.getLaserDistance(), viewWidth / 2 + distanceLaserWidth + 18, viewHeight / 2 - distanceLaserHeight * 2 + 24 , whitePaint);
                }
            }
            //------------------------------------------------------------------显示到屏幕上-----------
            surfaceCanvas.drawBitmap(mScaledBitmap, 0f, 0f, null);

            // The screen already has its copy, so the compass view drawn next appears in the saved
            // photo but not in this on-screen frame.
            if(myPageInfo.isTakePhoto() ) {    //拍照
                if(myPageInfo.isCOMPassOn() && myPageInfo.isTakePhoto()){   //COM
                    context.getCompView().draw(bitmapCanvas);
                }

                // The flag is cleared before saving, so a failed save is not tried again on the
                // next frame.
                myPageInfo.setTakePhoto(false);

                // The name is IMG, the time as yyyyMMddHHmmss, and .jpg, all inside
                // FileUtil.MYSAVE_FILE_PATH.
                FileUtil.createDir(FileUtil.MYSAVE_FILE_PATH);
                String now = MyUtils.getDateToString(System.currentTimeMillis(), "yyyyMMddHHmmss");
                String urlpath = FileUtil.MYSAVE_FILE_PATH + "IMG" + now + ".jpg";
                File photoFile = new File(urlpath);
                // The JPEG is written from mScaledBitmap, so it has the view's size, not the
                // sensor's.
                boolean saved = BitmapUtil.saveBitmapAsJPEG(mScaledBitmap, photoFile);

                // The photo's info and SAVE_PHOTO_SUCCESS only follow a successful save.
                if(saved){
                    context.saveInfo(1, now);
                    handler.sendEmptyMessage(MainActivity.SAVE_PHOTO_SUCCESS);
                }

            }
            myPageInfo.isStartVideo();
        } finally {
            // The canvas is posted even after an early exception, so the next lockCanvas can
            // succeed.
            surfaceView.getHolder().unlockCanvasAndPost(surfaceCanvas);
        }
    }

    /**
     * Draws the centre-point icon: getCenterType() 1 to 6 selects the icon set and
     * getCenterColor() 0 to 4 selects white, yellow, green, blue or red. Other values draw
     * nothing, and each set is centred with its own half-width offset.
     */
    private void setCenter(Canvas bitmapCanvas) {
        switch (myPageInfo.getCenterType() ){
            case 1:
                switch (myPageInfo.getCenterColor()){
                    case 0:
                        bitmapCanvas.drawBitmap(firstWhite, viewWidth / 2 - firstWidth, viewHeight / 2 - firstWidth, null);
                        break;
                    case 1:
                        bitmapCanvas.drawBitmap(firstYellow, viewWidth / 2 - firstWidth, viewHeight / 2 - firstWidth, null);
                        break;
                    case 2:
                        bitmapCanvas.drawBitmap(firstGreen, viewWidth / 2 - firstWidth, viewHeight / 2 - firstWidth, null);
                        break;
                    case 3:
                        bitmapCanvas.drawBitmap(firstBlue, viewWidth / 2 - firstWidth, viewHeight / 2 - firstWidth, null);
                        break;
                    case 4:
                        bitmapCanvas.drawBitmap(firstRed, viewWidth / 2 - firstWidth, viewHeight / 2 - firstWidth, null);
                        break;
                }
                break;
            case 2:
                switch (myPageInfo.getCenterColor()){
                    case 0:
                        bitmapCanvas.drawBitmap(secondWhite, viewWidth / 2 - secondWidth, viewHeight / 2 - secondWidth, null);
                        break;
                    case 1:
                        bitmapCanvas.drawBitmap(secondYellow, viewWidth / 2 - secondWidth, viewHeight / 2 - secondWidth, null);
                        break;
                    case 2:
                        bitmapCanvas.drawBitmap(secondGreen, viewWidth / 2 - secondWidth, viewHeight / 2 - secondWidth, null);
                        break;
                    case 3:
                        bitmapCanvas.drawBitmap(secondBlue, viewWidth / 2 - secondWidth, viewHeight / 2 - secondWidth, null);
                        break;
                    case 4:
                        bitmapCanvas.drawBitmap(secondRed, viewWidth / 2 - secondWidth, viewHeight / 2 - secondWidth, null);
                        break;
                }
                break;
            case 3:
                switch (myPageInfo.getCenterColor()){
                    case 0:
                        bitmapCanvas.drawBitmap(thirdWhite, viewWidth / 2 - thirdWidth, viewHeight / 2 - thirdWidth, null);
                        break;
                    case 1:
                        bitmapCanvas.drawBitmap(thirdYellow, viewWidth / 2 - thirdWidth, viewHeight / 2 - thirdWidth, null);
                        break;
                    case 2:
                        bitmapCanvas.drawBitmap(thirdGreen, viewWidth / 2 - thirdWidth, viewHeight / 2 - thirdWidth, null);
                        break;
                    case 3:
                        bitmapCanvas.drawBitmap(thirdBlue, viewWidth / 2 - thirdWidth, viewHeight / 2 - thirdWidth, null);
                        break;
                    case 4:
                        bitmapCanvas.drawBitmap(thirdRed, viewWidth / 2 - thirdWidth, viewHeight / 2 - thirdWidth, null);
                        break;
                }
                break;
            case 4:
                switch (myPageInfo.getCenterColor()){
                    case 0:
                        bitmapCanvas.drawBitmap(fourthWhite, viewWidth / 2 - fourthWidth, viewHeight / 2 - fourthWidth, null);
                        break;
                    case 1:
                        bitmapCanvas.drawBitmap(fourthYellow, viewWidth / 2 - fourthWidth, viewHeight / 2 - fourthWidth, null);
                        break;
                    case 2:
                        bitmapCanvas.drawBitmap(fourthGreen, viewWidth / 2 - fourthWidth, viewHeight / 2 - fourthWidth, null);
                        break;
                    case 3:
                        bitmapCanvas.drawBitmap(fourthBlue, viewWidth / 2 - fourthWidth, viewHeight / 2 - fourthWidth, null);
                        break;
                    case 4:
                        bitmapCanvas.drawBitmap(fourthRed, viewWidth / 2 - fourthWidth, viewHeight / 2 - fourthWidth, null);
                        break;
                }
                break;
            case 5:
                switch (myPageInfo.getCenterColor()){
                    case 0:
                        bitmapCanvas.drawBitmap(fifthWhite, viewWidth / 2 - fifthWidth, viewHeight / 2 - fifthWidth, null);
                        break;
                    case 1:
                        bitmapCanvas.drawBitmap(fifthYellow, viewWidth / 2 - fifthWidth, viewHeight / 2 - fifthWidth, null);
                        break;
                    case 2:
                        bitmapCanvas.drawBitmap(fifthGreen, viewWidth / 2 - fifthWidth, viewHeight / 2 - fifthWidth, null);
                        break;
                    case 3:
                        bitmapCanvas.drawBitmap(fifthBlue, viewWidth / 2 - fifthWidth, viewHeight / 2 - fifthWidth, null);
                        break;
                    case 4:
                        bitmapCanvas.drawBitmap(fifthRed, viewWidth / 2 - fifthWidth, viewHeight / 2 - fifthWidth, null);
                        break;
                }
                break;
            case 6:
                switch (myPageInfo.getCenterColor()){
                    case 0:
                        bitmapCanvas.drawBitmap(sixthWhite, viewWidth / 2 - sixthWidth, viewHeight / 2 - sixthWidth, null);
                        break;
                    case 1:
                        bitmapCanvas.drawBitmap(sixthYellow, viewWidth / 2 - sixthWidth, viewHeight / 2 - sixthWidth, null);
                        break;
                    case 2:
                        bitmapCanvas.drawBitmap(sixthGreen, viewWidth / 2 - sixthWidth, viewHeight / 2 - sixthWidth, null);
                        break;
                    case 3:
                        bitmapCanvas.drawBitmap(sixthBlue, viewWidth / 2 - sixthWidth, viewHeight / 2 - sixthWidth, null);
                        break;
                    case 4:
                        bitmapCanvas.drawBitmap(sixthRed, viewWidth / 2 - sixthWidth, viewHeight / 2 - sixthWidth, null);
                        break;
                }
                break;
        }
    }

    /**
     * Turns a decoded Image into a Bitmap by going through JPEG: the data from
     * ImageUtilsx.getDataFromImage(image, 2) is treated as NV21, compressed to JPEG at quality 80
     * and decoded back into decodeBitmap.
     */
    private void imageToBitmap(Image image) {
        YuvImage yuvimage = new YuvImage(ImageUtilsx.getDataFromImage(image, 2), ImageFormat.NV21, image.getWidth(), image.getHeight(), null);
        // Clears the previous frame's bytes so they do not come before this frame's JPEG.
        stream.reset();
        // Only the crop rectangle is compressed, so padding rows or columns the decoder adds
        // around the picture are left out.
        yuvimage.compressToJpeg(image.getCropRect(), 80, stream);
        // decodeByteArray returns null for unreadable data, which makes upDateView skip the frame.
        decodeBitmap = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size());
    }

    /**
     * Returns the index of the first 00 00 00 01 byte sequence at or after offset, or -1 when
     * there is none.
     */
    private int findFrame(byte[] bytes, int offset) {
        int length = bytes.length;
        // Stopping at length - 4 keeps i + 3 inside the array; an array shorter than four bytes
        // returns -1 at once.
        for (int i = offset; i <= length - 4; i++) {
            if(bytes[i] == 0
                    && bytes[i + 1] == 0
                    && bytes[i + 2] == 0
                    && bytes[i + 3] == 1){
                return i;
            }
        }
        return -1;
    }

    /**
     * A thread-safe queue, so poll can run on a different thread from the code that adds to it.
     */
    Queue<Bitmap> myImageQueue = new LinkedBlockingQueue<>();
    /**
     * Loops forever: it takes one bitmap per pass and logs a timing for it, or sleeps when the
     * queue is empty.
     */
    Thread handleImageThread = new Thread(new Runnable() {
        @Override
        public void run() {
            while(true) {
                Bitmap poll = myImageQueue.poll();
                if(poll != null){
                    long start = System.currentTimeMillis();

                    long end = System.currentTimeMillis();
                    DebugLog.i("llx:" + (end - start));
                }else {
                    try {
                        // Sleeping 5 ms when empty stops the loop from spinning at full speed; an
                        // interrupt is printed and the loop keeps going.
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    });
}
