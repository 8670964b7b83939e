/*
 * Shows a live video feed from a device found by its Wi-Fi name, mirrors the device's settings on
 * screen, and sends the user's changes back to it. When the current network name matches a known
 * pattern, a CONNECT_DEVICE message sizes the video views and starts the demuxer and H265Player on
 * the TextureView's surface. It also opens a socket whose TransferUtils carries both commands and
 * a once-a-second state query. Each JSON reply is copied into the shared PageInfo and the popup
 * controls, and a run of replies without a reset of the player's counter ends the session. Photos
 * and recordings copy the video's on-screen rectangle with PixelCopy, and each saved file gets a
 * small text file holding the location and device name. Both kinds of disconnect start a new
 * instance and end the process.
 */
package com.welvilia.ut318w.page.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.PixelCopy;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.permissionx.guolindev.PermissionX;
import com.welvilia.ut318w.MyApp;
import com.welvilia.ut318w.R;
import com.welvilia.ut318w.base.BaseActivity;
import com.welvilia.ut318w.bean.ChoosePickerBean;
import com.welvilia.ut318w.bean.ColorChooseBean;
import com.welvilia.ut318w.bean.PageInfo;
import com.welvilia.ut318w.jni.FFDemuxJava;
import com.welvilia.ut318w.page.aboutus.AboutUsActivity;
import com.welvilia.ut318w.page.album.AlbumActivity;
import com.welvilia.ut318w.page.update.UpdateActivity;
import com.welvilia.ut318w.pdf.PDFActivity;
import com.welvilia.ut318w.util.MyUtils;
import com.welvilia.ut318w.util.file.BitmapUtil;
import com.welvilia.ut318w.util.file.FileUtil;
import com.welvilia.ut318w.util.mediacodec.H265Player;
import com.welvilia.ut318w.util.mediacodec.SetImagePlayer;
import com.welvilia.ut318w.util.mmkv.MyMMKV;
import com.welvilia.ut318w.util.transfer.TransferListener;
import com.welvilia.ut318w.util.transfer.TransferUtils;
import com.welvilia.ut318w.util.video.MP4RecordMgr;
import com.welvilia.ut318w.util.video.Mp4Utils;
import com.welvilia.ut318w.view.ColorChooseMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * The toast, loading-overlay and toActivity helpers come from BaseActivity, and getLayoutId and
 * initView override its members. This screen's state sits in fields declared next to the code that
 * uses them, often after that code. The UI thread touches all of it except ifTransfer, mySocket
 * and transferUtils, which the connect thread also writes.
 */
public class MainActivity extends BaseActivity {

    /**
     * Codes for the handler's what field. Only CONNECT_DEVICE carries data, the device type boxed
     * as an Integer in obj. SHOW_PIP and RECORD_VIDEO are the two cases that re-post themselves as
     * loops.
     */
    public static final int CONNECT_DEVICE = 2;
    public static final int DISCONNECT_OTHER = 0;
    public static final int DISCONNECT_WIFI = 1;
    public static final int RECORD_VIDEO = 6;
    public static final int SAVE_PHOTO_SUCCESS = 5;
    public static final int SHOW_INFO = 3;
    public static final int SHOW_PIP = 7;

    @BindView(R.id.ll_all_main_aty)
    LinearLayout llAll;
    //顶部栏
    @BindView(R.id.rl_top_main_aty)
    RelativeLayout rlTop;
    @BindView(R.id.iv_top_left_main_aty)
    ImageView ivTopLeft;
    @BindView(R.id.iv_album_main_aty)
    ImageView ivAlbum;
    /**
     * Overlay drawn by SetImagePlayer. It is given the very same LayoutParams object as
     * tvConnect318 whenever that view is resized, so it always covers the video exactly.
     */
    @BindView(R.id.tv_set_image_main_aty)
    TextureView tvSetImage;
    //照片或视频选择
    @BindView(R.id.ll_media_main_aty)
    LinearLayout llMedia;
    /**
     * Photo and video mode indicators. Tapping either one, or swiping across llMedia, switches
     * ifPhoto and swaps these images.
     */
    @BindView(R.id.iv_media_left_main_aty)
    ImageView ivMediaLeft;
    @BindView(R.id.iv_media_right_main_aty)
    ImageView ivMediaRight;
    /**
     * Capture button art, switched between the photo and the video image together with the mode.
     */
    @BindView(R.id.iv_media_main_aty)
    ImageView ivMedia;
    //中间
    @BindView(R.id.rl_center_318_main_aty)
    RelativeLayout rlCenter;
    /**
     * Hint shown until a device connects. CONNECT_DEVICE hides it and shows flConnect318 in its
     * place.
     */
    @BindView(R.id.ll_connect_tips_main_aty)
    LinearLayout llConnectTips;
    /**
     * Frame holding the video and its overlays. Its window rectangle is what photos and recording
     * frames copy, and the rotate button turns it by 90 degrees.
     */
    @BindView(R.id.fl_connect_318_main_aty)
    FrameLayout flConnect318;
    /**
     * Compass block. setShowHide shows it only while the poll reports the compass on, and that
     * flag is never set for TYPE_210W because the poll skips the compass fields for that type.
     */
    @BindView(R.id.ll_comp_all_318_main_aty)
    LinearLayout llCompAll318;
    /**
     * Scroller for the compass strip. The poll scrolls it to the reported heading, and initOther
     * blocks every user touch on it.
     */
    @BindView(R.id.hsv_connect_318_main_aty)
    HorizontalScrollView hsvConnect318;
    @BindView(R.id.ll_comp_318_main_aty)
    LinearLayout llComp318;
    /**
     * Receives the decoded video. Its SurfaceTexture becomes surface318, which is both the output
     * of H265Player and the source of the picture-in-picture copy.
     */
    @BindView(R.id.tv_connect_318_main_aty)
    TextureView tvConnect318;
    /**
     * Picture-in-picture view. The SHOW_PIP loop paints centerBT into it through lockCanvas.
     */
    @BindView(R.id.tv_center_image_main_aty)
    TextureView tvCenterImage;
    //底部
    @BindView(R.id.ll_bottom_main_aty)
    LinearLayout llBottom;
    /**
     * Highlight images behind the bottom buttons. Each is shown while its popup or mode is active
     * and hidden by the popup's outer layout when it is dismissed.
     */
    @BindView(R.id.iv_bot_second_bg_main_aty)
    ImageView ivBotSecondBG;
    @BindView(R.id.iv_bot_third_bg_main_aty)
    ImageView ivBotThirdBG;
    @BindView(R.id.iv_bot_fourth_bg_main_aty)
    ImageView ivBotFourthBG;
    @BindView(R.id.iv_bot_fifth_bg_main_aty)
    ImageView ivBotFifthBG;

    //监听广播
    private WifiReceiver wifiReceiver;

    /**
     * MediaPlayer.create returns null when it cannot build a player, which is why every play call
     * checks for null. onDestroy releases whichever ones were created.
     */
    private MediaPlayer cameraVoice, recordStart, recordStop;

    /**
     * Written by the connect thread and the UI thread and read by both, hence volatile. It is true
     * only from a successful socket connect until a disconnect or onDestroy. The device controls
     * check it and show a not-connected toast when it is false, and timerRunnable stops re-posting
     * once it is false.
     */
    private volatile boolean ifTransfer = false;

    private MyApp myApp;
    /**
     * The single shared state object. The poll writes the device's reported values here, the
     * controls read and toggle it, and the same instance is handed to SetImagePlayer.
     */
    private PageInfo myPageInfo;

    /**
     * Stream addresses built through MyUtils.deviceHost. rtspUrl_210 is used when device_type is
     * TYPE_210W, and rtspUrl for every other type.
     */
    private final String rtspUrl = "rtsp://" + MyUtils.deviceHost("192.168.20.10") + ":554/ch0/stream0";
    private final String rtspUrl_210 = "rtsp://" + MyUtils.deviceHost("192.168.18.10") + ":554/ch0/stream0";
    /**
     * Socket to the device, opened on a background thread once the video surface is ready. It is
     * set back to null if the connect throws and is closed in onDestroy.
     */
    private Socket mySocket;
    /**
     * Sends commands and runs the state query. It is created on the connect thread, so it stays
     * null until that connect succeeds. Controls that use it check ifTransfer first, or live in
     * popups that are opened only behind such a check.
     */
    private TransferUtils transferUtils;
    /**
     * Demuxer for the RTSP stream. A new one is created on each surface-available callback and
     * uninitialised in onDestroy.
     */
    private FFDemuxJava m_demuxer;
    /**
     * Decoder drawing into surface318. The poll reads and raises its public noUpdateCount to
     * detect a stalled stream.
     */
    private H265Player h265Player;

    /**
     * Holds one of the TYPE_ constants. It starts as TYPE_318M and is replaced when
     * CONNECT_DEVICE connects.
     */
    private int device_type = 1;
    /**
     * Device type codes 1 to 9. They arrive boxed in CONNECT_DEVICE's obj, and several places
     * switch on them: the aspect ratio and crop rectangle, the palette order, the laser and
     * sharpness handling, rotation and saveInfo's source name. A new type needs each of these
     * switches, plus a network-name check in initMediaImageAndConnect.
     */
    private final int TYPE_318M = 1;
    private final int TYPE_313M = 2;
    private final int TYPE_325M = 3;
    private final int TYPE_625M = 4;
    private final int TYPE_210W = 5;
    private final int TYPE_318MR = 6;
    private final int TYPE_313MR = 7;
    private final int TYPE_325MR = 8;
    private final int TYPE_635M = 9;

    /**
     * Width of one compass item, llComp318's width divided by 12. It stays 0 until the first
     * compass update, after layout has given the strip a width; for example, a 720 px strip gives
     * 60.
     */
    private int itemWidth;

    /**
     * Views inside the popup built by initImageZoomPW; the poll moves the slider, and the slider
     * listener updates the label.
     */
    private LinearLayout llAllIZ, llMainIZ;
    private TextView tvZoomIZ;
    private SeekBar sbZoomIZ;

    /**
     * Palette menu. initColorChoosePW builds it at start and builds it again on CONNECT_DEVICE, so
     * that its item order suits the device type.
     */
    private ColorChooseMenu colorChooseMenu;

    /**
     * Views of the scene popup from initSceneSetPW. The poll also repaints the four icons when the
     * device reports a different scene.
     */
    private LinearLayout llAllSS, llMainSS;
    private ImageView ivFirstSS, ivSecondSS, ivThirdSS, ivFourthSS;

    /**
     * Views of the settings popup built by initSetMenuPW.
     */
    private LinearLayout llAllSE, llMainSE, llLanguageSE;
    private ImageView ivHotSE, ivAllMarkingSE;
    private LinearLayout llHelpSE, llUpdateSE, llAboutUsSE;
    private TextView tvLanguageSE;

    /**
     * Views of the image-setting popup from initImageSet2PW. The poll also moves the sliders to
     * follow the device's values.
     */
    private LinearLayout llAllIS, llMainIS;
    private ImageView ivLightIS, ivContrastIS, ivSharpIS;
    private SeekBar sbLightIS, sbContrastIS, sbSharpIS;
    private ScrollView svChooseItemIS;

    /**
     * Language picker and its eight entries. The entry order defines the LOCAL_LANGUAGE numbering:
     * picker index plus one is what gets stored.
     */
    private OptionsPickerView chooseLanguageOptions;
    private List<ChoosePickerBean> chooseLanguageBeans;

    /**
     * Full-screen popups. Each is built once and only shown or dismissed afterwards, so its inner
     * views stay the same objects that the listeners and the poll hold.
     */
    private PopupWindow imageZoomPW, setMenuPW, sceneSetPW, imageSetPW;

