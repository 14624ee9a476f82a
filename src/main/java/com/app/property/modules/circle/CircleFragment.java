/*
 * Shows a community feed screen: a paged list of posts, an auto-scrolling banner pager above it,
 * and a bottom popup for replying to a post. initData sends two queries to the same endpoint
 * through the shared netRequest, tagged with request id 0 for the banner and 1 for a list page,
 * and sending a reply uses id 2. A single JsonRequestListener handles all three by request id. The
 * 1-based pageNo is shared by the pull listeners, getList and the response handler, and it decides
 * whether a response replaces or extends circleList. The banner runnable is posted after a banner
 * response and removed in onDestroyView.
 */
package com.app.property.modules.circle;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.property.BaseFragment;
import com.app.property.R;
import com.app.property.modules.circle.adapter.CircleListAdapter;
import com.app.property.modules.circle.bean.CircleBean;
import com.app.property.modules.user.bean.UserBean;
import com.app.property.net.base.Request;
import com.app.property.net.netparam.NetParams;
import com.app.property.net.request.interfa.BaseRequestListener;
import com.app.property.net.request.interfa.JsonRequestListener;
import com.app.property.toolbox.file.FilesManager;
import com.app.property.toolbox.system.DeviceAttribute;
import com.app.property.widgets.indicator.CirclePageIndicator;
import com.app.property.widgets.xlist.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CircleFragment extends BaseFragment {

    private ImageView image_common_title_function;
    private TextView text_common_title;
    private RelativeLayout relative_banner;
    private XListView xListView;
    private CircleListAdapter adapter;
    /**
     * Handed once to CircleListAdapter, then cleared and appended in place so the adapter always
     * holds this same object.
     */
    private List<CircleBean> circleList = new ArrayList<>();
    /**
     * Replaced by each banner response; GuideAdapter and the auto-scroll runnable read the field
     * at call time, so they see the latest list.
     */
    private List<CircleBean> bannerList = new ArrayList<>();
    private ViewPager viewPager;
    private CirclePageIndicator indicator;
    private GuideAdapter guideAdapter;
    private UserBean userBean;
    /**
     * Used both as the requested page size and as the threshold below which load-more is switched
     * off.
     */
    private int pageSize = 10;
    private int pageNo = 1;
    private int totalCount = 0;
    private Gson gson = new Gson();
    private Handler bannerHandler = new Handler();
    /**
     * Counts auto-scroll ticks and is never reset; the pager position is this count modulo the
     * banner count.
     */
    private int index = 0;
    private PopupWindow pop;
    private EditText edit_comment;
    private TextView text_send;
    private String comment;
    /**
     * Set when a post's reply popup is opened and sent as the target of the comment request.
     */
    private String societyId;
    private View popView;

    @Override
    public int initLayoutId() {
        return R.layout.circle_fragment_layout;
    }

    @Override
    public void initView() {
        relative_banner = bindId(R.id.relative_banner);
        text_common_title = bindId(R.id.text_common_title);
        image_common_title_function = bindId(R.id.image_common_title_function);
        text_common_title.setText("圈子");
        image_common_title_function.setVisibility(View.VISIBLE);
        image_common_title_function.setImageDrawable(parentActivity.getResources().getDrawable(R.drawable.tianjia));

        image_common_title_function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(parentActivity, CirclePostActivity.class);
                startActivity(intent);
            }
        });

        xListView = bindId(R.id.xListView);
        viewPager = bindId(R.id.viewPager);
        indicator = bindId(R.id.indicator);
        // The popup is inflated once here and reused for every reply; only societyId changes
        // between uses.
        popView = LayoutInflater.from(parentActivity).inflate(R.layout.pop_edit_layout, null);
        edit_comment = bindId(popView, R.id.edit_comment);
        text_send = bindId(popView, R.id.text_send);
        pop = new PopupWindow(popView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Focusable so the EditText inside can take keyboard input; a touch outside dismisses it.
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(popView);
        //弹出动画
        pop.setAnimationStyle(R.style.mypopwindow_anim_style);
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //软键盘不会挡着popupwindow
        pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        //SOFT_INPUT_ADJUST_RESIZE  窗口会被调整大小，以保证软键盘显示空间
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void initData() {
        // Both pull gestures start off; the list response switches load-more on when a full page
        // arrives.
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(false);
        // Read from stored data under the key "user"; every request below takes its user id and
        // default area from it.
        userBean = (UserBean) FilesManager.readObject(parentActivity, "user");
        // Both requests share one listener, so their responses may arrive in either order and are
        // told apart by id.
        getBannerList();
        getList();


    }

    @Override
    public void initListener() {
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e(Tag, "xListView onItemClick position=" + position);
                // Reads the item through the parent's adapter rather than the field, so the
                // position is mapped by whatever adapter the list itself holds.
                CircleBean item = (CircleBean) parent.getAdapter().getItem(position);
                Intent intent = new Intent(parentActivity, CircleDetailActivity.class);
                intent.putExtra("societyId", item.getId());
                startActivity(intent);
            }
        });

        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes the success handler clear circleList before
                // appending.
                pageNo = 1;
                getList();
            }

            @Override
            public void onLoadMore() {
                // Advanced before the request is sent; onError takes it back if the load fails.
                pageNo = pageNo + 1;
                getList();
            }
        });

        text_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comment = edit_comment.getText().toString().trim();
                if (TextUtils.isEmpty(comment)) {
                    showShortToast("请输入评论");
                } else {
                    pop.dismiss();
                    // Request id 2: on success only a toast is shown, and the list is not
                    // reloaded.
                    netRequest.startRequest("http://203.0.113.10:8100/society/commentOnSocietyCommunity", Request.Method.POST,
                            NetParams.commentOnSocietyCommunity(userBean.getUserId(), userBean.getDefaultArea(), societyId, comment), 2, listener);
                }
            }
        });
    }

    private void getBannerList() {
        // Same endpoint as getList, but with "1" where getList passes "2", and always page "1" of
        // size "10", tagged as request id 0.
        netRequest.startRequest("http://203.0.113.10:8100/society/querySocietyList", Request.Method.POST, NetParams
                .querySocietyList(userBean.getUserId(), userBean.getDefaultArea(), "1", "1", "10"), 0, listener);
    }

    private void getList() {

        netRequest.startRequest("http://203.0.113.10:8100/society/querySocietyList", Request.Method.POST, NetParams
                .querySocietyList(userBean.getUserId(), userBean.getDefaultArea(), "2", pageNo + "", pageSize + ""), 1, listener);

    }

    private BaseRequestListener listener = new JsonRequestListener() {
        @Override
        public void onStart(int requestId) {
            // Every request start shows the dialog and every end hides it, whatever the request
            // id.
            showDialg();
        }

        @Override
        public void onError(int requestId, int errorCode, String errorMsg) {
            disMissDialog();
            showShortToast(errorMsg);
            // A failed load-more takes its page back and offers load-more again.
            if (requestId == 1 && pageNo > 1) {
                pageNo--;
                xListView.setPullLoadEnable(true);
            }
        }

        @Override
        public void onSuccess(int requestId, String url, JSONObject jsonResult) {
            disMissDialog();
            if (requestId == 0) {

                JSONObject page = jsonResult.optJSONObject("page");
                // totalCount is shared with the list branch; only the zero checks right after each
                // assignment read it, so whichever response comes last leaves its count there.
                totalCount = page.optInt("totalCount");
                if (totalCount == 0) {
                    relative_banner.setVisibility(View.GONE);
                } else {
                    JSONArray rows = page.optJSONArray("list");
                    if (rows != null) {
                        int size = rows.length();
                        if (size != 0) {
                            // Gson parses the rows into a new list that replaces bannerList rather
                            // than filling the old one.
                            bannerList = gson.fromJson(rows.toString(), new
                                    TypeToken<List<CircleBean>>() {
                                    }.getType());
                            if (bannerList == null || bannerList.size() == 0) {
                                relative_banner.setVisibility(View.GONE);
                            } else if (getView() != null) {
                                // A new adapter is built for each banner response so the pager
                                // picks up the replaced bannerList. A reply that comes after the
                                // view is destroyed fills no pager and starts no auto-scroll.
                                guideAdapter = new GuideAdapter(getChildFragmentManager());
                                viewPager.setAdapter(guideAdapter);
                                indicator.setViewPager(viewPager);
                                relative_banner.setVisibility(View.VISIBLE);

                                // The first auto-scroll happens 5000 ms after the banner is shown.
                                bannerHandler.postDelayed(runnable, 5000);
                            }
                        }
                    }
                }
            } else if (requestId == 1) {
                JSONObject page = jsonResult.optJSONObject("page");
                // A first page replaces the list; with a zero total it only shows a toast and
                // returns before touching load-more or the adapter.
                if (pageNo == 1) {
                    totalCount = page.optInt("totalCount");
                    circleList.clear();
                    if (totalCount == 0) {
                        showShortToast(R.string.text_no_data);
                        return;
                    }
                }

                JSONArray rows = page.optJSONArray("list");
                if (rows != null) {
                    int size = rows.length();
                    if (size != 0) {
                        List<CircleBean> tempList = gson.fromJson(rows.toString(), new
                                TypeToken<List<CircleBean>>() {
                                }.getType());
                        circleList.addAll(tempList);

                    }
                    // With pageSize 10, a page of 10 rows keeps load-more on and a page of 7 turns
                    // it off as the last page; when exactly 10 remain, one more pull returns 0
                    // rows and turns it off.
                    if (size < pageSize) {
                        xListView.setPullLoadEnable(false);
                    } else {
                        xListView.setPullLoadEnable(true);
                    }
                } else {
                    xListView.setPullLoadEnable(false);
                }
                xListView.setVisibility(View.VISIBLE);
                // The adapter is built on the first successful page around circleList; later pages
                // only notify it.
                if (adapter == null) {
                    adapter = new CircleListAdapter(parentActivity, circleList, new CircleListAdapter.ReplyClick() {
                        @Override
                        public void onReply(String id) {
                            // Shows the reply popup at the bottom of the window and remembers
                            // which post the comment is for.
                            pop.showAtLocation(xListView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            societyId = id;
                        }
                    });
                    xListView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            } else if (requestId == 2) {
                showShortToast("评论成功");
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the pending tick stops auto-scroll from touching the pager after its view is
        // gone.
        bannerHandler.removeCallbacks(runnable);
    }

    /**
     * Moves to the next banner every 5000 ms and reposts itself until the view is destroyed. With
     * 3 banners the pages run 0, 1, 2, 0, and so on.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The runnable is posted only after a non-empty bannerList is set; for example, with 3
            // banners and index 4 it shows page 1.
            viewPager.setCurrentItem(index % bannerList.size());
            index++;
            bannerHandler.postDelayed(this, 5000);
        }
    };

    /**
     * Creates a banner page fragment on demand for each position, reading the current bannerList.
     */
    private class GuideAdapter extends FragmentStatePagerAdapter {

        public GuideAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The position and the list are passed as the page's arguments.
            return GuideFragment.newInstance(position, bannerList);
        }

        @Override
        public int getCount() {
            // The page count follows the current bannerList, so a new banner response needs the
            // new adapter built for it.
            return bannerList.size();
        }
    }

    /**
     * Public, static and with an empty constructor so the system can recreate it; all its data
     * comes through the arguments bundle.
     */
    public static class GuideFragment extends Fragment {

        /**
         * The fragment argument representing the section number for a fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";
        private static final String ARG_LIST = "list";
        ImageView image_item;
        private Picasso picasso;
        /**
         * Read from the arguments, so a page the system restores has its list too.
         */
        private List<CircleBean> bannerList;
        private int width = 0;


        public GuideFragment() {
        }

        /**
         * Returns a new instance of this fragment for the given section number.
         */
        public static GuideFragment newInstance(int sectionNumber, List<CircleBean> list) {
            GuideFragment fragment = new GuideFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            // The cast holds for the ArrayList Gson builds for a List type, and the CircleBean
            // elements must be serializable for the bundle to be saved.
            args.putSerializable(ARG_LIST, (Serializable) list);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.banner_item_layout, container, false);
            image_item = (ImageView) rootView.findViewById(R.id.image_item);
            int sectionNum = getArguments().getInt(ARG_SECTION_NUMBER);
            bannerList = (List<CircleBean>) getArguments().getSerializable(ARG_LIST);
            // The section number indexes the passed list, so page n shows banner n.
            final CircleBean item = bannerList.get(sectionNum);
            picasso = Picasso.with(getActivity());
            width = DeviceAttribute.getScreenWidth(getContext());
            String url = item.getCoverPicUrl();
            // With an empty cover URL nothing is loaded and the image keeps whatever the layout
            // gives it.
            if (!TextUtils.isEmpty(url))
                picasso.load(url)
                        .placeholder(R.drawable.moren_img)
                        .resize(width, DeviceAttribute.dip2px(getActivity(), 120.0F))
                        .error(R.drawable.moren_img)
                        .into(image_item);
            image_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a banner shows that post's content in a short toast.
                    Toast.makeText(getActivity(), item.getSocietyContent(), Toast.LENGTH_SHORT).show();
                }
            });
            return rootView;
        }
    }
}
