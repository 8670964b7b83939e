/*
 * Lists the files in the subclass's folders into two lists that share bean objects: files, sorted
 * newest first, and items, which is files with a heading bean placed before each new day. A check
 * set through one list therefore shows in the other; items feeds the adapter and the span lookup,
 * while files feeds counting, deleting, sharing and preview. Choose mode lives in a static flag
 * that AlbumDelegate reads, changed by enterChoose and cancelChoose, with onChooseModeChange
 * telling the subclass.
 */
package com.welvilia.ut318w.view.album;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilia.ut318w.R;
import com.welvilia.ut318w.event.AlbumTopEventBus;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * A grid of the files of buildAlbumSrc's folders that obtainFile accepts, newest day first, each
 * day under its heading row. order 1 dates a file by parseDate (files made on the phone), any other
 * value by parseDateByName (the camera's thumbnails, dated by their names). In choose mode a tap
 * checks a file, and the header of the hosting activity (R.id.mh_header_album_aty) counts them.
 */
public abstract class AlbumFragment extends Fragment implements AdapterListener<AlbumBean> {
    private static final int SPAN_COUNT = 4;

    /**
     * Being static, this flag is shared by every AlbumFragment and read by every AlbumDelegate
     * holder; onCreateView resets it.
     */
    public static boolean isChooseMode;
    /**
     * loadFiles reads this during onCreateView, so a subclass must set it before then.
     */
    protected int order;

    /** What the grid shows: day headings and files. */
    private final List<AlbumBean> items = new ArrayList<>();
    /** The files alone, in grid order; start2Preview gets this list. */
    private final ArrayList<AlbumBean> files = new ArrayList<>();
    private AlbumAdapter adapter;

    public abstract List<File> buildAlbumSrc();

    public abstract Boolean obtainFile(File file);

    public abstract String fileProviderName();

    public abstract void loadOverrideImage(String path, ImageView iv);

    public abstract void loadImage(String path, ImageView iv);

    /**
     * Receives the files list, which has no headings, and the index within that list.
     */
    public abstract void start2Preview(ArrayList<AlbumBean> data, int pos);

    public abstract ITaDecoration buildDecoration();

    public abstract void onChooseModeChange(boolean chooseMode);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album, container, false);
        RecyclerView rv = view.findViewById(R.id.rv_album_frt);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), SPAN_COUNT);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Headings span all four columns, so each day starts on a row of its own.
                return items.get(position).isHeading() ? SPAN_COUNT : 1;
            }
        });
        rv.setLayoutManager(layoutManager);
        adapter = new AlbumAdapter(items);
        rv.setAdapter(adapter);
        // A new grid starts outside choose mode, as the activity's header does.
        isChooseMode = false;
        // The adapter must exist before loadFiles, because loadFiles ends by notifying it.
        loadFiles();
        return view;
    }

    private void loadFiles() {
        files.clear();
        for (File dir : buildAlbumSrc()) {
            // listFiles returns null for a missing or unreadable folder, and such a folder is
            // skipped.
            File[] list = dir.listFiles();
            if (list == null) {
                continue;
            }
            for (File file : list) {
                if (obtainFile(file)) {
                    Date date = order == 1 ? FileUtils.parseDate(file) : FileUtils.parseDateByName(file);
                    // When the date parser returns null, the file's lastModified time is used
                    // instead.
                    files.add(new AlbumBean(file.getAbsolutePath(), date != null ? date.getTime() : file.lastModified()));
                }
            }
        }
        // Comparing b before a sorts newest first, and Long.compare avoids overflow from
        // subtracting times.
        Collections.sort(files, (a, b) -> Long.compare(b.date, a.date));
        items.clear();
        String day = null;
        for (AlbumBean bean : files) {
            // Files share a heading when convertToString gives them the same text; since the list
            // is sorted, the heading takes the time of the day's newest file.
            String beanDay = DateUtils.convertToString(bean.date);
            if (!beanDay.equals(day)) {
                day = beanDay;
                items.add(new AlbumBean(null, bean.date));
            }
            items.add(bean);
        }
        // Reloading creates new beans, so every check is lost after a reload.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AlbumBean item, View v) {
        if (isChooseMode) {
            item.isChecked = !item.isChecked;
            // indexOf searches items, which includes headings, so this adapter position differs
            // from the bean's index in files.
            adapter.notifyItemChanged(items.indexOf(item));
            showCheckedCount();
        } else {
            // Preview gets the headerless files list, so the index is taken from that list.
            start2Preview(files, files.indexOf(item));
        }
    }

    @Override
    public void onItemLongClick(AlbumBean item, View v) {
        if (!isChooseMode) {
            // A long press outside choose mode enters it and posts AlbumTopEventBus; the
            // onItemClick call below then checks the pressed file in the same gesture.
            enterChoose();
            EventBus.getDefault().post(new AlbumTopEventBus());
        }
        onItemClick(item, v);
    }

    @Override
    public void onAlbumDelete(AlbumBean item) {
        // FileUtils.deleteAll is given the path, and the bean stays in the lists until loadFiles
        // rebuilds them.
        FileUtils.deleteAll(item.path);
    }

    private void setAllChecked(boolean checked) {
        for (AlbumBean bean : files) {
            bean.isChecked = checked;
        }
        // This refreshes every row, since every visible check box may change.
        adapter.notifyDataSetChanged();
    }

    private void showCheckedCount() {
        int count = 0;
        for (AlbumBean bean : files) {
            if (bean.isChecked) {
                count++;
            }
        }
        // The count is written into the hosting activity's header, formatted through
        // album_checked; three checked files, for example, fill its placeholder with 3.
        MyHeader2 header = getActivity().findViewById(R.id.mh_header_album_aty);
        header.setLeftText(getString(R.string.album_checked, count));
    }

    public void cancelChoose() {
        isChooseMode = false;
        // Clearing every check means a later enterChoose starts with nothing selected.
        setAllChecked(false);
        onChooseModeChange(false);
    }

    public void cancelAll() {
        // This unchecks everything but stays in choose mode, unlike cancelChoose.
        setAllChecked(false);
        showCheckedCount();
    }

    public void enterChoose() {
        isChooseMode = true;
        // Rebinding every row shows the check boxes, because bind reads the static flag.
        adapter.notifyDataSetChanged();
        onChooseModeChange(true);
    }

    public void chooseAll() {
        setAllChecked(true);
        showCheckedCount();
    }

    /**
     * Asks first; then deletes each checked file with its side files and lists the folders again.
     */
    public void showConfirmDelete() {
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.album_delete_confirm)
                .setNegativeButton(R.string.text12_main_aty, null)
                .setPositiveButton(R.string.text13_main_aty, (dialog, which) -> {
                    // Deleting while iterating files is possible because loadFiles, which replaces
                    // the list's contents, runs only after the loop.
                    for (AlbumBean bean : files) {
                        if (bean.isChecked) {
                            onAlbumDelete(bean);
                        }
                    }
                    // The reload drops the deleted files and every check, so the count shown next
                    // is 0.
                    loadFiles();
                    showCheckedCount();
                })
                .show();
    }

    /**
     * Shares the checked files as content URIs of the FileProvider that fileProviderName names.
     */
    public void processShare() {
        ArrayList<Uri> uris = new ArrayList<>();
        for (AlbumBean bean : files) {
            if (bean.isChecked) {
                // getUriForFile needs a FileProvider authority whose configured paths cover the
                // file; a file outside them throws IllegalArgumentException.
                uris.add(FileProvider.getUriForFile(getContext(), fileProviderName(), new File(bean.path)));
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        // The selection may mix photos and videos, hence the wildcard type.
        intent.setType("*/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // This grants the chosen app read access to the content URIs in EXTRA_STREAM.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, null));
    }
}