    /**
     * Every message is handled on the thread that created the activity, which is the UI thread.
     * PixelCopy results are also delivered here because this handler is passed as their callback
     * handler. The cases with loops (RECORD_VIDEO and SHOW_PIP) re-post themselves, so each one
     * runs only while its flag stays set.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_PIP:
                    //画中画
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // centerBT is created in setShowHide only once tvCenterImage has a width.
                        // Until then the loop keeps running without copying anything.
                        if (centerBT != null) {
                            // Copies CenterRect of the decoder surface into centerBT, scaling the
                            // crop to the bitmap's size, and on success paints it at the view's
                            // origin. The result callback is delivered on this same handler.
                            PixelCopy.request(surface318, CenterRect, centerBT, copyResult -> {
                                if (copyResult == PixelCopy.SUCCESS) {
                                    Canvas canvas = tvCenterImage.lockCanvas();
                                    canvas.drawBitmap(centerBT, 0, 0, null);
                                    tvCenterImage.unlockCanvasAndPost(canvas);
                                }
                            }, handler);
                        }
                    }
                    //循环更新
                    if (myPageInfo.isCenterOn()) {
                        // The loop re-posts only while isCenterOn holds, so when the poll reports
                        // the feature off, the loop stops after at most one more pass. At 70 ms
                        // per pass that is about 14 copies a second.
                        handler.sendEmptyMessageDelayed(SHOW_PIP, 70);
                    }
                    break;

                case RECORD_VIDEO:
                    // A window PixelCopy needs API 26. On older systems the loop still runs while
                    // recording, but no frames reach the recorder.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Copies flConnect318's window rectangle, computed from screenLocation and
                        // the frame's current size, into videoBT. For example, at (0, 200) with a
                        // 1080 by 810 frame it copies Rect(0, 200, 1080, 1010). A window copy
                        // includes any views drawn over the video in that area.
                        PixelCopy.request(getWindow(), new Rect(screenLocation[0], screenLocation[1],
                                        screenLocation[0] + flConnect318.getWidth(), screenLocation[1] + flConnect318.getHeight()), videoBT,
                                copyResult -> {
                                    if (copyResult == PixelCopy.SUCCESS) {
                                        // The bitmap is converted to NV12 bytes and handed to
                                        // mMP4RecordMgr together with the bitmap's width and
                                        // height.
                                        byte[] videoArray = Mp4Utils.getNV12(videoBT.getWidth(), videoBT.getHeight(), videoBT);
                                        mMP4RecordMgr.setNV12(videoArray, videoBT.getWidth(), videoBT.getHeight());
                                    }
                                }, handler);
                    }
                    //循环更新
                    if (myPageInfo.isStartVideo()) {
                        // Keeps running every 70 ms while isStartVideo is true. stopVideo clears
                        // that flag, and onDestroy removes any pass still pending.
                        handler.sendEmptyMessageDelayed(RECORD_VIDEO, 70);
                    }
                    break;

                case SAVE_PHOTO_SUCCESS:
                    //拍照相应
                    lastTime_TakePhoto = System.currentTimeMillis();
                    // lastTime_TakePhoto has just been set to now, so the one-second photo
                    // throttle counts from the successful save, not from the tap.
                    showToast(R.string.text25_main_aty);
                    // Refreshes the album thumbnail so the new photo appears on it.
                    initMediaImage();
                    break;

                case SHOW_INFO:
                    setShowHide();
                    break;

                case CONNECT_DEVICE:
                    //连接设备
                    device_type = (int) msg.obj;
                    // Replaces the connect hint with the video frame for the type just read from
                    // obj.
                    llConnectTips.setVisibility(View.GONE);
                    flConnect318.setVisibility(View.VISIBLE);
                    // Cleared so that setShowHide creates a fresh picture-in-picture bitmap for
                    // this connection.
                    centerBT = null;

                    // Resets overlay state so the first poll reply sets it afresh. For example,
                    // the scene becomes User, so a device reporting any other scene has its icons
                    // repainted on that first reply.
                    myPageInfo.setCOMPassOn(false);
                    myPageInfo.setCenterType(0);
                    myPageInfo.setScene("User");
                    myPageInfo.setLaserOn(false);
                    myPageInfo.setLaserDistanceOn(false);

                    // TYPE_210W shows neither the compass block nor the sharpness item. The poll
                    // likewise skips the compass and sharpness fields for that type.
                    if (device_type == TYPE_210W) {
                        llCompAll318.setVisibility(View.GONE);
                        ivSharpIS.setVisibility(View.GONE);
                    } else {
                        llCompAll318.setVisibility(View.VISIBLE);
                        ivSharpIS.setVisibility(View.VISIBLE);
                    }

                    // Rebuilds the palette menu now that device_type is known, because the
                    // TYPE_210W list orders its entries differently.
                    initColorChoosePW();

                    float showRate;
                    boolean showRateV;

                    // In landscape the video height follows the screen and the width is derived
                    // from it; in portrait the width follows the screen and the height is derived.
                    int orientation = getResources().getConfiguration().orientation;
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        showRateV = true;
                    } else {
                        showRateV = false;
                    }

                    //画面宽高比与画中画截取区域
                    switch (device_type) {
                        // showRate is the frame's width-to-height ratio, and CenterRect is the
                        // crop copied for picture-in-picture. For TYPE_625M and TYPE_635M, halfHei
                        // = (int)(66 * 0.75) = (int)49.5 = 49, which gives Rect(254, 207, 386,
                        // 305): 132 by 98.
                        case TYPE_625M:
                        case TYPE_635M:
                            showRate = 1.25F;
                            int halfHei_625 = (int) (66 * 0.75F);
                            CenterRect = new Rect(254, 256 - halfHei_625,
                                    386, 256 + halfHei_625);
                            break;

                        // TYPE_210W uses the same half-height of 49 centred on 208, giving
                        // Rect(254, 159, 386, 257). setShowHide never starts the copy loop for
                        // this type.
                        case TYPE_210W:
                            showRate = 1.5384616F;
                            int halfHei_210 = (int) (66 * 0.75F);
                            CenterRect = new Rect(254, 208 - halfHei_210,
                                    386, 208 + halfHei_210);
                            break;

                        // Every other type: halfHei = (int)(40 * 0.75) = 30, which gives Rect(152,
                        // 114, 232, 174), an 80 by 60 crop.
                        default:
                            showRate = 1.3333334F;
                            int halfHei_318 = (int) (40 * 0.75f);
                            CenterRect = new Rect(152, 144 - halfHei_318, 232,
                                    144 + halfHei_318);
                            break;
                    }

                    //设置layout宽高
                    Display display = getWindowManager().getDefaultDisplay();
                    Point outSize = new Point();
                    display.getSize(outSize);
                    int width = outSize.x;
                    int heightT = outSize.y;
                    ViewGroup.LayoutParams videoLayoutParams = flConnect318.getLayoutParams();
                    // Only the derived dimension is written; the other keeps its layout value. Odd
                    // results are raised to the next even number because the recorder is sized
                    // from these views and NV12 frames need an even width and height. Example,
                    // portrait, 1080 wide, default rate: 1080 / 1.3333334 = 809.99, cast to 809,
                    // raised to 810.
                    if (showRateV) {
                        //横向
                        videoLayoutParams.width = (int) (heightT * showRate);
                        if (videoLayoutParams.width % 2 != 0) {
                            videoLayoutParams.width++;
                        }
                    } else {
                        //竖向
                        videoLayoutParams.height = (int) (width / showRate);
                        if (videoLayoutParams.height % 2 != 0) {
                            videoLayoutParams.height++;
                        }
                    }
                    flConnect318.setLayoutParams(videoLayoutParams);

                    // The TextureView gets the same sizing as the frame, so the decoder surface
                    // fills it.
                    ViewGroup.LayoutParams tvLayoutParams = tvConnect318.getLayoutParams();
                    if (showRateV) {
                        //横向
                        tvLayoutParams.width = (int) (heightT * showRate);
                        if (tvLayoutParams.width % 2 != 0) {
                            tvLayoutParams.width++;
                        }
                    } else {
                        //竖向
                        tvLayoutParams.height = (int) (width / showRate);
                        if (tvLayoutParams.height % 2 != 0) {
                            tvLayoutParams.height++;
                        }
                    }
                    tvConnect318.setLayoutParams(tvLayoutParams);
                    // tvSetImage receives the same params object, so after this call it has
                    // tvConnect318's size.
                    tvSetImage.setLayoutParams(tvLayoutParams);

                    //监听tvConnect318创建
                    tvConnect318.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                        // This runs once the TextureView's surface is ready, which can be after
                        // this message has returned. That is why all stream setup and the
                        // connection start here rather than above.
                        @Override
                        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                            // Wraps the SurfaceTexture as the Surface that the decoder draws into
                            // and the picture-in-picture loop copies from.
                            surface318 = new Surface(surface);
                            //解码缓冲时长
                            int delay = 120;
                            // The buffering value passed to H265Player is 120 for most types and
                            // 250 for TYPE_210W.
                            if (device_type == TYPE_210W) {
                                //210缓存
                                delay = 250;
                            }
                            h265Player = new H265Player(surface318, delay);
                            //开启播放
                            m_demuxer = new FFDemuxJava();
                            // The demuxer hands stream data to h265Player through this callback,
                            // so the player has to exist before it is registered.
                            m_demuxer.addEventCallback(h265Player);
                            if (device_type == TYPE_210W) {
                                m_demuxer.init(rtspUrl_210);
                            } else {
                                m_demuxer.init(rtspUrl);
                            }
                            // Starts pulling the stream; decoded frames reach surface318 through
                            // h265Player.
                            m_demuxer.Start();
                            //连接转发服务器
                            new Thread(new Runnable() {
                                // The socket opens off the UI thread because Android rejects
                                // network calls on the main thread. ifTransfer is set only after
                                // TransferUtils exists, and only then is the poll scheduled.
                                @Override
                                public void run() {
                                    try {
                                        if (device_type == TYPE_210W) {
                                            mySocket = new Socket(MyUtils.deviceHost("192.168.18.10"), 21210);
                                        } else {
                                            mySocket = new Socket(MyUtils.deviceHost("192.168.20.10"), 21210);
                                        }
                                        // Keep-alive lets TCP probe the connection while it is
                                        // idle.
                                        mySocket.setKeepAlive(true);
                                        //创建转发工具類
                                        transferUtils = new TransferUtils(mySocket);
                                        // Set only once the helper exists, so the controls and the
                                        // poll never reach a null helper or a failed connection.
                                        ifTransfer = true;
                                        // startTimer only posts a runnable; the UI thread runs
                                        // timerRunnable two seconds later.
                                        startTimer();
                                    } catch (Exception e) {
                                        // On failure the socket reference is cleared and
                                        // ifTransfer stays false, so no poll starts and the
                                        // controls stay disabled. A later onStart still sees
                                        // ifTransfer false and can send CONNECT_DEVICE again.
                                        mySocket = null;
                                        e.printStackTrace();
                                    }
                                }
                            }).start();

                            // Applies the freshly reset state to the views now that the surface
                            // exists.
                            setShowHide();

                            //启动镜像绘制
                            setImagePlayer = new SetImagePlayer(MainActivity.this, tvSetImage, device_type, myPageInfo);
                            //截取画面用的bitmap
                            videoBT = Bitmap.createBitmap(flConnect318.getWidth(), flConnect318.getHeight(), Bitmap.Config.RGB_565, false);
                            // videoBT, created just above at flConnect318's current size, receives
                            // the photo and recording copies. RGB_565 uses two bytes per pixel, so
                            // 1080 by 810 takes about 1.75 MB. screenLocation stores the frame's
                            // window position, the origin of every window PixelCopy.
                            screenLocation = new int[2];
                            flConnect318.getLocationInWindow(screenLocation);
                        }

                        @Override
                        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                        }

                        @Override
                        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                            // Returning false leaves releasing the SurfaceTexture to the app under
                            // the TextureView contract; surface318 itself is released in
                            // onDestroy.
                            return false;
                        }

                        @Override
                        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                        }
                    });

                    // The loading overlay hides after 10 seconds for TYPE_210W and after 5 seconds
                    // for other types, whether or not video has arrived by then.
                    if (device_type == TYPE_210W) {
                        if (llAll != null) {
                            showLoading(getString(R.string.all_loading2));
                            llAll.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoading();
                                }
                            }, 10000);
                        }
                    } else {
                        if (llAll != null) {
                            showLoading(getString(R.string.all_loading2));
                            llAll.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoading();
                                }
                            }, 5000);
                        }
                    }
                    break;

                case DISCONNECT_WIFI:
                    //断开连接
                    showToast(R.string.text23_main_aty);

                    // Turns the controls off and ends the poll, because timerRunnable re-posts
                    // only while this flag is true.
                    ifTransfer = false;
                    if (myPageInfo.isStartVideo()) {
                        // The 3 s minimum is for the user's stop: the process ends next.
                        startVideoTime = 0;
                        stopVideo();
                    }
                    // Starts a fresh instance without the disconnect_other extra, so that instance
                    // tries to connect on its first start.
                    toActivity(MainActivity.class);
                    // System.exit ends the process without running onDestroy, so the socket, the
                    // threads and the pending messages end with the process.
                    System.exit(0);
                    break;

                // The stream has gone quiet (see the noUpdateCount check in the info listener). This
                // restarts like DISCONNECT_WIFI but passes disconnect_other, so the new instance does not
                // reconnect automatically on its first start.
                case DISCONNECT_OTHER:
                    //数据长时间未更新，断开连接
                    showToast(R.string.text23_main_aty);

                    ifTransfer = false;
                    if (myPageInfo.isStartVideo()) {
                        // The 3 s minimum is for the user's stop: the process ends next.
                        startVideoTime = 0;
                        stopVideo();
                    }

                    Bundle disBundle = new Bundle();
                    disBundle.putBoolean("disconnect_other", true);
                    toActivity(MainActivity.class, disBundle);

                    System.exit(0);
                    break;

            }

        }
    };

    //定时任务，2000ms后开始
    public void startTimer() {
        // Posts on handler, not timerHandler, so this first pass sends no query. Queries start
        // once timerRunnable posts itself on timerHandler.
        handler.postDelayed(timerRunnable, 2000);
    }

    //处理设备返回的信息
    private TransferListener timerTransferListener = new TransferListener() {
        // Handles each poll reply; the other callbacks are empty. It parses the JSON and copies
        // changed values into myPageInfo and the popup controls. When an on/off state flips, it
        // queues SHOW_INFO, and it counts replies to detect a stalled stream.
        @Override
        public void onFinish(byte[] bytes) {
            //参数bytes就是对应的json info
            try {
                int ifShowPage = 0;
                // new String(bytes) decodes with the platform default charset, which on Android is
                // UTF-8.
                JSONObject jsonObject = new JSONObject(new String(bytes));

                String sceneTemp;
                try {
                    // optString returns an empty string when AGC is missing. An empty or unknown
                    // scene falls to the default case below, which lights the fourth icon.
                    sceneTemp = jsonObject.optString("AGC");
                } catch (Exception e) {
                    sceneTemp = "User";
                }
                // Icons are repainted only when the reported scene differs from the stored one.
                // For example, with User stored and ROCKs reported, the third icon lights up and
                // ROCKs is stored.
                if (!myPageInfo.getScene().equals(sceneTemp)) {
                    switch (sceneTemp) {
                        case "FOREst":
                            ivFirstSS.setImageDrawable(getDrawable(R.mipmap.scene_first_off));
                            ivSecondSS.setImageDrawable(getDrawable(R.mipmap.scene_second_on));
                            ivThirdSS.setImageDrawable(getDrawable(R.mipmap.scene_third_off));
                            ivFourthSS.setImageDrawable(getDrawable(R.mipmap.scene_fouth_off));
                            break;

                        case "ROCKs":
                            ivFirstSS.setImageDrawable(getDrawable(R.mipmap.scene_first_off));
                            ivSecondSS.setImageDrawable(getDrawable(R.mipmap.scene_second_off));
                            ivThirdSS.setImageDrawable(getDrawable(R.mipmap.scene_third_on));
                            ivFourthSS.setImageDrawable(getDrawable(R.mipmap.scene_fouth_off));
                            break;

                        case "BIRD":
                            ivFirstSS.setImageDrawable(getDrawable(R.mipmap.scene_first_on));
                            ivSecondSS.setImageDrawable(getDrawable(R.mipmap.scene_second_off));
                            ivThirdSS.setImageDrawable(getDrawable(R.mipmap.scene_third_off));
                            ivFourthSS.setImageDrawable(getDrawable(R.mipmap.scene_fouth_off));
                            break;

                        default:
                            ivFirstSS.setImageDrawable(getDrawable(R.mipmap.scene_first_off));
                            ivSecondSS.setImageDrawable(getDrawable(R.mipmap.scene_second_off));
                            ivThirdSS.setImageDrawable(getDrawable(R.mipmap.scene_third_off));
                            ivFourthSS.setImageDrawable(getDrawable(R.mipmap.scene_fouth_on));
                            break;

                    }

                    myPageInfo.setScene(sceneTemp);
                }

                // Palette names map to the codes 1 to 5, the same codes the ColorChooseBean
                // entries carry and the menu's click handler sends. An unknown or missing name
                // checks item 1 but still stores the raw string, so it is compared again on every
                // reply.
                String chooseColor = jsonObject.optString("PALE");
                if (!myPageInfo.getChooseColor().equals(chooseColor)) {
                    switch (chooseColor) {
                        case "WHITe":
                            colorChooseMenu.setCheckBox(1);
                            break;

                        case "RED":
                            colorChooseMenu.setCheckBox(2);
                            break;

                        case "IRON":
                            colorChooseMenu.setCheckBox(3);
                            break;

                        case "RAINbow":
                            colorChooseMenu.setCheckBox(4);
                            break;

                        case "BLACk":
                            colorChooseMenu.setCheckBox(5);
                            break;

                        default:
                            colorChooseMenu.setCheckBox(1);
                            break;

                    }
                    myPageInfo.setChooseColor(chooseColor);
                }

                // Compass fields are read only for types other than TYPE_210W.
                if (device_type != TYPE_210W) {
                    //comPass
                    final boolean newCOMOn = jsonObject.optString("COMPassbutton").equals("ON");
                    // A change in the compass on/off state sets ifShowPage, so SHOW_INFO shows or
                    // hides the strip.
                    if (myPageInfo.isCOMPassOn() != newCOMOn) {
                        myPageInfo.setCOMPassOn(newCOMOn);
                        ifShowPage = 1;
                    }
                    if (myPageInfo.isCOMPassOn()) {

                        myPageInfo.setCOMPass(jsonObject.optDouble("COMP"));

                        // The width is measured lazily, because before layout getWidth returns 0.
                        if (itemWidth == 0) {
                            itemWidth = llComp318.getWidth() / 12;
                        }
                        int moveWei = 0;
                        // Converts the heading in degrees to a scroll offset in item widths. With
                        // itemWidth 60: COMP 180 gives (4 - 1.5) * 60 = 150, and COMP 45 gives (1
                        // + 6.5) * 60 = 450. Headings under 90 use the +6.5 branch, which wraps
                        // them after the higher headings on the strip.
                        if (myPageInfo.getCOMPass() >= 90) {
                            moveWei = (int) ((myPageInfo.getCOMPass() / 45 - 1.5) * itemWidth);
                        } else {
                            moveWei = (int) ((myPageInfo.getCOMPass() / 45 + 6.5) * itemWidth);
                        }
                        // The scroll is animated. User touches are blocked in initOther, so only
                        // this call moves the strip.
                        hsvConnect318.smoothScrollTo(moveWei, 0);
                    }
                }

                // A change in the hot-spot state also flags a SHOW_INFO, which updates the
                // settings popup icon.
                final boolean newHOT = jsonObject.optString("HOT").equals("ON");
                if (newHOT != myPageInfo.isHotOn()) {
                    myPageInfo.setHotOn(newHOT);
                    ifShowPage = 1;
                }
                if (myPageInfo.isHotOn()) {
                    // Coordinates are copied only while the hot spot is on; turning it off leaves
                    // the last values stored.
                    myPageInfo.setHotX(jsonObject.optInt("HotX"));
                    myPageInfo.setHotY(jsonObject.optInt("HotY"));
                }

                // Device values start at 1 and slider progress starts at 0, so a BRIG of 5 sets
                // progress 4, and onStopTrackingTouch adds the 1 back. A programmatic setProgress
                // does not call onStopTrackingTouch, so nothing is sent back to the device.
                int BRIG = jsonObject.optInt("BRIG");
                if (BRIG != myPageInfo.getLight()) {
                    myPageInfo.setLight(BRIG);
                    sbLightIS.setProgress(myPageInfo.getLight() - 1);
                }

                int CONT = jsonObject.optInt("CONT");
                if (CONT != myPageInfo.getContrast()) {
                    myPageInfo.setContrast(CONT);
                    sbContrastIS.setProgress(myPageInfo.getContrast() - 1);
                }

                // Sharpness is skipped for TYPE_210W, whose sharpness item is hidden.
                if (device_type != TYPE_210W) {
                    int SHAR = jsonObject.optInt("SHAR");
                    if (SHAR != myPageInfo.getSharp()) {
                        myPageInfo.setSharp(SHAR);
                        sbSharpIS.setProgress(myPageInfo.getSharp() - 1);
                    }
                }

                if (device_type != TYPE_210W) {
                    // CenterPointType is stored as sent. CenterPointColor becomes 0 to 4, and an
                    // unknown name keeps the previous color.
                    myPageInfo.setCenterType(jsonObject.optInt("CenterPointType"));
                    String centerColor = jsonObject.optString("CenterPointColor");
                    switch (centerColor) {
                        case "WHITE":
                            myPageInfo.setCenterColor(0);
                            break;

                        case "YELLOW":
                            myPageInfo.setCenterColor(1);
                            break;

                        case "GREEN":
                            myPageInfo.setCenterColor(2);
                            break;

                        case "BLUE":
                            myPageInfo.setCenterColor(3);
                            break;

                        case "RED":
                            myPageInfo.setCenterColor(4);
                            break;

                        default:
                            break;

                    }
                }

                // Only the laser types and TYPE_210W read laser fields; all other types force both
                // laser flags off on every reply.
                if (device_type == TYPE_318MR || device_type == TYPE_313MR ||
                        device_type == TYPE_325MR || device_type == TYPE_210W) {
                    int LASErdistance = jsonObject.optInt("LASErdistance");
                    // 65535 is shown as "<10m". Any other value is divided by 10 with integer
                    // division, so 1234 gives "123m" and 9 gives "0m".
                    if (LASErdistance == 65535) {
                        myPageInfo.setLaserDistance("<10m");
                    } else {
                        myPageInfo.setLaserDistance(LASErdistance / 10 + "m");
                    }
                    myPageInfo.setLaserOn(jsonObject.optInt("LAserSWitch") == 1);
                    myPageInfo.setLaserDistanceOn(jsonObject.optInt("LAserDistanceShow") == 1);
                } else {
                    myPageInfo.setLaserOn(false);
                    myPageInfo.setLaserDistanceOn(false);
                }

                // Battery level, charge state and clock are stored on every reply without a change
                // check.
                myPageInfo.setBatLevel(jsonObject.optInt("BATL"));

                String c_status = jsonObject.optString("BATS");
                // Only the exact string CHARge counts as charging; anything else, including a
                // missing field, counts as not charging.
                myPageInfo.setCharge(c_status.equals("CHARge"));

                // TIMESTAMP times 1000 gives milliseconds, which are then moved back eight hours
                // before formatting as HH:mm. For example, 3600 becomes 3,600,000 - 28,800,000 =
                // -25,200,000 ms.
                long millisTime = jsonObject.optLong("TIMESTAMP") * 1000 - (8 * 60 * 60 * 1000);
                myPageInfo.setDate(MyUtils.getDateToString(millisTime, "HH:mm"));

                double ZOOM = jsonObject.optDouble("ZOOM");
                if (ZOOM != myPageInfo.getZoom()) {
                    myPageInfo.setZoom(ZOOM);
                    // The slider maps zoom z to progress z * 10 - 10, so 2.5x sets 15, and the
                    // zoom label listener shows 2.5x again.
                    sbZoomIZ.setProgress((int) (ZOOM * 10 - 10));
                }

                // Picture-in-picture state follows the device. A flip queues SHOW_INFO, which
                // starts the SHOW_PIP loop or hides the view.
                boolean newPIPOn = jsonObject.optString("PIP").equals("ON");
                if (myPageInfo.isCenterOn() != newPIPOn) {
                    myPageInfo.setCenterOn(newPIPOn);
                    ifShowPage = 1;
                }

                if (ifShowPage != 0) {
                    // At most one SHOW_INFO per reply, however many states flipped. It is queued,
                    // so setShowHide runs on the UI thread.
                    handler.sendEmptyMessage(SHOW_INFO);
                }

                if (setImagePlayer != null) {
                    // Runs on every reply so the overlay reflects the values stored above.
                    setImagePlayer.updateSetImage();
                }

                if (h265Player != null) {
                    // Each reply raises the player's counter until it reaches 5. From a count of
                    // 0, five replies bring it to 5, and the sixth requests DISCONNECT_OTHER.
                    if (h265Player.noUpdateCount >= 5) {
                        //连接断开
                        if (ifTransfer) {
                            // Once DISCONNECT_OTHER has run, ifTransfer is false and later replies
                            // stop requesting it.
                            handler.sendEmptyMessage(DISCONNECT_OTHER);
                        }
                    } else {
                        h265Player.noUpdateCount++;
                    }
                }

            } catch (Exception e) {
                // Any failure, such as invalid JSON, abandons the rest of this reply, including
                // the stall count and the SHOW_INFO request.
                e.printStackTrace();
            }
        }

        @Override
        public void onProgress(int progress) {

        }

        @Override
        public void onFinish(byte[] data, int width, int height) {

        }

        @Override
        public void onError() {

        }

        @Override
        public void onFinish() {

        }
    };

    //监听wifi状态
    public class WifiReceiver extends BroadcastReceiver {

        /**
         * Registered in initReceiver and unregistered in onDestroy. A Wi-Fi DISCONNECTED state
         * during a session ends it through DISCONNECT_WIFI. Disconnects before a connection or
         * after teardown are ignored, and CONNECTED does nothing.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // For this action the extra is a NetworkInfo; a missing extra skips the check.
                Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    NetworkInfo.State state = networkInfo.getState();

                    if (state == NetworkInfo.State.DISCONNECTED) {
                        if (ifTransfer) {
                            handler.sendEmptyMessage(DISCONNECT_WIFI);
                        }
                    } else if (state == NetworkInfo.State.CONNECTED) {

                    }
                }
            }
        }

    }

    //1s钟定时处理事件
    private Handler timerHandler = new Handler() {
        // Every post or message sent through this handler passes through sendMessageAtTime,
        // whatever its delay. The override therefore sends a getAllInfo query at the moment of
        // posting, not when the post runs. timerRunnable is the only thing posted here, so there
        // is one query per re-post.
        @Override
        public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
            // Null until the connect thread has built it.
            if (transferUtils != null) {
                transferUtils.getAllInfo(timerTransferListener);
            }

            return super.sendMessageAtTime(msg, uptimeMillis);
        }
    };

    /**
     * Runs on the UI thread, first through handler from startTimer and then each second through
     * timerHandler, whose posting sends the query. With a connect at time t, queries go out at
     * about t + 2 s, t + 3 s and so on, until ifTransfer turns false.
     */
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // 开始定时器之后运行的操作

