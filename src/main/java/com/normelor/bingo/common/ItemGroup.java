/*
 * Plain holder for a titled list of ImageItem entries, with an index that starts at 0.
 */
package com.normelor.bingo.common;

import java.util.List;

public class ItemGroup {
	public String title;
	public List<ImageItem> items;
	public int	index	= 0;
}
