/*
 * Code-entry screen injected from the application's login component before the base onCreate runs.
 * On confirmation it clears every activity in the task and starts MainActivity as the new root.
 */
package com.telnelia.whitelabelblank.mvp.code.login;

import android.content.Intent;
import android.os.Bundle;

import com.telnelia.whitelabelblank.MainApplication;
import com.telnelia.whitelabelblank.mvp.code.BaseEnterCodeActivity;
import com.telnelia.whitelabelblank.mvp.main.MainActivity;

public class EnterCodeOnLoginActivity extends BaseEnterCodeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((MainApplication) getApplication())
                .getLoginComponent()
                .inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCodeConfirmed() {
        finishAffinity();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

}
