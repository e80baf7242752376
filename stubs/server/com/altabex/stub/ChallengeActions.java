package com.altabex.stub;

/** The stand-in's actions for the team workspace: publishing matches and challenges, results, messages, challenge and match details, attendance rules. */
class ChallengeActions {
	static void register(Backend b) {
	}
}
