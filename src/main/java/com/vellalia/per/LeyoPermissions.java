/*
 * Collects permission names in a fresh builder for each with call. It then either reports them all
 * granted at once or hands the whole list to PermissionFragment to ask the user.
 */
package com.vellalia.per;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permission request: LeyoPermissions.with(activity).permission(...).request(callback).
 */
public class LeyoPermissions {

    private Activity mActivity;
    private List<String> mPermissions = new ArrayList<String>();

    private LeyoPermissions(Activity activity) {
        mActivity = activity;
    }

    public static LeyoPermissions with(Activity activity) {
        return new LeyoPermissions(activity);
    }

    public LeyoPermissions permission(String... permissions) {
        // Names are appended in order, and duplicates are kept.
        mPermissions.addAll(Arrays.asList(permissions));
        return this;
    }

    /**
     * Answers at once when every permission is already granted, else asks through PermissionFragment.
     */
    public void request(OnPermission callback) {
        for (String permission : mPermissions) {
            // One missing permission is enough to ask again for the whole list, granted ones
            // included; an empty list never asks and reports hasPermission with an empty list and
            // true.
            if (mActivity.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                PermissionFragment.request(mActivity, mPermissions, callback);
                return;
            }
        }
        callback.hasPermission(mPermissions, true);
    }
}
