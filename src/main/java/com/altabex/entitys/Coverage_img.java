/*
 * Holds one image record: its own id, the id of the coverage entry it belongs to, and the stored
 * path of the image. It can be filled by the three-argument constructor or field by field through
 * the setters.
 */
package com.altabex.entitys;

import java.io.Serializable;

public class Coverage_img implements Serializable {
    private int coverage_imgid;
    private int coverage_id;
    private String coverage_imgpath;

    public int getCoverage_imgid() {
        return coverage_imgid;
    }

    public void setCoverage_imgid(int coverage_imgid) {
        this.coverage_imgid = coverage_imgid;
    }

    public int getCoverage_id() {
        return coverage_id;
    }

    public void setCoverage_id(int coverage_id) {
        this.coverage_id = coverage_id;
    }

    public String getCoverage_imgpath() {
        return coverage_imgpath;
    }

    public void setCoverage_imgpath(String coverage_imgpath) {
        this.coverage_imgpath = coverage_imgpath;
    }

    /**
     * Leaves both ids at 0 and the path null until the setters fill them.
     */
    public Coverage_img() {
    }

    public Coverage_img(int coverage_imgid, int coverage_id, String coverage_imgpath) {
        this.coverage_imgid = coverage_imgid;
        this.coverage_id = coverage_id;
        this.coverage_imgpath = coverage_imgpath;
    }
}
