/*
 * Coverage plus a list of Coverage_img entries. The setter stores the given list reference, which
 * may be null.
 */
package com.altabex.entitys;

import java.io.Serializable;
import java.util.List;

public class CoverageSon extends Coverage implements Serializable {
private List<Coverage_img> img;

public List<Coverage_img> getImg() {
	return img;
}

public void setImg(List<Coverage_img> img) {
	this.img = img;
}

}
