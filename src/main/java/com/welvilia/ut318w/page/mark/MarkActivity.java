/*
 * Edits one note whose base name comes from the launching intent's "name" extra: free text, up to
 * two picked images and one press-and-hold voice recording. The text and the image paths each go
 * into a .txt file, and the recording into a .wav file, under FileUtil's directories. initView
 * reads the name, sets up the shared MediaPlayer and the RecordManager, then initInfo loads any
 * saved text, image paths and recording into the views. Holding the record button starts WAV
 * capture after a permission check, and releasing it stops capture; the result listener then
 * renames the file and prepares it for playback. The ifPlay, ifRecording and recordPath fields
 * gate the play/pause button and seek bar, and myFinish writes the text and image paths back
 * before closing.
 */
package com.welvilia.ut318w.page.mark;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.RequestCallback;
import com.welvilia.ut318w.R;
import com.welvilia.ut318w.base.BaseActivity;
import com.welvilia.ut318w.util.MyUtils;
import com.welvilia.ut318w.util.file.FileUtil;
import com.welvilia.ut318w.view.wave.WaveLineView;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordSoundSizeListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MarkActivity extends BaseActivity {
    @BindView(R.id.et_input_mark_aty)
    EditText etInput;
    @BindView(R.id.iv_add_image_mark_aty)
    ImageView ivAddImage;
    @BindView(R.id.rl_image_first_mark_aty)
    RelativeLayout rlImageFirst;
    @BindView(R.id.iv_image_first_mark_aty)
    ImageView ivImageFirst;
    @BindView(R.id.rl_image_second_mark_aty)
    RelativeLayout rlImageSecond;
    @BindView(R.id.iv_image_second_mark_aty)
    ImageView ivImageSecond;
    @BindView(R.id.tv_record_text_mark_aty)
    TextView tvRecordText;
    @BindView(R.id.wlv_wave_mark_aty)
    WaveLineView wlvWave;
    @BindView(R.id.iv_record_mark_aty)
    ImageView ivRecord;
    @BindView(R.id.tv_media_time_mark_aty)
    TextView tvMediaTime;
    @BindView(R.id.sb_progress_mark_aty)
    SeekBar sbProgress;
    @BindView(R.id.iv_media_operate_mark_aty)
    ImageView ivMediaOperate;
    @BindView(R.id.ct_playing_time_mark_aty)
    Chronometer ctPlayingTime;
    @BindView(R.id.tv_record_time_mark_aty)
    Chronometer tvRecordTime;

    /**
     * Base name shared by the note's three files; it is read once in initView from the "name"
     * extra and never changed.
     */
    private String fileName;

    /**
     * One player is reused across recordings. It is reset to idle before each new recording or
     * delete so setDataSource can be called again, and it is released in onDestroy.
     */
    private MediaPlayer player;
    /**
     * True while playback runs; it decides whether the play/pause button pauses or starts. It is
     * cleared when playback reaches the end, when a new recording starts, or when the recording is
     * deleted.
     */
    private boolean ifPlay = false;
    private RecordManager recordManager;
    /**
     * True from the delayed recordManager.start() until the delayed stop; while it is set, the
     * play/pause button does nothing.
     */
    private boolean ifRecording = false;
    // Whether the record button is still held; a permission dialog ends the touch.
    private boolean ifRecordHeld = false;
    /**
     * Absolute path of the loaded recording, or empty when none is loaded; an empty value keeps
     * the play/pause button inert.
     */
    public String recordPath = "";

    /**
     * Picked image paths in display order; setChooseImage shows only sizes 0, 1 and 2, and
     * myFinish saves paths only for sizes 1 and 2.
     */
    private List<String> chooseImage = new ArrayList<>();
    /**
     * Request code passed to the image selector and matched again in onActivityResult.
     */
    private final int REQUEST_PIC_CODE = 101;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release frees the player's native resources, so the player must not be used after this.
        if (player != null) {
            player.stop();
            player.release();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        myFinish();
    }

    /**
     * Both files are rewritten from scratch. Write errors are only logged, so finish() still runs
     * if saving fails.
     */
    private void myFinish() {
        //存储内容
        FileUtil.createDir(FileUtil.MYSAVE_FILE_PATH_TEXT);
        String path = FileUtil.MYSAVE_FILE_PATH_TEXT + fileName + ".txt";
        File file = new File(path);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Written as UTF-8; readStringFromInputStream decodes it with the platform default
            // charset, which on Android is UTF-8.
            fos.write(etInput.getText().toString().getBytes("UTF-8"));//得到字节
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        //存储图片
        FileUtil.createDir(FileUtil.MYSAVE_FILE_PATH_PIC);
        path = FileUtil.MYSAVE_FILE_PATH_PIC + fileName + ".txt";
        File fileInfo = new File(path);

        FileOutputStream fosInfo = null;
        try {
            fosInfo = new FileOutputStream(fileInfo);
            String save = "";
            // Two paths are joined with the "--//--" separator that initInfo splits on, e.g.
            // ["/a.jpg","/b.jpg"] becomes "/a.jpg--//--/b.jpg"; with no images an empty string is
            // written.
            if (chooseImage.size() == 1) {
                save = chooseImage.get(0);
            } else if (chooseImage.size() == 2) {
                save = chooseImage.get(0) + "--//--" + chooseImage.get(1);
            }
            fosInfo.write(save.getBytes("UTF-8"));//得到字节
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fosInfo != null) {
                try {
                    fosInfo.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        finish();
    }

    @Override
    public void initView() {
        // getExtras() returns null when the intent carries no extras, so this screen must be
        // started with a "name" extra.
        fileName = getIntent().getExtras().getString("name");
        // initMediaPlayer must run first because initRecord's listeners and initInfo both use the
        // player it creates.
        initMediaPlayer();
        initRecord();
        initInfo();
    }

    private void initMediaPlayer() {
        // A new player starts in the idle state, so initInfo can set a data source on it directly.
        player = new MediaPlayer();
        sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek bar's range is the duration in milliseconds, so its progress is a
                // position in milliseconds. Seeking happens only when the drag ends, not while
                // dragging.
                player.seekTo(seekBar.getProgress());
                tvMediaTime.setText(MyUtils.getDateToString(player.getCurrentPosition(), "mm:ss") + "/" + MyUtils.getDateToString(player.getDuration(), "mm:ss"));
            }
        });
        sbProgress.setEnabled(false);

        // The chronometer acts as a once-a-second tick during playback. Each tick refreshes the
        // label and seek bar from the player's position; once the position reaches the duration,
        // it stops ticking and shows the play icon again.
        ctPlayingTime.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                tvMediaTime.setText(MyUtils.getDateToString(player.getCurrentPosition(), "mm:ss") + "/" + MyUtils.getDateToString(player.getDuration(), "mm:ss"));
                sbProgress.setProgress(player.getCurrentPosition());
                if (player.getCurrentPosition() >= player.getDuration()) {
                    ctPlayingTime.stop();
                    ifPlay = false;
                    ivMediaOperate.setImageDrawable(getDrawable(R.mipmap.media_play));
                }
            }
        });
    }

    private void initRecord() {
        recordManager = RecordManager.getInstance();
        FileUtil.createDir(FileUtil.MYSAVE_FILE_PATH_RECORD);
        recordManager.changeRecordDir(FileUtil.MYSAVE_FILE_PATH_RECORD);
        // Records 16000 Hz, 16-bit PCM WAV into the record directory, which is created first.
        recordManager.changeFormat(RecordConfig.RecordFormat.WAV);
        recordManager.changeRecordConfig(recordManager.getRecordConfig().setSampleRate(16000));
        recordManager.changeRecordConfig(recordManager.getRecordConfig().setEncodingConfig(AudioFormat.ENCODING_PCM_16BIT));

        recordManager.setRecordSoundSizeListener(new RecordSoundSizeListener() {
            @Override
            public void onSoundSize(int soundSize) {
                // The live volume drives the wave animation shown while the button is held.
                wlvWave.setVolume(soundSize);
            }
        });

        recordManager.setRecordResultListener(new RecordResultListener() {
            @Override
            public void onResult(File result) {
                // The result is moved to fileName.wav, whatever name the library chose, so
                // initInfo and the delete button find it under the note's name.
                File newRecord = new File(FileUtil.MYSAVE_FILE_PATH_RECORD + fileName + ".wav");
                result.renameTo(newRecord);
                try {
                    recordPath = newRecord.getAbsolutePath();
                    // setDataSource needs the player to be idle; the reset done before each
                    // recording is what allows this for a second recording.
                    player.setDataSource(recordPath);
                    player.prepare();
                    // The maximum is set to the duration in ms, matching the positions the tick
                    // listener writes.
                    sbProgress.setMax(player.getDuration());
                    tvMediaTime.setText("00:00/" + MyUtils.getDateToString(player.getDuration(), "mm:ss"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        ivRecord.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Permissions are requested on every press; recording starts only from the
                        // callback, only if all three are granted and the button is still held.
                        ifRecordHeld = true;
                        PermissionX.init(MarkActivity.this)
                                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                                .request(new RequestCallback() {
                                    @SuppressLint("SetTextI18n")
                                    @Override
                                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                                        if (allGranted && ifRecordHeld) {
                                            tvRecordText.setVisibility(View.GONE);
                                            wlvWave.setVisibility(View.VISIBLE);
                                            // The views switch at once, while the player reset and
                                            // recordManager.start() run 100 ms later on the wave
                                            // view's message queue. ACTION_UP posts its stop the
                                            // same way, so start and stop run in the order they
                                            // were posted.
                                            wlvWave.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ctPlayingTime.stop();
                                                    // Returns the player to idle and drops the previous
                                                    // recording, so onResult can load the new file.
                                                    player.reset();
                                                    sbProgress.setProgress(0);
                                                    ivMediaOperate.setImageDrawable(getDrawable(R.mipmap.media_play));
                                                    tvMediaTime.setText("00:00/00:00");
                                                    ifPlay = false;

                                                    wlvWave.startAnim();
                                                    wlvWave.setVolume(5);

                                                    recordManager.start();
                                                    ifRecording = true;
                                                    // Seeking stays off while recording, and the stop
                                                    // runnable turns it back on.
                                                    sbProgress.setEnabled(false);
                                                }
                                            }, 100);
                                            tvRecordTime.setVisibility(View.VISIBLE);
                                            // The recording clock restarts from zero on each
                                            // press.
                                            tvRecordTime.setBase(SystemClock.elapsedRealtime());
                                            // The value is elapsed milliseconds divided by 60000,
                                            // taken right after setBase, so it is 0. The format
                                            // then becomes "00:%s", and 1 minute 5 seconds shows
                                            // as "00:01:05".
                                            int hour = (int) ((SystemClock.elapsedRealtime() - tvRecordTime.getBase()) / 1000 / 60);
                                            tvRecordTime.setFormat("0" + hour + ":%s");
                                            tvRecordTime.start();
                                        }
                                    }
                                });
                        break;
                    // Lifting the finger, leaving the view, or a cancelled gesture all end the
                    // recording.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_OUTSIDE:
                    case MotionEvent.ACTION_CANCEL:
                        ifRecordHeld = false;
                        tvRecordText.setVisibility(View.VISIBLE);
                        wlvWave.setVisibility(View.GONE);
                        // The stop is posted even when no recording started, e.g. when permission
                        // was denied or the callback has not yet arrived.
                        wlvWave.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                wlvWave.stopAnim();
                                recordManager.stop();
                                ifRecording = false;
                                sbProgress.setEnabled(true);
                            }
                        }, 100);
                        tvRecordTime.stop();
                        tvRecordTime.setVisibility(View.GONE);
                        break;
                }
                // Returning false lets the view's own touch handling run; the view has a click
                // listener bound, so it takes the gesture and ACTION_UP still reaches this
                // listener.
                return false;
            }
        });
    }

    /**
     * Loads saved state in three independent steps; a missing or unreadable file just leaves that
     * part empty.
     */
    private void initInfo() {
        //读取内容
        File file = new File(FileUtil.MYSAVE_FILE_PATH_TEXT + fileName + ".txt");
        if (file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                etInput.setText(readStringFromInputStream(fis));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        //读取图片
        File fileInfo = new File(FileUtil.MYSAVE_FILE_PATH_PIC + fileName + ".txt");
        if (fileInfo.exists()) {
            FileInputStream fisInfo = null;
            try {
                fisInfo = new FileInputStream(fileInfo);
                String images = readStringFromInputStream(fisInfo);
                // An empty file reads as "", which splits into one empty string; the isEmpty check
                // drops it, so the note then has no images.
                for (String image : images.split("--//--")) {
                    if (!MyUtils.isEmpty(image)) {
                        chooseImage.add(image);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fisInfo != null) {
                    try {
                        fisInfo.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Called even when there are no images, so that both slots are hidden.
        setChooseImage();

        //读取录音
        File fileRecord = new File(FileUtil.MYSAVE_FILE_PATH_RECORD + fileName + ".wav");
        if (fileRecord.exists()) {
            try {
                recordPath = fileRecord.getAbsolutePath();
                player.setDataSource(recordPath);
                player.prepare();
                sbProgress.setMax(player.getDuration());
                tvMediaTime.setText("00:00/" + MyUtils.getDateToString(player.getDuration(), "mm:ss"));
                // The seek bar is enabled only when a recording loads; otherwise it stays disabled
                // from initMediaPlayer.
                sbProgress.setEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //从文件中读取文件内容并以字符串的形式返回
    private String readStringFromInputStream(FileInputStream inputStream) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        //一次最大读1024字节
        byte[] buffer = new byte[1024];
        //hasRead表示每次实际读的字节数
        int hasRead = 0;
        try {
            //如果hasRead=-1，则表示读到了末尾
            while ((hasRead = inputStream.read(buffer)) != -1) {
                stream.write(buffer, 0, hasRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return stream.toString();
    }

    /**
     * Shows one slot per picked image: 0 hides both, 1 shows the first, and 2 shows both.
     * INVISIBLE keeps the slots' layout space, and any other size leaves the views unchanged.
     */
    private void setChooseImage() {
        RequestOptions requestOptions = new RequestOptions();
        // If an image fails to load, the album_left placeholder is shown.
        requestOptions.error(R.mipmap.album_left);
        if (chooseImage.size() == 0) {
            rlImageFirst.setVisibility(View.INVISIBLE);
            rlImageSecond.setVisibility(View.INVISIBLE);
        } else if (chooseImage.size() == 1){
            rlImageFirst.setVisibility(View.VISIBLE);
            rlImageSecond.setVisibility(View.INVISIBLE);

            // Stored file paths are turned into content URIs through MyUtils before Glide loads
            // them.
            Glide.with(this).load(MyUtils.getImageContentUri(this, chooseImage.get(0))).apply(requestOptions).into(ivImageFirst);
        } else if (chooseImage.size() == 2) {
            rlImageFirst.setVisibility(View.VISIBLE);
            rlImageSecond.setVisibility(View.VISIBLE);

            Glide.with(this).load(MyUtils.getImageContentUri(this, chooseImage.get(0))).apply(requestOptions).into(ivImageFirst);
            Glide.with(this).load(MyUtils.getImageContentUri(this, chooseImage.get(1))).apply(requestOptions).into(ivImageSecond);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PIC_CODE) {
            // A cancelled pick returns no data, and the current images stay.
            if (data == null) {
                return;
            }
            ArrayList<String> paths = data.getStringArrayListExtra(ImageSelector.SELECT_RESULT);
            if (paths != null && paths.size() > 0) {
                // The returned list replaces the old one rather than being appended, and later
                // deletes change this list.
                chooseImage = paths;
                setChooseImage();
            }
        }
    }

    @OnClick({R.id.iv_record_mark_aty, R.id.iv_return_mark_aty, R.id.iv_add_image_mark_aty, R.id.iv_delete_first_mark_aty, R.id.iv_delete_second_mark_aty,
            R.id.iv_media_operate_mark_aty, R.id.iv_delete_record_mark_aty})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_return_mark_aty:
                myFinish();
                break;
            case R.id.iv_add_image_mark_aty:
                // The selector allows up to two images, matching the two slots.
                ImageSelector.builder()
                        .setMaxSelectCount(2)
                        .canPreview(true)
                        .start(MarkActivity.this, REQUEST_PIC_CODE);
                break;
            case R.id.iv_delete_first_mark_aty:
                if (chooseImage.size() >= 1) {
                    // Removing index 0 shifts the second image down, so it then shows in the first
                    // slot.
                    chooseImage.remove(0);
                    setChooseImage();
                }
                break;
            case R.id.iv_delete_second_mark_aty:
                if (chooseImage.size() >= 2) {
                    chooseImage.remove(1);
                    setChooseImage();
                }
                break;
            case R.id.iv_delete_record_mark_aty:
                // Only the file on disk is checked; player and view state are reset only when the
                // delete succeeds.
                File file = new File(FileUtil.MYSAVE_FILE_PATH_RECORD + fileName + ".wav");
                if (file.exists()) {
                    if (file.delete()) {
                        recordPath = "";
                        ctPlayingTime.stop();
                        // Reset leaves the player idle with no data source, and the empty
                        // recordPath disables play.
                        player.reset();
                        sbProgress.setProgress(0);
                        ivMediaOperate.setImageDrawable(getDrawable(R.mipmap.media_play));
                        tvMediaTime.setText("00:00/00:00");
                        ifPlay = false;
                        sbProgress.setEnabled(false);
                        ifRecording = false;
                    }
                }
                break;
            case R.id.iv_media_operate_mark_aty:
                // Play/pause works only when not recording and a recording is loaded.
                if (!ifRecording && !MyUtils.isEmpty(recordPath)) {
                    if (ifPlay) {
                        player.pause();
                        ctPlayingTime.stop();
                        ivMediaOperate.setImageDrawable(getDrawable(R.mipmap.media_play));
                    } else {
                        // Resumes after a pause; from the completed state it plays from the
                        // beginning.
                        player.start();
                        ctPlayingTime.start();
                        ivMediaOperate.setImageDrawable(getDrawable(R.mipmap.media_stop));
                    }
                    ifPlay = !ifPlay;
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        // The layout that holds the @BindView and @OnClick ids used above.
        return R.layout.activity_mark;
    }
}
