package com.altabex.stub;

/** The stand-in's actions for a team's leagues: its fixtures, sign-ups and the manager's reviews. */
class TeamLeagueActions {
	static void register(Backend b) {
	}
}
