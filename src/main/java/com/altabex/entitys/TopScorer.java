/*
 * Extends Footballer with an int score count and a team name.
 */
package com.altabex.entitys;

public class TopScorer extends Footballer {
    private int  scorer;
    private String team_name;
    public TopScorer(){}

    public int getScorer() {
        return scorer;
    }

    public void setScorer(int scorer) {
        this.scorer = scorer;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    /**
     * Footballer's no-argument constructor runs implicitly first, so the inherited fields keep
     * whatever it gives them; only scorer and team_name are set here.
     */
    public TopScorer(int scorer, String team_name) {
        this.scorer = scorer;
        this.team_name = team_name;
    }
}
