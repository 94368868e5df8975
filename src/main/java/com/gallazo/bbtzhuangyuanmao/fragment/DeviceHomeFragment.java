/*
 * Shows a device home screen in three parts: a banner pager that advances on its own with page
 * dots, a horizontal tab list of modules, and a vertical content list of panels, all requested by
 * the device type id from the arguments. Each part can first be filled from a cached JSON response
 * in a per-user directory, then is requested again through HttpDataManager on an io thread, with
 * the reply handled on the main thread. Both paths call the same decode method, which clears and
 * refills a shared list before handing it to an adapter. Banner decoding rebuilds the pager pages
 * and dots and restarts a 5-second handler loop, and that loop is stopped when the view is
 * destroyed. Banner data is fetched again on every onResume and whenever the fragment is shown
 * again.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.NetWork.UrlOperater;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.adapter.ClassifyViewPagerAdapter;
import com.gallazo.bbtzhuangyuanmao.adapter.DeviceContentAdapter;
import com.gallazo.bbtzhuangyuanmao.adapter.DeviceTabAdapter;
import com.gallazo.bbtzhuangyuanmao.bean.DeviceModulesBean;
import com.gallazo.bbtzhuangyuanmao.bean.DevicePanlesBean;
import com.gallazo.bbtzhuangyuanmao.model.DeviceItem;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
import com.gallazo.bbtzhuangyuanmao.utils.Encryption;
import com.gallazo.bbtzhuangyuanmao.utils.ScreenUtils;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.gallazo.bbtzhuangyuanmao.zj.FileUtil;
import com.example.englishlearn.model.BulletinBean;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 设备首页
 */
public class DeviceHomeFragment extends Fragment implements ViewPager.OnPageChangeListener{
	@BindView(R.id.device_home_viewPager)
	ViewPager viewPager;
	@BindView(R.id.device_home_dots)
	LinearLayout dotsLayout;//点
	@BindView(R.id.device_home_tab_recyclerview)
	RecyclerView tabRecyclerView;// 标题
	@BindView(R.id.device_home_main_recyclerview)
	RecyclerView recyclerView;// 主体
	private List<Fragment> fragments;
	/**
	 * One dot per banner page; left null when there are one or no pages, so dot code checks it
	 * before use.
	 */
	private ImageView[] imageViews;
	ClassifyViewPagerAdapter viewPageAdapter;
	DeviceTabAdapter tabAdapter;
	DeviceContentAdapter deviceContentAdapter;
	/**
	 * Read from the "name" and "deviceId" arguments in onCreate; deviceTypeId picks the modules
	 * and panels requests, deviceId is passed to both adapters.
	 */
	String deviceTypeId, deviceId;
	ArrayList<DeviceModulesBean> tabArraylist = new ArrayList<>();
	ArrayList<DevicePanlesBean> deviceArrayList = new ArrayList<>();
	ArrayList<BulletinBean> bannerList = new ArrayList<>();
	/**
	 * Auto-advance loop: each what==0 message moves one page forward and wraps, so with 3 pages
	 * index 2 goes to 0, then schedules the next tick in 5000 ms.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				int index = viewPager.getCurrentItem();
				if (index < viewPageAdapter.getCount() - 1) {
					index++;
				} else {
					index = 0;
				}
				viewPager.setCurrentItem(index);
				// Called directly so the dots follow the programmatic page change.
				onPageSelected(index);
				handler.sendEmptyMessageDelayed(0, 5000);
			}
		}
	};

	@Override
	public void onPageScrolled(int i, float v, int i1) {

	}

	@Override
	public void onPageScrollStateChanged(int i) {

	}

	@Override
	public void onPageSelected(int i) {
		// Dots exist only for more than one page; with 3 dots and i=1, dot 1 gets fy_sel and dots
		// 0 and 2 get fy_nor.
		if (imageViews != null && imageViews.length > 1) {
			for (int j = 0; j < imageViews.length; j++) {
				imageViews[i].setBackgroundResource(R.drawable.fy_sel);
				if (i != j) {
					imageViews[j].setBackgroundResource(R.drawable.fy_nor);
				}
			}
		}
	}

	/**
	 * The id is stored under the "name" key, which onCreate reads back as deviceTypeId.
	 */
	public static DeviceHomeFragment newInstance(String id, String deviceId) {
		DeviceHomeFragment deviceHomeFragment = new DeviceHomeFragment();
		Bundle bundle = new Bundle();
		bundle.putString("name", id);
		bundle.putString("deviceId", deviceId);
		deviceHomeFragment.setArguments(bundle);
		return deviceHomeFragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments both ids stay null and are passed to the requests and adapters as
		// null.
		Bundle bundle = getArguments();
		if (bundle != null) {
			deviceTypeId = bundle.getString("name");
			deviceId = bundle.getString("deviceId");
		}
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
							 @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_device_home, container, false);
		ButterKnife.bind(this, view);

