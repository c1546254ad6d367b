/*
 * Completion callback for a remote-config fetch. When the task finishes it activates the fetched
 * values, but only if the task succeeded. It then copies three long settings into the owning
 * FireBaseConfigUtil and logs each one.
 */
package com.raltanor.headportrait.crash.Util;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.raltanor.utils.Print;

    class FireBaseConfigUtil$1 implements OnCompleteListener<Boolean> {
        /**
         * This must be assigned before the task completes, because onComplete dereferences it
         * without a null check.
         */
        FireBaseConfigUtil config;

        FireBaseConfigUtil$1() {
        }

        @Override
        public void onComplete(@NonNull Task<Boolean> task) {
            if (task.isSuccessful()) {
                this.config.remoteConfig.activate();
            }
            // These values are read even when the task failed, so they then come from whatever
            // values are already active rather than from the new fetch.
            this.config.payFlag = this.config.remoteConfig.getLong("stickers_purchase");
            this.config.subscriptionLevel = this.config.remoteConfig.getLong("subscription_level");
            this.config.loginType = this.config.remoteConfig.getLong("login_type");
            Print.d("sqc", "FireBaseConfigUtil  onComplete: payFlag is " + this.config.payFlag);
            Print.d("sqc", "FireBaseConfigUtil  onComplete: subscription_level is " + this.config.subscriptionLevel);
            Print.d("sqc", "FireBaseConfigUtil  onComplete: login_type is " + this.config.loginType);
        }
    }
