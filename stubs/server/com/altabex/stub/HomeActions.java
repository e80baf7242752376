package com.altabex.stub;

/** The stand-in's actions for the home page, news, matches, my teams, the More menu and my schedule. */
class HomeActions {
	static void register(Backend b) {
	}
}
