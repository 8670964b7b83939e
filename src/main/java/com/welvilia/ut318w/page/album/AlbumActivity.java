/*
 * Shows a two-tab album screen: a phone tab backed by PhotoFragment and a device tab backed by
 * DeviceFragment, both hosted in one container and swapped with a fragment replace. The header
 * buttons and a drop-down menu do not act on media themselves but forward choose, delete and share
 * to whichever fragment currentFragment holds, and the static AlbumFragment.isChooseMode flag,
 * shared by both tabs, decides what the right button does. Opening the device tab asks for
 * location permission and checks the Wi-Fi info for a device marker. It then connects over FTP on
 * a worker thread, downloads thumbnails into a local folder while updating a progress dialog, and
 * posts SHOW_DEVICE_MEDIA to the handler so the tab switch runs on the main thread. EventBus
 * events move the header into its choose-mode look, and the FTP link is closed when the activity
 * is destroyed.
 */
package com.welvilia.ut318w.page.album;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.welvilia.ut318w.R;
import com.welvilia.ut318w.base.BaseActivity;
import com.welvilia.ut318w.event.AlbumTopEventBus;
import com.welvilia.ut318w.util.MyUtils;
import com.welvilia.ut318w.util.file.FileUtil;
import com.welvilia.ut318w.util.ftp.FTPUtils;
import com.welvilia.ut318w.view.ProgressDialog;
import com.welvilia.ut318w.view.album.AlbumFragment;
import com.welvilia.ut318w.view.album.MyHeader2;

import java.io.File;
import java.util.List;

import org.apache.commons.net.ftp.FTPFile;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 相册界面
 *
 */
public class AlbumActivity extends BaseActivity {

    /**
     * Filled in by AlbumActivity_ViewBinding, which throws if any of these ids is missing from the
     * layout.
     */
    @BindView(R.id.mh_header_album_aty)
    MyHeader2           mhHeader;
    @BindView(R.id.tv_phone_album_aty)
    TextView            tvPhone;
    /**
     * Shown only while the phone tab is selected and GONE otherwise; llDevice below follows the
     * same rule for the device tab.
     */
    @BindView(R.id.ll_phone_album_aty)
    LinearLayout        llPhone;
    @BindView(R.id.tv_device_album_aty)
    TextView            tvDevice;
    @BindView(R.id.ll_device_album_aty)
    LinearLayout        llDevice;

    /**
     * Both are created once in initFragment and passed to replace on every tab switch, so the same
     * instances are swapped back in.
     */
    public PhotoFragment      photoFragment;
    public DeviceFragment     deviceFragment;


    /**
     * True once thumbnails are on the phone, either from the is_transfer extra or after a finished
     * download; while true, selecting the device tab skips FTP entirely.
     */
    public boolean isTransfer;
    /**
     * Message code the download thread posts to switch the screen to the device tab.
     */
    public static final int SHOW_DEVICE_MEDIA = 1;
    /**
     * Rebuilt by initFtp until it reports a connection; its host and the FileUtil folders set next
     * to it are chosen together.
     */
    public FTPUtils             ftpUtils;
    ProgressDialog progressDialog;

