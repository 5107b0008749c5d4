package com.tendcloud.tenddata;

/** Replacement for TalkingData's account record: the latest account set is {@link #current}. */
public class TDGAAccount {
	public enum AccountType { TYPE1 }

	public static TDGAAccount current;

	public String accountId;
	public AccountType type;
	public int level;
	public String name;

	/**
	 * This stub only stores the id, whereas TalkingData's SDK also reports the account to its
	 * analytics service.
	 */
	public static TDGAAccount setAccount(String accountId) {
		current = new TDGAAccount();
		current.accountId = accountId;
		return current;
	}

	public void setAccountType(AccountType type) {
		this.type = type;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setAccountName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return accountId + " " + name + " " + type + " level " + level;
	}
}
