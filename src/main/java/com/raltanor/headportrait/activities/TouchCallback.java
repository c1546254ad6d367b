package com.raltanor.headportrait.activities;

/** What WelcomeView tells when one of its three areas is tapped. */
public interface TouchCallback {
	void onTopAreaClick();

	void onMiddleAreaClick();

	void onBottomAreaClick();
}
