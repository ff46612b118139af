/*
 * Immutable pair of an integer code and its display name.
 */
package com.norleria.myfertility.model;

public class CodedLabel {

	private int code;

	private String name;

	public CodedLabel(int code, String name) {
		this.code = code;
		this.name = name;
	}

	public int getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

}
