package com.tendcloud.tenddata;

/** Replacement for TalkingData's account record. */
public class TDGAAccount {
	public enum AccountType { TYPE1 }

	public static TDGAAccount setAccount(String accountId) { return new TDGAAccount(); }
	public void setAccountType(AccountType type) { }
	public void setLevel(int level) { }
	public void setAccountName(String name) { }
}
