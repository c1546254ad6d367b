// Stand-in for the Mob SDK (com.mob: MobSDK, SecVerify one-tap phone sign-in, tools), which only its maker's own repository serves.
// The look of the landscape sign-in page (never shown here).
package com.mob.secverify.datatype;

public class LandUiSettings {
}
