/*
 * Describes one photo by path and name and compares photos by path alone, so lists and sets match
 * the same file across separate PhotoItem instances.
 */
package com.app.property.modules.home.bean;

import java.io.Serializable;

/**
 * 选择的图片（path 为空表示拍照或添加的格子）
 */
public class PhotoItem implements Serializable {
	private static final long serialVersionUID = -8120934457623018843L;

	private String path;
	private String name;

	public PhotoItem(String path, String name) {
		super();
		this.path = path;
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	// 按路径比较，传回来的已选图片要能和相册里的对上
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof PhotoItem)) {
			return false;
		}
		String other = ((PhotoItem) o).path;
		// Example: items with equal paths but different names are equal, and two items with null
		// paths are also equal.
		return path == null ? other == null : path.equals(other);
	}

	@Override
	public int hashCode() {
		return path == null ? 0 : path.hashCode();
	}

}
