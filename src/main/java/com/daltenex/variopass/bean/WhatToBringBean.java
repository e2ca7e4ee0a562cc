/*
 * Holds a what-to-bring response as a list of item entries plus a success flag kept as a string.
 */
package com.daltenex.variopass.bean;

import java.util.ArrayList;
import java.util.List;

public class WhatToBringBean {

	/**
	 * Starts as an empty list, so the getter returns non-null unless the setter is given null.
	 */
	List<WhatToBringDataBean> what_to_bring_data = new ArrayList<>();
	String what_to_bring_succ;

	public List<WhatToBringDataBean> getWhat_to_bring_data() {
		return what_to_bring_data;
	}

	public void setWhat_to_bring_data(List<WhatToBringDataBean> what_to_bring_data) {
		this.what_to_bring_data = what_to_bring_data;
	}

	public String getWhat_to_bring_succ() {
		return what_to_bring_succ;
	}

	public void setWhat_to_bring_succ(String what_to_bring_succ) {
		this.what_to_bring_succ = what_to_bring_succ;
	}
}
