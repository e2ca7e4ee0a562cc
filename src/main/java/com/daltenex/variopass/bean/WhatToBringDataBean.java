/*
 * Holds one what-to-bring item as a name and an image string, both read and written through plain
 * getters and setters.
 */
package com.daltenex.variopass.bean;

public class WhatToBringDataBean {

	String name, what_image;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getWhat_image() {
		return what_image;
	}

	public void setWhat_image(String what_image) {
		this.what_image = what_image;
	}
}
