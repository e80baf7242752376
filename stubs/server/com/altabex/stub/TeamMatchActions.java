package com.altabex.stub;

/** The stand-in's actions for the team workspace: articles, finances and football babies. */
class TeamMatchActions {
	static void register(Backend b) {
	}
}
