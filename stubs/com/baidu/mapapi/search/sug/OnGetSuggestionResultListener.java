// Stand-in for the Baidu map search SDK (com.baidu.mapapi.search): suggestion callback.
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}
