package com.altabex.stub;

/** The stand-in's actions for the league organiser: publishing leagues, sponsors, registrations, groups and group schedules. */
class OrganiserActions {
	static void register(Backend b) {
	}
}
