/*
 * Serves as the shared base for player records, holding identity, name, image path, shirt number
 * and a yellow-card count. Enter and Matche_crew extend it and pass these five values up through
 * super. Because it is Serializable, those subclasses serialize the inherited fields along with
 * their own.
 */
package com.altabex.entitys;

import java.io.Serializable;

public class Footballer implements Serializable {
    private String player_identity;                    // 球员身份证
    private String player_name;                        // 球员姓名
    private String player_path;                        // 球员头像
    private int player_sum;                             // 球员球衣号码
    private int player_yellow;                             //球员黄牌

    public Footballer() {
    }

    public int getPlayer_yellow() {
        return player_yellow;
    }

    public void setPlayer_yellow(int player_yellow) {
        this.player_yellow = player_yellow;
    }

    public String getPlayer_identity() {
        return player_identity;
    }

    public void setPlayer_identity(String player_identity) {
        this.player_identity = player_identity;
    }

    public String getPlayer_name() {
        return player_name;
    }

    public void setPlayer_name(String player_name) {
        this.player_name = player_name;
    }

    public String getPlayer_path() {
        return player_path;
    }

    public void setPlayer_path(String player_path) {
        this.player_path = player_path;
    }

    public int getPlayer_sum() {
        return player_sum;
    }

    public void setPlayer_sum(int player_sum) {
        this.player_sum = player_sum;
    }

    /**
     * The parameter order is identity, name, path, sum, yellow, and the subclasses call it in that
     * order. Reordering it would silently swap same-typed values; for example, sum and yellow are
     * both int, and identity, name and path are all String.
     */
    public Footballer(String player_identity, String player_name, String player_path, int player_sum, int player_yellow) {
        this.player_identity = player_identity;
        this.player_name = player_name;
        this.player_path = player_path;
        this.player_sum = player_sum;
        this.player_yellow = player_yellow;
    }
}
