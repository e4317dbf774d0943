/*
 * Shows the animated logo and requests a messaging instance id. On the first start, it clears
 * shared preferences and both key tables, then clears the first-start flag so this happens only
 * once. After 800 ms it opens the login screen if no access token is stored, or the main screen
 * otherwise. It then fades out and finishes, so Back does not return to the splash screen.
 */
package com.velberio.y5lock.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.velberio.y5lock.App;
import com.velberio.y5lock.R;
import com.velberio.y5lock.firebase.MessagingService;
import com.velberio.y5lock.helper.ExecutorFactory;
import com.velberio.y5lock.helper.SharedData;

public class SplashActivity extends BaseActivity {

    private ImageView ivLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        ivLogo = findViewById(R.id.ivLogo);
        ivLogo.startAnimation(AnimationUtils.loadAnimation(SplashActivity.this, R.anim.zoom));
        MessagingService.generateInstanceId();

        if(SharedData.isFirstStart()) {
            SharedData.reset();
            // Wiping keys and key pairs along with shared data means nothing stored from before a
            // first start is used.
            App.getDatabase().deleteKeys();
            App.getDatabase().deleteKeyPairs();
            SharedData.setFirstStart(false);
        }

        ExecutorFactory.get().foreground().delay(() -> {
            Intent intent;
            // An empty or missing token counts as logged out.
            if(TextUtils.isEmpty(SharedData.getAccessToken())) {
                intent = new Intent(getContext(), LoginActivity.class);
            } else {
                intent = new Intent(getContext(), MainActivity.class);
            }

            startActivity(intent);
            overridePendingTransition(0, R.anim.fadeout);
            finish();
        }, 800);
    }

    private Context getContext() {
        // Gives the intents built in the delayed lambda this activity as their Context.
        return this;
    }
}
