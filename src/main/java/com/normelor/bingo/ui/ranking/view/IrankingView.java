/*
 * Callbacks a ranking presenter uses to return list pages or network failures to a view, with
 * separate calls for the initial load, pull-refresh and load-more.
 */
package com.normelor.bingo.ui.ranking.view;

import com.normelor.bingo.ui.ranking.bean.RankingListBean;

public interface IrankingView {

	   public void listData(RankingListBean pager,int page); 	//刷新数据成功

	    public void loadListData(RankingListBean pager,int page);	//加载更多  成功

	    public void netError(); 	//没数据，网路问题出问题

	    public void pullListData(RankingListBean pager, int page);

	    public void pullNetError();

	    public void loadNetError();
}
