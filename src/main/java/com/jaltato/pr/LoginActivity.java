/*
 * Shows the two login pages in a swiping pager with a title indicator. It reacts to finished
 * network operations only while started, since the listener is added in onStart and removed in
 * onStop. A finished login request with status 200 moves on to MainActivity and closes this
 * screen.
 */
package com.jaltato.pr;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.jaltato.adapter.LoginPagerAdapter;
import com.jaltato.net.BaseOperation;
import com.jaltato.net.NetworkOperationListenerInterface;
import com.jaltato.net.WSUrl;
import com.jaltato.pageindicator.TitlePageIndicator;

/**
 * The launcher: trainee login and VectorConnect login as two titled pages. A login that gave a
 * token (NetworkService stored it and started the first sync) opens the main screen.
 */
public class LoginActivity extends BaseActivity implements NetworkOperationListenerInterface {

    private LoginPagerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The adapter is built once here and is told of onStart and onStop along with the
        // activity.
        adapter = new LoginPagerAdapter(this);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        ((TitlePageIndicator) findViewById(R.id.indicator)).setViewPager(pager);
    }

    @Override
    protected void onStart() {
        super.onStart();
        adapter.onStart();
        addNetworkOperationListener(this);
    }

    @Override
    protected void onStop() {
        removeNetworkOperationListener(this);
        adapter.onStop();
        super.onStop();
    }

    @Override
    public void onNetworkOperation(BaseOperation operation) {
        int urlId = WSUrl.matchUrl(operation.getUrl());
        // Any other status, such as 401, or any other request URL leaves the login pages shown.
        if (operation.getResponseStatusCode() == 200
                && (urlId == WSUrl.LOGIN_ID || urlId == WSUrl.TRAINEE_LOGIN_ID)) {
            startActivity(new Intent(this, MainActivity.class));
            // Finishing takes this screen off the back stack, so pressing back on the main screen
            // does not return here.
            finish();
        }
    }
}
