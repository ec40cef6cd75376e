// Stand-in for TalkingData Game Analytics' player account (com.tendcloud.tenddata.TDGAAccount),
// written from its caller. Each call is recorded through standin.Calls with the account id first.
package com.tendcloud.tenddata;

import standin.Calls;

public class TDGAAccount {

	public enum AccountType {
		ANONYMOUS
	}

	private final String accountId;

	private TDGAAccount(String accountId) {
		this.accountId = accountId;
	}

	public static TDGAAccount setAccount(String accountId) {
		Calls.record("talkingdata", "setAccount", accountId);
		return new TDGAAccount(accountId);
	}

	public void setAccountType(AccountType type) {
		Calls.record("talkingdata", "setAccountType", accountId, type);
	}

	public void setLevel(int level) {
		Calls.record("talkingdata", "setLevel", accountId, level);
	}

	public void setGameServer(String gameServer) {
		Calls.record("talkingdata", "setGameServer", accountId, gameServer);
	}
}
