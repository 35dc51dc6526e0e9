/*
 * Lets the user pick a place from a paged Baidu POI city search and returns it to the caller as
 * the "location" extra. onCreate sets up the search clients and the list, picks the city and
 * keyword from UserManager, and posts to mHandler, which shows the loading dialog and requests
 * page loadIndex. Results arrive in onGetPoiResult, which stops the list indicators, dismisses the
 * dialog and appends POIs to locationList behind two fixed rows added on the first successful
 * page. Pull-to-refresh and load-more send further searches for the same city and keyword.
 */
package com.normelor.bingo.ui.discover.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.normelor.bingo.R;
import com.normelor.bingo.common.UserManager;
import com.normelor.bingo.ui.discover.adapter.LocationListAdapter;
import com.normelor.bingo.utils.log.Logger;
import com.normelor.bingo.wdiget.dialog.LoadingDialog;
import com.normelor.bingo.wdiget.listview.XListView;
import com.normelor.bingo.wdiget.listview.XListView.XListViewListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiAddrInfo;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;

import java.util.ArrayList;
import java.util.List;

public class LocationListActivity extends FragmentActivity implements XListViewListener, OnGetPoiSearchResultListener,
		OnGetSuggestionResultListener {

	private TextView back_btn;

	private XListView listView;
	private PoiSearch mPoiSearch = null;
	private SuggestionSearch mSuggestionSearch = null;

	/**
	 * Page number passed to searchInCity; it starts at 0 and only onLoadMore advances it.
	 */
	private int loadIndex = 0;
	int searchType = 0;

	private LocationListAdapter adapter;
	private List<PoiInfo> locationList;
	private String city;

	private String street;
	private LoadingDialog loadDialog = null;

	/**
	 * Every message is handled the same way: its code is ignored, the dialog is shown and page
	 * loadIndex of city and street is requested; onGetPoiResult dismisses the dialog.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			loadDialog.show();
			mPoiSearch.searchInCity((new PoiCitySearchOption()).city(city).keyword(street).pageNum(loadIndex));
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_poisearch);
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(this);

		loadDialog = new LoadingDialog(this);
		loadDialog.setLabel("正在加载...");
		back_btn = (TextView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		locationList = new ArrayList<PoiInfo>();

		listView = (XListView) findViewById(R.id.footprint_list);
		adapter = new LocationListAdapter(locationList, this);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position - 1 is used as the index into locationList. Index 0 is the "不显示位置" row,
				// so picking it finishes with no result set; other rows return "city·name", or
				// just the name when the POI has no city.
				if (position - 1 != 0) {
					Intent _intent = new Intent();
					if (locationList.get(position - 1).city != null) {
						_intent.putExtra("location", locationList.get(position - 1).city + "·"
								+ locationList.get(position - 1).name);
					} else {
						_intent.putExtra("location", locationList.get(position - 1).name);
					}

					setResult(RESULT_OK, _intent);
				}

				finish();
			}
		});

		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);

		// A stored location wins and its extra info becomes the search keyword; otherwise the
		// profile city is searched with the generic keyword "道路".
		if (UserManager.getInstance().getLocation() != null) {
			city = UserManager.getInstance().getLocation();
			street = UserManager.getInstance().getExtraInfo();
		} else {
			city = UserManager.getInstance().getUserDetail().city;
			street = "道路";
		}
		Logger.getInstance().log("city : " + city + "  street : " + street);

		// The first page search goes through mHandler so the loading dialog is shown along with
		// it.
		mHandler.sendEmptyMessage(0);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// 停止刷新
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		// Refresh searches again only while nothing has loaded, and always asks for page 0; once
		// rows exist it only stops the indicators.
		if (locationList.size() == 0) {
			mPoiSearch.searchInCity((new PoiCitySearchOption()).city(city).keyword(street).pageNum(0));
		} else {
			onLoad();
		}
	}

	@Override
	public void onLoadMore() {
		// An empty list means no page has arrived yet, so the same page is asked for again rather
		// than skipped. Example: after page 0 fills the list, loadIndex goes from 0 to 1 and page
		// 1 is fetched; new rows are appended, never replaced.
		if (locationList.size() > 0) {
			loadIndex++;
		}
		Logger.getInstance().log("onLoadMore : " + loadIndex);
		mPoiSearch.searchInCity((new PoiCitySearchOption()).city(city).keyword(street).pageNum(loadIndex));

	}

	public void searchButtonProcess(View v) {

	}

	public void searchNearbyProcess(View v) {

	}

	public void searchBoundProcess(View v) {

	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// Indicators and dialog are cleared before any check, so every outcome, including the
		// not-found toast, ends the loading state.
		onLoad();
		if (loadDialog.isShowing())
			loadDialog.dismiss();
		if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			Toast.makeText(this, "未找到结果", Toast.LENGTH_LONG).show();

			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {

			if (result.getAllPoi() != null) {
				// The two fixed rows are added only while the list is empty, so later pages don't
				// repeat them; they take indices 0 and 1, ahead of all search results.
				if (locationList.size() == 0) {
					PoiInfo po = new PoiInfo();
					po.name = "不显示位置";
					po.address = "";
					locationList.add(po);
					PoiInfo po1 = new PoiInfo();
					po1.name = city;
					po1.address = "";
					locationList.add(po1);
				}

				locationList.addAll(result.getAllPoi());
				adapter.notifyDataSetChanged();
				for (PoiInfo poiInfo : result.getAllPoi()) {
					Logger.getInstance().log(
							"PoiInfo　name :　" + poiInfo.name + "　address :　" + poiInfo.address
									+ "  location : " + poiInfo.location);
				}

			}

			List<PoiAddrInfo> infoList = result.getAllAddr();
			if (infoList != null) {
				for (PoiAddrInfo infoAd : infoList) {
					Logger.getInstance().log(
							"PoiAddrInfo　name :　" + infoAd.name + "　address :　" + infoAd.address
									+ "  location : " + infoAd.location);
				}
			}

		} else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {

			// 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
			String strInfo = "在";
			for (CityInfo cityInfo : result.getSuggestCityList()) {
				strInfo += cityInfo.city;
				strInfo += ",";
			}
			strInfo += "找到结果";
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
		}
	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult result) {
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult res) {

	}

	public void showNearbyArea(LatLng center, int radius) {

	}

	public void showBound(LatLngBounds bound) {

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Releases both search clients created in onCreate before the activity is torn down.
		mPoiSearch.destroy();
		mSuggestionSearch.destroy();
		super.onDestroy();
	}

}
