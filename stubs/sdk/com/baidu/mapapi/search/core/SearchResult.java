/*
 * Stand-in for Baidu map SDK's search result base (com.baidu.mapapi.search.core): the answer's
 * error code.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {

	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_ROURE_ADDR
	}

	public ERRORNO error;
}
