/*
 * Groups photos under one album: a directory address, a title and a list of PhotoItem entries.
 * Equality and hash code depend on albumUri alone, so collections treat albums with the same
 * directory as one entry whatever their titles or photos.
 */
package com.app.property.modules.home.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 相册
 */
public class AlbumBean implements Serializable {
	private static final long serialVersionUID = 4702238816493570127L;

	/**
	 * 相册目录
	 */
	private String albumUri;
	private String title;
	private ArrayList<PhotoItem> photos;

	public AlbumBean() {
		super();
	}

	/**
	 * The given list is stored as is, not copied, so later changes the caller makes show through
	 * getPhotos.
	 */
	public AlbumBean(String albumUri, String title, ArrayList<PhotoItem> photos) {
		super();
		this.albumUri = albumUri;
		this.title = title;
		this.photos = photos;
	}

	public String getAlbumUri() {
		return albumUri;
	}

	public void setAlbumUri(String albumUri) {
		this.albumUri = albumUri;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ArrayList<PhotoItem> getPhotos() {
		return photos;
	}

	public void setPhotos(ArrayList<PhotoItem> photos) {
		this.photos = photos;
	}

	// 按相册目录比较，同一目录的图片归到一个相册
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof AlbumBean)) {
			return false;
		}
		String other = ((AlbumBean) o).albumUri;
		// Example: two albums whose albumUri is null are equal; a null one and a non-null one are
		// not.
		return albumUri == null ? other == null : albumUri.equals(other);
	}

	@Override
	public int hashCode() {
		return albumUri == null ? 0 : albumUri.hashCode();
	}

}
