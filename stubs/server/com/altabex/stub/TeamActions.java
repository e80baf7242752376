package com.altabex.stub;

/** The stand-in's actions for browsing, joining and creating teams, and the profile. */
class TeamActions {
	static void register(Backend b) {
	}
}
