/*
 * Callbacks for an album item being clicked, long-clicked or deleted.
 */
package com.welvilia.ut318w.view.album;

import android.view.View;

interface AdapterListener<T> {
    void onItemClick(T item, View v);

    void onItemLongClick(T item, View v);

    void onAlbumDelete(T item);
}
