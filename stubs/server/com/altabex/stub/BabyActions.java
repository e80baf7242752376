package com.altabex.stub;

/** The stand-in's actions for the football-baby vote and the organiser's football-baby events. */
class BabyActions {
	static void register(Backend b) {
	}
}
