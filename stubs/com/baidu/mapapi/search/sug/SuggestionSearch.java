// Stand-in for the Baidu map search SDK (com.baidu.mapapi.search): keyword suggestions. The app
// only creates, listens and destroys it (it never asks for suggestions), so nothing is ever sent.
package com.baidu.mapapi.search.sug;

public class SuggestionSearch {
    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }
}