            if (ifTransfer) {
                timerHandler.postDelayed(this, 1 * 1000);
            }

        }
    };


    /**
     * Back while recording tries to stop the recording, which is refused in its first three
     * seconds, instead of leaving. Otherwise the first press arms isFinish and a second press
     * within two seconds finishes the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (myPageInfo.isStartVideo()) {
                    stopVideo();
                } else {
                    if (isFinish) {
                        finish();
                    } else {
                        setBackTime();
                    }

                }

                // Super is not called for the back key, so the default back action does not run
                // for this press.
                return false;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Armed by the first back press and cleared two seconds later by setBackTime's delayed post.
     */
    boolean isFinish = false;

    /**
     * The new Handler binds to the UI thread's looper, so the reset runs there. For example,
     * presses 1.5 s apart exit, while presses 2.5 s apart only re-arm the window and show the
     * toast again.
     */
    private void setBackTime() {
        showToast(getString(R.string.all_exit_app));

        isFinish = true;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isFinish = false;
            }
        }, 2000);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Teardown order: the demuxer stops first because it feeds h265Player, then the player, its
     * surface and the socket are released.
     */
    @Override
    protected void onDestroy() {

        if (m_demuxer != null) {
            m_demuxer.unInit();
            // Clearing the flag stops timerRunnable from re-posting, which ends the poll.
            ifTransfer = false;
        }

        if (h265Player != null) {
            h265Player.release();
        }
        if (surface318 != null) {
            surface318.release();
        }
        if (mySocket != null) {
            try {
                mySocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The picture-in-picture and recording loops end with the screen.
        handler.removeCallbacksAndMessages(null);
        // Pairs with the registration in initReceiver. unregisterReceiver throws for a receiver
        // that was never registered, so initView must have run first.
        unregisterReceiver(wifiReceiver);
        // Releases only the sounds that MediaPlayer.create managed to build.
        for (MediaPlayer voice : new MediaPlayer[]{cameraVoice, recordStart, recordStop}) {
            if (voice != null) {
                voice.release();
            }
        }

        super.onDestroy();
    }

    /**
     * Storage permission group used for every file request here; on API 33 and later onCreate
     * replaces it with STORAGE1.
     */
    private String[] storagePermissions = Permission.Group.STORAGE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android 13 (TIRAMISU) changed the storage permissions, so a different group is requested
        // there.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            storagePermissions = Permission.Group.STORAGE1;
        } else {
            storagePermissions = Permission.Group.STORAGE;
        }

        // Asks for location early, so mLocation can be filled before the first save. Without it,
        // saveInfo writes null for both coordinates.
        getLocation();

        Bundle bundle = getIntent().getExtras();
        // No extras means a normal start, and disConnectOther stays false.
        if (bundle != null) {
            // Set only when this instance was started by the stream-loss restart
            // (DISCONNECT_OTHER).
            disConnectOther = bundle.getBoolean("disconnect_other", false);
        }
    }

    private LocationManager locationManager;
    private Location mLocation;

    /**
     * Only a full grant reads a last-known fix. A denial leaves mLocation as it was.
     */
    private void getLocation() {
        PermissionX.init(this)
                .permissions(Manifest.permission.ACCESS_FINE_LOCATION)
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        try {
                            //获取到定位权限
                            GPSLocation();
                        } catch (Exception e) {
                            // A failure is only printed, and mLocation keeps its old value.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Keeps the previous mLocation when no provider has a fix, so an older location can still be
     * used by saveInfo and the map.
     */
    private void GPSLocation() {
        if (locationManager == null) {
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        }
        Location l = getLastKnownLocation(locationManager);
        if (l != null) {
            mLocation = l;
        }
    }

    /**
     * The permission lint is suppressed because this runs only from the granted branch of
     * getLocation.
     */
    @SuppressLint("MissingPermission")
    private Location getLastKnownLocation(LocationManager locationManager) {
        // getProviders(true) lists only the enabled providers.
        List<String> providers = locationManager.getProviders(true);
        // Sorting by name fixes the order the providers are tried in. For example, network, gps,
        // passive sorts to gps, network, passive, so a gps fix wins whenever it exists.
        Collections.sort(providers);
        for (String provider : providers) {
            Location l = locationManager.getLastKnownLocation(provider);
            if (l == null) {
                continue;
            }
            return l;
        }
        return null;
    }

    /**
     * Opens the stored location in the first map helper that reports success. Each later helper is
     * tried only if the one before returned false, with a browser map as the last step. If no
     * location is stored, a toast is shown instead.
     */
    private void toLocationMap() {
        getLocation();
        if (mLocation != null) {
            //尝试吊起地图
            //高德
            boolean jump_GD = MyUtils.navigateToGD(MainActivity.this,
                    mLocation.getLatitude(), mLocation.getLongitude(),
                    "my location", getString(R.string.app_name));

            // Each helper returns whether it could open a map. The browser call at the end has no
            // result to check.
            if (!jump_GD) {
                //百度
                boolean jump_BaiDu = MyUtils.navigateToBaiduMap(MainActivity.this,
                        mLocation.getLatitude(), mLocation.getLongitude(),
                        "my location");
                if (!jump_BaiDu) {
                    //腾讯
                    boolean jump_QQ = MyUtils.navigateToQQMap(MainActivity.this,
                            mLocation.getLatitude(), mLocation.getLongitude(),
                            "my location");
                    if (!jump_QQ) {
                        //尝试谷歌地图
                        boolean jump_Google = MyUtils.navigateToGoogleMap(MainActivity.this,
                                mLocation.getLatitude(), mLocation.getLongitude(),
                                "my location");
                        if (!jump_Google) {
                            //尝试用浏览器打开 open
                            MyUtils.navigateToBrowserMap(MainActivity.this,
                                    mLocation.getLatitude(), mLocation.getLongitude(),
                                    "my location");
                        }

                    }

                }
            }

        } else {
            //获取到经纬度为null
            showToast(R.string.text6_album_aty);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {

        // Order matters. initOther creates myPageInfo, which the popups read. The scene and
        // image-setting popups create views that the info listener and CONNECT_DEVICE write to.
        // The color menu must exist before the first PALE update.
        myApp = (MyApp) getApplication();
        initOther();
        initVoice();
        initSetMenuPW();
        initLanguagePicker();
        initImageZoomPW();
        initColorChoosePW();
        initSceneSetPW();
        initImageSet2PW();
        initMedia();
        // Registers the Wi-Fi receiver that onDestroy unregisters.
        initReceiver();

        //清空之前可能的缓存
        deleteCache();
    }

    /**
     * With the full storage grant, creates FTP_DEVICE_MEDIA when it is missing or deletes the
     * plain files inside it; without the grant nothing happens.
     */
    private void deleteCache() {
        XXPermissions.with(this).permission(storagePermissions).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all) {
                    String path = FileUtil.FTP_DEVICE_MEDIA;
                    File file = new File(path);

                    if (!file.exists()) {
                        file.mkdirs();
                    } else {
                        //文件夹存在，删除里面的内容
                        File[] files = file.listFiles();
                        // Only plain files are deleted; subfolders and their contents stay.
                        for (File f : files) {
                            if (f.isFile()) {
                                f.delete();
                            }
                        }
                    }
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
            }
        });
    }


    /**
     * Runs on every start, including each return from the album, help or settings screens. The
     * work is posted to run one second later.
     */
    @Override
    protected void onStart() {
        super.onStart();
        //动态获取存储权限，用来获取相册图片，展示和保存当前图片或视频
        llAll.postDelayed(new Runnable() {
            @Override
            public void run() {
                initMediaImageAndConnect();
            }
        }, 1000);
    }

    /**
     * With storage granted, shows the newest saved file as the album thumbnail. Then, unless
     * disConnectOther is set or a session is already up, it requests location and matches the
     * Wi-Fi name to a device type, sending CONNECT_DEVICE on a match. No match sends nothing, so
     * the connect hint stays on screen.
     */
    private void initMediaImageAndConnect() {
        XXPermissions.with(this).permission(storagePermissions).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all) {
                    try {
                        //查找出文件夹下最后一个文件展示
                        String path = FileUtil.MYSAVE_FILE_PATH;
                        File file = new File(path);
                        // listFiles returns null when the folder is missing or unreadable, and
                        // that case shows the default image.
                        File[] files = file.listFiles();

                        if (files != null) {
                            if (files.length > 0) {
                                //有文件
                                //最后的文件
                                java.util.Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
                                // Sorted oldest first by lastModified, so the last entry is the
                                // newest. For example, times 10, 30 and 20 sort to 10, 20, 30, and
                                // the file from time 30 is shown.
                                File lastFile = files[files.length - 1];
                                try {
                                    // A file that cannot be written shows the default image
                                    // instead of a thumbnail.
                                    if (lastFile.canWrite()) {
                                        // The thumbnail loads at 100 by 100 with both disk and
                                        // memory caches off, so a new file at a reused path is
                                        // read again rather than taken from a cache.
                                        RequestOptions rqo = new RequestOptions();
                                        rqo.override(100, 100);
                                        //关闭缓存策略
                                        rqo.diskCacheStrategy(DiskCacheStrategy.NONE);
                                        //关闭内存缓存
                                        rqo.skipMemoryCache(true);
                                        Glide.with(ivAlbum).load(lastFile.getPath()).thumbnail(0.1f)
                                                .apply(rqo).into(ivAlbum);
                                    } else {
                                        //加载默认图片
                                        ivAlbum.setImageDrawable(getDrawable(R.mipmap.album_left));
                                    }
                                } catch (Exception e) {
                                }
                            } else {
                                //无文件
                                //无图片，加载默认图片
                                ivAlbum.setImageDrawable(getDrawable(R.mipmap.album_left));
                            }
                        } else {
                            //无文件
                            ivAlbum.setImageDrawable(getDrawable(R.mipmap.album_left));
                        }
                    } catch (Exception e) {
                    }

                    // Skips the automatic connect once after a stream-loss restart. The flag is
                    // cleared below, so the next onStart tries again.
                    if (!disConnectOther) {
                        if (!ifTransfer) {
                            // On recent Android versions, getSSID returns the real network name
                            // only to an app that holds location permission, so the check runs
                            // inside this request.
                            XXPermissions.with(MainActivity.this).permission(Permission.ACCESS_FINE_LOCATION).request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    if (all) {
                                        //获取wifi service
                                        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                                        //获取当前连接的wifi信息
                                        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                                        // Each pattern ends in an underscore, so a name with an
                                        // extra letter before the underscore does not match the
                                        // shorter pattern. The order of these checks therefore
                                        // does not decide between similar types. The quotes
                                        // getSSID puts around the name do not affect contains.
                                        if (connectionInfo.getSSID().contains("UTx318M_")) {
                                            // Message.obtain takes a pooled Message. obj carries
                                            // the type boxed as an Integer, which CONNECT_DEVICE
                                            // casts back.
                                            Message m = Message.obtain();
                                            m.what = CONNECT_DEVICE;
                                            m.obj = TYPE_318M;
                                            handler.sendMessage(m);
                                        } else if (connectionInfo.getSSID().contains("UTx313M_")) {
                                            Message m = Message.obtain();
                                            m.what = CONNECT_DEVICE;
                                            m.obj = TYPE_313M;
                                            handler.sendMessage(m);
                                        } else if (connectionInfo.getSSID().contains("UTx325M_")) {
                                            Message m = Message.obtain();
                                            m.what = CONNECT_DEVICE;
                                            m.obj = TYPE_325M;
                                            handler.sendMessage(m);
                                        } else if (connectionInfo.getSSID().contains("UTx625M_")) {
                                            Message m = Message.obtain();
                                            m.what = CONNECT_DEVICE;
                                            m.obj = TYPE_625M;
                                            handler.sendMessage(m);
                                        } else if (connectionInfo.getSSID().contains("UTx210W_")) {
                                            Message m = Message.obtain();
                                            m.what = CONNECT_DEVICE;
                                            m.obj = TYPE_210W;
                                            handler.sendMessage(m);
                                        } else if (connectionInfo.getSSID().contains("UTx318MR_")) {
                                            Message m = Message.obtain();
                                            m.what = CONNECT_DEVICE;
                                            m.obj = TYPE_318MR;
                                            handler.sendMessage(m);
                                        } else if (connectionInfo.getSSID().contains("UTx313MR_")) {
                                            Message m = Message.obtain();
                                            m.what = CONNECT_DEVICE;
                                            m.obj = TYPE_313MR;
                                            handler.sendMessage(m);
                                        } else if (connectionInfo.getSSID().contains("UTx325MR_")) {
                                            Message m = Message.obtain();
                                            m.what = CONNECT_DEVICE;
                                            m.obj = TYPE_325MR;
                                            handler.sendMessage(m);
                                        } else if (connectionInfo.getSSID().contains("UTx635M_")) {
                                            Message m = Message.obtain();
                                            m.what = CONNECT_DEVICE;
                                            m.obj = TYPE_635M;
                                            handler.sendMessage(m);
                                        }
                                    }

                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    showToast(R.string.text16_main_aty);
                                }
                            });
                        }
                    }
                    // Cleared after every full storage grant, connected or not, so only the first
                    // start after the restart skips the connect.
                    disConnectOther = false;
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
            }
        });
    }

    /**
     * Refreshes the album thumbnail the same way as initMediaImageAndConnect, minus the connect
     * step. It is called after a photo is saved and after a recording stops.
     */
    private void initMediaImage() {
        //动态获取存储权限，用来获取相册图片，展示和保存当前图片或视频
        XXPermissions.with(this).permission(storagePermissions).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all) {
                    try {
                        String path = FileUtil.MYSAVE_FILE_PATH;
                        File file = new File(path);
                        File[] files = file.listFiles();

                        if (files != null) {
                            if (files.length > 0) {
                                java.util.Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
                                File lastFile = files[files.length - 1];
                                try {
                                    if (lastFile.canWrite()) {
                                        RequestOptions rq = new RequestOptions();
                                        rq.override(100, 100);
                                        rq.diskCacheStrategy(DiskCacheStrategy.NONE);
                                        rq.skipMemoryCache(true);
                                        Glide.with(ivAlbum).load(lastFile.getPath()).thumbnail(0.1f)
                                                .apply(rq).into(ivAlbum);
                                    } else {
                                        ivAlbum.setImageDrawable(getDrawable(R.mipmap.album_left));
                                    }
                                } catch (Exception e) {
                                }
                            } else {
                                ivAlbum.setImageDrawable(getDrawable(R.mipmap.album_left));
                            }
                        } else {
                            ivAlbum.setImageDrawable(getDrawable(R.mipmap.album_left));
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
            }
        });
    }

    //页面初始化赋值
    private void initOther() {
        // Starting values for the shared page state. CONNECT_DEVICE and the poll overwrite the
        // device-driven fields once a device connects.
        myPageInfo = new PageInfo(true, "WHITe",
                false, 0.0, 1, 1,
                1, false, 0,
                0, 0, 0, -1, false,
                "", 0.0, false, false, false,
                "User", false, false, "——");

        // Consuming every touch keeps the user from scrolling the compass strip, so only the
        // poll's smoothScrollTo moves it.
        hsvConnect318.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    //初始化语音
    private void initVoice() {
        // Each create can return null, which is why every later play call checks first.
        cameraVoice = MediaPlayer.create(this, R.raw.camera_voice);
        recordStart = MediaPlayer.create(this, R.raw.record_start);
        recordStop = MediaPlayer.create(this, R.raw.record_stop);
    }

    ///////////////////////////////////////////////////////设置

    //左上角设置PopupWindow
    private void initSetMenuPW() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popuwindow_set_menu, null, false);

        //只能创建contentView,不能inflate内部控件，不然只有第一次show的时候才生效
        //(-1, -1)蒙层式
        //(-1, -2)滚动barStyle
        setMenuPW = new PopupWindow(contentView, -1, -1, true);
        // A transparent background together with setOutsideTouchable lets touches outside the
        // content dismiss the popup.
        setMenuPW.setBackgroundDrawable(new ColorDrawable(0x00000000));
        setMenuPW.setOutsideTouchable(true);
        setMenuPW.setTouchable(true);

        llAllSE = contentView.findViewById(R.id.ll_all_set_menu_pw);
        // The outer layout fills the popup, so a tap anywhere outside the panel dismisses it.
        llAllSE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMenuPW.dismiss();
            }
        });

        llMainSE = contentView.findViewById(R.id.ll_main_set_menu_pw);
        // The empty listener makes the panel consume clicks, so taps on the panel do not reach the
        // outer layout and do not dismiss the popup.
        llMainSE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        llLanguageSE = contentView.findViewById(R.id.ll_language_set_menu_pw);
        // Opens the picker at the saved language. LOCAL_LANGUAGE stores the picker index plus one,
        // so a stored 3 selects index 2.
        llLanguageSE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMenuPW.dismiss();
                chooseLanguageOptions.show();
                chooseLanguageOptions.setSelectOptions(MyMMKV.getIntPreferences(MyMMKV.LOCAL_LANGUAGE,
                        0) - 1);
            }
        });

        tvLanguageSE = contentView.findViewById(R.id.tv_language_set_menu_pw);
        // A LOCAL_LANGUAGE of 0, or any unlisted value, shows the label for the system language:
        // the Chinese label for zh and the English label otherwise. The values 1 to 8 each select
        // a fixed label.
        int saveCurrentLanguage = MyMMKV.getIntPreferences(MyMMKV.LOCAL_LANGUAGE, 0);
        switch (saveCurrentLanguage) {
            default:
                //默认

                String lan = Locale.getDefault().getLanguage();
                if ("zh".equals(lan)) {
                    tvLanguageSE.setText(getResources().getString(R.string.text7_main_aty));
                } else {
                    tvLanguageSE.setText(getResources().getString(R.string.text7a_main_aty));
                }
                break;
            case 1:
                //英语
                tvLanguageSE.setText(getResources().getString(R.string.text7a_main_aty));
                break;
            case 2:
                //中文
                tvLanguageSE.setText(getResources().getString(R.string.text7_main_aty));
                break;
            case 3:
                //法语
                tvLanguageSE.setText(getResources().getString(R.string.text7b_main_aty));
                break;
            case 4:
                //德语
                tvLanguageSE.setText(getResources().getString(R.string.text7c_main_aty));
                break;
            case 5:
                //意大利语
                tvLanguageSE.setText(getResources().getString(R.string.text7d_main_aty));
                break;
            case 6:
                //西班牙语
                tvLanguageSE.setText(getResources().getString(R.string.text7e_main_aty));
                break;
            case 7:
                //俄语
                tvLanguageSE.setText(getResources().getString(R.string.text7f_main_aty));
                break;
            case 8:
                //乌克兰语
                tvLanguageSE.setText(getResources().getString(R.string.text7g_main_aty));
                break;
        }

        ivHotSE = contentView.findViewById(R.id.iv_hot_set_menu_pw);
        // Flips the icon and the local state at once and sends the opposite of the current state.
        // The next poll reply then overwrites isHotOn with what the device reports. transferUtils
        // is used only behind ifTransfer, which is set after it is created.
        ivHotSE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ifTransfer) {
                    if (myPageInfo.isHotOn()) {
                        ivHotSE.setImageDrawable(getDrawable(R.mipmap.header_no));
                        transferUtils.setHotOn("OFF");
                    } else {
                        ivHotSE.setImageDrawable(getDrawable(R.mipmap.header_yes));
                        transferUtils.setHotOn("ON");
                    }
                    myPageInfo.setHotOn(!myPageInfo.isHotOn());
                } else {
                    showToast(R.string.text17_main_aty);
                }
            }
        });

        ivAllMarkingSE = contentView.findViewById(R.id.iv_all_marking_set_menu_pw);
        // Toggles only the local isIfShowAll flag and its icon; no command is sent to the device.
        ivAllMarkingSE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ifTransfer) {
                    if (myPageInfo.isIfShowAll()) {
                        ivAllMarkingSE.setImageDrawable(getDrawable(R.mipmap.header_no));
                    } else {
                        ivAllMarkingSE.setImageDrawable(getDrawable(R.mipmap.header_yes));
                    }
                    myPageInfo.setIfShowAll(!myPageInfo.isIfShowAll());
                } else {
                    showToast(R.string.text17_main_aty);
                }
            }
        });

        llHelpSE = contentView.findViewById(R.id.ll_help_set_menu_pw);
        // Picks the help PDF by stored language, following the same numbering as the label. An
        // unlisted value leaves the name empty.
        llHelpSE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //帮助文档

                Bundle bundle = new Bundle();
                int local = MyMMKV.getIntPreferences(MyMMKV.LOCAL_LANGUAGE,
                        0);
                String pdfName = "";
                switch (local) {
                    case 0:
                        //默认语言
                        String lan = Locale.getDefault().getLanguage();
                        if ("zh".equals(lan)) {
                            pdfName = "help_chinese.pdf";
                        } else {
                            pdfName = "help_english.pdf";
                        }
                        break;

                    case 1:
                        //英语
                        pdfName = "help_english.pdf";
                        break;

                    case 2:
                        //中文
                        pdfName = "help_chinese.pdf";
                        break;

                    case 3:
                        //法语
                        pdfName = "help_french.pdf";
                        break;

                    case 4:
                        //德语
                        pdfName = "help_german.pdf";
                        break;

                    case 5:
                        //意大利语
                        pdfName = "help_italian.pdf";
                        break;

                    case 6:
                        //西班牙语
                        pdfName = "help_spanish.pdf";
                        break;

                    case 7:
                        //俄语
                        pdfName = "help_russian.pdf";
                        break;

                    case 8:
                        //乌克兰语
                        pdfName = "help_ukrainian.pdf";
                        break;

                }
                bundle.putString("name", pdfName);
                toActivity(PDFActivity.class, bundle);
                setMenuPW.dismiss();
            }
        });

        llUpdateSE = contentView.findViewById(R.id.ll_update_set_menu_pw);
        // Both links close the settings popup after starting their screen.
        llUpdateSE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //升级
                toActivity(UpdateActivity.class);
                setMenuPW.dismiss();
            }
        });

        llAboutUsSE = contentView.findViewById(R.id.ll_about_us_set_menu_pw);
        llAboutUsSE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关于我们
                toActivity(AboutUsActivity.class);
                setMenuPW.dismiss();
            }
        });

    }

    /**
     * True only for an instance started by the stream-loss restart, until initMediaImageAndConnect
     * clears it after its first storage grant.
     */
    private boolean disConnectOther = false;

    //初始化语言弹窗
    private void initLanguagePicker() {
        // Saving stores the picker index plus one, so index 0 becomes 1. It then starts
        // MainActivity with NEW_TASK and CLEAR_TASK, which removes the task's existing activities,
        // this one included.
        chooseLanguageOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                MyMMKV.putIntPreferences(MyMMKV.LOCAL_LANGUAGE, options1 + 1);

                //重启
                Intent intent = new Intent(MainActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        })
                .setOutSideColor(getColor(R.color.black75))
                .setTitleBgColor(getColor(R.color.gray_deep))
                .setBgColor(getColor(R.color.gray_deep))
                .setTitleColor(getColor(R.color.white))
                .setDividerColor(Color.LTGRAY)
                .setTextColorCenter(getColor(R.color.white))
                .setTextColorOut(getColor(R.color.gray999999))
                .setCancelColor(getColor(R.color.gray999999))
                .setSubmitColor(getColor(R.color.white))
                .setCancelText(getResources().getString(R.string.text12_main_aty))
                .setSubmitText(getResources().getString(R.string.text13_main_aty))
                .setTitleText(getResources().getString(R.string.text14a_main_aty))
                .setSubCalSize(16)
                .setTitleSize(16)
                .setContentTextSize(16)
                .setLineSpacingMultiplier(2.5f)
                .build();

        // The entry order defines the stored numbering used by the label and help switches:
        // English at index 0 is stored as 1, Chinese at index 1 as 2, and so on.
        chooseLanguageBeans = new ArrayList<>();
        chooseLanguageBeans.add(new ChoosePickerBean(getString(R.string.text7a_main_aty)));
        chooseLanguageBeans.add(new ChoosePickerBean(getString(R.string.text7_main_aty)));
        chooseLanguageBeans.add(new ChoosePickerBean(getString(R.string.text7b_main_aty)));
        chooseLanguageBeans.add(new ChoosePickerBean(getString(R.string.text7c_main_aty)));
        chooseLanguageBeans.add(new ChoosePickerBean(getString(R.string.text7d_main_aty)));
        chooseLanguageBeans.add(new ChoosePickerBean(getString(R.string.text7e_main_aty)));
        chooseLanguageBeans.add(new ChoosePickerBean(getString(R.string.text7f_main_aty)));
        chooseLanguageBeans.add(new ChoosePickerBean(getString(R.string.text7g_main_aty)));
        chooseLanguageOptions.setPicker(chooseLanguageBeans);
    }

    ////////////////////////////////////////////////////////////主页

    //图像设置选项的高度
    private int itemHeight;
    //选项滚动距离
    private int moveDis;
    //按下的点
    private float startX, startY, moveX, moveY;

    //底部第二个图标 zoom
    private void initImageZoomPW() {
        // The popup is not focusable and not outside-touchable. It fills the screen, and its outer
        // layout handles dismissal and clears the second button's highlight.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popuwindow_image_zoom, null, false);

        //只能创建contentView,不能inflate内部控件，不然只有第一次show的时候才生效
        //(-1, -1)蒙层式
        //(-1, -2)滚动barStyle
        imageZoomPW = new PopupWindow(contentView, -1, -1, false);
        imageZoomPW.setOutsideTouchable(false);
        imageZoomPW.setTouchable(true);
        imageZoomPW.setAnimationStyle(R.style.contextMenuAnim);

        //PopupWindow在创建时可能是空的 所以 在show的时候调用mPopupWindow.getContentView()获取时的到为null
        contentView.measure(0, 0);

        llAllIZ = contentView.findViewById(R.id.ll_all);
        llAllIZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageZoomPW.dismiss();
                ivBotSecondBG.setVisibility(View.GONE);
            }
        });

        llMainIZ = contentView.findViewById(R.id.ll_main);
        llMainIZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        tvZoomIZ = contentView.findViewById(R.id.tv_zoom_image_zoom_pw);
        sbZoomIZ = contentView.findViewById(R.id.sb_zoom_image_zoom_pw);
        sbZoomIZ.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires both for user drags and for the poll's setProgress, so the label follows
                // either one. Progress p shows (p + 10) / 10, so 0 shows 1.0x and 15 shows 2.5x.
                tvZoomIZ.setText(MyUtils.getDoubleN((progress + 10) / 10.0, 1) + "x");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the release sends a value, one command per drag. transferUtils is set here
                // because this popup opens only while ifTransfer is true.
                double num = (seekBar.getProgress() + 10) / 10.0;
                transferUtils.setZoom(MyUtils.getDoubleN(num, 1));
            }
        });

    }

    //底部第四个图标 颜色选择
    private void initColorChoosePW() {
        // Builds a new palette menu each time it is called. The third value of each bean is the
        // palette code 1 to 5, and only the list order differs between TYPE_210W and the other
        // types.
        ArrayList<ColorChooseBean> colorChooseBeans = new ArrayList<>();

        if (device_type == TYPE_210W) {
            colorChooseBeans.add(new ColorChooseBean(R.mipmap.iron, getString(R.string.text20_main_aty), 3));
            colorChooseBeans.add(new ColorChooseBean(R.mipmap.redhot, getString(R.string.text19_main_aty), 2));
            colorChooseBeans.add(new ColorChooseBean(R.mipmap.rainbowh, getString(R.string.text21_main_aty), 4));
            colorChooseBeans.add(new ColorChooseBean(R.mipmap.whitehot, getString(R.string.text18_main_aty), 1));
            colorChooseBeans.add(new ColorChooseBean(R.mipmap.blackhot, getString(R.string.text22_main_aty), 5));
        } else {
            colorChooseBeans.add(new ColorChooseBean(R.mipmap.iron, getString(R.string.text20_main_aty), 3));
            colorChooseBeans.add(new ColorChooseBean(R.mipmap.blackhot, getString(R.string.text22_main_aty), 5));
            colorChooseBeans.add(new ColorChooseBean(R.mipmap.whitehot, getString(R.string.text18_main_aty), 1));
            colorChooseBeans.add(new ColorChooseBean(R.mipmap.redhot, getString(R.string.text19_main_aty), 2));
            colorChooseBeans.add(new ColorChooseBean(R.mipmap.rainbowh, getString(R.string.text21_main_aty), 4));
        }

        colorChooseMenu = new ColorChooseMenu(this, colorChooseBeans, new ColorChooseMenu.OnItemClickListener() {
            @Override
            public void onClick(int position) {

                // Maps the chosen code back to the device's palette name. Local state is not
                // changed here; the next poll's PALE value checks the item and stores it.
                String chooseColor = "";
                switch (position) {
                    case 1:
                        chooseColor = "WHITe";
                        break;

                    case 2:
                        chooseColor = "RED";
                        break;

                    case 3:
                        chooseColor = "IRON";
                        break;

                    case 4:
                        chooseColor = "RAINbow";
                        break;

                    case 5:
                        chooseColor = "BLACk";
                        break;

                }
                // Null before the socket connects, in which case the choice is dropped.
                if (transferUtils != null) {
                    transferUtils.setPALE(chooseColor);
                }
            }
        });
    }

    //底部第五个图标 场景选择
    private void initSceneSetPW() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popuwindow_scene_set, null, false);

        // Same full-screen, non-focusable setup as the zoom popup; the outer layout dismisses it
        // and clears the fifth button's highlight.
        sceneSetPW = new PopupWindow(contentView, -1, -1, false);
        sceneSetPW.setOutsideTouchable(false);
        sceneSetPW.setTouchable(true);
        sceneSetPW.setAnimationStyle(R.style.contextMenuAnim);

        contentView.measure(0, 0);

        llAllSS = contentView.findViewById(R.id.ll_all);
        llAllSS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sceneSetPW.dismiss();
                ivBotFifthBG.setVisibility(View.GONE);
            }
        });

        llMainSS = contentView.findViewById(R.id.ll_main);
        llMainSS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        ivFirstSS = contentView.findViewById(R.id.iv_first_scene_pw);
        // Sends the scene and repaints the icons at once. myPageInfo's scene is left for the poll
        // to update, so the next reply that differs from the stored scene repaints these icons
        // again.
        ivFirstSS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transferUtils.setScene("BIRD");

                ivFirstSS.setImageDrawable(getDrawable(R.mipmap.scene_first_on));
                ivSecondSS.setImageDrawable(getDrawable(R.mipmap.scene_second_off));
                ivThirdSS.setImageDrawable(getDrawable(R.mipmap.scene_third_off));
                ivFourthSS.setImageDrawable(getDrawable(R.mipmap.scene_fouth_off));

            }
        });
        ivSecondSS = contentView.findViewById(R.id.iv_second_scene_pw);
        ivSecondSS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transferUtils.setScene("FOREst");

                ivFirstSS.setImageDrawable(getDrawable(R.mipmap.scene_first_off));
                ivSecondSS.setImageDrawable(getDrawable(R.mipmap.scene_second_on));
                ivThirdSS.setImageDrawable(getDrawable(R.mipmap.scene_third_off));
                ivFourthSS.setImageDrawable(getDrawable(R.mipmap.scene_fouth_off));
            }
        });
        ivThirdSS = contentView.findViewById(R.id.iv_third_scene_pw);
        ivThirdSS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transferUtils.setScene("ROCKs");

                ivFirstSS.setImageDrawable(getDrawable(R.mipmap.scene_first_off));
                ivSecondSS.setImageDrawable(getDrawable(R.mipmap.scene_second_off));
                ivThirdSS.setImageDrawable(getDrawable(R.mipmap.scene_third_on));
                ivFourthSS.setImageDrawable(getDrawable(R.mipmap.scene_fouth_off));
            }
        });
        ivFourthSS = contentView.findViewById(R.id.iv_fourth_scene_pw);
        // The fourth scene also opens the image-setting popup in place of the scene popup.
        // ivBotFifthBG stays visible because both popups belong to the fifth button and both clear
        // it when dismissed.
        ivFourthSS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transferUtils.setScene("User");

                ivFirstSS.setImageDrawable(getDrawable(R.mipmap.scene_first_off));
                ivSecondSS.setImageDrawable(getDrawable(R.mipmap.scene_second_off));
                ivThirdSS.setImageDrawable(getDrawable(R.mipmap.scene_third_off));
                ivFourthSS.setImageDrawable(getDrawable(R.mipmap.scene_fouth_on));

                imageSetPW.showAtLocation(llBottom, Gravity.NO_GRAVITY, 0, 0);
                sceneSetPW.dismiss();
            }
        });
    }

    //底部第五个图标 图像设置
    private void initImageSet2PW() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popuwindow_image_set2, null, false);

        // Built once like the other popups; it is opened only from the fourth scene icon.
        imageSetPW = new PopupWindow(contentView, -1, -1, false);
        imageSetPW.setOutsideTouchable(false);
        imageSetPW.setTouchable(true);
        imageSetPW.setAnimationStyle(R.style.contextMenuAnim);

        contentView.measure(0, 0);

        llAllIS = contentView.findViewById(R.id.ll_all);
        llAllIS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageSetPW.dismiss();
                ivBotFifthBG.setVisibility(View.GONE);
            }
        });

        llMainIS = contentView.findViewById(R.id.ll_main);
        llMainIS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        ivLightIS = contentView.findViewById(R.id.iv_light_image_set_pw);
        ivContrastIS = contentView.findViewById(R.id.iv_contrast_image_set_pw);
        ivSharpIS = contentView.findViewById(R.id.iv_sharp_image_set_pw);

        sbLightIS = contentView.findViewById(R.id.sb_light_image_set_pw);
        sbLightIS.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Slider progress starts at 0 and device values start at 1, so releasing at progress 0
            // sends 1. All three sliders send only on release, and only these handlers write the
            // values locally.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                myPageInfo.setLight(seekBar.getProgress() + 1);
                transferUtils.setLight(myPageInfo.getLight());
            }
        });

        sbContrastIS = contentView.findViewById(R.id.sb_contrast_image_set_pw);
        sbContrastIS.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                myPageInfo.setContrast(seekBar.getProgress() + 1);
                transferUtils.setContrast(myPageInfo.getContrast());
            }
        });

        sbSharpIS = contentView.findViewById(R.id.sb_sharp_image_set_pw);
        sbSharpIS.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                myPageInfo.setSharp(seekBar.getProgress() + 1);
                transferUtils.setSharp(myPageInfo.getSharp());
            }
        });

        svChooseItemIS = contentView.findViewById(R.id.sv_choose_item_image_set_pw);
        // Turns the scroll view into a three-item selector. During a drag, the item nearest the
        // scroll offset is highlighted and its slider shown; on release the view snaps to that
        // item.
        svChooseItemIS.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    return false;

                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

                    // Boundaries sit half an item on either side of each item. With itemHeight 108
                    // px the cut-offs are 54 and 162, so moveDis 50 selects brightness, 60 selects
                    // contrast and 170 selects sharpness.
                    if (moveDis <= (itemHeight / 2)) {
                        ivLightIS.setImageDrawable(getDrawable(R.mipmap.light_icon));
                        ivContrastIS.setImageDrawable(getDrawable(R.mipmap.contrast_icon_unchoose));
                        ivSharpIS.setImageDrawable(getDrawable(R.mipmap.sharp_icon_unchoose));
                        sbLightIS.setVisibility(View.VISIBLE);
                        sbContrastIS.setVisibility(View.GONE);
                        sbSharpIS.setVisibility(View.GONE);
                    } else if (moveDis <= (itemHeight * 3 / 2)) {
                        ivLightIS.setImageDrawable(getDrawable(R.mipmap.light_icon_unchoose));
                        ivContrastIS.setImageDrawable(getDrawable(R.mipmap.contrast_icon));
                        ivSharpIS.setImageDrawable(getDrawable(R.mipmap.sharp_icon_unchoose));
                        sbLightIS.setVisibility(View.GONE);
                        sbContrastIS.setVisibility(View.VISIBLE);
                        sbSharpIS.setVisibility(View.GONE);
                    } else {
                        ivLightIS.setImageDrawable(getDrawable(R.mipmap.light_icon_unchoose));
                        ivContrastIS.setImageDrawable(getDrawable(R.mipmap.contrast_icon_unchoose));
                        ivSharpIS.setImageDrawable(getDrawable(R.mipmap.sharp_icon));
                        sbLightIS.setVisibility(View.GONE);
                        sbContrastIS.setVisibility(View.GONE);
                        sbSharpIS.setVisibility(View.VISIBLE);
                    }

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Snaps to 0, one itemHeight or two. Returning true keeps the scroll view from
                    // handling this release, so it does not start a fling from it.
                    if (moveDis <= (itemHeight / 2)) {
                        svChooseItemIS.scrollTo(0, 0);
                        ivLightIS.setImageDrawable(getDrawable(R.mipmap.light_icon));
                        ivContrastIS.setImageDrawable(getDrawable(R.mipmap.contrast_icon_unchoose));
                        ivSharpIS.setImageDrawable(getDrawable(R.mipmap.sharp_icon_unchoose));
                        sbLightIS.setVisibility(View.VISIBLE);
                        sbContrastIS.setVisibility(View.GONE);
                        sbSharpIS.setVisibility(View.GONE);
                    } else if (moveDis <= (itemHeight * 3 / 2)) {
                        svChooseItemIS.scrollTo(0, itemHeight);
                        ivLightIS.setImageDrawable(getDrawable(R.mipmap.light_icon_unchoose));
                        ivContrastIS.setImageDrawable(getDrawable(R.mipmap.contrast_icon));
                        ivSharpIS.setImageDrawable(getDrawable(R.mipmap.sharp_icon_unchoose));
                        sbLightIS.setVisibility(View.GONE);
                        sbContrastIS.setVisibility(View.VISIBLE);
                        sbSharpIS.setVisibility(View.GONE);
                    } else {
                        svChooseItemIS.scrollTo(0, itemHeight * 2);
                        ivLightIS.setImageDrawable(getDrawable(R.mipmap.light_icon_unchoose));
                        ivContrastIS.setImageDrawable(getDrawable(R.mipmap.contrast_icon_unchoose));
                        ivSharpIS.setImageDrawable(getDrawable(R.mipmap.sharp_icon));
                        sbLightIS.setVisibility(View.GONE);
                        sbContrastIS.setVisibility(View.GONE);
                        sbSharpIS.setVisibility(View.VISIBLE);
                    }

                    return true;
                }

                return false;
            }
        });
        // 36 dp per item, converted to pixels; the boundaries above assume each row is this tall.
        itemHeight = MyUtils.dp2px(this, 36);

        // moveDis follows the live scroll offset, so the touch handler sees where the drag and the
        // snap have left the view.
        svChooseItemIS.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                moveDis = scrollY;
            }
        });
    }

    //初始化拍照
    private boolean ifPhoto = true;//false: 录像

    //录像相关控件
    @BindView(R.id.ll_media_first_main_aty)
    LinearLayout llMediaFirst;
    @BindView(R.id.rl_media_second_main_aty)
    RelativeLayout rlMediaSecond;
    @BindView(R.id.iv_show_land_aty)
    ImageView ivShow;
    /**
     * Recording timer; startVideo sets its base and format, and stopVideo stops it.
     */
    @BindView(R.id.cv_video_time_main_aty)
    Chronometer tvVideoTime;

    //初始化拍照和录像区
    private void initMedia() {

        // Tracks the largest distance moved from the press point. A horizontal swipe of more than
        // 100 px switches the mode. A release after at most 10 px of movement on both axes counts
        // as a tap, which captures.
        llMedia.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startX = event.getX();
                    startY = event.getY();
                    moveX = 0;
                    moveY = 0;

                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    float cX = Math.abs(startX - event.getX());
                    float cY = Math.abs(startY - event.getY());

                    moveX = Math.max(cX, moveX);
                    moveY = Math.max(cY, moveY);

                    // A finger moved left by more than 100 px picks video, and moved right by more
                    // than 100 px picks photo. Smaller moves leave the mode unchanged.
                    if (startX - event.getX() > 100) {
                        //向左
                        ifPhoto = false;
                        ivMediaLeft.setImageDrawable(getDrawable(R.mipmap.pic_uncheck));
                        ivMediaRight.setImageDrawable(getDrawable(R.mipmap.video_check));
                        ivMedia.setImageDrawable(getDrawable(R.mipmap.video_media));
                    } else if (startX - event.getX() < -100) {
                        //向右
                        ifPhoto = true;
                        ivMediaLeft.setImageDrawable(getDrawable(R.mipmap.pic_check));
                        ivMediaRight.setImageDrawable(getDrawable(R.mipmap.video_uncheck));
                        ivMedia.setImageDrawable(getDrawable(R.mipmap.photo_media));
                    }

                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (moveX <= 10 && moveY <= 10) {
                        // Capture needs a live session and a full storage grant, which is
                        // requested on every tap. Without a full grant a toast is shown.
                        if (ifTransfer) {
                            XXPermissions.with(MainActivity.this).permission(storagePermissions).request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    if (all) {
                                        // In photo mode, taps within 1000 ms of the last
                                        // successful save are ignored. For example, a tap 0.6 s
                                        // later does nothing, while one 1.2 s later takes a photo.
                                        if (ifPhoto) {
                                            //拍照
                                            if (System.currentTimeMillis() - lastTime_TakePhoto < 1000) {
                                                //不允许高频率拍照
                                                return;
                                            }
                                            // The shutter sound is skipped if it is still playing
                                            // from the previous photo.
                                            if (cameraVoice != null) {
                                                if (!cameraVoice.isPlaying()) {
                                                    cameraVoice.start();
                                                }
                                            }

                                            // Below API 26 no photo is taken and no message is
                                            // shown, because the window copy needs PixelCopy.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                // Same window copy as RECORD_VIDEO, into the shared
                                                // videoBT.
                                                PixelCopy.request(getWindow(), new Rect(screenLocation[0], screenLocation[1],
                                                                screenLocation[0] + flConnect318.getWidth(), screenLocation[1] + flConnect318.getHeight()), videoBT,
                                                        copyResult -> {
                                                            if (copyResult == PixelCopy.SUCCESS) {
                                                                FileUtil.createDir(FileUtil.MYSAVE_FILE_PATH);
                                                                // The file is named IMG, then a yyyyMMddHHmmss
                                                                // timestamp, then .jpg. saveInfo gets the same
                                                                // timestamp, so its side file is the same name plus
                                                                // .txt.
                                                                String name = MyUtils.getDateToString(System.currentTimeMillis(), "yyyyMMddHHmmss");
                                                                String savePath = FileUtil.MYSAVE_FILE_PATH + "IMG" + name + ".jpg";
                                                                File saveFile = new File(savePath);
                                                                boolean isSaveJpgOk = BitmapUtil.saveBitmapAsJPEG(videoBT, saveFile);

                                                                // Only a successful save writes the side file and
                                                                // triggers the toast and the thumbnail refresh.
                                                                if (isSaveJpgOk) {
                                                                    saveInfo(1, name);
                                                                    handler.sendEmptyMessage(SAVE_PHOTO_SUCCESS);
                                                                }

                                                            }
                                                        }, handler);
                                            }
                                        } else {

                                            // Video mode starts a recording. It ends through the
                                            // stop button or the back key.
                                            startVideo();
                                        }
                                    } else {
                                        showToast(R.string.text24_main_aty);
                                    }
                                }

                                @Override
                                public void onDenied(List<String> denied, boolean never) {
                                }
                            });
                        } else {
                            showToast(R.string.text17_main_aty);
                        }
                    }

                    return false;
                }

                return false;
            }
        });

    }

    /**
     * Set when a photo save succeeds; it drives the one-second throttle.
     */
    private long lastTime_TakePhoto;
    /**
     * Recording start time, used by stopVideo's three-second minimum; the disconnect cases set it
     * to 0 to skip the check.
     */
    private long startVideoTime;
    /**
     * Timestamp of the current recording, shared by its file path and its side file.
     */
    private String videoPath = "", dateName = "";

    //打开和关闭视频
    private void startVideo() {
        // Plays the sound, switches the media rows and starts the timer, then creates and starts
        // the recorder and queues the first frame.
        if (recordStart != null) {
            if (!recordStart.isPlaying()) {
                recordStart.start();
            }
        }

        myPageInfo.setStartVideo(true);
        showToast(R.string.text26_main_aty);
        llMediaFirst.setVisibility(View.GONE);
        rlMediaSecond.setVisibility(View.VISIBLE);
        // Setting the base to now makes the timer count from zero.
        tvVideoTime.setBase(SystemClock.elapsedRealtime());
        // hour is computed right after setBase, so it is 0 and the format becomes 00:%s, with
        // Chronometer filling in the elapsed time.
        int hour = (int) ((SystemClock.elapsedRealtime() - tvVideoTime.getBase()) / 1000 / 60);
        tvVideoTime.setFormat("0" + hour + ":%s");
        tvVideoTime.start();
        startVideoTime = System.currentTimeMillis();

        // The recorder is sized from tvConnect318, which CONNECT_DEVICE gave the even derived
        // dimension.
        mMP4RecordMgr = new MP4RecordMgr(tvConnect318.getWidth(), tvConnect318.getHeight());
        String path = FileUtil.MYSAVE_FILE_PATH;
        FileUtil.createDir(path);
        dateName = MyUtils.getDateToString(System.currentTimeMillis(), "yyyyMMddHHmmss");
        // The path has no extension: MOV plus the timestamp in the save folder.
        videoPath = path + "MOV" + dateName;
        mMP4RecordMgr.handleStartPusher(videoPath);
        myPageInfo.setStartVideo(true);
        // The first frame is captured 20 ms after start, and RECORD_VIDEO then repeats every 70
        // ms.
        handler.sendEmptyMessageDelayed(RECORD_VIDEO, 20);
    }

    /**
     * A new recorder is created for each recording in startVideo; RECORD_VIDEO feeds it and
     * stopVideo stops it.
     */
    private MP4RecordMgr mMP4RecordMgr;

    /**
     * Refuses to stop in the first three seconds, showing a toast and leaving the recording
     * running: a stop at 2.5 s keeps recording, one at 3.5 s stops it. Stopping clears
     * isStartVideo, which ends the RECORD_VIDEO loop at its next pass. It then writes the side
     * file and refreshes the thumbnail.
     */
    private void stopVideo() {
        if (System.currentTimeMillis() - startVideoTime > 3 * 1000) {
            if (recordStop != null) {
                if (!recordStop.isPlaying()) {
                    recordStop.start();
                }
            }

            myPageInfo.setStartVideo(false);
            showToast(R.string.text27_main_aty);
            llMediaFirst.setVisibility(View.VISIBLE);
            rlMediaSecond.setVisibility(View.GONE);
            tvVideoTime.stop();
            mMP4RecordMgr.handleStopPusher();
            myPageInfo.setStartVideo(false);
            saveInfo(2, dateName);
            initMediaImage();
        } else {
            showToast(R.string.text28_main_aty);
        }
    }

    //保存相应的各个信息
    public void saveInfo(int type, String fileName) {
        // Writes a side text file in MYSAVE_FILE_PATH_SETTING for a saved photo (type 1) or a
        // recording (any other type). The file is named after the media file plus .txt and holds
        // latitude/longitude/source name. With no location, both coordinates are the word null. An
        // unknown device_type falls to the default source name.
        String sourceName = "";
        switch (device_type) {
            case TYPE_318M:
            default:
                sourceName = "UTx318M";
                break;

            case TYPE_313M:
                sourceName = "UTx313M";
                break;

            case TYPE_325M:
                sourceName = "UTx325M";
                break;

            case TYPE_625M:
                sourceName = "UTx625M";
                break;

            case TYPE_210W:
                sourceName = "UTx210W";
                break;

            case TYPE_318MR:
                sourceName = "UTx318MR";
                break;

            case TYPE_313MR:
                sourceName = "UTx313MR";
                break;

            case TYPE_325MR:
                sourceName = "UTx325MR";
                break;

            case TYPE_635M:
                sourceName = "UTx635M";
                break;

        }

        //创建path
        FileUtil.createDir(FileUtil.MYSAVE_FILE_PATH_SETTING);

        String savePath = "";
        // For a timestamp S, type 1 gives IMGS.jpg.txt and any other type gives MOVS.mp4.txt.
        if (type == 1) {
            savePath = FileUtil.MYSAVE_FILE_PATH_SETTING + "IMG" + fileName + ".jpg.txt";
        } else {
            savePath = FileUtil.MYSAVE_FILE_PATH_SETTING + "MOV" + fileName + ".mp4.txt";
        }

        File setFile = new File(savePath);

        FileOutputStream fos = null;
        String lat = "null", lon = "null";
        try {
            //写入
            fos = new FileOutputStream(setFile);
            // Coordinates come from the last stored fix, which may be older than this file.
            if (mLocation != null) {
                lat = mLocation.getLatitude() + "";
                lon = mLocation.getLongitude() + "";
            }
            String allStr = lat + "/" + lon + "/" + sourceName;
            fos.write(allStr.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //监听
    public void initReceiver() {
        // Listens only for network state changes; the receiver lives until onDestroy.
        wifiReceiver = new WifiReceiver();
        //添加广播action
        IntentFilter intentFilter = new IntentFilter();
        //wifi网络状态发生变化
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);

        registerReceiver(wifiReceiver, intentFilter);
    }

    /**
     * Filled when the video surface becomes available; until then it is 0, 0.
     */
    private int[] screenLocation = new int[2];

    /**
     * ButterKnife sends the listed views' clicks here. The device buttons need ifTransfer; the
     * settings and rotate buttons are refused while recording.
     */
    @OnClick({R.id.iv_map_main_aty, R.id.iv_album_main_aty, R.id.iv_top_left_main_aty,
            R.id.iv_bottom_first_main_aty, R.id.iv_bottom_second_main_aty, R.id.iv_bottom_third_main_aty, R.id.iv_bottom_fourth_main_aty,
            R.id.iv_bottom_fifth_main_aty, R.id.iv_media_left_main_aty, R.id.iv_media_right_main_aty,
            R.id.iv_show_land_aty, R.id.iv_media_stop_main_aty})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //相机
            case R.id.iv_bottom_first_main_aty:
                if (ifTransfer) {
                    // Sends a shutter command to the device only. No file is saved on the phone,
                    // unlike a tap on llMedia.
                    transferUtils.shutter();
                } else {
                    showToast(R.string.text17_main_aty);
                }
                break;

            //镜头zoom
            case R.id.iv_bottom_second_main_aty:
                if (ifTransfer) {
                    imageZoomPW.showAtLocation(llBottom, Gravity.NO_GRAVITY, 0, 0);
                    ivBotSecondBG.setVisibility(View.VISIBLE);
                } else {
                    showToast(R.string.text17_main_aty);
                }
                break;

            //画中画
            case R.id.iv_bottom_third_main_aty:
                // Sends the opposite of the stored state without changing it. The next poll's PIP
                // value then flips isCenterOn, and SHOW_INFO starts the copy loop or hides the
                // view.
                if (ifTransfer) {
                    if (myPageInfo.isCenterOn()) {
                        transferUtils.setPIPOn("OFF");
                    } else {
                        transferUtils.setPIPOn("ON");
                    }
                } else {
                    showToast(R.string.text17_main_aty);
                }
                break;

            //fourth
            case R.id.iv_bottom_fourth_main_aty:
                // The menu receives the current palette name and the fourth button's highlight
                // view.
                if (ifTransfer) {
                    //颜色设置
                    colorChooseMenu.showheight(llAll, 0, myPageInfo.getChooseColor(), ivBotFourthBG);
                } else {
                    showToast(R.string.text17_main_aty);
                }

                break;
            //fifth
            case R.id.iv_bottom_fifth_main_aty:
                if (ifTransfer) {
                    //场景
                    sceneSetPW.showAtLocation(llBottom, Gravity.NO_GRAVITY, 0, 0);
                    // The highlight stays on until the scene or image-setting popup is dismissed.
                    ivBotFifthBG.setVisibility(View.VISIBLE);
                } else {
                    showToast(R.string.text17_main_aty);
                }
                break;

            //设置菜单
            case R.id.iv_top_left_main_aty:
                //先判断是否录制中，如果录制中，不允许弹出
                if (myPageInfo.isStartVideo()) {
                    // The settings menu is refused while recording; its links would leave this
                    // screen.
                    showToast(R.string.text29_main_aty);
                    return;
                }
                //弹出设置菜单
                MyUtils.myShowAsDropDown(setMenuPW, rlTop, 0, 0);
                break;

            //打开相册文件夹
            case R.id.iv_album_main_aty:
                //弹开相册
                XXPermissions.with(this).permission(storagePermissions).request(new OnPermissionCallback() {
                    // Opens the album with firstFrt 1 and is_transfer false, and only when every
                    // storage permission is granted.
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("firstFrt", 1);
                            bundle.putBoolean("is_transfer", false);
                            toActivity(AlbumActivity.class, bundle);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                    }
                });
                break;

            case R.id.iv_map_main_aty:
                //打开地图
                XXPermissions.with(MainActivity.this).permission(Permission.ACCESS_FINE_LOCATION).request(new OnPermissionCallback() {
                    // toLocationMap runs on any grant callback, even a partial one; a denial shows
                    // a toast.
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        toLocationMap();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        showToast(R.string.text16_main_aty);
                    }
                });
                break;

            //选择拍照还是录像
            case R.id.iv_media_left_main_aty:
                //拍照
                ifPhoto = true;
                ivMediaLeft.setImageDrawable(getDrawable(R.mipmap.pic_check));
                ivMediaRight.setImageDrawable(getDrawable(R.mipmap.video_uncheck));
                ivMedia.setImageDrawable(getDrawable(R.mipmap.photo_media));
                break;

            case R.id.iv_media_right_main_aty:
                //录像
                ifPhoto = false;
                ivMediaLeft.setImageDrawable(getDrawable(R.mipmap.pic_uncheck));
                ivMediaRight.setImageDrawable(getDrawable(R.mipmap.video_check));
                ivMedia.setImageDrawable(getDrawable(R.mipmap.video_media));
                break;

            //停止录像
            case R.id.iv_media_stop_main_aty:
                stopVideo();
                break;

            //屏幕旋转，设置是否全屏
            //fullScreen = true;全屏
            case R.id.iv_show_land_aty:
                // Rotation is refused while recording, because the recorder and videoBT keep the
                // size they had when recording started.
                if (ifTransfer) {
                    //先判断是否录制中，如果录制中，不允许旋转
                    if (myPageInfo.isStartVideo()) {
                        showToast(R.string.text29_main_aty);
                        return;
                    }

                    // Same width-to-height ratios as CONNECT_DEVICE.
                    float showRate;
                    switch (device_type) {
                        case TYPE_625M:
                        case TYPE_635M:
                            showRate = 1.25F;
                            break;

                        case TYPE_210W:
                            showRate = 1.5384616F;
                            break;

                        default:
                            showRate = 1.3333334F;
                            break;
                    }

                    Display display_v = getWindowManager().getDefaultDisplay();
                    Point outSize_v = new Point();
                    display_v.getSize(outSize_v);
                    int width_v = outSize_v.x;
                    ViewGroup.LayoutParams videoLayoutParams = flConnect318.getLayoutParams();
                    // fullScreen false means the current layout is portrait, so this press builds
                    // the landscape layout. The frame is laid out width_v * showRate wide and
                    // width_v tall, then turned 90 degrees. For example, width_v 1080 at 1.3333334
                    // gives 1440 by 1080, which on screen is 1080 wide and 1440 tall.
                    if (fullScreen) {
                        //竖向全屏
                        videoLayoutParams.width = width_v;
                        // Back to portrait: 1080 wide gives (int)(1080 / 1.3333334) = 809 high.
                        videoLayoutParams.height = (int) (width_v / showRate);
                    } else {
                        //横向全屏
                        videoLayoutParams.width = (int) (width_v * showRate);
                        videoLayoutParams.height = width_v;
                    }
                    flConnect318.setLayoutParams(videoLayoutParams);

                    ViewGroup.LayoutParams tvLayoutParams = tvConnect318.getLayoutParams();
                    if (fullScreen) {
                        //竖向全屏
                        tvLayoutParams.width = width_v;
                        tvLayoutParams.height = (int) (width_v / showRate);
                    } else {
                        //横向全屏
                        tvLayoutParams.width = (int) (width_v * showRate);
                        tvLayoutParams.height = width_v;
                    }
                    tvConnect318.setLayoutParams(tvLayoutParams);
                    // The overlay gets the same params object, so it matches the video again.
                    tvSetImage.setLayoutParams(tvLayoutParams);

                    //其他的控件适配
                    if (fullScreen) {
                        //设置成竖向全屏
                        flConnect318.setRotation(0);

                        llMediaFirst.setVisibility(View.VISIBLE);
                        llBottom.setVisibility(View.VISIBLE);
                        ivTopLeft.setVisibility(View.VISIBLE);

                        // SetImagePlayer redraws its tools for the new size; the last argument is
                        // 0 for portrait and 1 for the rotated layout.
                        setImagePlayer.initTools(videoLayoutParams.width, videoLayoutParams.height, 0);

                    } else {
                        //横向全屏
                        flConnect318.setRotation(90);

                        // INVISIBLE keeps the hidden controls' space, so the views around the
                        // frame stay where they are.
                        llMediaFirst.setVisibility(View.INVISIBLE);
                        llBottom.setVisibility(View.INVISIBLE);
                        ivTopLeft.setVisibility(View.INVISIBLE);

                        setImagePlayer.initTools(videoLayoutParams.width, videoLayoutParams.height, 1);
                    }
                    // Clears the overlay so nothing drawn for the old size remains.
                    setImagePlayer.clearCanvas();
                    // Flipped last, so the branches above act on the state from before this press.
                    fullScreen = !fullScreen;
                } else {
                    showToast(R.string.text17_main_aty);
                }
                break;
        }
    }

    /**
     * False in portrait, true while the rotated full-screen layout is shown.
     */
    private boolean fullScreen = false;

    /**
     * Syncs views with myPageInfo after any on/off change. The picture-in-picture loop (SHOW_PIP)
     * starts here only while it is on.
     */
    private void setShowHide() {
        //360罗盘展示
        if (myPageInfo.isCOMPassOn()) {
            llCompAll318.setVisibility(View.VISIBLE);
        } else {
            llCompAll318.setVisibility(View.GONE);
        }

        if (myPageInfo.isHotOn()) {
            ivHotSE.setImageDrawable(getDrawable(R.mipmap.header_yes));
        } else {
            ivHotSE.setImageDrawable(getDrawable(R.mipmap.header_no));
        }

        //画中画
        if (myPageInfo.isCenterOn()) {
            ivBotThirdBG.setVisibility(View.VISIBLE);
            rlCenter.setVisibility(View.VISIBLE);
            // TYPE_210W shows rlCenter without the copied picture and starts no copy loop.
            if (device_type == TYPE_210W) {
                tvCenterImage.setVisibility(View.GONE);
            } else {
                // The bitmap is made only once tvCenterImage has been laid out, at that view's
                // size. PixelCopy then scales CenterRect to it, so an 80 by 60 crop in a 240 by
                // 180 view is a threefold zoom.
                if (centerBT == null && tvCenterImage.getWidth() != 0) {
                    centerBT = Bitmap.createBitmap(tvCenterImage.getWidth(), tvCenterImage.getHeight(), Bitmap.Config.RGB_565, false);
                }
                //drawCenterHand
                handler.sendEmptyMessageDelayed(SHOW_PIP, 20);
                tvCenterImage.setVisibility(View.VISIBLE);
            }
        } else {
            ivBotThirdBG.setVisibility(View.GONE);
            tvCenterImage.setVisibility(View.GONE);
            rlCenter.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps tvConnect318's SurfaceTexture. It is the decoder's output and the picture-in-picture
     * source, and it is released in onDestroy.
     */
    private Surface surface318;
    /**
     * Overlay renderer on tvSetImage; null until the video surface is first available.
     */
    private SetImagePlayer setImagePlayer;

    /**
     * The compass strip, which the players in util/mediacodec/one and thread draw into photos.
     */
    public View getCompView() {
        return llCompAll318;
    }

    //画中画
    private Rect CenterRect;
    /**
     * centerBT holds the picture-in-picture crop and is cleared on each connect. videoBT holds
     * full-frame copies for photos and recording and is created when the surface becomes
     * available.
     */
    private Bitmap centerBT, videoBT;

}
