package com.raltanor.headportrait.emoticon;

/**
 * Told when a locked emoticon package has been unlocked.
 */
public interface UnLockPackageListener
{
	void onSuccess();
}
