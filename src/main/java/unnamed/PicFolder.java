/*
 * Models one picture folder as a name, a path, a cover URL and an image list, and treats two
 * folders as equal when their paths match ignoring case.
 */
package unnamed;

import com.melneria.smallbee.ui.choisepic.model.Image;

import java.util.ArrayList;

public class PicFolder {
	private String name;
	private String path;
	private String coverUrl;
	/**
	 * Starts empty and has no setter, so callers add images through the list that getImages
	 * returns.
	 */
	private ArrayList<Image> images = new ArrayList<Image>();
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public ArrayList<Image> getImages() {
		return images;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof PicFolder))
			return false;
		// If either path is null, the folders are equal only when both are null; otherwise
		// /DCIM/Camera equals /dcim/camera.
		if (((PicFolder) o).getPath() == null || path == null)
			return ((PicFolder) o).getPath() == path;
		else if (((PicFolder) o).getPath().toLowerCase().equals(path.toLowerCase()))
			return true;
		else
			return false;
	}

}
