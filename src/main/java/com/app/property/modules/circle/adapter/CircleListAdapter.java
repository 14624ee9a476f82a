/*
 * Binds each circle post to a list row: avatar, author name, text, formatted creation time, a like
 * checkbox and an optional grid of pictures. Toggling the checkbox writes the new state into the
 * post bean and posts it to the server, using the user read from storage when the adapter is
 * built. Tapping a grid picture opens PictureViewerActivity with that picture's index and the
 * post's URL list. Tapping the comment area hands the post id to the ReplyClick supplied by the
 * host. Rows are recycled through a ViewHolder kept in the view tag, so every bind must reset each
 * view's state.
 */
package com.app.property.modules.circle.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.property.R;
import com.app.property.modules.circle.PictureViewerActivity;
import com.app.property.modules.circle.bean.CircleBean;
import com.app.property.modules.user.bean.UserBean;
import com.app.property.net.base.Request;
import com.app.property.net.netparam.NetParams;
import com.app.property.net.request.StringNetRequest;
import com.app.property.net.request.interfa.BaseRequestListener;
import com.app.property.net.request.interfa.JsonRequestListener;
import com.app.property.toolbox.Tools;
import com.app.property.toolbox.file.FilesManager;
import com.app.property.toolbox.system.DeviceAttribute;
import com.app.property.widgets.UnScrollGridView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 邻里底层圈子适配器
 */

public class CircleListAdapter extends ArrayAdapter<CircleBean> {

    /**
     * Avatar edge in pixels, converted from 50 dp for the device; at a density of 2 this is 100.
     */
    private int width = 0;
    private Picasso picasso;
    private StringNetRequest netRequest;
    /**
     * User read once from the stored "user" object. Like requests use its id and default area, so
     * that object must be saved before the adapter is built.
     */
    private UserBean userBean;

    public CircleListAdapter(Context context, List<CircleBean> circleList, ReplyClick replyClick) {
        super(context, 0, circleList);
        picasso = Picasso.with(context);
        width = DeviceAttribute.dip2px(getContext(), 50);
        netRequest = StringNetRequest.getInstance(context);
        userBean = (UserBean) FilesManager.readObject(context, "user");
        this.replyClick = replyClick;
    }

    /**
     * Shared callback for every like request, sent with request id 0. None of its methods touch
     * the row, so the checkbox state set locally stands whatever the server answers.
     */
    private BaseRequestListener listener = new JsonRequestListener() {
        @Override
        public void onStart(int requestId) {

        }

        @Override
        public void onSuccess(int requestId, String url, JSONObject jsonResult) {

        }

        @Override
        public void onError(int requestId, int errorCode, String errorMsg) {

        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a fresh row, so it is inflated and its child views are cached
        // in a ViewHolder stored as the tag; otherwise the cached holder is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.circle_item_layout, null);
            holder = new ViewHolder();
            holder.image_people = (ImageView) convertView.findViewById(R.id.image_people);
            holder.text_people = (TextView) convertView.findViewById(R.id.text_people);
            holder.text_content = (TextView) convertView.findViewById(R.id.text_content);
            holder.text_time = (TextView) convertView.findViewById(R.id.text_time);
            holder.linear_comment = (LinearLayout) convertView.findViewById(R.id.linear_comment);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
            holder.gridView = (UnScrollGridView) convertView.findViewById(R.id.gridView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CircleBean item = getItem(position);
        String userPic = item.getUserPic();
        // Square avatar params are applied on every bind and match the resize below.
        LinearLayout.LayoutParams lyp = new LinearLayout.LayoutParams(width, width);
        holder.image_people.setLayoutParams(lyp);
        // Picasso rejects an empty path, so a blank avatar skips loading and shows the default.
        if (!TextUtils.isEmpty(userPic)) {
            picasso.load(userPic)
                    .placeholder(R.drawable.moren_img)
                    .resize(width,width)
                    .centerCrop()
                    .error(R.drawable.moren_img)
                    .into(holder.image_people);
        } else {
            // Cancelling first stops a load still pending from the row's previous post from
            // landing in this avatar after the default is set.
            picasso.cancelRequest(holder.image_people);
            holder.image_people.setImageResource(R.drawable.moren_img);
        }
        holder.text_people.setText(item.getUserName());
        holder.text_content.setText(item.getSocietyContent());

        holder.text_time.setText(Tools.stampToDate(item.getCreateTime()));
        // drop the recycled row's listener so restoring the state sends no request for the previous item
        holder.checkBox.setOnCheckedChangeListener(null);
        String hasSupport = item.getHasSupport();
        // Only the exact string "1" counts as liked; null, empty or any other value leaves the box
        // unchecked.
        if (TextUtils.isEmpty(hasSupport)) {
            holder.checkBox.setChecked(false);
        } else if (hasSupport.equals("1")) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The bean is updated before the request, so a recycled row rebound to this post
                // shows the new state even before any reply arrives.
                item.setHasSupport(isChecked ? "1" : "0");
                netRequest.startRequest("http://203.0.113.10:8100/society/supportSocietyCommunity", Request.Method.POST, NetParams.supportSocietyCommunity(userBean.getUserId(), userBean.getDefaultArea(), item.getId(), isChecked ? "1" : "0"), 0, listener);
            }
        });

        final List<String> picUrlList = item.getPicUrlList();
        // A null or empty list hides the grid. This must also run for recycled rows, which may
        // still show another post's grid.
        if (picUrlList == null || picUrlList.size() == 0) {
            holder.gridView.setVisibility(View.GONE);
        } else {
            holder.gridView.setVisibility(View.VISIBLE);
            // A new grid adapter is built on each bind for this post's URLs.
            CircleImageGridViewAdapter adapter = new CircleImageGridViewAdapter(getContext(), picUrlList);
            holder.gridView.setAdapter(adapter);
            holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Here position is the tapped cell, which hides the row position; tapping the
                    // third of four pictures sends 2.
                    Intent intent = new Intent(getContext(), PictureViewerActivity.class);
                    intent.putExtra("position", position);
                    // The cast needs the bean's list to be an ArrayList at runtime; any other List
                    // type throws here.
                    intent.putStringArrayListExtra("images",(ArrayList<String>)picUrlList);
                    Log.e("(ArrayList<String>) picUrlList","(ArrayList<String>) picUrlList="+((ArrayList<String>) picUrlList).size());
                    getContext().startActivity(intent);
                }
            });
        }
        holder.linear_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the post id to the host's callback, which was set in the constructor.
                replyClick.onReply(item.getId());
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views so a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {
        public ImageView image_people;
        public TextView text_people;
        public TextView text_content;
        public TextView text_time;
        public LinearLayout linear_comment;
        public CheckBox checkBox;
        public UnScrollGridView gridView;
    }

    /**
     * Implemented by the host to handle a reply to the post whose id it receives.
     */
    public interface ReplyClick {
        void onReply(String societyId);
    }

    private ReplyClick replyClick;
}
