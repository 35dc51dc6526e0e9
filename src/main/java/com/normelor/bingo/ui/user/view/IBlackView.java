/*
 * Callbacks for a view that shows BlackListBean pages: for the initial, load and pull requests,
 * one error hook and one data hook taking the page and its number.
 */
package com.normelor.bingo.ui.user.view;

import com.normelor.bingo.net.ListPage;
import com.normelor.bingo.ui.user.bean.BlackListBean;

public interface IBlackView {
	
	// 设置网络错误界面
	void netError();
	
	// 设置加载网络错误界面
	void loadNetError();
	
	// 设置拉取网络错误界面
	void pullNetError();
	
	void listData(ListPage<BlackListBean> list, int currentPage);
	
	void loadListData(ListPage<BlackListBean> list, int currentPage);
	
	void pullListData(ListPage<BlackListBean> list, int currentPage);
}
