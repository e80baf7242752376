package com.altabex.stub;

/** The stand-in's actions for the public league pages, league registration, a team's leagues and the football-baby vote. */
class LeagueActions {
	static void register(Backend b) {
	}
}
