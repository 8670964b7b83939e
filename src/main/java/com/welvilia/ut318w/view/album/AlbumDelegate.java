package com.welvilia.ut318w.view.album;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

// Smallest compiling form; the phone-album issue gives it its behaviour.
class AlbumDelegate extends AdapterDelegate<List<AlbumBean>> {
    @Override
    protected boolean isForViewType(@NonNull List<AlbumBean> items, int position) {
        return true;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new RecyclerView.ViewHolder(new android.view.View(parent.getContext())) {
        };
    }

    @Override
    protected void onBindViewHolder(@NonNull List<AlbumBean> items, int position,
            @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
    }
}
