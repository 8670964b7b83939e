/*
 * Decodes a stream of video packets with a MediaCodec decoder and paints each decoded frame, with
 * overlays, onto a SurfaceView. The demuxer callback thread feeds a packet into the decoder,
 * drains every ready output frame, converts it through NV21 and JPEG into a Bitmap, and queues it.
 * A drawing thread started by the constructor takes bitmaps from that queue and passes each to
 * upDateView. upDateView reads the shared PageInfo for zoom, markers, battery, laser and photo
 * requests, and can also paint a magnified copy onto a second SurfaceView. View sizes are read
 * once at construction, and release ends both the drawing thread and the decoder.
 */
package com.welvilia.ut318w.util.mediacodec.thread;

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

/**
 * Only the packet event does work; the message event is an empty callback.
 */
public class H265Player implements FFDemuxJava.EventCallback {
    private MainActivity context;
    private int screenType = 0;// 播放大小屏幕
    private PageInfo myPageInfo;
    private int deviceType;
    /**
     * Factors from frame-grid coordinates to view pixels; e.g. a 1152 px wide view with the 384
     * grid gives 1152 / 384 = 3.0, so a hot x of 100 lands at 300.
     */
    private float xHotScale, yHotScale;
    SurfaceView surfaceView;
    /**
     * Latest frame scaled to the view, replaced on every frame by the drawing thread; overlays are
     * painted into it, and getScaledBitmap hands it out.
     */
    private Bitmap mScaledBitmap;
    private int viewWidth, viewHeight;
    /**
     * Six centre-marker shapes, each in five colours, chosen by setCenter from the PageInfo centre
     * type and colour.
     */
    Bitmap maxMark, firstBlue, firstGreen, firstRed, firstWhite, firstYellow, secondBlue, secondGreen, secondRed, secondWhite, secondYellow, thirdBlue, thirdGreen, thirdRed, thirdWhite, thirdYellow, fourthBlue, fourthGreen, fourthRed, fourthWhite, fourthYellow, fifthBlue, fifthGreen, fifthRed, fifthWhite, fifthYellow, sixthBlue, sixthGreen, sixthRed, sixthWhite, sixthYellow, centerLaser, zoomIcon, distanceLaser;
    Bitmap batL0, batL1, batL2, batL3, batL4;
    private Paint whitePaint, transBlackPaint;
    /**
     * The marker widths hold half the bitmap width, used as a centring offset; the laser, zoom and
     * battery sizes hold full sizes, halved for the big assets.
     */
    int maxMarkWidth, firstWidth, secondWidth, thirdWidth, fourthWidth, fifthWidth, sixthWidth, centerLaserWidth, distanceLaserWidth, distanceLaserHeight, zoomIconWidth, zoomIconHeight, batWidth, batHeight;
    private Handler handler;
    private int stroke_width;
    private int text_size;
    private int padding5;
    private int padding8;
    private int tbgH;
    private int tbgW;
    private int tbgMB;
    /**
     * MIME type of the decoder, chosen in the constructor from the device type.
     */
    private String mediaType;
    /**
     * Reused buffer for the per-frame JPEG; it is touched only inside imageToBitmap, so
     * conversions must stay on one thread.
     */
    ByteArrayOutputStream stream;
    MediaCodec mediaCodec;
    private MP4RecordMgr mMP4RecordMgr;

