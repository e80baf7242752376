package com.altabex.stub;

/** The stand-in's actions for the team workspace: articles, finances, football babies, matches, challenges, results, messages. */
class TeamMatchActions {
	static void register(Backend b) {
	}
}
