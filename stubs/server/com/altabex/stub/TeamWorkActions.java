package com.altabex.stub;

/** The stand-in's actions for the team workspace: members, join requests, invitations, records, team profile. */
class TeamWorkActions {
	static void register(Backend b) {
	}
}
