// Stand-in for the Baidu map search SDK (com.baidu.mapapi.search): keyword suggestion answer.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

public class SuggestionResult extends SearchResult {
}
