/*
 * Holds one record linked to a match id and an organizer id, with a title, explanation text,
 * picture path, and opening and ending times kept as strings. Only the implicit no-argument
 * constructor exists, so each field starts at 0 or null and is filled through the setters.
 */
package com.altabex.entitys;

import java.io.Serializable;

public class Erent implements Serializable {
	/**
	 * @ClassName:Erent

	 * @Description:赛事悬赏实体类
	 */

    private int erentid;
    private int matches_id;
    private int organize_id;
    private String erenttite;
    private String erentexplain;
    private String erentpicture;
    /**
     * The open and end times are plain strings, so this class neither parses them nor checks that
     * the end comes after the opening.
     */
    private String erentopentime;
    private String erentendtime;

    public int getOrganize_id() {
        return organize_id;
    }

    public void setOrganize_id(int organize_id) {
        this.organize_id = organize_id;
    }

    public int getErentid() {
        return erentid;
    }

    public void setErentid(int erentid) {
        this.erentid = erentid;
    }

    public int getMatches_id() {
        return matches_id;
    }

    public void setMatches_id(int matches_id) {
        this.matches_id = matches_id;
    }

    public String getErenttite() {
        return erenttite;
    }

    public void setErenttite(String erenttite) {
        this.erenttite = erenttite;
    }

    public String getErentexplain() {
        return erentexplain;
    }

    public void setErentexplain(String erentexplain) {
        this.erentexplain = erentexplain;
    }

    public String getErentpicture() {
        return erentpicture;
    }

    public void setErentpicture(String erentpicture) {
        this.erentpicture = erentpicture;
    }

    public String getErentopentime() {
        return erentopentime;
    }

    public void setErentopentime(String erentopentime) {
        this.erentopentime = erentopentime;
    }

    public String getErentendtime() {
        return erentendtime;
    }

    public void setErentendtime(String erentendtime) {
        this.erentendtime = erentendtime;
    }




}
