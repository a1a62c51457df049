package com.finance.ryhui.pepe.network;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * A parsed server reply. getMap() holds the top-level fields of an object reply as strings;
 * getMaps() holds the rows of a jqGrid reply ("rows", each flattened to its id plus the fields of
 * its cell) or the elements of an array reply. Neither is ever null.
 */
public class ResponseModel {

	private Map<String, String> map = new HashMap<String, String>();
	private Vector<HashMap<String, Object>> maps = new Vector<HashMap<String, Object>>();

	public Map<String, String> getMap() {
		return map;
	}

	public Vector<HashMap<String, Object>> getMaps() {
		return maps;
	}
}
