/*
 * Runs the home screen of a property app: it binds the dashboard views, loads the saved current
 * area and user from local files, and fires banner, notice and society-list requests whose replies
 * all return to one listener keyed by request id. Ids 0 and 1 are constants, while 2 (society
 * list), 3 (comment) and 4 (area change) are literals. A main-thread handler and a background
 * thread rotate the notice ticker every three seconds, and a handler runnable advances the banner
 * pager every five. Picking another area sends an update request, and its reply reloads the user,
 * saves it and requests all three lists again. initView must run before initData and initListener,
 * because both use the views it binds.
 */
package com.app.property.modules.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.property.BaseFragment;
import com.app.property.R;
import com.app.property.modules.circle.CircleDetailActivity;
import com.app.property.modules.circle.adapter.CircleListAdapter;
import com.app.property.modules.circle.bean.CircleBean;
import com.app.property.modules.home.bean.NoticeBean;
import com.app.property.modules.home.door.DoorPlotActivity;
import com.app.property.modules.mine.bean.BannerBean;
import com.app.property.modules.mine.repair.MyRepairActivity;
import com.app.property.modules.user.bean.CanSwitchAreas;
import com.app.property.modules.user.bean.UserBean;
import com.app.property.net.base.Request;
import com.app.property.net.netparam.NetParams;
import com.app.property.net.request.interfa.BaseRequestListener;
import com.app.property.net.request.interfa.JsonRequestListener;
import com.app.property.toolbox.PreferenceUtils;
import com.app.property.toolbox.file.FilesManager;
import com.app.property.toolbox.system.DeviceAttribute;
import com.app.property.widgets.AutoVerticalScrollTextView;
import com.app.property.widgets.ListViewForScrollView;
import com.app.property.widgets.UnScrollGridView;
import com.app.property.widgets.dialog.CommonDialog;
import com.app.property.widgets.dialog.ListDialog;
import com.app.property.widgets.indicator.CirclePageIndicator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Dashboard tiles and the search icon share this class as click listener, and onClick tells them
 * apart by view id.
 */
public class HomeFragment extends BaseFragment implements OnClickListener {
	
	private RelativeLayout relative_banner;
	private ScrollView scrollView;
	private LinearLayout linear_community,linear_notice,linear_door,linear_car,linear_pay;
	private LinearLayout linear_date,linear_repair,linear_tel,linear_annoucement,linear_complain;
	private TextView text_community,text_people;
	private AutoVerticalScrollTextView text_notice;
	/**
	 * Grows by one per ticker step and is never reset. The shown or clicked notice is noticeIndex
	 * modulo the list size, so index 7 with 3 notices picks notice 1.
	 */
	private int noticeIndex=0;
	/**
	 * Keeps the ticker thread looping and lets the handler act. It is set true when notices first
	 * arrive and false in onDestroyView, which ends the loop after its current sleep.
	 */
	private boolean isRunning=false; 
	private TextView text_content;
	private ImageView image_search,image_people;
	
	private ViewPager viewPager;
	private CirclePageIndicator indicator;
	private GuideAdapter guideAdapter;
	private UnScrollGridView gridView;
	
	private Gson gson;
	private ListDialog listDialog;
	
	private CommonDialog commonDialog;
	private ListViewForScrollView listView;
	
	private PopupWindow pop;
	private View popView;
	private EditText edit_comment;
	private TextView text_send;
	private String comment;
	private CircleListAdapter adapter;
	/**
	 * Set by the adapter's reply callback when the comment popup opens, then read when the comment
	 * is sent.
	 */
	private String societyId;
	private CanSwitchAreas canSwitchAreas;

	
	
	private UserBean userBean;
	private List<CanSwitchAreas> canSwitchAreasList;

	/**
	 * Picker labels built in the same order as canSwitchAreasList, so a picked dialog position
	 * indexes both.
	 */
	private String[] items;
	
