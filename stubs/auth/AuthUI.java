// Stand-in for the FirebaseUI sign-in screens under the package auth, which no artifact can match.
// Signing in is not available here: the sign-in intent opens KickoffActivity, which answers "cancelled".
package auth;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class AuthUI {
    private static final AuthUI INSTANCE = new AuthUI();

    public static AuthUI getInstance() { return INSTANCE; }

    public static int getDefaultTheme() { return android.R.style.Theme_Material_Light_NoActionBar; }

    /** The application, found the way the library finds it without being handed a Context. */
    static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public SignInIntentBuilder createSignInIntentBuilder() { return new SignInIntentBuilder(); }

    public class SignInIntentBuilder {
        private final List<IdpConfig> providers = new ArrayList<>();
        private int theme = getDefaultTheme();
        private int logo;
        private String tosUrl;
        private String privacyPolicyUrl;
        private boolean anonymousUpgrade;

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> configs) { providers.addAll(configs); return this; }

        public SignInIntentBuilder setTheme(int theme) { this.theme = theme; return this; }

        public SignInIntentBuilder setLogo(int logo) { this.logo = logo; return this; }

        public SignInIntentBuilder setIsSmartLockEnabled(boolean credentials, boolean hints) { return this; }

        public SignInIntentBuilder setTosAndPrivacyPolicyUrls(String tosUrl, String privacyPolicyUrl) {
            this.tosUrl = tosUrl;
            this.privacyPolicyUrl = privacyPolicyUrl;
            return this;
        }

        public SignInIntentBuilder enableAnonymousUsersAutoUpgrade() { anonymousUpgrade = true; return this; }

        public Intent build() {
            return new Intent().setClassName(application().getPackageName(), KickoffActivity.class.getName()).putExtra("theme", theme).putExtra("logo", logo)
                    .putExtra("tos", tosUrl).putExtra("privacy", privacyPolicyUrl).putExtra("anonymousUpgrade", anonymousUpgrade)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    /** A sign-in provider and its options. */
    public static class IdpConfig {
        public final String providerId;
        public final List<String> scopes;
        public final boolean requireName;
        public final boolean allowNewAccounts;

        IdpConfig(String providerId, List<String> scopes, boolean requireName, boolean allowNewAccounts) {
            this.providerId = providerId;
            this.scopes = scopes;
            this.requireName = requireName;
            this.allowNewAccounts = allowNewAccounts;
        }

        public static class GoogleBuilder {
            private List<String> scopes = new ArrayList<>();

            public GoogleBuilder setScopes(List<String> scopes) { this.scopes = scopes; return this; }

            public IdpConfig build() { return new IdpConfig("google.com", scopes, false, true); }
        }

        public static class PhoneBuilder {
            public IdpConfig build() { return new IdpConfig("phone", new ArrayList<>(), false, true); }
        }

        public static class EmailBuilder {
            private boolean requireName = true;
            private boolean allowNewAccounts = true;

            public EmailBuilder setRequireName(boolean requireName) { this.requireName = requireName; return this; }

            public EmailBuilder setAllowNewAccounts(boolean allow) { allowNewAccounts = allow; return this; }

            public IdpConfig build() { return new IdpConfig("password", new ArrayList<>(), requireName, allowNewAccounts); }
        }
    }
}
