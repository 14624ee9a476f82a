/*
 * Detail screen for one circle post, named by the "societyId" intent extra. It loads the post and
 * the first page of its comments, and lets the user toggle support, open images and post comments.
 * The signed-in user is read from the file saved under "user" at login, and the user's id and
 * default area go into every request. All four requests share one listener, which routes each
 * reply by request id. pageNo, isOver and commentList together drive pull-to-refresh paging of the
 * comment list.
 */
package com.app.property.modules.circle;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.property.BaseActivity;
import com.app.property.R;
import com.app.property.modules.circle.adapter.CircleCommentListAdapter;
import com.app.property.modules.circle.adapter.CircleImageGridViewAdapter;
import com.app.property.modules.circle.bean.CircleBean;
import com.app.property.modules.circle.bean.CommentBean;
import com.app.property.modules.user.bean.UserBean;
import com.app.property.net.base.Request;
import com.app.property.net.netparam.NetParams;
import com.app.property.net.request.interfa.BaseRequestListener;
import com.app.property.net.request.interfa.JsonRequestListener;
import com.app.property.toolbox.Tools;
import com.app.property.toolbox.file.FilesManager;
import com.app.property.toolbox.system.DeviceAttribute;
import com.app.property.widgets.ActionBarManager;
import com.app.property.widgets.ListViewForScrollView;
import com.app.property.widgets.PullToRefreshView;
import com.app.property.widgets.UnScrollGridView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CircleDetailActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    /**
     * Request ids that the shared listener uses to tell the four replies apart; each must stay
     * distinct.
     */
    private static final int REQUEST_ID_QUERYSOCIETYDETAIL = 0;
    private static final int REQUEST_ID_QUERYSOCIETYCOMMENTLISTBYPAGE = 1;
    private static final int REQUEST_ID_SUPPORTSOCIETYCOMMUNITY = 2;
    private static final int REQUEST_ID_COMMENTONSOCIETYCOMMUNITY = 3;
    private ImageView image_people;
    private TextView text_people;
    private TextView text_content;
    private TextView text_time;
    private TextView text_num;
    private TextView text_send;
    private CheckBox checkBox;
    private UnScrollGridView gridView;
    private ListViewForScrollView listView;
    private EditText edit_comment;
    private PullToRefreshView pullToRefreshView;

    private Gson gson;
    private CircleCommentListAdapter adapter;
    private Picasso picasso;
    private UserBean userBean;
    /**
     * Avatar side in pixels, converted from 50 dp, used both for the image's layout size and for
     * Picasso's resize.
     */
    private int userWidth = 0;
    private List<String> picUrlList;
    private String societyId;
    /**
     * Comment paging state: pageNo is the page last asked for, starting at 1. A page shorter than
     * pageSize sets isOver, which stops footer loads.
     */
    private int pageSize = 10;
    private int pageNo = 1;
    private int totalCount = 0;

    /**
     * Backing list handed to the adapter. It is cleared on page 1 and appended to on later pages,
     * and the adapter is notified rather than rebuilt.
     */
    private List<CommentBean> commentList = new ArrayList<>();
    private boolean isOver = false;
    private String comment;


    @Override
    public void initView() {
        setContentView(R.layout.circle_detail_layout);
        image_people = bindId(R.id.image_people);
        text_people = bindId(R.id.text_people);
        text_content = bindId(R.id.text_content);
        text_time = bindId(R.id.text_time);
        text_num = bindId(R.id.text_num);
        text_send = bindId(R.id.text_send);
        checkBox = bindId(R.id.checkBox);
        gridView = bindId(R.id.gridView);
        listView = bindId(R.id.listView);
        edit_comment = bindId(R.id.edit_comment);
        pullToRefreshView = bindId(R.id.pullToRefreshView);
    }

    @Override
    public void initData() {
        ActionBarManager.init(this, "圈子详情", true, null, null);
        picasso = Picasso.with(mContext);
        userWidth = DeviceAttribute.dip2px(mContext, 50);
        gson = new Gson();
        userBean = (UserBean) FilesManager.readObject(mContext, "user");
        societyId = getIntent().getStringExtra("societyId");
        // The detail and the first comment page are requested together. Both replies arrive at the
        // same listener, distinguished by request id.
        netRequest.startRequest("http://203.0.113.20:8100/society/querySocietyDetail", Request.Method.POST, NetParams.querySocietyDetail(userBean.getUserId(), userBean.getDefaultArea(), societyId), REQUEST_ID_QUERYSOCIETYDETAIL, listener);
        getList();
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        pullToRefreshView.setLastUpdated(new Date().toLocaleString());
    }

    @Override
    public void initListener() {
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked = checkBox.isChecked();
                // Support is sent with the new state, "1" for checked and "0" for cleared. The
                // visible count changes at once without waiting, and the reply's branch does
                // nothing.
                netRequest.startRequest("http://203.0.113.20:8100/society/supportSocietyCommunity",Request.Method.POST,NetParams.supportSocietyCommunity(userBean.getUserId(),userBean.getDefaultArea(),societyId,isChecked?"1":"0"),REQUEST_ID_SUPPORTSOCIETYCOMMUNITY,listener);
                // The count is shown with a leading space, so spaces are stripped before parsing.
                // With " 4" shown, checking displays " 5" and clearing displays " 3".
                int num = Integer.valueOf(checkBox.getText().toString().replaceAll(" ", ""));
                if (isChecked) {
                    checkBox.setText(" " + (num + 1));
                } else {
                    checkBox.setText(" " + (num - 1));
                }
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, PictureViewerActivity.class);
                intent.putExtra("position", position);
                // Passes the position and the post's image list so the viewer can open on the
                // tapped picture.
                intent.putExtra("images", (ArrayList) picUrlList);
                startActivity(intent);
            }
        });

        text_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comment = edit_comment.getText().toString().trim();
                // The trimmed text is checked, so input of only spaces counts as empty and nothing
                // is sent.
                if (TextUtils.isEmpty(comment)) {
                    showShortToast("请输入评论");
                } else {
                    netRequest.startRequest("http://203.0.113.20:8100/society/commentOnSocietyCommunity", Request.Method.POST, NetParams.commentOnSocietyCommunity(userBean.getUserId(), userBean.getDefaultArea(), societyId, comment), REQUEST_ID_COMMENTONSOCIETYCOMMUNITY, listener);
                }
            }
        });
    }

    private void getList() {
        // pageNo and pageSize are sent as strings. How the reply is handled depends on pageNo at
        // the time it arrives.
        netRequest.startRequest("http://203.0.113.20:8100/society/querySocietyCommentListByPage", Request.Method.POST, NetParams.querySocietyCommentListByPage(userBean.getUserId(), userBean.getDefaultArea(),
                societyId, String.valueOf(pageNo), String.valueOf(pageSize)), REQUEST_ID_QUERYSOCIETYCOMMENTLISTBYPAGE, listener);
    }

    private BaseRequestListener listener = new JsonRequestListener() {
        @Override
        public void onStart(int requestId) {
            // Each request start shows the shared dialog. Because showDialg checks isShowing, the
            // two start-up requests show only one dialog.
            showDialg();
        }

        @Override
        public void onError(int requestId, int errorCode, String errorMsg) {
            disMissDialog();
            showShortToast(errorMsg);
            if (requestId == REQUEST_ID_QUERYSOCIETYCOMMENTLISTBYPAGE) {
                // Undoing the increment from a footer load means the same page is asked for again
                // next time; page 1 is never pushed below 1.
                if (pageNo > 1) pageNo--;
                pullToRefreshView.onHeaderRefreshComplete();
                pullToRefreshView.onFooterRefreshComplete();
            }
        }

        @Override
        public void onSuccess(int requestId, String url, JSONObject jsonResult) {
            disMissDialog();
            if (requestId == REQUEST_ID_QUERYSOCIETYDETAIL) {
                // The post is read from the "society" object of the reply and mapped to CircleBean
                // with Gson.
                CircleBean circleBean = gson.fromJson(jsonResult.optJSONObject("society").toString(), CircleBean.class);

                text_content.setText(circleBean.getSocietyContent());
                text_people.setText(circleBean.getUserName());
                String hasSupport = circleBean.getHasSupport();
                // Only "1" marks the post as supported; empty, null or any other value leaves the
                // box cleared. setChecked does not run the click listener, so no support request
                // is sent here.
                if(TextUtils.isEmpty(hasSupport)){
                    checkBox.setChecked(false);
                }else if(hasSupport.equals("1")){
                    checkBox.setChecked(true);
                }else{
                    checkBox.setChecked(false);
                }
                checkBox.setText(circleBean.getSupportNum());
                text_num.setText(circleBean.getCommentNum());
                text_time.setText(Tools.stampToDate(circleBean.getCreateTime()));
                LinearLayout.LayoutParams lyp = new LinearLayout.LayoutParams(userWidth, userWidth);
                image_people.setLayoutParams(lyp);
                String userPic = circleBean.getUserPic();
                if (!TextUtils.isEmpty(userPic)) {
                    picasso.load(userPic).placeholder(R.drawable.moren_img).resize(userWidth, userWidth).centerCrop().error(R.drawable.moren_img).into(image_people);
                }

                picUrlList = circleBean.getPicUrlList();
                // With no images the grid is hidden, so no empty space is left for it.
                if (picUrlList == null || picUrlList.size() == 0) {
                    gridView.setVisibility(View.GONE);
                } else {
                    gridView.setVisibility(View.VISIBLE);
                    gridView.setAdapter(new CircleImageGridViewAdapter(mContext, picUrlList));
                }
            } else if (requestId == REQUEST_ID_QUERYSOCIETYCOMMENTLISTBYPAGE) {
                disMissDialog();
                JSONObject jsonObject = jsonResult.optJSONObject("page");
                // Page 1 is a fresh load: it reads the total count, ends the header refresh and
                // empties the list before new rows are added.
                if (pageNo == 1) {
                    totalCount = jsonObject.optInt("totalCount");
                    pullToRefreshView.onHeaderRefreshComplete("更新于:" + Calendar.getInstance().getTime().toLocaleString());
                    pullToRefreshView.onHeaderRefreshComplete();
                    commentList.clear();
                    // With zero comments, the emptied list is shown, a no-data toast appears,
                    // further pages are blocked and the method returns early.
                    if (totalCount == 0) {
                        if (adapter != null) adapter.notifyDataSetChanged();
                        showShortToast(R.string.text_no_data);
                        isOver = true;
                        return;
                    }
                }

                pullToRefreshView.onFooterRefreshComplete();
                JSONArray array = jsonObject.optJSONArray("list");
                if (array != null) {
                    int length = array.length();
                    if (length != 0) {
                        Gson gson = new Gson();
                        List<CommentBean> tempList = gson.fromJson(array.toString(),
                                new TypeToken<List<CommentBean>>() {
                                }.getType());
                        commentList.addAll(tempList);
                    }

                    // Example with pageSize 10: a page of 10 rows leaves isOver false, so the next
                    // footer pull fetches pageNo+1. A page of 7 rows, or a reply with no list,
                    // ends paging.
                    if (length < pageSize) {
                        isOver = true;
                    } else {
                        isOver = false;
                    }
                } else {
                    isOver = true;
                }

                listView.setVisibility(View.VISIBLE);
                // The adapter is built once from commentList; later pages only notify it of
                // changes.
                if (adapter == null) {
                    adapter = new CircleCommentListAdapter(mContext, commentList);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }

            } else if (requestId == REQUEST_ID_SUPPORTSOCIETYCOMMUNITY) {
            } else if (requestId == REQUEST_ID_COMMENTONSOCIETYCOMMUNITY) {
                showShortToast("评论成功");
                // After a comment is posted, paging restarts at page 1, so the reply clears
                // commentList and refills it.
                pageNo = 1;
                getList();
            }
        }
    };

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A pull from the top resets paging and reloads page 1, which replaces the list instead of
        // adding to it.
        isOver = false;
        pageNo = 1;
        getList();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // When the last page has been reached, the footer spinner is just stopped. Otherwise the
        // next page is requested and appended on success.
        if (isOver) {
            pullToRefreshView.onFooterRefreshComplete();
        } else {
            pageNo++;
            Log.e(Tag,"请求前pageNo=="+pageNo);
            getList();
            Log.e(Tag,"请求后pageNo=="+pageNo);
        }
    }

}
