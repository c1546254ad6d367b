// Stand-in for the Mob SDK (com.mob: MobSDK, SecVerify one-tap phone sign-in, tools), which only its maker's own repository serves.
// The tokens a successful carrier sign-in gives (never produced here).
package com.mob.secverify.datatype;

public class VerifyResult {
    private final String opToken;
    private final String token;
    private final String operator;

    public VerifyResult(String opToken, String token, String operator) {
        this.opToken = opToken;
        this.token = token;
        this.operator = operator;
    }

    public String getOpToken() { return opToken; }

    public String getToken() { return token; }

    public String getOperator() { return operator; }
}
