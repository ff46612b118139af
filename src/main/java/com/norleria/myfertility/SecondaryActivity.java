/*
 * Hosts one detail fragment whose class and arguments come from the launching intent. Activity
 * results go to its BillingManager first and reach super only if it does not consume them.
 */
package com.norleria.myfertility;

import android.content.Intent;
import android.os.Bundle;

import com.norleria.myfertility.billing.BillingManager;

public class SecondaryActivity extends AppActivity {
    private BillingManager billingManager;

    public BillingManager getBillingManager() {
        return billingManager;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!billingManager.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        finish();
        // Called right after finish, so the screen slides out to the right with no enter
        // animation.
        overridePendingTransition(0, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secondary);
        billingManager = new BillingManager(this);
        CommonFragment current;
        try {
            // Any failure here falls back to EmptyDetailFragment: a missing extra, a value that is
            // not a Class, no public no-argument constructor, or a class that is not a
            // CommonFragment.
            current = (CommonFragment) ((Class) getIntent().getSerializableExtra("intentClass")).newInstance();
        } catch (Exception e) {
            current = new EmptyDetailFragment();
        }
        if (getIntent() != null) {
            current.setArguments(getIntent().getBundleExtra("intentBundle"));
        }
        getSupportFragmentManager().beginTransaction().add(R.id.secondary_activity_container, current).commit();
    }
}
