package com.altabex.stub;

/** The stand-in's actions for the account actions: login, register, passwords, bind phone. */
class AccountActions {
	static void register(Backend b) {
	}
}
