package com.facebook;

import android.content.Intent;

// Stand-in for the Facebook SDK's CallbackManager: hands an activity result on to the SDK's login
// and share callbacks.
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
