/*
 * Adds a fragment with no view under the tag TAG and asks for the permissions when it is created.
 * It sorts the answer into granted and denied, removes itself, and only then calls OnPermission.
 * The list and the callback are set by request before the fragment is added, since onCreate and
 * the result handler read them.
 */
package com.vellalia.per;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Headless fragment that asks for the permissions and hands the answer to OnPermission.
 */
public class PermissionFragment extends Fragment {

    public static final String TAG = "LeyoPermissions";

    private List<String> mPermissions;
    private OnPermission mCallback;

    static void request(Activity activity, List<String> permissions, OnPermission callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.mPermissions = permissions;
        fragment.mCallback = callback;
        // commitAllowingStateLoss lets the fragment be added even after the activity has saved its
        // state, where commit would throw.
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(mPermissions.toArray(new String[0]), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        List<String> granted = new ArrayList<String>();
        List<String> denied = new ArrayList<String>();
        boolean quick = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
                // quick turns true if any denied permission no longer asks for a rationale.
                quick |= !shouldShowRequestPermissionRationale(permissions[i]);
            }
        }
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        // Both callbacks can run: asking for A and B with only A granted gives hasPermission([A],
        // false) and then noPermission([B], quick). Empty result arrays call neither.
        if (!granted.isEmpty()) {
            mCallback.hasPermission(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            mCallback.noPermission(denied, quick);
        }
    }
}