		//获取当前屏幕宽度
		int windowWidth = ScreenUtils.getScreenWidth(getActivity());
		//动态设置图片槽的参数
		FrameLayout.LayoutParams para = new FrameLayout.LayoutParams(windowWidth, (int) ((double) windowWidth / 2.2));
		viewPager.setLayoutParams(para);

		// Views are bound first because all three loaders write to bound views and adapters.
		getMainNavigation();
		setTab();
		setContent();
		return view;
	}

	/**
	* 设置主题内容
	*/
	private void setContent(){
		// Vertical scrolling is turned off for the content list's own layout manager.
		LinearLayoutManager contentManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false){
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		};
		recyclerView.setLayoutManager(contentManager);
		deviceContentAdapter = new DeviceContentAdapter(getActivity(), deviceId);
		recyclerView.setAdapter(deviceContentAdapter);

		getContentData();
	}

	/**
	* 获取主题列表
	*/
	private void getContentData(){
		// Cached panels are read only when Utils.netState reports no network; the request below is
		// sent in either case.
		if (!Utils.netState(getActivity())){
			String dirPath = FileUtil.getAppDir().getAbsolutePath();
			String userId = MainApplication.getInstance().getUserInfo() == null ? null : MainApplication.getInstance().getUserInfo().getUserId();
			// Without a logged-in user id there is no cache directory and the cache step is
			// skipped.
			File dirFile = userId == null ? null : new File(dirPath, userId);
			if (dirFile != null && dirFile.exists()){
				// The cache file name is Encryption.getMD5Str of the panels request URL for this
				// device type.
				File file = new File(dirFile, Encryption.getMD5Str(UrlOperater.getDevicepanels(deviceTypeId)));
				if (file.exists()) {
					String jsonData = Utils.readFileSdcard(file.getAbsolutePath());
					if (!TextUtils.isEmpty(jsonData)) {
						try {
							ResultItem actionDecode = JSON.parseObject(jsonData, ResultItem.class);
							if (actionDecode != null && !TextUtils.isEmpty(actionDecode.getData())) {
								decodeDevicePanels(actionDecode.getData());
							}
						} catch (Exception e) {
							// A bad cache file is logged and ignored, leaving the network reply to
							// fill the list.
							e.printStackTrace();
						}
					}
				}
			}
		}
		HttpDataManager.getInstance().getDevicepanels(deviceTypeId).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<Message>() {
					@Override
					public void call(Message message) {
						onGetDevicPanelsResult(message);
					}
				});
	}

	private void onGetDevicPanelsResult(Message msg){
		// Unlike the banner handler, msg.what is not checked here; only status code 0 with
		// non-empty data is decoded.
		ResultItem actionDecode = HttpDataManager.getInstance().deCodeResult(getActivity(),
				msg);
		if (actionDecode.getStatusCode() == 0) {
			if (!TextUtils.isEmpty(actionDecode.getData())){
				decodeDevicePanels(actionDecode.getData());
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The banner follows the current user device's type, not the deviceTypeId argument; with
		// no user device nothing is requested.
		DeviceItem deviceItem = MainApplication.getInstance().getUserDeviceItem() == null ? null
				: MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceType();

		if (deviceItem != null){
			HttpDataManager.getInstance().getBanner(deviceItem.getDeviceTypeId()).subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Action1<Message>() {
						@Override
						public void call(Message message) {
							getBannerResult(message);
						}
					});
		}
		// Paired with onPageEnd in onPause for page-time analytics.
		MobclickAgent.onPageStart(DeviceHomeFragment.class.getName());
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Reads isHidden() rather than the parameter; when the fragment becomes visible the banner
		// is requested again.
		if (!isHidden()) {
			DeviceItem deviceItem = MainApplication.getInstance().getUserDeviceItem() == null ? null
					: MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceType();
			if (deviceItem != null){
				HttpDataManager.getInstance().getBanner(deviceItem.getDeviceTypeId()).subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Action1<Message>() {
							@Override
							public void call(Message message) {
								getBannerResult(message);
							}
						});
			}
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(DeviceHomeFragment.class.getName());
	}

	@Override
	public void onDestroyView() {
		// Drops pending auto-advance ticks so the handler stops moving the pager after the view is
		// gone.
		handler.removeMessages(0);
		super.onDestroyView();
	}

	/**
	 * 解析主题内容
	 * @param actionJson
	 */
	private void decodeDevicePanels(String actionJson) {
		try {
			// The list is emptied before parsing, so each call replaces the earlier panels rather
			// than appending.
			deviceArrayList.clear();
			JSONArray jsonObject = new JSONArray(actionJson);
			for (int i = 0; jsonObject != null && i < jsonObject.length(); i++) {
				DevicePanlesBean info = JSON.parseObject(jsonObject.getString(i), DevicePanlesBean.class);
				deviceArrayList.add(info);
			}
			// Reached only if the whole array parses; on a JSONException the adapter is not
			// updated.
			deviceContentAdapter.setArraylist(deviceArrayList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * 获取顶部导航栏
	 */
	public void getMainNavigation(){
		// Everything here depends on a current user device; without one neither cache nor network
		// is used.
		if (MainApplication.getInstance().getUserDeviceItem() != null) {
			DeviceItem deviceItem = MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceType();
			if (MainApplication.getInstance().getUserInfo() != null && MainApplication.getInstance().getUserInfo().getUserId() != null) {
				String dirPath = FileUtil.getAppDir().getAbsolutePath();
				File dirFile = new File(dirPath, MainApplication.getInstance().getUserInfo().getUserId());
				// Cached banner is read whatever the network state, before the fresh request
				// below.
				if (dirFile.exists() && deviceItem != null){
					File file = new File(dirFile, Encryption.getMD5Str(UrlOperater.getBanner(deviceItem.getDeviceTypeId())));
					if (file.exists()) {
						String jsonData = Utils.readFileSdcard(file.getAbsolutePath());
						if (!TextUtils.isEmpty(jsonData)) {
							try {
								ResultItem actionDecode = JSON.parseObject(jsonData, ResultItem.class);
								if (actionDecode != null && !TextUtils.isEmpty(actionDecode.getData())) {
									decodeBannerResult(actionDecode.getData());
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}

			// A device type is needed to build the banner request; the reply goes through
			// getBannerResult.
			if (deviceItem != null) {
				HttpDataManager.getInstance().getBanner(deviceItem.getDeviceTypeId())
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Action1<Message>() {
							@Override
							public void call(Message message) {
								getBannerResult(message);
							}
						});
			}
		}
	}

	private void getBannerResult(Message msg){
		// Only messages with what==0 are decoded; any other value is dropped.
		if (msg.what == 0) {
			ResultItem actionDecode = HttpDataManager.getInstance().deCodeResult(getActivity(),
					msg);
			if (actionDecode.getStatusCode() == 0) {
				if (!TextUtils.isEmpty(actionDecode.getData())){
					decodeBannerResult(actionDecode.getData());
				}
			}
		}
	}

	/**
	 * 解析数据
	 * @param jsonData
	 */
	private void decodeBannerResult(String jsonData){
		JSONArray jsonObject = null;
		try {
			// Cleared first so each response replaces the banner set rather than adding to it.
			bannerList.clear();
			jsonObject = new JSONArray(jsonData);
			for (int i = 0; jsonObject != null && i < jsonObject.length(); i++) {
				BulletinBean bulletinBean = JSON.parseObject(jsonObject.getString(i), BulletinBean.class);
				bannerList.add(bulletinBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs even after a JSONException, with whatever items parsed before the error;
		// setFragment must come first because setDots reads the count from the new adapter.
		setFragment();
		setDots();
		// Highlights the first dot, since the new adapter starts on page 0.
		onPageSelected(0);
		//定时循环viewpager
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, 5000);
	}

	private void setFragment() {
		// One NavigationFragment per banner, built from its icon and its id as a string; an empty
		// banner list gives zero pages.
		fragments = new ArrayList<Fragment>();
		for (int i = 0; i < bannerList.size(); i++) {
			fragments.add(NavigationFragment.newInstance(bannerList.get(i).getBulletinIcon(),"" + bannerList.get(i).getBulletinId()));
		}
		// Without an attached activity the list is rebuilt but the pager keeps its old adapter.
		if (getActivity() != null) {
			viewPageAdapter = new ClassifyViewPagerAdapter(getActivity().getSupportFragmentManager(), fragments, null);
			viewPager.setAdapter(viewPageAdapter);
			// Removed before adding so repeated banner decodes do not register this listener more
			// than once.
			viewPager.removeOnPageChangeListener(this);
			viewPager.addOnPageChangeListener(this);
		}
	}

	
	private void setDots(){
        dotsLayout.removeAllViews();
        // Reset so that with one or zero pages no dots exist and onPageSelected skips its work.
        imageViews = null;
        if (viewPageAdapter.getCount() > 1){
        	imageViews = new ImageView[viewPageAdapter.getCount()];
    		//为了dot间有间隙，需要布局参数
    		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
    		        LinearLayout.LayoutParams.WRAP_CONTENT, 
    		        LinearLayout.LayoutParams.WRAP_CONTENT);
    		// 10-pixel left margin spaces the dots apart.
    		lp.setMargins(10, 0, 0, 0);
    		//移除先前的dot
    		dotsLayout.removeAllViews();
    		//生成dot
    		for (int i = 0; i < imageViews.length; i++) {
    		    // Dots start with no background; onPageSelected assigns the selected and normal
    		    // images.
    		    ImageView iv = new ImageView(getActivity());
    		    imageViews[i] = iv;
    		    dotsLayout.addView(imageViews[i], lp);
    		}
        }
	}

	private void setTab(){
		LinearLayoutManager tabManager = new LinearLayoutManager(getActivity());
		tabManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		tabRecyclerView.setLayoutManager(tabManager);
		// The tab adapter gets deviceId, while the tab data itself is requested by deviceTypeId.
		tabAdapter = new DeviceTabAdapter(getActivity(), deviceId);
		tabRecyclerView.setAdapter(tabAdapter);

		getTabData();
	}

	private void getTabData(){
		// Unlike the content list, cached modules are read whatever the network state, then
		// refreshed by the request below.
		String dirPath = FileUtil.getAppDir().getAbsolutePath();
		String userId = MainApplication.getInstance().getUserInfo() == null ? null : MainApplication.getInstance().getUserInfo().getUserId();
		File dirFile = userId == null ? null : new File(dirPath, userId);
		if (dirFile != null && dirFile.exists()){
			File file = new File(dirFile, Encryption.getMD5Str(UrlOperater.getDeviceModules(deviceTypeId)));
			if (file.exists()) {
				String jsonData = Utils.readFileSdcard(file.getAbsolutePath());
				if (!TextUtils.isEmpty(jsonData)) {
					try {
						ResultItem actionDecode = JSON.parseObject(jsonData, ResultItem.class);
						if (actionDecode != null && !TextUtils.isEmpty(actionDecode.getData())) {
							decodeDeviceModules(actionDecode.getData());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		HttpDataManager.getInstance().getDeviceModules(deviceTypeId).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<Message>() {
					@Override
					public void call(Message message) {
						onGetDeviceModulesResult(message);
					}
				});
	}

	/**
	 * Decodes only when the status code is 0 and data is non-empty; otherwise the tabs keep their
	 * current list.
	 */
	private void onGetDeviceModulesResult(Message msg){
		ResultItem actionDecode = HttpDataManager.getInstance().deCodeResult(getActivity(),
			msg);
		if (actionDecode.getStatusCode() == 0) {
			if (!TextUtils.isEmpty(actionDecode.getData())){
				decodeDeviceModules(actionDecode.getData());
			}
		}
	}


	private void decodeDeviceModules(String actionjson){
		try {
			tabArraylist.clear();
			JSONArray jsonObject = new JSONArray(actionjson);
			for (int i = 0; jsonObject != null && i < jsonObject.length(); i++) {
				DeviceModulesBean info = JSON.parseObject(jsonObject.getString(i), DeviceModulesBean.class);
				tabArraylist.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Outside the try, so after a JSONException the adapter still gets the items parsed before
		// the error.
		tabAdapter.setArraylist(tabArraylist);
	}
}