    /**
     * A Handler built without a looper binds to the thread creating the activity, the main thread,
     * so the worker thread can change views through it.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == SHOW_DEVICE_MEDIA) {
                tvPhone.setTextColor(getColor(R.color.gray999999));
                tvPhone.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                llPhone.setVisibility(View.GONE);
                tvDevice.setTextColor(getColor(R.color.white));
                tvDevice.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                llDevice.setVisibility(View.VISIBLE);
                // The header is reset before the swap, so cancelChoose reaches the fragment being
                // left rather than the new one.
                setHeader();
                replaceFragment(deviceFragment);
            }
        }
    };

    /**
     * Views of the right-hand drop-down menu, looked up in initRightMenuPW.
     */
    private LinearLayout llAllRM;
    private TextView tvSelectItemsRM;
    private TextView tvSelectAllRM;
    private PopupWindow rightMenuPW;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in initView, so no later event reaches this finished activity.
        EventBus.getDefault().unregister(this);
        // The close runs on its own thread so any network I/O it does stays off the main thread;
        // nothing waits for it to end.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ftpUtils != null) {
                    ftpUtils.closeConnect();
                }
            }
        }).start();
    }

    @Override
    public void initView() {
        // initFragment sets currentFragment, which the header and menu listeners read when clicked
        // rather than when attached.
        EventBus.getDefault().register(this);
        initFtp();
        initFragment();
        initHeader();
        initRightMenuPW();
        progressDialog = new ProgressDialog(this);
    }

    /**
     * The match is against the whole WifiInfo string, not only the SSID field. The result picks
     * the FTP server and also the remote folder roots stored in FileUtil's static fields, which the
     * device download code reads later. Without location permission the SSID is hidden, so the
     * device tab picks again once the permission is granted.
     */
    private void initFtp() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Only this marker gets the first host and the sdcard folder roots; any other Wi-Fi info
        // falls to the second set.
        if (wifiInfo.toString().contains("UTx210W_")) {
            ftpUtils = new FTPUtils(MyUtils.deviceHost("192.168.18.10"), 21, "root", "FTP_PASSWORD");
            FileUtil.FTP_THUMBNAIL_IMAGE = "/mnt/sdcard/ThumbnailImage/";
            FileUtil.FTP_THUMBNAIL_VIDEO = "/mnt/sdcard/ThumbnailVideo/";
            FileUtil.FTP_IMAGE = "/mnt/sdcard/SourceImage/";
            FileUtil.FTP_VIDEO = "/mnt/sdcard/SourceVideo/";
        } else {
            ftpUtils = new FTPUtils(MyUtils.deviceHost("192.168.20.10"), 21, "root", "FTP_PASSWORD");
            FileUtil.FTP_THUMBNAIL_IMAGE = "/mnt/emmc_SD/ThumbnailImage/";
            FileUtil.FTP_THUMBNAIL_VIDEO = "/mnt/emmc_SD/ThumbnailVideo/";
            FileUtil.FTP_IMAGE = "/mnt/emmc_SD/SourceImage/";
            FileUtil.FTP_VIDEO = "/mnt/emmc_SD/SourceVideo/";
        }
    }

    private void initFragment() {
        photoFragment = new PhotoFragment();
        deviceFragment = new DeviceFragment();

        Bundle bundle = getIntent().getExtras();
        // Missing extras count as false, so a plain launch still needs the download.
        isTransfer = bundle != null && bundle.getBoolean("is_transfer");
        // Phone tab when there are no extras or firstFrt is 1; extras without firstFrt read as 0,
        // so a launch carrying only is_transfer opens the device tab at once.
        if (bundle == null || bundle.getInt("firstFrt") == 1) {
            // The first fragment is added; later switches go through replaceFragment.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_main_album_aty, photoFragment).commit();
            tvPhone.setTextColor(getColor(R.color.white));
            tvPhone.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            llPhone.setVisibility(View.VISIBLE);
            tvDevice.setTextColor(getColor(R.color.gray999999));
            tvDevice.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            llDevice.setVisibility(View.GONE);
            // currentFragment is still null here, so setHeader returns at its null check and the
            // header keeps its layout state.
            setHeader();
            // This must be the fragment just added, because every header button is routed to
            // currentFragment.
            currentFragment = photoFragment;
        } else {
            // This path shows the device tab without the permission request or the download that
            // selectDevice performs.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_main_album_aty, deviceFragment).commit();
            tvPhone.setTextColor(getColor(R.color.gray999999));
            tvPhone.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            llPhone.setVisibility(View.GONE);
            tvDevice.setTextColor(getColor(R.color.white));
            tvDevice.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            llDevice.setVisibility(View.VISIBLE);
            setHeader();
            currentFragment = deviceFragment;
        }

    }

    /**
     * The listeners look up currentFragment on each click, so they follow tab switches without
     * being set again.
     */
    private void initHeader() {
        mhHeader.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mhHeader.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right button toggles: in choose mode it leaves it and clears the selection,
                // otherwise it opens the menu below the header.
                if (AlbumFragment.isChooseMode) {
                    currentFragment.cancelChoose();
                    AlbumFragment.isChooseMode = false;
                    mhHeader.setRightImage(getDrawable(R.mipmap.more_album));
                    mhHeader.setRightSecondVisibility(View.INVISIBLE);
                    mhHeader.setRightThirdVisibility(View.INVISIBLE);
                    mhHeader.setLeftTextVisibility(View.INVISIBLE);
                    currentFragment.cancelAll();
                } else {
                    rightMenuPW.showAsDropDown(mhHeader);
                }
            }
        });
        mhHeader.setRightSecondOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Delete and share are only visible in choose mode, and share only on the phone
               // tab, as set by the menu and event handlers.
               currentFragment.showConfirmDelete();
            }
        });
        mhHeader.setRightThirdOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentFragment.processShare();
            }
        });
    }

    /**
     * The popup is built once and the same PopupWindow is shown each time.
     */
    private void initRightMenuPW() {
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(this).inflate(R.layout.popuwindow_right_menu_260, null, false);
        // Full width, as tall as its content, and focusable through the last argument, so it takes
        // touches and the back key while open.
        rightMenuPW = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A non-null background together with outside-touchable lets a touch outside the popup
        // dismiss it.
        rightMenuPW.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//背景透明
        rightMenuPW.setOutsideTouchable(true);//外部可点击
        rightMenuPW.setTouchable(true);
        llAllRM           = view.findViewById(R.id.ll_all_right_menu_pw);
        tvSelectItemsRM   = view.findViewById(R.id.tv_select_items_right_menu_pw);
        tvSelectAllRM     = view.findViewById(R.id.tv_select_all_right_menu_pw);

        /***           布局监听事件           ***/
        llAllRM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightMenuPW.dismiss();
            }
        });
        // This enters choose mode with nothing selected. cancelAll runs after enterChoose, and the
        // left text starts empty.
        tvSelectItemsRM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightMenuPW.dismiss();
                currentFragment.enterChoose();
                AlbumFragment.isChooseMode = true;
                mhHeader.setRightImage(getDrawable(R.mipmap.back_album));
                mhHeader.setRightSecondVisibility(View.VISIBLE);
                // Share is offered only on the phone tab; the device tab gets delete alone.
                if (currentFragment == photoFragment) {
                    mhHeader.setRightThirdVisibility(View.VISIBLE);
                } else {
                    mhHeader.setRightThirdVisibility(View.INVISIBLE);
                }
                mhHeader.setLeftTextVisibility(View.VISIBLE);
                mhHeader.setLeftText("");
                currentFragment.cancelAll();
            }
        });
        // Same steps as the select-items entry, but it ends with chooseAll instead of clearing the
        // selection, and the left text is not reset.
        tvSelectAllRM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightMenuPW.dismiss();
                currentFragment.enterChoose();
                AlbumFragment.isChooseMode = true;
                mhHeader.setRightImage(getDrawable(R.mipmap.back_album));
                mhHeader.setRightSecondVisibility(View.VISIBLE);
                if (currentFragment == photoFragment) {
                    mhHeader.setRightThirdVisibility(View.VISIBLE);
                } else {
                    mhHeader.setRightThirdVisibility(View.INVISIBLE);
                }
                mhHeader.setLeftTextVisibility(View.VISIBLE);
                currentFragment.chooseAll();
            }
        });
    }

    /**
     * Bound to both tab rows by the binding class; a click runs the selection again even when that
     * tab is already current.
     */
    @OnClick({R.id.rl_phone_album_aty, R.id.rl_device_album_aty})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_phone_album_aty:
                selectPhone();
                break;
            case R.id.rl_device_album_aty:
                selectDevice();
                break;
        }
    }

    private void selectPhone() {
        tvPhone.setTextColor(getColor(R.color.white));
        tvPhone.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        llPhone.setVisibility(View.VISIBLE);
        tvDevice.setTextColor(getColor(R.color.gray999999));
        tvDevice.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        llDevice.setVisibility(View.GONE);
        // setHeader runs before replaceFragment so that choose mode is cancelled on the fragment
        // being left.
        setHeader();
        replaceFragment(photoFragment);
    }

    /**
     * Permission is requested on every selection; the screen only changes when it is fully granted
     * and the Wi-Fi info matches a device marker.
     */
    private void selectDevice() {
        XXPermissions.with(this)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // all is false when only some permissions were granted; then nothing
                        // happens and no message is shown.
                        if (all) {
                            // Picked again with the SSID now shown, until the first connection.
                            if (!ftpUtils.ifConnect) {
                                initFtp();
                            }
                            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                            // Each marker is matched anywhere in the WifiInfo string; with no
                            // match the user gets a not-connected message and the tab stays as it
                            // is.
                            if (wifiInfo.toString().contains("UTx318M_") ||
                                    wifiInfo.toString().contains("UTx313M_") ||
                                    wifiInfo.toString().contains("UTx325M_") ||
                                    wifiInfo.toString().contains("UTx625M_") ||
                                    wifiInfo.toString().contains("UTx210W_") ||
                                    wifiInfo.toString().contains("UTx318MR_") ||
                                    wifiInfo.toString().contains("UTx313MR_") ||
                                    wifiInfo.toString().contains("UTx325MR_") ||
                                    wifiInfo.toString().contains("UTx635M_")) {
                                // Already transferred, so the tab switches without any FTP work.
                                if (isTransfer) {
                                    handler.sendEmptyMessage(SHOW_DEVICE_MEDIA);
                                } else {
                                    // 进入设备相册把缩略图取出来并加入数据
                                    progressDialog.myShow();
                                    // FTP calls block, so the download runs on a worker thread
                                    // while the dialog shown just before stays on screen.
                                    Thread thread = new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Connects with the host and folder roots that initFtp
                                            // picked.
                                            if (ftpUtils.connectFTP()) {
                                                // Local thumbnail folder: it is created if absent,
                                                // otherwise its files from an earlier run are
                                                // deleted and subfolders kept, so it holds only this
                                                // transfer's files.
                                                File file = new File(FileUtil.FTP_DEVICE_THUMBNAIL);
                                                if (!file.exists()) {
                                                    // 文件不存在，创建文件夹
                                                    file.mkdirs();
                                                } else {
                                                    for (File accFile : file.listFiles()) {
                                                        if (accFile.isFile()) {
                                                            accFile.delete();
                                                        }
                                                    }
                                                }
                                                // For the is210w device images come from the
                                                // full-size image folder, for the others from the
                                                // image thumbnail folder; videos always come from
                                                // the video thumbnail folder.
                                                boolean is210w = wifiInfo.toString().contains("UTx210W_");
                                                String imageDir;
                                                String videoDir;
                                                if (is210w) {
                                                    imageDir = FileUtil.FTP_IMAGE;
                                                    videoDir = FileUtil.FTP_THUMBNAIL_VIDEO;
                                                } else {
                                                    imageDir = FileUtil.FTP_THUMBNAIL_IMAGE;
                                                    videoDir = FileUtil.FTP_THUMBNAIL_VIDEO;
                                                }
                                                int doneCount = 0;
                                                int countPercent = 0;
                                                int countLastPercent = 0;
                                                List<FTPFile> images = ftpUtils.listFiles(imageDir);
                                                List<FTPFile> videos = ftpUtils.listFiles(videoDir);
                                                // A double, so the division below is not integer
                                                // division; e.g. 3 of 8 done gives 0.375 * 100 =
                                                // 37.5, cast to 37.
                                                double countTotal = (images.size() + videos.size());
                                                // download is given a bare file name, so the working
                                                // directory is set to the listed folder before each
                                                // loop.
                                                ftpUtils.changeWorkingDirectory(imageDir);
                                                for (FTPFile image : images) {
                                                    try {
                                                        String imageName;
                                                        if (is210w) {
                                                            // The local name is IMG plus a fixed slice of the
                                                            // remote name: characters 4 to 21 here and 10 to 27
                                                            // below, 18 characters either way.
                                                            imageName = "IMG" + image.getName().substring(4, 22);
                                                        } else {
                                                            imageName = "IMG" + image.getName().substring(10, 28);
                                                        }
                                                        File myimage = new File(FileUtil.FTP_DEVICE_THUMBNAIL + imageName);
                                                        ftpUtils.download(myimage, image.getName());
                                                        doneCount++;

                                                        countPercent = (int) ((doneCount / countTotal) * 100);

                                                        // The dialog is updated only when the whole percent
                                                        // changes; e.g. 1 of 300 files gives 0, the same as
                                                        // the last value, so nothing is sent.
                                                        if (countPercent != countLastPercent) {
                                                            try {
                                                                progressDialog.setProgress(countPercent);
                                                            } catch (Exception e) {
                                                            }
                                                        }

                                                        countLastPercent = countPercent;
                                                    } catch (Exception e) {

                                                    }

                                                }
                                                ftpUtils.changeWorkingDirectory(videoDir);
                                                for (FTPFile video : videos) {
                                                    try {
                                                        // Characters 4 to 22 of the remote name, 19 in all,
                                                        // between MOV and a .mp4 suffix.
                                                        String videoName = "MOV" + video.getName().substring(4, 23) + ".mp4";
                                                        File myvideo = new File(FileUtil.FTP_DEVICE_THUMBNAIL + videoName);
                                                        ftpUtils.download(myvideo, video.getName());

                                                        doneCount++;

                                                        countPercent = (int) ((doneCount / countTotal) * 100);

                                                        if(countPercent != countLastPercent) {
                                                            try {
                                                                progressDialog.setProgress(countPercent);
                                                            } catch (Exception e) {}
                                                        }

                                                        countLastPercent = countPercent;

                                                    } catch (Exception e) {

                                                    }

                                                }
                                                // Marks the transfer done so later device-tab
                                                // selections skip the download, then hands the tab
                                                // switch to the main thread.
                                                isTransfer = true;
                                                handler.sendEmptyMessage(SHOW_DEVICE_MEDIA);

                                            } else {
                                                // A failed connection leaves the tab unchanged and
                                                // only shows a message.
                                                showToast(R.string.text7_album_aty);
                                            }
                                            // Reached on both the success and the failure path, so
                                            // the dialog always closes.
                                            progressDialog.myDismiss();
                                        }
                                    });
                                    thread.start();
                                }
                            } else { //未连设备
                                showToast(R.string.text15_main_aty);
                            }
                        }
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean quick) {
                        // Denied permission shows a message and leaves the tab unchanged.
                        showToast(R.string.text16_main_aty);
                    }
                });
    }

    /**
     * Returns the header to its normal look; cancelChoose goes to the fragment that is current at
     * call time, and nothing happens before initFragment sets one.
     */
    private void setHeader() {
        if (null == currentFragment) {
            return ;
        }
        if (AlbumFragment.isChooseMode) {
            currentFragment.cancelChoose();
        }
        mhHeader.setRightImage(getDrawable(R.mipmap.more_album));
        mhHeader.setRightSecondVisibility(View.INVISIBLE);
        mhHeader.setRightThirdVisibility(View.INVISIBLE);
        mhHeader.setLeftTextVisibility(View.INVISIBLE);
    }

    /**
     * commit is asynchronous, but currentFragment changes at once, so header clicks go to the new
     * fragment straight away.
     */
    private void replaceFragment(AlbumFragment albumFragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fl_main_album_aty, albumFragment);
        transaction.commit();
        currentFragment = albumFragment;
    }


    /**
     * Moves the header into its choose-mode look on the main thread, whatever thread posted the
     * event; it changes neither isChooseMode nor the selection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlbumTopEvent(AlbumTopEventBus event) {
        mhHeader.setRightImage(getDrawable(R.mipmap.back_album));
        mhHeader.setRightSecondVisibility(View.VISIBLE);
        if (currentFragment == photoFragment) {
            mhHeader.setRightThirdVisibility(View.VISIBLE);
        } else {
            mhHeader.setRightThirdVisibility(View.INVISIBLE);
        }
        mhHeader.setLeftTextVisibility(View.VISIBLE);
    }

    /**
     * Target of every header and menu action; null until initFragment sets it.
     */
    public AlbumFragment currentFragment;

    /**
     * Back in choose mode only leaves choose mode and, unlike the right button, does not call
     * cancelAll; outside choose mode it finishes the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (AlbumFragment.isChooseMode) {
                currentFragment.cancelChoose();
                AlbumFragment.isChooseMode = false;
                mhHeader.setRightImage(getDrawable(R.mipmap.more_album));
                mhHeader.setRightSecondVisibility(View.INVISIBLE);
                mhHeader.setRightThirdVisibility(View.INVISIBLE);
                mhHeader.setLeftTextVisibility(View.INVISIBLE);
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * This layout must contain every id the binding class looks up and the container the fragments
     * are placed in.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_album;
    }

    /**
     * Maps page 0 to the phone tab and any other page to the device tab, so a page change runs the
     * same code as a tab click, including the permission request.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                selectPhone();
            } else {
                selectDevice();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    };
}
