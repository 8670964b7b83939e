/*
 * Hosts a `MyPreviewFragment` that pages through a list of album items. `start` packs the list,
 * the start index, `firstFrt` and `is_transfer` into the Intent. `initView` copies these into the
 * fragment's arguments and places the fragment in `flContainer`. `firstFrt` and `isTransfer` are
 * kept in fields so that `onBackPressed` can hand them back with `AlbumActivity`.
 */
package com.welvilia.ut318w.page.preview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.welvilia.ut318w.R;
import com.welvilia.ut318w.base.BaseActivity;
import com.welvilia.ut318w.page.album.AlbumActivity;
import com.welvilia.ut318w.view.album.AlbumBean;

import java.util.ArrayList;

/**
 * Description:重写预览图片Activity,可以获取到照片需要显示的位置
 */
public class MyPreviewActivity extends BaseActivity {
    /**
     * Starts at 1, the same default `initView` uses when the Intent lacks the extra.
     */
    public int firstFrt = 1;
    public boolean isTransfer = false;



    /**
     * The extra keys written here must match those read in `initView`.
     */
    public static void start(Context context, ArrayList<AlbumBean> list, int currentIndex, int firstFrt, boolean isTransfer) {
        Intent intent = new Intent(context, MyPreviewActivity.class);
        intent.putParcelableArrayListExtra("data", list);
        intent.putExtra("pos", currentIndex);
        intent.putExtra("firstFrt", firstFrt);
        intent.putExtra("is_transfer", isTransfer);
        context.startActivity(intent);
    }

    @Override
    public void initView() {

        // Reuses a fragment already registered under the "preview" tag, for example after
        // recreation; the replace below uses the same tag so this lookup keeps finding it.
        MyPreviewFragment previewFragment = (MyPreviewFragment) getSupportFragmentManager().findFragmentByTag("preview");
        if(previewFragment == null) {
            previewFragment = new MyPreviewFragment();
        }
        ArrayList<AlbumBean> array = getIntent().getParcelableArrayListExtra("data");
        Bundle data = new Bundle();
        data.putParcelableArrayList("data", array);
        // A missing extra falls back to 0 for "pos", 1 for "firstFrt" and false for "is_transfer".
        data.putInt("pos", getIntent().getIntExtra("pos", 0));
        firstFrt = getIntent().getIntExtra("firstFrt",1);
        isTransfer = getIntent().getBooleanExtra("is_transfer",false);
        data.putInt("firstFrt",firstFrt);
        data.putBoolean("is_transfer",isTransfer);
        previewFragment.setArguments(data);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.flContainer, previewFragment, "preview");
        // The commit is asynchronous, so the fragment attaches after `initView` returns.
        ft.commit();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_my_preview_260;
    }

    @Override
    public void onBackPressed() {
        Bundle data = new Bundle();
        data.putInt("firstFrt",firstFrt);
        data.putBoolean("is_transfer",isTransfer);
        toActivity(AlbumActivity.class,data);
        super.onBackPressed();
    }
}
