/*
 * Full-screen photo browser. initView reads a serialized list of PhotoItem objects and a start
 * index from the launching Intent, and drops a trailing placeholder whose path is empty. initData
 * attaches a FragmentStatePagerAdapter to the ViewPager and hands the pager and start index to a
 * CirclePageIndicator. Each page is a GuideFragment built from the whole list plus its own index,
 * and it loads that item's local file through Picasso. Tapping a page's background closes the
 * activity. initView must run before initData, because the adapter's page count comes from the
 * images field.
 */
package com.app.property.modules.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.property.BaseActivity;
import com.app.property.R;
import com.app.property.modules.home.bean.PhotoItem;
import com.app.property.toolbox.system.DeviceAttribute;
import com.app.property.widgets.ActionBarManager;
import com.app.property.widgets.PhotoView;
import com.app.property.widgets.indicator.CirclePageIndicator;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片查看页面
 */
public class PhotoViewerActivity extends BaseActivity {

    private ViewPager viewPager;
    private GuideAdapter adapter;
    private CirclePageIndicator indicator;
    /**
     * Start page index, taken from the "position" extra and 0 when that extra is absent.
     */
    private int position = 0;
    private TextView text_content;
    private ArrayList<PhotoItem> images;

    @Override
    public void initView() {
        setContentView(R.layout.circle_picture_viewer_layout);
        viewPager = bindId(R.id.viewPager);
        indicator = bindId(R.id.indicator);
        text_content = bindId(R.id.text_content);
        text_content.setVisibility(View.GONE);
        ActionBarManager.init(this, "照片浏览", true, null, null);
        // The "images" extra is cast to ArrayList<PhotoItem>, so the caller must put an ArrayList
        // of PhotoItem under that key.
        images = (ArrayList<PhotoItem>) getIntent().getSerializableExtra("images");
        position = getIntent().getIntExtra("position", 0);
        // 最后一项为空路径的占位项时去掉
        if (TextUtils.isEmpty(images.get(images.size() - 1).getPath())) {
            images.remove(images.size() - 1);
        }
    }

    @Override
    public void initData() {
        adapter = new GuideAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        // The start index refers to the trimmed list: with four items whose last path is empty,
        // three pages remain and the valid indexes are 0 to 2.
        indicator.setCurrentItem(position);
    }

    @Override
    public void initListener() {
    }

    /**
     * Creates one GuideFragment per photo; the state adapter may destroy off-screen fragments and
     * rebuild them later from their arguments.
     */
    private class GuideAdapter extends FragmentStatePagerAdapter {

        public GuideAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The full list travels in each fragment's arguments so the fragment can find its
            // photo after being recreated, without reaching into the activity.
            return GuideFragment.newInstance(position, images);
        }

        @Override
        public int getCount() {
            return images.size();
        }
    }

    public static class GuideFragment extends android.support.v4.app.Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";
        private static final String ARG_IMAGES = "images";
        private List<PhotoItem> imageList;
        PhotoView photoView;
        RelativeLayout relative_bg;
        TextView text_time, text_address;
        private Picasso picasso;
        private int width = 0;

        /**
         * An empty public constructor is needed so the framework can recreate the fragment, which
         * then reads everything from getArguments.
         */
        public GuideFragment() {
        }

        public static GuideFragment newInstance(int sectionNumber, List<PhotoItem> images) {
            GuideFragment fragment = new GuideFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            args.putSerializable(ARG_IMAGES, (Serializable) images);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.circle_picture_viewer_item_layout, container, false);
            photoView = (PhotoView) rootView.findViewById(R.id.photoView);
            relative_bg = (RelativeLayout) rootView.findViewById(R.id.relative_bg);
            text_time = (TextView) rootView.findViewById(R.id.text_time);
            int sectionNum = getArguments().getInt(ARG_SECTION_NUMBER);
            imageList = (List<PhotoItem>) getArguments().getSerializable(ARG_IMAGES);
            picasso = Picasso.with(getActivity());
            // Screen width in pixels is used for both sides of the resize, so with centerCrop
            // every photo is shown as a square crop.
            width = DeviceAttribute.getScreenWidth(getContext());
            PhotoItem item = imageList.get(sectionNum);
            String path = item.getPath();
            // An item with an empty path gets no load request, so its PhotoView keeps whatever the
            // layout gives it.
            if (!TextUtils.isEmpty(path)) {
                picasso.load(new File(path))
                        .placeholder(R.drawable.photo_moren)
                        .resize(width, width).centerCrop()
                        .error(R.drawable.photo_moren).into(photoView);
            }
            relative_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
            return rootView;
        }
    }
}
