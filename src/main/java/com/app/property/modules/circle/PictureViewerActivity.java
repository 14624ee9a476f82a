/*
 * Shows a swipeable set of pictures from a list of URLs, starting at the picture the caller chose.
 * The launching Intent carries the URL list under "images" and the start index under "position",
 * and initView reads both. initData then builds a pager adapter whose page count is the list size.
 * Each page is a GuideFragment that gets its own index plus the whole list in its arguments, loads
 * that one URL with Picasso, and closes the activity when its background is tapped. initData reads
 * fields that initView fills, so it must run after it.
 */
package com.app.property.modules.circle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.property.BaseActivity;
import com.app.property.R;
import com.app.property.toolbox.system.DeviceAttribute;
import com.app.property.widgets.ActionBarManager;
import com.app.property.widgets.PhotoView;
import com.app.property.widgets.indicator.CirclePageIndicator;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 大图浏览
 */

public class PictureViewerActivity extends BaseActivity {
    private ViewPager viewPager;
    private CirclePageIndicator indicator;

    private TextView text_content;
    /**
     * Start page, 0 when the Intent has no "position" extra; tapping the second of three
     * thumbnails in the list gives 1.
     */
    private int position = 0;
    /**
     * URL list shared by the adapter, which uses it both for the page count and for every page's
     * arguments.
     */
    private ArrayList<String> images;

    @Override
    public void initView() {
        setContentView(R.layout.circle_picture_viewer_layout);
        viewPager = bindId(R.id.viewPager);
        indicator = bindId(R.id.indicator);
        text_content = bindId(R.id.text_content);
        ActionBarManager.init(this, "圈子图片", true, null, null);
        position = getIntent().getIntExtra("position", 0);
        Log.e(Tag,"position="+position);
        images = getIntent().getStringArrayListExtra("images");
        Log.e(Tag,"images.size()="+images.size());
    }

    @Override
    public void initData() {
        GuideAdapter adapter = new GuideAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Binding the indicator to the pager comes first, so setCurrentItem acts on a pager that
        // already has its adapter and pages.
        indicator.setViewPager(viewPager);
        indicator.setCurrentItem(position);
    }

    @Override
    public void initListener() {

    }

    /**
     * A state pager adapter may destroy pages that leave the screen and rebuild them later from
     * their arguments, so each fragment must carry everything it needs in its arguments.
     */
    private class GuideAdapter extends FragmentStatePagerAdapter {

        public GuideAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Every page gets the full list and picks its own URL by index, so page N shows
            // images.get(N).
            return GuideFragment.newInstance(position, images);
        }

        @Override
        public int getCount() {
            // The page count follows the list, so three URLs give pages 0 to 2.
            return images.size();
        }
    }

    /**
     * Each page reads its index and the list of URLs from its arguments.
     */
    public static class GuideFragment extends Fragment {

        private static final String ARG_SECTION_NUMBER = "section_number";
        private static final String ARG_IMAGES = "images";
        private List<String> imageList;

        /**
         * Stores the index and list in the arguments Bundle; the list is cast to Serializable, so
         * callers must pass a list type that implements it, such as ArrayList.
         */
        public static GuideFragment newInstance(int num, List<String> images) {
            GuideFragment fragment = new GuideFragment();
            Bundle arg = new Bundle();
            arg.putInt(ARG_SECTION_NUMBER, num);
            arg.putSerializable(ARG_IMAGES, (Serializable) images);
            fragment.setArguments(arg);
            return fragment;
        }

        PhotoView photoView;
        TextView text_address;
        TextView text_time;
        RelativeLayout relative_bg;
        private Picasso picasso;
        private int width = 0;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.circle_picture_viewer_item_layout,
                    container, false);
            photoView = (PhotoView) rootView.findViewById(R.id.photoView);
            relative_bg = (RelativeLayout) rootView.findViewById(R.id.relative_bg);
            text_time = (TextView) rootView.findViewById(R.id.text_time);
            int sectionNum = getArguments().getInt(ARG_SECTION_NUMBER);
            picasso = Picasso.with(getActivity());
            // Target edge for the loaded picture, taken from the screen width so the image fills
            // the page across.
            width = DeviceAttribute.getScreenWidth(getContext());
            // The index and the list come from the arguments, so a restored page has them too.
            imageList = (List<String>) getArguments().getSerializable(ARG_IMAGES);
            String url = imageList.get(sectionNum);
            if (!TextUtils.isEmpty(url)) {
                // The picture is resized to a square as wide as the screen and centre-cropped; on
                // a 1080-pixel-wide screen that is 1080 by 1080, so tall or wide pictures lose
                // their edges. An empty or null URL skips loading and leaves the view as inflated.
                picasso.load(url)
                        .placeholder(R.drawable.photo_moren)
                        .resize(width, width)
                        .centerCrop()
                        .error(R.drawable.photo_moren)
                        .into(photoView);
            }
            // Tapping the page background closes the whole viewer, not just this page.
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
