/*
 * List adapter for album entries; every item is drawn by the single AlbumDelegate registered in
 * the constructor.
 */
package com.welvilia.ut318w.view.album;

import com.ibbhub.adapterdelegate.IbbListDelegateAdapter;

import java.util.List;

class AlbumAdapter extends IbbListDelegateAdapter<List<AlbumBean>> {

    public AlbumAdapter(List<AlbumBean> items) {
        delegatesManager.addDelegate(new AlbumDelegate());
        setItems(items);
    }

}