	private static final int REQUEST_ID_QUERYBANNERLIST  = 0;
	private static final int REQUEST_ID_QUERYNOTICELIST  = 1;

	
	private List<BannerBean> bannerList=new ArrayList<BannerBean>();
	
	private List<NoticeBean> noticeList=new ArrayList<NoticeBean>();
	

	
	/**
	 * Banner auto-scroll counter. Only its value modulo the banner count is used as a page.
	 */
	private int index=0;
	private Handler bannerHandler=new Handler();
	/**
	 * pageNo stays 1 in this class, so each getList asks for the first 10 posts and the reply
	 * replaces the list.
	 */
	private int pageSize=10,pageNo=1,totalCount = 0;
	private List<CircleBean> circleList = new ArrayList<CircleBean>();
	/**
	 * Carries the picked area position from the dialog to the reply of request 4.
	 */
	private int SelectPosition = 0;
	
	@Override
	public int initLayoutId() {
		return R.layout.home_fragment_layout;
	}
	@Override
	public void initView() {
		relative_banner = bindId(R.id.relative_banner);
		scrollView = bindId(R.id.scrollView);
		linear_community = bindId(R.id.linear_community);
		linear_notice = bindId(R.id.linear_notice);
		linear_door = bindId(R.id.linear_door);
		linear_car = bindId(R.id.linear_car);
		linear_pay = bindId(R.id.linear_pay);
		linear_date = bindId(R.id.linear_date);
		linear_repair = bindId(R.id.linear_repair);
		linear_tel = bindId(R.id.linear_tel);
		linear_annoucement = bindId(R.id.linear_annoucement);
		linear_complain = bindId(R.id.linear_complain);
		
		text_community = bindId(R.id.text_community);
		text_notice = bindId(R.id.text_notice);
		text_people = bindId(R.id.text_people);
		text_content = bindId(R.id.text_content);
		
		image_search = bindId(R.id.image_search);
		image_people = bindId(R.id.image_people);
		
		viewPager = bindId(R.id.viewPager);
		indicator = bindId(R.id.indicator);
		gridView = bindId(R.id.gridView);
		
		listView = bindId(R.id.listView);
		
		// Inflated without a parent, so its views are found through bindId(popView, id) rather
		// than the fragment root.
		popView = LayoutInflater.from(parentActivity).inflate(R.layout.pop_edit_layout, null);

		edit_comment = bindId(popView,R.id.edit_comment);
		text_send = bindId(popView,R.id.text_send);

		// Focusable so the EditText gets the keyboard, and outside-touchable so a tap elsewhere
		// closes it. ADJUST_RESIZE lets the keyboard push the popup up instead of covering it.
		pop = new PopupWindow(popView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.WRAP_CONTENT);
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(popView);
		pop.setAnimationStyle(R.style.mypopwindow_anim_style);
		pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		
	}
	@Override
	public void initData() {
		gson = new Gson();
		commonDialog = new CommonDialog(parentActivity);
		listDialog = new ListDialog(parentActivity);
		
		// Assumes a saved user exists and that its area list is not empty, because get(0) is used
		// as the fallback.
		canSwitchAreas = (CanSwitchAreas) FilesManager.readObject(parentActivity, "currentPlot");
		userBean = (UserBean) FilesManager.readObject(parentActivity, "user");
		canSwitchAreasList = userBean.getCanSwitchAreasList();
		
		// Falls back to the first area when none was saved or the saved one is no longer in the
		// user's list. contains compares with CanSwitchAreas.equals.
		if(canSwitchAreas==null){
			canSwitchAreas = canSwitchAreasList.get(0);
		}else if(!canSwitchAreasList.contains(canSwitchAreas)){
			canSwitchAreas = canSwitchAreasList.get(0);
		}
		
		// Joins the name parts with no separator, so ["A","B"] shows as "AB". A null or empty
		// array leaves the text unchanged.
		String[] areaNameList = canSwitchAreas.getAreaNameList();
		String areaName = "";
		if(areaNameList !=null && areaNameList.length!=0){
		for(int j=0;j<areaNameList.length;j++){
			areaName += areaNameList[j];
		}
		text_community.setText(areaName);
	}
		// Persists the resolved area so the next start reads a valid one.
		FilesManager.saveObject(parentActivity, canSwitchAreas, "currentPlot");
		
		items = new String[canSwitchAreasList.size()];
		for (int i = 0; i < canSwitchAreasList.size(); i++) {
			// Arrays.toString gives "[A, B]", and stripping the commas and brackets leaves "A B"
			// with the space kept. A null array becomes the label "null".
			items[i] = Arrays.toString(canSwitchAreasList.get(i).getAreaNameList()).replaceAll(",", "").replace("[", "").replace("]", "");
		}
		
		// The banner and notice requests pass the user's default area, not canSwitchAreas. Their
		// replies arrive in listener as ids 0 and 1.
		netRequest.startRequest("http://203.0.113.10:8100/life/queryBannerList",
				Request.Method.POST,
				NetParams.queryBannerList(userBean.getUserId(), userBean.getDefaultArea()),
				REQUEST_ID_QUERYBANNERLIST,listener);
		
		netRequest.startRequest("http://203.0.113.10:8100/notice/queryNoticeList",
				Request.Method.POST,
				NetParams.queryNoticeList(userBean.getUserId(),userBean.getDefaultArea(),"1","1","10"),
				REQUEST_ID_QUERYNOTICELIST,listener);
				
		
		getList();
		
	}
	@Override
	public void initListener() {
		linear_community.setOnClickListener(this);
		linear_notice.setOnClickListener(this);
		linear_door.setOnClickListener(this);
		linear_car.setOnClickListener(this);
		
		linear_pay.setOnClickListener(this);
		linear_date.setOnClickListener(this);
		linear_repair.setOnClickListener(this);
		linear_tel.setOnClickListener(this);
		linear_annoucement.setOnClickListener(this);
		linear_complain.setOnClickListener(this);
		
		image_search.setOnClickListener(this);
		
		// Opens the detail screen for the tapped post, passing its id under "societyId".
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.e(Tag, "xListView onItemClick position=" + position);
				CircleBean item = (CircleBean) parent.getAdapter().getItem(position);

				Intent intent = new Intent(parentActivity,CircleDetailActivity.class);
				intent.putExtra("societyId", item.getId());
				startActivity(intent);
				
			}
		});
		
		text_send.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimmed text that is empty is refused with a toast. Otherwise the popup closes
				// and request 3 is sent; its reply only shows a toast, and the input is not
				// cleared.
				comment = edit_comment.getText().toString().trim();
				if(TextUtils.isEmpty(comment)){
					showShortToast("请输入评论");
					return;
				}
				pop.dismiss();
				netRequest.startRequest("http://203.0.113.10:8100/society/commentOnSocietyCommunity",Request.Method.POST, NetParams.commentOnSocietyCommunity(userBean.getUserId(),userBean.getDefaultArea(),societyId,comment), 3, listener);
			}
		});
		
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the flag makes the handler ignore later ticks, and removing the runnable stops
		// banner paging once the views are gone.
		isRunning=false;
		bannerHandler.removeCallbacks(runnable);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_tel:
			commonDialog.showDialog("呼叫物业电话\n"+canSwitchAreas.getContactPhone(), "呼叫", new OnClickListener() {
				
					@Override
					public void onClick(View v) {
						commonDialog.dismissDialog();
						Intent intent = new Intent(Intent.ACTION_CALL);  
						// Hyphens are removed, so "010-1234" dials "tel:0101234". ACTION_CALL
						// needs the CALL_PHONE permission.
						Uri data = Uri.parse("tel:"+ canSwitchAreas.getContactPhone().replace("-", ""));  
						intent.setData(data);  
						startActivity(intent); 
					}
				});
			break;
		case R.id.linear_community:
		
			// canSwitchAreas changes at once on a pick, but the label only changes when request 4
			// succeeds. No request is sent when the picked name equals the one shown.
			listDialog.showDialog(items, new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					listDialog.dismissDialog();
					canSwitchAreas = canSwitchAreasList.get(position);
					String[] areaNameList = canSwitchAreas.getAreaNameList();
					String areaName = "";
					if(areaNameList !=null && areaNameList.length!=0){
					for(int j=0;j<areaNameList.length;j++){
						areaName += areaNameList[j];
					}}
					if(!text_community.getText().toString().equals(areaName)){
						SelectPosition = position;
						changeAreaRequst(canSwitchAreas.getAreaId());
					}
					
				}
			});
			break;
		case R.id.linear_notice:
			
			if(noticeList!=null && noticeList.size()!=0){
				// Opens the notice the ticker is showing, using the same modulo as the handler.
				NoticeBean item = noticeList.get(noticeIndex%noticeList.size());
				Intent intent = new Intent(parentActivity,NoticeDetailActivity.class);
				intent.putExtra("item", item);
				startActivity(intent);
			}
			break;
		case R.id.linear_door:
			// When the preference is missing or true, the explanation screen opens; otherwise the
			// plot screen opens.
			boolean isFirst = PreferenceUtils.getPrefBoolean(parentActivity, "isFirst", true);
			if(isFirst){
				startActivity(DoorExplainActivity.class);
			}else{
				startActivity(DoorPlotActivity.class);
			}
			break;
		case R.id.linear_car:
			showShortToast("该功能正在开发中，即将上线");
			break;
		case R.id.linear_pay:
			startActivity(PropertyFeeActivity.class);
			break;
		case R.id.image_search:
			startActivity(SearchActivity.class);
			break;
		case R.id.linear_date:
			showShortToast("该功能正在开发中，即将上线");
			break;
		case R.id.linear_repair:
			
			startActivity(MyRepairActivity.class);
			
			break;
		case R.id.linear_annoucement:
			
			startActivity(NoticeListActivity.class);
			
			break;
		case R.id.linear_complain:
			
			startActivity(ComplainActivity.class);
			
			break;

		default:
			break;
		}
	}
	
	/**
	 * Sends request id 4; the success branch in listener updates the label, the saved user and all
	 * lists.
	 */
	private void changeAreaRequst(String areaId) {
		netRequest.startRequest("http://203.0.113.10:8100/user/updateUserInfo",
				Request.Method.POST,
				NetParams.updateUserInfo(userBean.getUserId(),areaId),
				4,listener);
	}
	

	/**
	 * Reads bannerList at call time. A new adapter is made on each banner reply, so the page count
	 * follows the latest list.
	 */
	private class GuideAdapter extends FragmentStatePagerAdapter {
		
		public GuideAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return GuideFragment.newInstance(position,bannerList);
		}

		@Override
		public int getCount() {
			return bannerList.size();
		}

	}

	
	public static class GuideFragment extends Fragment {
		private static final String ARG_SECTION_NUMBER = "section_number";
		ImageView image_item;
		private List<BannerBean> bannerList;
		
		
		private Picasso picasso;
		private int width = 0;

		/**
		 * Copies the list into an ArrayList so it can be stored as a Serializable argument and
		 * survive fragment recreation by the state pager. This needs BannerBean to be
		 * serializable.
		 */
		public static GuideFragment newInstance(int sectionNumber,List<BannerBean> list) {
			GuideFragment fragment = new GuideFragment();
			Bundle args = new Bundle();
			args.putInt(ARG_SECTION_NUMBER, sectionNumber);
			args.putSerializable("bannerList", new ArrayList<BannerBean>(list));
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.banner_item_layout, container, false);
			image_item = (ImageView) rootView.findViewById(R.id.image_item);
			int sectionNum = getArguments().getInt(ARG_SECTION_NUMBER);
			bannerList = (List<BannerBean>) getArguments().getSerializable("bannerList");
			// The section number indexes the copied list. Resizing to width by width/2 gives a 2:1
			// image, such as 1080×540 on a 1080-pixel-wide screen.
			final BannerBean item = bannerList.get(sectionNum);
			picasso = Picasso.with(getActivity());
			width = DeviceAttribute.getScreenWidth(getContext());
			String url = item.getBannerPic();
			if(!TextUtils.isEmpty(url)){
				picasso.load(url).placeholder(R.drawable.moren_img).resize(width, width / 2).centerCrop().error(R.drawable.moren_img).into(image_item);
			}
			image_item.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Toast.makeText(getActivity(), item.getBannerPic(), Toast.LENGTH_SHORT).show();
				}
			});
			return rootView;
		}

	}
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the fragment. Each 199
	 * message from the ticker thread scrolls the view and shows the next title, so with 3 notices
	 * an index going from 0 to 1 shows the second one.
	 */
	private Handler handler= new Handler(){
		   //接收msg传递过来的参数
		   public void handleMessage(Message msg) {
			  if(msg.what==199 && isRunning && noticeList.size()!=0){
				  text_notice.next();
				 noticeIndex++;
				 text_notice.setText(noticeList.get(noticeIndex%noticeList.size()).getNoticeTitle());
			  }
		   
		   }
	};
	private BaseRequestListener  listener = new JsonRequestListener(){
		@Override
		public void onStart(int rid) {}
		
		@Override
		public void onSuccess(int rid, String url, JSONObject jsonResult) {
			
			if(rid == REQUEST_ID_QUERYBANNERLIST){
				// Removing the pending runnable first keeps a second banner reply, such as the one
				// after an area switch, from running two paging loops at once.
				bannerHandler.removeCallbacks(runnable);
				bannerList = gson.fromJson(jsonResult.optJSONArray("bannerList").toString(), new TypeToken<List<BannerBean>>(){}.getType());
				// a reply that comes after the view is destroyed fills no pager and starts no auto-scroll
				if(bannerList!=null && bannerList.size()!=0 && getView()!=null){
					guideAdapter = new GuideAdapter(getChildFragmentManager());
					viewPager.setAdapter(guideAdapter);
					indicator.setViewPager(viewPager);
					relative_banner.setVisibility(View.VISIBLE);
					// The first automatic page change comes five seconds after the banners are
					// shown.
					bannerHandler.postDelayed(runnable, 5*1000);
				}else{
					relative_banner.setVisibility(View.GONE);
				}
				
				
			}else if(rid == REQUEST_ID_QUERYNOTICELIST){
				if(jsonResult.optJSONObject("page").optJSONArray("list")!=null){
					noticeList = gson.fromJson(jsonResult.optJSONObject("page").optJSONArray("list").toString(), new TypeToken<List<NoticeBean>>(){}.getType());
					if(noticeList!=null && noticeList.size()!=0){
						linear_notice.setVisibility(View.VISIBLE);
						text_notice.setText(noticeList.get(0).getNoticeTitle());
						// The ticker thread is started only once while isRunning stays true. Later
						// notice replies just replace noticeList, and the running thread picks it
						// up.
						if(!isRunning){
							isRunning=true;
							new Thread(){
								@Override
								public void run() {
									while(isRunning){
										// Sleeps off the main thread and posts to the handler,
										// which alone touches the views.
										SystemClock.sleep(3000);
										handler.sendEmptyMessage(199);
									}
								}
							}.start();
						}
					}else{
						linear_notice.setVisibility(View.GONE);
					}
				}else{
					linear_notice.setVisibility(View.GONE);
				}
			}else if(rid == 2){
				Log.e(Tag, "requestId == 2");
				JSONObject page = jsonResult.optJSONObject("page");
				// The first page resets the total and the list. A zero total refreshes the adapter
				// so the emptied list shows, raises the no-data toast and skips the rest.
				if(pageNo == 1){
					totalCount = page.optInt("totalCount");
					circleList.clear();
					if(totalCount == 0){
						if(adapter != null) adapter.notifyDataSetChanged();
						showShortToast(R.string.text_no_data);
						return;
					}
				}
				
				JSONArray rows = page.optJSONArray("list");
				if (rows != null) {
					int size = rows.length();
					if (size != 0) {
						List<CircleBean> tempList = gson.fromJson(rows.toString(), new TypeToken<List<CircleBean>>() {}.getType());
						circleList.addAll(tempList);
					}
				}
				listView.setVisibility(View.VISIBLE);
				// The adapter holds circleList itself, so later replies only notify it. Its reply
				// callback opens the comment popup at the bottom and records which post is being
				// answered.
				if(adapter == null){
					adapter = new CircleListAdapter(parentActivity, circleList,new CircleListAdapter.ReplyClick() {
						
						@Override
						public void onReply(String societyId) {
							pop.showAtLocation(listView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
							HomeFragment.this.societyId = societyId;
							
						}
					});
					listView.setAdapter(adapter);
				}else{
					adapter.notifyDataSetChanged();
				}
				scrollView.setFocusable(true);
				scrollView.smoothScrollTo(0, 20);
			}else if(rid == 3){
				showShortToast("评论成功");
			}else if(rid==4){
				showShortToast("切换小区成功");
				// SelectPosition indexes the list from before this reply, which is the list the
				// picker used. After that the list is replaced by the one in the returned user.
				canSwitchAreas = canSwitchAreasList.get(SelectPosition);
				String[] areaNameList = canSwitchAreas.getAreaNameList();
				String areaName = "";
				if(areaNameList !=null && areaNameList.length!=0){
				for(int j=0;j<areaNameList.length;j++){
					areaName += areaNameList[j];
				}
				text_community.setText(areaName);
			}
				
				FilesManager.saveObject(parentActivity, canSwitchAreas, "currentPlot");
				
				// The server's user object replaces the cached one and is saved. Its default area
				// then drives the three follow-up requests below.
				userBean = gson.fromJson(jsonResult.optJSONObject("user").toString(), UserBean.class);
				FilesManager.saveObject(parentActivity, userBean, "user");
				canSwitchAreasList = userBean.getCanSwitchAreasList();
				
				
				if(canSwitchAreas==null){
					canSwitchAreas = canSwitchAreasList.get(0);
				}else if(!canSwitchAreasList.contains(canSwitchAreas)){
					canSwitchAreas = canSwitchAreasList.get(0);
				}
				
				items = new String[canSwitchAreasList.size()];
				for (int i = 0; i < canSwitchAreasList.size(); i++) {
					items[i] = Arrays.toString(canSwitchAreasList.get(i).getAreaNameList()).replaceAll(",", "").replace("[", "").replace("]", "");
				}
				netRequest.startRequest("http://203.0.113.10:8100/life/queryBannerList",Request.Method.POST,NetParams.queryBannerList(userBean.getUserId(), userBean.getDefaultArea()),REQUEST_ID_QUERYBANNERLIST,listener);
				netRequest.startRequest("http://203.0.113.10:8100/notice/queryNoticeList",Request.Method.POST,NetParams.queryNoticeList(userBean.getUserId(),userBean.getDefaultArea(),"1","1","10"),REQUEST_ID_QUERYNOTICELIST,listener);
				getList();
				}
		}

		// Failed requests of any id change nothing on screen.
		@Override
		public void onError(int rid, int errorCode, String errorMsg)  {}
	
	};



	private Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			// Modulo keeps the page in range even when a new banner list changes the count, so
			// with 3 banners the pages run 0, 1, 2, 0. It reposts itself every five seconds until
			// it is removed.
			viewPager.setCurrentItem(index % bannerList.size());
			index++;
			bannerHandler.postDelayed(this, 5*1000);
		}
	};
	
	private void getList(){
		// The reply comes back as id 2 and fills circleList, with pageNo and pageSize sent as
		// strings.
		netRequest.startRequest("http://203.0.113.10:8100/society/querySocietyList",Request.Method.POST,
				NetParams.querySocietyList(userBean.getUserId(),userBean.getDefaultArea(),"2",String.valueOf(pageNo),String.valueOf(pageSize)),
				2,
				listener);
	}

}
