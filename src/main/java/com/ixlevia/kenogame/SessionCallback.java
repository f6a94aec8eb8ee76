package com.ixlevia.kenogame;

public interface SessionCallback {
	
	public void setLoggedIn(Boolean isLoggedIn);
	
	public boolean verifyCode(String code, int riskLevel);
	
}
