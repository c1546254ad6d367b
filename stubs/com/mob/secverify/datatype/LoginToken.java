// Stand-in for the Mob SDK (com.mob: MobSDK, SecVerify one-tap phone sign-in, tools), which only its maker's own repository serves.
// A sign-in token (never produced here).
package com.mob.secverify.datatype;

public class LoginToken {
}