    /**
     * The surface views must already be measured, because their sizes are read here and never
     * refreshed. Overlay bitmaps and paints are set up first, then the decoder, and the drawing
     * thread is started last so every field it reads is already assigned.
     */
    public H265Player(MainActivity context, int screenType, PageInfo myPageInfo, SurfaceView surfaceView, Handler handler, SurfaceView centerSurfaceView, int deviceType) {
        this.context = context;
        this.screenType = screenType;
        this.myPageInfo = myPageInfo;
        this.surfaceView = surfaceView;
        this.centerSurfaceView = centerSurfaceView;
        this.handler = handler;
        viewWidth = surfaceView.getWidth();
        viewHeight = surfaceView.getHeight();

        //确定X和Y的比例数值
        if (deviceType == 5) {
            // Device type 5 maps hot-spot coordinates from a 256x192 grid and decodes H.264 (AVC);
            // every other type uses a 384x288 grid and H.265 (HEVC).
            xHotScale = viewWidth / 256.0F;
            yHotScale = viewHeight / 192.0F;
            mediaType = MediaFormat.MIMETYPE_VIDEO_AVC;
        } else {
            xHotScale = viewWidth / 384.0F;
            yHotScale = viewHeight / 288.0F;
            mediaType = MediaFormat.MIMETYPE_VIDEO_HEVC;
        }
        //加载视频标识
        if (screenType == 0) {
            // Screen type 0 uses the normal assets; any other value loads the big variants, whose
            // stored sizes are halved below.
            maxMark = BitmapFactory.decodeResource(context.getResources(), R.mipmap.hot_mark, null);
        } else {
            maxMark = BitmapFactory.decodeResource(context.getResources(), R.mipmap.hot_mark_big, null);
        }
        // Half the marker width, subtracted from the hot-spot position so the marker is centred on
        // it.
        maxMarkWidth = maxMark.getWidth() / 2;
        firstBlue = BitmapFactory.decodeResource(context.getResources(), R.mipmap.center_point_01_blue, null);
        firstGreen = BitmapFactory.decodeResource(context.getResources(), R.mipmap.center_point_01_green, null);
        firstRed = BitmapFactory.decodeResource(context.getResources(), R.mipmap.center_point_01_red, null);
        firstWhite = BitmapFactory.decodeResource(context.getResources(), R.mipmap.center_point_01_white, null);
        firstYellow = BitmapFactory.decodeResource(context.getResources(), R.mipmap.center_point_01_yellow, null);
        // Half the width of the blue bitmap serves as the offset for all five colours of this
        // shape.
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
        // For any screen type other than 0 the centre offsets are halved once more; e.g. a 40 px
        // wide marker gives 20, then 10.
        if (screenType != 0) {
            //缩小中心点标识
            firstWidth = firstWidth / 2;
            secondWidth = secondWidth / 2;
            thirdWidth = thirdWidth / 2;
            fourthWidth = fourthWidth / 2;
            fifthWidth = fifthWidth / 2;
            sixthWidth = sixthWidth / 2;
        }
        //加载电池容量
        if (screenType == 0) {
            batL0 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.batl_0, null);
            batL1 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.batl_1, null);
            batL2 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.batl_2, null);
            batL3 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.batl_3, null);
            batL4 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.batl_4, null);
            batWidth = batL0.getWidth();
            batHeight = batL0.getHeight();
        } else {
            batL0 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.batl_0_big, null);
            batL1 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.batl_1_big, null);
            batL2 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.batl_2_big, null);
            batL3 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.batl_3_big, null);
            batL4 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.batl_4_big, null);
            // Big battery sizes are halved; these values also set the height of the status pills
            // through tbgH.
            batWidth = batL0.getWidth() / 2;
            batHeight = batL0.getHeight() / 2;
        }
        if (screenType == 0) {
            zoomIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.zoom_icon, null);
            zoomIconWidth = zoomIcon.getWidth();
            zoomIconHeight = zoomIcon.getHeight();
        } else {
            zoomIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.zoom_icon_big, null);
            zoomIconWidth = zoomIcon.getWidth() / 2;
            zoomIconHeight = zoomIcon.getHeight() / 2;
        }
        if (screenType == 0) {
            stroke_width = MyUtils.dp2px(context, 1);
            text_size = MyUtils.dp2px(context, 12);
            padding5 = MyUtils.dp2px(context, 5);
            padding8 = MyUtils.dp2px(context, 8);
            // tbgH is the pill height and tbgMB the distance from the view bottom to the pill top;
            // e.g. padding8 24 and batHeight 30 give tbgH 54 and tbgMB 54 + 48 = 102.
            tbgH = padding8 + batHeight;
            tbgW = MyUtils.dp2px(context, 70);
            tbgMB = tbgH + padding8 * 2;
        } else {
            stroke_width = MyUtils.dp2px(context, 1);
            text_size = MyUtils.dp2px(context, 9);
            padding5 = MyUtils.dp2px(context, 3.75f);
            padding8 = MyUtils.dp2px(context, 6);
            tbgH = padding8 + batHeight;
            tbgW = MyUtils.dp2px(context, 50);
            tbgMB = tbgH + padding8 * 2;
        }

        // White paint draws text; the translucent black paint fills the rounded pill backgrounds
        // behind the battery and zoom info.
        whitePaint = new Paint();
        whitePaint.setStrokeWidth(stroke_width);
        whitePaint.setTextSize(text_size);
        whitePaint.setAntiAlias(true); //抗锯齿
        whitePaint.setDither(true);    //防抖动
        whitePaint.setColor(Color.WHITE);
        transBlackPaint = new Paint();
        transBlackPaint.setStrokeWidth(stroke_width);
        transBlackPaint.setTextSize(text_size);
        transBlackPaint.setAntiAlias(true); //抗锯齿
        transBlackPaint.setDither(true);    //防抖动
        transBlackPaint.setColor(context.getColor(R.color.black30));

        stream = new ByteArrayOutputStream();

        try {
            // No output surface is passed to configure, so decoded frames come back as Image
            // objects through getOutputImage. The format always states 384x288, and
            // KEY_LOW_LATENCY asks the decoder to release frames as soon as they are decoded.
            mediaCodec = MediaCodec.createDecoderByType(mediaType);
            MediaFormat mediaFormat = MediaFormat.createVideoFormat(mediaType, 384, 288);
            mediaFormat.setInteger(MediaFormat.KEY_LOW_LATENCY, 1);
            mediaCodec.configure(mediaFormat, null, null, 0);
            // Started only once built and configured; a failure leaves the player without video.
            mediaCodec.start();
        } catch (Exception e) {
            // After a failure, mediaCodec may be null or not started; onPacketEvent then throws
            // inside its own try and only logs.
            e.printStackTrace();
        }
        handleImageThread.start();
    }

    // Ends the drawing thread and frees the decoder, for when the player is discarded.
    public void release() {
        // The thread notices the interrupt only at its next sleep, which happens when the queue is
        // empty.
        handleImageThread.interrupt();
        // Skips the decoder calls when createDecoderByType failed and left the field null.
        if (mediaCodec == null) return;
        mediaCodec.stop();
        mediaCodec.release();
    }

    public void setMP4RecordMgr(MP4RecordMgr mp4RecordMgr) {
        mMP4RecordMgr = mp4RecordMgr;
    }

    @Override
    public void onPacketEvent(byte[] data) {
        try {
            long timeMillis = System.currentTimeMillis();

            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            // The timeout is in microseconds: up to 100 ms for a free input buffer, so a decoder
            // that is busy for a moment loses no packet.
            int index = mediaCodec.dequeueInputBuffer(100000);
            // If no input buffer frees up within the timeout, the packet is skipped, but ready
            // output is still drained.
            if (index >= 0) {
                ByteBuffer inputBuffer = mediaCodec.getInputBuffer(index);
                //开始为buffer填充数据
                inputBuffer.put(data, 0, data.length);
                //将数据传递给解码器
                mediaCodec.queueInputBuffer(index, 0, data.length, 0, 0);
            }

            // A 10 microsecond timeout, so this is close to a non-blocking poll.
            index = mediaCodec.dequeueOutputBuffer(bufferInfo, 10);
            if (index >= 0) {
                //返回视频帧图保存Bitmap
                Image image = mediaCodec.getOutputImage(index);
                if (image != null) {
                    long timeMillis1 = System.currentTimeMillis();
                    // Conversion runs on this callback thread; the queue then passes the bitmap to
                    // the drawing thread. A null from imageToBitmap makes offer throw
                    // NullPointerException, which the catch below logs.
                    myImageQueue.offer(imageToBitmap(image));
                    DebugLog.i("ll2:" + (System.currentTimeMillis() - timeMillis1));
                }
            }
            // Each pass returns the previous buffer to the decoder (false: nothing is rendered to
            // a surface) and then asks for the next. A negative result, such as try-again-later or
            // a format change, ends the drain, and frames still pending wait for the next packet.
            while (index >= 0) {
                mediaCodec.releaseOutputBuffer(index, false);
                index = mediaCodec.dequeueOutputBuffer(bufferInfo, 10);
                if (index >= 0) {
                    //返回视频帧图保存Bitmap
                    Image image = mediaCodec.getOutputImage(index);
                    if (image != null) {
                        long timeMillis1 = System.currentTimeMillis();
                        myImageQueue.offer(imageToBitmap(image));
                        DebugLog.i("ll3:" + (System.currentTimeMillis() - timeMillis1));
                    }
                }
            }
            DebugLog.i("ll:" + (System.currentTimeMillis() - timeMillis));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null until the first frame is drawn; after that, the latest frame with any overlays already
     * painted into it.
     */
    public Bitmap getScaledBitmap() {
        return mScaledBitmap;
    }

    /**
     * Unbounded and thread-safe: the callback thread adds frames and the drawing thread takes
     * them. When drawing is slower than decoding, frames pile up rather than being dropped.
     */
    Queue<Bitmap> myImageQueue = new LinkedBlockingQueue<Bitmap>();
    /**
     * Polls for frames and sleeps 5 ms when the queue is empty, until release interrupts it.
     */
    Thread handleImageThread = new Thread(new Runnable() {
        @Override
        public void run() {
            Bitmap image;
            while (true) {
                // poll does not block; it returns null when the queue is empty, which leads to the
                // short sleep below.
                image = myImageQueue.poll();
                if (image != null) {
                    long timeMillis = System.currentTimeMillis();
                    upDateView(image);
                    DebugLog.i("llx:" + (System.currentTimeMillis() - timeMillis));
                } else {
                    try {
                        Thread.sleep(5L);
                    } catch (InterruptedException e) {
                        // Returning ends the thread for good, because a Thread can be started only
                        // once.
                        return;
                    }
                }
            }
        }
    });
    /**
     * Magnified-view sizes start at 0, which marks them as not yet read; they are read on the
     * first frame drawn while the centre view is on.
     */
    SurfaceView centerSurfaceView;
    private int centerViewWidth;
    private int centerViewHeight;
    private int centerMarginWidth;
    private int centerMarginHeight;

    /**
     * Runs on the drawing thread. It scales the frame to the view, fills the magnified view from
     * the raw frame, paints the overlays into the scaled bitmap, copies it to the screen, and
     * saves a photo when one is requested.
     */
    private void upDateView(final Bitmap bitmap) {
        if (bitmap == null) return;
        // The magnification is clamped to at least 1.
        float zoom = (float) myPageInfo.getZoom();
        if (zoom < 1) {
            zoom = 1;
        }
        // A fresh bitmap is created for each frame, with filtering off, so mScaledBitmap is never
        // shared between two frames.
        mScaledBitmap = Bitmap.createScaledBitmap(bitmap, viewWidth, viewHeight, false);
        //放大区域
        if (myPageInfo.isCenterOn()) {
            if (centerViewWidth == 0) {
                centerViewWidth = centerSurfaceView.getWidth();
                centerViewHeight = centerSurfaceView.getHeight();
                // The margin is minus half the size difference, so the centre of the full frame
                // lines up with the centre of the small view; e.g. a 1000 px view and a 200 px
                // centre view give 800 / -2 = -400, and pixel 500 lands at 100.
                centerMarginWidth = (viewWidth - centerSurfaceView.getWidth()) / -2;
                centerMarginHeight = (viewHeight - centerSurfaceView.getHeight()) / -2;
            }
            // lockCanvas returns null while the surface is not ready, and the magnified view then
            // skips this frame.
            Canvas canvas = centerSurfaceView.getHolder().lockCanvas();
            if (canvas != null) {
                // The magnification doubles about the view centre; a page zoom of 1.5 gives 3x.
                zoom = zoom * 2;
                canvas.scale(zoom, zoom, centerViewWidth / 2, centerViewHeight / 2);
                canvas.drawBitmap(mScaledBitmap, centerMarginWidth, centerMarginHeight, null);
                // Scaling by the reciprocal undoes the zoom before the canvas is posted. Overlays
                // are not painted yet at this point, so the magnified view shows the plain frame.
                zoom = 1 / zoom;
                canvas.scale(zoom, zoom, centerViewWidth / 2, centerViewHeight / 2);
                centerSurfaceView.getHolder().unlockCanvasAndPost(canvas);
            }
        }

        // A null canvas returns before the overlays and the photo, so a pending photo request
        // stays set and is served on a later frame.
        Canvas dstCanvas = surfaceView.getHolder().lockCanvas();
        if (dstCanvas == null) return;
        // The canvas is posted even when drawing or saving throws, so later frames can lock it.
        try {
            // Overlays go into mScaledBitmap itself, so the saved photo and getScaledBitmap both
            // include them.
            Canvas srcCanvas = new Canvas(mScaledBitmap);
            if (myPageInfo.isIfShowAll()) {
                //测温点显示
                if (myPageInfo.isHotOn()) {
                    //热点最高
                    if (screenType == 0) {
                        // E.g. a hot x of 192 times a scale of 3.0 gives 576, less half the marker
                        // width to centre it.
                        srcCanvas.drawBitmap(maxMark, myPageInfo.getHotX() * xHotScale - maxMarkWidth, myPageInfo.getHotY() * yHotScale - maxMarkWidth, null);
                    } else {
                        // For the big assets the offset is a quarter of the bitmap width.
                        srcCanvas.drawBitmap(maxMark, myPageInfo.getHotX() * xHotScale - maxMarkWidth / 2, myPageInfo.getHotY() * yHotScale - maxMarkWidth / 2, null);
                    }

                }
                //中心点
                if (myPageInfo.getCenterType() != 0) {
                    setCenter(srcCanvas);
                }
                //电量显示
                if (myPageInfo.getBatLevel() >= 0) {
                    // The pill's right edge reaches tbgH past the view edge, so only its rounded
                    // left end is visible.
                    RectF bgRect = new RectF(viewWidth - tbgW, viewHeight - tbgMB, viewWidth + tbgH, viewHeight - tbgMB + tbgH);
                    //左上右下
                    srcCanvas.drawRoundRect(bgRect, tbgH / 2, tbgH / 2, transBlackPaint);
                    //绘制当前电量
                    int batLevel = myPageInfo.getBatLevel();
                    // Levels above 4 draw no icon, while the pill and the date are still drawn.
                    switch (batLevel) {
                        case 0:
                            // The top is the pill top plus (tbgH - batHeight) / 2, which is
                            // padding8 / 2, so the icon sits vertically centred in the pill.
                            srcCanvas.drawBitmap(batL0, viewWidth - batWidth - padding5, viewHeight - tbgMB + (tbgH - batHeight) / 2, null);
                            break;
                        case 1:
                            srcCanvas.drawBitmap(batL1, viewWidth - batWidth - padding5, viewHeight - tbgMB + (tbgH - batHeight) / 2, null);
                            break;
                        case 2:
                            srcCanvas.drawBitmap(batL2, viewWidth - batWidth - padding5, viewHeight - tbgMB + (tbgH - batHeight) / 2, null);
                            break;
                        case 3:
                            srcCanvas.drawBitmap(batL3, viewWidth - batWidth - padding5, viewHeight - tbgMB + (tbgH - batHeight) / 2, null);
                            break;
                        case 4:
                            srcCanvas.drawBitmap(batL4, viewWidth - batWidth - padding5, viewHeight - tbgMB + (tbgH - batHeight) / 2, null);
                            break;
                    }
                    //绘制日期
                    srcCanvas.drawText(myPageInfo.getDate(), 0, myPageInfo.getDate().length(), viewWidth - tbgW + padding8, viewHeight - tbgMB + text_size + padding5, whitePaint);
                }
                //缩放显示
                if (myPageInfo.getZoom() >= 1) {
                    // Mirror of the battery pill: it starts tbgH left of the view, so only its
                    // right end shows rounded.
                    RectF bg1Rect = new RectF(-tbgH, viewHeight - tbgMB, tbgW, viewHeight - tbgMB + tbgH);
                    //左上右下
                    srcCanvas.drawRoundRect(bg1Rect, tbgH / 2, tbgH / 2, transBlackPaint);
                    srcCanvas.drawBitmap(zoomIcon, padding5 * 2, viewHeight - tbgMB + (tbgH - zoomIconHeight) / 2, null);
                    String zoomStr = MyUtils.getDoubleN(myPageInfo.getZoom(), 1) + "X";
                    srcCanvas.drawText(zoomStr, 0, zoomStr.length(), zoomIconWidth + padding5 * 3, viewHeight - tbgMB + text_size + padding5, whitePaint);
                }
                //激光测距
                if (myPageInfo.isLaserOn()) {
                    // The laser mark is centred on the view, with half its width used as both
                    // offsets.
                    srcCanvas.drawBitmap(centerLaser, viewWidth / 2 - centerLaserWidth, viewHeight / 2 - centerLaserWidth, null);
                }
                if (myPageInfo.isLaserDistanceOn()) {
                    // The icon's left edge sits at the view centre, two icon heights up; the text
                    // offsets of 18 and 24 are raw pixels, not scaled by density.
                    srcCanvas.drawBitmap(distanceLaser, viewWidth / 2, viewHeight / 2 - distanceLaserHeight * 2, null);
                    srcCanvas.drawText(myPageInfo.getLaserDistance(), viewWidth / 2 + distanceLaserWidth + 18, viewHeight / 2 - distanceLaserHeight * 2 + 24, whitePaint);
                }
            }
            // The copy to the screen happens before the compass is painted, so the compass appears
            // in the saved photo but not on screen for this frame.
            dstCanvas.drawBitmap(mScaledBitmap, 0, 0, null);

            //拍照
            if (myPageInfo.isTakePhoto()) {
                if (myPageInfo.isCOMPassOn() && myPageInfo.isTakePhoto()) {
                    //如果指南针加入了这个Bitmap
                    context.getCompView().draw(srcCanvas);
                }
                // The flag is cleared before saving, so a failed save is not tried again.
                myPageInfo.setTakePhoto(false);
                //指定存储图像的路径
                FileUtil.createDir(FileUtil.MYSAVE_FILE_PATH);
                // File names carry the time to the second, so two photos taken in the same second
                // get the same path.
                String curTimeStr = MyUtils.getDateToString(System.currentTimeMillis(), "yyyyMMddHHmmss");
                String filePath = FileUtil.MYSAVE_FILE_PATH + "IMG" + curTimeStr + ".jpg";
                File photoFile = new File(filePath);

                // Saving runs on the drawing thread while the main canvas is still locked, so the
                // next frame waits for it.
                boolean saved = BitmapUtil.saveBitmapAsJPEG(mScaledBitmap, photoFile);
                //保存数据
                if (saved) {
                    // Only a successful save is recorded and reported through the handler; a
                    // failure sends nothing.
                    context.saveInfo(1, curTimeStr);
                    handler.sendEmptyMessage(MainActivity.SAVE_PHOTO_SUCCESS);
                }
            }
            //如果正在录制视频
            if (myPageInfo.isStartVideo()) {

            }

        } finally {
            // Runs even when drawing or saving throws.
            surfaceView.getHolder().unlockCanvasAndPost(dstCanvas);
        }
    }

    //中心点ROI类型
    private void setCenter(Canvas canvas) {
        // Types 1 to 6 pick the shape; colours 0 to 4 pick white, yellow, green, blue or red. Any
        // other type or colour draws nothing, and each marker is centred on the view, with half
        // its width used as both offsets.
        switch (myPageInfo.getCenterType()) {
            case 1:
                switch (myPageInfo.getCenterColor()) {
                    case 0:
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

    /**
     * Copies the image planes out as NV21 bytes, compresses the crop rectangle to JPEG at quality
     * 80 in the shared stream, and decodes the JPEG back into a Bitmap. decodeByteArray returns
     * null when decoding fails.
     */
    private Bitmap imageToBitmap(Image image) {
        // 2 = NV21 layout for ImageUtilsx
        YuvImage yuvImage = new YuvImage(ImageUtilsx.getDataFromImage(image, 2), ImageFormat.NV21, image.getWidth(), image.getHeight(), null);
        // The reset leaves only this frame's JPEG in the stream, so size() below is this frame's
        // length.
        stream.reset();
        yuvImage.compressToJpeg(image.getCropRect(), 80, stream);
        return BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size());
    }


    /**
     * Returns the index of the first 00 00 00 01 start code at or after from, or -1 when there is
     * none; the loop stops at length - 4 so i + 3 stays in bounds. E.g. {9, 0, 0, 0, 1} searched
     * from 0 gives 1.
     */
    private int findFrame(byte[] buffer, int from) {
        for (int i = from; i <= buffer.length - 4; i++) {
            if (buffer[i] == 0 && buffer[i + 1] == 0
                    && buffer[i + 2] == 0 && buffer[i + 3] == 1) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Message events are ignored.
     */
    @Override
    public void onMessageEvent(int event, float current) {
    }
}
