package com.vellalia.per;

import java.util.List;

/**
 * Result of a LeyoPermissions request.
 */
public interface OnPermission {

    /**
     * @param all true when every requested permission is granted
     */
    void hasPermission(List<String> granted, boolean all);

    /**
     * @param quick true when a permission is denied for good, so the system shows no dialog again
     */
    void noPermission(List<String> denied, boolean quick);
}
