/*
 * Binds every row of the album grid, headings and files alike, and sends presses back to the
 * fragment. The holder looks up its fragment once, from the parent view, and remembers the last
 * bound bean so its listeners act on whichever row it currently shows.
 */
package com.welvilia.ut318w.view.album;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.welvilia.ut318w.R;

import java.util.List;

/**
 * Draws every grid row: a day heading, or a file drawn through the fragment's loadOverrideImage,
 * with a play mark on videos and a check box in choose mode. Taps and long presses on files go to
 * the AlbumFragment that holds the grid, found from the RecyclerView.
 */
class AlbumDelegate extends AdapterDelegate<List<AlbumBean>> {
    @Override
    protected boolean isForViewType(@NonNull List<AlbumBean> items, int position) {
        // One delegate handles every position; bind decides between heading and file.
        return true;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album, parent, false);
        // findFragment walks up from the RecyclerView to the fragment that owns it, and type
        // inference casts the result to AlbumFragment for Holder.
        return new Holder(view, FragmentManager.findFragment(parent));
    }

    @Override
    protected void onBindViewHolder(@NonNull List<AlbumBean> items, int position,
            @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((Holder) holder).bind(items.get(position));
    }

    static class Holder extends RecyclerView.ViewHolder {
        private final AlbumFragment fragment;
        private final TextView tvDate;
        private final ImageView ivImage;
        private final ImageView ivVideo;
        private final CheckBox cbCheck;
        private AlbumBean bean;

        Holder(View view, AlbumFragment fragment) {
            super(view);
            this.fragment = fragment;
            tvDate = view.findViewById(R.id.tv_date_item_album);
            ivImage = view.findViewById(R.id.iv_item_album);
            ivVideo = view.findViewById(R.id.iv_video_item_album);
            cbCheck = view.findViewById(R.id.cb_item_album);
            // The listeners read the bean field when pressed, not when built, so a recycled holder
            // reports the row it shows now.
            AdapterListener<AlbumBean> listener = fragment;
            view.setOnClickListener(v -> {
                if (!bean.isHeading()) {
                    listener.onItemClick(bean, v);
                }
            });
            view.setOnLongClickListener(v -> {
                if (!bean.isHeading()) {
                    listener.onItemLongClick(bean, v);
                }
                // Long presses return true even on headings, so they never fall through to a
                // click.
                return true;
            });
        }

        void bind(AlbumBean bean) {
            this.bean = bean;
            boolean heading = bean.isHeading();
            tvDate.setVisibility(heading ? View.VISIBLE : View.GONE);
            ivImage.setVisibility(heading ? View.GONE : View.VISIBLE);
            ivVideo.setVisibility(!heading && bean.isVideo() ? View.VISIBLE : View.GONE);
            // isChooseMode is a static of AlbumFragment; shown rows pick up a mode change only
            // because the fragment then calls notifyDataSetChanged.
            cbCheck.setVisibility(!heading && AlbumFragment.isChooseMode ? View.VISIBLE : View.GONE);
            if (heading) {
                // A heading holds its day's newest file time, but only the day string is shown.
                tvDate.setText(DateUtils.convertToString(bean.date));
            } else {
                cbCheck.setChecked(bean.isChecked);
                fragment.loadOverrideImage(bean.path, ivImage);
            }
        }
    }
}
