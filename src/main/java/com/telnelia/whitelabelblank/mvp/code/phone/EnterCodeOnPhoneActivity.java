/*
 * Code-entry screen injected from the application's profile component before the base onCreate
 * runs. On confirmation it hands RESULT_OK back to the activity that started it and closes.
 */
package com.telnelia.whitelabelblank.mvp.code.phone;

import android.os.Bundle;

import com.telnelia.whitelabelblank.MainApplication;
import com.telnelia.whitelabelblank.mvp.code.BaseEnterCodeActivity;

public class EnterCodeOnPhoneActivity extends BaseEnterCodeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((MainApplication) getApplication())
                .getProfileComponent()
                .inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCodeConfirmed() {
        setResult(RESULT_OK);
        finish();
    }

}
