package com.altabex.stub;

/** The stand-in's actions for the league organiser: running and finished leagues, schedule changes, results, suspensions, tables. */
class LeagueRunActions {
	static void register(Backend b) {
	}
}
