/*
 * Reads the bean list and start index from its arguments, builds a page view for each file on
 * demand, and keeps the title in step with the current page. The ViewPager creates and removes
 * page views as it moves, so only the current page and its neighbours exist at any time;
 * onPageChanged walks those children to pause any video.
 */
package com.welvilia.ut318w.view.album;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.welvilia.ut318w.R;
import com.welvilia.ut318w.page.mark.MarkActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Pages through the "data" argument from "pos": photos through Glide, videos in a VideoView with
 * play controls. The top bar shows the current file's name; its note button opens MarkActivity for
 * that name.
 */
public class AlbumPreviewFragment extends Fragment {
    protected ViewPager viewPager;
    protected ArrayList<AlbumBean> data;
    private TextView tvName;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_album_preview, container, false);
        // The list arrives parcelled, so these beans carry only path and date.
        data = getArguments().getParcelableArrayList("data");
        tvName = root.findViewById(R.id.tv_name_preview);
        viewPager = root.findViewById(R.id.vp_preview);
        viewPager.setAdapter(new PreviewAdapter());
        int pos = getArguments().getInt("pos");
        // The jump happens without smooth scrolling and before the listener is added, so it fires
        // no onPageSelected; that is why onPageChanged is called by hand below.
        viewPager.setCurrentItem(pos, false);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPageChanged(position);
            }
        });
        onPageChanged(pos);
        root.findViewById(R.id.iv_back_preview).setOnClickListener(v -> requireActivity().onBackPressed());
        root.findViewById(R.id.tv_note_preview).setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), MarkActivity.class);
            // The name is read from the pager at press time, so it follows any swipes made since.
            intent.putExtra("name", fileName(viewPager.getCurrentItem()));
            startActivity(intent);
        });
        return root;
    }

    /** Shows the page's file name and pauses the videos kept beside it. */
    public void onPageChanged(int position) {
        tvName.setText(fileName(position));
        // This pauses every kept child, the newly selected page included, so no video keeps
        // playing after a swipe.
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View page = viewPager.getChildAt(i);
            // Only video pages are FrameLayouts, which is how they are told apart from photo
            // pages.
            if (page instanceof FrameLayout) {
                ((VideoView) ((FrameLayout) page).getChildAt(0)).pause();
            }
        }
    }

    private String fileName(int position) {
        // Only the last part of the path is shown and sent; for example, dir/a.mp4 gives a.mp4.
        return new File(data.get(position).getPath()).getName();
    }

    /** A photo page is an ImageView; a video page is a FrameLayout centring a VideoView. */
    private class PreviewAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as its key, so identity is the match.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            String path = data.get(position).getPath();
            View page;
            // Any path that isImageFile rejects is treated as a video.
            if (FileUtils.isImageFile(path)) {
                ImageView image = new ImageView(container.getContext());
                Glide.with(AlbumPreviewFragment.this).load(path).into(image);
                page = image;
            } else {
                FrameLayout frame = new FrameLayout(container.getContext());
                VideoView video = new VideoView(container.getContext());
                video.setVideoPath(path);
                video.setMediaController(new MediaController(container.getContext()));
                // Shows the first frame instead of a black page until play is pressed.
                video.setOnPreparedListener(mp -> video.seekTo(1));
                frame.addView(video, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
                page = frame;
            }
            // The page must be added to the container here, because the pager only keeps the key
            // that is returned.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removing the view drops its VideoView too; the pager builds a fresh one, prepared
            // from the start, when the page comes back.
            container.removeView((View) object);
        }
    }
}
